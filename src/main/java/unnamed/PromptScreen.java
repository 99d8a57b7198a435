/*
 * Shows a choice list and a submit row, with an optional caption when AppConfig option 1 is on,
 * and passes the list's text to the SetupScreen given as context. The title and prompt strings
 * depend on SetupScreen.firstRun and on extended pro mode.
 */
package unnamed;

public final class PromptScreen extends BaseForm {
	private ButtonItem[] commands;
	private ChoiceWidget list;
	private SettingItem button;
	private String text;
	private SetupScreen callback;

	public PromptScreen(int screenCode, FormScreen context) {
		super(screenCode, "", 2);
		callback = (SetupScreen)context;
		alignment = 0;
	}

	public final void buildItems() {
		super.buildItems();
		super.buildLayout();

		if(AppConfig.isEnabled((short)1)) {
			Component caption = new SettingItem(this, 2);

			caption.setFlag(16, true);
			caption.setFlag(15, true);
			caption.setFlag(8, true);
			caption.setText(AppConfig.getLabel((short)1), 20, 0);

			addItem(caption);
		}

		list = new ChoiceWidget(this, 1, -1);

		button = new SettingItem(this, 0);
		button.setFlag(8, true);

		addItem(list);
		addItem(button);
	}

	public final void buildContent() {
		super.buildContent();
		init();

		commands = new ButtonItem[1];

		commands[0] = new ButtonItem((short)576);
		addButton(commands[0]);

		addSpacer(9);
		addSpacer(0);

		int menuTitle, prompt;

		// On first run an extra spacer is added, and the strings depend on whether extended and
		// pro both hold; later runs use the fixed ids 186 and 528.
		if(SetupScreen.firstRun) {
			addSpacer(5);
			menuTitle = Flags.extended && Config.pro ? 184 : 185;
			prompt = Flags.extended && Config.pro ? 527 : 524;
		} else {
			menuTitle = 186;
			prompt = 528;
		}

		setTitle(Strings.get(menuTitle), -1);

		list.setLabel(Strings.getAlt(259), 0);
		list.setPadding(1, 0, 3, 0);
		list.paddingY += 6;
		list.height += 15;

		text = callback.text;

		list.setValue(null);

		button.setPadding(1, 0, 5, 0);
		button.setPreferredWidth(width >> 2, -1);
		button.setText(Strings.get(prompt), 1, -1);
	}

	protected final void onShown() {
		// needsRefresh records whether the submit row (action 0) has focus when the screen is
		// shown.
		needsRefresh = getCurrentItem().action == 0;
	}

	public final void refreshLabels() {
		setFocusIndex(1, false);
	}

	public final void onCommand(ButtonItem buttonData) {
		// Only commands[0] navigates away; any other button submits the current list text.
		if(buttonData == commands[0]) {
			game.navigate(100, 0);
		} else {
			text = list.text;

			callback.submit(text);
		}
	}

	protected final void onItemAction(Component activeItem) {
		switch(activeItem.action) {
			case 0:
			// Both the submit row and the list submit the text; the caption row (action 2) does
			// nothing.
			case 1: {
				text = list.text;

				callback.submit(text);
			} break;
		}
	}

	protected final void onExit() {
		// On first run the base exit runs; on later runs, leaving this screen closes the game.
		if(SetupScreen.firstRun) {
			super.onExit();
		} else {
			game.close();
		}
	}

}
