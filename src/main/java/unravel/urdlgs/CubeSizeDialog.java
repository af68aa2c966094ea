/*
 * Runs a modal dialog that lets the user pick a cube size from 2 up to the frame's maximum,
 * redrawing the cube on the canvas as each size is picked. The constructor records the size,
 * scroll flag and special flag on entry, resets the frame's cube state, and then blocks in
 * setVisible until the dialog closes. Choice changes and OK both go through repaintCube, which
 * writes the size into the app and redraws. OK and Cancel both end in exitDialog; on OK it may
 * offer the one-size-up simulation for odd sizes and clears macro flags if the setup changed, and
 * on either path it rebuilds the cube arrays through doFinalActions. Help builds an HTML page from
 * tables held by the frame.
 */
package unravel.urdlgs;

import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unravel.UrvApp;
import unravel.urcore.MessageManager;
import unravel.urcore.UrvCanvas;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
 * The dialog is its own listener for the Choice and for all three buttons, so each handler tells
 * sources apart by comparing object identity.
 */
public class CubeSizeDialog extends JDialog implements ActionListener, ItemListener
{
	/**
	 * The frame whose shared state the dialog reads and changes; ap and canvas are taken from it
	 * in the constructor.
	 */
	UrvFrame uf = null;
	UrvApp ap = null;
	UrvCanvas canvas = null;

	/**
	 * Size on entry, used by cancelDialog to revert and by setMacFlags to detect a change.
	 */
	int startSize;
	/**
	 * Size currently picked: Choice index plus 2, raised by one in doSpecialActions when the
	 * simulation is accepted.
	 */
	int newSize;

	/**
	 * The order is fixed: index 0 is OK, 1 is Help and 2 is Cancel. actionPerformed, the default
	 * button and the escape binding all depend on it.
	 */
	JButton[] buttons = new JButton[3];			 // Will hold the three buttons
	String[] buttonText = {"OK", "Help", "Cancel"};	// Label on button
	String[] buttonToolTip =
	{
		"Press to accept selected size",
		"Press to get cube size help",
		"Press to revert to size on entry"
	};
	/**
	 * The item at index k shows size k+2, so index 0 is size 2.
	 */
	Choice size;

	/**
	 * Last scroll state seen, so repaintCube refreshes display options only when the state flips.
	 */
	boolean previousEnbScroll;
	/**
	 * Set only by cancelDialog, just before exitDialog reads it.
	 */
	boolean fromCancel;
	/**
	 * The frame's special flag on entry, compared in setMacFlags.
	 */
	boolean startSpecial;

