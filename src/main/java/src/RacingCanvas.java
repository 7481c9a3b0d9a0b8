/*
 * Runs a full-screen vertical-scrolling car game on a MIDP canvas, in which the player steers one
 * car past four enemy cars, picks up fuel and nitro, and climbs levels as the score rises.
 * startGame schedules a single GameTimerTask for this canvas and resets state; the update methods
 * (updateTimers, updateRoad, updateTraffic, updateSpeed, updateEnemyRows) move positions and
 * counters, and redraw forces a synchronous paint. paint draws the road, sprites, HUD and ad
 * banners, and it also runs the collision and level-up checks, so those happen only when a frame
 * is painted. Many flags are static and shared, and loadImages must succeed before resetGame,
 * which reads sprite sizes. mode switches input and drawing between the game and an AdOverlay.
 */
package src;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Most game state lives in instance fields, but phase, the steering flags and the banner flags are
 * static, so they survive between startGame calls until resetGame clears them.
 */
public final class RacingCanvas extends Canvas {
	/**
	 * Cached screen size from mainFunda; paint compares w with mainFunda.SCREEN_WIDTH and reloads
	 * every image when they differ.
	 */
	private int h;
	private int w;
	private Timer gameTimer;
	/**
	 * Base period in milliseconds for the game timer, later halved in startGame.
	 */
	private int tickPeriod;
	private Sucker sucker;
	private AdOverlay adOverlay;
	
	private static int playState = 1;
	private static int introState = 2;
	/**
	 * Starts in the intro, showing the intro image until a fire key press or a tap moves it to
	 * playState.
	 */
	private static int phase = introState;
	/**
	 * Selection indices: 1 is the game itself, and 0 and lastSelection (2) are the top and bottom
	 * ad banner slots.
	 */
	private int baseIndex = 1;
	private int startFuel;
	private int defaultSelection = 1;
	private int lastSelection = baseIndex + 1;
	private int minSelection;
	private int maxSelection;
	/**
	 * Index 0 enables the top banner slot and index 1 the bottom one, which sets the selection
	 * range in updateFlags.
	 */
	private boolean[] menuFlags;
	private int selection;
	public int mainMode = 1;
	private int adMode = 2;
	/**
	 * Either mainMode, where this canvas draws and handles keys, or adMode, where both go to
	 * adOverlay.
	 */
	public int mode = mainMode;

	// images variables
    public static Image introImage;	
	private Image roadImage;
	private Image roadImageTail;
	private Image actorCarImage;
	private Image enemyCarsImage;
	private Image nosImage;
	private Image fuelImage;
	private Image blastImage;
	private Image readyImage;
	private Image fuelFullImage;
	private Image speedUpImage;
	private Image fuelFinishImage;
	private Image collideImage;
	private Image gameOverImage;
	private Image levelUpImage;
	private Image pauseImage;
	private Image resumeImage; 
	
	// sprite variables
	private Sprite actorSprite;
	private Sprite enemySprite;
	private Sprite nosSprite;
	private Sprite fuelSprite;
	private Sprite readySprite;
	private Sprite resumeSprite;
	private int roadOffset;	
	private int enemyCount = 4;
	private int roadSpeed = 5;
	private int actorX = 0;
	private int steerStep = 1;
	private int fuelOffsetX = 0;
	private int fuelY = 0;
	private int extraSpeed = 0;
	private static boolean leftHeld = false;
	private static boolean rightHeld = false;
	private int enemyXs[] = new int[enemyCount];
	private int enemyYs[] = new int[enemyCount];
	private int enemyColumn = 0;
	private boolean nosFalling = false;
	private boolean fuelFalling = false;
	private boolean collided = false;
	private int nosX = 0;
	private int nosY = 0;
	private int collideTimer = 0;
	/**
	 * Fuel is measured in pixels of the fuel bar, so a full tank is one fifth of the width, for
	 * example 48 on a 240-wide screen.
	 */
	private int fuelLevel = getWidth() / 5;
	private int fuelTick = 0;
	private int level = 1;
	private int levelTick = 0;
	private int score = 1;
	private int scoreTick = 0;
	private int introFrame = 0;
	private int introTick = 0;
	private int fuelFullTick = 0;
	private int collideTick = 0;
	private int adTick = 0;
	private int gameOverTick = 0;
	private int levelUpTick = 0;
	/**
	 * Frame of the two-frame resume sprite: 0 while playing, 1 while paused.
	 */
	private int resumeFrame = 0;
	private int pauseToggle = 0;
	
