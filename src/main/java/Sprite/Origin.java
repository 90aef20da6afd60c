/*
 * Stores an x,y origin pair, and applyColor sets the Graphics colour to its current value.
 */
package Sprite;

import javax.microedition.lcdui.Graphics;

public final class Origin
{
   protected int originX, originY;

   public Origin(int x, int y)
   {
      originX = x;
      originY = y;
   }

   public final void applyColor(Graphics g)
   {
      g.setColor(g.getColor());
   }
}
