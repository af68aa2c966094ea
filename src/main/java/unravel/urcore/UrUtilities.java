package unravel.urcore;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import unravel.UrvApp;

/**
 * General utilities shared by the frame and its dialogs: cube state copies, buffer helpers, key
 * bindings, button appearance and dialog placement.
 */
public class UrUtilities
{
	UrvFrame uf = null;
	UrvApp ap = null;

	public UrUtilities(UrvFrame uf)
	{
		this.uf = uf;
		ap = uf.ap;
	}

	/**
	 * Copies the faces of the current cube size only, so arrays made for a larger size still
	 * serve.
	 */
	public void copyCubeState(int[][][] from, int[][][] to)
	{
		for (int k = 0; k < 6; k++)
			for (int j = 0; j < ap.icubsz; j++)
				System.arraycopy(from[k][j], 0, to[k][j], 0, ap.icubsz);
	}

	public boolean sameCubeState(int[][][] a, int[][][] b)
	{
		for (int k = 0; k < 6; k++)
			for (int j = 0; j < ap.icubsz; j++)
				for (int i = 0; i < ap.icubsz; i++)
					if (a[k][j][i] != b[k][j][i]) return false;
		return true;
	}

	public void clearIntArray(int[][] a)
	{
		for (int[] row : a) java.util.Arrays.fill(row, 0);
	}

	/**
	 * Number of entries from start up to the first 0 or the end of the buffer.
	 */
	public int nmbChars(int[] buf, int start)
	{
		int i = start;
		while (i < buf.length && buf[i] != 0) i++;
		return i - start;
	}

	/**
	 * After a read every line end becomes "\n"; before a write every "\n" becomes the line
	 * separator of this system.
	 */
	public void adjustLineEnds(StringBuffer sb, boolean afterRead)
	{
		String s = sb.toString().replace("\r\n", "\n").replace('\r', '\n');
		if (!afterRead) s = s.replace("\n", System.lineSeparator());
		sb.setLength(0);
		sb.append(s);
	}

	public void cancelViaEscKey(JDialog dlg, JButton button)
	{
		bindKey(dlg.getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, KeyEvent.VK_ESCAPE,
		        new CancelViaEscapeAction(button));
	}

	/**
	 * kind 1 is the frame, 2 the AutoMenuDialog and 3 the frame's timeout splash dialog.
	 */
	public void closeViaEscKey(Object target, int kind)
	{
		JRootPane rp = (target instanceof JFrame) ? ((JFrame) target).getRootPane()
		                                          : ((JDialog) target).getRootPane();
		bindKey(rp, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyEvent.VK_ESCAPE,
		        new CloseViaEscapeAction(target, kind, uf));
	}

	public void helpViaF1Key(JDialog dlg, int condition)
	{
		bindKey(dlg.getRootPane(), condition, KeyEvent.VK_F1, new F1Action(uf));
	}

	void bindKey(JRootPane rp, int condition, int key, javax.swing.Action action)
	{
		String name = "key" + key;
		rp.getInputMap(condition).put(KeyStroke.getKeyStroke(key, 0), name);
		rp.getActionMap().put(name, action);
	}

	public void changeButtonAppearance(JButton[] buttons)
	{
		for (JButton b : buttons)
		{
			if (b == null) continue;
			b.setFocusPainted(false);
			b.setMargin(new Insets(2, 6, 2, 6));
		}
	}

	/**
	 * Gives every button the size of the largest, widened by pad pixels. g may be null, as it is
	 * for a dialog not yet shown.
	 */
	public void equalizeButtonSizes(JButton[] buttons, Graphics g, int pad)
	{
		Dimension max = new Dimension(0, 0);
		for (JButton b : buttons)
		{
			if (b == null) continue;
			Dimension d = b.getPreferredSize();
			max.width = Math.max(max.width, d.width);
			max.height = Math.max(max.height, d.height);
		}
		max.width += pad;
		for (JButton b : buttons)
		{
			if (b == null) continue;
			b.setPreferredSize(max);
			b.setMinimumSize(max);
			b.setMaximumSize(max);
		}
	}

	/**
	 * Centres a dialog on the control row beside the cube (lower) or on the message row (upper),
	 * kept within the screen; before the canvas has placed those rows it is centred.
	 */
	public Point setDialogOrigin(Dimension d, boolean lower)
	{
		int x = lower ? uf.mm.rbx : uf.mm.fmx;
		int y = lower ? uf.mm.rby : uf.mm.fmy;
		if (x == 0 && y == 0) return setDialogOriginCentral(d);
		return clampToScreen(x - d.width / 2, y - d.height / 2, d);
	}

	public Point setDialogOriginCentral(Dimension d)
	{
		return clampToScreen(ap.x[2] + (ap.x[1] - d.width) / 2, ap.y[2] + (ap.y[1] - d.height) / 2, d);
	}

	Point clampToScreen(int x, int y, Dimension d)
	{
		x = Math.max(0, Math.min(x, ap.x[0] - d.width));
		y = Math.max(0, Math.min(y, ap.y[0] - d.height));
		return new Point(x, y);
	}
}
