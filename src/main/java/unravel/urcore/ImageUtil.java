package unravel.urcore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Builds the canvas's marked cubie images: markings as buffered images, corner marks, and the
 * marked images laid on each face colour.
 */
public class ImageUtil
{
	UrvCanvas c = null;

	public ImageUtil(UrvCanvas canvas)
	{
		c = canvas;
	}

	/**
	 * alphaStatus 1 keeps transparency, 0 gives an opaque copy.
	 */
	public BufferedImage toBufferedImage(Image im, int alphaStatus)
	{
		int w = im.getWidth(null), h = im.getHeight(null);
		BufferedImage bi = new BufferedImage(w, h,
			alphaStatus == 1 ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(im, 0, 0, null);
		g.dispose();
		return bi;
	}

	public void getBufferedImage(int i, int alphaStatus)
	{
		c.bufMarkings[i] = toBufferedImage(c.markings[i], alphaStatus);
	}

	/**
	 * Mark i (1 to 4) fills the quarter of the cubie in its corner: 1 top left, 2 top right, 3
	 * bottom right, 4 bottom left, as the set state quarters of a face run. Mark 0 leaves the
	 * image clear.
	 */
	public void makeCornerImage(int i, BufferedImage bi, int w)
	{
		if (i == 0) return;
		int h = w / 2;
		int x = (i == 2 || i == 3) ? w - h : 0;
		int y = (i == 3 || i == 4) ? w - h : 0;
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.black);
		g.fillRect(x, y, h, h);
		g.dispose();
	}

	public void createCornerImageFullArray()
	{
		int w = c.markedCorners[0].getWidth();
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 6; j++)
				c.markedCentres2[i][j] = new BufferedImage(w, w, BufferedImage.TYPE_INT_ARGB);
		for (int j = 0; j < 6; j++) fillFace(c.markedCentres2, c.markedCorners, j);
	}

	public void createBufferedImageArray()
	{
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 6; j++)
				c.markedCentres1[i][j] = new BufferedImage(c.markings[i].getWidth(null),
					c.markings[i].getHeight(null), BufferedImage.TYPE_INT_ARGB);
	}

	public void matchArrayToColorset()
	{
		for (int j = 0; j < 6; j++) setCubieFaceColor(j);
	}

	/**
	 * Redraws the marked images of one face (0 to 5) on its current colour.
	 */
	public void setCubieFaceColor(int face)
	{
		if (c.markedCentres1[0][face] != null) fillFace(c.markedCentres1, c.markings, face);
		fillFace(c.markedCentres2, c.markedCorners, face);
	}

	void fillFace(BufferedImage[][] target, Image[] marks, int face)
	{
		Color col = new Color(c.ap.colset[face + 3]);
		for (int i = 0; i < 5; i++)
		{
			BufferedImage bi = target[i][face];
			Graphics2D g = bi.createGraphics();
			g.setColor(col);
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			g.drawImage(marks[i], 0, 0, bi.getWidth(), bi.getHeight(), null);
			g.dispose();
		}
	}

	/**
	 * Saves the corner mark images in unravel/xpics of the base folder, for the image files of
	 * face display option 1.
	 */
	public void setupAndSaveImageFile(int alphaStatus)
	{
		for (int i = 0; i < 5; i++)
			saveBufImageAsFile1(toBufferedImage(c.markedCorners[i], alphaStatus), "unravel/xpics/cnr" + i + ".", "png");
	}

	public void saveBufImageAsFile1(BufferedImage bi, String pathStem, String ext)
	{
		File f = new File(c.uf.sb + pathStem + ext);
		try
		{
			f.getParentFile().mkdirs();
			ImageIO.write(bi, ext, f);
		}
		catch (IOException e)
		{
			System.out.println("Error in saving image file " + f.getPath());
		}
	}
}
