package unravel.urdlgs;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unravel.urcore.HelpManager;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

public class HelpChoiceDialog extends JDialog implements ActionListener {

//		Dialog to allow user to select between seeing "General Help" and "Macro Help"		
	
	UrvFrame uf = null;
	
	HelpManager hm = null;
	
	JButton[] buttons = new JButton[3];
	
	String[] buttonText = { 
			"General",
			"Macro",
			"Cancel" };
	
	int[] buttonMnemonic = {KeyEvent.VK_G, KeyEvent.VK_M, KeyEvent.VK_C};
	
	String[] labelStr = {  // labels for the buttons, placed beside buttons and provide
	                       // explanations of the button purposes.
			"\"General\" help provides details on how to run the <br>application.",
			"\"Macro\" help provides information on the macros <br>that apply for the cube size selected at run time.",
			"\"Cancel\" is used to exit the dialog."};
	
	public HelpChoiceDialog (UrvFrame uf)  // Constructor for dialog
	{
		// Modal, so the constructor returns only after Cancel disposes the dialog.
		super(uf, "Select Type of Help", true);
		this.uf = uf;
		hm = uf.hm;
		
		// Only the Cancel row (index 2) gets 8 pixels of padding above and below its label.
		int[] top = {0, 0, 8};
		int[] bot = {0, 0, 8};
		Container cpane = getContentPane();
		
		JLabel[] label = new JLabel[3];
		
		// Make panel of labels 
		
		for (int i=0; i<3; i++) {
		 	label[i] = new JLabel(UrvFrame.hi1 + labelStr[i] + UrvFrame.ho1);
			label[i].setBorder(BorderFactory.createEmptyBorder(top[i],5,bot[i],0));
		}

		
// Now make the button group
		
		for (int i=0; i<3; i++) {
			buttons[i] = new JButton(buttonText[i]);
			buttons[i].setMnemonic(buttonMnemonic[i]);
			buttons[i].addActionListener(this);
		}
		// Enter selects General help.
		getRootPane().setDefaultButton(buttons[0]);

		uf.setMacAvail();
		// Refreshed just before use, so Macro is enabled only when macros are available for the
		// current cube size.
		buttons[1].setEnabled(uf.isMacAvail);
		
// Now lay out a panel with buttons at left and labels at right
				
		JPanel[] panel1 = new JPanel[3];
		for (int i=0; i<3; i++) {
			panel1[i] = new JPanel();
			panel1[i].setLayout(new BoxLayout(panel1[i], BoxLayout.X_AXIS));
			panel1[i].add(buttons[i]);
			panel1[i].add(label[i]);
		}
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
		for (int i=0; i<3; i++) {
			panel2.add(panel1[i]);
		}
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		// Esc acts as the Cancel button.
		uf.ut.cancelViaEscKey(this, buttons[2]);
		
//        Change the button appearances

		uf.ut.changeButtonAppearance(buttons);
		Graphics g ;
		g = getGraphics();
		
		uf.ut.equalizeButtonSizes(buttons, g, 8);
		
		WindowAction ws = new WindowAction(uf, this, 10);
		addWindowListener(ws);
		addWindowFocusListener(ws);
        
		cpane.add(panel2);
		
		pack();

       	setLocation(uf.ut.setDialogOrigin(getSize(), true));
		setVisible(true);
	}
		
	public void actionPerformed(ActionEvent e)  // Process action
	{
			boolean found = false;
			int n;
			for (n=0; n<4 && !found; n++) {   
			       if (e.getSource() == buttons[n]) {
			    	   found = true;
			       }
			}
			// The loop increments n once more after the match, so step back one. For example, a
			// source of buttons[1] leaves the loop with n = 2, which becomes 1.
			n -= 1;
			switch(n) {
			case 0:
				// The help handlers leave this dialog open. Only Cancel disposes it.
				hm.generalHelpHandler(this);  // Display general help
				break;
			case 1:
				hm.macroHelpHandler();   // Display macro help
				break;
			case 2:
				exitDialog();
				break;
			}
	}

	public void exitDialog() // Dispose of dialog
	{
		setVisible(false);
		dispose();
	}

}
