/*
 * Animated enemy sprite drawn from one image shared by all instances. The image is loaded either
 * for the first level or for the current level number. Each constructor call passes the image the
 * static field holds at that moment, so a loader must run before enemies are built.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

final class  EnemySprite
        extends Sprite.AnimatedSprite
{
    protected static Image enemyImage;

    public EnemySprite() {
    }

    public EnemySprite(final int x, final int y, final int boundsWidth, final int boundsHeight, final int frameCount, final int depth) {
        super(EnemySprite.enemyImage, 0, 1, 1, frameCount, x, y, 0, 0, depth, boundsWidth, boundsHeight, 0);
    }

    public static final void loadImage() throws IOException {
        EnemySprite.enemyImage = Image.createImage("/enemy01.png");
    }

    /**
     * Levels 1 to 4 have their own file, and any other value, including 0 or anything above 4,
     * loads the fifth image. A failed load is swallowed and the previous image stays.
     */
    public static final void loadVariantImage() {
        try {

            if (SheriffCanvas.level == 1) {
                EnemySprite.enemyImage = Image.createImage("/enemy01.png");
            }
            else if (SheriffCanvas.level == 2) {
                EnemySprite.enemyImage = Image.createImage("/enemy02.png");
            }
            else if (SheriffCanvas.level == 3) {
                EnemySprite.enemyImage = Image.createImage("/enemy03.png");
            }
            else if (SheriffCanvas.level == 4) {
                EnemySprite.enemyImage = Image.createImage("/enemy04.png");
            }
            else {
                EnemySprite.enemyImage = Image.createImage("/enemy05.png");
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Frames 0 and 1 alternate, and 2 returns to 0. Frame 3 goes to 0 while the player has shots
     * left, otherwise on to 4, then 5, where it stays. Bit 0x1 of the result mirrors
     * SheriffCanvas.inMenu.
     */
    public final int update() {
        if (this.frame == 0) {
            this.frame = 1;
        }
        else if (this.frame == 1) {
            this.frame = 0;
        }
        else if (this.frame == 2) {
            this.frame = 0;
        }
        else if (this.frame == 3) {
            if (SheriffCanvas.playerShots > 0) {
                this.frame = 0;
            }
            else {
                this.frame = 4;
            }
        }
        else if (this.frame == 4) {
            this.frame = 5;
        }
        int flags = 0;
        if (SheriffCanvas.inMenu) {
            flags |= 0x1;
        }
        return flags;
    }
}
