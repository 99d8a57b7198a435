/*
 * Builds the start menu from up to seven rows whose array slot equals their action id.
 * refreshLabels orders the rows for each Config.platform, row actions go to the MainController,
 * and the commands go to the game. Slot 5 exists only when Config.enabled is true, and slot 3 only
 * on platforms 3 and 4. updateInboxIcon swaps slot 5's icon on every refresh and update.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// Start screen with entry points to route, map, points of interest, address book, upgrade, inbox, and settings
public final class MainMenuScreen extends BaseForm {
	private MainController presenter;
	private SettingItem[] menuButtons;
	private ButtonItem[] commands;

	public MainMenuScreen(int screenCode, FormScreen presenter) {
		super(screenCode, AppConfig.appName, 2);

		this.presenter = (MainController)presenter;
	}

	public final void buildItems() {
		super.buildItems();
		super.buildLayout();

		// Slot index and action id match, so the cases in onItemAction follow these indices, not
		// the order in which rows are shown.
		menuButtons = new SettingItem[7];

		Image icon = null;

		icon = ImageLoader.load("/i/general/plan_route.png", false);
		SettingItem button = new SettingItem(this, 0);
		button.setPadding(1, 0, 0, 0);
		button.setIcon(icon, 471, 0);
		menuButtons[0] = button;

		icon = ImageLoader.load("/i/general/my_location.png", true);
		button = new SettingItem(this, 1);
		button.setPadding(1, 0, 0, 0);
		button.setIcon(icon, 469, 0);
		menuButtons[1] = button;

		icon = ImageLoader.load("/i/general/poi.png", true);
		button = new SettingItem(this, 2);
		button.setPadding(1, 0, 0, 0);
		button.setIcon(icon, 529, 0);
		menuButtons[2] = button;

		icon = ImageLoader.load("/i/general/address_book.png", true);
		button = new SettingItem(this, 4);
		button.setPadding(1, 0, 0, 0);
		button.setIcon(icon, 472, 0);
		menuButtons[4] = button;

		if(Config.enabled) {
			icon = ImageLoader.load("/i/general/inbox.png", true);
			button = new SettingItem(this, 5);
			button.setPadding(1, 0, 0, 0);
			button.setIcon(icon, 511, 0);
			menuButtons[5] = button;
		}

		if(Config.platform == 4
			|| Config.platform == 3) {
			icon = ImageLoader.load("/i/general/upgrade.png", true);
			button = new SettingItem(this, 3);
			button.setPadding(1, 0, 0, 0);
			button.setIcon(icon, 525, 0);
			menuButtons[3] = button;
		}

		icon = ImageLoader.load("/i/general/preferences.png", true);
		button = new SettingItem(this, 6);
		button.setPadding(1, 0, 0, 0);
		button.setIcon(icon, 530, 0);
		menuButtons[6] = button;

		// commands[2] exists only when showExtras() returns true. Otherwise the slot stays null, a
		// spacer takes its place, and that command can never be matched.
		commands = new ButtonItem[3];

		addSpacer(11);

		commands[0] = new ButtonItem((short)576);
		addButton(commands[0]);

		commands[1] = new ButtonItem((short)355);
		addButton(commands[1]);

		if(showExtras()) {
			commands[2] = new ButtonItem((short)398, 0, -97);
			addButton(commands[2]);
		} else {
			addSpacer(0);
		}
	}

	public final void refreshLabels() {
		needsRefresh = true;

		// Flag 4 of the upgrade row is set while Globals.active is false, and this is done only on
		// platform 4.
		if(Config.platform == 4 && menuButtons[3] != null) {
			menuButtons[3].setFlag(4, !Globals.active);
		}

		// Rows are cleared and re-added on every call, so the order below is rebuilt from scratch.
		// A platform value outside 1–4 leaves the list empty.
		clearItems();

		switch(Config.platform) {
			case 3: {
				addItem(menuButtons[0]);
				addItem(menuButtons[1]);
				addItem(menuButtons[2]);
				addItem(menuButtons[3]);
				addItem(menuButtons[4]);
				addItem(menuButtons[5]);
				addItem(menuButtons[6]);
			} break;

			// Platform 1 adds every slot that exists, in index order, skipping the ones that were
			// never created.
			case 1: {
				for(int i = 0; i < 7; i++) {
					if(menuButtons[i] != null) {
						addItem(menuButtons[i]);
					}
				}
			} break;

			// Platform 2 adds slots 1 and 2 first, then 0, 4, 5 and 6; slot 3 is not added.
			case 2: {
				addItem(menuButtons[1]);
				addItem(menuButtons[2]);
				addItem(menuButtons[0]);
				addItem(menuButtons[4]);
				addItem(menuButtons[5]);
				addItem(menuButtons[6]);
			} break;

			// Platform 4 uses the same order as platform 2, with slot 3 placed just before slot 6.
			case 4: {
				addItem(menuButtons[1]);
				addItem(menuButtons[2]);
				addItem(menuButtons[0]);
				addItem(menuButtons[4]);
				addItem(menuButtons[5]);
				addItem(menuButtons[3]);
				addItem(menuButtons[6]);
			} break;
		}

		updateInboxIcon();
	}

	public final void onCommand(ButtonItem buttonData) {
		int commandId = -1;

		for(int i = 0; i < 3; i++) {
			if(buttonData == commands[i]) {
				commandId = i;
				break;
			}
		}

		switch(commandId) {
			case 0: {
				game.navigate(100, 0);
			} break;

			case 1: {
				game.openScreen(1);
			} break;

			default: {
				super.onCommand(buttonData);
			} break;
		}
	}

	protected final void onItemAction(Component activeItem) {
		switch(activeItem.action) {
			case 0: {
				presenter.openPlan();
			} break;

			case 2: {
				presenter.openPoi();
			} break;

			case 3: {
				presenter.openUpgrade();
			} break;

			case 4: {
				presenter.openAddressBook();
			} break;

			case 5: {
				presenter.openInbox();
			} break;

			// Slot 6 opens form 9 on the game context and passes the presenter along.
			case 6: {
				((GameContext)presenter.context).openForm(9, presenter);
			} break;

			case 1: {
				presenter.openMap();
			} break;
		}

	}

	public final void onUpdate() {
		updateInboxIcon();
		refreshAll();
	}

	// Refreshes the inbox icon to indicate whether there are new messages
	private void updateInboxIcon() {
		Image icon = null;

		// This runs only under the same condition that creates slot 5, so menuButtons[5] is set
		// here. The icon shown depends on Inbox.hasNew().
		if(Config.enabled) {
			boolean isNew = Inbox.hasNew();

			if(isNew) {
				icon = ImageLoader.load("/i/general/inbox_new.png", true);
			} else {
				icon = ImageLoader.load("/i/general/inbox.png", true);
			}

			if(icon != null) {
				menuButtons[5].setIcon(icon, true);
			}
		}
	}

	protected final void applyBounds(int standardWidth, int height) {
		super.applyBounds(standardWidth, height);
	}

	protected final void onExit() {
		// Exiting this screen closes the game instead of running the base exit.
		game.close();
	}
}
