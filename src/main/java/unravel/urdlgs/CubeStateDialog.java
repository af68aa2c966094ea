package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import unravel.UrvApp;
import unravel.urcore.UrvCanvas;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

public class CubeStateDialog extends JDialog implements ActionListener, ItemListener {
	
	// 	Description - Dialog to select the cube state from which to start: a solved cube,
	// 	a scrambled cube or a previously saved (retrieved) state.

	UrvApp ap = null; 	// Reference to main applet
	
	UrvFrame uf = null;	// Reference to main application frame

	UrvCanvas canvas = null;
	
	JButton normButtons[];	// Two "normal" buttons are used, 
	                        // "OK" and "Cancel". 
							
	JRadioButton stateButtons[]; // Three initial state radio buttons
	
    String stateButtonText[] = {
        	"Set state",                                  
           	"Scrambled state",
           	"Retrieved state"};
    
    String radioButtonToolTip[] = {
    		"Click to start from solved state",
    		"Click to start from scrambled state",
    		"Click to retrieve previously saved state"};

    String normButtonToolTip[] = {
    		"Press to make selection",
    		"Press to retain current state, except at start-up"};

	String normButtonText[] = {
			"OK",
			"Cancel" };
	
    /**
     * One key code per radio button, index-aligned with stateButtonText.
     */
    int stateMnemonic[] = {KeyEvent.VK_S, KeyEvent.VK_M, KeyEvent.VK_R};
	
	public CubeStateDialog(UrvFrame uf)     // Dialog to select between starting from a "solved" cube,
	{                                       // a "scrambled" cube or a retrieved state
		// Modal, so the constructor does not return from setVisible(true) until exitDialog()
		// disposes the dialog.
		super(uf, "Cube State", true);
		this.uf = uf;
		uf.csm.terminateSolvedCube();	// This ends a "Solved cube" operation, if active
		// Closing the window does not dispose the dialog, so only OK and Cancel leave it, and both
		// go through the stateSet check or the initialisation.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	    // Index-aligned with stateButtons: the scrambled state (index 1) starts selected. Because
	    // the ButtonGroup always keeps one button selected, OK always yields a selection of 0, 1
	    // or 2.
	    boolean rbflg[] = {false, true, false};
		stateButtons = new JRadioButton[3];
		ButtonGroup group = new ButtonGroup();
		JPanel radioPanel = new JPanel(new GridLayout(0, 1));
		
		// First radio button is to initialise from solved cube state.
		// Second button (scrambled state) is initially selected
		
		for (int i = 0; i < 3; i++) {
			stateButtons[i] = new JRadioButton(stateButtonText[i]);
			stateButtons[i].setMnemonic(stateMnemonic[i]);
			stateButtons[i].setToolTipText(radioButtonToolTip[i]);
			stateButtons[i].setSelected(rbflg[i]);
			stateButtons[i].setFont(uf.font2);
			group.add(stateButtons[i]);
			stateButtons[i].addActionListener(this);
			radioPanel.add(stateButtons[i]);	
		}
		
		// Make button panel for "OK","Cancel" buttons

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		normButtons = new JButton[2];
		for (int i = 0; i < 2; i++) {
			normButtons[i] = new JButton(normButtonText[i]);
			normButtons[i].setToolTipText(normButtonToolTip[i]);
			normButtons[i].addActionListener(this);
			buttonPanel.add(normButtons[i]);
		}
		getRootPane().setDefaultButton(normButtons[0]);
		uf.ut.changeButtonAppearance(normButtons);
		Graphics g ;
		g = getGraphics();
		uf.ut.equalizeButtonSizes(normButtons, g, 8);
		
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		// Esc acts as Cancel, so it is also refused until a state has been set once.
		uf.ut.cancelViaEscKey(this, normButtons[1]);
		// Panel to contain other panels
		Container cpane = getContentPane();

		cpane.add(radioPanel, BorderLayout.NORTH);	// Cube state specification radio buttons				
		cpane.add(buttonPanel, BorderLayout.SOUTH);	// The buttons - "OK", "Cancel"
		WindowAction ws = new WindowAction(uf, this, 5);
		addWindowListener(ws);
		addWindowFocusListener(ws);
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		setResizable(false);
		pack();

		setLocation(uf.ut.setDialogOrigin(getSize(), true));
		setVisible(true);
	}

	public void itemStateChanged(ItemEvent e)
	
	{
// No action
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Reset on every action. OK then sets 0 (solved), 1 (scrambled) or 2 (retrieved), and
		// Cancel sets 3 (retain current).
		uf.csm.stateSelection = -1;
		if(e.getSource() == normButtons[0])	{ // "OK" button
			for(int i = 0; i < 3; i++) {
				if(stateButtons[i].isSelected()){
					uf.csm.stateSelection = i;
					uf.csm.stateSet = true;
				}
			}
    		exitDialog();
		}
    	if(e.getSource() == normButtons[1])	{ // "Cancel" button
    		cancelDialog();
    	}
	}

   public void cancelDialog()  // Method to handle cancel button press
    {
	   // Cancel before any OK is refused with a warning and the dialog stays open, since no cube
	   // state exists yet.
	   if (!uf.csm.stateSet) {
			uf.mm.anyMessageHandler(UrvFrame.hi1 + 
					"Need to initialise cube on first entry. <br>"
					+ "Must press \"OK\" on \"Initial Cube State\" <br>"
					+ "dialog to proceed." +UrvFrame.ho1, "Cube State Message", 
				    JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
		}	
		else {                            	  //  Retain current state
			uf.csm.stateSelection = 3;
			exitDialog();
		}	
   }
    
   public void exitDialog()
	{	   
		// On error the dialog is not disposed, so the user can pick another state.
		boolean error = uf.csm.initialiseCubeState(); // Returns "true" if serious error found
		if (!error) {
			// Every new state (0 to 2, including retrieved) is copied to isave. Retaining (3)
			// leaves isave untouched.
			if (uf.csm.stateSelection < 3) { // Solved or scrambled state    
// Save the new state in isave.
		    	uf.ut.copyCubeState(uf.iface, uf.isave);
			} // If retained state, no need to copy iface to isave
		    uf.canvas.repaint();		    
		    setVisible(false);
		    dispose();
		}
	}

}
