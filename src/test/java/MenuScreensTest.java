/*
 * Opens the title menu once for the class and checks three items: High Score shows the stored
 * table, Instructions shows state 41, and the sound item toggles every player and relabels the
 * menus. The next test starts from the title in whatever order JUnit runs the tests, so each test
 * must end back at the title, and the @After wait enforces this.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import player.SoundPlayer;

public class MenuScreensTest
{
    static MainMidlet midlet;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = Phone.startAtTitle();
        Phone.press(MainMidlet.startCommand);
    }

    @After
    public void backAtTheTitle() throws Exception {
        Phone.waitForScreen(midlet, midlet.titleCanvas);
    }

    @Test
    public void highScoresShowTheStoredTableAndBackReturns() throws Exception {
        Phone.choose(midlet, "High Score");
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(1, midlet.gameCanvas.state);
        // Passing false means the store must already exist. RMS record IDs start at 1, so record i
        // + 1 holds row i as a UTF name followed by a short score.
        RecordStore store = RecordStore.openRecordStore("WildWest ScoreBoard", false);
        for (int i = 0; i < 5; i++) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1)));
            assertEquals(in.readUTF(), midlet.scoreBoard.names[i]);
            assertEquals(in.readShort(), midlet.scoreBoard.scores[i]);
        }
        store.closeRecordStore();
        Phone.press(MainMidlet.backCommand);
    }

    @Test
    public void instructionsShowAndBackReturns() throws Exception {
        Phone.choose(midlet, "Instructions");
        Phone.waitForScreen(midlet, midlet.gameCanvas);
        assertEquals(41, midlet.gameCanvas.state);
        Phone.press(MainMidlet.backCommand);
    }

    @Test
    public void soundOffSilencesAllNinePlayersAndRenamesBothMenus() throws Exception {
        Phone.choose(midlet, "Sound Off");
        assertSound(false, "Sound On");
        Phone.choose(midlet, "Sound On");
        // Switching sound back on leaves it enabled for later tests in this class.
        assertSound(true, "Sound Off");
    }

    static void assertSound(boolean enabled, String label) {
        SoundPlayer[] players = { MainMidlet.introPlayer, MainMidlet.gameOverPlayer, MainMidlet.endingPlayer,
            MainMidlet.hitPlayer, MainMidlet.shotPlayer, MainMidlet.nextLevelPlayer, MainMidlet.levelCompletedPlayer,
            MainMidlet.drawBeepPlayer, MainMidlet.counterBeepPlayer };
        for (int i = 0; i < players.length; i++) {
            assertEquals("player " + i, enabled, players[i].enabled);
        }
        // The label names the action the item now offers, so it reads Sound On while sound is off;
        // the Continue list holds the same item one slot later.
        assertEquals(label, midlet.titleCanvas.menuItems[3]);
        assertEquals(label, midlet.titleCanvas.menuItemsWithContinue[4]);
        assertEquals(label, midlet.game.menuLabels[2]);
    }
}
