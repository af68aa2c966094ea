package unravel.urcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unravel.Ui;
import unravel.UrvApp;

/**
 * Display options, marked cubes, size limits and colours, through the frame and its dialogs.
 */
class DisplayTest
{
	static UrvApp ap;
	static UrvFrame uf;

	@BeforeAll
	static void start() throws Exception
	{
		ap = Ui.startMenu();
		uf = ap.uf;
	}

	/**
	 * Picks a size in the Cube Size dialog as a user does and presses OK.
	 */
	static void size(int n) throws Exception
	{
		Ui.menu(ap, "Cube Size");
		Choice c = Ui.find(Ui.waitFor("Cube Size"), Choice.class, x -> true);
		Ui.onEdt(() -> {
			c.select(Integer.toString(n));
			for (java.awt.event.ItemListener l : c.getItemListeners())
				l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getSelectedItem(), ItemEvent.SELECTED));
		});
		Ui.click("Cube Size", "OK");
	}

	static void paint() throws Exception
	{
		BufferedImage img = new BufferedImage(uf.canvas.getWidth(), uf.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		Ui.onEdt(() -> uf.canvas.paint(img.createGraphics()));
	}

	static void option(String box) throws Exception
	{
		Ui.menu(ap, "Unravel Options");
		Ui.click("Unravel Options", box);
		Ui.click("Unravel Options", "Apply");
	}

	/**
	 * The marked image sets lay ImageUtil's corner marks and the markings on the face colours,
	 * and follow a colour change.
	 */
	@Test
	void markedImageSetsCarryFaceColoursAndMarks()
	{
		UrvCanvas c = uf.canvas;
		int w = c.markedCentres2[0][0].getWidth();
		for (int j = 0; j < 6; j++)
		{
			assertEquals(ap.colset[j + 3], c.markedCentres1[2][j].getRGB(w / 2, w / 2) & 0xffffff);
			assertEquals(ap.colset[j + 3], c.markedCentres2[0][j].getRGB(0, 0) & 0xffffff);
			int[][] corner = {{0, 0}, {w - 1, 0}, {w - 1, w - 1}, {0, w - 1}};
			for (int i = 1; i < 5; i++)
				for (int k = 0; k < 4; k++)
					assertEquals(k == i - 1 ? 0 : ap.colset[j + 3],
						c.markedCentres2[i][j].getRGB(corner[k][0], corner[k][1]) & 0xffffff, "mark " + i);
		}
		int keep = ap.colset[5];
		ap.colset[5] = 0x123456;
		c.iu.setCubieFaceColor(2);
		assertEquals(0x123456, c.markedCentres1[1][2].getRGB(w / 2, w / 2) & 0xffffff);
		assertEquals(0x123456, c.markedCentres2[1][2].getRGB(w - 1, w - 1) & 0xffffff);
		ap.colset[5] = keep;
		c.iu.matchArrayToColorset();
	}

	/**
	 * The size limit of a facelet width is the largest size whose facelets the canvas draws at
	 * least that wide.
	 */
	@Test
	void sizeLimitsAgreeWithCanvasLayout() throws Exception
	{
		uf.minElemWidth = 5;
		uf.getCubeSizeLimits();
		Ui.onEdt(() -> uf.setDisplayForSelectedOptions());
		int n = uf.maxLim[0];
		assertTrue(n < 99);
		assertEquals(n, uf.max[0]);
		for (int size : new int[] {n, n + 1})
		{
			uf.canvas.setCubeDisplayParams(ap.x, ap.y, size, 2);
			assertEquals(size == n, ap.x[11] >= 5, "size " + size + " x " + java.util.Arrays.toString(ap.x) + " y " + java.util.Arrays.toString(ap.y) + uf.yLim + uf.enbScroll + java.util.Arrays.toString(uf.maxFaceSize));
		}
		assertEquals(n + 1, uf.unmarkedValues[3][2]);
		uf.minElemWidth = 2;
		uf.max[0] = 99;
		uf.getCubeSizeLimits();
	}

	/**
	 * A size past the unscrolled limit turns scrolling on and puts the canvas in a scroll pane
	 * holding the whole net; a size within it does not.
	 */
	@Test
	void scrollForLargeCubes() throws Exception
	{
		int keep = uf.max[0];
		uf.max[0] = 20;
		uf.allowScroll = false;
		Ui.onEdt(() -> {
			assertFalse(uf.setOrModifyScroll(20));
			assertTrue(uf.setOrModifyScroll(30));
		});
		assertTrue(uf.allowScroll);
		uf.getCubeSizeLimits();
		size(30);
		assertTrue(uf.enbScroll);
		assertSame(uf.scrollPane, uf.canvas.getParent().getParent());
		paint();
		assertTrue(ap.y[13] + 3 * ap.y[14] < ap.y[7]);
		uf.max[0] = keep;
		uf.getCubeSizeLimits();
		size(16);
		assertFalse(uf.enbScroll);
		assertSame(uf.area, uf.canvas.getParent());
		uf.allowScroll = false;
	}

	/**
	 * Marking is drawn from size 3 while allowed; past the numerically marked limit every mark is
	 * a corner; the Options boxes change the drawn state at once and Cancel restores it.
	 */
	@Test
	void markingAndDisplayOptions() throws Exception
	{
		option("Enable marking for cubes from size 3 to computer and program dependent limit");
		size(5);
		assertTrue(uf.enbMarked);
		assertFalse(uf.enbAllCorners);
		size(uf.cubeSizeLimits[3] + 1);
		assertTrue(uf.enbMarked);
		assertTrue(uf.enbAllCorners);
		paint();
		Ui.menu(ap, "Unravel Options");
		Ui.click("Unravel Options", "Show cube picture (at left of client area)");
		assertFalse(uf.dispPic);
		Ui.click("Unravel Options", "Cancel");
		assertTrue(uf.dispPic);
		option("Enable marking for cubes from size 3 to computer and program dependent limit");
		size(16);
		assertFalse(uf.enbMarked);
	}

	/**
	 * Cancel in Unravel Options leaves a cube moved after Set as it was.
	 */
	@Test
	void optionsCancelKeepsMovedCube() throws Exception
	{
		size(3);
		Ui.menu(ap, "Cube State");
		Ui.click("Cube State", "Set state");
		Ui.click("Cube State", "OK");
		Ui.menu(ap, "Input");
		JTextField tf = Ui.find(Ui.waitFor("Input Dialog"), JTextField.class, JTextField::isEditable);
		Ui.onEdt(() -> tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_TYPED, 0, 0, 0, 'r')));
		Ui.click("Input Dialog", "OK");
		Ui.click("Input Dialog", "Exit");
		Ui.click("Confirm message", "Yes");
		assertFalse(uf.csm.setStateCheck());
		Ui.menu(ap, "Unravel Options");
		Ui.click("Unravel Options", "Cancel");
		assertFalse(uf.csm.setStateCheck());
		uf.needsave = false; // no save query for the next size
	}

	/**
	 * The share of the front face in this colour, as the screen shows it.
	 */
	static double frontShare(int rgb) throws Exception
	{
		Thread.sleep(300);
		Point p = uf.canvas.getLocationOnScreen();
		BufferedImage img = new Robot().createScreenCapture(new Rectangle(p.x + ap.x[12] + ap.x[14], p.y + ap.y[15], ap.x[14], ap.y[14]));
		int n = 0;
		for (int i = 0; i < img.getWidth(); i++)
			for (int j = 0; j < img.getHeight(); j++)
				if ((img.getRGB(i, j) & 0xffffff) == rgb) n++;
		return n / (double) (img.getWidth() * img.getHeight());
	}

	/**
	 * A colour changed in the colour dialog is kept by OK and restored by Cancel, and the main
	 * window then shows the cube of before the dialog in the colours kept.
	 */
	@Test
	void coloursKeptByOkRestoredByCancel() throws Exception
	{
		Ui.onEdt(() -> uf.csm.setState());
		int keep = ap.colset[4];
		int[] colour = {0x123456, 0x654321};
		String[] end = {"OK", "Cancel"};
		for (int k = 0; k < 2; k++)
		{
			Ui.menu(ap, "Colours");
			Ui.click("Information message", "OK");
			@SuppressWarnings("unchecked")
			JComboBox<String> cb = Ui.find(Ui.waitFor("Set Application colours"), JComboBox.class, x -> true);
			Ui.onEdt(() -> cb.setSelectedIndex(4));
			Ui.click("Set Application colours", "Change");
			JColorChooser cc = Ui.find(Ui.waitFor("Select New Color"), JColorChooser.class, x -> true);
			Color c = new Color(colour[k]);
			Ui.onEdt(() -> cc.setColor(c));
			Ui.click("Select New Color", "OK");
			assertEquals(colour[k], ap.colset[4]);
			Ui.click("Set Application colours", end[k]);
			assertEquals(0x123456, ap.colset[4], end[k]);
			assertTrue(frontShare(0x123456) > 0.5, end[k]);
		}
		ap.colset[4] = keep;
		uf.canvas.iu.matchArrayToColorset();
	}

	static java.util.List<javax.swing.JSpinner> settings() throws Exception
	{
		Ui.menu(ap, "Program Settings");
		java.util.List<javax.swing.JSpinner> sp = new java.util.ArrayList<>();
		Ui.find(Ui.waitFor("Program Settings"), javax.swing.JSpinner.class, x -> !sp.add(x));
		return sp;
	}

	/**
	 * Program Settings: a wider facelet lowers the spinner limits at once, Default restores the
	 * default widths, corner extension and macro origin, and Apply keeps them. No to the Cube Size Limit Warning admits the current
	 * size with the least change: the scrolled limit raised to it, the width lowered as far as it
	 * must be.
	 */
	@Test
	void programSettingsLimitsDefaultAndApply() throws Exception
	{
		java.util.List<javax.swing.JSpinner> sp = settings();
		Ui.onEdt(() -> sp.get(2).setValue(5));
		assertEquals(5, uf.minElemWidth);
		assertEquals(uf.maxLim[0], ((javax.swing.SpinnerNumberModel) sp.get(0).getModel()).getMaximum());
		assertTrue(uf.maxLim[0] < 99);
		Ui.onEdt(() -> {
			sp.get(4).setValue(2);
			sp.get(5).setValue(0);
		});
		Ui.click("Program Settings", "Default");
		assertEquals(2, sp.get(2).getValue());
		assertEquals(6, sp.get(4).getValue());
		assertEquals(1, sp.get(5).getValue());
		Ui.click("Program Settings", "Apply");
		assertEquals(2, uf.minElemWidth);
		assertEquals(6, uf.cnrExtn);
		assertEquals(1, uf.numMacroOrigin);
		assertEquals(99, uf.maxLim[0]);

		uf.allowScroll = true;
		size(60);
		java.util.List<javax.swing.JSpinner> sp2 = settings();
		Ui.onEdt(() -> sp2.get(2).setValue(5));
		Ui.click("Program Settings", "Apply");
		Ui.click("Cube Size Limit Warning", "No");
		java.util.List<javax.swing.JSpinner> sp3 = settings();
		int w = (Integer) sp3.get(2).getValue();
		assertTrue(w < 5 && uf.sizeLimit(uf.maxFaceSize[1], w) >= 60 && uf.sizeLimit(uf.maxFaceSize[1], w + 1) < 60, "width " + w);
		assertEquals(60, sp3.get(1).getValue());
		Ui.click("Program Settings", "Default");
		Ui.click("Program Settings", "Apply");
		size(16);
		uf.allowScroll = false;
	}

	/**
	 * Cancel in Program Settings after a change of the corner extension alone gives back the
	 * marking that the change had disallowed for the current size.
	 */
	@Test
	void programSettingsCancelRestoresMarking() throws Exception
	{
		uf.allowMarked = true;
		size(uf.sizeLimit(uf.maxFaceSize[0], uf.minMarkElemWidth - 2) + 1);
		assertTrue(uf.enbMarked);
		java.util.List<javax.swing.JSpinner> sp = settings();
		java.awt.EventQueue.invokeLater(() -> sp.get(4).setValue(2));
		Ui.click("Cube Size Limit Warning", "OK");
		assertFalse(uf.enbMarked);
		Ui.click("Program Settings", "Cancel");
		assertEquals(6, uf.cnrExtn);
		assertTrue(uf.enbMarked);
		uf.allowMarked = false;
		size(16);
	}
}