	// flag variables
	public static boolean ready = false;
	private static boolean adFinished = false;
	private static boolean introActive = false;
	private static boolean levelUpActive = false;
	private static boolean fuelFullActive = false;
	private static boolean fuelFinishActive = false;
	private static boolean collideActive = false;
	private static boolean gameOverActive = false;
	public static boolean paused = false;	
	
	/**
	 * adOverlay must exist before loadImages, because loadImages ends by asking it to load its own
	 * images.
	 */
	RacingCanvas(Sucker sucker) {
		h = mainFunda.SCREEN_HEIGHT;
		w = mainFunda.SCREEN_WIDTH;
		// For example, a 320-pixel-high screen gives 5 here, so the timer runs every 2 ms. A
		// screen under 128 pixels high gives a period of 0, which startGame raises to 1 ms.
		tickPeriod = this.getHeight() / 64;
		menuFlags = (new boolean[] {
            true, true
		});
        selection = defaultSelection;
		setFullScreenMode(true);
		this.sucker = sucker;
        adOverlay = new AdOverlay(sucker, this);
		loadImages();
		updateFlags();
	}

	
    /**
     * With both menuFlags set, selection cycles over 0..2; turning a flag off drops that banner
     * slot from the range.
     */
    public final void updateFlags() {
        if(menuFlags[0])
        	minSelection = 0;
        else
        	minSelection = 1;
        if(menuFlags[1])
        	maxSelection = baseIndex + 1;
        else
        	maxSelection = baseIndex;
    }
	
	/**
	 * Only records the new size; paint sees the width change on its next call and rescales the
	 * images.
	 */
	protected final void sizeChanged(int w, int h)
    {
        setFullScreenMode(true);
        mainFunda.SCREEN_WIDTH = w;
        mainFunda.SCREEN_HEIGHT = h;
    }
	
