/*
 * Keeps one view on screen at a time, with a stack of earlier views that back() pops and show()
 * pushes or cuts. A single overlay state (none, message, progress or menu) decides which soft
 * commands updateCommands installs and which branch of commandAction and keyPressed takes the
 * input. With no overlay, input goes to the current view. paint draws the title bar, then the view
 * shifted below it, then any overlay on top. Text editing swaps the display to a TextBox and comes
 * back through commandAction. The subclass supplies the views and the program's services.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The program's one Canvas: it shows the current view under a title bar, keeps the views it came
 * from, hands keys and soft keys to the view, and draws messages, progress and the options menu
 * over it. The left soft key is Back, the right one opens the view's options menu.
 */
public abstract class AppHost extends Canvas implements CommandListener {

    /**
     * Supplies the Display, the application properties and exit.
     */
    public Status midlet;
    final Display lcd;
    Screen current;
    /**
     * Stack of views to go back to; the last element is the one back() shows next.
     */
    final Vector history = new Vector();

    /**
     * The overlay kinds; overlay holds exactly one of them.
     */
    static final int NONE = 0, MESSAGE = 1, PROGRESS = 2, MENU = 3;
    /**
     * Both show() and back() reset it to NONE, so an overlay never outlives a change of view.
     */
    int overlay;
    String overlayTitle, overlayText;
    /**
     * Wrapped once in setOverlay, so paintBox only paints the lines.
     */
    TextBlock overlayLines;
    /**
     * The object whose wait the progress box's cancel stops; see cancelProgress.
     */
    Object overlayOwner;
    /**
     * Rebuilt by each openMenu from the view's enabled, non-Back buttons; menuIndex is the
     * highlighted entry.
     */
    Vector menu;
    /**
     * A nonzero indicator draws a green dot in the title bar; busy takes precedence and draws it
     * orange.
     */
    int menuIndex, indicator;
    boolean busy;
    /** True while a button chosen from the options menu acts: going back then only closes the menu. */
    boolean choosing;

    /**
     * The labels are read from Strings once, when the host is built.
     */
    final Command backCommand = new Command(Strings.getInstance().get("cmd_0"), Command.BACK, 1);
    final Command optionsCommand = new Command(Strings.getInstance().get("cmd_options"), Command.SCREEN, 1);
    final Command okCommand = new Command(Strings.getInstance().get("cmd_ok"), Command.OK, 1);
    final Command cancelCommand = new Command(Strings.getInstance().get("cmd_5"), Command.CANCEL, 1);
    /** The left soft key of the view shown: Back, or labelled with the view's own Back button. */
    Command viewBack = backCommand;
    /**
     * Non-null only while a TextBox edit is open; commandAction uses it to tell the editor's
     * commands from the canvas's.
     */
    private TextBox editor;
    private ChoiceWidget edited;

    protected AppHost(Status midlet) {
        this.midlet = midlet;
        lcd = Display.getDisplay(midlet);
        setCommandListener(this);
    }

    /**
     * Reads a descriptor or manifest attribute through MIDlet.getAppProperty; the result is null
     * when the attribute is absent.
     */
    public String getProperty(String key) {
        return midlet.getAppProperty(key);
    }

    /**
     * The title font's line height plus 3 pixels; a 14-pixel line gives a 17-pixel bar.
     */
    int titleHeight() {
        return AppConfig.titleLayout.lineHeight + 3;
    }

    int barHeight() {
        return 0;
    }

    // --- views ---

    /** Shows a view; the one shown before is kept to go back to, unless the view is in the history. */
    public void show(Screen s) {
        if (s == null) return;
        // Showing the view already current skips onHide and leaves the history as it is.
        if (s != current && current != null) {
            current.onHide();
            // If s is already in the history, everything from s onward is dropped. With history
            // [A,B,C] and current D, show(B) leaves [A], so back from B goes to A.
            int at = history.indexOf(s);
            if (at >= 0) history.setSize(at);
            else history.addElement(current);
        }
        overlay = NONE;
        // start runs on every show, even when the view is already current.
        s.start();
        current = s;
        updateCommands();
        // Brings the canvas back after a TextBox or an Alert took the display.
        if (lcd.getCurrent() != this) lcd.setCurrent(this);
        repaint();
    }

