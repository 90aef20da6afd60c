/*
 * Boots the game on the phone: on first start it sizes an off-screen frame to the title canvas,
 * loads a splash image, shows the title screen and starts its loader thread, then runs a timer
 * that advances a shared tick and repaints animated screens. Soft-key commands from every screen
 * reach one listener, which either switches screens itself or turns the command into a key code of
 * -6 or -7 for that screen's keyPressed. Frame buffer, images, sound players and commands are held
 * in static fields.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import player.SoundPlayer;

// The MIDlet the phone starts: shared frame buffer, images, sounds and soft-key commands.

public final class MainMidlet extends MIDlet implements CommandListener
{
    static Graphics screenGraphics;      // off-screen frame, drawn by every canvas
    static Image screenImage;
    static int screenWidth, screenHeight;
    static int tick;                     // animation counter, advanced by the timer

    static Image titleImage, arrowImage, logoImage, boardImage, backImage, background;

    static SoundPlayer introPlayer, gameOverPlayer, endingPlayer, hitPlayer, shotPlayer,
                       nextLevelPlayer, levelCompletedPlayer, drawBeepPlayer, counterBeepPlayer;

    /**
     * A command's type and priority only guide where the device places it as a soft key, and a
     * lower priority number ranks higher.
     */
    static Command startCommand = new Command("Start", Command.OK, 1);
    static Command okCommand = new Command("OK", Command.OK, 1);
    static Command optionsCommand = new Command("Options", Command.OK, 1);
    static Command confirmCommand = new Command("Yes", Command.OK, 1);
    static Command submitScoreCommand = new Command("Submit", Command.OK, 1);
    static Command fightCommand = new Command("Fight", Command.SCREEN, 1);
    static Command nextCommand = new Command("Next", Command.SCREEN, 2);
    static Command quitCommand = new Command("Quit", Command.SCREEN, 2);
    static Command restartCommand = new Command("Restart", Command.SCREEN, 2);
    static Command soundCommand = new Command("Sound", Command.SCREEN, 2);
    static Command newGameCommand = new Command("New Game", Command.SCREEN, 2);
    static Command backCommand = new Command("Back", Command.BACK, 1);
    static Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    static Command exitCommand = new Command("Exit", Command.EXIT, 1);
    static Command menuCommand = new Command("Menu", Command.BACK, 1);
    static Command continueCommand = new Command("Continue", Command.BACK, 1);
    static Command resumeCommand = new Command("Resume", Command.BACK, 1);

    Display display;
    TitleCanvas titleCanvas;
    GameCanvas gameCanvas;
    SheriffCanvas game;
    ScoreBoard scoreBoard;
    Image splashImage;
    Timer timer;

    public void startApp() {
        if (titleCanvas != null) {
            return;                      // resumed after pauseApp
        }
        display = Display.getDisplay(this);
        titleCanvas = new TitleCanvas(this);
        // The frame buffer takes the title canvas's size, so the canvas must be built before the
        // image is created.
        screenWidth = titleCanvas.getWidth();
        screenHeight = titleCanvas.getHeight();
        screenImage = Image.createImage(screenWidth, screenHeight);
        screenGraphics = screenImage.getGraphics();
        // A missing or unreadable splash is ignored and leaves splashImage null.
        try {
            splashImage = Image.createImage("/splash.png");
        }
        catch (Exception ignored) {
        }
        titleCanvas.addCommand(startCommand);
        titleCanvas.setCommandListener(this);
        display.setCurrent(titleCanvas);
        (titleCanvas.loader = new Thread(titleCanvas)).start();

        // Blinking "Press Any Key", menu arrows and the selected name letter
        timer = new Timer();
        // The task first runs after 100 ms and then every 100 ms, about ten ticks a second, on the
        // timer's own thread rather than the UI thread.
        timer.schedule(new TimerTask() {
            public void run() {
                tick++;
                Displayable current = display.getCurrent();
                // Only the title canvas and the game canvas in state 4 are redrawn each tick; any
                // other current screen is left alone.
                if (current == titleCanvas || (current == gameCanvas && gameCanvas.state == 4)) {
                    ((Canvas) current).repaint();
                }
            }
        }, 100L, 100L);
    }

    // Leaving the title (true) stops its music
    public void showScreen(boolean leaveTitle, int i, int j) {
        if (leaveTitle) {
            introPlayer.stop();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Cancelling stops the repeating repaint task.
        timer.cancel();
    }

    // A soft key with a command reaches only here: Quit, Exit, Restart and Menu act as the
    // pause menu's Exit, New Game and Main Menu; the others go on as the soft-key code
    public void commandAction(Command c, Displayable d) {
        // Quit and Exit do not end the MIDlet; they put the game canvas into state 0 and show it.
        if (c == quitCommand || c == exitCommand) {
            gameCanvas.enterState(0);
            display.setCurrent(gameCanvas);
        }
        else if (c == restartCommand) {
            game.startGame(0);
            display.setCurrent(game);
        }
        else if (c == menuCommand) {
            titleCanvas.startIntro();
            display.setCurrent(titleCanvas);
        }
        else if (d == titleCanvas) {
            titleCanvas.keyPressed(-6);
        }
        else if (d == gameCanvas) {
            // Yes and Submit become -6, and every other command on this screen becomes -7.
            gameCanvas.keyPressed(c == confirmCommand || c == submitScoreCommand ? -6 : -7);
        }
        else {
            // Any screen other than the title and game canvases goes to the game, with Fight sent
            // as -6 and everything else as -7.
            game.keyPressed(c == fightCommand ? -6 : -7);
        }
    }
}
