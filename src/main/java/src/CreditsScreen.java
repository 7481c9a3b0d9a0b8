package src;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the credits and disclaimer text pages and routes taps on them; the controller owns which
 * screen is current.
 */
public final class CreditsScreen
{
    
    private GameController controller;
    private int screenHeight;
    private int screenWidth;
    private Font font;
    private int margin;
    
    public CreditsScreen(final GameController controller) {
        this.screenHeight = mainFunda.SCREEN_HEIGHT;
        this.screenWidth = mainFunda.SCREEN_WIDTH;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.margin = 5;
        this.controller = controller;
    }
    
    public final void drawCredits(final Graphics graphics) {

        graphics.setColor(255, 255, 255);
        graphics.setFont(this.font);
        // Each line is centred on screenWidth/2; the first line starts one font height below the
        // header plus margin.
        graphics.drawString("Air Racing", this.screenWidth / 2, GameController.adMargin + this.margin + this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);

        // Later lines step by font height plus one pixel: with a 10-pixel font, header 20 and
        // margin 5, lines two to four start at 47, 58 and 69.
        graphics.drawString("Ver. 1.0", this.screenWidth / 2, GameController.adMargin + this.margin + 2 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Developed By:", this.screenWidth / 2, GameController.adMargin + this.margin + 3 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);

        graphics.drawString("ACME STUDIO", this.screenWidth / 2, GameController.adMargin + this.margin + 4 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
    }
    
    
    public final void drawDisclaimer(final Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.setFont(this.font);
        graphics.drawString("We are making games",    this.screenWidth / 2, GameController.adMargin + this.margin + this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
	graphics.drawString("for entertainment purposes ",   this.screenWidth / 2, GameController.adMargin + this.margin + 2 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
	graphics.drawString("only.We are Not responsible",  this.screenWidth / 2, GameController.adMargin + this.margin + 3 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
	graphics.drawString("for any data within .",  this.screenWidth / 2, GameController.adMargin + this.margin + 4 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
    }
    
    /**
     * One tap can trigger the back action and an ad if the regions overlap.
     */
    public final void handlePointer(final int x, final int y) {
        // back button in the bottom-right corner returns to the menu
        if (x > this.screenWidth - GameController.backButtonImage.getWidth() && y > this.screenHeight - GameController.backButtonImage.getHeight()) {
            // Leaving resets the menu selection and sub-screen so the menu reopens on Play with
            // the options list closed.
            this.controller.currentState = this.controller.menuState;
            this.controller.selectedIndex = this.controller.playIndex;
            this.controller.subScreen = 0;
        }
        // The top banner band opens the ad only while the first banner flag is set; the
        // bottom band uses the second flag.
        if (y < GameController.adMargin && GameController.adEnabled[0]) {
            this.controller.showTopAdBanner();
        }
        if (y >= this.screenHeight - GameController.adMargin && GameController.adEnabled[1]) {
            this.controller.showBottomAdBanner();
        }
    }
}
