package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

public class PermutationCycleLengthDialog extends JDialog	implements ActionListener,
																	KeyListener {
	UrvFrame uf = null;
	
	boolean needPermutationCheck = true;
	
//--Cycle Length determination--	
	private Counter counter;
	int status = 0;
	long cycleCount = 0;
	volatile boolean allowCount = true;
	boolean countFinished = false;
	
	public JButton[] buttons = new JButton[5];
	String[] buttonText = { "Start", "Stop", "Help", "Repeat", "Cancel" };

	String[] buttonToolTip = { "Click to start or resume count",
			"Click to prematurely stop count", "Click for help on this dialog",
			"Click to exit and do another run",	"Click to exit dialog" };

	int[] buttonMnemonic = { KeyEvent.VK_S, KeyEvent.VK_P, KeyEvent.VK_H, 
							 KeyEvent.VK_R, KeyEvent.VK_X };

	public JTextField[] tf = new JTextField[2];
	JCheckBox chkBox;

	String curString = "";
	
	String hlpTitle;
	String hlpMessage;	
	
	String[] itemText = { "Enter permutation (move or command sequence)",
						  "Permutation cycle count",
						  "Allow any spatial orientation to end count"};
	
	JLabel[] label = new JLabel[3];

//--constructor--
	public PermutationCycleLengthDialog (UrvFrame f, String hlpTitle, String hlpMessage) {	
		
	super(f, "Permutation Cycle Length Determination", true);							// modal
		
	this.uf = f;
		
	this.hlpTitle = hlpTitle;
	this.hlpMessage = hlpMessage;	
		
//--create buttons--		
	JPanel buttonPanel = new JPanel();
	for (int i = 0; i < buttons.length; i++) {
		buttons[i] = new JButton(buttonText[i]);
		buttons[i].setMnemonic(buttonMnemonic[i]);
		buttons[i].setToolTipText(buttonToolTip[i]);
		buttons[i].addActionListener(this);
		buttonPanel.add(buttons[i]);
		}		
	buttons[1].setEnabled(false);								// stop count
	getRootPane().setDefaultButton(buttons[0]);					// start count
	uf.ut.cancelViaEscKey(this, buttons[4]);					// quit dialog

	uf.ut.changeButtonAppearance(buttons);
	Graphics g = getGraphics();
	uf.ut.equalizeButtonSizes(buttons, g, 4);					// leave out cancel button

	uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

// insert text label per row	
	Font labelFont = new Font("Dialog", Font.PLAIN, 12);	
	for (int i = 0; i < 3; i++) {
		label[i] = new JLabel(UrvFrame.hi1 + itemText[i] + UrvFrame.ho1);
		label[i].setFont(labelFont);					
		}		
	label[0].setAlignmentX(Component.LEFT_ALIGNMENT);	
	
	Font monoFont = new Font("Monospaced", Font.PLAIN, 12);
	
//--create and init textfields--
	tf[0] = new JTextField("", 10);
	tf[0].setFont(monoFont);
	tf[0].setEditable(true);
	tf[0].setText(curString);

	tf[1] = new JTextField(10);
	tf[1].setFont(monoFont);
	tf[1].setEditable(false);
	tf[1].setHorizontalAlignment(JTextField.RIGHT);
	tf[1].setText("0");	
	
	for (int i = 0; i < 2; i++) {
		tf[i].setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createLineBorder(Color.lightGray)));
		tf[i].addKeyListener(this);									// for reading keyboard
		}		
	
	JPanel textEntryPanel = new JPanel();
	textEntryPanel.setLayout(new BoxLayout(textEntryPanel, BoxLayout.Y_AXIS));	
	textEntryPanel.add(label[0]);
	textEntryPanel.add(tf[0]);
	textEntryPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));			

	JPanel progressPanel = new JPanel();
	progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));
	progressPanel.add(label[1]);
	progressPanel.add(tf[1]);
	progressPanel.setBorder(BorderFactory.createEmptyBorder(6, 86, 6, 86));
	
	JPanel textBoxPanel = new JPanel();	
	textBoxPanel.setLayout(new BoxLayout(textBoxPanel, BoxLayout.Y_AXIS));
	textBoxPanel.add(textEntryPanel, BorderLayout.CENTER);
	textBoxPanel.add(progressPanel, BorderLayout.SOUTH);
	
	chkBox = new JCheckBox();
	
	JPanel panelA = new JPanel();
	panelA.add(chkBox, BorderLayout.WEST);
	panelA.add(label[2], BorderLayout.EAST);			
	
	Container content = getContentPane();
	content.add(textBoxPanel, BorderLayout.NORTH);
	content.add(panelA, BorderLayout.CENTER);
	content.add(buttonPanel, BorderLayout.SOUTH);

	WindowAction wa = new WindowAction(f, this, 20);
	addWindowListener(wa);
	addWindowFocusListener(wa);

	setResizable (false);
	pack();
	
  	setLocation( uf.ut.setDialogOrigin(getSize(), true) );	

	setVisible(true);
	
	}		


		
