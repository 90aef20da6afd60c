/*
 * Draws text from bitmap font sheets, where each sheet is a grid of glyph cells ten to a row.
 * drawText clips the Graphics to one cell at the cursor and shifts the whole sheet so only the
 * wanted glyph shows. charIndex gives the cell number of a character and charWidth gives its
 * proportional advance for a size. drawText first sums these advances to find the aligned start,
 * then draws each glyph and moves the cursor. The static block loads the three sheets once, and
 * every call shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//******************************************************************************
public final class BitmapFont
{
  /**
   * Shared by all calls; if loading throws, this and any later sheet stay null because the
   * exception is swallowed.
   */
  public static Image smallFont;
  public static Image mediumFont;
  public static Image largeFont;

  /**
   * Cell size in the small sheet, used both for the clip and for the sheet offset, so it must
   * match the image grid; the advance comes from charWidth instead.
   */
  public static int smallCharWidth = 7;
  public static int smallCharHeight = 7;

  public static int mediumCharWidth = 7;
  public static int mediumCharHeight = 9;

  public static int largeCharWidth = 11;
  public static int largeCharHeight = 11;

//------------------------------------------------------------------------------
  static
  {
    // Loading stops at the first failure, so when the medium sheet fails the large one is never
    // attempted.
    try
    {
      smallFont = Image.createImage("/Chars/SmallChars.png");
      mediumFont = Image.createImage("/Chars/MediumChars.png");
      largeFont = Image.createImage("/Chars/LargeChars.png");
    }
    catch(Exception e)
    {
    }
  }

  BitmapFont()
    {
    }


  // alignment: 0 = left, 1 = centered, 2 = right
  final static void  drawText(Graphics g, String text, int cursorX_, int cursorY_, int size, int alignment)
  {
    int cursorX;
    int cursorY;
    int index, xSize;

    // if alignment is right, -1 is added for best justification
    if (alignment == 2)
       cursorX_ -= 1;

    // Only width and height are saved; the restore at the end puts the clip origin back at 0,0,
    // not at its earlier position.
    int k, clipWidth, clipHeight;
    // remember current clip size, restored after drawing
    clipWidth = g.getClipWidth();
    clipHeight = g.getClipHeight();

    cursorX = cursorX_;
    // The y position is fixed for the whole string, so text is drawn on a single line with no
    // wrapping.
    cursorY = cursorY_;


    // first traverse string for summing up the text width
    for (k = 0; k < text.length(); k++)
    {
      // After this loop cursorX is the start plus the total advance. For example, "Hi" in size 1
      // gives 7+5=12, so centered text starts at x-6 and right-aligned text at x-12 (already
      // shifted by the -1 above); any alignment other than 0 or 1 is treated as right.
      cursorX += charWidth(text.charAt(k),size);
    }

    // now compute the start position from the alignment
    if (alignment == 0)
       cursorX = cursorX_ ;
    else
       if (alignment == 1)
         cursorX = cursorX_ - ((cursorX - cursorX_) / 2) ;
       else
         cursorX = cursorX_ - ((cursorX - cursorX_)) ;

    // render every character one by one
    for (int j = 0; j < text.length(); j++)
    {
      // Characters with no mapping fall back to cell 44, which is the space cell, so they draw as
      // a blank.
      index = charIndex(text.charAt(j));
      // The clip below is the full cell width, but the cursor only advances by this proportional
      // width, so narrow glyphs pack closer together.
      xSize = charWidth(text.charAt(j),size);
    // clip set
     if(size == 1)
       g.setClip(cursorX, cursorY, smallCharWidth, smallCharHeight) ;
     else if(size == 2)
       g.setClip(cursorX, cursorY, mediumCharWidth, mediumCharHeight) ;
     else
       g.setClip(cursorX, cursorY, largeCharWidth, largeCharHeight) ;

      // Converts the cell number to grid coordinates. For example, '2' is cell 27, giving row 2
      // and column 7, so the small sheet is drawn at x-49 and y-14, which places that cell exactly
      // in the clipped area.
      int row = index / 10;
      int column = index - (row * 10);
      // now drawImage
      if(size == 1)
         g.drawImage(smallFont, cursorX - (column * smallCharWidth), cursorY - (row * smallCharHeight), Graphics.TOP | Graphics.LEFT);
      else if(size == 2)
         g.drawImage(mediumFont, cursorX - (column * mediumCharWidth), cursorY - (row * mediumCharHeight), Graphics.TOP | Graphics.LEFT);
      else
         g.drawImage(largeFont, cursorX - (column * largeCharWidth), cursorY - (row * largeCharHeight), Graphics.TOP | Graphics.LEFT);
    // cursorX distance to next character
      cursorX += xSize;
    }
    // clip return
    g.setClip(0,0,clipWidth,clipHeight);
  }


  /**
   * Returns the advance in pixels for sizes 1, 2 and 3 and 0 for any other size; drawText draws
   * other sizes with the large sheet, so its glyphs would not advance.
   */
  final static int charWidth(char ch, int sizeFont)
  {
     // In the small font the default advance of 7 equals the cell width, and only the listed
     // narrow characters are tighter.
     if(sizeFont == 1)
     {
       // special case is small font
        if (ch == 'I' || ch == 'i' || ch == '-' || ch=='[' || ch==']')
           return 5;
        else if (ch == ' ')
                return 4;
        else if (ch == ':' || ch == '\'' || ch == '!' || ch == ',')
                return 3;
        else return 7;
     }
     else if(sizeFont == 2)
      {
      // special case is medium font
          if  (ch == 'M' || ch == 'm' || ch == 'T' || ch == 't' || ch == 'W' || ch == 'w' || ch == '/' || ch == '&' || ch == '*' || ch == '#')
             return 7;
          else if (ch == 'I' || ch == 'i' || ch == 'J' || ch == 'j' || ch == '1' || ch == ' ' )
             return 5;
          else if (ch == '[' || ch == ']'|| ch == ',')
                  return 4;
          else if (ch == ':' || ch == '.' || ch == '\'' || ch == '!')
                  return 3;
          else return 6;
       }
      else if(sizeFont == 3)
      {
        // In the large font the default of 11 is the full cell width, and the wider digits and
        // symbols are grouped just below it.
        if (ch == '&')
           return 10;
        else if (ch == '2' || ch == '3' || ch == '4' || ch == '5' || ch == '6' || ch == '7' || ch == '9' || ch == '0' || ch == '?' || ch == '*' || ch == ' ')
            return 9;
        else if (ch == '8' || ch == '#')
            return 8;
        else if (ch == 'I' || ch == 'i' || ch == 'J' || ch == 'j' || ch == '[' || ch == ']')
            return 7;
        else if (ch == '1' || ch == '-')
            return 6;
        else if (ch == ':' || ch == '.' || ch == '/' || ch == '\'' || ch == '!' || ch == ',')
            return 5;
        else return 11;
      }
      return 0;

  }

  /**
   * Matching ignores case. Letters take cells 0 to 25, digits 1 to 9 and then 0 take 26 to 35, and
   * punctuation follows, with the double and single quote sharing cell 43.
   */
  final static int charIndex(char ch)
  {
    if      (ch == 'A' || ch =='a')               return 0;
    else if (ch == 'B' || ch =='b')               return 1;
    else if (ch == 'C' || ch =='c')               return 2;
    else if (ch == 'D' || ch =='d')               return 3;
    else if (ch == 'E' || ch =='e')               return 4;
    else if (ch == 'F' || ch =='f')               return 5;
    else if (ch == 'G' || ch =='g')               return 6;
    else if (ch == 'H' || ch =='h')               return 7;
    else if (ch == 'I' || ch =='i')               return 8;
    else if (ch == 'J' || ch =='j')               return 9;
    else if (ch == 'K' || ch =='k')               return 10;
    else if (ch == 'L' || ch =='l')               return 11;
    else if (ch == 'M' || ch =='m')               return 12;
    else if (ch == 'N' || ch =='n')               return 13;
    else if (ch == 'O' || ch =='o')               return 14;
    else if (ch == 'P' || ch =='p')               return 15;
    else if (ch == 'Q' || ch =='q')               return 16;
    else if (ch == 'R' || ch =='r')               return 17;
    else if (ch == 'S' || ch =='s')               return 18;
    else if (ch == 'T' || ch =='t')               return 19;
    else if (ch == 'U' || ch =='u')               return 20;
    else if (ch == 'V' || ch =='v')               return 21;
    else if (ch == 'W' || ch =='w')               return 22;
    else if (ch == 'X' || ch =='x')               return 23;
    else if (ch == 'Y' || ch =='y')               return 24;
    else if (ch == 'Z' || ch =='z')               return 25;
    else if (ch == '1')           return 26;
    else if (ch == '2')           return 27;
    else if (ch == '3')           return 28;
    else if (ch == '4')           return 29;
    else if (ch == '5')           return 30;
    else if (ch == '6')           return 31;
    else if (ch == '7')           return 32;
    else if (ch == '8')           return 33;
    else if (ch == '9')           return 34;
    else if (ch == '0')           return 35;
    else if (ch == ':')           return 36;
    else if (ch == '-')           return 37;
    else if (ch == '(')           return 38;
    else if (ch == ')')           return 39;
    else if (ch == '.')           return 40;
    else if (ch == '/')           return 41;
    else if (ch == '&')           return 42;
    else if (ch == '"' || ch == '\'')           return 43;
    else if (ch == ' ')           return 44;
    else if (ch == '!')           return 45;
    else if (ch == ',')           return 46;
    else if (ch == '?')           return 47;
    else if (ch == '*')           return 48;
    else if (ch == '#')           return 49;
    else                         return 44;   // default space
 }

}
