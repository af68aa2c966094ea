/*
 * Draws a Swing canvas that shows a cube puzzle as a flat cross of six square faces, with a title
 * or picture, a size label, a ULFRBD face key, an optional grid and an elapsed-time panel. Layout
 * is computed once, on the first paint, into the shared integer arrays ap.x and ap.y, whose
 * numbered slots hold pixel positions and sizes; every later drawing method only reads those
 * slots. paintComponent calls mainDisplay, which fills the backgrounds and then draws each element
 * in turn, using flat colours or marked cubie images according to the frame's flags and the
 * display version fixed at construction. The constructor loads or builds the image sets that
 * version needs, and a few helper methods write image sets out as PNG files.
 */
package unravel.urcore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import unravel.UrvApp;
import unravel.UrvDefn;

/**
 * Holds back-references to its frame and the app, whose flags, colour set and shared layout arrays
 * drive all drawing.
 */
public class UrvCanvas extends JComponent
{
   UrvFrame uf = null;
   UrvApp ap = null;
   public ImageUtil iu = null;
   public boolean isInitialised = false;
   /**
    * Canvas bounds, refreshed on each paint; fillBackgrounds uses its width and height for the
    * backdrop.
    */
   Rectangle rcanvas;
   int kwidth, kheight;
   /**
    * Grid line offsets within one face, counted in cubies and filled by getGridData; the first
    * zero ends the list, so ten slots bound how many lines a face can get.
    */
   int pattern[] = new int[10];
   /**
    * Column (row 0) and row (row 1) of each of the six faces in a 4-by-3 cross of face slots, in U
    * L F R B D order: U sits above F, L F R B run left to right, and D sits below.
    */
   int sideOffsets[][] = {{1,0,1,2,3,1}, {0,1,1,1,1,2}};
   /**
    * Passed to ImageUtil when buffering markings and saving the setup image; both assignments set
    * it to 1.
    */
   int alphaStatus;
   /**
    * Copied from the frame's faceDisplayOption and never changed afterwards: 1 uses loaded face
    * images, 2 draws marking images over a face-colour background, 3 uses per-colour image sets.
    */
   public int version;
   
   Font arialFont = new Font("ARIAL",Font.PLAIN, 14);
   Font sansFont = new Font("Sans-serif",Font.PLAIN, 14);
   Font monoFont = new Font("Monospaced",Font.PLAIN, 14);

   // strings displayed
   String title       = "Unravel";
   String sizeLabel   = "Size = ";  // before size value
   String centreLabel = "B";        // used to size the ULFRBD cells
   /**
    * Scratch result of getTextSize; each call overwrites it, so a caller must read it before
    * measuring again.
    */
   Dimension textSize = new Dimension();
   String[] timeLabels    = { "Unravel Progress Time", "Unravel Finish Time",
   "(hour:min:sec)", "User Time", "Processor Time", "Idle Time",  "Total Time"};

   // images for faces with optional markings
   Image markedCentres[][] = new Image[5][6];
   /**
    * Version 1 images indexed [marking][face colour], plain and corner-marked, loaded from PNG
    * files by getCubieFaceImages.
    */
   Image markedCentresCnr[][] = new Image[5][6];
   Image[] markings = new Image[5];

   /**
    * One marking image per index, drawn in version 2 over an opaque face-colour background.
    */
   BufferedImage bufMarkings[] = new BufferedImage[5];
   /**
    * Version 3 marked images indexed [marking][face colour]; markedCentres2 holds their
    * corner-marked counterparts.
    */
   BufferedImage markedCentres1[][] = new BufferedImage[5][6];
   /**
    * Version 2 corner-marked images, one per marking, created and filled by createCornerImages.
    */
   BufferedImage markedCorners[] = new BufferedImage[5];
   BufferedImage markedCentres2[][] = new BufferedImage[5][6];

   /**
    * Order matters: iu and version must be set before createCornerImages, because getImageWidth
    * reads version and uses iu. Version 1 then loads ready-made images; the other versions load
    * the five marking images, after which version 2 converts them to buffered form and version 3
    * builds colour sets. When not running from a jar the setup image is also written to file.
    */
   public UrvCanvas(UrvFrame fr, int prefx, int prefy) 
   {
      this.uf = fr;
      ap = uf.ap;
      setPreferredSize(new Dimension(prefx, prefy));
      iu = new ImageUtil(this);
      version = uf.faceDisplayOption;
      createCornerImages();
      if(version == 1)
         getCubieFaceImages();
	   else
	      getCubieFaceMarkings();  // markings for versions 2,3
	   if(version == 2)
			convertToBufferedImages();
		if(version == 3)
         makeOpaqueFaceColorSets();
		alphaStatus = 1;
		if(!ap.ju.isJar)
		   iu.setupAndSaveImageFile(alphaStatus);
   }

   // main graphics entry
   public void paintComponent(Graphics g)
   {
      // Bounds are refreshed every paint, but the slot layout is computed only once; clearing
      // isInitialised makes the next paint recompute it.
      rcanvas = getBounds();
      if (!isInitialised)
      {
         // Layout needs a Graphics for font metrics, which is why it runs here rather than in the
         // constructor.
         setSizeParams(ap.x, ap.y, ap.icubsz, UrvDefn.FACE_BDR, g);
         isInitialised = true;
      }
      mainDisplay(g, ap.x, ap.y, ap.colset, uf.iface, ap.icubsz, ap.image1);
   }

