/*
 * Checks that choosing Exit from the title shows info state 0, and that MIDletBridge stops
 * reporting this MIDlet no sooner than 1500 ms after the choice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitShowsTheThanksScreenThenEndsTheMidletAboutTwoSecondsLater() throws Exception {
        final MainMidlet midlet = Phone.startAtTitle();
        Phone.press(MainMidlet.startCommand);
        Phone.choose(midlet, "Exit");
        long chosen = System.currentTimeMillis();
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(0, midlet.gameCanvas.state);
        Phone.waitFor("the MIDlet destroyed", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        // Only a lower bound is checked; the upper limit is Phone's 60-second wait.
        assertTrue(System.currentTimeMillis() - chosen >= 1500L);
    }
}
