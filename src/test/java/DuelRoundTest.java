/*
 * Plays one round of a new duel by key presses: a wrong digit is ignored, the nine shown digits
 * shoot the outlaw, and a fresh round then opens in which the idle player is shot by the outlaw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DuelRoundTest
{
    @Test
    public void theFirstToTypeTheNineDigitsShootsAndANewRoundFollows() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        Phone.press(MainMidlet.startCommand);
        Phone.choose(midlet, "New Game");
        // Two POUND presses step past the two info screens that New Game shows before the duel.
        Phone.press("POUND");
        Phone.press("POUND");
        Phone.waitForScreen(midlet, midlet.game);
        final SheriffCanvas game = midlet.game;
        assertTrue(game.roundOpen);
        Phone.waitForDraw(midlet);
        assertTrue("the countdown ran", game.countdownShown);

        // Adding 1 modulo 10 always gives a digit other than the expected one (for example 9
        // becomes 0), so the marker must stay at 3.
        int wrong = (SheriffCanvas.slots[0][0] + 1) % 10;
        Phone.press(String.valueOf(wrong));
        assertEquals(3, SheriffCanvas.playerMarkerX);
        Phone.press(String.valueOf(SheriffCanvas.slots[0][0]));
        assertEquals(18, SheriffCanvas.playerMarkerX);
        assertEquals(1, SheriffCanvas.cursors[0]);
        for (int i = 1; i < 9; i++) {
            // Reads the digit at the cursor anew each time, since every right press advances
            // cursors[0].
            Phone.press(String.valueOf(SheriffCanvas.slots[0][SheriffCanvas.cursors[0]]));
        }
        Phone.waitFor("the outlaw shot", new Phone.Condition() {
            public boolean holds() {
                return SheriffCanvas.score == 10;
            }
        });
        // Player shots drop from the new game's 10 to 9, and 9 x 5 gives the 45 width.
        assertEquals(9, SheriffCanvas.playerShots);
        assertEquals(45, SheriffCanvas.topBarWidth);
        assertTrue("a new round", game.roundOpen);
        assertEquals(3, SheriffCanvas.playerMarkerX);
        assertEquals(0, SheriffCanvas.cursors[0]);

        Phone.waitFor("the player shot by the outlaw", new Phone.Condition() {
            public boolean holds() {
                return SheriffCanvas.enemyShots == 9;
            }
        });
        assertEquals(72, SheriffCanvas.bottomBarWidth);
        assertFalse(game.gameOver);
        assertEquals(10, SheriffCanvas.score);
    }
}