   /**
    * Cube layout must come first, because setOtherDisplayParams reads slots 12 to 17 that
    * setCubeDisplayParams writes.
    */
   public void setSizeParams(int[] x, int[] y, int icubsz, int FACE_BDR, Graphics g)
   {
      setCubeDisplayParams(x, y, icubsz, FACE_BDR);
      setOtherDisplayParams(x, y, icubsz, g);
   }

   /**
    * Reads slots 0 and 7 of x and y and writes slots 9 to 18, all in pixels.
    */
   public void setCubeDisplayParams(int x[], int y[], int icubsz, int FACE_BDR) 
   {
       int i, j;
       x[9] = UrvDefn.FACELET_BDR; // bezel width
       y[9] = x[9]; // bezel height
       // Fraction of y[0] kept as outer border; it shrinks by 0.1 per size step, e.g. 0.4 for size
       // 3, and is held at MAIN_BDR once it would fall below that.
       double borderFraction = 0.7 - 0.1 * icubsz;
       if(borderFraction < UrvDefn.MAIN_BDR)
          borderFraction = UrvDefn.MAIN_BDR;
       if(uf.enbScroll)
       	j = uf.scrollBarWidth;
       else
          j = 0;
       // Cubie size is fitted to the limiting direction: three faces plus 4*FACE_BDR+1 bezels
       // vertically when yLim is set, otherwise four faces plus 5*FACE_BDR+1 bezels horizontally,
       // less any scrollbar; integer division rounds down.
       if(uf.yLim)
		    i = (y[7] - (int) (borderFraction * y[0]) - (FACE_BDR * 4 + 1) * y[9]) / (3 * icubsz);
		 else
        i = (x[7] - (int) (borderFraction * y[0]) - j - (FACE_BDR * 5 + 1) * x[9]) / (4 * icubsz);

       x[10] = i; // width of cubie
       y[10] = x[10]; // height of cubie
       // Drawn cell size; the bezel strip left uncovered shows the band colour as a gap between
       // cubies.
       x[11] = x[10] - x[9]; // width reduced by bezel
       y[11] = y[10] - y[9]; // height reduced by bezel
       // Left margin centres the four-face-wide band in the width left after the scrollbar.
       x[12] = (x[7] - j - (4 * icubsz * x[10] + (5 * FACE_BDR + 1) * x[9])) / 2;
       if(!uf.enbScroll)
         y[12] = (y[7] - (3 * icubsz * y[10] + (4 * FACE_BDR + 1) * y[9])) / 2;
       else
       // small top margin when scrolling
         y[12] = (int)(UrvDefn.MAIN_BDR*ap.y[0])/2;
       // First cubie origin sits FACE_BDR+1 bezels inside the margin.
       i = FACE_BDR + 1;
       x[13] = x[12] + i * x[9];
       y[13] = y[12] + i * y[9];
       // Face pitch: with, say, icubsz 3, cubie 40, bezel 2 and FACE_BDR 1, each face steps
       // 3*40+1*2 = 122 pixels.
       x[14] = icubsz * x[10] + FACE_BDR * x[9]; // framed square face size
       y[14] = icubsz * y[10] + FACE_BDR * y[9];
       x[15] = x[12];
       y[15] = y[12] + y[14]; // 15-16 horizontal face band position and size
       // The horizontal band spans four faces and the vertical band three, each padded by
       // FACE_BDR+1 bezels, forming the cross behind the faces.
       x[16] = 4 * x[14] + i * x[9];
       y[16] = y[14] + i * y[9];
       x[17] = x[12] + x[14];
       y[17] = y[12]; // 17-18 vertical face band position and size
       x[18] = x[14] + i * x[9];
       y[18] = 3 * y[14] + i * y[9];
   }

