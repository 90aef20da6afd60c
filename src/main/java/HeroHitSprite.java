/*
 * Hero-hit sprite sharing one image, loaded before any instance is built, with an update state
 * table that hides the sprite when its animation ends.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

final class  HeroHitSprite
extends Sprite.AnimatedSprite
{
    protected static Image heroHitImage;
    
    public HeroHitSprite() {
    }
    
    public HeroHitSprite(final int x, final int y, final int boundsWidth, final int boundsHeight, final int frameCount, final int depth) {
        super(HeroHitSprite.heroHitImage, 0, 1, 1, frameCount, x, y, 0, 0, depth, boundsWidth, boundsHeight, 0);
    }
    
    public static final void loadImage() throws IOException {
        HeroHitSprite.heroHitImage = Image.createImage("/Hero-hit-shot.png");
    }
    
    /**
     * Frame 0 goes to 1, and frame 1 hides the sprite without resetting, so it stays on 1. Frame 3
     * goes to 2, and frame 2 resets to 0, hides the sprite and calls SheriffCanvas.refreshFlags.
     * Bit 0x1 of the result mirrors SheriffCanvas.inMenu.
     */
    public final int update() {
        if (this.frame == 0) {
            this.frame = 1;
        }
        else if (this.frame == 1) {
            this.hide();
        }
        else if (this.frame == 2) {
            this.frame = 0;
            this.hide();
            SheriffCanvas.refreshFlags();
        }
        else if (this.frame == 3) {
            this.frame = 2;
        }
        int flags = 0;
        if (SheriffCanvas.inMenu) {
            flags |= 0x1;
        }
        return flags;
    }
}
