/*
 * Wins levels 1 to 5 in turn, each with one player shot left so that a single typed sequence ends
 * it. Checks the saved progress between levels and the ending after level 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelWonTest
{
    @Test
    public void eachWonLevelIsSavedAndLeadsToTheNextPosterUntilTheEnding() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        final SheriffCanvas game = midlet.game;
        // Indexed by level, with index 0 unused: the saved bullets for a level. For example, after
        // level 3 is won, the saved level 4 starts with 17.
        int[] shotsNeeded = { 0, 10, 10, 17, 17, 25 };
        Phone.continueDuel(midlet, 1, 100, 10, 1);
        for (int level = 1; level <= 5; level++) {
            assertEquals(level, SheriffCanvas.level);
            assertEquals(1, SheriffCanvas.playerShots);
            Phone.waitForDraw(midlet);
            Phone.typeSequence();
            Phone.waitFor("You Win", new Phone.Condition() {
                public boolean holds() {
                    return game.winning;
                }
            });
            if (level == 5) {
                // After level 5 the flow differs, so the loop stops before the between-level
                // checks.
                break;
            }
            Phone.waitForScreen(midlet, midlet.gameCanvas);
            assertEquals(32, midlet.gameCanvas.state);
            ScoreBoard saved = new ScoreBoard();
            assertEquals(level + 1, saved.level);
            assertEquals(SheriffCanvas.score, saved.score);
            assertEquals(shotsNeeded[level + 1], saved.bullets);
            // shorten the next level to its last shot
            midlet.scoreBoard.saveState(level + 1, SheriffCanvas.score, 10, 1);
            Phone.press("POUND");
            Phone.waitForScreen(midlet, midlet.game);
        }
        Phone.waitFor("the ending banner", new Phone.Condition() {
            public boolean holds() {
                // Level 6 together with gameOver marks the end past the last level.
                return game.gameOver && SheriffCanvas.level == 6;
            }
        });
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(4, midlet.gameCanvas.state);
        assertTrue(SheriffCanvas.score > 100);
    }
}
