/*
 * Runs the real MainMidlet inside MicroEmulator's headless host and drives it only through the
 * emulated device: named keys go through the input method, and commands through the soft key that
 * carries them or the host's Menu list. Each press is followed by settle, which waits until the
 * display's event queue has caught up, and waitFor polls a Condition every 20 ms, failing after a
 * minute. Higher steps such as choose, continueDuel and typeSequence build on these, and most
 * tests start with startAtTitle.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

// Test helper: the real MainMidlet in MicroEmulator's Headless host, driven by the device's keys.
abstract class Phone
{
    /**
     * The upper bound for every waitFor, in milliseconds.
     */
    static final long TIMEOUT = 60000L;

    // A state the test waits for
    interface Condition
    {
        boolean holds();
    }

    static MainMidlet start() throws Exception {
        // These options load the MIDlet through the system class loader and keep record stores in
        // memory.
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "MainMidlet" });
        waitFor("the MIDlet runs", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof MainMidlet;
            }
        });
        return (MainMidlet) MIDletBridge.getCurrentMIDlet();
    }

    // Start and wait until the title has loaded
    static MainMidlet startAtTitle() throws Exception {
        final MainMidlet midlet = start();
        waitFor("the title", new Condition() {
            public boolean holds() {
                return midlet.titleCanvas.phase == 1;
            }
        });
        return midlet;
    }

    // On the title menu: step right to an item and choose it with fire
    static void choose(MainMidlet midlet, String item) throws InterruptedException {
        TitleCanvas title = midlet.titleCanvas;
        // Repaint and settle first so that stage, and with it the list that current reads, is up
        // to date.
        title.repaint();
        settle();
        // Six RIGHT presses are enough to reach any item of the six-item Continue menu; the
        // assertion catches a label that is not there.
        for (int i = 0; i < 6 && !item.equals(current(title)); i++) {
            press("RIGHT");
        }
        assertEquals(item, current(title));
        press("SELECT");
    }

    // From the title: save progress, then Continue through the story and the poster into the duel
    static void continueDuel(MainMidlet midlet, int level, int score, int lives, int bullets) throws InterruptedException {
        midlet.scoreBoard.saveState(level, score, lives, bullets);
        // The Start command is needed only while the title still shows no menu.
        if (midlet.titleCanvas.stage == 0) {
            press(MainMidlet.startCommand);
        }
        choose(midlet, "Continue");
        waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(31, midlet.gameCanvas.state);
        press("POUND");
        assertEquals(32, midlet.gameCanvas.state);
        press("POUND");
        waitForScreen(midlet, midlet.game);
    }

    // Wait for "DRAW !!!": the duel takes digits
    static void waitForDraw(final MainMidlet midlet) throws InterruptedException {
        waitFor("DRAW", new Condition() {
            public boolean holds() {
                SheriffCanvas game = midlet.game;
                // The round must be closed and the turn ready, with nothing pending and the pause
                // menu closed.
                return !game.roundOpen && game.turnReady && !game.pending && game.menuState == 0;
            }
        });
    }

    // Type the player's nine digits as they are shown
    static void typeSequence() throws InterruptedException {
        for (int i = 0; i < 9; i++) {
            // Each press settles, so cursors[0] has advanced before the next digit is read.
            press(String.valueOf(SheriffCanvas.slots[0][SheriffCanvas.cursors[0]]));
        }
    }

    static String current(TitleCanvas title) {
        // Stage 2 uses the list with Continue; other stages use the plain list.
        return (title.stage == 2 ? title.menuItemsWithContinue : title.menuItems)[title.selected];
    }

    static void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20L);
        }
    }

    static void waitForScreen(final MainMidlet midlet, final Displayable screen) throws InterruptedException {
        waitFor(screen.getClass().getName() + " shown", new Condition() {
            public boolean holds() {
                // This is an identity check: the same Displayable object must be current.
                return midlet.display.getCurrent() == screen;
            }
        });
    }

    // Press and release a device key by its name in the device's skin: "0".."9", "LEFT", "SELECT", "POUND", ...
    static void press(String name) throws InterruptedException {
        click(button(name));
    }

    // Press keys one after another without waiting for the display between them
    static void pressQuickly(String first, String second) throws InterruptedException {
        // tap does not settle, so the second key is queued before the display handles the first.
        tap(button(first));
        click(button(second));
    }

    static J2SEButton button(String name) {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.elementAt(i) instanceof J2SEButton && ((J2SEButton) buttons.elementAt(i)).getName().equals(name)) {
                return (J2SEButton) buttons.elementAt(i);
            }
        }
        throw new AssertionError("no key " + name);
    }

    // Press the soft key that carries a command; past two commands the host lists the rest behind its own Menu key
    static void press(final Command command) throws InterruptedException {
        // The message lists the soft keys as they were when press was called, since the string is
        // built before the wait starts.
        waitFor("a soft key with " + command.getLabel() + " or Menu among " + softKeys(), new Condition() {
            public boolean holds() {
                return softKey(command) != null || softKey(CommandManager.CMD_MENU) != null;
            }
        });
        if (softKey(command) != null) {
            click(softKey(command));
            return;
        }
        click(softKey(CommandManager.CMD_MENU));
        // Opening Menu makes the host show its own List of the remaining commands.
        List menu = (List) ((MainMidlet) MIDletBridge.getCurrentMIDlet()).display.getCurrent();
        // Counts DOWN presses from the first entry until the selected label matches the command.
        for (int i = 0; !menu.getString(i).equals(command.getLabel()); i++) {
            press("DOWN");
        }
        press("SELECT");
    }

    static String softKeys() {
        StringBuffer labels = new StringBuffer();
        Vector buttons = DeviceFactory.getDevice().getSoftButtons();
        for (int i = 0; i < buttons.size(); i++) {
            Command c = ((SoftButton) buttons.elementAt(i)).getCommand();
            // Empty soft keys show as a dash.
            labels.append(c == null ? "-" : c.getLabel()).append(' ');
        }
        return labels.toString();
    }

    static J2SEButton softKey(Command command) {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            // Matches by Command identity, not by label.
            if (buttons.elementAt(i) instanceof SoftButton && ((SoftButton) buttons.elementAt(i)).getCommand() == command) {
                return (J2SEButton) buttons.elementAt(i);
            }
        }
        return null;
    }

    static void click(J2SEButton button) throws InterruptedException {
        tap(button);
        settle();
    }

    static void tap(J2SEButton button) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        // The character argument is the null char; the button alone names the key.
        input.buttonPressed(button, '\0');
        input.buttonReleased(button, '\0');
    }

    // Wait until the display has handled every event queued so far
    static void settle() throws InterruptedException {
        // callSerially runs the Runnable after events already queued, so its mark in done shows
        // that those events have been handled.
        final Vector done = new Vector();
        ((MainMidlet) MIDletBridge.getCurrentMIDlet()).display.callSerially(new Runnable() {
            public void run() {
                done.addElement(this);
            }
        });
        waitFor("the display's events", new Condition() {
            public boolean holds() {
                return !done.isEmpty();
            }
        });
    }
}
