/*
 * A list form: Components held in rows, with one focused index, are stacked top to bottom by
 * updateLayout, which records each row's top and rowHeight. paintContent paints them shifted by
 * scrollY. refresh rebuilds the content, lays it out, restores a valid focus and then calls
 * onShown. Up and down move the focus to the next row that takes it and scroll that row into view.
 * FIRE and command 11 act on the focused row unless it carries flag 10. Back and command 5 leave
 * through onExit and goBack, which defers to host.back() except while the host is choosing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A form of rows under an optional header, one row focused. Hooks, each calling the next name
 * by default: build once buildItems, buildScreen; each show buildContent, refreshLabels, onShow,
 * then onShown; buttons onCommand, onItemAction, onButton; rows onItemAction, onCommand,
 * onItemChosen; back onExit, onBack; header drawHeader, paint; focus moved refreshFirstItem,
 * onSelectionChanged; back from a sub-screen onResume, onReturn.
 */
public abstract class BaseForm extends Screen {

    /**
     * In display order; focus and the setFocus(int) indices count in this Vector.
     */
    final Vector rows = new Vector();
    /**
     * A focus of -1 means no row is focused. headerHeight is the space above the caption and rows
     * that drawHeader fills.
     */
    int focus = -1, headerHeight;
    /**
     * Whether the focus highlight is painted; every moveFocus turns it back on.
     */
    boolean cursor = true;
    String caption;
    private TextBlock captionLines;
    public int alignment, scrollIndex;
    public boolean needsRefresh;

    protected BaseForm(int screenCode, String title, int style) {
        super(screenCode, title);
    }

    public void initialize() {
        buildItems();
    }

    public void buildItems() {
        buildScreen();
    }

    public void buildScreen() { }

    /** Empties the form before it is built. */
    public void buildLayout() {
        // Unlike clearItems, this also empties the buttons and resets the scroll.
        rows.removeAllElements();
        buttons.removeAllElements();
        focus = -1;
        scrollY = 0;
    }

    public void initScreen() { buildLayout(); }
    public void resetLayout() { buildLayout(); }

    public void refresh() {
        // Layout must come before resetSelection, because moveFocus scrolls by each row's top and
        // rowHeight. onShown runs last, so it can override the default focus; ActionCommand moves
        // it to the chosen country there.
        applyBounds(width, height);
        buildContent();
        refreshLabels();
        updateLayout();
        // For example, after buildContent has called clearItems the focus is -1, so the first
        // focusable row gets the focus.
        if (getCurrentItem() == null) resetSelection();
        onShown();
    }

    protected void applyBounds(int w, int h) {
        width = w;
        height = h;
    }

    public void buildContent() { }

    public void refreshLabels() {
        onShow();
    }

    protected void onShow() { }

    protected void onShown() { }

    protected void onReturn() { }

    /**
     * Reached from AppHost.back() when this form becomes current again.
     */
    protected void onResume() {
        onReturn();
    }

    public void onUpdate() { }

    public void onAction(ButtonItem b) {
        onCommand(b);
    }

    public void onCommand(ButtonItem b) {
        onItemAction(b);
    }

    public void onItemAction(ButtonItem b) {
        onButton(b);
    }

    protected void onButton(ButtonItem b) { }

    /**
     * The chain for rows, separate from the one for buttons; ActionCommand overrides only
     * onItemChosen.
     */
    protected void onItemAction(Component c) {
        onCommand(c);
    }

    protected void onCommand(Component c) {
        onItemChosen(c);
    }

    protected void onItemChosen(Component c) { }

    protected void onExit() {
        onBack();
    }

    public void onBack() {
        goBack();
    }

    public void goBack() {
        // While the host is choosing, a back from a menu button's action does not leave the form.
        if (!host.choosing) host.back();
    }

    /** Closes the form once its choice is made. */
    public void commit() { goBack(); }

    protected void drawHeader(Graphics g) {
        paint(g);
    }

    protected boolean refreshFirstItem() {
        onSelectionChanged();
        return true;
    }

    public void onSelectionChanged() { }

    // --- rows ---

    public void addItem(Component c) {
        rows.addElement(c);
    }

    public void addWidget(SettingItem c) { addItem(c); }
    public void addItem(ButtonItem b) { addButton(b); }

    public void clearItems() {
        // Buttons and scroll are kept, unlike buildLayout.
        rows.removeAllElements();
        focus = -1;
    }

    public void clearSlots() { clearItems(); }

    public void setItems(Component[] items) {
        clearItems();
        for (int i = 0; i < items.length; i++) addItem(items[i]);
    }

    public int countItems() {
        return rows.size();
    }

    public Component getCurrentItem() {
        // The bounds check keeps a stale focus from failing after the rows shrink.
        return focus >= 0 && focus < rows.size() ? (Component) rows.elementAt(focus) : null;
    }

    public Component getFocused() { return getCurrentItem(); }

    public void setFocus(Component c, boolean scroll) {
        // A row that is not in this form is ignored.
        int i = rows.indexOf(c);
        if (i >= 0) moveFocus(i);
    }

    public void focus(Component c, boolean scroll) { setFocus(c, scroll); }

    public void setFocus(int index, boolean scroll) {
        // An index outside the rows is ignored.
        if (index >= 0 && index < rows.size()) moveFocus(index);
    }

    public void setFocusIndex(int index, boolean scroll) { setFocus(index, scroll); }

    /** Focuses the first row that takes the focus, unless a row has the focus. */
    public void resetSelection() {
        if (getCurrentItem() != null) return;
        for (int i = 0; i < rows.size(); i++) {
            if (((Component) rows.elementAt(i)).focusable()) {
                moveFocus(i);
                return;
            }
        }
    }

