/*
 * Shows the start-up sequence: the scaled logo over GameController.backgroundImage for the first
 * half of a fixed frame count, then the splash page, then midlet.showMenu. sizeChanged writes the
 * canvas size into mainFunda's shared SCREEN_WIDTH and SCREEN_HEIGHT and rescales both images.
 * frameCount advances once per paint, so timing follows how often the canvas is repainted.
 */
package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas
{
    
    private Sucker midlet;
    private int screenHeight;
    private int screenWidth;
    private Image splashImage;
    private Image logoImage;
    private int frameDelay;
    private int frameCount;

    
    protected final void sizeChanged(final int width, final int height) {
        this.screenWidth = mainFunda.SCREEN_WIDTH = this.getWidth();
        this.screenHeight = mainFunda.SCREEN_HEIGHT = this.getHeight();
        try {
            this.splashImage = mainFunda.reImage(Image.createImage("/images/splash_page.png"), this.screenWidth, this.screenHeight);
            // The logo is three quarters of the screen wide and 50 pixels high; a failed load
            // skips the remaining assignments.
            this.logoImage = mainFunda.reImage(Image.createImage("/images/logo.png"), this.screenWidth - this.screenWidth / 4, 50);
        }
        catch (Exception ex) { }
    }
    
    public GameCanvas(final Sucker midlet) {
        this.screenHeight = mainFunda.SCREEN_HEIGHT;
        this.screenWidth = mainFunda.SCREEN_WIDTH;
        this.frameDelay = 8;
        this.frameCount = 0;
        this.midlet = midlet;
        this.setFullScreenMode(true);
        // Called directly so the images and shared size exist before the first paint.
        this.sizeChanged(this.getWidth(), this.getHeight());
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      
        // logo for the first half of the splash time, then the splash page
        if (frameCount < 1000 / Sucker.AppTimerSpeed * frameDelay / 2)
        {
            graphics.setColor(25,25,25);
            graphics.drawImage(GameController.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
         graphics.drawImage(this.splashImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        
        
        // With AppTimerSpeed 50 and frameDelay 8 the limit is 1000/50*8 = 160 frames and the logo
        // phase 80. At the limit the count stops, so each later paint calls showMenu.
        if (this.frameCount < 1000 / Sucker.AppTimerSpeed * this.frameDelay)
        {
            ++this.frameCount;
            return;
        }
        this.midlet.showMenu();
    }
}
