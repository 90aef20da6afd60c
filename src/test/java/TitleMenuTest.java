/*
 * Checks the title menu: Start opens stage 1 on New Game, LEFT or 4 and RIGHT or 6 step through
 * five items wrapping at both ends, and saved progress switches to stage 2 with the six-item list
 * that starts with Continue.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class TitleMenuTest
{
    static MainMidlet midlet;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = Phone.startAtTitle();
    }

    @Test
    public void startKeyShowsTheMenuWhoseItemsWrapBothWaysAndGainContinueWithASavedGame() throws Exception {
        TitleCanvas title = midlet.titleCanvas;
        Phone.press(MainMidlet.startCommand);
        assertEquals(1, title.stage);
        assertEquals("New Game", title.menuItems[title.selected]);

        Phone.press("LEFT");
        // From index 0, one step left wraps to the last item, 4.
        assertEquals("Exit", title.menuItems[title.selected]);
        Phone.press("6");
        assertEquals(0, title.selected);
        for (int i = 0; i < 4; i++) {
            Phone.press("RIGHT");
        }
        assertEquals("Exit", title.menuItems[title.selected]);
        Phone.press("RIGHT");
        assertEquals(0, title.selected);
        Phone.press("4");
        assertEquals(4, title.selected);

        midlet.scoreBoard.saveState(2, 120, 10, 7);
        title.repaint();
        Phone.settle();
        assertEquals(2, title.stage);
        Phone.press("RIGHT");
        // Index 4 is kept, so RIGHT gives 5, which is Exit in the Continue list; one more step
        // wraps to Continue at 0.
        assertEquals("Exit", title.menuItemsWithContinue[title.selected]);
        Phone.press("RIGHT");
        assertEquals("Continue", title.menuItemsWithContinue[title.selected]);
        Phone.press("LEFT");
        assertEquals(5, title.selected);

        // Keys that come before the next paint keep to the menu with Continue
        Phone.pressQuickly("RIGHT", "SELECT");
        assertEquals(31, midlet.gameCanvas.state);
    }
}
