/*
 * Lists the entries of an ItemList model, one row each, and offers two commands on the focused
 * row: open a detail screen, or navigate to the entry's target. Each row's action is its entry
 * index, and both the commands and the item actions use it to find the entry again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemListScreen extends BaseForm {

	private ItemList model = null;

	private ButtonItem[] commands = null;

	/**
	 * This is set to true here and never changed in this class, so the second button always uses
	 * string 492.
	 */
	private boolean useAlternate = true;

	public ItemListScreen(int screenCode, FormScreen list) {
		super(screenCode, Strings.get(190), 1);
		model = (ItemList)list;
	}

	public final void buildItems() {
		super.buildItems();
		super.buildLayout();

		commands = new ButtonItem[2];

		commands[0] = new ButtonItem((short)359);

		if(useAlternate) {
			commands[1] = new ButtonItem((short)492);
		} else {
			commands[1] = new ButtonItem((short)493);
		}

		for(int i = 0; i < 2; i++) {
			if(commands[i] != null) {
				addButton(commands[i]);
			}
		}

		addSpacer(11);
		addSpacer(0);
		addSpacer(6);

		super.setHelp(289);
	}

	public final void buildContent() {
		super.clearItems();

		Component[] items = new Component[model.entries.length];

		for(int i = 0; i < items.length; i++) {
			Image image = null;

			// Rows whose flags have any of bits 1–3 set (mask 0xe) get icon 81, and the others get
			// icon 80. For example, flags 0x4 gives 81 and flags 0x1 gives 80.
			if((model.entries[i].flags & 0xe) > 0) {
				image = ((GameContext)game).iconFor(81);
			} else {
				image = ((GameContext)game).iconFor(80);
			}

			String text = model.entries[i].label;
			items[i] = new Component(this, i, image, text, 3);
		}

		super.setItems(items);
		super.buildContent();
	}

	public final void onCommand(ButtonItem buttonData) {
		Component activeItem = getCurrentItem();

		// itemIndex is -1 with no focused item. Both commands index entries with it, so they need
		// a focused row and do nothing without one.
		short itemIndex = activeItem == null ? -1 : activeItem.action;

		int commandId = -1;

		for(int i = 0; i < 2; i++) {
			if(buttonData == commands[i]) {
				commandId = i;
				break;
			}
		}

		if(commandId >= 0 && itemIndex < 0) {
			return;
		}

		switch(commandId) {
			case 0: {
				model.selected = model.entries[itemIndex];

				// The detail screen is created on first use and then cached on the model.
				if(model.subScreen == null) {
					model.subScreen = model.context.createScreen(505, model);
				}

				model.context.showScreen(model.subScreen);
			} break;

			case 1: {
				model.listState.active = 1;

				((Navigator)((GameContext)model.context).getScreen(499))
						.navigateTo(model.entries[itemIndex].target);
			} break;

			default: {
				super.onCommand(buttonData);
			} break;
		}
	}

	protected final void onItemAction(Component activeItem) {
		model.selectEntry((byte)activeItem.action);
	}

	protected final void onExit() {
		// Leaving resets the list state and deactivates the model before the base exit runs.
		model.listState.active = 0;
		model.setActive(false);

		super.onExit();
	}

}
