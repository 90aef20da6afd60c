import java.io.IOException;

import javax.microedition.lcdui.Image;

final class  SmokeSprite
extends Sprite.AnimatedSprite
{
    protected static Image smokeImage;
    
    public SmokeSprite() {
    }
    
    public SmokeSprite(final int x, final int y, final int boundsWidth, final int boundsHeight, final int frameCount, final int depth) {
        super(SmokeSprite.smokeImage, 0, 1, 1, frameCount, x, y, 0, 0, depth, boundsWidth, boundsHeight, 0);
    }
    
    public static final void loadImage() throws IOException {
        SmokeSprite.smokeImage = Image.createImage("/enemy-smoke.png");
    }
    
    /**
     * Frame 0 advances to 1. Frame 1 hides the sprite without resetting the frame, so the sprite
     * stays hidden. Returns flag 0x1 while SheriffCanvas.inMenu is set.
     */
    public final int update() {
        if (this.frame == 0) {
            this.frame = 1;
        }
        else if (this.frame == 1) {
            this.hide();
        }
        int flags = 0;
        if (SheriffCanvas.inMenu) {
            flags |= 0x1;
        }
        return flags;
    }
}