	/**
	 * Places the title or picture, size label, face key and timer panel in the corners around the
	 * cross, and sets the mouse row centres. Strings are measured through getTextSize, so each
	 * result is copied before the next call.
	 */
	public void setOtherDisplayParams(int x[], int y[], int icubsz, Graphics g)
	{
		int i;
	   Dimension[] textDims = new Dimension[7];
		x[19] = x[17] / 2; // unravel text placed in the area left of the vertical band
		y[19] = y[15] / 2;
       if(uf.enbScroll)
            y[19] = y[19] + y[14]*2;
		getTextSize(g, title, arialFont);
		x[20] = textSize.width / 2;
		y[20] = textSize.height / 2;
		x[21] = x[17] / 2; // image centre
		if(!uf.enbScroll)
		   y[21] = y[15] / 2;
		else
			y[21] = y[7] - y[15] / 2;
		// Fixed pixel box that showImage scales the picture into.
		x[22] = 194; // width, height of displayed image
		y[22] = 98;
		x[23] = (int) (0.7 * x[7]);
      if(uf.enbScroll)
          i = uf.scrollBarWidth;
      else
          i = 0;
      // Size label and key sit (x[12]+2*x[14])/2 in from the right edge, past any scrollbar.
      x[23] = x[7] - i - (x[12] + x[14] * 2) / 2;
      y[23] = (int) (0.08 * y[7]);
      if(uf.enbScroll)
          y[23] = y[12] + y[14] * 2 + y[23];
		getTextSize(g, sizeLabel + Integer.toString(icubsz), arialFont);
		x[24] = textSize.width / 2;
		y[24] = textSize.height / 2;
		x[25] = x[23]; // ULFRBD key position
		y[25] = (int) (0.23 * y[7]);
		if(uf.enbScroll)
		    y[25] = y[12] + y[14] * 2 + y[25];
		getTextSize(g, centreLabel, arialFont);
		x[26] = textSize.width / 2;
		y[26] = textSize.height / 2;
		
		// setup placement data for elapsed time display
		
		for (i = 0; i<7; i++)
		{
		   getTextSize(g, timeLabels[i], sansFont);
		   textDims[i] = new Dimension();
		   textDims[i].width = textSize.width;
		   textDims[i].height = textSize.height;
		}
		x[35] = textDims[0].width; // progress time label
		y[35] = textDims[0].height;
		x[36] = textDims[1].width; // finish time label
		y[36] = textDims[1].height;
		// Label column width is taken from 'Processor Time', widened by 1/24.
		x[30] = textDims[4].width*25/24; // label field width
		y[30] = textDims[4].height;
		
		// From here on textSize holds this monospaced template, and slots 28, 31, 32 and 60 depend
		// on it.
		getTextSize(g, "0000:00:00", monoFont); // used to position time display
		// w, h of elapsed time display rectangle
		x[28] = (int) (1.2 * textSize.width) + x[30];
		x[29] = x[28]; // same width for rectangle
		// The header is 2.5 label heights and the whole panel 6.9, leaving 4.4 label heights for
		// the four time rows.
		y[28] = 5 * y[30] / 2; // labels
		y[29] = (int) (y[30] * 6.9); // time value
		
      // The panel is centred in the area left of the vertical band, in the bottom corner when not
      // scrolling and the top corner when scrolling.
      x[27] = (x[12] + x[14] - x[29]) / 2;
		if(!uf.enbScroll)
		   y[27] = y[7] - (y[12] + y[14] + y[29]) / 2;
	   else
         y[27] = (y[12] + y[14] - y[29]) / 2;    // in the top section
		
		// layout positions and sizes for masking rectangles
		
		// finish time display masking
		x[31] = x[27] + x[28] - (int) (1.05 * textSize.width);
		y[31] = y[27] + y[29] - (int) (4.2 * y[30]);
		x[32] = x[31] + textSize.width;
		y[32] = y[31] + 4 * y[30];
		// label maskings
		x[33] = x[27] + (x[28] - x[35]) / 2;  // progress label position
		y[33] = y[27] + y[28] / 2 - y[35];
		x[34] = x[27] + (x[28] - x[36]) / 2; // finish label position
		y[34] = y[33];
		x[37] = x[27];
		y[37] = y[33];
		x[38] = x[33] + x[35];
		y[38] = y[33];
		x[39] = (x[28] - x[35]) / 2;
		y[39] = y[35];
		x[40] = x[27] + x[28] - x[38];
		y[40] = y[35];
		x[41] = x[27];
		y[41] = y[33];
		x[42] = x[34] + x[36];
		y[42] = y[33];
		x[43] = (x[28] - x[36]) / 2;
		y[43] = y[36];
		x[44] = x[27] + x[28] - x[42];
		y[44] = y[36];
		// Slots 45 to 49 are positions and 50 to 54 the matching sizes of five rectangles covering
		// the panel above and below the label, and left of, below and right of the time area.
		x[45] = x[27];
		y[45] = y[27];
		x[46] = x[27];
		y[46] = y[27] + y[28] / 2;
		x[47] = x[27];
		y[47] = y[31];
		x[48] = x[31];
		y[48] = y[32];
		x[49] = x[32];
		y[49] = y[31];
		x[50] = x[28];
		y[50] = y[28] / 2 - y[35];
		x[51] = x[28];
		y[51] = y[31] - y[46];
		x[52] = x[31] - x[27];
		y[52] = y[27] + y[29] - y[31];
		x[53] = x[29] - x[31] + x[27];
		y[53] = y[29] - y[32] + y[27];
		x[54] = x[29] - x[32] + x[27];
		y[54] = y[32] - y[31];
		
		// .. elapsed time label placement
		
		x[55] = x[27] + (x[28] - textDims[2].width) / 2;  // hour:min:sec label position
		y[55] = y[27] + 3 * y[28] / 4 + textDims[2].height / 2 - 5;
		for (i = 0; i < 4; i++)
		{
			// Row labels are right-aligned to the label column and spaced one label height apart.
			x[56+i] = x[27]+x[30] - textDims[i+3].width;
			y[56+i] = y[27] + y[28] + y[30] * (i + 1) - 3;  // y value at baseline
		}
		// .. positioning for elapsed time itself
		x[60] = (x[32]+x[31]- textSize.width)/2;
		y[60] = y[27] + y[28] + (int) (1.2* y[30]) - 3;
		
		// mouse function row centre and control row centre
		
		uf.mm.fmx = x[8] + x[7] / 2;
		uf.mm.fmy = y[8] + y[3] / 2;
		uf.mm.rbx = x[8] + (x[7] + x[17] + x[18]) / 2;
		if(!uf.enbScroll)
		   uf.mm.rby = y[8] + (y[7] + y[15] + y[16]) / 2;
	   else
         uf.mm.rby = y[8] + (y[15]) / 2 ;
	}

