/*
 * Checks two rules on their own, outside a played duel: the dead-sprite list's sorted insert and
 * purge, and the score that the player's winning last shot earns. One MIDlet, started before all
 * tests, supplies the game object whose static fields lastShotScore overwrites.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Sprite.AnimatedSprite;

public class DuelRulesTest
{
    static MainMidlet midlet;

    @BeforeClass
    public static void startPhone() throws Exception {
        midlet = Phone.startAtTitle();
    }

    /**
     * Builds a 10 by 10 sprite whose only varied arguments are x and depth; the other numbers are
     * the same for every sprite.
     */
    static AnimatedSprite sprite(int x, int depth) {
        return new AnimatedSprite(Image.createImage(10, 10), 0, 1, 1, 1, x, 0, 0, 0, depth, 176, 176, 3);
    }

    @Test
    public void spriteListsKeepDepthOrderAndPurgeWhatReportsRemoval() {
        DeadSpriteList list = new DeadSpriteList(new Sprite.Origin(176, 176));
        int[] depths = { 40, 20, 50, 30, 30, 10, 45 };
        for (int i = 0; i < depths.length; i++) {
            // Indexes 2 and 5 are placed at x 200, beyond the 176 origin, and the duplicate depth
            // 30 checks that equal depths keep their order.
            list.insertSorted(sprite(i == 2 || i == 5 ? 200 : 0, depths[i]));
        }
        for (int i = 1; i < list.size(); i++) {
            assertTrue(((AnimatedSprite) list.elementAt(i - 1)).getDepth() <= ((AnimatedSprite) list.elementAt(i)).getDepth());
        }
        list.purgeDead();
        // Seven inserted minus the two at x 200 leaves 5, and every survivor still has x 0.
        assertEquals(5, list.size());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(0, ((AnimatedSprite) list.elementAt(i)).posX);
        }
    }

    // The player's last shot: 10, the level 10 more, 20 more when the player was never hit
    @Test
    public void levelEndScoreAddsTheBonusOnlyWhenThePlayerWasNeverHit() {
        // With health 10: 100 + 10 + 10 + 20 = 140; with health 9 the 20 is dropped, giving 120.
        assertEquals(140, lastShotScore(10));
        assertEquals(120, lastShotScore(9));
    }

    static int lastShotScore(int health) {
        SheriffCanvas game = midlet.game;
        SheriffCanvas.score = 100;
        SheriffCanvas.playerShots = 0;
        SheriffCanvas.enemyShots = health;
        SheriffCanvas.level = 1;
        game.playerTurn = true;
        game.readyShot = true;
        game.firedShot = true;
        game.advanceTurn();
        assertTrue(game.winning);
        return SheriffCanvas.score;
    }
}