	/**
	 * Car-sized images are scaled to just under one twelfth of the width and 3/32 of the height,
	 * for example 30 pixels high on a 320-high screen; banners are 3/8 of the width wide, so 90 on
	 * a 240-wide screen. A failure in the second try block leaves every later image and sprite
	 * null.
	 */
	private void loadImages() {
		try {
			System.out.println("imgIntro");
			introImage = mainFunda.reImage(Image.createImage("/images/intro.png"), w, h);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		try {
			System.out.println("imgIntro");
			roadImage = mainFunda.reImage(Image.createImage("/images/road.png"), mainFunda.SCREEN_WIDTH, mainFunda.SCREEN_HEIGHT);
			// The same image is drawn twice, one screen apart, so the scrolling road has no gap.
			roadImageTail = roadImage;
			System.out.println("imgActorCar");
			actorCarImage = mainFunda.reImage(Image.createImage("/images/actorCar.png"), (int) ((w) * 0.08333333333333331D), (int) ((h) * 0.09375D));
			System.out.println("imgEnemyCar");
			System.out.println("imgFuel");
			nosImage = mainFunda.reImage(Image.createImage("/images/nos.png"), (int) ((w) * 0.08333333333333331D), (int) ((h) * 0.09375D));
			fuelImage = mainFunda.reImage(Image.createImage("/images/petrolCar.png"), (int) ((w) * 0.08333333333333331D), (int) ((h) * 0.09375D));
			System.out.println("imgBlast");
			blastImage = mainFunda.reImage(Image.createImage("/images/blast.png"), (int) ((w) * 0.08333333333333331D), (int) ((h) * 0.09375D));
			System.out.println("imgReady");
			readyImage = mainFunda.reImage(Image.createImage("/images/starting.png"), (int) ((w) * 0.5D), (int) ((h) * 0.09375D));
			System.out.println("imfFuelFull");
			fuelFullImage = mainFunda.reImage(Image.createImage("/images/fuelFull.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imfFuelFinish");
			fuelFinishImage = mainFunda.reImage(Image.createImage("/images/fuelFinish.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imgBoostUp");
			speedUpImage = mainFunda.reImage(Image.createImage("/images/speedUp.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imgCollide");
			collideImage = mainFunda.reImage(Image.createImage("/images/collide.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imgGameOver");
			gameOverImage = mainFunda.reImage(Image.createImage("/images/gameOver.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imgLevelUp");
			levelUpImage = mainFunda.reImage(Image.createImage("/images/levelUp.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imgPause");
			pauseImage = mainFunda.reImage(Image.createImage("/images/pause.png"), (int) ((w) * 0.375D), (int) ((h) * 0.09375D));
			System.out.println("imgResumeState");
			resumeImage = mainFunda.reImage(Image.createImage("/images/resume.png"), (int) ((w) * 0.25D), (int) ((h) * 0.09375D));
			System.out.println("resumeState");
			// The resume sheet holds two frames side by side and the ready sheet four, matching
			// resumeFrame and introFrame.
			resumeSprite = new Sprite(resumeImage, resumeImage.getWidth()/2, resumeImage.getHeight());
			System.out.println("readySprite");
			readySprite = new Sprite(readyImage, readyImage.getWidth()/4, readyImage.getHeight());
			System.out.println("fuelSprite");
			fuelSprite = new Sprite(fuelImage,fuelImage.getWidth(),fuelImage.getHeight());
			System.out.println("nosSprite");
			nosSprite = new Sprite(nosImage,nosImage.getWidth(),nosImage.getHeight());
			System.out.println("actorCar");
			actorSprite = new Sprite(actorCarImage,actorCarImage.getWidth(),actorCarImage.getHeight());
			System.out.println("enemyCar");
			loadEnemyImages();
			System.out.println("enemyCar11");
			adOverlay.loadImages();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * The sheet is scaled to four car widths so that each of its four frames ends up the same size
	 * as the player car.
	 */
	private void loadEnemyImages() {
		int eWidth = (int) (w * 0.08333333333333331D);
		int eHeight = (int) (h * 0.09375D);
		
		// sheet holds four enemy car frames side by side
		int sheetW = eWidth * 4;
		
		// Any exception here is swallowed and leaves enemySprite null.
		try {
			enemyCarsImage = mainFunda.reImage(Image.createImage("/images/enemyCars.png"), sheetW, eHeight);
		
			enemySprite = new Sprite(
				enemyCarsImage,
				enemyCarsImage.getWidth() / 4,
				enemyCarsImage.getHeight()
			);
		
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only one timer is ever created; later calls just reset state. The tick period is half of
	 * height/64, and at least 1 ms.
	 */
	public final void startGame() {
		phase = introState;
		mode = mainMode;
		paused = false;
		if (gameTimer == null) {
			gameTimer = new Timer();
			gameTimer.schedule(new GameTimerTask(this), Math.max(1, tickPeriod / 2), Math.max(1, tickPeriod / 2));
		}
		// Runs on every call, so restarting from the menu reuses the one running timer with fresh
		// state.
		resetGame();
	}
	
	/**
	 * Needs loadImages to have finished, since it reads actorSprite, enemySprite and actorCarImage
	 * sizes.
	 */
	private void resetGame() {
		collideTimer = 0;
		nosFalling = false;
		collided = false;
		actorX = 4 * actorSprite.getWidth();
		nosX = w / 4;
		nosY = -h;
		leftHeld = false;
	    rightHeld = false;
		int nextEnemyX = 0;
		int nextEnemyY = 0;
		// Enemies are spaced two car widths apart across the road and one screen apart vertically;
		// with h = 320 they start at y = -320, -640, -960 and -1280, so they enter one after
		// another.
		for(int i = 0; i < enemyCount; i++) {
			enemyXs[i] = (w / 8) + nextEnemyX;
			enemyYs[i] = -h + nextEnemyY;
			nextEnemyX += 2 * enemySprite.getWidth();
			nextEnemyY -= h;
		}
		fuelOffsetX = 0;
		// The fuel pickup waits one car height above the top of the screen.
		fuelY = -(h + actorCarImage.getHeight());
		fuelLevel = getWidth() / 5;
		fuelTick = 0;
		fuelFalling = false;
		enemyColumn = 0;
		level = 1;
		roadSpeed = 5;
		levelTick = 0;
		score = 1;
		scoreTick = 0;
		ready = false;
		adFinished = false;
		introActive = false;
		levelUpActive = false;
		fuelFullActive = false;
		fuelFinishActive = false;
		collideActive = false;
		gameOverActive = false;
		introFrame = 0;
		introTick = 0;
		fuelFullTick = 0;
		collideTick = 0;
		adTick = 0;
		gameOverTick = 0;
		levelUpTick = 0;
		resumeFrame = 0;
	}
	
	/**
	 * Each active banner counts ticks and clears itself; the intro advances the ready sprite every
	 * 10 ticks and sets ready at tick 40.
	 */
	final void updateTimers() {
		if (introActive) {
			++introTick;
			if (introTick == 10) {
				introFrame = 1;
			} else if (introTick == 20) {
				introFrame = 2;
			} else if (introTick == 30) {
				introFrame = 3;
			} else if (introTick == 40) {
				introActive = false;
				ready = true;
				introTick = 0;
			}
		}
		if(fuelFullActive){
			++fuelFullTick;
			if(fuelFullTick == 10){
				fuelFullActive = false;
				fuelFullTick = 0;
			}
		}
		if(collideActive){
			++collideTick;
			if(collideTick == 15){
				collideActive = false;
				collideTick = 0;
			}
		}
		// Out of fuel and game over both wait 15 ticks, then set adFinished so paint shows the
		// game-over screen, and switch to adMode only when Sucker.adImgV is non-null.
		if(fuelFinishActive){
			ready = false;
			++adTick;
			if(adTick == 15){
				adTick = 0;
				fuelFinishActive = false;
				if(Sucker.adImgV != null){
					mode = adMode;
				}
				adFinished = true;
			}
		}
		if(gameOverActive){
			ready = false;
			++gameOverTick;
			if(gameOverTick == 15){
				gameOverTick = 0;
				gameOverActive = false;
				if(Sucker.adImgV != null){
					mode = adMode;
				}
				adFinished = true;
			}
		}
		// A level-up switches to adMode after 10 ticks when an ad image exists, but does not set
		// adFinished, so play goes on.
		if(levelUpActive){
			++levelUpTick;
			if(levelUpTick == 10){
				if(Sucker.adImgV != null){
					mode = adMode;
				}
				levelUpActive = false;
				levelUpTick = 0;
			}
		}
	}
	
	/**
	 * roadOffset grows by the current speed and drops to 0 once past h; at speed 5 with h = 320 it
	 * goes 315, 320, 325, then 0.
	 */
	public final void updateRoad() {
		if (roadOffset > h) {
			roadOffset = 0;
		} else {
			roadOffset += roadSpeed + extraSpeed;
		}
			
		// The right limit is 3/4 of the road width minus 3/4 of a car width, and the left limit is
		// 3/4 of a car width.
		if (rightHeld) {
			if (actorX < roadImage.getWidth() * 3 / 4 - actorSprite.getWidth() * 3 / 4) {
				actorX += steerStep;
			}
		}
		if(leftHeld) {
			if(actorX > actorSprite.getWidth() * 3 / 4) {
				actorX -= steerStep;
			}
		}
		// scoreTick counts 0 to 11, so score grows by one every 12 calls.
		if(scoreTick > 10) {
			score += 1;
			scoreTick = 0;
		} else {
			scoreTick += 1;
		}
	}
	
	protected final void paint(Graphics g) {
		// A width change from sizeChanged is handled here by rescaling all images before drawing.
		if (w != mainFunda.SCREEN_WIDTH) {
			w = mainFunda.SCREEN_WIDTH;
			h = mainFunda.SCREEN_HEIGHT;
			loadImages();
		}
        if (mode == mainMode) {
            if (phase == introState) {
    			g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            } else {
            	phase = playState;
            }
            if (phase == playState) {
        		if (!paused) {
        			resumeFrame = 0;
            		g.drawImage(roadImage, 0, roadOffset, Graphics.TOP | Graphics.LEFT);
        			g.drawImage(roadImageTail, 0, (roadOffset-h), Graphics.TOP | Graphics.LEFT);
        			// adFinished separates live play from the game-over screen, which stays until
        			// startGame resets it.
        			if(!adFinished) {
            			if(introActive){
    						readySprite.setFrame(introFrame);
    						readySprite.setPosition((w)/2 - (readySprite.getWidth()/2), (h)/2 - (readySprite.getHeight()/2));
    						readySprite.paint(g);
            			}
        				if(fuelFullActive){
        					g.drawImage(fuelFullImage, (w)/2, (h)/2, (Graphics.VCENTER | Graphics.HCENTER));
        				}
        				if(fuelFinishActive){
        					g.drawImage(fuelFinishImage, (w)/2, (h)/2, (Graphics.VCENTER | Graphics.HCENTER));
        				}
        				if(collideActive){
        					g.drawImage(speedUpImage, (w)/2, (h)/2, (Graphics.VCENTER | Graphics.HCENTER));
        				}
        				if(gameOverActive){
        					g.drawImage(collideImage, (w)/2, (h)/2, (Graphics.VCENTER | Graphics.HCENTER));
        				}
        				if(levelUpActive){
        					g.drawImage(levelUpImage, (w)/2, (h)/2, (Graphics.VCENTER | Graphics.HCENTER));
        				}
    					// The player car is pinned at three quarters of the screen height, and
    					// only its x changes.
    					actorSprite.setFrame(0);
    		    		actorSprite.setPosition(actorX, h * 3 / 4);
    		    		actorSprite.paint(g);
    		    		nosSprite.setFrame(0);
    		    		nosSprite.setPosition(nosX, nosY);
    		    		nosSprite.paint(g);
    					for(int i = 0; i < enemyCount; i++){
    						enemySprite.setFrame(i);
    			    		enemySprite.setPosition(enemyXs[i], enemyYs[i]);
    			    		enemySprite.paint(g);
    			    		// Pixel-level collision with any enemy raises gameOverActive, which
    			    		// updateTimers turns into adFinished 15 ticks later.
    			    		if(actorSprite.collidesWith(enemySprite, true)){
    			    			gameOverActive = true;
    			    		}
    					}
    		    		fuelSprite.setFrame(0);
    		    		fuelSprite.setPosition(fuelSprite.getWidth()+fuelOffsetX, fuelY);
    		    		fuelSprite.paint(g);	
    		    		// Touching the fuel pickup refills the tank to the full one fifth of the
    		    		// width.
    		    		if(actorSprite.collidesWith(fuelSprite, true)){
    		    			fuelFullActive = true;
    		    			fuelLevel = getWidth()/5;
    		    		}
    		    		if(gameOverActive){
    		    			g.drawImage(blastImage, actorX, h * 3 / 4 - blastImage.getWidth()/2, Graphics.TOP | Graphics.LEFT);
    		    		}
    		    		if(actorSprite.collidesWith(nosSprite, true)){
    		    			collided = true;
    		    			collideActive = true;
    		    		}
    		    		// Below a tenth of the width but still positive, the fuel pickup starts to
    		    		// fall; below zero, the out-of-fuel banner starts.
    		    		if((fuelLevel < (getWidth() / 10)) && (fuelLevel > 0)) {
    		    			fuelFalling = true;
    		    		}
    					if(fuelLevel < 0 ){
    						fuelFinishActive = true;
    					}
    		    		// Each level starts at one score, 100 and then twice the one before, so
    		    		// the level never drops back. These fire on every paint while the score
    		    		// stays at that value.
    		    		if(score == 100) {
    	    				levelUpActive = true;
    		    			level = 2;
    		    			roadSpeed = 7;
    		    		}
    					if(score == 200) {
    	    				levelUpActive = true;
    		    			level = 3;
    		    			roadSpeed = 9;
    		    		}
    					if(score == 400) {
    	    				levelUpActive = true;
    		    			level = 4;
    		    			roadSpeed = 11;
    		    		}
    		    		if(score == 800) {
    	    				levelUpActive = true;
    		    			level = 5;
    		    			roadSpeed = 13;
    		    		}
    					if(score == 1600) {
    	    				levelUpActive = true;
    		    			level = 6;
    		    			roadSpeed = 14;
    		    		}
    		    		if(score == 3200) {
    	    				levelUpActive = true;
    		    			level = 7;
    		    			roadSpeed = 16;
    		    		}
    					if(score == 6400) {
    	    				levelUpActive = true;
    		    			level = 8;
    		    			roadSpeed = 18;
    		    		}
    					if(score == 12800) {
    	    				levelUpActive = true;
    		    			level = 9;
    		    			roadSpeed = 20;
    		    		}
    		    		if(score == 25600) {
    	    				levelUpActive = true;
    		    			level = 10;
    		    			roadSpeed = 22;
    		    		}
    					g.setColor(255, 255, 255);
    					g.drawString("FUEL", w, 0 + (h/2) - (h/4) - 8, Graphics.BOTTOM | Graphics.RIGHT);
    					g.setColor(255, 0, 0);
    					// The red fill is fuelLevel wide inside an outline that is a full tank
    					// wide; on a 240-wide screen it starts at x = 190 and the outline is 48
    					// wide.
    					g.fillRect((getWidth()*3/4)+(w)/24, (h/2) - (h/4), fuelLevel, (h/32));
    			    	g.drawRect((getWidth()*3/4)+(w)/24, (h/2) - (h/4), (getWidth()/5), (h/32));
    		    		g.setColor(255, 255, 255);
    		    		// HUD labels and values are right-aligned at the screen edge, spaced by
    		    		// fixed pixel steps of 16 and 32.
    		    		g.drawString("SCORE", w, 0 + (h/2) - (h/8), Graphics.BOTTOM | Graphics.RIGHT);
    		    		g.drawString(score+"", w, 0 + (h/2) + 16 - (h/8), Graphics.BOTTOM | Graphics.RIGHT);
    					g.drawString("LEVEL", w, 0 + (h/2) + 48 - (h/8), Graphics.BOTTOM | Graphics.RIGHT);
    					g.drawString(level+"", w, 0 + (h/2) + 64 - (h/8), Graphics.BOTTOM | Graphics.RIGHT);
    					g.drawString("SPEED", w, 0 + (h/2) + 96 - (h/8), Graphics.BOTTOM | Graphics.RIGHT);
    					g.drawString((roadSpeed + extraSpeed)+"", w, 0 + (h/2) + 112 - (h/8), Graphics.BOTTOM | Graphics.RIGHT);
                	} else {
                		g.drawImage(gameOverImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
    					g.setColor(255, 255, 255);
    					g.drawString("Press Back To Restart", w / 2, (h / 2) + gameOverImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
                	}
        		} else if (!adFinished){
        			resumeFrame = 1;
        			g.drawImage(pauseImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        		}
    			// Banners sit flush above adMargin at the top and below h - adMargin at the
    			// bottom, whether or not the game is paused.
    			if (Sucker.adImgV != null) {
    				g.drawImage(Sucker.adImgV, 0, GameController.adMargin, Graphics.BOTTOM | Graphics.LEFT);
        		}
    			if (Sucker.adImgV != null) {
    				g.drawImage(Sucker.adImgV, 0, h - GameController.adMargin, Graphics.TOP | Graphics.LEFT);
        		}
    			// highlight the selected ad banner
    			if (selection == 0) {
    				g.drawImage(GameController.selectionImage, 0, GameController.adMargin, Graphics.BOTTOM | Graphics.LEFT);
    			} else if (selection == lastSelection) {
    				g.drawImage(GameController.selectionImage, 0, h - GameController.adMargin, Graphics.TOP | Graphics.LEFT);
    			}
    			resumeSprite.setFrame(resumeFrame);
    			resumeSprite.setPosition(0, h - resumeSprite.getHeight());
    			resumeSprite.paint(g);
    			g.drawImage(GameController.backButtonImage, w, h - GameController.backButtonImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
           }
		} else if (mode == adMode) {
        	adOverlay.paintOverlay(g);
        }	
	}
	
	/**
	 * Random.nextInt needs a positive bound, so three quarters of the width must exceed two car
	 * widths.
	 */
	final void updateTraffic() {	
		// Once the pickup leaves the bottom it parks above the screen again and stops falling.
		if(fuelY > h){
			fuelFalling = false;
			fuelY = -(h + actorCarImage.getHeight());
		}
		// While parked, the pickup gets a new random x on every call, so its lane is fixed only
		// when it starts to fall.
		if(!fuelFalling) {
			Random r = new Random();
			fuelOffsetX = r.nextInt(w * 3 / 4 - 2 * actorSprite.getWidth());
		} else {
			fuelY += roadSpeed + extraSpeed;
		}
		
		// Fuel drops by one every w/6 + 2 calls; with w = 240 that is every 42 calls, so a
		// 48-pixel tank runs below zero after 49 drops.
		if(fuelTick > (w / 6)) {
			fuelLevel -= 1;
			fuelTick = 0;
		} else {
			fuelTick += 1;
		}
	}
	
	/**
	 * The nos sprite falls only while nosFalling is set; otherwise it is parked at -h and given
	 * the x of the next enemy column in turn, wrapping to column 0 after enemyCount - 1.
	 */
	public final void updateSpeed() {
		if(nosFalling) {
			nosY += roadSpeed + extraSpeed;
			if(nosY > h){
				nosFalling = false;
			}
		} else {
			nosY = -h;
			if(enemyColumn < (enemyCount - 1)) {
				nosX = enemyXs[enemyColumn++];
			} else {
				nosX = enemyXs[enemyCount - 1];
				enemyColumn = 0;
			}
		}
		// A nitro hit gives a speed boost of 5 for 100 calls, and extraSpeed is added to road,
		// fuel, nitro and enemy movement.
		if(collided) {
			collideTimer += 1;
			extraSpeed = 5;
			if(collideTimer == 100) {
				collideTimer = 0;
				collided = false;
			}
		} else {
			extraSpeed = 0;
		}
	}
	
	/**
	 * When a car passes the bottom edge it wraps to -h on even indices and -2h on odd ones. The
	 * flag alternates between wrapped cars, so only every other wrap of an odd-index car sets
	 * nosFalling and releases the nos sprite.
	 */
	public final void updateEnemyRows() {
		boolean flag = false;
		for(int i = 0; i < enemyCount; i++) {
			// Enemies fall at half the road speed plus the full boost; at roadSpeed 5 that is 2
			// pixels a call.
			enemyYs[i] += (roadSpeed / 2) + extraSpeed;
			if(enemyYs[i] > h) {
				if(!flag) {
					if((i % 2) == 0) {
						enemyYs[i] = -h;
					} else {
						nosFalling = true;
						enemyYs[i] = -2 * h;
					}
					flag = true;
				} else {
					if((i % 2) == 0) {
						enemyYs[i] = -h;
					} else {
						enemyYs[i] = -2 * h;
					}
					flag = false;
				}
			}
		}
	}
		
	/**
	 * serviceRepaints blocks until paint has run, so its collision and level checks finish before
	 * the caller goes on.
	 */
	public final void redraw() {
		repaint();
        serviceRepaints();
   }

	protected final void keyPressed(int keyCode) {
		if(mode == mainMode){
			switch(keyCode)
	        {
	        // The fire key leaves the intro and starts the ready countdown. It then pauses if a
	        // banner slot (0 or lastSelection) is selected, and resumes otherwise.
	        case -5:
	        		if(phase == introState) {
		        		introActive = true;
		        		if (sucker.vservAdBanner.a) {
		        			sucker.vservAdBanner.b();
		        		}
		        		phase = playState;
                    }
            	if(selection == 0) {
            		paused = true;
            		if (sucker.vservAdBanner.a) {
	        			sucker.vservAdBanner.b();
	        		}
            	} else if(selection == lastSelection) {
            		paused = true;
            		if (sucker.vservAdBanner.a) {
	        			sucker.vservAdBanner.b();
	        		}
            	} else {
            		paused = false;
            	}
                break;

	        case -7://right soft key
            	sucker.showMenu();
	            break;  
				
	        // Steering flags stay set until keyReleased or pointerReleased clears them.
	        case -4:
	        		rightHeld = true;
	            break;
			case -3:
	   				leftHeld = true;
	        	break;
			// Selection wraps at both ends, for example from maxSelection 2 back to minSelection
			// 0.
			case -2:
	   			selection++;
				if (selection > maxSelection)
					selection = minSelection;
				break;	
			case -1:
	         	selection--;
	        	if (selection < minSelection)
	        		selection = maxSelection;
	        	break;
			// The left soft key toggles pause, also a pause made by banner selection.
			case -6:
				if(!paused) {
					pauseToggle = 1;
					paused = true;
				} else {
					pauseToggle = 0;
					paused = false;
				}
				break;
	        }
		} else if (mode == adMode) {
			adOverlay.handleKey(keyCode);
		}
	}
	
    /**
     * Steering is cleared here only in mainMode; pointerReleased clears it in any mode.
     */
    protected final void keyReleased(int keyCode)
    {
    	if(mode == mainMode){
	    	switch(keyCode)
	        {
	        case -4:
	        		rightHeld = false;
	           	 	break;
			case -3:
	   				leftHeld = false;
	        		break;
	        }
    	}
    }
    
    /**
     * Same banner check and call that the fire key path makes inline.
     */
    private void showBanner() {
        if (sucker.vservAdBanner.a) {
        	sucker.vservAdBanner.b();
        }
    }
	
	/**
	 * The screen is split into regions: the back button at the bottom right opens the menu, the
	 * left and right halves of the band between the banners steer, the top strip and the bottom
	 * strip between resume and back pause, and the resume area at the bottom left toggles pause.
	 */
	public final void pointerPressed(int x, int y) {
		if(mode == mainMode){
			if (phase == introState) {
	    		introActive = true;
	    		showBanner();
	    		phase = playState;
	        }
			if(phase == playState && x > w - GameController.backButtonImage.getWidth() && y > h - GameController.backButtonImage.getHeight()) {
	    		sucker.showMenu();
	    	}
			if(x > 0 && x < (w/2)-1 && y > GameController.adMargin && y < h - GameController.adMargin) {
				leftHeld = true;
			}
			if(x > (w/2)+1 && x < w && y > GameController.adMargin && y < h - GameController.adMargin) {
				rightHeld = true;
			}
			if(x > resumeImage.getWidth()/2 && x < w - GameController.backButtonImage.getWidth() && y > h - GameController.adMargin) {
				showBanner();
				paused = true;
			}
			if(x > 0 && y < GameController.adMargin) {
				showBanner();
				paused = true;
			}
			if(x > 0 && x < resumeImage.getWidth()/2 && y > h - GameController.adMargin) {
				if(!paused) {
					pauseToggle = 1;
					paused = true;
				} else {
					pauseToggle = 0;
					paused = false;
				}
			}
			// Checked last, so a tap in the middle band always resumes, even one that just set a
			// steering flag, while taps in the top or bottom strips stay paused.
			if(paused) {
				if(x > 0 && y > GameController.adMargin && y < h - GameController.adMargin) {
					paused = false;
					phase = playState;
				}
			}
        }
	}

	/**
	 * Any release stops steering; the overlay receives only releases, not presses.
	 */
	public final void pointerReleased(int x, int y) {
	this.leftHeld = false;
	this.rightHeld = false;
		if (mode == adMode) {
			adOverlay.handlePointer(x, y);
		}
	}
	
	/**
	 * Drags are ignored, so a steering flag set on press holds until release.
	 */
	protected final void pointerDragged(int x, int y) { 
	}
	
	protected final void hideNotify()
    {
		super.hideNotify();
    }
	
}