	/**
	 * Drawing order matters: fillBackgrounds clears the whole canvas, so it goes first and the
	 * timer last; the timer shows while the clock is enabled and time display is on, or once the
	 * cube is solved.
	 */
	public void mainDisplay(Graphics g, int[] x, int[] y, int[] colset,
         int[][][] iface, int icubsz, Image image1)
	{
      fillBackgrounds(g, x, y, colset, icubsz);
  	   showSize(g, x, y, colset, icubsz);
      showULFRBD(g, x, y, colset);
  	   if(!uf.dispPic)
        showUnravelText(g,x,y,colset);
      else
        showImage(g, image1, x, y);
  	   showCubeFaces(g, x, y, colset, iface,icubsz);
      if((uf.etm.clkEnb && uf.dispTime) || uf.csm.cubeSolved)
        showElapsedTime(g, x, y, colset);
   }

   /**
    * The backdrop uses ap.colset[0] while the bands use the colset argument; paintComponent passes
    * ap.colset for both.
    */
   public void fillBackgrounds(Graphics g, int[] x, int[] y, int[] colset, int icubsz)
   {
      // canvas backdrop and faces background colors
      g.setColor(new Color(ap.colset[0]));
      g.fillRect(0, 0, rcanvas.width, rcanvas.height);
      g.setColor(new Color(colset[1]));
      g.fillRect(x[15], y[15], x[16], y[16]); // horizontal face band
      g.fillRect(x[17], y[17], x[18], y[18]); // vertical face band
      // Grid lines are drawn only for sizes above 5.
      if(uf.dispGrid && icubsz > 5) // only show grid if enabled
        showGrid(g, x, y, colset, icubsz);
      }

	/**
	 * The title box extends 5 pixels beyond the measured half-size on each side, centred on slot
	 * 19; colset 9, 10 and 11 give fill, frame and text, as in showSize and showULFRBD.
	 */
	public void showUnravelText(Graphics g, int x[], int y[], int colset[])
	{
		int border = 5; // border around the label
        g.setFont(arialFont);
		g.setColor(new Color(colset[9]));
		g.fillRect(x[19] - x[20] - border,y[19] - y[20] - border,
				   2 * (x[20] + border), 2 * (y[20] + border));
		g.setColor(new Color(colset[10]));
		g.drawRect(x[19] - x[20] - border, y[19] - y[20] - border, 2 * (x[20] + border), 2 * (y[20] + border));
		g.setColor(new Color(colset[11]));
		g.drawString(title, x[19] - x[20], y[19] + y[20] - 3);
	}

	public void showImage(Graphics g, Image image1, int x[], int y[])
	{
		// The picture is centred on slot 21 and scaled to the fixed 194 by 98 box.
		g.drawImage(image1, x[21] - x[22] / 2, y[21] - y[22] / 2, x[22], y[22], this);
	}

	public void showSize(Graphics g, int[] x, int[] y, int[] colset, int icubsz)
	{
		int border = 5; // label
		g.setFont(arialFont);
		g.setColor(new Color(colset[9]));
		g.fillRect(x[23] - x[24] - border, y[23] - y[24] - border,
		2 * (x[24] + border), 2 * (y[24] + border));
		g.setColor(new Color(colset[10]));
		g.drawRect(x[23] - x[24] - border, y[23] - y[24] - border,
		2 * (x[24] + border), 2 * (y[24] + border));
		g.setColor(new Color(colset[11]));
		g.drawString(sizeLabel +Integer.toString(icubsz), x[23] - x[24], y[23] + y[24] - 3);
	}
	
	/**
	 * Each key cell is 2*(half text height + 5) square, and sideOffsets arranges the six cells as
	 * the cross in miniature; e.g. a half height of 8 gives 26-pixel cells and a key 104 pixels
	 * wide centred on x[25].
	 */
	public void showULFRBD(Graphics g, int[] x, int[] y, int[] colset)
	{
		String[] faceNames = {"U", "L", "F", "R", "B", "D"};
		int i, j, k, u, v, xa, ya;
		int border = 5; // border of ULFRBD symbols
		g.setFont(arialFont);
		u = y[26] + border; // half cell size
		v = u * 2; // cell size
		i = x[25] - 4 * u; // left position
		j = y[25] - 3 * u; // vertical position top
		
		for(k = 0; k < 6; k++)
		{
	    	 xa = i + sideOffsets[0][k] * v;
			 ya = j + sideOffsets[1][k] * v;

			 g.setColor(new Color(colset[9]));
			 g.fillRect(xa, ya, v, v);

			 g.setColor(new Color(colset[10]));
			 g.drawRect(xa, ya, v, v);
			 
			 g.setColor(new Color(colset[11]));
			 g.drawString(faceNames[k], xa+u-x[26], ya+v-border-3);
		}
	}

