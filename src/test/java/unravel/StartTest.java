package unravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class StartTest
{
	/**
	 * The program starts through UrvApp's own path and draws the set cube of the ini's size as a
	 * net, each face in its colour, before it asks for the mode.
	 */
	@Test
	void startDrawsSetCubeOfIniSize() throws Exception
	{
		UrvApp ap = Ui.start();
		assertEquals(16, ap.icubsz);
		assertEquals(100, ap.getIdleProgress(ap.nIdle));
		BufferedImage img = new BufferedImage(ap.uf.canvas.getWidth(), ap.uf.canvas.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		Ui.onEdt(() -> ap.uf.canvas.paint(img.createGraphics()));
		int[][] offsets = {{1, 0, 1, 2, 3, 1}, {0, 1, 1, 1, 1, 2}};
		int[] faceOrder = {6, 5, 2, 3, 4, 1};
		for (int m = 0; m < 6; m++)
		{
			int x = ap.x[13] + offsets[0][m] * ap.x[14] + ap.x[11] / 2;
			int y = ap.y[13] + offsets[1][m] * ap.y[14] + ap.y[11] / 2;
			assertEquals(ap.colset[faceOrder[m] + 2], img.getRGB(x, y) & 0xffffff, "face at " + m);
		}
		Ui.click("Select Mode of Program Operation", "Menu");
	}

	/**
	 * An item index one past the last in urvstart.ini gives the program's out-of-range message,
	 * and the program starts with the defaults.
	 */
	@Test
	void outOfRangeIniIndexStartsWithDefaults() throws Exception
	{
		UrvApp ap = startWithIni(t -> t.replace("* 28   16", "* 28   20") + "* 54 1 // one past the last item\n");
		assertTrue(Ui.errors.get(0).contains("An index [xx] in file <i>urvstart.ini</i> is<br>out of range"), Ui.errors.toString());
		assertEquals(16, ap.icubsz);
		Ui.click("Select Mode of Program Operation", "Menu");
	}

	/**
	 * A short hand-edited line such as "* 28 20" is read as the lines the program writes.
	 */
	@Test
	void shortIniLineIsRead() throws Exception
	{
		UrvApp ap = startWithIni(t -> t.replace("* 28   16   //  Numeric   Cube size shown at start-up (default 16)", "* 28 20"));
		assertEquals(20, ap.icubsz);
		Ui.click("Select Mode of Program Operation", "Menu");
	}

	/**
	 * Writes the build's urvstart.ini, changed by edit, to the base folder and starts the program
	 * on it.
	 */
	static UrvApp startWithIni(java.util.function.UnaryOperator<String> edit) throws Exception
	{
		Path ini = Paths.get("unravel/urtext/urvstart.ini");
		Files.createDirectories(ini.getParent());
		Files.writeString(ini, edit.apply(Files.readString(Paths.get("../classes/unravel/urtext/urvstart.ini"))));
		return Ui.start(false);
	}
}
