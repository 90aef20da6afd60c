import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final  class ScoreBoard
{
    public String[] names;
    public short[] scores;
    public int level;
    public int difficulty;
    public int lives;
    public int bullets;
    
    public ScoreBoard() {
        this.names = new String[] { "Com 1", "Com 2", "Com 3", "Com 4", "Com 5" };
        this.scores = new short[] { 0, 0, 0, 0, 0 };
        this.level = 1;
        this.difficulty = 0;
        this.lives = 10;
        this.bullets = 10;
        RecordStore scoreStore = null;
        try {
            scoreStore = RecordStore.openRecordStore("WildWest ScoreBoard", true);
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
                catch (Exception ignored2) {
                }
            }
        }
        try {
            scoreStore = RecordStore.openRecordStore("WildWest Score", false);
            final RecordEnumeration re2 = scoreStore.enumerateRecords(null, null, true);
            final byte[] recData2 = scoreStore.getRecord(re2.nextRecordId());
            final ByteArrayInputStream bais2 = new ByteArrayInputStream(recData2);
            final DataInputStream dis2 = new DataInputStream(bais2);
            this.level = dis2.readInt();
            this.difficulty = dis2.readInt();
            this.lives = dis2.readInt();
            this.bullets = dis2.readInt();
            scoreStore.closeRecordStore();
        }
        catch (Exception ignored3) {
        }
    }
    
    public final void saveState(final int level, final int difficulty, final int lives, final int bullets) {
        RecordStore scoreStore = null;
        RecordEnumeration re = null;
        int recordId = 0;
        try {
            scoreStore = RecordStore.openRecordStore("WildWest Score", true);
            re = scoreStore.enumerateRecords(null, null, true);
            recordId = re.nextRecordId();
        }
        catch (Exception ignored) {
        }
        this.level = level;
        this.difficulty = difficulty;
        this.lives = lives;
        this.bullets = bullets;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);
        try {
            if (recordId != 0) {
                scoreStore.deleteRecord(recordId);
            }
            dos.writeInt(this.level);
            dos.writeInt(this.difficulty);
            dos.writeInt(this.lives);
            dos.writeInt(this.bullets);
            final byte[] record = baos.toByteArray();
            scoreStore.addRecord(record, 0, record.length);
            scoreStore.closeRecordStore(); 
        }
        catch (Exception ignored2) {
        }
    }
    
    public final boolean isHighScore(final int i) {
        System.out.println(i);
        for (int j = 0; j < this.names.length; ++j) {
            if (i > this.scores[j]) {
                System.out.println("in");
                return true;
            }
        }
        return false;
    }
    
    public final void addScore(final int i, final String name) {
        for (int j = 0; j < this.names.length; ++j) {
            if (i > this.scores[j]) {
                for (int k = this.names.length - 1; k > j; this.names[k] = this.names[k - 1], this.scores[k] = this.scores[k - 1], --k) {}
                this.names[j] = name;
                this.scores[j] = Short.parseShort("" + i);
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
                        catch (Exception ignored2) {
                        }
                    }
                }
                break;
            }
        }
        this.level = 1;
        this.difficulty = 0;
        this.lives = 10;
        this.bullets = 10;
    }
}
