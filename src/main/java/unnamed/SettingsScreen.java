/*
 * Builds and runs the settings form. buildItems creates one SettingItem for each enabled option,
 * stores it in items at the index equal to its id, and adds the items in id order. refreshItems
 * then redraws every built item from the Globals values each time the form is shown or returned
 * to. onItemAction maps an item id to a change of one global value or bit, applies it through the
 * host or controller, and marks the settings as changed. The first button restores the defaults
 * and commits them, the second calls manager.open(100, 0), and keys 5, 6, 8 and 9 are collected
 * into typedCode.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class SettingsScreen extends BaseForm {
    /**
     * The two checkbox images shared by every toggle item; refreshItems picks one of them from the
     * matching global flag.
     */
    private Image checkedIcon;
    private Image uncheckedIcon;
    private ButtonItem[] buttons;
    /**
     * Eighteen slots indexed by item id; a slot stays null when its option is not built.
     */
    private SettingItem[] items;
    private MainController controller;
    /**
     * The keys 5, 6, 8 and 9 typed since the last other key was pressed; buildItems resets it to
     * empty.
     */
    private String typedCode;

    /**
     * parent must be a MainController, because it is cast to one without a check; text 165 becomes
     * the form title.
     */
    public SettingsScreen(int cmd, FormScreen parent) {
        super(cmd, Strings.getText(165), 2);
        this.controller = (MainController) parent;
    }

    /**
     * Several options exist only when their Config and Flags switches allow them. Items are built
     * in one order but added in slot order, so route option 16, built near the end, still appears
     * at position 2, between the unit system and text-to-speech items.
     */
    public final void buildItems() {
        super.buildItems();
        super.resetLayout();
        this.typedCode = "";
        // Both images are loaded before any item is built, because the toggle items are given
        // checkedIcon when they are created.
        this.checkedIcon = ImageLoader.load("/i/general/check_box_full.png");
        this.uncheckedIcon = ImageLoader.load("/i/general/check_box_empty.png");
        this.items = new SettingItem[18];
        SettingItem autoCoord = new SettingItem(this, 0);
        autoCoord.setLayout(1, 0, 5, 0);
        autoCoord.setCaption(Strings.getCaption(214), 0);
        this.items[0] = autoCoord;
        SettingItem unitSystem = new SettingItem(this, 1);
        unitSystem.setLayout(1, 0, 5, 0);
        this.items[1] = unitSystem;
        SettingItem ttsEnabled = new SettingItem(this, 3);
        ttsEnabled.setLayout(1, 0, 0, 0);
        ttsEnabled.setIcon(this.checkedIcon, true);
        this.items[3] = ttsEnabled;
        SettingItem rerouteOnOffTarget = new SettingItem(this, 4);
        rerouteOnOffTarget.setLayout(1, 0, 0, 0);
        rerouteOnOffTarget.setIcon(this.checkedIcon, true);
        rerouteOnOffTarget.setValue(488, 2, 0);
        this.items[4] = rerouteOnOffTarget;
        SettingItem rerouteOverToll = new SettingItem(this, 5);
        rerouteOverToll.setLayout(1, 0, 0, 0);
        rerouteOverToll.setIcon(this.checkedIcon, true);
        rerouteOverToll.setValue(489, 2, 0);
        this.items[5] = rerouteOverToll;
        // The language item exists only with more than one language, language choice turned on,
        // and the language not fixed.
        if (Config.languages.length > 1 && Config.languageChoice && !Config.languageFixed) {
            SettingItem language = new SettingItem(this, 16);
            language.setLayout(1, 0, 5, 0);
            language.setCaption(Strings.getCaption(193), 0);
            this.items[16] = language;
        }
        if (Flags.routeOption16Supported && Config.routeOption16Enabled) {
            SettingItem routeOption16 = new SettingItem(this, 2);
            routeOption16.setLayout(1, 0, 0, 0);
            routeOption16.setIcon(this.checkedIcon, true);
            routeOption16.setValue(439, 2, 0);
            this.items[2] = routeOption16;
        }
        if (Flags.routeOption4Supported && Config.routeOption4Enabled) {
            SettingItem routing = new SettingItem(this, 6);
            routing.setLayout(1, 0, 0, 0);
            routing.setIcon(this.checkedIcon, true);
            routing.setValue(490, 2, 0);
            this.items[6] = routing;
        }
        if (Flags.routeOption8Supported && Config.routeOption8Enabled) {
            SettingItem routeOption8 = new SettingItem(this, 7);
            routeOption8.setLayout(1, 0, 0, 0);
            routeOption8.setIcon(this.checkedIcon, true);
            routeOption8.setValue(438, 2, 0);
            this.items[7] = routeOption8;
        }
        if (Config.recordingFeature) {
            SettingItem records = new SettingItem(this, 8);
            records.setLayout(1, 0, 0, 0);
            records.setCaption(Strings.getCaption(222), 0);
            this.items[8] = records;
            SettingItem checkpoints = new SettingItem(this, 9);
            checkpoints.setLayout(1, 0, 0, 0);
            this.items[9] = checkpoints;
        }
        // followLast ends up as the map-engine item when that feature is on, and as the follow
        // item otherwise, so caption 437 lands on whichever of the two comes first in slot order
        // (10 before 11).
        SettingItem followLast = null;
        if (Config.followFeature) {
            SettingItem follow = new SettingItem(this, 11);
            follow.setLayout(1, 0, 0, 0);
            follow.setValue(Strings.getText(517), 3, 0);
            this.items[11] = follow;
            followLast = follow;
        }
        if (Config.mapEngineFeature) {
            SettingItem mapEngine = new SettingItem(this, 10);
            mapEngine.setLayout(1, 0, 0, 0);
            this.items[10] = mapEngine;
            followLast = mapEngine;
        }
        if (followLast != null) {
            followLast.setCaption(Strings.getCaption(437), 0);
        }
        SettingItem voiceEnabled = new SettingItem(this, 12);
        voiceEnabled.setLayout(1, 0, 0, 0);
        voiceEnabled.setCaption(Strings.getCaption(221), 0);
        this.items[12] = voiceEnabled;
        SettingItem autoDetectLanguage = new SettingItem(this, 13);
        autoDetectLanguage.setLayout(1, 0, 0, 0);
        this.items[13] = autoDetectLanguage;
        SettingItem voiceOption2 = new SettingItem(this, 14);
        voiceOption2.setLayout(1, 0, 0, 0);
        this.items[14] = voiceOption2;
        SettingItem mapView = new SettingItem(this, 15);
        mapView.setLayout(1, 0, 5, 0);
        mapView.setCaption(Strings.getCaption(203), 0);
        this.items[15] = mapView;
        // Adding by slot index fixes the on-screen order by id and skips every option that was not
        // built.
        for (int i = 0; i < 18; ++i) {
            if (this.items[i] != null) {
                this.addItem(this.items[i]);
            }
        }
        // onButton tells the two buttons apart by identity, so these array entries must stay the
        // same objects that were added.
        this.buttons = new ButtonItem[2];
        this.buttons[0] = new ButtonItem((short) 381);
        this.addButton(this.buttons[0]);
        this.buttons[1] = new ButtonItem((short) 576);
        this.addButton(this.buttons[1]);
        this.enableOption(0);
        this.enableOption(6);
    }

    /**
     * Focus returns to item 0 each time the form resumes.
     */
    public final void onResume() {
        super.onResume();
        super.setFocus(0, false);
    }

    protected final void onShow() {
        this.refreshItems();
    }

    /**
     * Every block tests its slot for null because optional items may be absent. The method ends
     * with updateLayout, so changed values and icons are laid out again.
     */
    private void refreshItems() {
        int labelId = -1;
        Component records = this.items[8];
        if (records != null) {
            records.setIcon(Globals.recordTrack ? this.checkedIcon : this.uncheckedIcon, true);
            records.setValue(455, 3, 0);
            // Attribute 4 follows Globals.itemsEnabled and attribute 10 is set when recording is
            // unavailable; checkpoints and the map engine get the same pair, the map engine using
            // its own availability.
            records.setAttribute(4, Globals.itemsEnabled);
            records.setAttribute(10, !Globals.recordingAvailable);
        }
        Component checkpoints = this.items[9];
        if (checkpoints != null) {
            checkpoints.setIcon(Globals.recordCheckpoints ? this.checkedIcon : this.uncheckedIcon, true);
            checkpoints.setValue(456, 3, 0);
            checkpoints.setAttribute(4, Globals.itemsEnabled);
            checkpoints.setAttribute(10, !Globals.recordingAvailable);
        }
        Component mapEngine = this.items[10];
        if (mapEngine != null) {
            mapEngine.setIcon(Globals.mapEngineOn ? this.checkedIcon : this.uncheckedIcon, true);
            mapEngine.setValue(Strings.getText(435), 2, 0);
            if (mapEngine != null) {
                mapEngine.setAttribute(4, Globals.itemsEnabled);
                mapEngine.setAttribute(10, !Globals.mapEngineAvailable);
            }
        }
        Component follow = this.items[11];
        if (follow != null) {
            follow.setIcon(Globals.followOn ? this.checkedIcon : this.uncheckedIcon, true);
        }
        Component unitSystem = this.items[1];
        if (unitSystem != null) {
            // Units 0, 1 and 3 map to labels 559, 561 and 560; any other value, such as 2, leaves
            // labelId at its starting -1.
            if (Globals.units == 3) {
                labelId = 560;
            } else if (Globals.units == 1) {
                labelId = 561;
            } else if (Globals.units == 0) {
                labelId = 559;
            }
            unitSystem.setValue(labelId, 0, 0);
        }
        Component mapView = this.items[15];
        if (mapView != null) {
            // View mode 0 shows label 477 and every other mode shows 478, which matches
            // onItemAction switching only between 0 and 2.
            switch (Globals.viewMode) {
                case 0:
                    labelId = 477;
                    break;
                default:
                    labelId = 478;
                    break;
            }
            mapView.setValue(labelId, 2, 0);
        }
        Component language = this.items[16];
        if (language != null) {
            language.setValue(Convert.languageName(true), 2, 0);
        }
        Component level = this.items[17];
        if (level != null) {
            int value = Globals.level;
            // Example: level 100, the reset default, is above 80 and shows label 509; 61 to 80
            // show 508, and 60 or below show 507.
            if (value <= 60) {
                labelId = 507;
            } else if (value <= 80) {
                labelId = 508;
            } else {
                labelId = 509;
            }
            level.setValue(labelId, 0, 0);
        }
        // Slot 0 is always built, so it needs no null check. coordinateFormat must stay a valid index
        // into coordinateFormatLabels.
        this.items[0].setValue(Globals.coordinateFormatLabels[Globals.coordinateFormat], 2, 0);
        // Each route item is checked when its bit in routeOptions is set: item 4 reads bit 1, item
        // 5 bit 2, item 6 bit 4, item 7 bit 8 and item 2 bit 16, the same bits that onItemAction
        // toggles.
        Component rerouteOnOffTarget = this.items[4];
        if (rerouteOnOffTarget != null) {
            rerouteOnOffTarget.setIcon((Globals.routeOptions & 1) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
        }
        Component rerouteOverToll = this.items[5];
        if (rerouteOverToll != null) {
            rerouteOverToll.setIcon((Globals.routeOptions & 2) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
        }
        Component routing = this.items[6];
        if (routing != null) {
            routing.setIcon((Globals.routeOptions & 4) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
        }
        Component routeOption8 = this.items[7];
        if (routeOption8 != null) {
            routeOption8.setIcon((Globals.routeOptions & 8) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
        }
        Component routeOption16 = this.items[2];
        if (routeOption16 != null) {
            routeOption16.setIcon((Globals.routeOptions & 16) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
        }
        Component ttsItem = this.items[3];
        if (ttsItem != null) {
            ttsItem.setIcon(Globals.ttsOn ? this.checkedIcon : this.uncheckedIcon, true);
            ttsItem.setValue(533, 2, 0);
        }
        // The voice items read voiceOptions bits 1, 4 and 2 for items 12, 13 and 14. When voice is
        // unavailable they get attribute 10, but their checked state is left as it is.
        Component voiceEnabled = this.items[12];
        if (voiceEnabled != null) {
            voiceEnabled.setIcon((Globals.voiceOptions & 1) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
            voiceEnabled.setValue(451, 2, 0);
            voiceEnabled.setAttribute(10, !Globals.voiceAvailable);
        }
        Component autoDetectLanguage = this.items[13];
        if (autoDetectLanguage != null) {
            autoDetectLanguage.setIcon((Globals.voiceOptions & 4) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
            autoDetectLanguage.setValue(452, 2, 0);
            autoDetectLanguage.setAttribute(10, !Globals.voiceAvailable);
        }
        Component voiceOption2 = this.items[14];
        if (voiceOption2 != null) {
            voiceOption2.setIcon((Globals.voiceOptions & 2) == 0 ? this.uncheckedIcon : this.checkedIcon, true);
            voiceOption2.setValue(453, 2, 0);
            voiceOption2.setAttribute(10, !Globals.voiceAvailable);
        }
        super.updateLayout();
    }

    /**
     * The reset button rewrites each setting to its default, commits with code 400 and then lets
     * the host apply the new values.
     */
    protected final void onButton(ButtonItem btn) {
        if (btn == this.buttons[0]) {
            // Recording defaults to on only when recording is available, and the map engine needs
            // both the feature and its availability.
            Globals.recordTrack = Globals.recordingAvailable;
            Globals.recordCheckpoints = Globals.recordingAvailable;
            Globals.mapEngineOn = Config.mapEngineFeature && Globals.mapEngineAvailable;
            // The parsed value is assigned before the range test and replaced when the test fails.
            // A stored 2 gives units 2, while a stored 5 or a missing key 14 falls back to
            // Config.defaultUnits. A non-numeric stored value makes Byte.parseByte throw
            // NumberFormatException, which this method does not catch.
            if (!AppConfig.has((short) 14) || (Globals.units = Byte.parseByte(AppConfig.get((short) 14))) >= 4) {
                Globals.units = Config.defaultUnits;
            }
            Globals.manualOverride = false;
            Globals.viewMode = 2;
            Globals.level = 100;
            Globals.coordinateFormat = 0;
            Globals.detailMode = (byte) 0;
            Globals.routeOptions = Config.defaultRouteOptions;
            // 7 turns on all three voice bits (1, 2 and 4) when voice is available, and none of
            // them otherwise.
            Globals.voiceOptions = Globals.voiceAvailable ? (byte) 7 : (byte) 0;
            Globals.ttsOn = true;
            Globals.settingsChanged = true;
            Globals.followOn = Config.followFeature;
            Globals.commit((short) 400);
            this.controller.host.applySettings();
        } else if (btn == this.buttons[1]) {
            this.manager.open(100, 0);
        } else {
            super.onButton(btn);
        }
    }

    /**
     * Redraws from Globals before the base class handles the return, so changes made on another
     * screen show up here.
     */
    public final void onReturn() {
        this.refreshItems();
        super.updateLayout();
        super.onReturn();
    }

    private static final String SECRET_TRIGGER_START = "9865";

    /**
     * The item id equals the item's slot in items. Simple toggles flip the global directly and ask
     * the host to apply the settings, while route, voice and map-engine changes go through the
     * controller.
     */
    protected final void onItemAction(Component item) {
        switch (item.id) {
            case 0:
                // Any format other than 0 becomes 0, so only the values 0 and 1 alternate.
                Globals.coordinateFormat = Globals.coordinateFormat == 0 ? (byte) 1 : (byte) 0;
                this.controller.host.applySettings();
                break;
            case 1:
                // Units 0 switch to Config.alternateUnits, and any other value, such as 3, goes
                // back to 0.
                Globals.units = Globals.units == 0 ? Config.alternateUnits : (byte) 0;
                this.controller.host.applySettings();
                break;
            case 2:
                this.controller.toggleRouteOption(16);
                break;
            case 3:
                Globals.ttsOn = !Globals.ttsOn;
                this.controller.host.applySettings();
                break;
            case 4:
                this.controller.toggleRouteOption(1);
                break;
            case 5:
                this.controller.toggleRouteOption(2);
                break;
            case 6:
                this.controller.toggleRouteOption(4);
                break;
            case 7:
                this.controller.toggleRouteOption(8);
                break;
            case 8:
                Globals.recordTrack = !Globals.recordTrack;
                this.controller.host.applySettings();
                break;
            case 9:
                Globals.recordCheckpoints = !Globals.recordCheckpoints;
                this.controller.host.applySettings();
                break;
            case 10:
                this.controller.setMapEngine(!Globals.mapEngineOn);
                break;
            case 11:
                Globals.followOn = !Globals.followOn;
                this.controller.host.applySettings();
                break;
            case 12:
                this.controller.toggleVoiceOption(1);
                break;
            case 13:
                this.controller.toggleVoiceOption(4);
                break;
            case 14:
                this.controller.toggleVoiceOption(2);
                break;
            case 15:
                // Only modes 0 and 2 alternate; any other mode stays as it is, although the
                // settings are still applied.
                switch (Globals.viewMode) {
                    case 0:
                        Globals.viewMode = 2;
                        break;
                    case 2:
                        Globals.viewMode = 0;
                        break;
                    default:
                        break;
                }

                this.controller.host.applySettings();
                break;
            case 16:
                // The task registered as 214 must be a ResourceUpdateTask, or the cast throws
                // ClassCastException; it is marked localized and then reloaded.
                ResourceUpdateTask resourceUpdate = ((ResourceUpdateTask) ((GameContext) this.controller.host).getTask(214));
                resourceUpdate.localized = true;
                this.controller.host.reloadTask(214);
                break;
            case 17:
                this.controller.host.openSubScreen(7, this.controller);
        }
        // Runs after every case, so even an id with no matching case marks the settings as
        // changed.
        Globals.settingsChanged = true;
    }

    // Digit keys are collected in typedCode; any other key clears it.
    protected final void onKeyPressed(int key) {
        // Only keys 5, 6, 8 and 9 are appended, and they never reach the base handler. Every other
        // key, the digits 0 to 4 and 7 included, empties typedCode and is passed to
        // super.onKeyPressed.
        switch (key) {
            case Canvas.KEY_NUM5:
                this.typedCode = this.typedCode + "5";
                if (this.typedCode == SECRET_TRIGGER_START) {
                    return;
                }
                break;
            case Canvas.KEY_NUM6:
                this.typedCode = this.typedCode + "6";
                break;
            case Canvas.KEY_NUM8:
                this.typedCode = this.typedCode + "8";
                break;
            case Canvas.KEY_NUM9:
                this.typedCode = this.typedCode + "9";
                break;
            default:
                this.typedCode = "";
                super.onKeyPressed(key);
                break;
        }
    }
}
