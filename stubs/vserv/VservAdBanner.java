package vserv;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Vserv ad SDK's banner, which is not rebuilt here. There is no ad network, so it
 * serves one blank ad: a plain-colour image as wide as the screen and 50 px high.
 */
public final class VservAdBanner
{
    /** An ad is there to open. */
    public boolean a;
    private Image adImage;

    public VservAdBanner(final int width) {
        this.adImage = Image.createImage(width, 50);
        final Graphics g = this.adImage.getGraphics();
        g.setColor(0xFFCC00);
        g.fillRect(0, 0, width, 50);
        this.a = true;
    }

    public Image getAdImage() {
        return this.adImage;
    }

    /** The player opens the ad. */
    public void b() {
        System.out.println("Ad opened");
    }
}
