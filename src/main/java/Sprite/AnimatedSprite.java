/*
 * Keeps a sprite whose frames sit side by side in one image, moves it by its velocity and steps
 * its animation on a timer, then draws the current frame at its position. Each update() call
 * animates first, then moves the sprite and applies one of four edge rules for its bounds
 * rectangle, and returns 1 when the caller should drop the sprite, otherwise 0. paint() uses only
 * the stored position and frame, so it shows whatever the last update() left.
 */
package Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite  
{
   public int posX, posY;                     // The current position
   public int frameWidth, frameHeight;        // Width and height of each frame
   protected Image image;                     // Sprite graphics sheet
   /**
    * Index into the sheet; advanceFrame keeps it between 0 and frameCount-1.
    */
   protected int  frame;                      // Sprite's current frame index
   /**
    * frameStep may be negative to play backwards; frameTimer counts down the update calls left
    * before the next frame change.
    */
   protected int  frameStep, frameDelay, frameTimer;  // Animation attributes
   protected int frameCount;
   
   /**
    * Read through getDepth, which SpriteList uses to keep sprites sorted when inserting.
    */
   protected int depth;
   protected int velocityX, velocityY;        // Velocity, if any
   protected int boundsLeft, boundsTop, boundsWidth, boundsHeight;  // Bounds in which the Sprite is allowed
   protected boolean hidden = false;     // Hidden Sprites are not painted
   protected int boundsMode;     // 1=wrap around, 2=bounce, 3=destroy, otherwise clamp
   protected int remaining = 1;         // update() reports removal once this is <= 0
   
   
//---------------------------------------------------------------

  public AnimatedSprite()
   {
  	super();
   }
  
   public AnimatedSprite(Image i, int frm, int frmStp, int frmDelay, int count, int x, int y, int vx, int vy, int z, int bW, int bH, int bType)
   {
	   // Must be nonzero, since the frame width below is divided by it.
	   frameCount = count;
	  image = i;         
	  	
      velocityX = vx; 
      velocityY = vy;                                                          // Optional velocity
      frame     = frm;
      frameStep = frmStp;
      frameDelay = frmDelay;                     // Animation attributes
      // The timer starts full, so the first frame change comes after frameDelay updates.
      frameTimer = frmDelay;
      // Bounds always start at 0,0; only their width and height are given.
      boundsLeft = 0;
      boundsTop = 0;
      boundsWidth = bW;
      boundsHeight = bH;
      boundsMode = bType;
		depth=  z;
		
		// Set the Sprites position
      setPosition(x, y);
      
      // Get the size of each frame
       frameWidth  = i.getWidth() / frameCount;
       frameHeight = i.getHeight();


   }
   

   
//---------------------------------------------------------------

	public final void setFrame(int f) { frame = f; }

	protected final void advanceFrame() {
		
		// A delay of zero or less freezes the animation on the current frame.
		if (frameDelay > 0) {
			// With a delay of 3 the frame changes on every third call.
			if(--frameTimer <= 0) {
				frameTimer = frameDelay;
				frame += frameStep;
				// With 4 frames, step 1 goes from 3 to 4 and resets to 0; step -1 goes from 0 to
				// -1 and resets to 3.
				if(frame >= frameCount) {
					frame = 0;
				}
				else if (frame < 0) {
					frame = frameCount - 1;
				}
			}		
		}
	}
	
	

//---------------------------------------------------------------


   public final void setPosition(int x, int y)
   {
      posX  = x;                                                               // Set the current position
      posY  = y;
   }
   
   public final int getDepth()
   {
   	return(depth);
   }

   public final void setVelocity(int vx, int vy)
   {       velocityX = vx;  // Set the Sprite's velocity
   	      velocityY = vy;
   }

   public final void show()
   {
   hidden = false;    // Show the given Sprite, it is not hidden
   }

   public final void hide()
   {
        hidden = true;                                            // Hide the given Sprite
   }


//---------------------------------------------------------------
   
   
  
   public int update()
   {
   int x, y, vx, vy;
   boolean bounced = false;
   
   // Once remaining is zero or below, the sprite neither animates nor moves.
   if(remaining <=0) return(1);

      advanceFrame();                                                          // Move to the next frame of animation

      // The new position is only stored by setPosition at the end, so a destroy-mode return leaves
      // posX and posY unchanged.
      x = posX;   y = posY;  // Cache pos, velocity etc for faster access
      
      x+= velocityX; 
      y+= velocityY;
      
      
      // Wrap only once the frame is fully outside: with bounds 0 to 100 and 10-pixel frames, x=-11
      // becomes 100 and x=101 becomes -10.
      if(boundsMode == 1){
      	if (x+frameWidth < boundsLeft) 
      		x = boundsLeft+boundsWidth;
       else
      	 if(x > boundsLeft+ boundsWidth)
      		 x = boundsLeft-frameWidth;   	 
      	
      	if (y+frameHeight < boundsTop) 
      		y = boundsTop+boundsHeight;
       else
      	 if(y > boundsTop+ boundsHeight)
      		 y = boundsTop-frameHeight; 	
      }
      else if(boundsMode ==2){
      	// bounce around
      	vx = velocityX;
         vy = velocityY;

         // With width 100 and 10-pixel frames, x=95 with vx=5 becomes x=90 with vx=-5; the flag
         // skips setVelocity when no edge was hit.
         if(x < boundsLeft)
            { x = boundsLeft;
              vx = -vx;
               bounced = true;
            }
         else if((x+frameWidth) > (boundsLeft+ boundsWidth))
            { x = boundsLeft+boundsWidth - frameWidth;
              vx = -vx;
               bounced = true;
            }

         if(y < boundsTop)
            { y = boundsTop;
              vy = -vy;
               bounced = true;
            }
         else if((y+frameHeight)> (boundsTop+boundsHeight))
            { y = boundsTop+boundsHeight-frameHeight;
              vy = -vy;
               bounced = true;
            }
         if (bounced)  setVelocity(vx, vy);
      }
      else if (boundsMode == 3){
      	// destroy
      	if( (x+frameWidth) < boundsLeft ||
           x > boundsWidth ||
           (y+frameHeight) < boundsTop   ||
           y > boundsHeight )
            {
        		     return(1);
         			
            }
      }else{
      	// default: keep inside the bounds and stop
         if(x < boundsLeft || x > (boundsLeft + boundsWidth - frameWidth)) 
         	{ x = Math.max( boundsLeft,  Math.min(x, (boundsLeft+boundsWidth-frameWidth) ) );
         	setVelocity(0,0); }
         if(y < boundsTop || y > (boundsTop + boundsHeight - frameHeight))  
         	{ y = Math.max( boundsTop,  Math.min(y, (boundsTop+boundsHeight-frameHeight) ) );
         	setVelocity(0,0); }
      }
      setPosition(x, y);            
      return(0);
  }  

   
//---------------------------------------------------------------


    public final void paint(Graphics g)
    {
    	if(!hidden){
	   // A multi-frame sheet is shifted left by frame*frameWidth so the chosen frame lands in the
	   // clip; frame 2 of 24-pixel frames is drawn at posX-48.
	   if(frameCount == 1){
	    	// The clip is still set to this frame's rectangle when paint returns.
	    	g.setClip(posX, posY, frameWidth,  frameHeight);
	        g.drawImage(image, posX,posY, Graphics.LEFT|Graphics.TOP);
	   }
	   else{
	   	   g.setClip(posX, posY, frameWidth,  frameHeight);
	   		g.drawImage(image, posX-(frame * frameWidth),posY, Graphics.LEFT|Graphics.TOP);
	   }
    	}
    }
}
