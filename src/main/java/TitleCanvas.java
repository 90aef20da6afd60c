/*
 * Title screen that shows a splash with a loading message while run, on its own thread, builds the
 * game canvases, score board and sound players. It then shows the logo with a blinking prompt and
 * a menu that displays one item at a time. phase is 0 while loading and 1 when ready. stage is 0
 * for the prompt, 1 for the menu without Continue and 2 for the menu with it. keyPressed feeds
 * handleKey, which moves through the menu and on select hands the display to the game canvas.
 * Drawing goes to a shared off-screen image that paint copies to the device.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import player.SoundPlayer;

public final class  TitleCanvas
extends Canvas
implements Runnable
{
    int phase;
    int stage = 0;
    int selected = 0;
    /**
     * Starts at 1 and becomes 2 on the first key press in the ready phase; handleKey acts on keys
     * only at 2.
     */
    int inputReady = 1;
    Thread loader;
    MainMidlet midlet;
    String[] menuItems;
    /**
     * Same items with Continue in front, so every later index is one higher than in menuItems.
     */
    String[] menuItemsWithContinue;
    
    public TitleCanvas(final MainMidlet midlet) {
        this.midlet = midlet;
        this.phase = 0;
        this.menuItems = new String[] { "New Game", "Instructions", "High Score", "Sound Off", "Exit" };
        this.menuItemsWithContinue = new String[] { "Continue", "New Game", "Instructions", "High Score", "Sound Off", "Exit" };
    }
    
    /**
     * Reloads the logo and drops the title image before asking for garbage collection, then
     * restarts the intro tune; either failure is ignored.
     */
    public final void startIntro() {
        this.midlet.showScreen(false, 1, 2);
        try {
            MainMidlet.logoImage = Image.createImage("/mainlogo.png");
            MainMidlet.titleImage = null;
            System.gc();
        }
        catch (Exception ignored) {
        }
        try {
            MainMidlet.introPlayer.restart(1);
        }
        catch (Exception ignored) {
        }
    }
    
    public final void paint(final Graphics g) {
        // All drawing goes to MainMidlet.screenGraphics and reaches the display only through the
        // final drawImage of screenImage.
        MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
        if (this.phase == 0) {
            MainMidlet.screenGraphics.setColor(255, 255, 255);
            MainMidlet.screenGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            if (this.midlet.splashImage != null) {
                // Anchor 33 is HCENTER|BOTTOM, so putting the bottom at mid-screen plus half the
                // image height centres the splash vertically.
                MainMidlet.screenGraphics.drawImage(this.midlet.splashImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight / 2 + this.midlet.splashImage.getHeight() / 2, 33);
            }
            BitmapFont.drawText(MainMidlet.screenGraphics, "Loading ...", MainMidlet.screenWidth - 3, MainMidlet.screenHeight - 10, 1, 2);
        }
        else {
            if (MainMidlet.logoImage != null) {
                MainMidlet.screenGraphics.drawImage(MainMidlet.logoImage, MainMidlet.screenWidth / 2, 0, 17);
            }
            if (this.stage == 0) {
                // Ten-tick cycle: the prompt is drawn on ticks 0 to 4 of each ten and hidden on 5
                // to 9.
                final int blink = MainMidlet.tick % 10;
                if (blink < 5) {
                    BitmapFont.drawText(MainMidlet.screenGraphics, "Press Any Key", MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 46, 2, 1);
                }
            }
            else {
                // Stage is re-chosen on every repaint. A score of 0 with 10 or 0 lives counts as
                // nothing to continue and gives the plain menu; anything else adds Continue.
                if ((this.midlet.scoreBoard.score == 0 && this.midlet.scoreBoard.lives == 10) || (this.midlet.scoreBoard.score == 0 && this.midlet.scoreBoard.lives == 0)) {
                    this.stage = 1;
                }
                else {
                    this.stage = 2;
                }
                MainMidlet.screenGraphics.drawImage(MainMidlet.boardImage, MainMidlet.screenWidth / 2, MainMidlet.screenHeight - 66, 17);
                // offset cycles 0, 1, 2 and pushes the two arrows outward by that many pixels.
                // Each arrow is drawn through a 7x7 clip. The left image starts at its clip, which
                // shows its first 7 columns. The right image starts 7 pixels left of its clip,
                // which shows columns 7 to 13.
                final int offset = MainMidlet.tick % 3;
                MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 - 71 - offset, MainMidlet.screenHeight - 44, 7, 7);
                MainMidlet.screenGraphics.drawImage(MainMidlet.arrowImage, MainMidlet.screenWidth / 2 - 71 - offset, MainMidlet.screenHeight - 44, 20);
                MainMidlet.screenGraphics.setClip(MainMidlet.screenWidth / 2 + 71 - 7 + offset, MainMidlet.screenHeight - 44, 7, 7);
                MainMidlet.screenGraphics.drawImage(MainMidlet.arrowImage, MainMidlet.screenWidth / 2 + 71 - 7 - 7 + offset, MainMidlet.screenHeight - 44, 20);
                if (this.stage == 1) {
                    BitmapFont.drawText(MainMidlet.screenGraphics, this.menuItems[this.selected], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 46, 3, 1);
                }
                else if (this.stage == 2) {
                    BitmapFont.drawText(MainMidlet.screenGraphics, this.menuItemsWithContinue[this.selected], MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 46, 3, 1);
                }
                BitmapFont.drawText(MainMidlet.screenGraphics, "(Press 5 to enter)", MainMidlet.screenWidth / 2 - 1, MainMidlet.screenHeight - 35, 1, 1);
            }
        }
        // The clip is reset so the border rectangle is not cut by the right arrow's clip.
        MainMidlet.screenGraphics.setClip(0, 0, MainMidlet.screenWidth, MainMidlet.screenHeight);
        MainMidlet.screenGraphics.setColor(0, 0, 0);
        MainMidlet.screenGraphics.drawRect(0, 0, MainMidlet.screenWidth - 1, MainMidlet.screenHeight - 1);
        g.drawImage(MainMidlet.screenImage, 0, 0, 0);
    }
    
    protected final void keyPressed(final int keyCode) {
        // Keys are ignored while loading. handleKey runs before inputReady becomes 2, so the first
        // key only leaves the prompt and moves nothing, while later keys navigate. Each press also
        // swaps the start command for OK.
        if (this.phase == 1) {
            this.handleKey(keyCode);
            if (this.stage == 0) {
                this.stage = 1;
            }
            this.inputReady = 2;
            this.removeCommand(MainMidlet.startCommand);
            this.addCommand(MainMidlet.okCommand);
            this.setCommandListener(this.midlet);
        }
    }
    
    public final void handleKey(final int keyCode) {
        int action = 0;
        // getGameAction throws IllegalArgumentException for a key code with no meaning. action
        // then stays 0 and only the raw key code checks can match.
        try {
            action = this.getGameAction(keyCode);
        }
        catch (Exception ignored) {
        }
        if (this.inputReady == 2 && this.phase == 1 && this.stage > 0) {
            // Left or 4 steps back and wraps to the last item of the current stage's list, so
            // selected 0 in stage 1 becomes 4. Right or 6 wraps from the last item back to 0.
            if (action == LEFT || keyCode == KEY_NUM4) {
                --this.selected;
                if (this.selected < 0) {
                    this.selected = ((this.stage == 1) ? (this.menuItems.length - 1) : (this.menuItemsWithContinue.length - 1));
                }
            }
            else if (action == RIGHT || keyCode == KEY_NUM6) {
                ++this.selected;
                if (this.selected > ((this.stage == 1) ? (this.menuItems.length - 1) : (this.menuItemsWithContinue.length - 1))) {
                    this.selected = 0;
                }
            }
            else if (action == FIRE || keyCode == KEY_NUM5 || keyCode == -6) {
                // Branches pair the same item in both lists, with stage 2 indexes one higher. Each
                // enters a game canvas state before showing it: Continue 31, New Game 21 without a
                // save or 20 with one, Instructions 41, High Score 1, and the last item 0.
                if (this.stage == 2 && this.selected == 0) {
                    this.midlet.showScreen(true, 1, 2);
                    this.midlet.gameCanvas.enterState(31);
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    this.selected = 0;
                    this.midlet.gameCanvas.addCommand(MainMidlet.backCommand);
                    this.midlet.gameCanvas.removeCommand(MainMidlet.nextCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.quitCommand);
                }
                else if (this.stage == 1 && this.selected == 0) {
                    this.midlet.showScreen(true, 1, 2);
                    this.midlet.gameCanvas.enterState(21);
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    this.selected = 0;
                    this.midlet.gameCanvas.removeCommand(MainMidlet.nextCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.backCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.quitCommand);
                }
                else if (this.stage == 2 && this.selected == 1) {
                    this.midlet.showScreen(true, 1, 2);
                    this.midlet.gameCanvas.enterState(20);
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    this.selected = 0;
                    this.midlet.gameCanvas.removeCommand(MainMidlet.backCommand);
                    this.midlet.gameCanvas.removeCommand(MainMidlet.nextCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.confirmCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.cancelCommand);
                }
                else if ((this.stage == 1 && this.selected == 1) || (this.stage == 2 && this.selected == 2)) {
                    this.midlet.showScreen(true, 1, 2);
                    this.midlet.gameCanvas.enterState(41);
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    this.midlet.gameCanvas.addCommand(MainMidlet.backCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.nextCommand);
                }
                else if ((this.stage == 1 && this.selected == 2) || (this.stage == 2 && this.selected == 3)) {
                    this.midlet.showScreen(true, 1, 2);
                    this.midlet.gameCanvas.enterState(1);
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    this.midlet.gameCanvas.addCommand(MainMidlet.backCommand);
                    this.midlet.gameCanvas.addCommand(MainMidlet.nextCommand);
                }
                else if ((this.stage == 1 && this.selected == 3) || (this.stage == 2 && this.selected == 4)) {
                    try {
                        // The label is set from the state before toggling, so once sound is
                        // switched off the item reads Sound On, the choice that turns it back on.
                        // The same label is kept in three arrays, including
                        // SheriffCanvas.menuLabels, and all three must change together. An
                        // exception stops the remaining toggles, leaving later players in their
                        // old state.
                        if (MainMidlet.introPlayer.enabled) {
                            this.midlet.titleCanvas.menuItems[3] = "Sound On";
                            this.midlet.titleCanvas.menuItemsWithContinue[4] = "Sound On";
                            this.midlet.game.menuLabels[2] = "Sound On";
                        }
                        else {
                            this.midlet.titleCanvas.menuItems[3] = "Sound Off";
                            this.midlet.titleCanvas.menuItemsWithContinue[4] = "Sound Off";
                            this.midlet.game.menuLabels[2] = "Sound Off";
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
                    catch (Exception ignored) {
                    }
                }
                else {
                    this.midlet.showScreen(true, 1, 2);
                    this.midlet.gameCanvas.enterState(0);
                    this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    this.midlet.gameCanvas.removeCommand(MainMidlet.backCommand);
                    this.midlet.gameCanvas.removeCommand(MainMidlet.nextCommand);
                }
            }
        }
        this.repaint();
        this.serviceRepaints();
    }
    
    /**
     * Loader thread body. The reset keeps keys ignored until phase becomes 1 at the end, after
     * every resource exists. The four images load in one try, so a failure skips those after it
     * and is only printed.
     */
    public final void run() {
        this.phase = 0;
        this.stage = 0;
        this.selected = 0;
        try {
            MainMidlet.logoImage = Image.createImage("/mainlogo.png");
            MainMidlet.arrowImage = Image.createImage("/LRUD.png");
            MainMidlet.boardImage = Image.createImage("/mainlogo-board.png");
            MainMidlet.titleImage = Image.createImage("/titles.png");
        }
        catch (Exception ex) {
            System.out.println("Image not found\n" + ex);
        }
        (this.midlet.game = new SheriffCanvas(this.midlet)).setCommandListener(this.midlet);
        this.midlet.game.loadImages();
        (this.midlet.gameCanvas = new GameCanvas(this.midlet)).setCommandListener(this.midlet);
        this.midlet.scoreBoard = new ScoreBoard();
        // Nine MIDI players, all at volume 50; the sound menu item toggles exactly these nine.
        MainMidlet.introPlayer = new SoundPlayer("/Introduction.mid", "audio/midi");
        MainMidlet.introPlayer.setVolume(50);
        MainMidlet.gameOverPlayer = new SoundPlayer("/GameOver.mid", "audio/midi");
        MainMidlet.gameOverPlayer.setVolume(50);
        MainMidlet.endingPlayer = new SoundPlayer("/Ending.mid", "audio/midi");
        MainMidlet.endingPlayer.setVolume(50);
        MainMidlet.hitPlayer = new SoundPlayer("/Hit.mid", "audio/midi");
        MainMidlet.hitPlayer.setVolume(50);
        MainMidlet.shotPlayer = new SoundPlayer("/ShotFired.mid", "audio/midi");
        MainMidlet.shotPlayer.setVolume(50);
        MainMidlet.nextLevelPlayer = new SoundPlayer("/NextLevel.mid", "audio/midi");
        MainMidlet.nextLevelPlayer.setVolume(50);
        MainMidlet.levelCompletedPlayer = new SoundPlayer("/LevelCompleted.mid", "audio/midi");
        MainMidlet.levelCompletedPlayer.setVolume(50);
        MainMidlet.drawBeepPlayer = new SoundPlayer("/DrawBeep.mid", "audio/midi");
        MainMidlet.drawBeepPlayer.setVolume(50);
        MainMidlet.counterBeepPlayer = new SoundPlayer("/CounterBeep.mid", "audio/midi");
        MainMidlet.counterBeepPlayer.setVolume(50);
        try {
            Thread.sleep(500L);
        }
        catch (Exception ignored) {
        }
        try {
            MainMidlet.introPlayer.restart(1);
        }
        catch (Exception ignored) {
        }
        this.midlet.showScreen(false, 1, 2);
        // Setting phase to 1 before the repaint makes the first ready frame show the logo and
        // prompt. The splash reference is cleared afterwards, when nothing draws it any more, and
        // garbage collection is requested.
        this.phase = 1;
        this.repaint();
        this.serviceRepaints();
        this.midlet.splashImage = null;
        System.gc();
    }
}
