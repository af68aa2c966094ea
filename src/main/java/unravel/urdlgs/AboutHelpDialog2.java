/*
 * Shows a modal "About Help" box like the first one, but with a Close button and a Licence button
 * that opens the licence conditions in a separate TextPaneDialog. The constructor calls showDlg,
 * which lays out the image and message, wires both buttons to actionPerformed and shows the
 * dialog; being modal, the constructor does not return until the box is dismissed. actionPerformed
 * maps the event source to a button index: index 0 closes through cancelDialog, and index 1 opens
 * the licence text and leaves this box open. Closing the window reaches cancelDialog through
 * WindowAction code 21.
 */
package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unravel.UrvApp;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/** Class implementing the operation of the second "About Help" dialog.
@see UrvFrame */
public class AboutHelpDialog2 extends JDialog implements ActionListener {
	/**
	 * buttons[0] is Close and buttons[1] is Licence; licenceDlgSize is set in showDlg before any
	 * Licence click can read it.
	 */
	UrvFrame uf = null; UrvApp ap = null; JButton[] buttons = new JButton[2]; Dimension licenceDlgSize;
	/**
	 * title and licenceText are passed unchanged to TextPaneDialog; the text is built as a run of
	 * HTML paragraphs with bold headings.
	 */
	String title = "Licence Conditions", licenceText = "<p style=\"margin-top: 0 pt; margin-left: 100 px\"><b>Unravel"
													 + " Freeware Licence Agreement</b></p><p><b>Acknowledgment"
													 + "</b></p><p>By using this freeware version of the Unravel "
													 + "Software you acknowledge that you have read the licence "
													 + "conditions, understand them, and agree to be bound by the "
													 + "terms and conditions of the licence.</p><p><b>Copyright"
													 + "</b></p><p>The Unravel Software carries Copyright in the "
													 + "name of the author, Jordan Sample, Australia. You must "
													 + "treat the Software like any other copyrighted material."
													 + "</p><p><b>Licence</b></p><p>This Unravel Software Licence "
													 + "Agreement (the \"Agreement\") is a legal agreement between "
													 + "you (\"Licensee\"), the end-user, and Jordan Sample "
													 + "(\"Licensor\") for the use of the Unravel Software (\""
													 + "Software\"). The Software is intellectual property of the "
													 + "Licensor and is placed under the protection of copyright "
													 + "laws.</p><p>This licence is not a \"Free Licence\" as defined"
													 + " by the Free Software Foundation. Use of the software "
													 + "covered by this licence is allowed free of charge. It does "
													 + "not include source code.</p><p>Carefully read the following "
													 + "terms and conditions before using this Software. Your use of"
													 + " this Software indicates your acceptance of this Agreement."
													 + "\n\nFor information on distributing the freeware version of "
													 + "this Software see the section titled \"Distribution\"."
													 + "</p><p>By using this Software or storing this program or "
													 + "parts of it on a computer hard drive (or other media), you "
													 + "are agreeing to be bound by the terms of this Agreement. If "
													 + "you do not agree to the terms of this Agreement, delete the "
													 + "Software from all storage media.</p><p>You may not alter "
													 + "this Software in any way. You may not decompile, reverse "
													 + "engineer, disassemble or otherwise reduce this Software to "
													 + "a human perceivable form. You may not modify, rent or resell"
													 + " for profit this Software, or create derivative works based "
													 + "upon this Software.</p><p><b>Governing Law</b></p><p>This "
													 + "agreement shall be governed by the laws of Australia."
													 + "</p><p><b>Disclaimer of Warranty</b></p><p>The Software is "
													 + "provided \"as is\" without warranty of any kind, express, "
													 + "implied or otherwise.</p><p><b>No Liability for Damages or "
													 + "Costs</b></p><p>In no event shall the Licensor or any agent "
													 + "acting for the Licensor be liable to you for any "
													 + "consequential, incidental or indirect damages or costs "
													 + "whatsoever arising out of the use of or the inability to use "
													 + "this Software.</p><p><b>Distribution</b></p><p>Provided "
													 + "that you verify that you are handling the original freeware "
													 + "version of the Software, you are hereby licensed to make as "
													 + "many copies of this Software as you wish for your personal "
													 + "non-profit use.</p><p>Distributing by any means, charging, or"
													 + " requesting donations for any such copies and distributing "
													 + "the Software with other products (commercial or otherwise) "
													 + "without prior written permission is prohibited, "
													 + "however made.</p>";

	public AboutHelpDialog2(UrvFrame uf) { super(uf,"About Help",true); this.uf = uf; ap = uf.ap; showDlg(); }

	public void showDlg() {
		String sIcon = "aboutHelpImage.gif", message =
						   uf.hi1 + "Unravel Version J-2.5<br><br>Copyright &copy; 2017: Jordan Sample<br><br>"
						 + "Date of last update: 29-Jan-2017" + uf.ho1;
		JPanel content = (JPanel) getContentPane(), labelItems, buttonItems;
		WindowAction wa;
		JLabel l1 = new JLabel(new ImageIcon(ap.ju.getUrvImage(sIcon, ap))), l2 = new JLabel(message);
		Graphics g;

		// The licence viewer is requested at 600 by 500 pixels, a fixed size rather than one
		// derived from this dialog's own size.
		licenceDlgSize = new Dimension(600, 500);
		labelItems = new JPanel(); labelItems.setLayout(new FlowLayout()); labelItems.add(l1); labelItems.add(l2);
		buttonItems = new JPanel(); buttonItems.setLayout(new FlowLayout());
		buttons[0] = new JButton("Close"); buttons[1] = new JButton("Licence");
		// Licence is added before Close, so with FlowLayout it appears on the left even though its
		// array index is 1.
		buttonItems.add(buttons[1]); buttonItems.add(buttons[0]);
		uf.ut.changeButtonAppearance(buttons);
		g = getGraphics(); uf.ut.equalizeButtonSizes(buttons, g, 6);
		buttons[0].addActionListener(this); buttons[1].addActionListener(this);
		// Close is the default button, so Enter closes the box rather than opening the licence.
		getRootPane().setDefaultButton(buttons[0]);
		uf.ut.cancelViaEscKey(this, buttons[0]);
		// Code 21 makes WindowAction call cancelDialog when the window is closed; the focus
		// listener lets the shared elapsed-time manager hold its clock while focus is lost to
		// another application.
		wa = new WindowAction(uf, this, 21); this.addWindowListener(wa);
		this.addWindowFocusListener(wa);
		content.add(labelItems, BorderLayout.CENTER); content.add(buttonItems, BorderLayout.SOUTH);
		content.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		pack(); this.setLocation(uf.ut.setDialogOriginCentral(this.getSize()));
		this.setResizable(false); this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		boolean found = false; int n;

		// The loop stops with n one past the match because the increment runs after found is set;
		// for a Licence click, n=0 fails, n=1 matches, n becomes 2 and the loop exits.
		for (n=0; n<2 && !found; n++) if (e.getSource() == buttons[n]) found = true;
		// Stepping back gives the matched index, which is 1 in that example.
		n--;
		switch (n) {
			case 0: cancelDialog(); break;
			// This dialog stays open; the licence viewer is created with the main frame as its
			// owner, not with this dialog.
			case 1: new TextPaneDialog(uf, title, licenceText, licenceDlgSize); break;
		}
	}

	/**
	 * The Close button and a window close both end here; dispose releases the dialog's native
	 * resources.
	 */
	public void cancelDialog() { setVisible(false); dispose(); }
}
