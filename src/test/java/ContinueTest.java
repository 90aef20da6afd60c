/*
 * Checks that Continue, with progress saved as level 2, score 120 and counts 6 and 4, passes info
 * states 31 and 32 and opens the duel with those values loaded.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest
{
    @Test
    public void continueLeadsThroughStoryAndSavedPosterToTheSavedDuel() throws Exception {
        MainMidlet midlet = Phone.startAtTitle();
        GameCanvas info = midlet.gameCanvas;
        midlet.scoreBoard.saveState(2, 120, 6, 4);
        Phone.press(MainMidlet.startCommand);
        Phone.choose(midlet, "Continue");
        Phone.waitForScreen(midlet, info);
        assertEquals(31, info.state);
        Phone.press(MainMidlet.backCommand);
        assertEquals(32, info.state);
        assertEquals("Red Jim Bone", SheriffCanvas.enemyName);
        Phone.press("POUND");
        Phone.waitForScreen(midlet, midlet.game);
        assertEquals(2, SheriffCanvas.level);
        assertEquals(120, SheriffCanvas.score);
        assertEquals(6, SheriffCanvas.enemyShots);
        assertEquals(4, SheriffCanvas.playerShots);
        // The expected widths are 6 x 8 and 4 x 5, the same ratios DuelRoundTest expects at nine
        // shots (72 and 45).
        assertEquals(48, SheriffCanvas.bottomBarWidth);
        assertEquals(20, SheriffCanvas.topBarWidth);
    }
}
