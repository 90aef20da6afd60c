/*
 * Walks one MIDlet through the named soft keys in sequence: Next leaves instructions, OK leaves
 * the table after a submit, Menu returns to the title after a won level, Restart starts level 1
 * from the table, and Quit on state 21 ends the MIDlet. Each step returns to the title so the next
 * one can start from it.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class NamedSoftKeysTest
{
    @Test
    public void nextOkMenuRestartAndQuitDoWhatTheyAreNamed() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        Phone.press(MainMidlet.startCommand);
        Phone.choose(midlet, "Instructions");
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        Phone.press(MainMidlet.nextCommand);
        Phone.waitForScreen(midlet, midlet.titleCanvas);

        NameEntryTest.loseWithScore(midlet, 40);
        Phone.press(MainMidlet.submitScoreCommand);
        Phone.press(MainMidlet.okCommand);
        Phone.waitForScreen(midlet, midlet.titleCanvas);

        Phone.continueDuel(midlet, 1, 100, 10, 1);
        Phone.waitForDraw(midlet);
        Phone.typeSequence();
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(32, midlet.gameCanvas.state);
        Phone.press(MainMidlet.menuCommand);
        Phone.waitForScreen(midlet, midlet.titleCanvas);
        // Repaint and settle so the title shows its Continue menu before its item is read.
        midlet.titleCanvas.repaint();
        Phone.settle();
        assertEquals("Continue", Phone.current(midlet.titleCanvas));

        // A score of 0 goes to the table (state 1), not to name entry.
        NameEntryTest.loseWithScore(midlet, 0);
        assertEquals(1, midlet.gameCanvas.state);
        Phone.press(MainMidlet.restartCommand);
        Phone.waitForScreen(midlet, midlet.game);
        assertEquals(1, SheriffCanvas.level);
        assertEquals(0, SheriffCanvas.score);

        // back to the title by the pause menu's Main Menu, then Quit on the story
        Phone.waitForDraw(midlet);
        Phone.press(MainMidlet.fightCommand);
        // In the pause menu, 6 moves to item 1 and 5 acts on it, which leads back to the title.
        Phone.press("6");
        Phone.press("5");
        Phone.waitForScreen(midlet, midlet.titleCanvas);
        Phone.choose(midlet, "New Game");
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        // New Game goes straight to state 21 here, without the state 20 question seen in
        // NewGameOverSavedGameTest.
        assertEquals(21, midlet.gameCanvas.state);
        Phone.press(MainMidlet.quitCommand);
        assertEquals(0, midlet.gameCanvas.state);
        Phone.waitFor("the MIDlet destroyed", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
