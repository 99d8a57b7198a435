package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A menu of buttons under a header bar of barHeight pixels, over its owner's model. Hooks:
 * initLayout once, onShow each show (ending in hideScreen and finish), onItemSelected for a chosen
 * item or command, paintContent (paintBase, paintHeader), handleKey(type, code) and onRetry.
 */
public abstract class MenuScreen extends BaseForm {

    public FormScreen owner;
    public Screen nextScreen;
    public Object[] entries;
    public Gauge[] slots = new Gauge[6];
    public TextBlock scroller = new TextBlock(null, 1);
    public ButtonItem pendingItem;
    public boolean keepOpen, closed;
    public int state = 1, barHeight;
    final Vector items = new Vector();
    int selected;

    protected MenuScreen(int screenCode, FormScreen owner, String title) {
        super(screenCode, title, 1);
        this.owner = owner;
        slots[5] = new Gauge();
    }

    public void initialize() {
        initLayout();
    }

    public void initLayout() { }

    public void refresh() {
        onShow();
    }

    protected void refreshMenu() { }

    public void onShow() {
        hideScreen(true);
    }

    /** Ends a show or an update of the menu. */
    protected void hideScreen(boolean restore) {
        finish(restore);
    }

    protected void finish(boolean restore) {
        if (selected >= items.size()) selected = 0;
        host.repaint();
    }

    public void setOrigin(int barHeight, int x) {
        this.barHeight = barHeight;
    }

    public void setArea(int x, int y, int w, int h) { }

    public void addItem(ButtonItem item) {
        items.addElement(item);
    }

    public void clearItems() {
        items.removeAllElements();
        buttons.removeAllElements();
    }

    public int actionIndex(ButtonItem b) {
        return b.command;
    }

    void choose(ButtonItem b) {
        onItemSelected(b);
    }

    public void onItemSelected(ButtonItem b) {
        super.choose(b);
    }

    void runCommand(int code) {
        if (code == 6) onRetry();
        else if (code == 11) {
            ButtonItem b = (ButtonItem) items.elementAt(selected);
            if (b.enabled) choose(b);
        }
        else super.runCommand(code);
    }

    protected void onRetry() { }

    public void setMode(int state, boolean repaint) {
        this.state = state;
        if (repaint) host.repaint();
    }

    public void setBusy(boolean busy) {
        ui.setBusy(busy);
    }

    public void goCancel() {
        owner.cancel();
    }

    public void openScreen(Screen from, Screen next, Object data, int flags) {
        host.show(next);
    }

    /** Shows the details of the page the menu is on. */
    public void showDetails() {
        ListModel.Pages p = ((ListModel) owner).page;
        host.showMessage(p.items[p.index].label, p.items[p.index].text, 1);
    }

    /** Panel 0 shows the route's destination on the map; the others the page's details. */
    public void openPanel(int panel) {
        if (panel == 0) {
            GameContext g = (GameContext) host;
            g.openLocation(((RouteController) g.getScreen(400)).routeState.destination);
        } else {
            showDetails();
        }
    }

    protected void paintContent(Graphics g) {
        paintBase(g);
        paintHeader(g);
    }

    protected void paintHeader(Graphics g) { }

    /** Paints the gauge and the items below the header bar. */
    protected void paintBase(Graphics g) {
        Layout font = AppConfig.menuFont;
        int y = barHeight + 2;
        Gauge gauge = slots[5];
        if (gauge.mode == 1) {
            gauge.paint(g, 4, y, width - 8);
            y += 8;
        }
        for (int i = 0; i < items.size(); i++) {
            ButtonItem b = (ButtonItem) items.elementAt(i);
            if (i == selected) {
                g.setColor(0x9CC4F0);
                g.fillRect(0, y, width, font.lineHeight + 2);
            }
            font.drawString(b.label, g, 6, y + 1, Graphics.TOP | Graphics.LEFT);
            if (!b.enabled) Component.grey(g, 0, y, width, font.lineHeight + 2);
            y += font.lineHeight + 2;
        }
        contentHeight = y;
    }

    protected void onKeyPressed(int key) {
        handleKey(2, key);
    }

    /** Key events of type 2 (pressed): up and down move through the items, fire chooses. */
    protected void handleKey(int type, int key) {
        if (type != 2 || items.size() == 0) return;
        int action = host.getGameAction(key);
        if (action == Canvas.UP) selected = (selected + items.size() - 1) % items.size();
        else if (action == Canvas.DOWN) selected = (selected + 1) % items.size();
        else if (action == Canvas.FIRE) runCommand(11);
        host.repaint();
    }
}
