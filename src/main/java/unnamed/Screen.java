package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A view the host shows: a title, a content area that scrolls, and its buttons and standard
 * commands, listed in the options menu. Hooks: layoutContent / initialize once, refresh before
 * each show, paintContent / paint for the content, onAction / handleAction for buttons.
 */
public abstract class Screen {

    /** Standard soft-key commands, by code: 0 Back, 5 Cancel, 6 Refresh, 7 Hide, 8 Clear, 9 Edit, 10 Exit, 11 Select. */
    static final int BACK = 0;

    public int screenCode;
    public AppHost host, game, app, display, manager, ui;
    public String title;
    public int width, height;
    public int bgColor = 0xFFFFFF, foreground = 0, textColor = 0;
    protected int contentTop, contentHeight, scrollY;
    boolean laidOut;
    final Vector buttons = new Vector();
    private Graphics gfx;

    protected Screen(int screenCode, AppHost host) {
        this.screenCode = screenCode;
        this.host = game = app = display = manager = ui = host;
        width = host.getWidth();
        height = host.getHeight() - host.titleHeight() - host.barHeight();
    }

    protected Screen(int screenCode, String title) {
        this(screenCode, AppConfig.host);
        this.title = title;
    }

    /** Called by the host each time the screen is shown. */
    void start() {
        if (!laidOut) layoutContent();
        refresh();
    }

    public void layoutContent() {
        laidOut = true;
        initialize();
    }

    public void initialize() { }

    public void refresh() { }

    public void resetLayout() {
        scrollY = 0;
    }

    protected void onHide() { }

    protected void onResume() { }

    protected void setContentTop(int top) {
        contentTop = top;
    }

    protected int getContentHeight() {
        return height;
    }

    /** Paints the content area; g is translated so that 0,0 is its top left corner. */
    void paintScreen(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        paintContent(g);
    }

    protected void paintContent(Graphics g) {
        paint(g);
    }

    protected void paint(Graphics g) { }

    /** Starts painting scrolled content; paintBody or finishPaint end it. */
    protected boolean beginPaint(Graphics g) {
        gfx = g;
        g.translate(0, contentTop - scrollY);
        return true;
    }

    protected boolean paintFrame(Graphics g) { return beginPaint(g); }

    /** Ends painting scrolled content that reached y. */
    protected void paintBody(Graphics g, int y) {
        if (gfx == g) g.translate(0, scrollY - contentTop);
        gfx = null;
        contentHeight = contentTop + y;
    }

    protected void finishPaint(Graphics g, int y) { paintBody(g, y); }

    protected void drawText(char[] text, Layout font, int x, int y) {
        font.drawChars(text, gfx, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws every line of the block and returns the y below it. */
    protected int drawBlock(TextBlock block, Layout font, int x, int y, int lineH) {
        for (int i = 0; i < block.lineCount; i++) {
            font.drawChars(block.lines[i], gfx, x, y, Graphics.TOP | Graphics.LEFT);
            y += lineH;
        }
        return y;
    }

    protected int drawText(TextBlock block, Layout font, int x, int y, int lineH) { return drawBlock(block, font, x, y, lineH); }

    public void addButton(ButtonItem button) {
        buttons.addElement(button);
    }

    /** Adds a standard command once. */
    public void addCommand(int code) {
        if (hasCommand(code)) return;
        ButtonItem b = new ButtonItem(Strings.getInstance().get("cmd_" + code));
        b.command = code;
        buttons.addElement(b);
    }

    boolean hasCommand(int code) {
        return commandButton(code) != null;
    }

    /** The first button that runs the standard command code, or null. */
    ButtonItem commandButton(int code) {
        for (int i = 0; i < buttons.size(); i++) {
            if (((ButtonItem) buttons.elementAt(i)).command == code) return (ButtonItem) buttons.elementAt(i);
        }
        return null;
    }

    /** A button or command chosen from the options menu. */
    void choose(ButtonItem b) {
        if (b.command >= 0) runCommand(b.command);
        else onAction(b);
    }

    public void onAction(ButtonItem b) {
        handleAction(b);
    }

    public void handleAction(ButtonItem b) { }

    void runCommand(int code) {
        switch (code) {
            case BACK: case 5: case 7: host.back(); break;
            case 6: refresh(); host.repaint(); break;
            case 10: host.close(); break;
        }
    }

    /** Keys that the options menu and the back key leave: up and down scroll the content. */
    void keyPressed(int key) {
        int action = host.getGameAction(key);
        int step = AppConfig.bodyFont.lineHeight * 2;
        if (action == Canvas.UP) scrollTo(scrollY - step);
        else if (action == Canvas.DOWN) scrollTo(scrollY + step);
    }

    void scrollTo(int y) {
        if (y > contentHeight - height) y = contentHeight - height;
        scrollY = y < 0 ? 0 : y;
        host.repaint();
    }
}
