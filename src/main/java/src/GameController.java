/*
 * Draws and drives a full-screen main menu canvas with an options sub-menu, banner strips at the
 * top and bottom, and scaled menu artwork. The constructor sizes the canvas, loads the images and
 * centres the list; paint redraws from the state and selection fields, and reloads the artwork
 * when the shared mainFunda width changes. A single selectedIndex spans the top banner, the list
 * rows and the bottom banner. Key presses move and activate that index, and pointer taps are
 * mapped onto it before keyPressed is called with the activation code -5.
 */
package src;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameController extends Canvas
{
    private Font font;
    /**
     * Acts only when the midlet's banner object has its a flag set; it is reached by activating
     * selection index 0.
     */
    public final void showTopAdBanner() {
        if (this.sucker.vservAdBanner.a) {
            this.sucker.vservAdBanner.b();
        }
    }
    private static Image logoImage;
    /**
     * menuState (1) and optionsState (2) are fixed tags; currentState holds one of them and
     * decides which list paint draws and how keyPressed handles activation.
     */
    public int menuState;
    private int optionsState;
    public int currentState;
    private int screenHeight;
    private int screenWidth;
    private Sucker sucker;
    private int menuIndex;
    private int itemCount;
    private int exitIndex;
    private int visibleItemCount;
    /**
     * 0 when the top banner is enabled, otherwise 1, so key navigation skips a disabled banner.
     */
    private int firstVisibleIndex;
    /**
     * Ranges from firstVisibleIndex to lastVisibleIndex: 0 is the top banner, 1 to
     * visibleItemCount are list rows, and backIndex is the bottom banner.
     */
    public int selectedIndex;
    public int playIndex;
    /**
     * visibleItemCount + 1 (4) when the bottom banner is enabled, otherwise visibleItemCount (3).
     */
    private int lastVisibleIndex;
    private int optionsIndex;
    /**
     * Read only in the options state: 0 shows the list, 1 credits, 2 the disclaimer and 3 the
     * intro image; menu activation resets it to 0.
     */
    public int subScreen;
    private CreditsScreen creditsScreen;
    private int menuStartY;
    private int itemPadding;
    private int layoutRows;
    private int unusedB;
    private int unusedC;
    public static Image backgroundImage;
    public static Image backButtonImage;
    public static Image selectionImage;
    private Image[] selectedItemImages;
    private Image[] itemImages;

    /**
     * Passes privacyUrl to the midlet's platformRequest; a ConnectionNotFoundException is only
     * printed, and the menu is left unchanged.
     */
    private void openPlatformUrl() {
        try {
            this.sucker.platformRequest(this.privacyUrl);
        }
        catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void showBottomAdBanner() {
        if (this.sucker.vservAdBanner.a) {
            this.sucker.vservAdBanner.b();
        }
    }

    /**
     * Puts the cursor back on the first list row and recomputes adMargin from the current
     * screenHeight.
     */
    public final void resetSelection() {
        this.selectedIndex = 1;
        this.updateLayoutMetrics();
    }

    /**
     * adMargin is static, so the value set here is shared by every GameController and read by
     * drawAdOverlay and pointerPressed. For example, a 240 px screen gets 35 and a 320 px screen
     * gets 50. The constructor does not call this, so the initial static 50 stays until
     * resetSelection or a width-change repaint runs.
     */
    private void updateLayoutMetrics() {
        if (this.screenHeight <= 240) {
            GameController.adMargin = 35;
        }
        else {
            GameController.adMargin = 50;
        }
    }

    /**
     * Each strip shows Sucker.adImgV when it is non-null and logoImage otherwise. The top image is
     * bottom-anchored at adMargin, so it fills the band above y = adMargin, and the bottom one is
     * top-anchored at screenHeight - adMargin. The thin selectionImage bar marks the strip edge
     * when selectedIndex is 0 or backIndex.
     */
    private void drawAdOverlay(final Graphics g) {
        if (Sucker.adImgV != null) {
            g.drawImage(Sucker.adImgV, 0, GameController.adMargin, Graphics.LEFT | Graphics.BOTTOM);
        }
        else {
            g.drawImage(GameController.logoImage, 0, GameController.adMargin, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (Sucker.adImgV != null) {
            g.drawImage(Sucker.adImgV, 0, this.screenHeight - GameController.adMargin, Graphics.LEFT | Graphics.TOP);
        }
        else {
            g.drawImage(GameController.logoImage, 0, this.screenHeight - GameController.adMargin, Graphics.LEFT | Graphics.TOP);
        }
        if (this.selectedIndex == 0) {
            g.drawImage(GameController.selectionImage, 0, GameController.adMargin, Graphics.LEFT | Graphics.BOTTOM);
        }
        else if (this.selectedIndex == this.backIndex) {
            g.drawImage(GameController.selectionImage, 0, this.screenHeight - GameController.adMargin, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Each image goes through mainFunda.reImage with a target size taken from screenWidth and
     * screenHeight, so those fields must be set first. On 240x320 the list images are 60x40, the
     * back button 50x30 and the selection bar 240x3. Any IOException stops the remaining loads and
     * is only printed.
     */
    private void loadImages() {
        try {
            GameController.backgroundImage = mainFunda.reImage(Image.createImage("/images/menu_bg.png"), this.screenWidth, this.screenHeight);
            GameController.backButtonImage = mainFunda.reImage(Image.createImage("/images/back.png"), (int)(this.screenWidth * 0.2083333333333334), (int)(this.screenHeight * 0.09375));
            GameController.logoImage = mainFunda.reImage(Image.createImage("/images/logo.png"), this.screenWidth, 50);
            GameController.selectionImage = mainFunda.reImage(Image.createImage("/images/selection.png"), this.screenWidth, (int)(this.screenHeight * 0.01));
            for (int i = 0; i < this.itemCount; ++i) {
                this.itemImages[i] = mainFunda.reImage(Image.createImage("/images/mainmenu" + (i + 1) + ".png"), (int)(this.screenWidth * 0.25), (int)(this.screenHeight * 0.125));
            }
            for (int i = 0; i < this.itemCount; ++i) {
                this.selectedItemImages[i] = mainFunda.reImage(Image.createImage("/images/mainmenu" + (i + 1) + "s.png"), (int)(this.screenWidth * 0.25), (int)(this.screenHeight * 0.125));
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the size that sizeChanged wrote, so the next width comparison in paint matches.
     */
    private void updateCanvasDimensions() {
        this.screenWidth = mainFunda.SCREEN_WIDTH;
        this.screenHeight = mainFunda.SCREEN_HEIGHT;
    }

    /**
     * The counts are set before the index fields that derive from visibleItemCount. Full-screen
     * mode is set before getWidth and getHeight, so the size written back to mainFunda covers the
     * whole display.
     */
    public GameController(final Sucker midlet) {
        this.menuState = 1;
        this.optionsState = 2;
        this.currentState = this.menuState;
        this.visibleItemCount = 3;
        this.optionsIndex = 2;
        this.subScreen = 0;
        this.selectedIndex = 1;
        this.itemPadding = 5;
        this.layoutRows = 4;
        this.unusedB = 1;
        this.unusedC = 1;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.itemCount = 6;
        this.selectedItemImages = new Image[this.itemCount];
        this.itemImages = new Image[this.itemCount];
        this.screenHeight = mainFunda.SCREEN_HEIGHT;
        this.screenWidth = mainFunda.SCREEN_WIDTH;
        this.menuIndex = 0;
        // With menuIndex 0 and three visible rows, playIndex is 1, exitIndex 3 and backIndex 4,
        // while optionsIndex stays 2.
        this.playIndex = this.menuIndex + 1;
        this.exitIndex = this.visibleItemCount;
        this.backIndex = this.visibleItemCount + 1;
        this.privacyUrl = "http://www.gamestudio.example/privacy-policy.html";
        this.sucker = midlet;
        this.setFullScreenMode(true);
        mainFunda.SCREEN_WIDTH = this.screenWidth = this.getWidth();
        mainFunda.SCREEN_HEIGHT = this.screenHeight = this.getHeight();
        this.creditsScreen = new CreditsScreen(this);
        this.loadImages();
        this.menuStartX = this.screenWidth / 2;
        // Needs loadImages to have filled selectedItemImages[0]. The block of layoutRows rows with
        // padding gaps is centred vertically; for example, with a 320 px height and 40 px rows,
        // 160 - (160 + 15) / 2 = 73.
        this.menuStartY = this.screenHeight / 2 - (this.selectedItemImages[0].getHeight() * this.layoutRows + this.itemPadding * (this.layoutRows - 1)) / 2;
        // adEnabled is read only here, so changing it later does not move the navigation bounds of
        // an existing controller.
        if (GameController.adEnabled[0]) {
            this.firstVisibleIndex = 0;
        }
        else {
            this.firstVisibleIndex = 1;
        }
        if (GameController.adEnabled[1]) {
            this.lastVisibleIndex = this.visibleItemCount + 1;
        }
        else {
            this.lastVisibleIndex = this.visibleItemCount;
        }
        // Bold font, small below 220 px height and large otherwise.
        if (mainFunda.SCREEN_HEIGHT < 220) {
            this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        else {
            this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        this.subScreen = 0;
    }

    /**
     * Only records the new size; paint detects the width change and rebuilds the images and layout
     * on the next repaint.
     */
    protected final void sizeChanged(final int w, final int h) {
        mainFunda.SCREEN_WIDTH = w;
        mainFunda.SCREEN_HEIGHT = h;
    }

    protected final void paint(final Graphics g) {
        // Only a width mismatch triggers the rebuild, which recomputes adMargin, reloads every
        // image at the new size and recentres the list.
        if (this.screenWidth != mainFunda.SCREEN_WIDTH) {
            this.updateCanvasDimensions();
            this.updateLayoutMetrics();
            this.loadImages();
            this.menuStartX = this.screenWidth / 2;
            this.menuStartY = this.screenHeight / 2 - (this.selectedItemImages[0].getHeight() * this.layoutRows + this.itemPadding * (this.layoutRows - 1)) / 2;
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(GameController.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        this.drawAdOverlay(g);
        if (this.currentState == this.menuState) {
            final int x = this.menuStartX;
            int y = this.menuStartY;
            // Row i is highlighted when selectedIndex is i + 1, so indices 1 to 3 map to images 0
            // to 2; each row steps down by its image height plus itemPadding.
            for (int i = 0; i < this.visibleItemCount; ++i) {
                if (this.selectedIndex == i + 1) {
                    g.drawImage(this.selectedItemImages[i], x, y, Graphics.HCENTER | Graphics.TOP);
                }
                else {
                    g.drawImage(this.itemImages[i], x, y, Graphics.HCENTER | Graphics.TOP);
                }
                g.setFont(this.font);
                g.setColor(25, 25, 25);
                y = y + this.itemPadding + this.selectedItemImages[i].getHeight();
            }
            g.setColor(255, 255, 255);
        }
        if (this.currentState == this.optionsState) {
            if (this.subScreen == 0) {
                // the options entries are the last images of the set
                final int x = this.menuStartX;
                int y = this.menuStartY;
                // With six images and three visible rows, i runs from 3 to 5 and row i is
                // highlighted for selectedIndex i - 2, which reuses the 1 to 3 range of the main
                // menu.
                for (int i = this.itemCount - this.visibleItemCount; i < this.itemCount; ++i) {
                    if (this.selectedIndex == i + 1 - (this.itemCount - this.visibleItemCount)) {
                        g.drawImage(this.selectedItemImages[i], x, y, Graphics.HCENTER | Graphics.TOP);
                    }
                    else {
                        g.drawImage(this.itemImages[i], x, y, Graphics.HCENTER | Graphics.TOP);
                    }
                    g.setFont(this.font);
                    g.setColor(25, 25, 25);
                    y = y + this.itemPadding + this.selectedItemImages[i].getHeight();
                }
            }
            else if (this.subScreen == 1) {
                this.creditsScreen.drawCredits(g);
            }
            else if (this.subScreen == 2) {
                this.creditsScreen.drawDisclaimer(g);
            }
            else if (this.subScreen == 3) {
                g.setColor(255, 255, 255);
                g.drawImage(RacingCanvas.introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            // Drawn again after the subscreen so the banners and the back button sit on top of its
            // content.
            this.drawAdOverlay(g);
            // Right-anchored at screenWidth and raised by its own height, which places it in the
            // bottom-right corner.
            g.drawImage(GameController.backButtonImage, this.screenWidth, this.screenHeight - GameController.backButtonImage.getHeight(), Graphics.RIGHT | Graphics.TOP);
            g.setFont(this.font);
            g.setColor(255, 255, 255);
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the new frame is drawn by the time
     * this returns.
     */
    public final void requestRedraw() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * -2 and -1 step selectedIndex forward and back, -5 activates it, -7 returns to the menu, and
     * KEY_NUM1 opens privacyUrl. Nothing here repaints, so the caller must request a redraw.
     */
    protected final void keyPressed(final int code) {
        switch (code) {
            case -2: {
                // Wraps around the range: with both banners enabled 4 goes to 0, and with both
                // disabled 3 goes to 1.
                if (++this.selectedIndex > this.lastVisibleIndex) {
                    this.selectedIndex = this.firstVisibleIndex;
                }
                return;
            }
            case -1: {
                if (--this.selectedIndex < this.firstVisibleIndex) {
                    this.selectedIndex = this.lastVisibleIndex;
                }
                return;
            }
            case -5: {
                // Clearing subScreen first means that entering options always shows its list;
                // after any menu action selectedIndex goes back to 1.
                if (this.currentState == this.menuState) {
                    this.subScreen = 0;
                    if (this.selectedIndex == 0) {
                        this.showTopAdBanner();
                    }
                    else if (this.selectedIndex == this.playIndex) {
                        this.sucker.startGame();
                    }
                    else if (this.selectedIndex == this.optionsIndex) {
                        this.currentState = this.optionsState;
                    }
                    else if (this.selectedIndex == this.exitIndex) {
                        this.sucker.exitApp();
                    }
                    else if (this.selectedIndex == this.backIndex) {
                        this.showBottomAdBanner();
                    }
                    this.selectedIndex = 1;
                    return;
                }
                // In options, indices 1 to 3 pick subscreens 1 to 3 and keep selectedIndex, so the
                // cursor stays on the chosen row.
                if (this.currentState == this.optionsState) {
                    if (this.selectedIndex == 0) {
                        this.showTopAdBanner();
                        return;
                    }
                    if (this.selectedIndex == this.playIndex) {
                        this.subScreen = 1;
                        return;
                    }
                    if (this.selectedIndex == this.optionsIndex) {
                        this.subScreen = 2;
                        return;
                    }
                    if (this.selectedIndex == this.exitIndex) {
                        this.subScreen = 3;
                        return;
                    }
                    if (this.selectedIndex == this.backIndex) {
                        this.showBottomAdBanner();
                    }
                }
                break;
            }
            case -7: {
                // subScreen is left as it is; the next menu activation clears it.
                this.currentState = this.menuState;
                this.selectedIndex = this.playIndex;
                return;
            }
            case Canvas.KEY_NUM1: {
                this.openPlatformUrl();
                return;
            }
            case -3:
            case -4:
            default:
                break;
        }
    }

    protected final void keyReleased(final int keyCode) {
    }

    /**
     * Taps are tested in order: the top strip, then the bottom strip, then the centred column one
     * list image wide.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (y < GameController.adMargin && GameController.adEnabled[0]) {
            this.selectedIndex = 0;
            this.keyPressed(-5);
        }
        else if (y >= this.screenHeight - GameController.adMargin && GameController.adEnabled[1]) {
            // In the options state a bottom tap only moves the selection. pointerReleased passes
            // the tap on to CreditsScreen.
            this.selectedIndex = this.lastVisibleIndex;
            if (this.currentState == this.menuState) {
                this.keyPressed(-5);
            }
        }
        else if (x > (this.screenWidth - this.selectedItemImages[0].getWidth()) / 2 && x < (this.screenWidth + this.selectedItemImages[0].getWidth()) / 2) {
            // Computes the row from the tap height. For example, with menuStartY 73 and 40 px rows
            // plus 5 padding, y = 130 gives 57 / 45 + 1 = 2, the options row; results outside 1 to
            // 3 are ignored.
            final int tappedIndex = (y - this.menuStartY) / (this.selectedItemImages[0].getHeight() + this.itemPadding) + 1;
            if (tappedIndex > 0 && tappedIndex <= this.visibleItemCount) {
                this.selectedIndex = tappedIndex;
                this.keyPressed(-5);
            }
        }
        else if (y > this.menuStartY + this.itemCount * this.selectedItemImages[0].getHeight()) {
            // height lookups whose results are not used
            ((Sprite)null).getHeight();
            ((Sprite)null).getHeight();
            this.selectedItemImages[0].getHeight();
        }
    }

    /**
     * Only in the options state is the release passed to creditsScreen.handlePointer;
     * pointerPressed has already handled the press.
     */
    protected final void pointerReleased(final int x, final int y) {
        if (this.currentState == this.optionsState) {
            this.creditsScreen.handlePointer(x, y);
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
    }

    /**
     * Horizontal centre used as the HCENTER anchor for every list row.
     */
    private int menuStartX;
    /**
     * Set in the constructor and passed to platformRequest by openPlatformUrl.
     */
    private String privacyUrl;
    /**
     * Static, so it is shared across instances; updateLayoutMetrics overwrites it with 35 or 50.
     */
    public static int adMargin = 50;
    /**
     * Index 0 enables the top strip and index 1 the bottom strip, for both the navigation bounds
     * and tap handling.
     */
    public static boolean[] adEnabled = { true, true };
    /**
     * Equals visibleItemCount + 1; activating it shows the bottom banner.
     */
    private int backIndex;
}