	/**
	 * Marked mode with all-corners enabled uses the corner image sets; otherwise the version picks
	 * the renderer, with any version but 1 or 2 going to showCubeFaces3. For odd sizes the centre
	 * cubie of each face may then be redrawn with its corner-marked image.
	 */
	public void showCubeFaces(Graphics g, int[] x, int[] y, int[] colset, int[][][] iface, int icubsz)
	{
	     if(uf.enbMarked && uf.enbAllCorners)
	           showAllMarkingsAsCorners( g,  x,  y,  colset,  iface, icubsz);
	     else switch(version)
		  {
			  case 1 :
			  showCubeFaces1( g,  x,  y,  colset,  iface, icubsz);
			  break;
	                  case 2:
	                   showCubeFaces2( g,  x,  y,  colset,  iface, icubsz);

			  break;
			  default :
                   showCubeFaces3( g,  x,  y,  colset,  iface, icubsz);
		  }
	    if(uf.enbMarked && icubsz%2 == 1 && uf.enbCnrAbsCtrMarking)
		    displayAbsCtrCorners( g,  iface, icubsz,  x,   y,colset);
	}

/**
 * Version 1 renderer. Slot m shows face faceOrder[m]-1, so the top slot shows face 5 and the
 * bottom slot face 0. Both cursors start one cubie before the face origin and step before drawing,
 * so the first cell lands exactly on the origin.
 */
public void showCubeFaces1(Graphics g, int[] x, int[] y, int[] colset, int[][][] iface, int icubsz)
	{
		int i, j, k, m, xa, ya, xb, ic;
		int[] faceOrder = {6,5,2,3,4,1};
		for(m = 0; m < 6; m++)
		{
		   k = faceOrder[m]-1;  // face index for this position
	       xb = x[13] + sideOffsets[0][m] * x[14] - x[10];
	       ya = y[13] + sideOffsets[1][m] * y[14] - y[10];
		    for (j = 0; j < icubsz; j++)
            {
			    xa = xb;
			    ya += y[10];
                for (i = 0; i < icubsz; i++)
                {
                    xa += x[10];
       				if(!uf.enbMarked) // draw flat default
       				{
       				   // Low four bits plus 2 give the colset entry, so a value of 3 uses
       				   // colset[5]; entries 0 and 1 are taken by the backdrop and the bands.
       				   ic = (iface[k][j][i] & 0x0F)+2; // low bits give the face colour
       				   g.setColor(new Color(colset[ic]));
				           g.fillRect(xa, ya, x[11], y[11]);
					}
					else // display centre faces as marked images
 			    	{
 			    	   ic = iface[k][j][i];
				           // Tens digit picks the marking and units digit minus one the face
				           // colour, so 23 selects markedCentres[2][2]; the units digit is
				           // expected in 1 to 6.
				           g.drawImage(markedCentres[ic/10][(ic%10)-1], xa, ya, x[11], y[11], this);
			    	}
			    }
			}
		}
	}

    /**
     * Version 2 renderer, walking the faces and cells exactly as showCubeFaces1 does.
     */
    public void showCubeFaces2(Graphics g, int[] x, int[] y, int[] colset, int[][][] iface, int icubsz)
 	{
 		int i, j, k, m, xa, ya, xb, ic;
 		int[] faceOrder = {6,5,2,3,4,1};
 		for(m = 0; m < 6; m++)
 		{
 		   k = faceOrder[m]-1;  // face index for this position
 	       xb = x[13] + sideOffsets[0][m] * x[14] - x[10];
 	       ya = y[13] + sideOffsets[1][m] * y[14] - y[10];
 		    for (j = 0; j < icubsz; j++)
             {
 			    xa = xb;
 			    ya += y[10];
                 for (i = 0; i < icubsz; i++)
                 {
                    xa += x[10];
        			if(!uf.enbMarked) // draw flat default
        			{
        			   ic = (iface[k][j][i] & 0x0F)+2; // low bits give the face colour
        			   g.setColor(new Color(colset[ic]));
 				      g.fillRect(xa, ya, x[11], y[11]);
 					}
 					else // display centre faces as marked images
  			    	{
  			    	   ic = iface[k][j][i];
                       // Units digit plus 2 picks the background colour and OR with 0xff000000
                       // forces full alpha, so 23 draws marking 2 over an opaque colset[5].
                       Color cc = new Color(colset[ic%10+2]|0xff000000);
                       g.drawImage(bufMarkings[ic/10], xa, ya, x[11], y[11], cc, this); // Color background
  			    	}
 			    }
 			}
 		}
 	}

    /**
     * Version 3 renderer; marked cells come from markedCentres1, indexed as in version 1.
     */
    public void showCubeFaces3(Graphics g, int[] x, int[] y, int[] colset, int[][][] iface, int icubsz)
	{
        int i, j, k, m, xa, ya, xb, ic;
        int[] faceOrder = {6,5,2,3,4,1};
        for(m = 0; m < 6; m++)
        {
            k = faceOrder[m]-1;  // face index for this position
            xb = x[13] + sideOffsets[0][m] * x[14] - x[10];
            ya = y[13] + sideOffsets[1][m] * y[14] - y[10];
            for (j = 0; j < icubsz; j++)
            {
                xa = xb;
                ya += y[10];
                for (i = 0; i < icubsz; i++)
                {
                    xa += x[10];
                    if(!uf.enbMarked) // draw flat default
                    {
                        ic = (iface[k][j][i] & 0x0F)+2; // low bits give the face colour
                        g.setColor(new Color(colset[ic]));
 				             g.fillRect(xa, ya, x[11], y[11]);
                    }
                    else // display centre faces as marked images
                    {
                        ic = iface[k][j][i];
                        g.drawImage(markedCentres1[ic/10][(ic%10)-1], xa, ya, x[11], y[11], this);
                    }
                }
            }
        }
	}
	
