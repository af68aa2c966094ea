/*
 * Shows a modal dialog of five button-and-caption rows (Quit, Begin, Initialise, Menu, Cancel) and
 * writes the chosen row index, 0 to 4, into uf.eom.value before disposing itself. Because the
 * dialog is modal and made visible in its own constructor, ExitOptionManager can read the value as
 * soon as construction returns.
 */
package unravel.urcore;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ExitOptionDialog extends JDialog implements ActionListener
{
	UrvFrame uf = null;
	JButton[] buttons = new JButton[5];
	String[] buttonText = {"Quit", "Begin", "Initialise", "Menu", "Cancel"};
	int[] buttonMnemonic = {KeyEvent.VK_Q, KeyEvent.VK_B, KeyEvent.VK_I, KeyEvent.VK_M, KeyEvent.VK_C};
	String[] labelStr = {"Quit application.", "Go back to start of application <br>and select new cube size.", 
			"Initialise cube with cube size <br>unchanged.", "Exit auto mode and return to <br>main screen.",
			"Return to Input Dialog."};

	public ExitOptionDialog(UrvFrame uf)
	{
		super(uf, "Select Exit Option", true);
		this.uf = uf;
		// Rows 0 and 4 get 10-pixel vertical padding and the middle rows 3, setting the first and
		// last options apart from the rest.
		int[] top = {10, 3, 3, 3, 10};
		int[] bot = {10, 3, 3, 3, 10};
		Container content = getContentPane();
		
		JLabel[] label = new JLabel[5];
		int i;
		for(i=0;i<5;i++)
		{
			label[i] = new JLabel(UrvFrame.hi1 + labelStr[i] + UrvFrame.ho1);
			label[i].setBorder(BorderFactory.createEmptyBorder(top[i], 5, bot[i], 0));
		}

		for(i=0;i<5;i++)
		{
			buttons[i] = new JButton(buttonText[i]);
			buttons[i].setMnemonic(buttonMnemonic[i]);
			buttons[i].addActionListener(this);
		}
		// Enter selects Quit.
		getRootPane().setDefaultButton(buttons[0]);
		
		JPanel[] panel1 = new JPanel[5];

		for(i=0;i<5;i++)
		{
			panel1[i] = new JPanel();
			panel1[i].setLayout(new BoxLayout(panel1[i], BoxLayout.X_AXIS));
			panel1[i].add(buttons[i]);
			panel1[i].add(label[i]);
		}
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		for(i=0;i<5;i++) panel2.add(panel1[i]);
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	
		// Esc is routed to the Cancel button, which stores index 4.
		uf.ut.cancelViaEscKey(this, buttons[4]);
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		uf.ut.changeButtonAppearance(buttons);
		Graphics g = getGraphics();
		uf.ut.equalizeButtonSizes(buttons, g, 8);

//      add WindowAction to handle window and focus events
      WindowAction wa = new WindowAction(uf, this, 9);
      addWindowListener(wa);
      addWindowFocusListener(wa);
		
		content.add(panel2);
		pack();	
		
		setLocation(uf.ut.setDialogOrigin(getSize(), true));
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean found = false;
		int n;
		// The loop increments n once more after the match, so n-- restores the matched index. For
		// example, Begin matches at n = 1, the loop leaves with 2, and n becomes 1. With no match
		// n ends at 5 and becomes 4, the Cancel value.
		for(n=0;n<5 && !found;n++)
		{
			if(e.getSource() == buttons[n]) found = true; 
		} 
		n--;
		uf.eom.value = n;
		exitDialog();
	}
	
	/**
	 * Forces the Cancel value 4.
	 */
	public void cancelDialog()
	{
		uf.eom.value = 4;
		exitDialog();
	}
		
	public void exitDialog()
	{
		setVisible(false);
		dispose();
	}
}