//----------------------------------------------------------------------
@Override
public void actionPerformed (ActionEvent e) {
	boolean found = false;
	int i;

	for (i = 0; i < buttons.length && found == false; i++)
		if (e.getSource() == buttons[i])
			found = true;
	
	if (found)
		switch (i - 1) {														// -1 outputs 0-4
			case 0:																// start count
				if (needPermutationCheck) {
					uf.cld.allowAnyOrientation = chkBox.isSelected();
					status = getValidPermutation();
					if (status == 0 || status == 1) {
						tf[0].setEditable(false);
						chkBox.setEnabled(false);
						needPermutationCheck = false;
						status = 0;												// in case 1 came from getValidPermutation
						}					
					}
				if (!needPermutationCheck && !countFinished) {
					buttons[0].setEnabled(false);
					buttons[1].setEnabled(true);
					allowCount = true;
					counter = new Counter();
					counter.execute();
					}
				break;
			case 1:																// stop
				allowCount = false;
				// The worker ends its current step before a new Start can begin another.
				try { counter.get(); } catch (Exception ex) {}
				buttons[0].setEnabled(true);
				buttons[1].setEnabled(false);
				uf.canvas.repaint();
				break;
			case 2:																// help
				Dimension hlpDlgSize = new Dimension(600, 500);					// set dialog size in pixels
				new TextPaneDialog(uf, hlpTitle, hlpMessage, hlpDlgSize);
				break;
			case 3:																// repeat
				cancelDialog();
				break;
			case 4:																// cancel
				uf.repeat = false;
				cancelDialog();
			}	

	}		
//----------------------------------------------------------------------		
	
public int getValidPermutation() {
		
	int status = 0;
	
	uf.cld.allowAnyOrientation = chkBox.isSelected();
	
	curString = tf[0].getText();
	uf.cld.str = curString;
	if (curString.length() == 0)
		status = 3;
	uf.setMacAvail();
	uf.ut.copyCubeState(uf.entryState, uf.iface);	
	if (status != 3)
		status = uf.cld.applyPermutation();
	switch (status) {
		case 0:
		case 1:
			uf.ut.copyCubeState(uf.entryState, uf.iface);
			uf.canvas.repaint();
			break;
		case 2:
			JOptionPane.showMessageDialog(null, UrvFrame.hi1 + 
			"Unable to proceed: error detected in permutation string" + UrvFrame.ho1, 
			"Information Message", JOptionPane.INFORMATION_MESSAGE);
			break;
		case 3:
			JOptionPane.showMessageDialog(null, UrvFrame.hi1 + 
			"Unable to proceed: permutation string is empty" + UrvFrame.ho1,
			"Information Message", JOptionPane.INFORMATION_MESSAGE);
		}
	
	return status;
	}
	
//----------------------------------------------------------------------		
	
public void closeDialog() {									// exit without repeat
	uf.repeat = false;
	cancelDialog();
	} 
	