	/**
	 * Draws every cell with the corner-marked image from the set for the current version; for any
	 * other version nothing is drawn over the bands.
	 */
	public void showAllMarkingsAsCorners(Graphics g, int[] x, int[] y, int[] colset, int[][][] iface, int icubsz)
    {
         int i, j, k, m, xa, ya, xb, ic;
	     int[] faceOrder = {6,5,2,3,4,1};
	     for(m = 0; m < 6; m++)
	     {
            k = faceOrder[m]-1;  // face index for this position
            xb = x[13] + sideOffsets[0][m] * x[14] - x[10];
            ya = y[13] + sideOffsets[1][m] * y[14] - y[10];
	        for (j = 0; j < icubsz; j++)
	        {
                xa = xb;
                ya += y[10];
	            for (i = 0; i < icubsz; i++)
	            {
	                xa += x[10];
	                // display all faces with corner markings
                    ic = iface[k][j][i];
        	           switch (version)
        	           {
                         case 1:
        	                g.drawImage(markedCentresCnr[ic/10][(ic%10)-1], xa, ya, x[11], y[11], this);
        	            break;
        	            case 2:
                           Color cc = new Color(colset[ic%10+2]|0xff000000); // opaque background colour
                           g.drawImage(markedCorners[ic/10], xa, ya, x[11], y[11], cc, this);
                        break;
        	            case 3:
                           g.drawImage(markedCentres2[ic/10][(ic%10)-1], xa, ya, x[11], y[11], this);
        	            break;
        	            default:
        	            break;
        	            }
                }
            }
         }
     }

	/**
	 * Rebuilds the timer panel by painting over its areas in colset[12] and redrawing the header,
	 * frame, row labels and times; i becomes 1 once solved, switching to the finish label and its
	 * rectangles.
	 */
	public void showElapsedTime(Graphics g, int[] x, int[] y, int[] colset)
	{
		int i, j, k;
		if(uf.csm.cubeSolved)
		  i = 1;
		else
		  i = 0;
		// Masking rectangles for conditional display
		for (j = 0; j<2; j++)
		{
			// For i 0, k is 0 and 1, filling slots 37/39 and 38/40; for i 1 it is 4 and 5, filling
			// 41/43 and 42/44.
			k = 4*i+j; // index to masking data (37-44)
			g.setColor(new Color(colset[12]));
			g.fillRect(x[37+k], y[37+k], x[39+k], y[39+k]);
		}
		// Still painted in colset[12], set in the loop above.
		for (j = 0; j<5; j++)
			g.fillRect(x[45+j], y[45+j], x[50+j], y[50+j]); // rel data (45-54)
		
		g.setColor(new Color(colset[12]));
		g.fillRect(x[33+i], y[33+i], x[35+i], y[35+i]); // the label front
		g.fillRect(x[31], y[31], x[32]-x[31], y[32]-y[31]); // frame masking rectangle
	   int colIndex;
	   // Blink: while solved with blink enabled and etm.forgnd false, the header is drawn in the
	   // masking colour so it vanishes; otherwise it uses colset 14 for progress or 15 for finish.
	   if(uf.csm.cubeSolved && uf.enbBlink && !uf.etm.forgnd)
		 colIndex = 12;
      else
        colIndex = 14+i;
	   g.setColor(new Color(colset[colIndex]));
		g.drawString(timeLabels[i], x[33+i], y[33+i]+y[35+i]-5);
	    
		g.setColor(new Color(colset[13])); // timer labels
		g.drawString(timeLabels[2], x[55], y[55]); // the hr:min:sec label
		
		g.setColor(new Color(colset[13])); // timer frame
		g.drawRect(x[27], y[27], x[29], y[29]);
		g.drawLine(x[27], y[27]+y[28], x[27]+x[28], y[27]+y[28]); // line below the label area
		j = y[27]+y[28]+y[30]/5;
			for (i = 0; i < 4; i++)
		{
		    g.setColor(new Color(colset[16+i])); // select color
			g.drawString(timeLabels[i+3], x[56+i], y[56+i]);
		}
	    // Called to select the monospaced font so the time strings below line up; the measured
	    // size is not used here.
	    getTextSize(g, "0000:00:00", monoFont);  // the timer display
		for (i = 0; i < 4; i++)
		{
		     g.setColor(new Color(colset[16+i])); // select color
			// Four time strings from the timer, one label height apart, each in the same colour as
			// its row label.
			g.drawString(uf.etm.hrstxt[i], x[60], y[60]+y[30]*i);
		}
	}



