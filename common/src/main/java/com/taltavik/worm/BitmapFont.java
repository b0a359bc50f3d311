/*
 * Builds text out of per-character PNG glyphs. The constructor loads the glyphs into a static
 * array shared by all instances. imagesForText maps each character of a string to one of those
 * glyphs, and the caller draws them side by side. An instance must be constructed before
 * imagesForText or fontHeight is called, since both read that array.
 */
package com.taltavik.worm;

import javax.microedition.lcdui.Image;

final class BitmapFont
{
	/**
	 * Slots 0-25 hold a-z, 26-34 the digits 1-9, 35 zero, 36 space, 37 dot, 38 colon, 39 the glyph
	 * for '?' and unlisted characters, and 40 dash. Slots 41-49 stay null.
	 */
	private static Image fontImages[];

	BitmapFont()
	{

		// A failed load ends the try, so that slot and every later one stays null; the error is
		// only printed. Each construction replaces the shared array and loads all glyphs again.
		try
		{
			fontImages = new Image[50];

			fontImages[0] = ImageSet.loadImage("font/a.png");
			fontImages[1] = ImageSet.loadImage("font/b.png");
			fontImages[2] = ImageSet.loadImage("font/c.png");
			fontImages[3] = ImageSet.loadImage("font/d.png");

			fontImages[4] = ImageSet.loadImage("font/e.png");
			fontImages[5] = ImageSet.loadImage("font/f.png");
			fontImages[6] = ImageSet.loadImage("font/g.png");
			fontImages[7] = ImageSet.loadImage("font/h.png");

			fontImages[8] = ImageSet.loadImage("font/i.png");
			fontImages[9] = ImageSet.loadImage("font/j.png");
			fontImages[10] = ImageSet.loadImage("font/k.png");
			fontImages[11] = ImageSet.loadImage("font/l.png");

			fontImages[12] = ImageSet.loadImage("font/m.png");
			fontImages[13] = ImageSet.loadImage("font/n.png");
			fontImages[14] = ImageSet.loadImage("font/o.png");
			fontImages[15] = ImageSet.loadImage("font/p.png");
			fontImages[16] = ImageSet.loadImage("font/q.png");
			fontImages[17] = ImageSet.loadImage("font/r.png");

			fontImages[18] = ImageSet.loadImage("font/s.png");
			fontImages[19] = ImageSet.loadImage("font/t.png");
			fontImages[20] = ImageSet.loadImage("font/u.png");
			fontImages[21] = ImageSet.loadImage("font/v.png");

			fontImages[22] = ImageSet.loadImage("font/w.png");
			fontImages[23] = ImageSet.loadImage("font/x.png");
			fontImages[24] = ImageSet.loadImage("font/y.png");
			fontImages[25] = ImageSet.loadImage("font/z.png");

			fontImages[26] = ImageSet.loadImage("font/1.png");
			fontImages[27] = ImageSet.loadImage("font/2.png");
			fontImages[28] = ImageSet.loadImage("font/3.png");
			fontImages[29] = ImageSet.loadImage("font/4.png");

			fontImages[30] = ImageSet.loadImage("font/5.png");
			fontImages[31] = ImageSet.loadImage("font/6.png");
			fontImages[32] = ImageSet.loadImage("font/7.png");
			fontImages[33] = ImageSet.loadImage("font/8.png");
			fontImages[34] = ImageSet.loadImage("font/9.png");
			fontImages[35] = ImageSet.loadImage("font/0.png");

			fontImages[36] = ImageSet.loadImage("font/space.png");
			fontImages[37] = ImageSet.loadImage("font/dot.png");
			fontImages[38] = ImageSet.loadImage("font/colon.png");
			fontImages[39] = ImageSet.loadImage("font/qu.png");
			fontImages[40] = ImageSet.loadImage("font/-.png");

		}
		catch(Exception e)
		{
			System.out.println("Error:asd834"+e);
		}
	}