    public void moveTo(int index, boolean scroll) { setFocus(index, scroll); }

    public void setFocusable(int index, boolean focusable) {
        // Flag 16 is set for a row that must not take the focus; the index must not be negative.
        if (index < rows.size()) ((Component) rows.elementAt(index)).setFlag(16, !focusable);
    }

    public void clearSelection() {
        focus = -1;
    }

    public void setCursor(boolean on) {
        cursor = on;
    }

    /** Greys the row at index and makes it inert, or brings it back. */
    public void setItemEnabled(int index, boolean enabled) {
        // activate checks flag 10, so a disabled row does nothing on FIRE or command 11.
        if (index < rows.size()) ((Component) rows.elementAt(index)).setFlag(10, !enabled);
    }

    void moveFocus(int index) {
        focus = index;
        cursor = true;
        Component c = (Component) rows.elementAt(index);
        // Scrolls just enough to show the row. With height 100 and scrollY 0, a row at top 90 with
        // height 20 sets scrollY to 10.
        if (c.top < scrollY) scrollY = c.top;
        else if (c.top + c.rowHeight > scrollY + height) scrollY = c.top + c.rowHeight - height;
        // Every focus move ends in onSelectionChanged.
        refreshFirstItem();
        host.repaint();
    }

    // --- commands and frame ---

    public void addSpacer(int code) { addCommand(code); }
    public void showPanel(int code) { addCommand(code); }
    public void setFocusIndex(int code) { addCommand(code); }
    public void enableOption(int code) { addCommand(code); }

    /** Clears the buttons and commands before they are added again. */
    public void init() {
        // Only the buttons are cleared; the rows stay.
        buttons.removeAllElements();
    }

    public boolean showExtras() {
        return true;
    }

    public void setTitle(String title, int style) {
        this.title = title;
    }

    public void setTitle(int textId) { setTitle(Strings.get(textId), -1); }

    /** A line of text under the header. */
    public void setCaption(String caption, int style) {
        this.caption = caption;
        // Wrapped with the current width, so setCaption should follow applyBounds.
        captionLines = Convert.wrap(caption, AppConfig.smallLayout, 2, width - 8);
    }

    public void setHelp(int textId) { setCaption(Strings.get(textId), -1); }

    public void setHeight(int h) {
        headerHeight = h;
    }

    public void setItemHeight(int h) { setHeight(h); }

    public int textWidth() {
        return width - 8;
    }

    /** Lays the rows out again and repaints. */
    public void updateLayout() {
        // Rows start under the header, and a caption always reserves two small lines. With a
        // 20-pixel header and a 10-pixel line the rows start at 40; two 16-pixel rows then give a
        // contentHeight of 72.
        int y = headerHeight;
        if (caption != null) y += AppConfig.smallLayout.lineHeight * 2;
        for (int i = 0; i < rows.size(); i++) {
            Component c = (Component) rows.elementAt(i);
            c.top = y;
            c.rowHeight = c.measure(width);
            y += c.rowHeight;
        }
        contentHeight = y;
        host.repaint();
    }

    public void refreshAll() { updateLayout(); }
    public void refreshLayout() { updateLayout(); }
    public void relayout() { updateLayout(); }

    protected void paintContent(Graphics g) {
        // Header, caption and rows scroll together; the final translate gives AppHost back its
        // origin.
        g.translate(0, -scrollY);
        g.setColor(textColor);
        drawHeader(g);
        if (caption != null) {
            int y = headerHeight;
            while (captionLines.paint(g, AppConfig.smallLayout, 4, y, Graphics.TOP | Graphics.LEFT) >= 0) y += AppConfig.smallLayout.lineHeight;
        }
        for (int i = 0; i < rows.size(); i++) {
            ((Component) rows.elementAt(i)).paint(g, width, cursor && i == focus);
        }
        g.translate(0, scrollY);
    }

    void runCommand(int code) {
        Component c = getCurrentItem();
        switch (code) {
            // BACK and 5 leave, 6 rebuilds, 8 clears a focused ChoiceWidget, 9 edits it in the
            // host's TextBox and 11 acts on the focused row; Screen handles any other code.
            case BACK: case 5: onExit(); break;
            case 6: refresh(); break;
            case 8: if (c instanceof ChoiceWidget) c.setText(null); host.repaint(); break;
            case 9: if (c instanceof ChoiceWidget) host.editText((ChoiceWidget) c); break;
            case 11: activate(); break;
            default: super.runCommand(code);
        }
    }

    void activate() {
        Component c = getCurrentItem();
        if (c != null && !c.hasFlag(10)) onItemAction(c);
    }

    void keyPressed(int key) {
        onKeyPressed(key);
    }

    /** Up and down move the focus, fire acts on the focused row. */
    protected void onKeyPressed(int key) {
        int action = host.getGameAction(key);
        if (action == Canvas.FIRE) {
            activate();
        } else if (action == Canvas.UP || action == Canvas.DOWN) {
            int step = action == Canvas.UP ? -1 : 1;
            // With no focus, DOWN starts at row 0 and UP checks nothing. Rows that do not take the
            // focus are skipped.
            for (int i = focus + step; i >= 0 && i < rows.size(); i += step) {
                if (((Component) rows.elementAt(i)).focusable()) {
                    moveFocus(i);
                    return;
                }
            }
            // Only when no focusable row lies in that direction does Screen get the key; other
            // keys are not passed on.
            super.keyPressed(key);
        }
    }
}
