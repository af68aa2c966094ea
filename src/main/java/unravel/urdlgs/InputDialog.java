package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.Caret;

import unravel.UrvApp;
import unravel.urcore.CmdSeqDecoder;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;
import unravel.urtime.ElapsedTimeManager;

public class InputDialog extends JDialog
				implements ActionListener, KeyListener{
		
	// 	Description - The user enters a command sequence in the top edit box. 
	//	When the "OK" button is pressed, the command sequence is processed and,
	//	if processing completes, the sequence is deleted from the top edit box 
	//	and shown in the previous sequence box.
	//	When the "Cancel" button is selected, the top edit box is cleared and 
	//	the cube returns to its state on entry to the dialog.	
	//	The "Exit" button, like closing the dialog, asks for confirmation
	//	before the dialog is disposed of.
	
	UrvFrame uf = null;   // Calling frame object
	
	UrvApp ap = null;	//	Reference to main applet 
	
	CmdSeqDecoder csd = null;
	
	ElapsedTimeManager etm = null;

	Caret caret;
	int selStart;
	int selEnd;
	int tx;

	boolean fromClose;
		
    public JButton[] buttons = new JButton[6]; //  Six buttons along the bottom of the dialog
							
	String[] buttonText = { "OK",
						    "Cancel", "Stop", "Save", "Help", "Exit" };
		
	String[] buttonToolTip = {
			"Press to start new sequence",
			"Press to cancel this sequence",
			"Press to suspend clock",
			"Press to save current cube state",
			"Press to go to help menu",
			"Press to exit dialog"};
		
	int[] buttonMnemonic = {0, KeyEvent.VK_C, KeyEvent.VK_P, KeyEvent.VK_S, KeyEvent.VK_H, KeyEvent.VK_X};
	
	JLabel label1,label2;									
	
	public JTextField tf1,tf2;
	
	String curString = "";
	String prevString = "";

	int status;
	
	public InputDialog(UrvFrame uf, String title)
	{
		super(uf, title, true);
		this.uf = uf;
		ap = uf.ap;
		csd = uf.csd;
		etm = uf.etm;
		uf.inputActive = true;
        uf.setMacAvail();
		uf.ut.copyCubeState(uf.iface, uf.entryState);
		uf.ut.copyCubeState(uf.iface, uf.ibefor);

		for(int j=0;j<128;j++) {  uf.buflast[j] = 0; }  // Clear previous command sequence buffer 
        JPanel buttonPanel = new JPanel();
		for (int i = 0; i < 6; i++) {
			buttons[i] = new JButton(buttonText[i]);
			if (buttonMnemonic[i] != 0){
	            buttons[i].setMnemonic(buttonMnemonic[i]);
			}
			buttons[i].setToolTipText(buttonToolTip[i]);			
			buttons[i].addActionListener(this);
			buttonPanel.add(buttons[i]);
		}
		if(!uf.etm.clkEnb) {
    		buttons[2].setEnabled(false);
    	}

        getRootPane().setDefaultButton(buttons[0]);
        uf.ut.cancelViaEscKey(this, buttons[5]);
		
		uf.ut.changeButtonAppearance(buttons);
		
		Graphics g;
		g = getGraphics();
		
		uf.ut.equalizeButtonSizes(buttons, g, 4);
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		label1=new JLabel("Enter new command sequence");
        label2=new JLabel("Previous command sequence");
        
        Font font1 = new Font("Dialog",Font.PLAIN,12);
        label1.setFont(font1);
        label2.setFont(font1);
        label1.setAlignmentX(LEFT_ALIGNMENT);
        label2.setAlignmentX(LEFT_ALIGNMENT);
        
        label2.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        
        Font font2 = new Font("Monospaced", Font.PLAIN, 12);
        		
        tf1 = new JTextField(35);
        tf1.setEditable(true);
        tf1.setText(curString);
        tf1.setFont(font2);
        tf1.setForeground(new Color(ap.colset[22]));
        tf1.setBackground(new Color(ap.colset[23]));
        tf1.setSelectionColor(new Color(ap.colset[24]));

        tf2 = new JTextField(35);
        tf2.setEditable(false);
        tf2.setText(prevString);
        tf2.setFont(font2);
    	tf2.setForeground(new Color(ap.colset[25]));
    	tf2.setBackground(new Color(ap.colset[26]));
    	tf2.setSelectionColor(new Color(ap.colset[27]));
       
    	tf1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
    			BorderFactory.createLineBorder(Color.lightGray)));
    	tf1.addKeyListener(this);     // Note that the 'keyTyped' method is the only one used
    	tf2.setBorder(BorderFactory.createLoweredBevelBorder());
    		
		JPanel textItems= new JPanel();
		textItems.setLayout(new BoxLayout(textItems,BoxLayout.PAGE_AXIS));

		textItems.add(label1);
		textItems.add(tf1);
		textItems.add(label2);
		textItems.add(tf2);

    	Container cpane = getContentPane();        		
				
		cpane.add(textItems, BorderLayout.CENTER);	// Panel with text items- two labels
													// and two textfields

		cpane.add(buttonPanel, BorderLayout.SOUTH);	// The buttons - "OK", "Cancel", "Stop", "Save", "Help", "Exit"
		
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowAction ws = new WindowAction(uf, this, 7);
		addWindowListener(ws);
		addWindowFocusListener(ws);
		setResizable(false);
		
		pack();
       	setLocation(uf.ut.setDialogOrigin(getSize(), true));
       	
	   	etm.warnClockToStart();
	
		if (etm.clkEnb) {
			etm.timeUpdate(etm.thld, etm.tn, 0);
		}
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		int nmb = -1;
		tx = 4; 	// Set default timer action to "Unchanged".
		for(int i=0; i<6 && nmb<0; i++) {	//  Find which of the six buttons was pressed
				if(e.getSource() == buttons[i]) {
					nmb = i;
				}
		}
		if (nmb == 0) {
			if (etm.clkEnb) {
				etm.timeUpdate(etm.thld, etm.tn, 1);
			}
			uf.okflg = true;
			curString = tf1.getText();

			status = csd.cmdSeqHandler(curString, uf.chinp, this);
			switch(status) {    
			case -2:    // Help
				nmb = 4;
				break;
			case -1:	// Exit
				nmb = 5;
				break;
			case 0:		// Processing completed 
				uf.canvas.repaint();
				uf.ut.copyCubeState(uf.iface, uf.entryState);
				tf2.setText(curString);    // Copy current to previous
				tf1.setText("");			   // Delete from current
				tf1.requestFocus();                      //  Put cursor back in top text field 
				curString = "";
				uf.needsave = true;           
                break;
			case 1:
			case 2:
			case 3:
			case 4:
				if(!uf.error) { //  Ensure that an indication of error remains in textfield
					tf1.setText("");
					curString = "";
				}
				tf1.requestFocus();
			}
		}
		switch(nmb) {
			case 0:
					if (status == 0 && !uf.updateCube) {
						uf.csm.cubeSolvedCheck(); //  Check for cube solved
					}
					tx = 0;
            break;
	            
			case 1:	// "Cancel" button

                if (etm.clkEnb) {
    				etm.timeUpdate(etm.thld, etm.tn, 1);
    			}
		                uf.ut.copyCubeState(uf.entryState, uf.iface);	//  Restore cube to state on input dialog entry
		                uf.canvas.repaint();         
		                tf1.setText("");							// Delete from current
						tf1.requestFocus();                      	//  Put cursor back in top text field 
						curString = "";
						tx = 0;
                break;

			case 2:	// "Stop" button
				buttons[2].transferFocusUpCycle(); // This to make button just pressed lose focus - appearance
						                       // not too good when it stays highlighted.
				if (etm.clkEnb && uf.inputActive){
		   			etm.timeUpdate(etm.thld, etm.tn, -1);
		   		} 		
				uf.toolList[8].setSelected(true);	// Set "Clock" button on tool bar to depressed state.
				uf.scd = new StopClockDialog(uf);
				uf.toolList[8].setSelected(false);	// Reset "Clock" button to normal state.
				tf1.requestFocusInWindow();	 // Request focus window to enable user to make input again.		
				tx = 0;
                break;	
	
			case 3:	// "Save" button
				if (etm.clkEnb && uf.inputActive){
		   			etm.timeUpdate(etm.thld, etm.tn, 2);
		   		} 		

				buttons[3].transferFocusUpCycle(); // This to make button just pressed lose focus - appearance
                
				uf.csm.makeStateFileAndSave();  
				tf1.requestFocusInWindow();		// Set focus in text field again
				tx = 0;
                break;
			case 4:	// "Help" button
				if (etm.clkEnb && uf.inputActive){
		   			etm.timeUpdate(etm.thld, etm.tn, 2);
		   		}
		
				buttons[4].transferFocusUpCycle();
				uf.helpHandler();
				tf1.requestFocusInWindow();		// Set focus in text field again
				tx = 0;
                break;
			case 5:		// "Exit" button
				fromClose = false;
				exitDialog(fromClose);	
                break;
			default:
				uf.mm.anyMessageHandler(UrvFrame.hi1 + 
						"Should never arrive<br>here in \"InputDialog\"" + UrvFrame.ho1, "Message Dialog", 
						JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.fmx, uf.mm.fmy);
		}
		if ((tx != 4) && etm.clkEnb) {	 // tx == 4 means the timer is left unchanged	
			etm.timeUpdate(etm.thld, etm.tn, tx);
		}	
	}

	public void closeDialog() {
		fromClose = true;
		exitDialog(fromClose);			
	}
	
	public void exitDialog(boolean fromClose) // Exits after confirming that no input will be lost
	{
		int i;
		String s1 = "";
		String s2 = "Unprocessed sequence in edit box <br>will be discarded if Yes is selected. <br><br>" ;
	
		if (etm.clkEnb && uf.inputActive) {
			etm.timeUpdate(etm.thld, etm.tn, 2);
		}
			
		buttons[5].transferFocusUpCycle(); // This so button simulates loss of focus - appearance
			                               // not as good when it stays highlighted. 
	
		if (uf.updateCube || (curString.length() <= 0)) {
			s1 = "";
		}
		else {
			s1 = s2;
		} 
		
		
		i = uf.mm.anyMessageHandler(UrvFrame.hi1 +
				s1 + "Continue with exit ?" +UrvFrame.ho1, "Confirm message", JOptionPane.QUESTION_MESSAGE, 
				JOptionPane.YES_NO_OPTION, uf.mm.rbx, uf.mm.rby); 
		if (i == JOptionPane.YES_OPTION) {
			cancelDialog();   /// Exit
		}
		else {
			tf1.requestFocusInWindow();	 // Request focus window to enable user to make input again.		
			tx = 0;		// Update timer with "no action" indicator
			if (fromClose) {
				etm.timeUpdate(etm.thld, etm.tn, tx);				
			}
		}
	}
	
	public void cancelDialog() { // Exit method if OK to discard input
		if (etm.clkEnb) {
			etm.timeUpdate(etm.thld, etm.tn, 2);
		}
		uf.inputActive = false;
		setVisible(false);
		dispose();
	}
	
	public void keyPressed(KeyEvent e) { /* Nothing to do here */}
	
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();	
		
		if ((c == '\n') || e.isAltDown()) {	// No action on a carriage return (= 10) or on any char with alt key down 
			e.consume();
		}
		else {
		if (etm.clkEnb) {
			etm.timeUpdate(etm.thld, etm.tn, 1);
		}	
		String inp = tf1.getText();
		int startSel = tf1.getSelectionStart();
		int endSel = tf1.getSelectionEnd();
		int lenSel = endSel - startSel;
		int lenTxt = inp.length();
//      Here, nmb represents the 	key by code, as follows:
//      0	'BACKSPACE' 
//	    1	'DELETE' 
//		2	'CONTROL+A' 
//	    3  	'CONTROL+C' 
//		4  	'CONTROL+V' 
//	    5  	'CONTROL+X' 
//		6  	Any other visible character	

	    int nmb = -1;
	    if (c == KeyEvent.VK_BACK_SPACE) {
	    	nmb = 0;
	    }	
	    else if (c == KeyEvent.VK_DELETE) {	// Delete
					nmb = 1;
				}		
				else if (c == '\u0001') {
					nmb = 2;
				}		
				else if (c == '\u0003') {
					nmb = 3;
				}
				else if (c == '\u0016') {
					nmb = 4;
				}
				else if (c == '\u0018') {
					nmb = 5;
				}		
				else if (c >= KeyEvent.VK_SPACE && c < KeyEvent.VK_DELETE) { // Only process visible characters from a keyboard
					nmb = 6;
				}				

				switch(nmb) {
				case 0:		// Backspace
	            	if (lenSel == 0) {          // No text selected
	            		if (endSel != 0) { // Cursor not at start
	            			inp = inp.substring(0, endSel) + inp.substring(endSel);
	            			tf1.setText(inp);
		            		tf1.setCaretPosition(endSel);
	            		}
	            	}
	            	else {
	            		inp = inp.substring(0, startSel) + inp.substring(endSel);
	            		tf1.setText(inp);
	            		tf1.setCaretPosition(startSel);
	            	}
					break;
				case 1:		// Delete
						tf1.setCaretPosition(endSel);                			
					break;
				case 2:		// CONTROL+A  - select text
				            tf1.setSelectionStart(0);
				            tf1.setSelectionEnd(lenTxt);
				    break;
				case 3:		// CONTROL+C	- leave currently selected text unchanged
				case 5:		// CONTROL+X	- leave currently selected text unchanged
				            tf1.setSelectionStart(startSel);
				            tf1.setSelectionEnd(endSel);
					break;
				case 4:		// CONTROL+V	
					inp = inp.toUpperCase();
					tf1.setText(inp);
                    tf1.setCaretPosition(endSel);
					break;
				case 6:		// Visible character, converted to upper case
					char cc = Character.toUpperCase(c);
					inp = inp.substring(0, startSel) + cc + inp.substring(endSel);
					tf1.setText(inp);
					tf1.setCaretPosition(startSel + 1);
					break;
				}
				e.consume();
				
				// Now update curString
				
				if (!inp.equals(curString)) {
					curString = inp;
				}

				if(uf.updateCube) {
					status = csd.handleCmdSeqExclMessages(curString, uf.chinp);
						if((status == 0) && (uf.opt != 0)) {
				            	uf.csm.cubeSolvedCheck(); //  Check for cube solved
							uf.canvas.repaint();
							uf.needsave = true;
						}	
				}
				if (etm.clkEnb) {
					etm.timeUpdate(etm.thld, etm.tn, 0);
				}
		}		
	}
	
	public void keyReleased(KeyEvent e) {
		/* Nothing to do here */ 
		}
// End class InputDialog	
}
