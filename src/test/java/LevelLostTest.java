/*
 * Loses a level 5 duel with one life left, first at score 0 and then at 40. Checks that saved
 * progress is reset to level 1 and that the score decides between state 1 and state 4.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelLostTest
{
    @Test
    public void lostLevelClearsProgressAndGoesToTheTableOrToNameEntry() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        Phone.continueDuel(midlet, 5, 0, 1, 25);
        Phone.waitFor("the game-over banner", new Phone.Condition() {
            public boolean holds() {
                return midlet.game.gameOver;
            }
        });
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals("a score of 0 beats no entry", 1, midlet.gameCanvas.state);
        // A fresh ScoreBoard reads what the lost level saved.
        ScoreBoard saved = new ScoreBoard();
        assertEquals(1, saved.level);
        assertEquals(0, saved.score);
        assertEquals(10, saved.lives);

        Phone.press("POUND");
        Phone.waitForScreen(midlet, midlet.titleCanvas);
        Phone.continueDuel(midlet, 5, 40, 1, 25);
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(4, midlet.gameCanvas.state);
        assertEquals(1, new ScoreBoard().level);
    }
}
