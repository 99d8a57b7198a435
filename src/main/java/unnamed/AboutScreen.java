/*
 * Shows an about page: build and device identifier lines, then an optional wrapped text block,
 * then a centred image. layoutContent must run before paintContent, because it formats each
 * identifier into a char array once and loads the image. paintContent stacks those lines down from
 * y=6, one lineH apart, and skips any line whose source value is unset. The final y is passed to
 * paintBody.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Screen {

    private char[] versionText, buildText, resourceText, rmsIdText, imsiText, imeiText, pinText;
    private TextBlock textBlock;
    private Image aboutImage;

    public AboutScreen(int screenCode) {
        super(screenCode, AppConfig.host);
    }

    public final void layoutContent() {
        super.layoutContent();
        // Text wraps to the screen width less 30 pixels of margin.
        int textW = width - 18 - 12;
        bgColor = 0xffffff;

        versionText = Convert.toChars(
                Strings.format(270, "<version_num>", Globals.version));
        buildText = Convert.toChars(
                Strings.format(271, "<build_num>", Globals.build));
        resourceText = Convert.toChars(
                Strings.format(272, "<resource_num>", Globals.resource));
        rmsIdText = Convert.toChars(
                Strings.format(273, "<rms_id_num>", String.valueOf(Globals.rmsId)));
        // Each optional line is formatted only when its Config flag is set. paintContent checks
        // the same flags, so it never draws an array that was left null here.
        if (Config.hasImsi) {
            imsiText = Convert.toChars(
                    Strings.format(274, "<imsi_num>", String.valueOf(Globals.imsi)));
        }
        if (Config.hasPin) {
            pinText = Convert.toChars(
                    Strings.format(276, "<pin>", Globals.pin));
        }
        if (Config.hasImei) {
            imeiText = Convert.toChars(
                    Strings.format(225, "<imei_num>", Globals.imei));
        }

        // The image is loaded whether or not the text block below is built.
        aboutImage = ImageLoader.load("/i/about_screen.png");

        if (Config.showAboutImage) {
            // A value stored under AppConfig key 7 overrides the built-in string 277. The block is
            // built only when Config.showAboutImage is set; otherwise textBlock stays null and
            // paintContent skips it.
            if (AppConfig.has((short) 7)) {
                textBlock = Convert.wrap(AppConfig.get((short) 7),
                        AppConfig.bodyFont, 20, textW);
            } else {
                textBlock = Convert.wrap(277, AppConfig.bodyFont,
                        20, textW);
            }
        }

        setContentTop(6);
    }

    protected final void paintContent(Graphics g) {
        int y = 6;
        if (super.beginPaint(g)) {
            Layout font = AppConfig.bodyFont;
            // Rows are one pixel tighter than the font's line height.
            int lineH = font.lineHeight - 1;
            int cx = 6;

            g.setColor(foreground);
            drawText(versionText, font, cx, y); y += lineH;
            drawText(buildText, font, cx, y); y += lineH;
            drawText(resourceText, font, cx, y); y += lineH;
            drawText(rmsIdText, font, cx, y); y += lineH;

            if (Globals.imsi != -1 && Config.hasImsi) {
                drawText(imsiText, font, cx, y); y += lineH;
            }
            if (Globals.imei != null && Globals.imei.trim().length() > 0 && Config.hasImei) {
                drawText(imeiText, font, cx, y); y += lineH;
            }
            if (Globals.pin != null && Globals.pin.length() > 0 && Config.hasPin) {
                drawText(pinText, font, cx, y); y += lineH;
            }
            // The mdn line is formatted on every paint instead of in layoutContent, so it always
            // reflects the current Globals.mdn.
            if (Globals.mdn != null && Globals.mdn.length() > 0) {
                char[] mdnText = Convert.toChars(Strings.format(275, "<mdn_num>", Globals.mdn));
                drawText(mdnText, font, cx, y); y += lineH;
            }

            if (textBlock != null) y = drawBlock(textBlock, font, cx, y, lineH);

            if (aboutImage != null) {
                int imageX = (width - 18 - aboutImage.getWidth()) / 2;
                int imgH = aboutImage.getHeight();
                int gap = 0;
                // centre the image vertically in the space left below the text
                if (y + 6 + imgH < getContentHeight()) {
                    // With a content height of 200, y of 80 and an image 60 tall, 146 is below
                    // 200, so gap is 27 and the image is drawn at y=107.
                    gap = (getContentHeight() - (y + 6 + imgH)) / 2;
                    y += gap;
                }
                g.drawImage(aboutImage, imageX, y, Graphics.TOP|Graphics.LEFT);
                // Adding the gap again leaves equal space below the image. In the example y
                // becomes 194, then 200 after the trailing 6, which matches the content height.
                y += imgH + gap;
            }
            y += 6;
        }
        // paintBody is called even when beginPaint returns false, and in that case y is still 6.
        super.paintBody(g, y);
    }

    public final void handleAction(ButtonItem s) { }
}