	/**
	 * Because the dialog is modal, everything up to and including exitDialog and dispose runs
	 * before this constructor returns to its caller.
	 */
	public CubeSizeDialog(UrvFrame uf)	// Creates a new cube size dialog object
	{
		// The true argument makes the dialog modal. The caller's new expression therefore does not
		// complete until the dialog is disposed.
		super(uf, "Cube Size", true);	// Must be modal

		this.uf = uf;
		ap = uf.ap;
		canvas = uf.canvas;

		startSize = ap.icubsz;		// Save entry value for potential cancellation
		// Seeded from the frame so that the first repaintCube compares against the real current
		// scroll state.
		previousEnbScroll = uf.enbScroll;
		startSpecial = uf.enbSpecial;
		fromCancel = false;			// Reset for new entry

		// This runs before uf.maxCubeSize is read below.
		if (uf.allowMarked)			// Set max mark cube size if a marked cube
		{
			uf.setMaxMarkCubeSize();
		}

		// The interface array is sized for the largest size the Choice can offer, so any selection
		// fits without reallocating.
		int i = uf.maxCubeSize;	// Create the interface array using max cube size
		uf.iface = new int[6][i][i];

		uf.csm.setState();			// Reset cube state
		uf.stateIsInitialised = true;

		// Clear the set and solved flags, disable the clock, and allow the solve time to be logged
		// again for the fresh cube.
		uf.csm.cubeSet = false;
		uf.csm.cubeSolved = false;
		uf.etm.solveTimeLogged = false;
		uf.etm.clkEnb = false;

		canvas.repaint();			// Make the Canvas repaint now to show the cube

		newSize = startSize;

		String s = " Select required cube size in range 2 to "
			+ Integer.toString(uf.maxCubeSize);

		Font font1 = new Font("Dialog", Font.PLAIN, 12);

		Container content = getContentPane();

		JLabel label = new JLabel(s);	// Adding a label
		label.setFont(font1);
		label.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));	// t,l,b,r
		content.add("Center", label);	// Label occupies the centre of the dialog

		// Set a panel for box buttons - button panel will occupy bottom area

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout());

		size = new Choice();
		// Adds the sizes 2 to maxCubeSize inclusive. For example, a maximum of 7 gives six items,
		// "2" to "7", at indices 0 to 5.
		for (i = 2; i < uf.maxCubeSize + 1; i++)	// Convert integer to string
		{
			size.addItem(Integer.toString(i));
		}

		// An entry size above the maximum selects the last item. For example, startSize 9 with
		// maximum 7 selects index 5, which shows 7, while newSize stays 9 until an item event or
		// OK reads the Choice.
		if (startSize <= uf.maxCubeSize)
		{
			size.select(startSize - 2);	// Place value at index
		}
		else
		{
			size.select(uf.maxCubeSize - 2);	// Place value at index
		}
		size.addItemListener(this);
		p.add(size);

		// Each button gets its label and tooltip from the parallel arrays at the same index and
		// reports to actionPerformed.
		for (i = 0; i < 3; i++)
		{
			buttons[i] = new JButton(buttonText[i]);
			buttons[i].setToolTipText(buttonToolTip[i]);
			buttons[i].addActionListener(this);
			p.add(buttons[i]);
		}

		// With OK as the default button, Enter accepts the current selection.
		getRootPane().setDefaultButton(buttons[0]);		// Default button = OK

		// Escape is routed to the Cancel button, so it takes the same path as clicking Cancel.
		uf.ut.cancelViaEscKey(this, buttons[2]);	// Cancel via escape key
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);				// Setup F1 (help) key action listener

		uf.ut.changeButtonAppearance(buttons);	// Use the class method to change button appearance

		Graphics g = this.getGraphics();
		uf.ut.equalizeButtonSizes(buttons, g, 8);

		p.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));	// p defined above

		// Listener handles window closing and focus events

		WindowAction wa = new WindowAction(uf, this, 3);
		this.addWindowListener(wa);
		this.addWindowFocusListener(wa);

		content.add("South", p);		// .. and the buttons the bottom area

		// pack runs before setLocation so that getSize returns the laid-out size used to place the
		// dialog.
		pack();
		setLocation(uf.ut.setDialogOrigin(getSize(), true));
		setVisible(true);				// Modal, blocks until the dialog is closed
	}

	/**
	 * Redraws the cube at once for each new pick, so the user sees the size before accepting it.
	 */
	public void itemStateChanged(ItemEvent e)	// Item state change handling
	{
		Choice c = (Choice) e.getItemSelectable();

		if(c == size)
		{
			// Example: selecting index 3 gives size 5.
			newSize = size.getSelectedIndex()+2;

			// enbSpecial is off while the new size is drawn, and its entry value is put back
			// afterwards, so a preview never runs with the simulation flag set.
			boolean b = uf.enbSpecial;	// Preserve flag value
			if(b)
				uf.enbSpecial = false;	// Disable while repainting the new size

			// icubsz is written before setMaxMarkCubeSize so that the call sees the new size.
			// repaintCube writes the same value again.
			ap.icubsz = newSize;
			if(uf.allowMarked)
			{
				uf.setMaxMarkCubeSize();
			}
			repaintCube();

			uf.enbSpecial = b;	// Restore
		}
	}

	/**
	 * The three tests are separate ifs. Each one compares the event source with one button.
	 */
	public void actionPerformed(ActionEvent e)		   // Action event handling
	{
		if(e.getSource() == buttons[0])				// Unchanged or new size accepted
		{
			newSize = size.getSelectedIndex()+2;			// The highlighted line index

			// itemStateChanged has usually written ap.icubsz already, so the redraw is skipped. It
			// is needed when no item event fired, for example entry size 9 with maximum 7: OK
			// gives newSize 7, which differs from 9, so the cube is redrawn.
			if (newSize != ap.icubsz)		// No repaint if size already set
			{
				repaintCube();		 // Redraw the set cube
			}
			// exitDialog does the final query, the flag handling, the array rebuild and the
			// disposal.
			exitDialog();
		}

		if(e.getSource() == buttons[1])		// Help key pressed
		{
			getHelp();					 // Show Help dialog
		}

		if(e.getSource() == buttons[2])		// Cancellation is selected
		{
			cancelDialog();
		}
	}

	/**
	 * Reverts to the entry size and redraws. Because fromCancel is set before exitDialog, the
	 * special query and the macro flag check are skipped, but the arrays are still rebuilt at the
	 * entry size.
	 */
	public void cancelDialog()
	{
		newSize = startSize;	// Set size on entry
		repaintCube();
		fromCancel = true;	// Skip special query and macro flag checks on exit

		exitDialog();
	}

	/**
	 * Shared by previews, OK, cancel and doFinalActions. It writes newSize into the app, resets
	 * the cube state, updates scrolling and the size string, and redraws.
	 */
	public void repaintCube()
	{
		ap.icubsz = newSize;	// Set new cube size, not yet an initialised one

		uf.csm.setState();	// Reset cube state

		// Scroll enabling is recomputed for the new size only when scrolling is allowed. The
		// display options are rebuilt only when the result differs from the previous state.
		if (uf.allowScroll)
		{
			uf.enbScroll = uf.setScrollEnable(ap.icubsz);	// Update variable in frame and retrieve state

			if(uf.enbScroll != previousEnbScroll)
			{
				uf.setDisplayForSelectedOptions();
			}
			previousEnbScroll = uf.enbScroll;
		}

		uf.createSizeString();	// Create a new cube identification string

		// The canvas initialised flag is cleared before the repaint request is made.
		canvas.isInitialised = false;
		canvas.repaint();
	}

	/**
	 * Called only from exitDialog on the OK path, after enbSpecial has been cleared. It asks
	 * whether to simulate the odd size with the next even size.
	 */
	public void doSpecialActions()	// Query enabling the one size up simulation
	{
		MessageManager mm = uf.mm;

		String q =
			uf.hi1 +
			"Rotation of the absolute centre cubie in" + "<br>" +
			"cubes of odd size can be simulated using" + "<br>" +
			"the next size up cube with some movement" + "<br>" +
			"restrictions. Do you wish to enable that" + "<br>" +
			"simulation?" +
			uf.ho1;

		int response = mm.anyMessageHandler(q, "Special Centre Cubie Query Dialog",
			JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby);

		// Yes is taken as acceptance. Any other response leaves the odd size and the
		// cleared flag as they are.
		if (response == JOptionPane.YES_OPTION)
		{
			uf.enbSpecial = true;				// Enable the one size up simulation
			// Example: accepting at size 5 makes newSize 6. Because newSize now differs from
			// startSize, setMacFlags will clear the macro flags.
			newSize = newSize + 1;

			// The app size itself is changed here, not only the dialog's copy, so that
			// setMaxMarkCubeSize and the later array rebuild use the simulated size.
			ap.icubsz = newSize;				// Must modify the actual cube size
			uf.setMaxMarkCubeSize();
		}
	}

	/**
	 * The arrays are rebuilt for the current ap.icubsz before the state is reset and the cube is
	 * redrawn. repaintCube then resets the state again at that same size.
	 */
	public void doFinalActions()
	{
		uf.instCubeArrays();	// Recreate cube arrays to new size

		uf.cubeArraysSet = true;
		uf.csm.setState();		// Reset cube properties
		repaintCube();			// Repaint at the final size
	}

	/**
	 * On OK it clears enbSpecial, may ask the special query, and checks the macro flags. On
	 * cancel, enbSpecial keeps its value. Both paths rebuild the arrays, refresh the size string
	 * and dispose the dialog.
	 */
	public void exitDialog()	// Tidy up and exit dialog
	{
		if(!fromCancel)	// Skip special query and macro flag checks on cancel
		{
			uf.enbSpecial = false;

			// Example: newSize 5 with maxMarkCubeSize 9 passes, since 5 is below 9 and odd,
			// provided marking and the query option are enabled. newSize 9 with the same maximum
			// fails the strict less-than test, and an even size never qualifies.
			if(newSize < uf.maxMarkCubeSize && newSize%2 == 1	// Odd size within marked range
				&& uf.allowMarked && uf.enbSpecialQuery)		// marking and query enabled
			{
				doSpecialActions();
			}

			// Runs after the query so that any size bump or special flag change is taken into
			// account.
			setMacFlags();		// Clear macro flags if size or special setting changed
		}

		doFinalActions();			// Recreate cube arrays and repaint at final size

		uf.createSizeString();	// Create a new cube identification string

		// Hiding and disposing ends the modal block, so the constructor that showed the dialog
		// returns after this.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Compares the final size and special flag with the entry values. Example: entry size 5 with
	 * special on, then OK at 5 with no query, leaves enbSpecial false after exitDialog clears it,
	 * so the flags are cleared.
	 */
	public void setMacFlags()	// Clear macro flags if size or special setting changed
	{
		if(newSize != startSize || uf.enbSpecial != startSpecial)
		{
			uf.loadMacrosEntered = false;
			uf.isMacLoaded = false;
		}
	}

	public void getHelp()	// Set up and show the help dialog
	{
		// Row 0 holds the five marked facelet widths listed in the help, 8 to 12. Row 1 is filled
		// below and gives the first column of the corner marked table.
		int[][] mkFaceletWidth =
		{
			{8, 9, 10, 11, 12},
			{0, 0, 0, 0, 0}
		};

		// Each row 1 entry is the row 0 width minus cnrExtn. For example, cnrExtn 2 gives 6, 7, 8,
		// 9 and 10.
		for (int i = 0; i < 5; i++)
		{
			mkFaceletWidth[1][i] = mkFaceletWidth[0][i] - uf.cnrExtn;
		}

		String title = "Cube Size Dialog Help";
		// Fixed size passed to the help dialog.
		Dimension hlpDlgSize = new Dimension(600, 500);

		// The HTML reads rows 0 to 3 of unmarkedValues, and rows 0 to 4 of markedValues and
		// cnrMarkedValues, each at columns 0 to 3, so the frame must hold arrays at least that
		// large. The first row of each table is shown in red as the default.
		String s =
			"<p style=\"margin-top: 3 pt\">" +
				"A cube with <i>n</i> x <i>n</i> x <i>n</i> layers is referred to as a size <i>n</i> cube." +
				"</p>" +
				"<p>" +
				"This dialog displays a set cube taking account of the current settings" +
				" for the <i>Unravel Options</i> dialog and the <i>Program Settings</i> dialog (accessible" +
				" only in <i>Menu</i> mode). If the user opens this dialog with a partially" +
				" unscrambled cube, all changes will be lost unless the cube state has previously" +
				" been saved or the user performs the save when prompted." +
				"</p>" +

				"<p style=\"margin-bottom: 12 pt\">" +
				"The \"allow-scroll\" (AS) and \"allow-marking\" (AM) options have particular significance on the" +
				" behaviour of this dialog. When set, the AS option is intended to extend the usable" +
				" cube size range when the AM option is either set or not set. For screens with an" +
				" aspect ratio (width/height) less than about 1.1 (i.e. approximately square)" +
				" enabling scroll would have no effect. For screens with an aspect ratio close to" +
				" that value (e.g. 1280 x 1024 with aspect ratio of 1.25) the increase in maximum" +
				" usable cube size will be small." +

				" Implementing the AM option with numerical (1 to 4) marking requires a minimum" +
				" facelet width of 8 pixel excluding separator. The marked centres range when" +
				" numerical marking is in use is therefore quite restricted (typically about 1/3 of that" +
				" for unmarked cubes. When the AM option is set and a cube size that is out of" +
				" the numerically marked centres range is selected, numerical marking is replaced" +
				" with corner marking. While the use of corner marking allows the range to be" +
				" extended, users are likely to find it much more difficult to work with compared" +
				" to numbers in the unlikely event that they wished to solve marked cubes of such" +
				" large size." +

				" </p>" +

				"<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">" +

				"<tr>" +
				"<td width=\"10%\" align=\"left\">Define</td>" +
				"<td width=\"5%\" align=\"center\"><i>w</i></td>" +
				"<td width=\"5%\" align=\"center\">=</td>" +
				"<td width=\"80%\" align=\"left\">Unmarked cube minimum facelet width (excluding separator).</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"10%\"</td>" +
				"<td width=\"5%\" align=\"center\"><i>m</i></td>" +
				"<td width=\"5%\" align=\"center\">=</td>" +
				"<td width=\"80%\" align=\"left\">Marked cube minimum facelet width (excluding separator).</td>" +
				"</tr>" +

				"</table>" +

				"<p>" +
				"The following tables provide figures calculated at run-time for maximum cube size" +
				" applicable for the \"<i>w</i>\" and \"<i>m</i>\" settings and the particular computer monitor in use." +
				" The user can change the \"<i>w</i>\" and \"<i>m</i>\" values via the Program Settings dialog." +
				" The \"Transition cube size\" is the size for which a scrolled cube first appears when" +
				" the AS option is set. The minimum marked cube size is 3. The default settings are" +
				" shown in red." +
				"</p>" +

				"<p>" +
				"If the \"Allow one size up absolute centre cubie rotation simulation for cubes of odd size\"" +
				" option is set on entry to this dialog then, if the cube size is odd and within the" +
				" allowable range, and marking is enabled, a Special Centre Cubie Query Dialog" +
				" opens when the OK button is pressed. That dialog allows the user to select" +
				" a one size up (i.e. an even size) simulation that rejects any move that would" +
				" involve splitting the two most central layers. The \"Allow one size up absolute" +
				" centre cubie rotation simulation for cubes of odd size\" option status can be changed" +
				" in the Options Dialog. If the Maximum numerically marked cube size is odd, the" +
				" maximum cube size for this simulation will be 2 less than the value shown in" +
				" the following table. The default setting is to disallow the query and for the" +
				" user to use corner or numeric rotation marking that does not require the use" +
				" of a one size up cube." +

				"</p>" +

				"<p style=\"margin-bottom: 6 pt\"><i>Standard unmarked cube size values</i></p>" +

				"<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\"><i>w</i></td>" +
				"<td width=\"20%\" align=\"center\">Minimum cube size</td>" +
				"<td width=\"20%\" align=\"center\">Maximum cube size (scroll disabled)</td>" +
				"<td width=\"20%\" align=\"center\">Transition cube size (scroll enabled)</td>" +
				"<td width=\"20%\" align=\"center\">Maximum cube size (scroll enabled)</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>2</b></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>" + uf.unmarkedValues[0][0] + "</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.unmarkedValues[0][1]+"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.unmarkedValues[0][2]+"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.unmarkedValues[0][3]+"</b></font></td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\">3</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[1][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[1][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[1][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[1][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\">4</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[2][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[2][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[2][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[2][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"10%\" align=\"center\">5</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[3][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[3][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[3][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.unmarkedValues[3][3]+"</td>" +
				"</tr>" +

				"</table>" +

				"<p style=\"margin-bottom: 6 pt\">" +
				"<i>Numerically marked cube size values</i>" +
				"</p>" +

				// <i> & </i> used instead of <em> & </em>

				"<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\"><i>m</i></td>" +
				"<td width=\"20%\" align=\"center\">Minimum cube size</td>" +
				"<td width=\"20%\" align=\"center\">Maximum cube size (scroll disabled)</td>" +
				"<td width=\"20%\" align=\"center\">Transition cube size (scroll enabled)</td>" +
				"<td width=\"20%\" align=\"center\">Maximum cube size (scroll enabled)</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>8</b></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.markedValues[0][0]+"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.markedValues[0][1]+"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.markedValues[0][2]+"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.markedValues[0][3]+"</b></font></td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\">9</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[1][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[1][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[1][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[1][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\">10</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[2][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[2][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[2][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[2][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"10%\" align=\"center\">11</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[3][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[3][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[3][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[3][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"10%\" align=\"center\">12</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[4][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[4][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[4][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.markedValues[4][3]+"</td>" +
				"</tr>" +

				"</table>" +

				"<p style=\"margin-bottom: 6 pt\">"+
				"<i>Corner marked cube size values for cnrExtn = </i>" + uf.cnrExtn + "</p>" +

				"<table border=\"1\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\"><i>m</i></td>" +
				"<td width=\"20%\" align=\"center\">Minimum cube size (scroll disabled)</td>" +
				"<td width=\"20%\" align=\"center\">Maximum cube size (scroll disabled)</td>" +
				"<td width=\"20%\" align=\"center\"> Minimum cube size (scroll enabled)</td>" +
				"<td width=\"20%\" align=\"center\">Maximum cube size (scroll enabled)</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>" + mkFaceletWidth[1][0] + "</b></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.cnrMarkedValues[0][0]+
				"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.cnrMarkedValues[0][1]+
				"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.cnrMarkedValues[0][2]+
				"</b></font></td>" +
				"<td width=\"20%\" align=\"center\"><font color=\"red\"><b>"+uf.cnrMarkedValues[0][3]+
				"</b></font></td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\">" + mkFaceletWidth[1][1] + "</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[1][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[1][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[1][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[1][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"20%\" align=\"center\">" + mkFaceletWidth[1][2] + "</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[2][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[2][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[2][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[2][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"10%\" align=\"center\">" + mkFaceletWidth[1][3] + "</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[3][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[3][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[3][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[3][3]+"</td>" +
				"</tr>" +

				"<tr>" +
				"<td width=\"10%\" align=\"center\">" + mkFaceletWidth[1][4] + "</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[4][0]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[4][1]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[4][2]+"</td>" +
				"<td width=\"20%\" align=\"center\">"+uf.cnrMarkedValues[4][3]+"</td>" +
				"</tr>" +

				"</table>";

		// The help dialog is created and left to manage itself; no reference to it is kept.
		new TextPaneDialog(uf, title, s, hlpDlgSize);
	}
}