public void cancelDialog() {
	if (!countFinished)
		allowCount = false;
	uf.cld.countFinished = countFinished;
	uf.cld.cycleCount = cycleCount;					
	exitDialog();
	}
			
public void exitDialog() {
	setVisible(false);
	dispose();
	}	
	
@Override
public void keyPressed(KeyEvent e) {}						

//----------------------------------------------------------------------		

//----------------------------------------------------------------------		

/** Method to accept keyboard input */	
@Override
public void keyTyped(KeyEvent e) {						
	char c = e.getKeyChar();
	int nmb;
	char cc;									
	if (c == KeyEvent.VK_ENTER || e.isAltDown())					
		e.consume();											
	else {
		String inp = tf[0].getText();							// read startString
		int startSel = tf[0].getSelectionStart();
		int endSel = tf[0].getSelectionEnd();
		int lenSel = endSel - startSel;
		int lenTxt = inp.length();
		nmb = -1;
		if (c == KeyEvent.VK_BACK_SPACE)
			nmb = 0;
		else if (c == KeyEvent.VK_DELETE)
			nmb = 1;		
		else if (c == '\u0001')
			nmb = 2;		
		else if (c == '\u0003')
			nmb = 3;		// dummy function
		else if (c == '\u0016')
			nmb = 4;	
		else if (c == '\u0018')
			nmb = 5;		// dummy function		
		else if (c >= KeyEvent.VK_SPACE && c < KeyEvent.VK_DELETE)
			nmb = 6;
		switch (nmb) {
		case 0:													// Backspace
			if (lenSel == 0) {
				if (endSel != 0) {								// don't backspace to left of 1st char								
					inp = inp.substring(0, endSel) + inp.substring(endSel);
					tf[0].setText(inp);		
					tf[0].setCaretPosition(endSel);
					}
				}
			else {												// delete selected string
				inp = inp.substring(0, startSel) + inp.substring(endSel);
				tf[0].setText(inp);
				tf[0].setCaretPosition(startSel);
				}
			break;
		case 1:													// Delete
			tf[0].setCaretPosition(endSel);
			break;											
		case 2:													// Control-a
			tf[0].setSelectionStart(0);
			tf[0].setSelectionEnd(lenTxt);
			break;
		case 3:													// Control-c - dummy function, carry on
		case 5:													// Control-x - dummy function, carry on
			tf[0].setSelectionStart(startSel);
			tf[0].setSelectionEnd(endSel);
			break;
		case 4:													// Control-v - refill textbox, convert to uppercase
			inp = inp.toUpperCase();
			tf[0].setText(inp);		
			tf[0].setCaretPosition(endSel);
			break;	
		case 6:													// printable character, inserted in uppercase
			cc = Character.toUpperCase(c);
			inp = inp.substring(0, startSel) + cc + inp.substring(endSel);
			tf[0].setText(inp);		
			tf[0].setCaretPosition(startSel + 1);
			break;
		}
		e.consume();									// input handled here
		}
	}
	
@Override
public void keyReleased(KeyEvent e) {}


//----------------------------------------------------------------------		
	
//----------------------------------------------------------------------		
			
	private static class CounterList {
		private final long cycleCount;
		private final boolean finished;
		CounterList (long cycleCount, boolean finished) {
			this.cycleCount = cycleCount;
			this.finished = finished;
			}
		}	
//----------------------------------------------------------------------
	
	private class Counter extends SwingWorker<Void, CounterList> {
	
	boolean finished = false;
	
	@Override
	protected Void doInBackground() {
		while (status == 0 && allowCount) {
			status = uf.cld.applyPermutation();
			cycleCount++;
			if (status != 0)
				finished = true;
			publish (new CounterList(cycleCount, finished));	
			}
		return null;								// Void object
		}
	
	@Override
	protected void process(List<CounterList> items) {
		CounterList cList = items.get(items.size() - 1);
		tf[1].setText(String.format("%d", cList.cycleCount));
		countFinished = cList.finished;
		if (finished) {
			buttons[1].setEnabled(false);
			uf.canvas.repaint();
		}
	}
	}
	
}
