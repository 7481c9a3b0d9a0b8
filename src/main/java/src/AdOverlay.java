/*
 * Shows an ad over the racing canvas, with click and skip buttons each a quarter of the screen
 * wide and an eighth high. loadImages must run before paintOverlay or handlePointer, since both
 * use the button images. Key -7 or a tap on the skip area only sets canvas.mode back to mainMode.
 * Key -6 or any other tap goes through openAdLink, which then also restores mainMode.
 */
package src;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen ad shown between play states; every exit path returns the canvas to mainMode.
 */
public final class AdOverlay
{
    
    private Image clickImage;
    private Image skipImage;
    private int screenHeight;
    private int screenWidth;
    private Sucker midlet;
    private RacingCanvas canvas;
    
    public AdOverlay(final Sucker midlet, final RacingCanvas canvas) {
        this.screenHeight = mainFunda.SCREEN_HEIGHT;
        this.screenWidth = mainFunda.SCREEN_WIDTH;
        this.midlet = midlet;
        this.canvas = canvas;
    }
    
    public final void loadImages() {
        try {
            // On a 240x320 screen each button becomes 60x40; any failure is swallowed, leaving the
            // images unset.
            this.clickImage = mainFunda.reImage(Image.createImage("/images/click.png"),(int)(0.25 * this.screenWidth), (int)(0.125 * this.screenHeight));
            this.skipImage = mainFunda.reImage(Image.createImage("/images/skip.png"), (int)(0.25 * this.screenWidth), (int)(0.125 * this.screenHeight));
        }
        catch (Exception ex) {}
    }
    
    public final void paintOverlay(final Graphics graphics) {
        // Re-read on each paint, so pointer hit-testing uses the size from the latest paint.
        this.screenHeight = mainFunda.SCREEN_HEIGHT;
        this.screenWidth = mainFunda.SCREEN_WIDTH;
        graphics.setColor(0, 0, 0);
        graphics.drawRect(0, 0, this.screenWidth, this.screenHeight);
        if (Sucker.adImgV != null) {
            graphics.drawImage(Sucker.adImgV, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The click and skip buttons sit in the two bottom corners.
        graphics.drawImage(this.clickImage, 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(this.skipImage, this.screenWidth, this.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Only codes -7 and -6 act; every other code is ignored.
     */
    public final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -7: {
                this.skipAd();
                break;
            }
            case -6: {
                this.openAdLink();
                break;
            }
            default:
                break;
        }
    }
    
    
    public final void handlePointer(final int x, final int y) {
        // skip button sits in the bottom-right corner; any other tap opens the ad
        if (x > this.screenWidth - this.skipImage.getWidth() && y > this.screenHeight - this.skipImage.getHeight()) {
            this.skipAd();
            return;
        }
        this.openAdLink();
    }
    
    private void skipAd() {
        this.canvas.mode = this.canvas.mainMode;
    }
    
    private void openAdLink() {
        // The platform request runs only when vservAdBanner.a is false and no ad image is loaded;
        // otherwise b() is called. A failed request is printed, and the mode still resets.
        if (!midlet.vservAdBanner.a && Sucker.adImgV == null) {
            try {
                this.midlet.platformRequest("http://www.acmestudio.example");
            }
            catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        else {
            midlet.vservAdBanner.b();
        }
        this.canvas.mode = this.canvas.mainMode;
    }
}
