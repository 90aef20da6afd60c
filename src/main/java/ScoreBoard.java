/*
 * Keeps a five-entry high-score table and a saved game position, both persisted in MIDP record
 * stores. The constructor seeds defaults, then loads the table or creates it, then tries to load
 * level, score, lives and bullets from a second store. saveState replaces the single saved-game
 * record, and addScore inserts into the table and rewrites all five records. Every storage error
 * is swallowed, leaving the in-memory values in place.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final  class ScoreBoard
{
    /**
     * Parallel arrays kept in descending score order by addScore; index j of names belongs to
     * index j of scores.
     */
    public String[] names;
    public short[] scores;
    public int level;
    public int score;
    public int lives;
    public int bullets;
    
    public ScoreBoard() {
        this.names = new String[] { "Com 1", "Com 2", "Com 3", "Com 4", "Com 5" };
        this.scores = new short[] { 0, 0, 0, 0, 0 };
        this.level = 1;
        this.score = 0;
        this.lives = 10;
        this.bullets = 10;
        RecordStore scoreStore = null;
        try {
            scoreStore = RecordStore.openRecordStore("WildWest ScoreBoard", true);
            // Records are read by ids 1 to 5, which match the ids a new store gives the five
            // records added below. An exception part way keeps the defaults for entries not yet
            // read.
            if (scoreStore.getNumRecords() > 0) {
                for (int j = 0; j < this.names.length; ++j) {
                    final byte[] recData = scoreStore.getRecord(j + 1);
                    final ByteArrayInputStream bais = new ByteArrayInputStream(recData);
                    final DataInputStream dis = new DataInputStream(bais);
                    this.names[j] = dis.readUTF();
                    this.scores[j] = dis.readShort();
                }
            }
            else {
                for (int j = 0; j < this.names.length; ++j) {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeUTF(this.names[j]);
                    dos.writeShort(this.scores[j]);
                    dos.flush();
                    dos.close();
                    final byte[] record = baos.toByteArray();
                    scoreStore.addRecord(record, 0, record.length);
                }
            }
        }
        catch (Exception ignored) {
        }
        finally {
            if (scoreStore != null) {
                try {
                    scoreStore.closeRecordStore();
                }
                catch (Exception ignored) {
                }
            }
        }
        try {
            // Opened with create set to false, so when no game was ever saved the open throws and
            // the defaults stay. Only the first enumerated record is read, as four ints in the
            // order saveState writes them.
            scoreStore = RecordStore.openRecordStore("WildWest Score", false);
            final RecordEnumeration re = scoreStore.enumerateRecords(null, null, true);
            final byte[] recData = scoreStore.getRecord(re.nextRecordId());
            final ByteArrayInputStream bais = new ByteArrayInputStream(recData);
            final DataInputStream dis = new DataInputStream(bais);
            this.level = dis.readInt();
            this.score = dis.readInt();
            this.lives = dis.readInt();
            this.bullets = dis.readInt();
            scoreStore.closeRecordStore();
        }
        catch (Exception ignored) {
        }
    }
    
    public final void saveState(final int level, final int score, final int lives, final int bullets) {
        RecordStore scoreStore = null;
        RecordEnumeration re = null;
        // Zero means no existing record was found, since record ids start at 1.
        int recordId = 0;
        try {
            scoreStore = RecordStore.openRecordStore("WildWest Score", true);
            re = scoreStore.enumerateRecords(null, null, true);
            recordId = re.nextRecordId();
        }
        catch (Exception ignored) {
        }
        this.level = level;
        this.score = score;
        this.lives = lives;
        this.bullets = bullets;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The old record is deleted before the new one is added, so the store holds one saved
            // game.
            if (recordId != 0) {
                scoreStore.deleteRecord(recordId);
            }
            dos.writeInt(this.level);
            dos.writeInt(this.score);
            dos.writeInt(this.lives);
            dos.writeInt(this.bullets);
            final byte[] record = baos.toByteArray();
            scoreStore.addRecord(record, 0, record.length);
            scoreStore.closeRecordStore(); 
        }
        catch (Exception ignored) {
        }
    }
    
    /**
     * Returns true once newScore is strictly greater than any entry. With the all-zero defaults
     * any positive score qualifies, while a score equal to an entry does not.
     */
    public final boolean isHighScore(final int newScore) {
        System.out.println(newScore);
        for (int j = 0; j < this.names.length; ++j) {
            if (newScore > this.scores[j]) {
                System.out.println("in");
                return true;
            }
        }
        return false;
    }
    
    public final void addScore(final int newScore, final String name) {
        for (int j = 0; j < this.names.length; ++j) {
            if (newScore > this.scores[j]) {
                // Entries from j onward shift one slot toward the end and the last one drops off.
                // Example: scores 50,40,30,0,0 with newScore 35 stop at j 2 and become
                // 50,40,35,30,0.
                for (int k = this.names.length - 1; k > j; --k) {
                    this.names[k] = this.names[k - 1];
                    this.scores[k] = this.scores[k - 1];
                }
                this.names[j] = name;
                // Short.parseShort throws NumberFormatException for a score above 32767, which
                // leaves the method before the store is written.
                this.scores[j] = Short.parseShort("" + newScore);
                RecordStore scoreStore = null;
                try {
                    scoreStore = RecordStore.openRecordStore("WildWest ScoreBoard", true);
                    for (int l = 0; l < this.names.length; ++l) {
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        final DataOutputStream dos = new DataOutputStream(baos);
                        dos.writeUTF(this.names[l]);
                        dos.writeShort(this.scores[l]);
                        dos.flush();
                        dos.close();
                        final byte[] record = baos.toByteArray();
                        scoreStore.setRecord(l + 1, record, 0, record.length);
                    }
                }
                catch (Exception ignored) {
                }
                finally {
                    if (scoreStore != null) {
                        try {
                            scoreStore.closeRecordStore();
                        }
                        catch (Exception ignored) {
                        }
                    }
                }
                break;
            }
        }
        // The position resets in memory only, whether or not the score placed; the store keeps its
        // record until saveState runs.
        this.level = 1;
        this.score = 0;
        this.lives = 10;
        this.bullets = 10;
    }
}
