/**
 * Drops sprites whose update result has bit 0 set; purgeDead advances the index only past kept
 * entries, so the element that moves into a removed slot still gets checked.
 */
public  final class  DeadSpriteList
extends Sprite.SpriteList
{
    public DeadSpriteList(final Sprite.Origin origin) {
        super(origin);
    }
    
    public final void purgeDead() {
        int i = 0;
        while (i < this.size()) {
            try {
                final Sprite.AnimatedSprite s = (Sprite.AnimatedSprite)this.elementAt(i);
                final int flags = s.update();
                if ((flags & 0x1) == 0x1) {
                    this.removeElementAt(i);
                }
                else {
                    ++i;
                }
            }
            catch (Exception ignored) {
                // A failed cast or update keeps that entry and moves on, so the loop cannot stall.
                ++i;
            }
        }
    }
}