	/**
	 * Draws lines at the cubie boundaries listed in pattern across each face, including its
	 * border: solid when enbFull is set, otherwise dashed, with the length cut into 37 steps and
	 * only the even steps drawn.
	 */
	public void showGrid(Graphics g, int[] x, int[] y, int[] colset, int icubsz)
	{
		int i, j, k, m, n, n1, xg, yg, xh, yv, xf, yf, xr, yr, mx, my;
		boolean end;
		getGridData(icubsz);
		g.setColor(new Color(colset[2]));
		yv = icubsz * y[10] - y[9] + 2 * (y[13]-y[12]-y[9]); // height including face border both sides
		xh = icubsz * x[10] - x[9] + 2 * (x[13]-x[12]-x[9]); // width including face border both sides

		m = 37; // number of dash segments
		xg = xh / m;
		mx = xh / xg;
		yg = yv / m;
		my = yv / yg;
		
		for(i = 0; i < 6; i++)
		{       // top left of each face is xf, yf
			xf = x[13] + sideOffsets[0][i] * x[14];
		    yf = y[13] + sideOffsets[1][i] * y[14];
			end = false;
			for (j = 0; j < pattern.length && !end; j++)
			{
				k = pattern[j];
				if(k == 0)
					end = true;
				else
				{
				    // The vertical line sits in the bezel gap after cubie k and starts at the
				    // face's outer border.
				    xr = xf+k*x[10]-x[9]; // vertical grid line positions
				    yr = yf-y[13]+y[12]+y[9];
					if(uf.enbFull)
						g.drawLine(xr, yr, xr, yr+yv);
					else
						for(n = 0; n < my; n++)
						{
							n1 = n/2;
							if(n-2*n1 == 0)
							
								g.drawLine(xr, yr+n*yg, xr, yr+(n+1)*yg);
						}
						
					// Horizontal lines are placed the same way along the rows.
					xr = xf-x[13]+x[12]+x[9];    // horizontal grid line positions
					yr = yf+k*y[10]-y[9];
					if(uf.enbFull)
						g.drawLine(xr, yr, xr+xh, yr);
					else
						for(n = 0; n < mx; n++)
						{
							n1 = n/2;
							if(n-2*n1 == 0)
							   g.drawLine(xr+n*xg, yr, xr+(n+1)*xg, yr);
						}
				}
			}
		}
	}
	
	/**
	 * Leaves f selected on g, which showElapsedTime relies on.
	 */
	public void getTextSize(Graphics g, String s, Font f)
	{ // sets global textSize
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		RectangularShape rs = fm.getStringBounds(s, g);
		textSize.width = (int) rs.getWidth();
		textSize.height = (int) rs.getHeight();
	}

	/**
	 * Fills pattern with line positions that split a face of size sz into blocks of m cubies, with
	 * any remainder split symmetrically in the middle. E.g. sz 10: m is 3, a middle of 4 splits
	 * into 2 and 2, giving lines at 3, 5 and 7 (3|2|2|3); sz 7 gives lines at 3 and 4 (3|1|3).
	 */
	public void getGridData(int sz)
	{
		int i,j, k, h, m;
		boolean end, sEven;
		
		if( (sz+1)/2-sz/2 == 0)  // /2 truncates
			sEven = true;
		else
			sEven = false;
			
		for(i = 0; i < pattern.length; i++)
			pattern[i] = 0;
        // m is 3 for sizes up to 15, 4 for 16 to 24, and so on.
        for(m = 3; sz > (m+1)*(m+1)-1; m++); // smallest m from 3 with sz < (m+1)^2
		pattern[0] = m;
        i = 1;
		end = false;

		// Adds further m blocks on the left while a positive middle would remain; i ends two past
		// the last filled slot.
		while(!end)
		{
			k = sz - (i+1)*m * 2;
		    if(k > 0)
				pattern[i] = m;
			else
				end = true;
			i++; // successive positions
		}
		
		// hld counts the blocks added after the first; the same number is mirrored after the
		// middle segments by the loop below.
		int hld = i-2;
		// Middle width left after hld+1 blocks on each side.
		k = sz - 2*(i-1)*m; // remainder after the last full repeat
		
		// Size 6 is exactly two blocks of 3, so it has no middle segment.
		if(sz == 6)
		   h = 0;
		else
		{
		    // A middle of up to m cubies is one segment; a larger even middle is halved; a larger
		    // odd middle becomes two halves around 1 cubie, or around 3 once it reaches 9.
		    if(k <= m)
		    {
				pattern[i-1] = k;
				h = 1;
			}
				    
	    	else if(sEven)
			{
				pattern[i-1] = k/2;
				pattern[i] = k/2;
				h = 2;
			}
			
		    else
		    {
				if(k < 9)
				{
			    	pattern[i-1] = k/2;
					pattern[i] = 1;
					pattern[i+1] = k/2;
				}
				else
				{
			    	pattern[i-1] = k/2-1;
					pattern[i] = 3;
					pattern[i+1] = k/2-1;
				}
				h = 3;
			}
		}
		
		for(j = 0; j < hld; j++)
			pattern[hld+h+1+j] = m;
			
		h = 0;
		// convert segment lengths to cumulative positions
		for (i = 0, end = false; i < pattern.length && !end; i++)
		{
			if(pattern[i] == 0)
			    end = true;
			else
			{
			    pattern[i] = pattern[i] + h;
				h = pattern[i];
			}
		}
	}

	/**
	 * Loads mark0.png to mark4.png as the raw marking images for versions 2 and 3.
	 */
	public void getCubieFaceMarkings()
	{
		for(int i = 0; i <5; i++)
		{
			String str = "mark"+i+".png";
			markings[i] = ap.ju.getUrvImage(str, this);
	    }
	}
	
	/**
	 * Asks ImageUtil for a buffered form of each of the five markings, with alpha status 1.
	 */
	public void convertToBufferedImages()
	{
	     alphaStatus = 1;
	     for ( int i = 0; i < 5; i++)
         {
	         iu.getBufferedImage(i, alphaStatus);
         }
     }
	    