    /** Goes back to the view shown before. */
    public void back() {
        // With an empty history the first view is never left by back.
        if (history.isEmpty()) return;
        Screen prev = (Screen) history.lastElement();
        history.removeElementAt(history.size() - 1);
        current.onHide();
        overlay = NONE;
        // Unlike show, back also calls onResume, which BaseForm passes on to onReturn.
        prev.start();
        prev.onResume();
        current = prev;
        updateCommands();
        if (lcd.getCurrent() != this) lcd.setCurrent(this);
        repaint();
    }

    /**
     * Each step pops one view; steps taken after the history runs out do nothing.
     */
    public void navigate(int depth) {
        for (int i = 0; i < depth; i++) back();
    }

    public void navigate(Screen s) { show(s); }
    public void showScreen(Screen s) { show(s); }
    /**
     * show ignores a null from createScreen, so an unknown code leaves the current view in place.
     */
    public void showScreen(int code, FormScreen model) { show(createScreen(code, model)); }
    public void openScreen(int code, FormScreen model) { showScreen(code, model); }
    public void openSubScreen(int code, FormScreen model) { showScreen(code, model); }
    public void openScreen(int code) { showScreen(code, null); }

    /** Opens help topic topicId with its flags. */
    public abstract void navigate(int topicId, int flags);

    public void open(int topicId, int flags) { navigate(topicId, flags); }

    public abstract Screen createScreen(int code, FormScreen model);

    /**
     * Runs start on the current view again without touching the history.
     */
    public void refreshScreen() {
        if (current != null) current.start();
        repaint();
    }

    public void close() {
        midlet.exit();
    }

    // --- messages, progress, menu ---

    public void showMessage(String title, String text, int type) {
        // The type is not used; any overlay already shown, a progress box included, is replaced.
        setOverlay(MESSAGE, title, text, null);
    }

    private void setOverlay(int type, String title, String text, Object owner) {
        overlayTitle = title;
        overlayText = text;
        // The box spans x 6 to w-6 and its text starts at x 12, so wrapping to width minus 24
        // keeps a 12-pixel margin on each side.
        overlayLines = Convert.wrap(text, AppConfig.bodyFont, 8, getWidth() - 24);
        overlayOwner = owner;
        overlay = type;
        updateCommands();
        repaint();
    }

    public void alert(String title, String text, int type) { showMessage(title, text, type); }
    public void showNotice(int type, String text) { showMessage(null, text, type); }
    public void showError(int textId) { showMessage(null, Strings.get(textId), 4); }
    /**
     * Both the owner and the timeout are ignored; the text shows as a plain message.
     */
    public void showDialog(Object owner, String text, int type, int timeout) { showMessage(null, text, type); }

    /** Shows a progress box; its cancel reaches the owner. */
    public void showProgress(Object owner, String text) {
        setOverlay(PROGRESS, null, text, owner);
    }

    public void showDialog(Object owner, String text) { showProgress(owner, text); }
    public void showWithTitle(Object owner, String text) { showProgress(owner, text); }

    public void closeProgress(boolean cancelled) {
        // Only a progress box is closed, so a message shown meanwhile stays up.
        if (overlay == PROGRESS) clearOverlay(cancelled);
    }

    public void clearOverlay(boolean cancelled) {
        overlay = NONE;
        updateCommands();
        repaint();
    }

    public void dismiss() { clearOverlay(false); }

    public void setBusy(boolean busy) {
        // Setting busy only changes the dot's colour; clearing it also closes a progress box.
        this.busy = busy;
        if (!busy) closeProgress(false);
    }

    public void setLoading(boolean loading) {
        if (!loading) closeProgress(false);
    }

    public void setIndicator(int code) {
        indicator = code;
        repaint();
    }

    /** The progress box's cancel: stops what its owner waits for. */
    void cancelProgress(Object owner) {
        // The box is cleared first. The owner is then matched in order and the first match wins,
        // so the FormScreen case gets only owners not matched above. AddressController, which
        // passes itself to showProgress, reaches its own cancel() this way.
        clearOverlay(true);
        if (owner instanceof ResourceUpdateTask) ((ResourceUpdateTask) owner).cancelDownload(false);
        else if (owner instanceof PoiScreen) ((PoiScreen) owner).cancelSearch(true);
        else if (owner instanceof RouteController) ((RouteController) owner).cancelRoute(true);
        else if (owner instanceof PlaceDetailScreen) ((GameContext) this).navigator.cancelRequest();
        else if (owner instanceof FormScreen) ((FormScreen) owner).cancel();
    }

