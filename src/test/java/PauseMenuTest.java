/*
 * Opens the pause menu with Fight during a level 3 duel and checks its four items. 6 or RIGHT and
 * 4 or LEFT cycle them, and POUND or Resume closes the menu. Item 2 toggles sound, item 1 saves
 * and returns to the title, SELECT on item 0 restarts at level 1, and item 3 leads to info state
 * 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PauseMenuTest
{
    @Test
    public void fightOpensThePauseMenuWhoseItemsCycleCloseAndAct() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        final SheriffCanvas game = midlet.game;
        Phone.continueDuel(midlet, 3, 200, 7, 9);
        Phone.waitForDraw(midlet);

        Phone.press(MainMidlet.fightCommand);
        assertEquals(1, game.menuState);
        String[] keys = { "6", "RIGHT", "6", "6", "4", "LEFT" };
        // The four items wrap both ways: from 3 a step right gives 0, and from 0 a step left gives
        // 3.
        int[] items = { 1, 2, 3, 0, 3, 2 };
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(items[i], game.menuIndex);
        }
        Phone.press("POUND");
        assertEquals(0, game.menuState);
        // Frames must keep counting once the menu is closed.
        final int frame = SheriffCanvas.frameCounter;
        Phone.waitFor("the duel going on", new Phone.Condition() {
            public boolean holds() {
                return SheriffCanvas.frameCounter > frame + 8;
            }
        });
        Phone.press(MainMidlet.fightCommand);
        assertEquals(1, game.menuState);
        Phone.press(MainMidlet.resumeCommand);
        assertEquals(0, game.menuState);

        Phone.typeSequence();
        Phone.waitFor("the outlaw shot", new Phone.Condition() {
            public boolean holds() {
                return SheriffCanvas.score == 210;
            }
        });
        Phone.waitForDraw(midlet);
        Phone.press(MainMidlet.fightCommand);
        // The key counts assume the menu opens on item 0 each time, as the sound result confirms.
        Phone.press("6");
        Phone.press("6");
        Phone.press("5");
        assertFalse(MainMidlet.introPlayer.enabled);
        assertEquals("Sound On", game.menuLabels[2]);
        assertEquals("Sound On", midlet.titleCanvas.menuItemsWithContinue[4]);
        Phone.press("4");
        Phone.press("5");
        Phone.waitForScreen(midlet, midlet.titleCanvas);
        ScoreBoard saved = new ScoreBoard();
        assertEquals(3, saved.level);
        assertEquals(210, saved.score);
        // One sequence was typed, so 9 bullets became 8, and the outlaw's shot raised the score
        // from 200 to 210.
        assertEquals(8, saved.bullets);

        Phone.continueDuel(midlet, 3, 210, 7, 8);
        Phone.waitForDraw(midlet);
        Phone.press(MainMidlet.fightCommand);
        Phone.press("SELECT");
        assertEquals(0, game.menuState);
        assertEquals(1, SheriffCanvas.level);
        assertEquals(0, SheriffCanvas.score);

        Phone.waitForDraw(midlet);
        Phone.press(MainMidlet.fightCommand);
        Phone.press("4");
        Phone.press("5");
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(0, midlet.gameCanvas.state);
    }
}
