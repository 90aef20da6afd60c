package Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteList extends Vector         // Used by the game to store/draw the Sprites
{
   protected Origin origin;                    // The Origin to draw the Sprites relative to

   public SpriteList(Origin o)
   {
      super(20, 5);
      origin = o;
   }

   public final void paint(Graphics g)
   {
      origin.applyColor(g);

      for (int i = 0; i < size(); i++)
         try
         {
            ((AnimatedSprite) elementAt(i)).paint(g);
         }
         catch (Exception e)
         {
         }
   }

   // Binary search to find either the Sprite with the given depth, or *its* neighboring Sprites

   public final int insertSorted(AnimatedSprite as)
   {
      int index = 0;
      int l = 0, h = size();
      int x  = as.getDepth();
      int z = x + 1;

      while (h > l)
      {
         z = (l + h)/2;
         index = z;

         z = ((AnimatedSprite) elementAt(z)).getDepth();
         if (x < z)
            h = index;
         else
            l = index + 1;
         if (x == z)
            break;
      }

   // Now insert the Sprite so that [index] points to the Sprite with the given depth

      if (x >= z)
         index += 1;                          // Insert element at correct point
      insertElementAt(as, index);          // Insert the Sprite into the list

      return index;
   }
}
