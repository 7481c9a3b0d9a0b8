package src;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import vserv.VservAdBanner;

/**
 * The MIDlet: builds the screens, switches between them and drives the splash and menu repaints
 * from the app timer.
 */
public final class Sucker extends MIDlet implements MainAppLifecycle
{
    /**
     * Period of the app timer in ms; the splash counts 1000 / AppTimerSpeed * 8 paints.
     */
    public static int AppTimerSpeed = 100;
    public static Image adImgV;
    public VservAdBanner vservAdBanner;
    private Display display;
    private GameCanvas gameCanvas;
    private GameController gameController;
    private RacingCanvas racingCanvas;
    private Timer appTimer;
    private Displayable pausedScreen;
    private boolean constructed;

    protected final void startApp() {
        // startApp runs again after each pause, so only the first call builds the screens; later
        // calls resume.
        if (!this.constructed) {
            this.constructed = true;
            this.constructorMainApp();
            this.startMainApp();
        }
        else {
            this.resumeMainApp();
        }
    }

    protected final void pauseApp() {
        // Kept for resumeMainApp, which puts back whichever screen was showing, the race included.
        this.pausedScreen = this.display.getCurrent();
    }

    protected final void destroyApp(final boolean unconditional) {
        // Still null if the MIDlet is destroyed before its first start.
        if (this.appTimer != null) {
            this.appTimer.cancel();
        }
    }

    /**
     * GameCanvas stores the screen size that the others read, and its first paint draws the
     * background that GameController loads.
     */
    public final void constructorMainApp() {
        this.display = Display.getDisplay(this);
        this.gameCanvas = new GameCanvas(this);
        this.gameController = new GameController(this);
        this.racingCanvas = new RacingCanvas(this);
        this.vservAdBanner = new VservAdBanner(mainFunda.SCREEN_WIDTH);
        Sucker.adImgV = this.vservAdBanner.getAdImage();
    }

    /**
     * Nothing else repaints the splash and the menu, so the app timer does it while they are
     * shown.
     */
    public final void startMainApp() {
        this.display.setCurrent(this.gameCanvas);
        this.appTimer = new Timer();
        this.appTimer.schedule(new TimerTask() {
            public final void run() {
                // Other screens, such as the race, get no repaint from this timer.
                final Displayable current = Sucker.this.display.getCurrent();
                if (current == Sucker.this.gameCanvas) {
                    Sucker.this.gameCanvas.repaint();
                }
                else if (current == Sucker.this.gameController) {
                    Sucker.this.gameController.requestRedraw();
                }
            }
        }, Sucker.AppTimerSpeed, Sucker.AppTimerSpeed);
    }

    public final void resumeMainApp() {
        this.display.setCurrent(this.pausedScreen);
    }

    public final void showMenu() {
        this.gameController.resetSelection();
        this.display.setCurrent(this.gameController);
    }

    public final void startGame() {
        this.display.setCurrent(this.racingCanvas);
        this.racingCanvas.startGame();
    }

    public final void exitApp() {
        // notifyDestroyed does not call destroyApp, so the timer is cancelled here first.
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
