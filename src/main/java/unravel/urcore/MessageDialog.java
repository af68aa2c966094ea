/*
 * Shows a message as a modal JOptionPane dialog and records the chosen button. Showing it blocks
 * the constructor until propertyChange or closeDialog hides and disposes it, after which answer
 * holds the pane's Integer value or CLOSED_OPTION.
 */
package unravel.urcore;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Modal message box of the MessageManager. The constructor returns once the box is closed, with
 * the answer in answer.
 */
public class MessageDialog extends JDialog implements PropertyChangeListener
{
	JOptionPane pane;
	public int answer = JOptionPane.CLOSED_OPTION;

	public MessageDialog(UrvFrame uf, String text, String title, int messageType, int optionType, int x, int y)
	{
		super(uf, title, true);
		pane = new JOptionPane(text, messageType, optionType);
		pane.addPropertyChangeListener(this);
		setContentPane(pane);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowAction wa = new WindowAction(uf, this, 0);
		addWindowListener(wa);
		addWindowFocusListener(wa);
		setResizable(false);
		pack();
		// A point of (0, 0) centres the box on the screen area; any other point becomes its
		// centre, clamped so the box stays on the screen.
		if (x == 0 && y == 0) setLocation(uf.ut.setDialogOriginCentral(getSize()));
		else setLocation(uf.ut.clampToScreen(x - getWidth() / 2, y - getHeight() / 2, getSize()));
		setVisible(true);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (isVisible() && e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY))
		{
			Object v = pane.getValue();
			// A value that is not an Integer leaves answer as CLOSED_OPTION.
			if (v instanceof Integer) answer = (Integer) v;
			exitDialog();
		}
	}

	public void closeDialog()
	{
		answer = JOptionPane.CLOSED_OPTION;
		exitDialog();
	}

	void exitDialog()
	{
		setVisible(false);
		dispose();
	}
}
