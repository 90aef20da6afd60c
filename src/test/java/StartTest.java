/*
 * Uses start rather than startAtTitle so the loading step itself is waited out. Then checks that
 * the title's frame image matches the canvas, the screen is 176 by 176, and the title opens at
 * stage 0 with no menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
    static MainMidlet midlet;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void loadingScreenGivesWayToTheTitleWithAFrameOfTheCanvasSize() throws Exception {
        Phone.waitForScreen(midlet, midlet.titleCanvas);
        Phone.waitFor("the title", new Phone.Condition() {
            public boolean holds() {
                return midlet.titleCanvas.phase == 1;
            }
        });
        assertEquals(midlet.titleCanvas.getWidth(), MainMidlet.screenImage.getWidth());
        assertEquals(midlet.titleCanvas.getHeight(), MainMidlet.screenImage.getHeight());
        assertEquals(176, MainMidlet.screenWidth);
        assertEquals(176, MainMidlet.screenHeight);
        assertEquals(0, midlet.titleCanvas.stage);
    }
}
