/*
 * Presents a modal choice between Auto and Menu operating modes, plus a Help button, as three rows
 * that each pair a button with its explanation. Choosing Auto or Menu sets uf.autoEnb and the
 * matching selection of the first toolbar item, then disposes the dialog. Help shows an
 * explanatory message and leaves the dialog open. Closing the window instead runs closeDialog
 * through WindowAction code 2, which announces and applies Auto mode as the default.
 */
package unravel.urdlgs;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unravel.urcore.MessageManager;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/** Class implementing the operation of the program mode selection dialog.
@see UrvFrame */
public class AutoMenuDialog extends JDialog implements ActionListener {
	UrvFrame uf = null; JButton[] buttons = new JButton[3];
	String[] buttonText = { "Auto", "Menu", "Help" }, labelStr =
		{ "Step automatically through the most<br>normal program sequence.",
		  "Interact with the application via the<br>menu and/or toolbar.", "Obtain further explanation." };
	int[] buttonMnemonic = { KeyEvent.VK_A, KeyEvent.VK_M, KeyEvent.VK_H };
	String helpStr = "When Auto mode is selected the main frame loses <br>"
					+"focus. The menu and toolbar then become unusable. <br>"
					+"Reversion to Menu mode is easily achieved once the <br>"
					+"auto sequence is complete. <br><br>"
					+"When Menu mode is selected, switching to Auto mode <br>"
					+"can be achieved by clicking the \"Auto mode on/off \" <br>"
					+"toolbar item at any time that the frame has focus. <br><br>"
					+"Auto mode is likely to be the preferred mode for most <br>"
					+"people. Menu mode offers greatest flexibility. It allows <br>"
					+"the user to back-track and to exit quickly at any time.";

	public AutoMenuDialog(UrvFrame uf) {
		super (uf,"Select Mode of Program Operation",true); int i; this.uf = uf;
		// These are per-row label paddings: row 0 gets 5 pixels above and below, row 1 gets 5
		// above and 8 below, and row 2 gets 8 on both sides.
		int[] top = { 5, 5, 8 }, bot = { 5, 8, 8 };
		Container content = this.getContentPane();
		JLabel[] label = new JLabel[3]; WindowAction wa; Graphics g;
		JPanel[] rowPanels = new JPanel[3]; JPanel buttonPanel;

		for (i=0; i<3; i++) {
			label[i] = new JLabel(uf.hi1+labelStr[i]+uf.ho1);
			label[i].setBorder(BorderFactory.createEmptyBorder(top[i],5,bot[i],0));
		}
		for (i=0; i<3; i++) {
			buttons[i] = new JButton(buttonText[i]);
			buttons[i].setMnemonic(buttonMnemonic[i]);
			buttons[i].addActionListener(this);
		}
		// Auto is the default button, so pressing Enter picks Auto mode.
		getRootPane().setDefaultButton(buttons[0]);

		for (i=0; i<3; i++) {
			rowPanels[i] = new JPanel(); rowPanels[i].setLayout(new BoxLayout(rowPanels[i],BoxLayout.X_AXIS));
			rowPanels[i].add(buttons[i]); rowPanels[i].add(label[i]);
		}
		buttonPanel = new JPanel(); buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
		for (i=0; i<3; i++) buttonPanel.add(rowPanels[i]);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
		uf.ut.closeViaEscKey(this, 2);
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		uf.ut.changeButtonAppearance(buttons);
		g = getGraphics(); uf.ut.equalizeButtonSizes(buttons, g, 8);
		wa = new WindowAction(uf, this, 2); this.addWindowListener(wa);
		this.addWindowFocusListener(wa);
		content.add(buttonPanel); pack();
		this.setLocation(uf.ut.setDialogOrigin(this.getSize(),true));
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		boolean found = false; int n;
		MessageManager mm = uf.mm;
		// As in the other dialogs, n ends one past the matched button; for Help, n reaches 3 and
		// the step back gives 2.
		for (n=0; n<3 && !found; n++) if (e.getSource() == buttons[n]) found = true;
		n--;
		switch (n) {
			// autoEnb and toolList[0]'s selection are set together in each branch, so the toolbar
			// toggle matches the chosen mode.
			case 0: uf.autoEnb = true; uf.toolList[0].setSelected(true); break;
			case 1: uf.autoEnb = false; uf.toolList[0].setSelected(false); break;
			case 2:
				mm.anyMessageHandler(uf.hi1 + helpStr + uf.ho1, "Help message for program mode selection", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
									 uf.mm.fmx, uf.mm.fmy); break;
		}
		// Only Auto and Menu dismiss the dialog; after Help, n is 2 and the user must still choose
		// a mode.
		if (n < 2) exitDialog();
	}

	/**
	 * This is reached when the window is closed without a choice. The user is told, then Auto is
	 * applied exactly as the Auto button would apply it, before the dialog is disposed.
	 */
	public void closeDialog() {
		MessageManager mm = uf.mm;
		mm.anyMessageHandler(uf.hi1+"Default auto mode will be selected."+uf.ho1, "Information message",
							 JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
		uf.autoEnb = true; uf.toolList[0].setSelected(true); exitDialog();
	}

	public void exitDialog() { setVisible(false); dispose(); }
}
