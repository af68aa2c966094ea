package unravel.urcore;

import java.awt.Component;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

import unravel.UrvApp;

/**
 * Reads the program's resources (images, text and library files) through the class loader, so the
 * same code serves a run from the jar and a run from classes, and copies files out to the base
 * folder.
 * <pre>
 * Status codes of doTextFile and doByteFile:
 *   0  a copy already stands in the base folder and is kept
 *   1  the sub-directories could not be made
 *   2  the file could not be read from the jar
 *   3  the file was read but could not be stored
 *   4  no copy stood there before; the file has been copied
 * </pre>
 */
public class JarUtilities
{
	UrvApp ap = null;
	public boolean isJar;
	public boolean isWbs;
	/**
	 * Base folder, "" or ending in '/'.
	 */
	public String base = "";
	byte[] bytes;

	public JarUtilities(UrvApp ap)
	{
		this.ap = ap;
		URL u = UrvApp.class.getResource("UrvApp.class");
		isJar = u != null && u.getProtocol().equals("jar");
		isWbs = System.getProperty("javawebstart.version") != null;
	}

	public Image getUrvImage(String name, Component c)
	{
		URL u = UrvApp.class.getResource("/unravel/urpics/" + name);
		// ImageIcon waits until the image is loaded, so its size is known at once.
		return u == null ? null : new ImageIcon(u).getImage();
	}

	/**
	 * Reads a text file from the jar into uf.contents; returns 0, or 1 on error.
	 */
	public int getUrvText(String path, UrvApp ap, UrvFrame uf)
	{
		if (getUrvBytes(path, ap) != 0) return 1;
		uf.contents.setLength(0);
		uf.contents.append(new String(bytes, StandardCharsets.ISO_8859_1));
		uf.ut.adjustLineEnds(uf.contents, true);
		return 0;
	}

	/**
	 * Reads a file from the jar, to be written by writeUrvBytes; returns 0, or 1 on error.
	 */
	public int getUrvBytes(String path, UrvApp ap)
	{
		try (InputStream in = UrvApp.class.getResourceAsStream("/" + path))
		{
			if (in == null) return 1;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			bytes = out.toByteArray();
			return 0;
		}
		catch (IOException e)
		{
			return 1;
		}
	}

	public int writeUrvBytes(String absPath)
	{
		try (FileOutputStream out = new FileOutputStream(absPath))
		{
			out.write(bytes);
			return 0;
		}
		catch (IOException e)
		{
			return 1;
		}
	}

	/**
	 * Reads jarDir1/jarDir2/name from the jar into uf.contents and stores it, with this system's
	 * line ends, as outDir1/outDir2/name in the base folder unless a copy stands there. An applet
	 * stores nothing.
	 */
	public int doTextFile(UrvApp ap, UrvFrame uf, String jarDir1, String jarDir2, String outDir1,
	                      String outDir2, String name)
	{
		return doFile(ap, uf, jarDir1, jarDir2, outDir1, outDir2, name);
	}

	public int doByteFile(UrvApp ap, String jarDir1, String jarDir2, String outDir1, String outDir2,
	                      String name)
	{
		return doFile(ap, null, jarDir1, jarDir2, outDir1, outDir2, name);
	}

	int doFile(UrvApp ap, UrvFrame uf, String jarDir1, String jarDir2, String outDir1, String outDir2,
	           String name)
	{
		File dir = new File(base + join(outDir1, outDir2));
		File out = new File(dir, name);
		if (!ap.isApplet)
		{
			if (!dir.isDirectory() && !dir.mkdirs()) return 1;
			if (out.exists()) return 0;
		}
		String path = join(jarDir1, jarDir2) + name;
		int status = uf == null ? getUrvBytes(path, ap) : getUrvText(path, ap, uf);
		if (status != 0) return 2;
		if (ap.isApplet) return 4;
		try (FileOutputStream fos = new FileOutputStream(out))
		{
			if (uf == null) fos.write(bytes);
			else
			{
				StringBuffer sb = new StringBuffer(uf.contents);
				uf.ut.adjustLineEnds(sb, false);
				OutputStreamWriter w = new OutputStreamWriter(fos, StandardCharsets.ISO_8859_1);
				w.write(sb.toString());
				w.flush();
			}
		}
		catch (IOException e)
		{
			return 3;
		}
		return 4;
	}

	String join(String d1, String d2)
	{
		String s = "";
		if (d1.length() > 0) s += d1 + "/";
		if (d2.length() > 0) s += d2 + "/";
		return s;
	}
}
