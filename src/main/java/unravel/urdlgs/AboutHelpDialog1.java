/*
 * Builds and shows a modal "About Help" box with an image, a version message on a white background
 * and a single OK button. The constructor calls showDlg, and because the dialog is modal,
 * setVisible(true) at its end blocks the caller until the box is dismissed. OK, Enter and the
 * window's close control all end in cancelDialog, which hides and disposes it. The WindowAction
 * listener also lets the elapsed-time clock pause while focus is away.
 */
package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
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

/** Class implementing the operation of the first "About Help" dialog.
@see UrvFrame */
public class AboutHelpDialog1 extends JDialog implements ActionListener {
	UrvFrame uf = null; UrvApp ap = null; JButton[] buttons = new JButton[1];

	public AboutHelpDialog1(UrvFrame uf) { super(uf,"About Help",true); this.uf = uf; ap = uf.ap; showDlg(); }

	public void showDlg() {
		String sIcon = "aboutHelpImage.gif", message =
						   uf.hi1 + "Unravel Version J-2.5<br><br>Copyright &copy; 2017: Jordan Sample<br><br>"
						 + "Date of last update: 29-Jan-2017" + uf.ho1;
		JPanel content = (JPanel) getContentPane(), labelItems, buttonItem;
		JLabel l1 = new JLabel(new ImageIcon(ap.ju.getUrvImage(sIcon, ap))), l2 = new JLabel(message);
		WindowAction wa = null; Graphics g;

		labelItems = new JPanel(); labelItems.setLayout(new FlowLayout());
		labelItems.setBackground(new Color(0xffffff));
		labelItems.add(l1); labelItems.add(l2);
		buttonItem = new JPanel(); buttonItem.setLayout(new FlowLayout());
		buttons[0] = new JButton("OK"); buttonItem.setBackground(new Color(0xffffff));
		buttonItem.add(buttons[0]);
		uf.ut.changeButtonAppearance(buttons);
		g = getGraphics(); uf.ut.equalizeButtonSizes(buttons, g, 6);
		// OK is made the root pane's default button, so Enter dismisses the box.
		buttons[0].addActionListener(this); getRootPane().setDefaultButton(buttons[0]);
		uf.ut.cancelViaEscKey(this, buttons[0]);
		wa = new WindowAction(uf, this, 11); this.addWindowListener(wa);
		this.addWindowFocusListener(wa);
		content.add(labelItems, BorderLayout.CENTER); content.add(buttonItem, BorderLayout.SOUTH);
		content.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		pack(); this.setLocation(uf.ut.setDialogOriginCentral(this.getSize()));
		this.setResizable(false); this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) { cancelDialog(); }

	/**
	 * The OK button and a window close both end here; dispose releases the native window.
	 */
	public void cancelDialog() { setVisible(false); dispose(); }
}