    void openMenu() {
        menu = new Vector();
        // Back buttons stay on the left soft key, and disabled buttons are left out of the menu.
        for (int i = 0; i < current.buttons.size(); i++) {
            ButtonItem b = (ButtonItem) current.buttons.elementAt(i);
            if (b.command != Screen.BACK && b.enabled) menu.addElement(b);
        }
        // With nothing to offer, the overlay is left unchanged and no menu opens.
        if (menu.isEmpty()) return;
        menuIndex = 0;
        overlay = MENU;
        updateCommands();
        repaint();
    }

    void updateCommands() {
        // Every command the host may have added is removed first, the view's labelled Back
        // included, so no stale command stays behind.
        removeCommand(backCommand);
        removeCommand(optionsCommand);
        removeCommand(okCommand);
        removeCommand(cancelCommand);
        removeCommand(viewBack);
        if (overlay == MESSAGE) {
            addCommand(okCommand);
        } else if (overlay == PROGRESS) {
            addCommand(cancelCommand);
        } else if (overlay == MENU) {
            addCommand(backCommand);
            addCommand(okCommand);
        } else if (current != null) {
            // The view's own Back button supplies the label of the left soft key; without one, the
            // generic Back command is used.
            ButtonItem b = current.commandButton(Screen.BACK);
            viewBack = b == null ? backCommand : new Command(b.label, Command.BACK, 1);
            // A BaseForm without a Back button gets no left soft key; any other view always gets
            // one.
            if (b != null || !(current instanceof BaseForm)) addCommand(viewBack);
            // Options is added once if any non-Back button exists, whether enabled or not;
            // openMenu then filters, and may open nothing.
            for (int i = 0; i < current.buttons.size(); i++) {
                if (((ButtonItem) current.buttons.elementAt(i)).command != Screen.BACK) {
                    addCommand(optionsCommand);
                    break;
                }
            }
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (d == editor) {
            // OK copies the edited text into the widget and Cancel discards it; both return to the
            // canvas.
            if (c == okCommand) edited.setText(editor.getString());
            editor = null;
            lcd.setCurrent(this);
            repaint();
            return;
        }
        if (overlay == MENU) {
            // Any command closes the menu, but only OK runs the highlighted button.
            overlay = NONE;
            updateCommands();
            if (c == okCommand) {
                ButtonItem b = (ButtonItem) menu.elementAt(menuIndex);
                // Set only for buttons with a negative command; while it is set, BaseForm.goBack
                // skips host.back().
                choosing = b.command < 0;
                current.choose(b);
                choosing = false;
            }
        } else if (overlay == PROGRESS) {
            // Any command while the progress box is shown acts as its cancel.
            cancelProgress(overlayOwner);
        } else if (overlay == MESSAGE) {
            clearOverlay(false);
        } else if (c == optionsCommand) {
            openMenu();
        } else if (c == backCommand || c == viewBack) {
            current.runCommand(Screen.BACK);
        }
        repaint();
    }

    /** Edits a text field's text in a TextBox. */
    void editText(ChoiceWidget w) {
        edited = w;
        // The initial text must fit in 64 characters, since the TextBox constructor rejects a
        // longer one; a null label gives an empty title.
        editor = new TextBox(w.label == null ? "" : w.label, w.text, 64, TextField.ANY);
        editor.addCommand(okCommand);
        editor.addCommand(cancelCommand);
        editor.setCommandListener(this);
        lcd.setCurrent(editor);
    }

    protected void keyPressed(int key) {
        int action = getGameAction(key);
        if (overlay == MENU) {
            // The index wraps around: with 3 entries, UP from 0 gives (0+3-1)%3 = 2.
            if (action == UP) menuIndex = (menuIndex + menu.size() - 1) % menu.size();
            else if (action == DOWN) menuIndex = (menuIndex + 1) % menu.size();
            else if (action == FIRE) commandAction(okCommand, this);
        } else if (overlay == MESSAGE) {
            if (action == FIRE) clearOverlay(false);
        } else if (overlay == NONE && current != null) {
            current.keyPressed(key);
        }
        repaint();
    }

    // --- painting ---

    /** One paint at a time: the views keep the Graphics they paint with. */
    protected synchronized void paint(Graphics g) {
        int w = getWidth(), h = getHeight(), th = titleHeight();
        // Resets the clip, because the previous paint may have narrowed it.
        g.setClip(0, 0, w, h);
        g.setColor(Config.menuBarDefaultColor);
        g.fillRect(0, 0, w, th);
        g.setColor(0x506070);
        g.drawLine(0, th - 1, w, th - 1);
        // With no view yet, only the empty title bar is drawn.
        if (current == null) return;
        String title = current.title != null && current.title.length() > 0 ? current.title : AppConfig.appName;
        AppConfig.titleLayout.drawString(title, g, w >> 1, 1, Graphics.TOP | Graphics.HCENTER);
        // A 6-pixel dot at the right end of the title bar.
        if (busy || indicator != 0) {
            g.setColor(busy ? 0xE08000 : 0x20A040);
            g.fillArc(w - 9, 3, 6, 6, 0, 360);
        }
        // The view paints with its own y 0 directly under the bar and is clipped there.
        // Translating back restores the origin before the overlay is drawn.
        g.translate(0, th);
        g.clipRect(0, 0, w, h - th);
        current.paintScreen(g);
        g.translate(0, -th);
        g.setClip(0, 0, w, h);
        if (overlay == MENU) paintMenu(g, w, h);
        else if (overlay != NONE) paintBox(g, w, h);
    }

    private void paintBox(Graphics g, int w, int h) {
        Layout font = AppConfig.bodyFont;
        TextBlock block = overlayLines;
        int lines = block.lineCount + (overlayTitle != null ? 1 : 0);
        // Six pixels of padding above and below. Three text lines plus a title at a 12-pixel line
        // give 4*12+12 = 60, and on a 200-pixel canvas y = 70.
        int bh = lines * font.lineHeight + 12;
        int y = (h - bh) >> 1;
        g.setColor(overlay == PROGRESS ? 0xF0F0D0 : 0xFFFFFF);
        g.fillRect(6, y, w - 12, bh);
        g.setColor(0x404040);
        // drawRect covers width+1 by height+1 pixels, so 1 is taken off to match the filled area.
        g.drawRect(6, y, w - 13, bh - 1);
        y += 6;
        if (overlayTitle != null) {
            AppConfig.menuFont.drawString(overlayTitle, g, 12, y, Graphics.TOP | Graphics.LEFT);
            y += font.lineHeight;
        }
        while (block.paint(g, font, 12, y, Graphics.TOP | Graphics.LEFT) >= 0) y += font.lineHeight;
    }

    private void paintMenu(Graphics g, int w, int h) {
        Layout font = AppConfig.menuFont;
        int lh = font.lineHeight + 2;
        int mh = menu.size() * lh + 4;
        // The menu sits on the bottom edge and spans the right three quarters of the width. Three
        // entries with a 14-pixel row make mh 46, so on a 200-pixel canvas it starts at y 154.
        int y = h - mh;
        g.setColor(0xFFFFFF);
        g.fillRect(w / 4, y, w - w / 4, mh);
        g.setColor(0x404040);
        g.drawRect(w / 4, y, w - w / 4 - 1, mh - 1);
        for (int i = 0; i < menu.size(); i++) {
            if (i == menuIndex) {
                g.setColor(0x9CC4F0);
                g.fillRect(w / 4 + 1, y + 2 + i * lh, w - w / 4 - 2, lh);
            }
            font.drawString(((ButtonItem) menu.elementAt(i)).label, g, w / 4 + 4, y + 3 + i * lh, Graphics.TOP | Graphics.LEFT);
        }
    }

    // --- the program's parts, kept by GameContext ---

    public abstract void applySettings();
    public abstract void reloadTask(int code);
    public abstract DataStore getDataStore();
    public abstract ImageCache getIconCache();
    public abstract String formatLocation(boolean shortForm, int style);
    public abstract String formatLocation(Location location, boolean shortForm, int style, int lines);
    public abstract Image getIcon();
    public abstract Panel createPanel(int code, FormScreen owner);
    public abstract boolean showPanel(int code);
    public abstract void pushHistory(int levels);
    public abstract void popHistory(int levels);
    public abstract void openSection(int code);
    public abstract void showPoi(Poi poi, String title, Image icon, String label, String note, PoiProvider provider);
}
