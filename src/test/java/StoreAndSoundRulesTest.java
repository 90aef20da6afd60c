/*
 * Checks two rules without playing: a new ScoreBoard reads the table and progress that another
 * instance saved, and a SoundPlayer's enabled flag changes only through its toggle, not through
 * device events. The MIDlet is started before the tests, inside the emulator that supplies the
 * record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

import player.SoundPlayer;

public class StoreAndSoundRulesTest
{
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.startAtTitle();
    }

    @Test
    public void aNewScoreBoardReadsTheTableAndProgressAnotherWrote() {
        ScoreBoard writer = new ScoreBoard();
        writer.addScore(300, "ANNIE ");
        writer.saveState(4, 520, 6, 9);
        ScoreBoard reader = new ScoreBoard();
        assertEquals("ANNIE ", reader.names[0]);
        assertEquals(300, reader.scores[0]);
        // A score of 300 beats every default row, so Com 1 moves down to index 1.
        assertEquals("Com 1", reader.names[1]);
        assertEquals(4, reader.level);
        assertEquals(520, reader.score);
        assertEquals(6, reader.lives);
        assertEquals(9, reader.bullets);
        assertFalse("0 beats no entry", reader.isHighScore(0));
        assertTrue(reader.isHighScore(1));
    }

    @Test
    public void soundPlayerFollowsItsToggleAndTheDeviceLeavesTheChoice() {
        SoundPlayer player = new SoundPlayer("/Hit.mid", "audio/midi");
        assertTrue(player.enabled);
        player.toggle();
        assertFalse(player.enabled);
        // A null Player and null data are enough for these two events.
        player.playerUpdate(null, PlayerListener.DEVICE_UNAVAILABLE, null);
        player.playerUpdate(null, PlayerListener.DEVICE_AVAILABLE, null);
        assertFalse("turned off stays off", player.enabled);
        player.toggle();
        assertTrue(player.enabled);
    }
}
