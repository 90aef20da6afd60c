/*
 * With progress saved at level 3, New Game first shows state 20. Cancel returns to the title,
 * while confirm passes on to state 21 and then to 22, with the level 1 outlaw named.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameOverSavedGameTest
{
    @Test
    public void newGameAsksFirstCancelKeepsTheTitleYesStartsAtLevelOne() throws Exception {
        MainMidlet midlet = Phone.startAtTitle();
        GameCanvas info = midlet.gameCanvas;
        midlet.scoreBoard.saveState(3, 250, 10, 12);
        Phone.press(MainMidlet.startCommand);

        Phone.choose(midlet, "New Game");
        Phone.waitForScreen(midlet, info);
        assertEquals(20, info.state);
        assertEquals("a new game?", info.lines[3]);
        Phone.press(MainMidlet.cancelCommand);
        Phone.waitForScreen(midlet, midlet.titleCanvas);

        Phone.choose(midlet, "New Game");
        Phone.waitForScreen(midlet, info);
        assertEquals(20, info.state);
        Phone.press(MainMidlet.confirmCommand);
        assertEquals(21, info.state);
        Phone.press("POUND");
        assertEquals(22, info.state);
        // POUND advances from 21 to 22, just as the Back command does in NewGameTest.
        assertEquals("Hall Coats", SheriffCanvas.enemyName);
    }
}
