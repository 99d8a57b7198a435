/*
 * Runs a setup screen that gathers text from up to five choice widgets and passes it, with a
 * country picker and two switchable modes, to the parent AddressController through geocode.
 * buildScreen fills fixed slots: seven setting widgets and six buttons in an eight-slot array.
 * onItemAction routes buttons by their slot index, and onCommand routes widget activations by each
 * widget's code. The mode field holds 4 or 5, the same indices as the two mode buttons.
 * updateItems reads it to set which button and widget option are live, and onCommand reads it to
 * choose which fields go to geocode. The widgets and buttons exist only once buildScreen has run.
 * onShow reloads country data only while refreshState is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ConfigForm extends BaseForm {

    /**
     * Owning controller, taken from the parent passed to the constructor; supplies the country
     * check and receives the geocode call and the tab selection.
     */
    private AddressController state;
    private Selector selector;
    private ActionCommand backCommand;
    /**
     * Button slots; slots 3 and 7 are left empty, so the index a button is found at in
     * onItemAction is its action id.
     */
    private ButtonItem[] items;
    /**
     * Widget slots 0 to 6; slot 4 is filled only when Config.DSM_VERSION is not 0, which is what
     * lets onCommand read widgets[4] under the same test.
     */
    SettingItem[] widgets;
    private char[] title;
    private Layout font;

    int sel;
    String[] labels;
    Image[] images;

    private String primaryValue, secondaryValue, tertiaryValue, valueB, valueC;
    
    /**
     * Starts true so the first onShow loads the country list and lays out the items.
     */
    private boolean refreshState = true;
    /**
     * Always 4 or 5 after construction, matching the mode buttons' slots; 4 reads widget 5, 5
     * reads widget 3.
     */
    private int mode;

    /**
     * Creates a new setup screen
     */
    public ConfigForm(int displayId, FormScreen parent) {
        super(displayId, null, 2);
        // The parent must be an AddressController, or this cast throws ClassCastException.
        state = (AddressController) parent;
        mode = 4;
        setTitle(Strings.getString(155), -1);
        title = Convert.toChars(Strings.getLabel(303));
        font = AppConfig.layout;
        // Row height is the font height plus 3, e.g. a 14 pixel font gives 17.
        setItemHeight(font.height + 2 + 1);
    }


    /**
     *
     * {@inheritDoc}
     */
    public void buildScreen() {
        super.buildScreen();
        super.initScreen();

        backCommand = new ActionCommand(this, Strings.getString(213));
        backCommand.setOwner(this);

        selector = new Selector(this);
        selector.setOwner(this);

        widgets = new SettingItem[7];

        SettingItem list = new SettingItem(this, 0);
        list.setBounds(1, 2, 1, 6);
        widgets[0] = list;

        ChoiceWidget w = new ChoiceWidget(this, 1, 0);
        w.setBounds(1, 2, 1, 0);
        w.setText(Strings.getLabel(211), 0);
        widgets[1] = w;

        w = new ChoiceWidget(this, 2, 1);
        w.setBounds(1, 2, 1, 0);
        widgets[2] = w;
        w.setText(Strings.getLabel(208), 0);

        w = new ChoiceWidget(this, 5, -1);
        w.setBounds(1, 2, 1, 0);
        w.code = 11;
        w.setText(Strings.getLabel(207), 0);
        widgets[5] = w;

        w = new ChoiceWidget(this, 3, 1);
        w.setBounds(1, 2, 1, 0);
        w.setText(Strings.getLabel(210), 0);
        w.setOption(4, true);
        widgets[3] = w;

        w = new ChoiceWidget(this, 4, -1);
        w.setBounds(1, 2, 1, 0);
        w.setText(Strings.getLabel(206), 0);
        if (Config.DSM_VERSION != 0) {
            widgets[4] = w;
            if (Config.DSM_VERSION == 2) {
                w.code = 11;
            }
        }

        list = new SettingItem(this, 6);
        list.setBounds(1, 0, 0, 0);
        // Adds half the metrics height plus one, e.g. a height of 20 adds 11.
        list.extraHeight += (AppConfig.metrics.height >> 1) + 1;
        list.setText(Strings.getString(370), 1, -1);
        list.setOption(8, true);
        // Width is a quarter of the form, e.g. 240 gives 60.
        list.setSize(super.width >> 2, -1);
        widgets[6] = list;

        // add the setting items
        for (int i = 0; i < widgets.length; ++i) {
            SettingItem item = widgets[i];
            if (item != null) {
                addWidget(item);
            }
        }

        // grow the last widget by the item count, at most 30
        int i = countItems();
        // Counts of 0 or 1 add nothing; 45 items add 30.
        if (i > 1) {
            if (i > 30) {
                i = 30;
            }
            widgets[6].extraHeight += i;
        }

        // buttons

        items = new ButtonItem[8];

        items[0] = new ButtonItem((short) 370);
        items[1] = new ButtonItem((short) 406);
        items[2] = new ButtonItem((short) 450);
        items[4] = new ButtonItem((short) 401);
        items[5] = new ButtonItem((short) 402);
        items[6] = new ButtonItem((short) 449);

        // Only slot 3 triggers the extra focus calls below, before buttons 4 to 6 are added; focus
        // is returned to 0 once all are in.
        super.setFocusIndex(6);

        for (i = 0; i < items.length; ++i) {
            if (items[i] != null) {
                addItem(items[i]);
            } else if (i == 3) {
                setFocusIndex(9);
                setFocusIndex(8);
            }
        }

        super.setFocusIndex(0);
    }


    /**
     *
     * {@inheritDoc}
     */
    protected void paint(Graphics g) {
        g.drawLine(0, 0, super.width, 0);
        int centerX = super.width >> 1;
        // Title is centred horizontally under the top rule, e.g. x 120 on a 240 wide form.
        font.drawText(title, g, centerX, 2, Graphics.TOP | Graphics.HCENTER);
    }


    /**
     * Configure user interface depending on current state
     */
    private void updateItems(boolean changeFocus) {
        int i;
        
        // Every entry is first re-enabled so that leaving the no-country case restores them.
        for (i = 0; i < items.length; ++i) {
            setItemEnabled(i, true);
        }

        // With no country chosen, entries 2 to 5 and both mode buttons stay off whatever the mode.
        if (state.hasNoCountry()) {
            setItemEnabled(5, false);
            setItemEnabled(2, false);
            setItemEnabled(3, false);
            setItemEnabled(4, false);
            items[4].enabled = false;
            if (items[5] != null) {
                items[5].enabled = false;
            }
        } else {
            // In each mode the button for the current mode is disabled and the other enabled, so
            // only a real switch can be pressed.
            switch (mode) {
            case 4:
                items[4].enabled = false;
                if (items[5] != null) {
                    items[5].enabled = true;
                }
                widgets[3].setOption(4, true);
                if (widgets[5] != null) {
                    widgets[5].setOption(4, false);
                }
                state.tabSelection = 0;
                break;
            case 5:
                items[5].enabled = false;
                if (items[4] != null) {
                    items[4].enabled = true;
                }
                widgets[3].setOption(4, false);
                if (widgets[5] != null) {
                    widgets[5].setOption(4, true);
                }
                state.tabSelection = 1;
                break;
            }

        }
        super.refreshLayout();
        super.setCursor(false);

        // Focus leaves entry 0 and moves to entry 1, the first field.
        if (changeFocus) {
            super.setFocusable(0, false);
            super.moveTo(1, true);
        }
    }

    
    protected boolean refreshFirstItem() {
        Component item = getFocused();
        boolean enable = false;
 
        // Button 1 is enabled only for a focused choice widget whose value is 0 to 3 and for which
        // foundNames finds a match.
        if (item != null &&
                item.hasKind(3)) {
            int value = ((ChoiceWidget) item).value;
            if (value > -1 && value < 4) {
                enable = true;
                if (AddressController.foundNames(value == 1) == null) {
                   enable = false;
                }
            }
        }
        items[1].enabled = enable;

        // Always reports true whatever the enable result.
        return true;
    }

   
    /**
     * {@inheritDoc}
     */
    public void onHide() {
        super.onHide();
        // clear out text
        for (int i = 0; i < 7; ++i) {
            Component item = widgets[i];
            if (item != null &&
                    item.hasKind(3)) {
                item.setText(null);
            }
        }
        // Forces the next onShow to reload and re-lay out.
        refreshState = true;
    }


    /**
     * Prepares the user interface when activating the form 
     */
    public void onShow() {
        // The first show loads everything; after it, nothing is reloaded unless onHide,
        // resetSelection's caller or the back action set the flag.
        if (refreshState) {
            if (AppConfig.demo) {
                widgets[0].setText("** Israel **");
            } else {
                sel = AddressController.getSelectedIndex();
                labels = AddressController.getLabels();
                images = AddressController.getImages();
                if (sel >= 0) {
                    widgets[0].setImage(images[sel], true);
                    widgets[0].setText(labels[sel]);
                }

                if (widgets[4] != null) {
                    ChoiceWidget w = (ChoiceWidget) widgets[4];
                    if (!AddressController.getCountryCode().equals("DE--") &&
                      !AddressController.getCountryCode().equals("FR--") &&
                      !AddressController.getCountryCode().startsWith("US")) {
                        // Germany, France and US codes always get 11; other countries get 11 only
                        // under DSM_VERSION 2, else 1.
                        w.code = Config.DSM_VERSION == 2 ? 11 : 1;
                    } else {
                        w.code = 11;
                    }
                } 
            }
            // refreshState is always true here, so focus is always moved to the first field on a
            // reload.
            updateItems(refreshState);
            refreshState = false;
        }
    }


    /**
     * Resets the mode and clears out the texts of the widgets.
     */ 
    public void resetSelection() {
        super.resetSelection();
        // Sets mode back to 4 without calling updateItems; the buttons follow only on the next
        // reloading onShow.
        mode = 4;
        // clear out text
        for (int i = 0; i < 7; ++i) {
            Component item = widgets[i];
            if (item != null &&
                    item.hasKind(3)) {
                item.setText(null);
            }
        }
    }


    /**
     * Initiates an action when the associated button is pushed
     *
     * @param selected Selected item from form
     */
    public void onItemAction(ButtonItem selected) {
        int id = -1, i;

        // A button not found here leaves id at -1 and falls to the superclass handler.
        for (i = 0; i < items.length; ++i) {
            if (selected == items[i]) {
                id = i;
                break;
            }
        }

        switch (id) {
        case 1:

            Component item = getFocused();
            if (item != null) {
                if (item.hasKind(3)) {
                    ChoiceWidget widget = (ChoiceWidget) item;
                    short v = widget.value;
                    // Only values 0 to 3 open the selector, the same range that refreshFirstItem
                    // uses to enable this button.
                    if (v > -1 && v < 4) {
                        Selector.select(selector, item.code);
                    }
                }
            } else {
                super.goBack();
            }

            break;

        case 0:
            // Runs the same path as activating widget 6, which submits the fields through geocode.
            onCommand(widgets[6]);
            break;

        case 2:
            refreshState = true;
            display.navigate(backCommand);
            break;

        case 4:
        case 5:
            // Pressing the button of the current mode skips the relayout but still goes back.
            if (id != mode) {
                mode = id;
                updateItems(true);
            }
            super.goBack();
            break;

       case 7:
            display.navigate(601, 0);
            break;

       case 6:
           // The focused item is saved first so focus can be restored after the fields are
           // cleared.
           item = getFocused();
           setCursor(false);
           widgets[1].setText(null);
           widgets[2].setText(null);
           if (widgets[5] != null) {
               widgets[5].setText(null);
           }
           if (widgets[4] != null) {
               widgets[4].setText(null);
           }
           widgets[2].setText(null);
           widgets[3].setText(null);
           clearSelection();
           focus(item, true);
           break;
       
        default:
            super.onItemAction(selected);
        }
    }


    /**
     * Perform an action when the associated area in the form is activated.
     *
     * @param item UI element that the user has selected
     */
    protected void onCommand(Component item) {
        // Codes not listed, such as 11, do nothing here.
        switch (item.code) {

        case 0:
            refreshState = true;
            display.navigate(backCommand);
            break;

        case 1:
        case 2:
        case 3:
            Selector.select(selector, item.code);
            break;

        case 6:
            // All five values are nulled first so fields the current mode does not read reach
            // geocode as null; e.g. mode 5 with DSM_VERSION 0 passes widget 1, widget 2, null,
            // widget 3, null.
            primaryValue = secondaryValue = tertiaryValue = valueB = valueC = null;
            primaryValue = (widgets[1].text);
            if (Config.DSM_VERSION != 0) {
                valueC = widgets[4].text;
            }
            switch (mode) {
            case 4:
                secondaryValue = widgets[2].text;
                if (widgets[5] != null) {
                    tertiaryValue = widgets[5].text;
                }
                break;
            case 5:
                secondaryValue = widgets[2].text;
                valueB = widgets[3].text;
                break;
            }
            state.geocode(primaryValue, secondaryValue, tertiaryValue, valueB, valueC);
        }
    }

}
