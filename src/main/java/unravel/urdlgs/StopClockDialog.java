/*
 * Shows a modal notice that the elapsed time clock has stopped, with a stop icon, two text labels
 * and a single Resume button. The constructor calls showStop, which lays out the components, sizes
 * and centres the dialog and makes it visible. Because the dialog is modal, that call blocks until
 * the dialog is hidden. Resume, Enter or Esc (through buttons[0]) then lead to actionPerformed,
 * which hides and disposes the dialog.
 */
package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import unravel.UrvApp;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

public class StopClockDialog extends JDialog
implements ActionListener{

	UrvFrame uf=null;
	UrvApp ap=null;
	JButton[] buttons;

	//o constructor
	public StopClockDialog(UrvFrame uf) {
		// The true flag makes the dialog modal, so the constructor does not return while the
		// dialog is showing.
		super(uf,"Stop Clock",true);
		this.uf=uf;
		ap=uf.ap;
		// The array holds only one button, because the shared utilities that style, size and bind
		// Esc all take a button array.
		buttons=new JButton[1];
		showStop();
	}

	public void showStop() {
		String sIcon="stop.gif";
		String clockMessage="<html>Elapsed time clock has been temporarily stopped.</html>";
		String resumeInstructions=
			"<html>To resume normal program operation, cancel this <br>"+
			"window by clicking on the \"Resume\" button or the <br>"+
			"Close button, or by using the \"enter\" or \"esc\" key.</html>";
		Font f1=new Font("Sans-Serif",Font.PLAIN,12);
		JPanel content = (JPanel)getContentPane();
		content.setBackground(new Color(232,232,232));
		//o copy image
		JLabel label1=new JLabel(new ImageIcon(ap.ju.getUrvImage(sIcon,ap)));
		label1.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		//o copy labels
		JLabel label2=new JLabel(clockMessage);
		JLabel label3=new JLabel(resumeInstructions);
		label2.setFont(f1);
		label3.setFont(f1);
		label2.setBorder(BorderFactory.createEmptyBorder(5,0,5,3));
		label3.setBorder(BorderFactory.createEmptyBorder(5,0,5,3));
		JSeparator sep=new JSeparator();
		//o place text items
		JPanel textItems=new JPanel();
		textItems.setLayout(new BoxLayout(textItems,BoxLayout.PAGE_AXIS));
		textItems.add(label2);
		textItems.add(sep);
		textItems.add(label3);
		//o place buttons
		JPanel buttonItem=new JPanel();
		buttonItem.setLayout(new FlowLayout());
		//o place components
		buttons[0]=new JButton("Resume");
		buttonItem.add(buttons[0]);
		buttons[0].setBorder(BorderFactory.createEmptyBorder(3,0,3,0));
	  //o change operating system dialog button defaults
		uf.ut.changeButtonAppearance(buttons);
		//o get buttons equal size
		Graphics g=getGraphics();
		uf.ut.equalizeButtonSizes(buttons,g,6);
		buttons[0].addActionListener(this);
		//o enable default button operation
		getRootPane().setDefaultButton(buttons[0]);
		uf.ut.cancelViaEscKey(this,buttons[0]);
		//o enable window monitoring
		WindowAction wa=new WindowAction(uf,this,8);
		addWindowListener(wa);
		addWindowFocusListener(wa);
		//o enable layout
		content.add(label1,BorderLayout.CENTER);
		content.add(textItems,BorderLayout.EAST);
		content.add(buttonItem,BorderLayout.SOUTH);
		content.setBorder(BorderFactory.createLineBorder(Color.black,1));
		// pack must come before setLocation, since the centred origin is computed from the packed
		// size.
		pack();
		//o set dialog origin
	  setLocation(uf.ut.setDialogOriginCentral(getSize()));
		setResizable(false);
		// With a modal dialog this call blocks until cancelDialog hides it.
		setVisible(true);
	}//end showStop

	/**
	 * This dialog is registered only on the Resume button, so any action event it receives closes
	 * the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		cancelDialog();
  }

  public void cancelDialog() {
  	//o hide and dispose
  	setVisible(false);
		dispose();
  }
}
