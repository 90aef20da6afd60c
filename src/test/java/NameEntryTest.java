/*
 * Drives name entry after a lost duel: number keys cycle letters in the selected slot, LEFT and
 * RIGHT move between six slots, and submit stores the name and score at the top of the table and
 * in record 1. A name made only of spaces is stored as PLAYER.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class NameEntryTest
{
    @Test
    public void keysSpellTheNameAndSubmitStoresItInItsPlaceOrAsPlayerWhenBlank() throws Exception {
        MainMidlet midlet = Phone.startAtTitle();
        GameCanvas entry = midlet.gameCanvas;
        loseWithScore(midlet, 40);
        assertEquals(4, entry.state);
        Phone.press("LEFT");
        assertEquals(0, entry.selectedIndex);
        Phone.press("2");
        assertEquals("A", entry.nameLetters[0]);
        Phone.press("2");
        Phone.press("2");
        // Three presses of 2 cycle through A, B and C, and a fourth press returns to A.
        assertEquals("C", entry.nameLetters[0]);
        Phone.press("2");
        assertEquals("A", entry.nameLetters[0]);
        Phone.press("RIGHT");
        Phone.press("9");
        Phone.press("9");
        Phone.press("9");
        Phone.press("9");
        assertEquals("Z", entry.nameLetters[1]);
        Phone.press("RIGHT");
        // The 0 key gives a space, as the expected name shows.
        Phone.press("0");
        for (int i = 0; i < 5; i++) {
            Phone.press("RIGHT");
        }
        // From slot 2, five RIGHT presses stop at 5, the last slot, instead of wrapping.
        assertEquals(5, entry.selectedIndex);
        Phone.press("8");
        // Slots 3 and 4 were not typed, so the expected name also checks the letters they already
        // held.
        assertEquals("AZ YET", entry.getPlayerName());
        Phone.press(MainMidlet.submitScoreCommand);
        assertEquals(1, entry.state);
        assertEquals("AZ YET", midlet.scoreBoard.names[0]);
        assertEquals(40, midlet.scoreBoard.scores[0]);
        assertEquals("Com 1", midlet.scoreBoard.names[1]);
        RecordStore store = RecordStore.openRecordStore("WildWest ScoreBoard", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        assertEquals("AZ YET", in.readUTF());
        assertEquals(40, in.readShort());
        store.closeRecordStore();

        Phone.press("POUND");
        Phone.waitForScreen(midlet, midlet.titleCanvas);
        loseWithScore(midlet, 30);
        // Each slot gets a space; the final RIGHT stays on the last slot.
        for (int i = 0; i < 6; i++) {
            Phone.press("0");
            Phone.press("RIGHT");
        }
        Phone.press(MainMidlet.submitScoreCommand);
        // A score of 30 ranks below 40 and above the old Com 1 row, so it takes index 1.
        assertEquals("PLAYER", midlet.scoreBoard.names[1]);
        assertEquals(30, midlet.scoreBoard.scores[1]);
        assertEquals("Com 1", midlet.scoreBoard.names[2]);
    }

    // A level 5 outlaw against one last bit of health
    static void loseWithScore(MainMidlet midlet, int score) throws InterruptedException {
        Phone.continueDuel(midlet, 5, score, 1, 25);
        Phone.waitForScreen(midlet, midlet.gameCanvas);
    }
}