	public static Image[] imagesForText(String str)
	{
		// Returns one image per character in the same order, so an empty string gives an empty
		// array. Letters map the same in upper and lower case.
		Image textImages[] = new Image[str.length()];
		for(int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			switch(ch)
			{
			// default sits on the '?' case, so any character not listed, such as '!' or a comma,
			// gets slot 39: "Hi!" yields h, i and slot 39.
			default:
			case '?':
				textImages[i] = fontImages[39];
				break;
			case 'A':
			case 'a':
				textImages[i] = fontImages[0];
				break;
			case 'B':
			case 'b':
				textImages[i] = fontImages[1];
				break;
			case 'C':
			case 'c':
				textImages[i] = fontImages[2];
				break;
			case 'D':
			case 'd':
				textImages[i] = fontImages[3];
				break;
			case 'E':
			case 'e':
				textImages[i] = fontImages[4];
				break;
			case 'F':
			case 'f':
				textImages[i] = fontImages[5];
				break;
			case 'G':
			case 'g':
				textImages[i] = fontImages[6];
				break;
			case 'H':
			case 'h':
				textImages[i] = fontImages[7];
				break;
			case 'I':
			case 'i':
				textImages[i] = fontImages[8];
				break;
			case 'J':
			case 'j':
				textImages[i] = fontImages[9];
				break;
			case 'K':
			case 'k':
				textImages[i] = fontImages[10];
				break;
			case 'L':
			case 'l':
				textImages[i] = fontImages[11];
				break;
			case 'M':
			case 'm':
				textImages[i] = fontImages[12];
				break;
			case 'N':
			case 'n':
				textImages[i] = fontImages[13];
				break;
			case 'O':
			case 'o':
				textImages[i] = fontImages[14];
				break;
			case 'P':
			case 'p':
				textImages[i] = fontImages[15];
				break;
			case 'Q':
			case 'q':
				textImages[i] = fontImages[16];
				break;
			case 'R':
			case 'r':
				textImages[i] = fontImages[17];
				break;
			case 'S':	
			case 's':
				textImages[i] = fontImages[18];
				break;
			case 'T':
			case 't':
				textImages[i] = fontImages[19];
				break;
			case 'U':			
			case 'u':
				textImages[i] = fontImages[20];
				break;				
			case 'V':
			case 'v':			
				textImages[i] = fontImages[21];
				break;
			case 'W':
			case 'w':
				textImages[i] = fontImages[22];
				break;
			case 'X':
			case 'x':
				textImages[i] = fontImages[23];
				break;
			case 'Y':
			case 'y':				
				textImages[i] = fontImages[24];
				break;
			case 'Z':
			case 'z':
				textImages[i] = fontImages[25];
				break;
			case '1':
				textImages[i] = fontImages[26];
				break;
			case '2':
				textImages[i] = fontImages[27];
				break;
			case '3':
				textImages[i] = fontImages[28];
				break;
			case '4':
				textImages[i] = fontImages[29];
				break;
			case '5':
				textImages[i] = fontImages[30];
				break;
			case '6':				
				textImages[i] = fontImages[31];
				break;
				
			case '7':
				textImages[i] = fontImages[32];
				break;
			case '8':
				textImages[i] = fontImages[33];
				break;
			case '9':
				textImages[i] = fontImages[34];
				break;
			case '0':
				textImages[i] = fontImages[35];
				break;
				
			case ' ':
				textImages[i] = fontImages[36];
				break;
			case '.':
				textImages[i] = fontImages[37];
				break;
				
			case ':':
				textImages[i] = fontImages[38];
				break;
			case '-':
				textImages[i] = fontImages[40];
				break;
			}
		}
		return textImages;
	}
	/**
	 * Height of the slot 0 glyph, which needs that glyph loaded.
	 */
	public static int fontHeight()
	{
		return fontImages[0].getHeight();
	}
}