	/**
	 * Loads the plain and corner-marked image for each marking 0 to 4 and colour 1 to 6, named by
	 * those two digits.
	 */
	public void getCubieFaceImages()
	{  // loads images not requiring to be created
	   for(int j = 0; j < 6; j++)
	    for(int i = 0; i <5; i++)
	    {
	       int k = j+1;
	       String str = "face"+i+k+".png"; 
	       markedCentres[i][j] = ap.ju.getUrvImage(str, this);
		   str = "cnrFace"+i+k+".png";
		   markedCentresCnr[i][j] = ap.ju.getUrvImage(str, this);  
	   }
	}

	/**
	 * Builds the version 3 image sets through ImageUtil, then matches them to the current colour
	 * set.
	 */
	public void makeOpaqueFaceColorSets()
	{
	     iu.createBufferedImageArray();
    	 iu.matchArrayToColorset();
	}

	/**
	 * Allocates five square ARGB images whose side is the width of a sample image for the current
	 * version, has ImageUtil draw each corner marking into one, then builds the full corner array.
	 */
	public void createCornerImages() // used at init
	{
	  int w = getImageWidth();
      for(int i = 0; i < 5; i++)
      {
         markedCorners[i] = new BufferedImage(w, w, BufferedImage.TYPE_INT_ARGB);
	     iu.makeCornerImage(i,markedCorners[i],w);
      }
       iu.createCornerImageFullArray();
	}
	
	/**
	 * The middle cubie is at index icubsz/2, e.g. 2 for size 5, so its cell starts two cubie
	 * pitches into the face; it is redrawn with the corner-marked image for the current version.
	 */
	public void displayAbsCtrCorners(Graphics g, int[][][] iface, int icubsz, int[] x, int[] y, int[] colset)
	{
	     int xa, ya, ic;
         int k, m;
         int[] faceOrder = {6,5,2,3,4,1};
         for(m = 0; m < 6; m++)
         {
             k = faceOrder[m]-1;  // face index for this position
             xa = x[13] + sideOffsets[0][m] * x[14] + (icubsz/2) * x[10]; // icubsz/2 truncates
             ya = y[13] + sideOffsets[1][m] * y[14] + (icubsz/2) * y[10]; // coordinates of middle cubie
             ic = iface[k][icubsz/2][icubsz/2];
             if(version == 1)
         	   g.drawImage(markedCentresCnr[ic/10][(ic%10)-1], xa, ya, x[11], y[11], this);
             if(version == 2)
             {
                 Color cc = new Color(colset[ic%10+2]|0xff000000); // opaque background colour
                 g.drawImage(markedCorners[ic/10], xa, ya, x[11], y[11], cc, this);
         	 }
         	 if(version == 3)
         	   g.drawImage(markedCentres2[ic/10][(ic%10)-1], xa, ya, x[11], y[11], this);
	     }
      }

      /**
       * Loads face01.png for version 1 or mark0.png for versions 2 and 3 and returns its width,
       * used as the side of the corner images.
       */
      public int getImageWidth()
      {
         Image im = null; BufferedImage bi;
         switch(version)
         {
           case 1: im = ap.ju.getUrvImage("face01.png", this); break;
           case 2: case 3: im = ap.ju.getUrvImage("mark0.png", this); break;
         }
         bi = iu.toBufferedImage(im, 0);
         return bi.getWidth();
      }

      /**
       * For each colour, takes the marking-1 image, floods every pixel with its top-left colour
       * and saves it under unravel/xpics; both loops use the width, so the image is taken as
       * square.
       */
      public void rebuildPlainImages() // produce just plain images
      {
            BufferedImage[] bi = new BufferedImage[6]; int destRGB;
            getCubieFaceImages();
            for (int i = 0; i < 6; i++)
             {
               int j = i+1;
                bi[i] = iu.toBufferedImage(markedCentres[1][i], 0);
                int w = bi[i].getWidth();
                destRGB = bi[i].getRGB(0, 0);
                for(int x = 0; x < w; x++)
                  for(int y = 0; y < w; y++)
                      bi[i].setRGB(x,y,destRGB);
		       iu.saveBufImageAsFile1(bi[i], "unravel/xpics/face0"+j+".","png");
            }
     }

     /**
      * Reloads the version 1 face images and saves each to unravel/xpics under its own name.
      */
     public void rebuildPlainImages1() // produce plain images from markedCentres
     {
        BufferedImage[][] bi = new BufferedImage[5][6];
        getCubieFaceImages();
        for (int j = 0; j < 6; j++)
           for(int i = 0; i < 5; i++)
        {
            int k = j+1;
            bi[i][j] = iu.toBufferedImage(markedCentres[i][j], 0);
             iu.saveBufImageAsFile1(bi[i][j],"unravel/xpics/face"+i+k+".","png");
         }
    }
    /**
     * Writes the version 3 corner-marked set to unravel/xpics as cnrFace files; the set must
     * already be built.
     */
    public void buildMkCnrImages()
    {
        for (int j = 0; j < 6; j++)
          for(int i = 0; i < 5; i++)
         {
             int k = j+1;
             iu.saveBufImageAsFile1(markedCentres2[i][j],"unravel/xpics/cnrFace"+i+k+".","png");
         }
    }
    /**
     * Writes the version 3 marked set to unravel/xpics under the same face file names that
     * rebuildPlainImages1 writes.
     */
    public void buildMkNmbImages()
    {
        for (int j = 0; j < 6; j++)
            for(int i = 0; i < 5; i++)
         {
             int k = j+1;
             iu.saveBufImageAsFile1(markedCentres1[i][j],"unravel/xpics/face"+i+k+".","png");
         }
    }

}
