/*
 * Builds the directions screen: a location row, three action rows, a header with the formatted
 * current position and a pin icon, and up to seven command buttons. Item actions 0–3 and command
 * indices 0–6 lead to app.go, to the address entry screen, or to context calls that open the
 * current location. refreshLabels writes into menuItems and commands, so buildItems must run
 * first. updateLocation and onSelectionChanged keep the header text and font in step with the
 * position fix.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main navigation screen that shows the current destination and options to drive, walk, or show on the map
public final class DirectionsMenuScreen extends BaseForm {

	/**
	 * The controller passed to the constructor; route, prefs and navigation calls all go through
	 * it.
	 */
	private AppController app;

	private Image locationIcon;

	private SettingItem[] menuItems;

	private ButtonItem[] commands;

	private char[] locationText;

	private Layout locationFont;

	private Image pinIcon;

	private int headerHeight;

	public DirectionsMenuScreen(int screenCode, FormScreen context) {
		super(screenCode, null, 2);

		setTitle(Strings.get(234), -1);

		app = (AppController)context;

		scrollIndex = 0;

		alignment = 0;
	}

	public final void buildItems() {
		super.buildItems();
		super.buildLayout();

		locationIcon = ImageLoader.load("/i/general/my_location.png");

		menuItems = new SettingItem[4];

		SettingItem locationItem = new SettingItem(this, 0);
		locationItem.setPadding(2, 0, 0, 0);
		locationItem.height--;
		menuItems[0] = locationItem;

		SettingItem driveItem = new SettingItem(this, 1);
		driveItem.setPadding(1, 0, 1, 0);
		driveItem.height = 12;
		driveItem.setFlag(8, true);
		driveItem.setIcon(ImageLoader.load("/i/general/nav_drive.png"), true);
		driveItem.setAction(427, 0, -1);
		menuItems[1] = driveItem;

		SettingItem walkItem = new SettingItem(this, 2);
		walkItem.setPadding(1, 0, 1, 0);
		walkItem.height = 12;
		walkItem.setFlag(8, true);
		walkItem.setIcon(ImageLoader.load("/i/general/nav_walk.png"), true);
		walkItem.setAction(Globals.travelMode(), 2, -1);
		menuItems[2] = walkItem;

		SettingItem mapItem = new SettingItem(this, 3);
		mapItem.setPadding(1, 0, 1, 0);
		mapItem.height = 12;
		mapItem.setFlag(8, true);
		mapItem.setIcon(ImageLoader.load("/i/general/nav_show_on_map.png"), true);
		mapItem.setAction(446, 0, -1);
		menuItems[3] = mapItem;

		// The three action rows get one common width: the largest getHeight() among them, raised
		// to at least two thirds of the screen width. A width of 240 gives at least 160. The
		// location row at index 0 keeps its own width.
		int targetWidth = 0;

		for(int i = 1; i < 4; i++) {
			if(menuItems[i] != null) {
				if(targetWidth < menuItems[i].getHeight()) {
					targetWidth = menuItems[i].getHeight();
				}
			}
		}

		if(targetWidth < (width << 1) / 3) {
			targetWidth = (width << 1) / 3;
		}

		for(int i = 1; i < 4; i++) {
			if(menuItems[i] != null) {
				menuItems[i].setWidth(targetWidth, -1);
			}
		}

		for(int i = 0; i < 4; i++) {
			if(menuItems[i] != null) {
				addItem(menuItems[i]);
			}
		}

		locationText = Convert.toChars(game.formatLocation(false, 1));
		pinIcon = game.getIcon();

		// The large layout is used when textWidth() exceeds its line height. It then drops to the
		// small layout if the location text would not fit beside the pin icon with a 1-pixel gap.
		int labelWidth = textWidth();

		if(labelWidth > AppConfig.largeLayout.height) {
			locationFont = AppConfig.largeLayout;
		} else {
			locationFont = AppConfig.smallLayout;
		}

		if(locationFont.measure(locationText) > width - pinIcon.getWidth() - 1) {
			locationFont = AppConfig.smallLayout;
		}

		// The header is as tall as the taller of the pin icon and the font, plus 3: a 16-pixel
		// icon with a 14-pixel font gives 19.
		headerHeight = pinIcon.getHeight();
		if(locationFont.height > headerHeight) {
			headerHeight = locationFont.height;
		}

		headerHeight += 3;

		setHeight(headerHeight);

		// Each button's index in this array is the command id that onCommand switches on, so the
		// slots must keep their order. Slot 3 is left null when Config.enabled is false and then
		// never matches a pressed button.
		commands = new ButtonItem[7];
		commands[0] = new ButtonItem((short)447);
		commands[1] = new ButtonItem((short)448);
		commands[2] = new ButtonItem((short)359);
		commands[3] = new ButtonItem((short)356);
		commands[4] = new ButtonItem((short)357);
		commands[5] = new ButtonItem((short)433);
		commands[6] = new ButtonItem("Drive from");

		commands[2].group = 2;

		if(!Config.enabled) {
			commands[3] = null;
		}

		addSpacer(6);

		// Indices 0–4 can include the null slot 3, so they are added in a checked loop; slots 5
		// and 6 are always present.
		for(int i = 0; i < 5; i++) {
			if(commands[i] != null) {
				addButton(commands[i]);
			}
		}

		addButton(commands[5]);

		addSpacer(11);
		addButton(commands[6]);
		addSpacer(10);
		addSpacer(0);
	}

	protected final void drawHeader(Graphics g) {
		g.drawLine(0, 0, width, 0);

		int x = 0;
		// y is the vertical middle of the header. The text top is set half a font height above it,
		// so the icon and the text share that midline.
		int y = x + (headerHeight >> 1);

		Image gpsIcon = Image.createImage(pinIcon);

		Layout stringFont = locationFont;

		char[] text = locationText;

		// Icon and text are centred as one block blockWidth wide: width 240 and blockWidth 100 put
		// the block at x 70.
		int blockWidth = gpsIcon.getWidth() + stringFont.measure(text) + 2;

		x += (width - blockWidth) >> 1;

		// In right-to-left layouts the icon sits at the block's left edge and the text is
		// right-aligned at its far end. Otherwise the text starts at the left edge and the icon is
		// right-aligned at the far end.
		if(AppConfig.rightToLeft) {
			g.drawImage(gpsIcon, x, y, Graphics.LEFT | Graphics.VCENTER);
			stringFont.draw(text, g, x + blockWidth, y - (stringFont.height >> 1), Graphics.RIGHT | Graphics.TOP);
		} else {
			g.drawImage(gpsIcon, x + blockWidth, y, Graphics.RIGHT | Graphics.VCENTER);
			stringFont.draw(text, g, x, y - (stringFont.height >> 1), Graphics.LEFT | Graphics.TOP);
		}
	}

	public final void refreshLabels() {
		// On every label refresh the selection goes back to route.home before app.refresh(). The
		// location row, the header, the walk action and the focus are then redone from the current
		// location.
		app.route.selected = app.route.home;
		app.refresh();

		Image icon = app.route.current.getIcon(app.prefs.positionFix == 1);

		Location location = app.route.current;

		String text = game.formatLocation(location, false, 2, 2);

		// When the location gives no icon, the generic image loaded in buildItems is used. The
		// third argument to setText depends on whether an icon ended up set.
		if(icon == null) {
			icon = locationIcon;
		}

		menuItems[0].setIcon(icon, true);
		menuItems[0].setText(text, 0, icon == null ? -1 : 0);

		updateLocation();

		menuItems[2].setAction(Globals.travelMode(), 2, -1);

		// Focus lands on the drive row at index 1, not on the location row.
		setFocus(menuItems[1], false);

		updateDriveFlag();
	}

	private void updateDriveFlag() {
		// With no focused item nothing changes, including the enabled state of the "Drive from"
		// button.
		if(getCurrentItem() == null) {
			return;
		}

		commands[6].enabled = Globals.ready;

		resetSelection();
	}

	protected final void onShown() {
		updateDriveFlag();
	}

	protected final void onItemAction(Component activeItem) {
		switch(activeItem.action) {
			case 0: {
				app.screenMode = 3;

				// The address entry screen is fetched once and cached on the controller.
				if(app.addressEntry == null) {
					app.addressEntry = (AddressController)((GameContext)app.context).getScreen(601);
				}

				app.addressEntry.enter(app);
			} break;

			case 1: {
				// Drive picks its mode from the route's travel value. Any value but 1 uses mode 0.
				// With 1, it uses mode 0 with the last flag set when extended, pro and active all
				// hold, and mode 2 otherwise.
				if(app.route.travel.value() != 1) {
					app.go(0, false, false);
				} else if(Flags.extended && Config.pro && Globals.active) {
					app.go(0, false, true);
				} else {
					app.go(2, false, false);
				}
			} break;

			case 2: {
				app.go(1, false, false);
			} break;

			case 3: {
				GameContext context = (GameContext)app.context;

				Location location = null;

				// For the home position the route check must pass first. A location of kind -1
				// gets message 75 and stops. Only then is the current location opened.
				if(app.route.current == app.route.home) {
					if(!context.checkRoute(true)) {
						return;
					}
				} else if(app.route.current.kind == -1) {
					context.showMessage(null, Strings.get(75), 4);

					return;
				}

				location = app.route.current;

				context.openLocation(location);
			} break;
		}
	}

	public final void onSelectionChanged() {
		boolean dirty = false;

		app.refresh();

		// Header text is rebuilt only when the position fix changed; app.shownPositionFix holds the
		// last applied value.
		if(app.shownPositionFix != app.prefs.positionFix) {
			app.shownPositionFix = app.prefs.positionFix;

			dirty = true;
		}

		if(dirty) {
			updateLocation();
			refreshAll();
		}
	}

	private void updateLocation() {
		// This only ever switches the font down to the small layout when the new text would not
		// fit; it never switches back to the large one. headerHeight from buildItems is not
		// recomputed here.
		locationText = Convert.toChars(game.formatLocation(false, 1));

		pinIcon = game.getIcon();

		if(locationFont.measure(locationText) > width - pinIcon.getWidth() - 1) {
			locationFont = AppConfig.smallLayout;
		}
	}

	public final void onCommand(ButtonItem buttonData) {
		int commandId = -1;

		// The pressed button is found by identity in commands. A button that is not in the array
		// leaves commandId at -1 and goes to the base handler.
		for(int i = 0; i < 7; i++) {
			if(buttonData == commands[i]) {
				commandId = i;
				break;
			}
		}

		switch(commandId) {
			case 0: {
				app.go(0, false, false);
			} break;

			case 1: {
				app.go(3, false, false);
			} break;

			case 2: {
				GameContext context = (GameContext)app.context;

				Location location = null;

				if(app.route.current == app.route.home) {
					if(!context.checkRoute(true)) {
						return;
					}
				} else if(app.route.current.kind == -1) {
					context.showMessage(null, Strings.get(75), 4);

					return;
				}

				location = app.route.current;

				context.openLocation(location, app);
			} break;

			case 3: {
				GameContext context = (GameContext)app.context;

				String name = "";

				Location location = app.route.current;

				// The input is prefilled with the location's description only for kinds 13 and 15;
				// for other kinds it starts empty.
				if(location.kind == 13 || location.kind == 15) {
					name = location.describe(false);
				}

				context.showInput(name, "", location);
			} break;

			case 4: {
				GameContext context = (GameContext)app.context;

				Location location = null;

				// This is the same guard as command 2, but it uses checkTravel, and the location
				// is opened with app.selected instead of app.
				if(app.route.current == app.route.home) {
					if(!context.checkTravel(true)) {
						return;
					}
				} else if(app.route.current.kind == -1) {
					context.showMessage(null, Strings.get(75), 4);

					return;
				}

				location = app.route.current;

				context.openLocation(location, app.selected);
			} break;

			case 5: {
				// Both branches use mode 2 with the second argument true; the third is true only
				// when extended, pro and active all hold.
				if(Flags.extended && Config.pro && Globals.active) {
					app.go(2, true, true);
				} else {
					app.go(2, true, false);
				}
			} break;

			case 6: {
				app.go(4, false, false);
			} break;

			default: {
				super.onCommand(buttonData);
				return;
			}
		}
	}

	protected final void onExit() {
		((GameContext)game).endDirections();

		app.dirty = false;

		super.onExit();
	}
}
