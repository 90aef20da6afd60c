/*
 * Runs the duel screen: a timer task ticks about every 83 ms and repaints, and paint redraws only
 * the regions whose static need flags are set into the shared off-screen image, then copies that
 * image to the device. Each round shows a countdown; then the player types the top row of a random
 * 18-digit hand while enemyPick guesses the bottom row on each tick. Every correct digit moves
 * that side's marker 15 px, and a marker passing 135 sets pending, so advanceTurn plays a
 * three-step shot sequence on successive paints. A player hit shrinks the top bar and adds score,
 * and an enemy hit shrinks the bottom bar. Using up the player's shots wins the level, and using
 * up the enemy's shots ends the game, after which paint hands control to the midlet's gameCanvas.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SheriffCanvas extends Canvas {
	/**
	 * Created by the first startGame call only, so later games keep using the task already
	 * scheduled on it.
	 */
	protected Timer gameTimer;
	/**
	 * Tick length in milliseconds; the countdown advances once per 8 ticks (about 0.66 s) and the
	 * enemy guesses once per tick.
	 */
	private int timerPeriod = 83;	/* ~12FPS = 1000 / 12 */

	MainMidlet midlet;

	/**
	 * Set by hideNotify and by opening the pause menu; while true the timer task returns at once,
	 * and only closing the menu or startGame clears it.
	 */
	boolean hidden;

	/**
	 * Set by the countdown's last step and cleared when a shot sequence starts; together with
	 * !roundOpen it lets the timer call enemyPick.
	 */
	boolean turnReady = false;
	boolean winning = false;
	/**
	 * Dirty flags read by paint: each region is drawn only while its flag is set, and the flag is
	 * cleared after, so any code that changes what a region shows must set its flag. They are
	 * static so the static refreshFlags can set them.
	 */
	static boolean needTopBar = true;
	static boolean needBottomBar = true;
	static boolean needCenterPanel = true;
	static boolean needMarkers = true;
	static boolean needLevelText = true;
	static boolean needScorePanel = true;
	static boolean needLevelPanel = true;
	static boolean needSheriffPanel = true;

	/**
	 * Step state of advanceTurn: false/false prepares the gun, true/false starts the hit
	 * animation, and true/true applies the result and resets both.
	 */
	boolean firedShot = false;
	boolean readyShot = false;
	/**
	 * Set by drawMarkers when a marker crosses; while true every paint calls advanceTurn and digit
	 * keys are ignored.
	 */
	boolean pending = false;
	/**
	 * Which side crossed; if both markers cross in the same paint, the enemy wins the turn because
	 * drawMarkers checks it second.
	 */
	boolean playerTurn;

	/**
	 * True during the countdown; blocks digit keys and enemy guesses until countdown step 6.
	 */
	boolean roundOpen = true;
	boolean gameOver = false;
	/**
	 * Set at countdown step 2 and cleared only by startGame, so the "Level n" text appears in the
	 * first countdown of a game only.
	 */
	boolean countdownShown = false;
	/**
	 * Set on a win or a loss; stops drawCountdown from running again.
	 */
	boolean roundDone = false;

	public static DeadSpriteList scene;
	/**
	 * 0 while playing and 1 while the pause menu is shown.
	 */
	public int menuState;
	public int menuIndex;

	static int score;
	static int bottomBarWidth = 80, topBarWidth = 50;
	static int enemyShots = 10, playerShots = 10;
	static int level;
	/**
	 * Timer tick count; it wraps from 1200 back to 25, which keeps it small.
	 */
	static int frameCounter;
	/**
	 * Counts 12-tick steps after a win; nextLevel runs once it exceeds 3.
	 */
	static int pauseFrames;
	/**
	 * Marker x positions in pixels, starting at 3 and moving 15 per correct digit; the ninth match
	 * gives 3 + 9 × 15 = 138, which passes the 135 limit.
	 */
	static int playerMarkerX = 3, enemyMarkerX = 3;

	/**
	 * Shared by drawCountdown, drawResults and drawGameOver; each phase resets it to 0 before
	 * using it as its own step count.
	 */
	static int stepCounter = 0;

	/**
	 * Eighteen digits 0..9: indexes 0..8 are the player's row and 9..17 the enemy's.
	 */
	static int[] hand;
	/**
	 * Index of the next digit to match in each row, [0] player and [1] enemy, kept in 0..8.
	 */
	static int[] cursors;

	String[] menuLabels;	

	static boolean inMenu;

	/**
	 * Copy of hand split into rows, filled only by drawSheriffPanel; matching reads this copy, not
	 * hand.
	 */
	static int[][] slots;

    	/* Sprite */
	static EnemySprite enemySprite;
	static GunSprite gunSprite;
	static HeroHitSprite hitSprite;
	static SmokeSprite smokeSprite;
	/**
	 * The same object as MainMidlet.screenGraphics, so all drawing lands in the off-screen image
	 * that paint copies at its end.
	 */
	static Graphics canvasGraphics;
	
	/*
	 * Game resources
	 */
	static Image enemyPhoto, pauseBoard;
	/**
	 * One generator for the hand digits, random hit positions and enemy guesses.
	 */
	static Random random;

	static String enemyName;

	/**
	 * Allocates the arrays once; sprites and scene are created only by startGame, so startGame
	 * must run before the first paint outside the menu.
	 */
	public SheriffCanvas(MainMidlet midlet) {
		/* Setup
		 */
		this.midlet = midlet;
		
		/* Game menu
		 */		
		menuLabels = new String[] { "New Game", "Main Menu", "Sound Off", "Exit" };

		/* PRNG */
		random = new Random();
		
		/* Level setup */
		hand = new int[18];
		// Row 0 holds the player's digits and row 1 the enemy's.
		slots = new int[2][9];
		cursors = new int[2];		
		cursors[0] = 0; cursors[1] = 0;

		// Cached once, so MainMidlet.screenGraphics must already exist when this canvas is built.
		canvasGraphics = MainMidlet.screenGraphics;
	}

	/**
	 * Draw order matters: the sheriff panel erases the marker area, so markers come after it, and
	 * sprites are painted right after the centre backdrop that covers them.
	 */
	public final void paint(Graphics g) {	
		if (!inMenu) {
			if (needScorePanel) {
				drawScorePanel();
				needScorePanel = false;
			}
			if (needLevelPanel) {
				drawLevelPanel();
				needLevelPanel = false;
			}
			// While hidden with no menu open, the panel is redrawn on every paint.
			if ((needSheriffPanel) || (hidden && menuState == 0)) {
				drawSheriffPanel();
				needSheriffPanel = false;
			}
			// The turn step runs before the bars and the centre panel so the flags it sets are
			// drawn in this same paint.
			if (pending) {
				turnReady = false;
				advanceTurn();
				needCenterPanel = true;
			}
			if (needBottomBar) {
				drawBottomBar();
				needBottomBar = false;
			}
			if (needTopBar) {
				drawTopBar();
				needTopBar = false;
			}
			if (needCenterPanel) {
				drawCenterPanel();
				needCenterPanel = false;
				// Sprites are painted only when the backdrop behind them has just been redrawn.
				scene.paint(canvasGraphics);
			}
			if (needMarkers) {
				drawMarkers();
				needMarkers = false;
			}
			if (gameOver) {
				drawGameOver();
			}
			if (winning) {
				drawResults();
			}
			// The timer sets needLevelText once per 8 ticks, so extra repaints from key presses do
			// not speed up the countdown.
			if (needLevelText) {
				// After a win or loss the flag stays set but no more countdown steps run.
				if (!roundDone) {
					drawCountdown();
					needLevelText = false;
				}
			}
		}
		else {
			/* Game ended, back to the main menu
			 */
			if (midlet.scoreBoard.isHighScore(score)) {
				midlet.showScreen(false, 2, 2);
				midlet.gameCanvas.enterState(4);
				midlet.gameCanvas.addCommand(MainMidlet.submitScoreCommand);
			}
			else {
				midlet.gameCanvas.enterState(1);
				midlet.gameCanvas.addCommand(MainMidlet.menuCommand);
				midlet.gameCanvas.addCommand(MainMidlet.restartCommand);
			}
			midlet.display.setCurrent(midlet.gameCanvas);
			// Saves a fresh-game record: level 1, score 0, and 10 enemy and 10 player shots, the
			// same order startGame restores them in.
			midlet.scoreBoard.saveState(1, 0, 10, 10);
		}

		/* Draw pause menu
		 */
		MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		// The pause overlay is drawn over the finished frame; each arrow is shown through its own
		// 7×7 clip.
		if (menuState == 1) {
			canvasGraphics.drawImage(pauseBoard, (MainMidlet.screenWidth / 2), (MainMidlet.screenHeight / 2) - 3, Graphics.TOP | Graphics.HCENTER);
			canvasGraphics.setClip( (MainMidlet.screenWidth / 2) - 55, (MainMidlet.screenHeight / 2) + 1, 7, 7);
			canvasGraphics.drawImage(MainMidlet.arrowImage, (MainMidlet.screenWidth / 2) - 55, (MainMidlet.screenHeight / 2) + 1, Graphics.TOP | Graphics.LEFT);			
			// This clip starts at centre + 48 while the image is drawn at centre + 41, so columns
			// 7..13 of arrowImage show instead of 0..6.
			canvasGraphics.setClip( ((MainMidlet.screenWidth / 2) + 55) - 7, (MainMidlet.screenHeight / 2) + 1, 7, 7);
			canvasGraphics.drawImage(MainMidlet.arrowImage, (MainMidlet.screenWidth / 2) + 55 - 14, (MainMidlet.screenHeight / 2) + 1, Graphics.TOP | Graphics.LEFT);
			// The label in the middle is the one menuIndex selects.
			BitmapFont.drawText(canvasGraphics, menuLabels[menuIndex], (MainMidlet.screenWidth / 2) - 1, (MainMidlet.screenHeight / 2) - 1, 3, 1);
			BitmapFont.drawText(canvasGraphics, "(Press 5 to enter)", (MainMidlet.screenWidth / 2) - 1, (MainMidlet.screenHeight / 2) + 11, 1, 1);
		}

		/* Draw border
		 */
		canvasGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		canvasGraphics.setColor(0, 0, 0);
		canvasGraphics.drawRect(0, 0, MainMidlet.screenWidth - 1, MainMidlet.screenHeight - 1);
		
		// Copies the finished off-screen frame to the device.
		g.drawImage(MainMidlet.screenImage, 0, 0, 0);
	}

	/**
	 * Steps by stepCounter: 1 shows the level (first round only), 2 to 5 show 3, 2, 1 and DRAW,
	 * and 6 opens play. Step 0 draws nothing, so at one call per 8 ticks play opens about 7 × 8 ×
	 * 83 ms ≈ 4.6 s after a reset. Past 6 the counter keeps rising and draws nothing.
	 */
	public final void drawCountdown() {
		if (((stepCounter == 1) & (!countdownShown))) {
			BitmapFont.drawText(canvasGraphics, "Level " + level, (MainMidlet.screenWidth / 2), 143, 3, 1);
		}
		else if (stepCounter == 2) {
			countdownShown = true;
			BitmapFont.drawText(canvasGraphics, "3", (MainMidlet.screenWidth / 2), 143, 3, 1);
		}
		else if (stepCounter == 3) {
			BitmapFont.drawText(canvasGraphics, "2", (MainMidlet.screenWidth / 2), 143, 3, 1);
		}
		else if (stepCounter == 4) {
			BitmapFont.drawText(canvasGraphics, "1", (MainMidlet.screenWidth / 2), 143, 3, 1);
		}
		else if (stepCounter == 5) {
			BitmapFont.drawText(canvasGraphics, "DRAW !!!", (MainMidlet.screenWidth / 2), 143, 3, 1);
		}
		else if (stepCounter == 6) {
			// Opens play: digit keys are accepted and the timer starts calling enemyPick.
			roundOpen = false;
			turnReady = true;
		}
		stepCounter++;
	}

	/**
	 * Runs on every paint while winning, so stepCounter counts paints and the jingle starts on the
	 * first one only.
	 */
	public final void drawResults() {
		int levelScore = 0;

		stepCounter++;
		BitmapFont.drawText(canvasGraphics, "You Win !!!", (MainMidlet.screenWidth / 2), (MainMidlet.screenHeight / 2) - 15, 3, 1);
		
		if (stepCounter == 1) {
			try {
				MainMidlet.levelCompletedPlayer.restart(1);
			}
			catch (Exception e) { }
		}

		// The shown level score equals that level's player shots × 10 as added by advanceTurn: 10
		// × 10 = 100, 17 × 10 = 170, 25 × 10 = 250.
		if (level == 1 || level == 2) {
			levelScore = 100;
		}
		else if (level == 5) {
			levelScore = 250;
		}
		else {
			levelScore = 170;
		}
		BitmapFont.drawText(canvasGraphics, "Score : " + levelScore, (MainMidlet.screenWidth / 2), (MainMidlet.screenHeight / 2) + 3, 3, 1);
		// A bonus of 30 is the final hit's 10 plus the 20 for a level with no enemy hits;
		// otherwise 10.
		if (enemyShots == 10) {
			BitmapFont.drawText(canvasGraphics, "Bonus : " + 30, (MainMidlet.screenWidth / 2), (MainMidlet.screenHeight / 2) + 15, 3, 1);
		}
		else {
			BitmapFont.drawText(canvasGraphics, "Bonus : " + 10, (MainMidlet.screenWidth / 2), (MainMidlet.screenHeight / 2) + 15, 3, 1);
		}
		BitmapFont.drawText(canvasGraphics, "Total : " + score, (MainMidlet.screenWidth / 2), (MainMidlet.screenHeight / 2) + 27, 3, 1);
	}

	/**
	 * Runs on every paint while gameOver: calls 1..29 show a banner, and the 30th sets inMenu so
	 * the next paint takes the menu branch.
	 */
	public final void drawGameOver() {
		stepCounter++;
		if (stepCounter < 30) {
			if (level <= 5) {
				// The banner is one sixth of titleImage's height. The image is raised by four
				// strips, so the clip shows strip index 4; with a 120 px image the top lands at 65
				// − 80 = −15 and rows 80..99 appear.
				canvasGraphics.setClip( ((MainMidlet.screenWidth / 2) - (MainMidlet.titleImage.getWidth() / 2)) - 5, 65, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
				canvasGraphics.drawImage(MainMidlet.titleImage, (MainMidlet.screenWidth / 2) - 5, 65 - ((MainMidlet.titleImage.getHeight() / 6) * 4), Graphics.TOP | Graphics.HCENTER);
				// Saves level, score and both shot counts on each call so a later resume starts
				// from here.
				midlet.scoreBoard.saveState(level, score, enemyShots, playerShots);
				if (stepCounter == 1) {
					try {
						MainMidlet.gameOverPlayer.restart(1);
					}
					catch (Exception e) { }
				}
			}
			else {
				// Past level 5 the final strip, index 5, is shown higher, at y 50.
				canvasGraphics.setClip( ((MainMidlet.screenWidth / 2) - (MainMidlet.titleImage.getWidth() / 2)) - 5, 50, MainMidlet.titleImage.getWidth(), MainMidlet.titleImage.getHeight() / 6);
				canvasGraphics.drawImage(MainMidlet.titleImage, (MainMidlet.screenWidth / 2) - 5, 50 - ((MainMidlet.titleImage.getHeight() / 6) * 5), Graphics.TOP | Graphics.HCENTER);
				if (stepCounter == 1) {
					try {
						MainMidlet.gameOverPlayer.restart(1);
					}
					catch (Exception e) { }
				}
			}
		}
		else {
			gameOver = false;
			inMenu = true;
		}
	}	

	/**
	 * Restores the backdrop band y 70..160, erasing the old sprite pixels before scene repaints.
	 */
	public final void drawCenterPanel() {
		canvasGraphics.setClip(0, 70, MainMidlet.screenWidth, 91);
		canvasGraphics.drawImage(MainMidlet.background, (MainMidlet.screenWidth / 2), 0, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Fill width is topBarWidth and green is playerShots × colorStep, so a full bar is yellowish
	 * (level 3: 17 × 15 = 255) and turns red as shots are used. The outline stays 50 px wide.
	 */
	public final void drawTopBar() {
		int drawHeight = 10;
		int colorStep;

		canvasGraphics.setClip(0, 60, MainMidlet.screenWidth, drawHeight);
		canvasGraphics.drawImage(MainMidlet.background, (MainMidlet.screenWidth / 2), 0, Graphics.TOP | Graphics.HCENTER);
		if (level == 5) {
			colorStep = 10;
		}
		else if (level == 3 || level == 4) {
			colorStep = 15;
		}
		else {
			colorStep = 25;
		}
		canvasGraphics.setColor(0xff, playerShots * colorStep, 0x00);
		canvasGraphics.fillRect((MainMidlet.screenWidth / 2) - 24, 61, topBarWidth, drawHeight - 2);
		canvasGraphics.setColor(0xf0, 0xf0, 0xf0);
		canvasGraphics.drawRect((MainMidlet.screenWidth / 2) - 25, 61, 50, drawHeight - 2);
	}

	/**
	 * Fill width is bottomBarWidth (80 full, 8 less per enemy hit), and green is enemyShots × 25,
	 * so 10 shots give 250.
	 */
	public final void drawBottomBar() {
		int drawHeight = 15;

		canvasGraphics.setClip(0, MainMidlet.screenHeight - drawHeight, MainMidlet.screenWidth, drawHeight);
		canvasGraphics.drawImage(MainMidlet.background, (MainMidlet.screenWidth / 2), 0, Graphics.TOP | Graphics.HCENTER);
		canvasGraphics.setColor(0xff, enemyShots * 25, 0x00);
		canvasGraphics.fillRect((MainMidlet.screenWidth / 2) - 40, MainMidlet.screenHeight - drawHeight, bottomBarWidth, drawHeight  - 5);
		canvasGraphics.setColor(0xf0, 0xf0, 0xf0);
		canvasGraphics.drawRect((MainMidlet.screenWidth / 2) - 40, MainMidlet.screenHeight - drawHeight, 80, drawHeight - 5);
	}

	/**
	 * Right 35 px column, rows 0..29: the backdrop is restored before the text so old digits
	 * disappear.
	 */
	public final void drawScorePanel() {
		int drawWidth = 35;

		canvasGraphics.setClip(MainMidlet.screenWidth - drawWidth, 0, drawWidth, 30);
		canvasGraphics.drawImage(MainMidlet.background, (MainMidlet.screenWidth / 2), 0, Graphics.TOP | Graphics.HCENTER);
		BitmapFont.drawText(canvasGraphics, "Score ", (MainMidlet.screenWidth - drawWidth), 6, 2, 0);		
		BitmapFont.drawText(canvasGraphics, String.valueOf(score), MainMidlet.screenWidth - (drawWidth - 16), 18, 2, 1);
	}

	/**
	 * The same column, rows 30..59, holding the level number.
	 */
	public final void drawLevelPanel() {
		int drawWidth = 35;

		canvasGraphics.setClip(MainMidlet.screenWidth - drawWidth, 30, drawWidth, 30);
		canvasGraphics.drawImage(MainMidlet.background, (MainMidlet.screenWidth / 2), 0, Graphics.TOP | Graphics.HCENTER);
		BitmapFont.drawText(canvasGraphics, "Level ", (MainMidlet.screenWidth - drawWidth), 30, 2, 0);		
		BitmapFont.drawText(canvasGraphics, String.valueOf(level), MainMidlet.screenWidth - (drawWidth - 16), 42, 2, 1);
	}

	/**
	 * Draws each row's digits 15 px apart from x 9, so marker n at 3 + 15n frames digit n. It is
	 * the only code that copies hand into slots, so a new hand is not matched until this runs.
	 * While the pause menu is open the digits are hidden and slots keep their old values.
	 */
	public final void drawSheriffPanel() {
		int slotWidth = 15;

		// The backdrop drawn next erases the markers, so they are requested again.
		needMarkers = true;		
		canvasGraphics.setClip(0, 0, MainMidlet.screenWidth - 35, 60);
		canvasGraphics.drawImage(MainMidlet.background, (MainMidlet.screenWidth / 2), 0, Graphics.TOP | Graphics.HCENTER);

		/* Panel text */
		BitmapFont.drawText(canvasGraphics, "SHERIFF ", 5, 2, 2, 0);
		BitmapFont.drawText(canvasGraphics, enemyName, 5, 28, 2, 0);
		if (menuState != 1) {
			for (int i = 0; i < 18; i++) {
				if (i < 9) {
					BitmapFont.drawText(canvasGraphics, "" + hand[i], 9 + (i * slotWidth), 15, 2, 0);
					slots[0][i] = hand[i];
				}
				else {
					BitmapFont.drawText(canvasGraphics, "" + hand[i], 9 + ((i % 9) * slotWidth), 41, 2, 0);
					slots[1][i % 9] = hand[i];
				}
			}
		}
	}

	/**
	 * The crossing check happens here, during paint, so a round ends on the next paint after the
	 * ninth match.
	 */
	public final void drawMarkers() {
		// The limit 135 falls between 8 matches (123) and 9 matches (138).
		if (playerMarkerX > 135) {
			playerMarkerX = 3;
			pending = true;
			playerTurn = true;
		}
		if (enemyMarkerX > 135) {
			enemyMarkerX = 3;
			pending = true;
			playerTurn = false;
		}
		/* Draw Markers */
		canvasGraphics.setColor(0x00, 0xff, 0x00);
		canvasGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
		canvasGraphics.drawRect(playerMarkerX, 11, 16, 16);
		canvasGraphics.drawRect(playerMarkerX - 1, 10, 16 + 2, 16 + 2);		

		canvasGraphics.setColor(0xff, 0x00, 0x00);
		canvasGraphics.drawRect(enemyMarkerX, 37, 16, 16);
		canvasGraphics.drawRect(enemyMarkerX - 1, 36, 16 + 2, 16 + 2);								
	}

	/**
	 * Id 0 centres the hit sprite at the player's spot, screenHeight − 108, as startGame does; any
	 * other id picks a random spot.
	 */
	public final void placeSprite(int animationId) {
		int posX = 0;
		int posY = 0;

		int sheriffX = MainMidlet.screenWidth / 2;
		int sheriffY = MainMidlet.screenHeight - 108;

		if (animationId == 0) {
			posX = sheriffX - (hitSprite.frameWidth / 2);
			posY = sheriffY;
			hitSprite.setPosition(posX, posY);
		}
		else {
			// The remainder's magnitude is below n, so abs gives 0..n−1: x in 0..screenWidth−51,
			// and y in 60..screenHeight−51.
			posX = Math.abs(random.nextInt() % (MainMidlet.screenWidth - 50));
			posY = Math.abs(random.nextInt() % (MainMidlet.screenHeight - 50 - 60)) + 60;		

			hitSprite.setPosition(posX, posY);
		}
	}

	/**
	 * Treats the hit sprite as a box 50 px tall from posY and sets the flag of each region whose
	 * edge it crosses: 60 is the top of the top bar, and 70 and 161 are the top and bottom of the
	 * centre band.
	 */
	public final static void refreshFlags() {
		int spriteX = hitSprite.posX;
		int spriteY = hitSprite.posY;
		
		if (spriteX <= 126) {
			if ((spriteY + 50) >= 161) {
				needBottomBar = true;
			}
			if ((((spriteY <= 60) & ((spriteY + 50) >= 60)) | ((spriteY <= 70) & ((spriteY + 50) >= 70)))) {
				needTopBar = true;
			}
			if ((((spriteY <= 70) & ((spriteY + 50) >= 70)) | ((spriteY <= 161) & ((spriteY + 50) >= 161)))) {
				needCenterPanel = true;
				needMarkers = true;
			}
		}
	}

	/**
	 * Called once per paint while pending, so the three steps run on successive paints; each hit
	 * is worth hitValue 10.
	 */
	public final void advanceTurn() {
		int hitValue = 10;

		turnReady = false;

		// Player turn
		if (playerTurn) {
			// Prepare gun
			if (!readyShot) {
				gunSprite.setFrame(0);
				gunSprite.show();
				readyShot = true;
			}
			// Aim and fire gun
			else {
				// Init animations
				if (!firedShot) {
					// A shot is counted when its animation starts, not when it lands.
					playerShots--;
					enemySprite.setFrame(3);
					hitSprite.setFrame(0);
					placeSprite(0);
					hitSprite.show();
					firedShot = true;					
				}
				// Animations completed, update sprites/scores
				else {
					// Step sizes 5, 3 (10 / 3 in integer division) and 2 match the barStep that
					// startGame uses to rebuild the bar on resume.
					if (level == 1 || level == 2) {
						topBarWidth -= (hitValue / 2);
					}
					else if (level == 3 || level == 4){
						topBarWidth -= (hitValue / 3);
					}						
					else {
						topBarWidth -= (hitValue / 5);
					}						

					needCenterPanel = true;
					needTopBar = true;
					needScorePanel = true;					
					score += hitValue;
					readyShot = false;
					firedShot = false;
					pending = false;
					// A new hand and new markers; the needSheriffPanel request below copies the
					// hand into slots.
					resetRound();
					
					/* Check playerShots run-out */
					if (playerShots <= 0) {
						roundDone = true;
						score += hitValue;
						/* Check for hitless bonus */
						if (enemyShots == 10) {
							score += (hitValue * 2);
						}
						winning = true;
						// Resets the shared counter for drawResults.
						stepCounter = 0;
					}
					else {
						roundOpen = true;
						needSheriffPanel = true;
						// Restarts the countdown; countdownShown stays true, so it begins at 3
						// with no level text.
						stepCounter = 0;
					}
				}
			}
		}
		// Enemy turn
		else {
			// Prepare gun
			if (!readyShot) {
				enemySprite.setFrame(2);
				smokeSprite.setFrame(0);
				smokeSprite.show();
				readyShot = true;
			}
			// Aim and fire gun
			else {	
				// Init animations
				if (!firedShot) {
					hitSprite.setFrame(3);
					placeSprite(3);
					hitSprite.show();
					firedShot = true;
				}
				// Animations completed, update sprites/scores
				else {
					needCenterPanel = true;
					needBottomBar = true;
					enemyShots--;
					/* Adjust bottom bar width, based on enemyShots */
					bottomBarWidth -= (hitValue * 0.8);						
					readyShot = false;
					firedShot = false;
					pending = false;
					resetRound();

					/* Check enemyShots run-out */					
					if (enemyShots <= 0) {
						// Loss: drawGameOver takes over from stepCounter 0.
						roundDone = true;
						gameOver = true;
						stepCounter = 0;
					}
					else {
						roundOpen = true;
						needSheriffPanel = true;
						stepCounter = 0;
					}
				}
			}
		}
	}

	/**
	 * If one image fails, the ones after it are not loaded.
	 */
	public final void loadImages() {
		try {
			/* Sprites */
			enemyPhoto = Image.createImage("/enemy-photo-line.png");
			pauseBoard = Image.createImage("/pause-board.png");
			EnemySprite.loadImage();
			GunSprite.loadImage();
			HeroHitSprite.loadImage();
			SmokeSprite.loadImage();
		}
		catch (IOException e) {
			System.err.println("Failed loading images!");
		 	return;
		}
	}

	/**
	 * Does not clear hidden, so the timer stays paused until the pause menu is closed.
	 */
	protected final void showNotify() {
		repaint();
		serviceRepaints();
	}	

	/**
	 * Pauses the timer task; paint then keeps redrawing the sheriff panel.
	 */
	protected final void hideNotify() {
		hidden = true;
		repaint();
		serviceRepaints();
	}
	
	/**
	 * getGameAction may throw for keys with no mapping; action then stays 0.
	 */
	public final void keyPressed(int key) {
		int action = 0;

		try {
			action = getGameAction(key);
		}
		catch (Exception e) { }

		/* Left soft key while hidden: open pause menu */
		if ((key == -6) && (menuState == 0) && (hidden)) {
			// Opening the menu while hidden keeps the timer paused.
			midlet.game.addCommand(MainMidlet.resumeCommand);
			menuState = 1;
			menuIndex = 0;
			hidden = true;
			needBottomBar = true;

			repaint();
			serviceRepaints();
			return;
		}

		/* In menu 
		 */
		if (menuState > 0) {
			// Left, or key 4, wraps from 0 to the last label; in the menu, 4 and 6 navigate
			// instead of playing.
			if (action == Canvas.LEFT || (key == KEY_NUM4)) {
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = menuLabels.length - 1;
				}
			}
			else if (action == Canvas.RIGHT || (key == KEY_NUM6)) {
				menuIndex += 1;
				if (menuIndex > menuLabels.length - 1) {
					menuIndex = 0;
				}
			}
			else if (action == Canvas.FIRE || (key == KEY_NUM5) || (key == -6)) {
				if (menuIndex == 0) {
					midlet.game.removeCommand(MainMidlet.soundCommand);
					midlet.game.removeCommand(MainMidlet.newGameCommand);
					midlet.game.addCommand(MainMidlet.resumeCommand);
					// New Game restarts from level 1 with fresh shots.
					startGame(0);
					menuIndex = 0;
				}
				else if (menuIndex == 1) {
					// Main Menu saves progress first, so it can be resumed later.
					midlet.scoreBoard.saveState(level, score, enemyShots, playerShots);
					midlet.titleCanvas.startIntro();
					midlet.display.setCurrent(midlet.titleCanvas);
					midlet.game.removeCommand(MainMidlet.soundCommand);
					midlet.game.removeCommand(MainMidlet.newGameCommand);
					midlet.titleCanvas.addCommand(MainMidlet.optionsCommand);
				}
				else if (menuIndex == 2) {
					try {
						// The label is chosen from the state before toggling, so turning sound off
						// shows "Sound On". An exception stops the remaining toggles.
						if (MainMidlet.introPlayer.enabled) {
							midlet.titleCanvas.menuItems[3] = "Sound On";
							midlet.titleCanvas.menuItemsWithContinue[4] = "Sound On";
							midlet.game.menuLabels[2] = "Sound On";
						}
						else {
							midlet.titleCanvas.menuItems[3] = "Sound Off";
							midlet.titleCanvas.menuItemsWithContinue[4] = "Sound Off";
							midlet.game.menuLabels[2] = "Sound Off";
						}
						MainMidlet.introPlayer.toggle();
						MainMidlet.gameOverPlayer.toggle();
						MainMidlet.endingPlayer.toggle();
						MainMidlet.hitPlayer.toggle();
						MainMidlet.shotPlayer.toggle();
						MainMidlet.nextLevelPlayer.toggle();
						MainMidlet.levelCompletedPlayer.toggle();
						MainMidlet.drawBeepPlayer.toggle();
						MainMidlet.counterBeepPlayer.toggle();
					}
					catch (Exception e) { }
				}
				else {
					// The last item, Exit, hands control to gameCanvas state 0.
					midlet.gameCanvas.enterState(0);
					midlet.display.setCurrent(midlet.gameCanvas);
				}
			}
			else if ((key == -7) || (key == KEY_POUND)) {
				// Closing clears hidden so ticks resume, and requests the panel so the hidden
				// digits come back.
				menuState = 0;
				menuIndex = 0;
				needSheriffPanel = true;
				hidden = false;
			}
			
			// Any key in the menu redraws the overlay areas.
			needBottomBar = true;
			needCenterPanel = true;
			repaint();
			serviceRepaints();
			return;
		}
		/* Play Mode
		 */
		else if ((!inMenu) && (menuState == 0) && (!roundOpen) && (!winning) && (!gameOver) && (!pending)) {
			// Play keys count only after the countdown and outside a shot sequence or end screen.
			if (key == -6) {
				if (menuState == 0) {
					// Opening the menu here sets hidden, which pauses the timer.
					midlet.game.addCommand(MainMidlet.resumeCommand);
					menuState++;
					hidden = true;
				}
				needBottomBar = true;
				needSheriffPanel = true;				

				repaint();
				serviceRepaints();
			}

			/* 0 */
			else if (key == KEY_NUM0) {
				// A correct digit advances the marker and cursor; a wrong one changes nothing. The
				// ninth match wraps the cursor to 0 as the marker reaches 138.
				if (isMatch(0, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

			/* 1 */
			else if (key == KEY_NUM1) {
				if (isMatch(1, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

			/* 2 */
			else if (key == KEY_NUM2) {
				if (isMatch(2, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

          	/* 3 */
			else if (key == KEY_NUM3) {
				if (isMatch(3, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}
			
			
			/* 4 */
			else if (key == KEY_NUM4) {
				if (isMatch(4, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

			/* 5 */
			else if (key == KEY_NUM5) {
				if (isMatch(5, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

			/* 6 */
			else if (key == KEY_NUM6) {
				if (isMatch(6, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}
			
			/* 7 */
			else if (key == KEY_NUM7) {
				if (isMatch(7, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

		   	/* 8 */
			else if (key == KEY_NUM8) {
				if (isMatch(8, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

		  	/* 9 */
			else if (key == KEY_NUM9) {
				if (isMatch(9, 0, cursors[0])) {
					playerMarkerX += 15;
					cursors[0]++;
					if (cursors[0] >= 9) {
						cursors[0] = 0;
					}
				}
			}

			// Every play-mode key repaints, including misses.
			needBottomBar = true;
			needCenterPanel = true;
			repaint();
			serviceRepaints();
		}
		
	}

	/**
	 * Also sets the panel and marker flags even on a miss, so every player key and every enemy
	 * guess redraws the top panel.
	 */
	public final boolean isMatch(int i, int player, int cursor) {
		needSheriffPanel = true;
		needMarkers = true;
		if (i == slots[player][cursor]) {
			return true;
		}
		return false;
	}

	/**
	 * Mode 0 starts fresh; other modes restore level, score and both shot counts from scoreBoard
	 * and rebuild the bar widths, e.g. level 3 with 12 shots left gives a top bar 12 × 3 = 36 px.
	 */
	public final void startGame(int mode) {
		pauseFrames = 0;
		/* Init game
		 */
		menuState = 0;
		menuIndex =0;
		
		frameCounter = 0;
		hidden = false;
		inMenu = false;
		rollHand();

		/* Level/Score 
		 */
		if (mode == 0) {
			level = 1;
			score = 0;

			enemyShots = 10;
			bottomBarWidth = 80;
			playerShots = 10;
			topBarWidth = 50;
			midlet.scoreBoard.saveState(level, score, enemyShots, playerShots);
		}
		else {
			level = midlet.scoreBoard.level;
			score = midlet.scoreBoard.score;

			enemyShots = midlet.scoreBoard.lives;
			playerShots = midlet.scoreBoard.bullets;			
			// Eight pixels per remaining enemy shot, the same step advanceTurn removes per hit.
			bottomBarWidth = enemyShots * 8;
			
			int barStep = 5;

			if (level == 3 || level == 4) {
				barStep = 3;
			}
			else if (level == 5) {
				barStep = 2;
			}
			topBarWidth = playerShots * barStep;			
		}
		stepCounter = 0;
		roundOpen = true;
		needCenterPanel = true;
		needLevelPanel = true;
		needSheriffPanel = true;
		needMarkers = true;
		needTopBar = true;
		needBottomBar = true;
		needScorePanel = true;
		pending = false;
		readyShot = false;
		firedShot = false;
		winning = false;
		gameOver = false;
		countdownShown = false;
		roundDone = false;

			/* Player/Enemy
			*/
			resetRound();
			
			/* Setup sprites */
			scene = new DeadSpriteList(new Sprite.Origin(MainMidlet.screenWidth, MainMidlet.screenHeight));
			/* Enemy sprites */
			EnemySprite.loadVariantImage();			
			// Sprites and the scene are rebuilt on every call; the enemy sits at y 72, just inside
			// the centre band.
			enemySprite = new EnemySprite(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 6, 20);
			enemySprite.setFrame(0);
			scene.insertSorted(enemySprite);
			enemySprite.setPosition((MainMidlet.screenWidth / 2) - (enemySprite.frameWidth / 2), 72);
			/* Smoke animation */
			smokeSprite = new SmokeSprite(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 2, 30);
			smokeSprite.setFrame(0);
			smokeSprite.hide();
			scene.insertSorted(smokeSprite);
			smokeSprite.setPosition((MainMidlet.screenWidth / 2) - (enemySprite.frameWidth / 2) - 4, 74);
			/* Player sprites */
			gunSprite = new GunSprite(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 2, 40);
			gunSprite.setFrame(0);
			gunSprite.hide();
			scene.insertSorted(gunSprite);
			gunSprite.setPosition((MainMidlet.screenWidth / 2) - (gunSprite.frameWidth / 2), MainMidlet.screenHeight - 51);
			/* Player Hit sprites */
			hitSprite = new HeroHitSprite(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight, 4, 50);
			hitSprite.setFrame(0);
			hitSprite.hide();
			scene.insertSorted(hitSprite);
			hitSprite.setPosition((MainMidlet.screenWidth / 2) - (hitSprite.frameWidth / 2), MainMidlet.screenHeight - 108);
			
			/* Background */
			if (mode != 2) {
				// Mode 2 skips this preload; loadBackground then picks the image by level.
				try {
					MainMidlet.background = Image.createImage("/background01.png");
				}
				catch (Exception e) { }
			}
			loadBackground();

			/* Game timer */
			if (gameTimer == null) {
				// The null check makes a second game reuse the running timer instead of scheduling
				// a second task.
				gameTimer = new Timer();
				gameTimer.schedule(new TimerTask() {
					private final SheriffCanvas canvas = SheriffCanvas.this;

					public final void run() {
						if (canvas.hidden)
							return;
						
						// The wrap keeps the counter small.
						if(++frameCounter == 1200) {
							frameCounter = 25;
						}
						// Every 8th tick outside the menu and game over, this purges dead sprites,
						// redraws the centre and advances the countdown one step.
						if ( (inMenu) || (gameOver) || (frameCounter % 8 != 0) || (frameCounter >= 1200)) { }
						else {
							scene.purgeDead();
							needCenterPanel = true;
							needLevelText = true;
							System.gc();
						}
						// After a win, pauseFrames rises every 12 ticks, and nextLevel runs once
						// it passes 3: about 48 ticks, or 4 s. Only startGame resets pauseFrames.
						if (winning) {
							if (frameCounter % 12 == 0) {
								pauseFrames++;
							}
							if (pauseFrames > 3) {
								canvas.nextLevel();							
								winning = false;
							}
						}
						// One enemy guess per tick while the round is live.
						if ( (!roundOpen) && (turnReady) ) {
							canvas.enemyPick();
						}
						canvas.repaint();
						canvas.serviceRepaints();
					}
				}, 0L, timerPeriod);
			}			
		System.gc();	
	}

	/**
	 * Levels outside 1..5 keep the current image; load failures are ignored.
	 */
	public final void loadBackground() {
		try {
			if (level == 1) {
				MainMidlet.background = Image.createImage("/background01.png");
			}
			else if (level == 2) {
				MainMidlet.background = Image.createImage("/background02.png");		
			}
			else if (level == 3) {
				MainMidlet.background = Image.createImage("/background03.png");						
			}
			else if (level == 4) {
				MainMidlet.background = Image.createImage("/background04.png");						
			}
			else if (level == 5) {
				MainMidlet.background = Image.createImage("/background05.png");						
			}
		}
		catch (Exception e) { }
	}

	public final void rollHand() {
		for (int i = 0; i < 18; i++) {
		  // abs of the remainder gives a digit 0..9.
		  hand[i] = Math.abs(random.nextInt() % 10);
		}		
	}

	/**
	 * The new level's shots are 10 for level 2, 17 for levels 3 and 4, and 25 for level 5; past 5
	 * they are left alone and the final game-over banner runs. Saving enemy shots as 10 means a
	 * resumed level starts with a full bottom bar.
	 */
	public final void nextLevel() {
		needLevelPanel = true;
		level++;
		if (level == 1 || level == 2) {
			playerShots = 10;
		}
		else {
			if (level == 3 || level == 4) {
				playerShots = 17;
			}
			else if (level == 5) {
				playerShots = 25;			
			}
		}
		EnemySprite.loadVariantImage();
		midlet.scoreBoard.saveState(level, score, 10, playerShots);

		// Up to level 5, play pauses on gameCanvas state 32 with continue and menu commands.
		if (level <= 5) {
			midlet.game.removeCommand(MainMidlet.resumeCommand);
			midlet.gameCanvas.addCommand(MainMidlet.menuCommand);
			midlet.gameCanvas.addCommand(MainMidlet.continueCommand);
			midlet.showScreen(true, 1, 2);
			midlet.gameCanvas.enterState(32);
			midlet.display.setCurrent(midlet.gameCanvas);
		}
		else {
			gameOver = true;
			stepCounter = 0;
		}
		
	}

	/**
	 * New digits, both cursors at 0 and both markers back at the start.
	 */
	public final void resetRound() {
		rollHand();
		cursors[0] = 0; cursors[1] = 0;
		playerMarkerX = 3; enemyMarkerX = 3;
	}

	/**
	 * Guesses from a range that holds the target digit, narrowing with level: 10 values at level
	 * 1, 8 at 2, 7 at 3, 5 at 4 and 4 at 5, so each guess hits with chance 1 in that size. At one
	 * guess per tick, level 1 expects 9 × 10 = 90 ticks, about 7.5 s, per round; level 5 expects
	 * 36 ticks, about 3 s.
	 */
	private void enemyPick() {
		int i = 0; 

		/* Level 1 */
		if (level == 1) {
			i = Math.abs(random.nextInt() % 10);
		}
		/* Level 2 */
		else if (level == 2) {
			// The range is split at the target's half, so it always contains the target: 0..7 for
			// 0..4, and 2..9 for 5..9.
			if (slots[1][cursors[1]] < 5) {
				i = Math.abs(random.nextInt() % 8);				
			}
			else {
				i = Math.abs(random.nextInt() % 8) + 2;				
			}
		}
		/* Level 3 */
		else if (level == 3) {
			if (slots[1][cursors[1]] < 5) {
				i = Math.abs(random.nextInt() % 7);				
			}
			else {
				i = Math.abs(random.nextInt() % 7) + 3;				
			}			
		}
		/* Level 4 */
		else if (level == 4) {
			if (slots[1][cursors[1]] < 5) {
				i = Math.abs(random.nextInt() % 5);				
			}
			else {
				i = Math.abs(random.nextInt() % 5) + 5;				
			}			
		}
		/* Level 5 */
		else {
			// Level 5 uses three bands: 0..3, 4..7 and 6..9 for targets 0..3, 4..6 and 7..9.
			if (slots[1][cursors[1]] < 4) {
				i = Math.abs(random.nextInt() % 4);				
			}
			else if (slots[1][cursors[1]] > 3 && slots[1][cursors[1]] < 7) {
				i = Math.abs(random.nextInt() % 4) + 4;				
			}
			else {
				i = Math.abs(random.nextInt() % 4) + 6;				
			}
			
		}

		// The same matching and marker step as the player, on row 1.
		if (isMatch(i, 1, cursors[1])) {
			enemyMarkerX += 15;
			cursors[1]++;
			if (cursors[1] >= 9) {
				cursors[1] = 0;
			}
		}
	}
}
