/*
 * Follows New Game from the title through states 21 and 22 into a level 1 duel. Checks the
 * scrolling of state 21, the outlaw name and sound flag of state 22, and the starting bars and
 * digits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest
{
    @Test
    public void newGameLeadsThroughStoryAndPosterToALevelOneDuel() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        final GameCanvas info = midlet.gameCanvas;
        Phone.press(MainMidlet.startCommand);
        Phone.choose(midlet, "New Game");
        Phone.waitForScreen(midlet, info);
        assertEquals(21, info.state);

        Phone.press("DOWN");
        // One DOWN press scrolls a page less one row; for example, 8 visible rows of 12 pixels
        // give -84.
        assertEquals(-(info.visibleRows - 1) * info.rowHeight, info.scrollOffset);
        Phone.press("UP");
        assertEquals(0, info.scrollOffset);

        Phone.press(MainMidlet.backCommand);
        assertEquals(22, info.state);
        assertEquals("Hall Coats", SheriffCanvas.enemyName);
        assertFalse("poster sound still pending", info.wantedSoundPending);

        // The digits are copied before POUND so the new duel's digits can be compared; the check
        // fails only if all nine come out the same.
        int[] before = (int[]) SheriffCanvas.hand.clone();
        Phone.press("POUND");
        Phone.waitForScreen(midlet, midlet.game);
        assertEquals(1, SheriffCanvas.level);
        assertEquals(0, SheriffCanvas.score);
        assertEquals(50, SheriffCanvas.topBarWidth);
        assertEquals(80, SheriffCanvas.bottomBarWidth);
        boolean changed = false;
        for (int i = 0; i < 9; i++) {
            assertTrue(SheriffCanvas.hand[i] >= 0 && SheriffCanvas.hand[i] <= 9);
            changed |= SheriffCanvas.hand[i] != before[i];
        }
        assertTrue("a new sequence", changed);
    }
}
