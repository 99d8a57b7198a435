/*
 * Runs a paged results menu bound to a FormScreen that is also a ListModel and, through casts, an
 * OfflineModel. initLayout sizes a two-line header bar and builds a table of 13 buttons; the array
 * slots are the action codes that onItemSelected switches on. refreshMenu enables or disables
 * those buttons from the model's state, offline flag and page position. An action, or key 1, 3 or
 * 9, calls into the model; a rebuild marks the model dirty so that hideScreen rebinds the page
 * gauge and label before finishing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ActionMenuScreen extends MenuScreen {

    private Layout font;
    private int barTop, leftEdge, rightEdge, pageLabelWidth;
    private StringBuffer labelBuffer;
    private TextBlock pageBar;
    private char[] statusTextOff, statusTextOn;
    private boolean rightToLeft = true;

    private ListModel model;
    private ButtonItem[] menuItems;
    private ButtonItem cancelItem;

    /**
     * modal is cast to ListModel, so the screen passed in must implement it. The menu stays open
     * after a selection and starts with no pending item.
     */
    public ActionMenuScreen(int screenCode, FormScreen modal) {
        super(screenCode, modal, null);
        model = (ListModel) modal;
        labelBuffer = new StringBuffer(16);
        keepOpen = true;
        pendingItem = null;
    }

    public final void initLayout() {
        pageBar = new TextBlock(null, 2);
        font = AppConfig.menuFont;
        // The header bar is two font lines plus 2 pixels tall.
        barTop = (font.lineHeight << 1) + 2;
        leftEdge = 4;
        rightEdge = width - 4;
        // Both status texts are wrapped before the edges are narrowed, so they may span the full
        // width less the 4-pixel margins.
        statusTextOff = Convert.wrapText(157, font, rightEdge - leftEdge);
        if (rightToLeft) {
            statusTextOn = Convert.wrapText(194, font, rightEdge - leftEdge);
        } else {
            statusTextOn = Convert.wrapText(195, font, rightEdge - leftEdge);
        }
        pageLabelWidth = font.measure("888/888") + 3;

        // reserve room for the page counter; pageLabelWidth then holds its outer edge
        if (AppConfig.rtl) {
            // Example with width 240 and a counter measuring 50: pageLabelWidth is 53.
            // Left-to-right moves leftEdge from 4 to 57 and stores 4; right-to-left moves
            // rightEdge from 236 to 183 and stores 236.
            int oldRight = rightEdge;
            rightEdge -= pageLabelWidth;
            pageLabelWidth = oldRight;
        } else {
            int oldLeft = leftEdge;
            leftEdge += pageLabelWidth;
            pageLabelWidth = oldLeft;
        }

        super.setOrigin(barTop, 0);
        setArea(0, barTop, width, height - barTop);

        // Items are addressed by position in onItemSelected and in handleKey, so moving an item
        // changes what it does. Slot 9 is dropped when routing is not allowed, and the loops skip
        // null slots.
        menuItems = new ButtonItem[13];
        if (rightToLeft) {
            menuItems[0] = new ButtonItem((short) 492);
            menuItems[1] = new ButtonItem((short) 429);
            menuItems[2] = new ButtonItem((short) 431);
            menuItems[8] = new ButtonItem((short) 390);
            menuItems[5] = new ButtonItem((short) 388);
        } else {
            menuItems[0] = new ButtonItem((short) 493);
            menuItems[1] = new ButtonItem((short) 430);
            menuItems[2] = new ButtonItem((short) 432);
            menuItems[8] = new ButtonItem((short) 391);
            menuItems[5] = new ButtonItem((short) 389);
        }
        menuItems[3] = new ButtonItem((short) 421);
        menuItems[4] = new ButtonItem((short) 424);
        menuItems[6] = new ButtonItem((short) 416);
        menuItems[7] = new ButtonItem((short) 458);
        menuItems[9] = new ButtonItem((short) 356);
        menuItems[10] = new ButtonItem((short) 357);
        menuItems[12] = new ButtonItem((short) 425);
        menuItems[11] = new ButtonItem((short) 409);
        if (!Config.allowRoute) menuItems[9] = null;

        // cancelItem lives outside the table and is the only item offered while state is 3.
        cancelItem = new ButtonItem((short) 363, -1);
    }

    protected final void refreshMenu() {
        clearItems();
        // In state 3 the menu shrinks to the cancel item plus panel 7.
        if (state == 3) {
            showPanel(7);
            addItem(cancelItem);
            return;
        }
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i] != null) {
                addItem(menuItems[i]);
                // Every present item is re-enabled first, so the rules below only disable what the
                // current model state forbids.
                menuItems[i].enabled = true;
            }
        }
        if (rightToLeft) {
            menuItems[5].setText(Strings.get(388));
        } else {
            menuItems[5].setText(Strings.get(389));
        }
        // With state 0 the offline cast is never evaluated, because || stops early. Select,
        // refresh and reset are then disabled, and item 12 stays enabled unless the model is
        // offline.
        if (model.state == 0 || ((OfflineModel) model).offline) {
            menuItems[0].enabled = false;
            menuItems[3].enabled = false;
            menuItems[4].enabled = false;
            menuItems[12].enabled = !((OfflineModel) model).offline;
            if (rightToLeft) {
                menuItems[5].setText(Strings.get(382));
            } else {
                menuItems[5].setText(Strings.get(383));
            }
            showPanel(6);
        }
        // Item 11 is enabled only when entries is non-null and non-empty.
        if (super.entries != null && super.entries.length > 0) {
            menuItems[11].enabled = true;
            menuItems[11].style = 2;
        } else {
            menuItems[11].enabled = false;
            menuItems[10].style = 2;
        }
        if (((OfflineModel) model).offline) {
            menuItems[2].enabled = false;
            menuItems[1].enabled = false;
            menuItems[5].style = 0;
        } else {
            // The paging buttons follow the page position. With 3 pages at index 0, item 2 is
            // disabled and item 1 enabled; at index 2 it is the other way round.
            menuItems[2].enabled = model.page.index > 0;
            menuItems[1].enabled = model.page.index < model.page.count - 1;
            menuItems[5].style = 1;
        }
        showPanel(11);
        showPanel(0);
    }

    public final void onShow() {
        // Marking the model dirty first makes the next hideScreen rebind the gauge and the page
        // label.
        model.dirty = true;
        refreshMenu();
        super.onShow();
    }

    public final void onItemSelected(ButtonItem source) {
        // In state 3 only action index 7 and the cancel item do anything; every other selection is
        // ignored.
        if (state == 3) {
            int n = actionIndex(source);
            if (n == 7) {
                goBack();
                return;
            } else if (source == cancelItem) {
                goCancel();
                return;
            }
            return;
        }

        int index = -1;
        for (int i = 0; i < menuItems.length; i++) {
            if (source == menuItems[i]) {
                index = i;
                break;
            }
        }
        // Sources outside the table fall through to the base menu.
        if (index < 0) {
            super.onItemSelected(source);
            return;
        }

        boolean rebuild = false;
        int result = 0;
        // The busy flag is cleared before every action except opening panel 0.
        if (index != 5) {
            setBusy(false);
        }
        switch (index) {
            case 0: result = model.selectCurrent(); rebuild = true; break;
            // Moving to the next or previous page rebuilds only when move returns 0.
            case 1: result = model.move(true, false); if (result == 0) rebuild = true; break;
            case 2: result = model.move(false, false); if (result == 0) rebuild = true; break;
            case 3: model.refresh(); break;
            case 4: model.reset(); break;
            case 5: super.openPanel(0); break;
            case 6: super.openPanel(1); break;
            case 7: showDetails(); break;
            case 8: super.openPanel(3); break;
            case 9: super.openPanel(4); break;
            case 10: super.openPanel(5); break;
            case 11: super.openPanel(6); break;
            case 12: model.cancel(); break;
        }
        // A result of 1 opens nextScreen above this one, and -1 shows the owner. Both return
        // before the rebuild step, so the dirty flag is left as it was.
        if (result == 1) {
            super.closed = false;
            openScreen(this, nextScreen, null, 0);
            return;
        } else if (result == -1) {
            owner.show(null, 0);
            return;
        }
        if (rebuild) {
            model.dirty = true;
            hideScreen(true);
        }
    }

    protected final void paintContent(Graphics g) {
        super.paintBase(g);
        // The header is repainted only when the clip region starts above the bar's bottom edge.
        if (g.getClipY() < barHeight) {
            paintHeader(g);
        }
    }

    protected final void paintHeader(Graphics g) {
        // When menuBarColor equals 0xFF000000, the configured default bar colour is used instead.
        if (Config.menuBarColor == 0xFF000000) {
            g.setColor(Config.menuBarDefaultColor);
        } else {
            g.setColor(Config.menuBarColor);
        }
        g.fillRect(0, 0, width, barHeight);
        g.setColor(0xD6E0E3);
        g.drawLine(0, 0, width, 0);
        g.drawLine(0, barHeight - 1, width, barHeight - 1);
        g.setColor(Config.textColor);
        int centerX = width / 2;
        int centerY = (barHeight - font.lineHeight) / 2;
        // Header content follows a fixed priority: an active scroller first, then the offline
        // text, then the online text when the model has no pages, and otherwise the page counter
        // with the page label.
        if (scroller.isActive()) {
            scroller.paint(g, AppConfig.menuFont, centerX, centerY, Graphics.TOP|Graphics.HCENTER);
        } else if (((OfflineModel) model).offline) {
            font.drawChars(statusTextOff, g, centerX, centerY, Graphics.TOP|Graphics.HCENTER);
        } else if (!model.hasPages()) {
            font.drawChars(statusTextOn, g, centerX, centerY, Graphics.TOP|Graphics.HCENTER);
        } else {
            int pageX = AppConfig.rtl ? rightEdge : leftEdge;
            g.drawLine(pageX, 0, pageX, barHeight - 1);
            g.setColor(Config.textColor);
            labelBuffer.setLength(0);
            // The counter is one-based, so index 0 of 12 pages reads "1/12".
            labelBuffer.append(model.page.index + 1);
            labelBuffer.append('/');
            labelBuffer.append(model.page.count);
            int pageY = (barHeight - font.lineHeight) / 2;
            int labelX;
            if (AppConfig.rtl) {
                // Averaging the divider edge with the saved outer edge centres the counter in its
                // reserved strip; in the left-to-right example, (57+4)>>1 gives 30.
                labelX = (rightEdge + pageLabelWidth) >> 1;
            } else {
                labelX = (leftEdge + pageLabelWidth) >> 1;
            }
            font.drawString(labelBuffer.toString(), g, labelX, pageY, Graphics.TOP|Graphics.HCENTER);
            int textAnchor;
            if (AppConfig.rtl) {
                pageX = leftEdge;
                textAnchor = Graphics.TOP | Graphics.LEFT;
            } else {
                pageX = rightEdge;
                textAnchor = Graphics.TOP | Graphics.RIGHT;
            }
            if (pageBar.hasText()) {
                // The label block is centred vertically: a 30-pixel bar with 12-pixel lines and 2
                // lines starts at py 3. Each paint call draws one line, and a negative return ends
                // the loop.
                int py = (barHeight - font.lineHeight * pageBar.lineCount) / 2;
                while (true) {
                    int more = pageBar.paint(g, font, pageX, py, textAnchor);
                    if (more < 0) break;
                    py += font.lineHeight;
                }
            }
        }
    }

    protected final void hideScreen(boolean restore) {
        // Rebinding happens only while the model is dirty, and clearing the flag afterwards stops
        // repeated calls from laying out the label again. The gauge in slot 5 takes the from and
        // to bounds of the current page item, and the label wraps to at most 2 lines between the
        // narrowed edges.
        if (model.dirty) {
            Gauge gauge = slots[5];
            gauge.setRange(model.page.items[model.page.index].from,
                    model.page.items[model.page.index].to);
            gauge.mode = 1;
            String label = model.page.items[model.page.index].label;
            pageBar.setText(label);
            Convert.layoutText(pageBar, font, 2,
                    rightEdge - leftEdge);
            model.dirty = false;
        }
        super.finish(restore);
    }

    protected final void handleKey(int eventType, int keyCode) {
        boolean handled = false;
        // Only eventType 2 is examined here; unmatched keys and all other event types go to the
        // base handler.
        if (eventType == 2) {
            handled = true;
            // '3' and '9' check enabled, so keys cannot trigger a disabled item.
            if (keyCode == Canvas.KEY_NUM1) {
                // Key 1 checks the model directly instead of item 0's enabled flag: it needs state
                // 1 and an online model.
                if (!((OfflineModel) model).offline && model.state == 1) {
                    onItemSelected(menuItems[0]);
                }
            } else if (keyCode == Canvas.KEY_NUM3) {
                if (menuItems[1].enabled) onItemSelected(menuItems[1]);
            } else if (keyCode == Canvas.KEY_NUM9) {
                if (menuItems[2].enabled) onItemSelected(menuItems[2]);
            } else {
                handled = false;
            }
        }
        if (!handled) super.handleKey(eventType, keyCode);
    }

    protected final void onRetry() {
        // In state 1, a retry cancels the request while the owner is online. An offline owner that
        // reports ready is switched online, then the mode, page binding, menu and layout are
        // refreshed in that order. Any other state shows error 503.
        if (model.state == 1) {
            if (!((OfflineModel) owner).offline) {
                model.cancel();
                return;
            }
            if (owner.isReady()) {
                ((OfflineModel) owner).offline = false;
                setMode(1, true);
                hideScreen(true);
                refreshMenu();
                relayout();
            }
        } else {
            ui.showError(503);
        }
    }
}
