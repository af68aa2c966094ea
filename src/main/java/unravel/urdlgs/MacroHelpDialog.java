/*
 * A modal dialog that shows macro help, with a topic list and an "Expand Macros" check box on the
 * left, a read-only styled text pane on the right, and Down, Up, Back and Cancel buttons above.
 * Changing the selection, by click or by the Down/Up buttons, fires valueChanged, which calls
 * showHelpSelection; that records the topic on a fixed-depth back stack unless the change came
 * from Back, then showHelp clears the document and formatSection fills it from the shared
 * MacroHelpFormatter. List index 0, "Show All", renders every section, and the check box
 * re-renders with a flag passed to the formatter.
 */
package unravel.urdlgs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import unravel.UrvDefn;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;
import unravel.urmac.MacroHelpFormatter;

public class MacroHelpDialog extends JDialog implements ActionListener, ListSelectionListener
{
	/**
	 * Depth of the back stack; the oldest entry falls off the bottom once it is full.
	 */
	int backsize=UrvDefn.BACK_SIZE;
	UrvFrame uf=null;
	MacroHelpFormatter mhf=null;
	
	JButton [] buttons;
	private JList<StringBuffer> list;
	private DefaultListModel<StringBuffer> listModel;
	JCheckBox chkBox;
	JTextPane textPane;
	JScrollPane listScrollPane;
	JScrollPane paneScrollPane;
		
	StyledDocument doc;
	/**
	 * Index 0 is the list's preferred size, 1 its minimum, 2 the text pane's preferred size, 3 its
	 * minimum; setSizeParameters fills them.
	 */
	int [] xSize = new int [4];
	int [] ySize = new int [4];
	/**
	 * Style names indexed by the style number that formatSection gets, 0 being the title.
	 */
	String [] initStyles = new String [4];

	/**
	 * Topic history, most recent at index 0; -1 marks an empty slot.
	 */
	int [] backList;
	int nTopics;
	/**
	 * Set by Back just before it changes the selection so valueChanged skips the push; cleared
	 * again there.
	 */
	boolean isBack = false;
	boolean macDispEnb = false;
	
	public MacroHelpDialog(UrvFrame uf, String macroName)
	{
		super (uf, "Macro help for "+macroName, true);
		this.uf = uf;

		mhf = uf.mhf; // reference to the frame's MacroHelpFormatter

		backList = new int [backsize];
		// Empty slots must read -1 because showHelpSelection enables Back only when backList[1] is
		// not -1.
		for (int i = 0; i < backsize; i++) backList[i] = -1;
		nTopics = mhf.nTopics;

		// Must run before initMacroList and initTextPane, which read xSize and ySize.
		setSizeParameters();
		initMacroList();
        chkBox = new JCheckBox("Expand Macros");
        chkBox.setMnemonic(KeyEvent.VK_E); 
        chkBox.setSelected(false);
        chkBox.setFont(uf.font2);
        chkBox.addActionListener(this);
        chkBox.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.PAGE_AXIS));

        boxPanel.add(listScrollPane);
        boxPanel.add(chkBox);

		int [] bMnemonic = {KeyEvent.VK_D, KeyEvent.VK_U, KeyEvent.VK_B, KeyEvent.VK_C};
		String [] bLabel = {"Down List", "Up List", "Back", "Cancel"};
		buttons = new JButton [4];
		for (int i = 0; i < 4; i++)
		{
			buttons[i] = new JButton(bLabel[i]);
			buttons[i].setMnemonic(bMnemonic[i]);
			buttons[i].addActionListener(this);
		}
		getRootPane().setDefaultButton(buttons[0]);
		uf.ut.cancelViaEscKey(this, buttons[3]);
		uf.ut.changeButtonAppearance(buttons);
		Graphics g = getGraphics();
		uf.ut.equalizeButtonSizes(buttons, g, 8);

		// The first render happens here, so the list and buttons[2] must already exist, since
		// showHelpSelection reads the one and enables or disables the other.
		initTextPane();

		Container content = getContentPane();
        JPanel bPanel = new JPanel();
		for (int i = 0; i < 4; i++) bPanel.add(buttons[i]);
        content.add("West", boxPanel);
        content.add("East", paneScrollPane);
        content.add("North", bPanel);
		WindowAction wa = new WindowAction(uf, this, 12);
		addWindowListener(wa); 
		addWindowFocusListener(wa); 

		pack();
		setLocation(uf.ut.setDialogOriginCentral(getSize()));
		// For a modal dialog this call blocks until the dialog is hidden.
		setVisible(true);
	}


	public void actionPerformed(ActionEvent e) // for button press
	{
		if (e.getSource() == buttons[0])
		{
			int i = list.getSelectedIndex();
			// Wraps around: with nTopics = 5, index 4 goes to 0 ("Show All").
			if (i == nTopics-1) i = 0; else i++; // 1 larger value
			list.setSelectedIndex(i); // triggers valueChanged
		}
		else if (e.getSource() == buttons[1])
		{
			int i = list.getSelectedIndex();
			if (i == 0) i = nTopics-1; else i--; // 1 smaller value
			list.setSelectedIndex(i); // triggers valueChanged
		}
		else if (e.getSource() == buttons[2])
		{
			// After backPullOff, backList[0] holds the previous topic. For example [3,7,2,-1]
			// becomes [7,2,-1,-1] and topic 7 is selected without being pushed again.
			isBack = true; // communicate this to valueChanged to deactivate backPushOn
			backPullOff(); // pull first backList entry off the stack
			list.setSelectedIndex(backList[0]); // present top topic but don't push it back onto the stack
		}
		else if (e.getSource() == buttons[3])
		{
			cancelDialog();
		}
        else if (e.getSource() == chkBox) 
        {
        	macDispEnb = chkBox.isSelected();
        	// Passes true so that re-rendering the same topic doesn't push it onto the back stack
        	// again.
        	showHelpSelection(true);
        }
	}


	public void cancelDialog()
	{
		setVisible(false);
		dispose();
	}


	public void valueChanged(ListSelectionEvent e) // either by list selection or button event
	{
		// Skips intermediate events, such as during a mouse drag, so only the final selection is
		// rendered.
		if (e.getValueIsAdjusting() == false)
		{
			showHelpSelection(isBack);
			// Cleared so later selections made by the user are pushed again.
			isBack = false;
		}
	}


	public void setSizeParameters()
	{
		// Example: with uf.ap.x[7] = 1000, the list width is 260 and its minimum 13; the pane
		// width of 725 is capped to 575, and since 1000 - 575 = 425 > 350 the list width becomes
		// 320.
		double d = 0.26*uf.ap.x[7];
		xSize[0] = (int) d;
		d = 0.33*uf.ap.y[3];
		ySize[0] = (int) d;

		d = 0.013*uf.ap.x[7];
		xSize[1] = (int) d;
		ySize[1] = xSize[1];

		d = 0.725*uf.ap.x[7];
		xSize[2] = (int) d;
		d = 0.8*uf.ap.y[3];
		ySize[2] = (int) d;
		xSize[3] = xSize[1]; // same minimum size as for 'list'
		ySize[3] = xSize[1];
		
		if (xSize[2] > 575) xSize[2] = 575;
		
		if (uf.ap.x[7] - xSize[2] > 350) xSize[0] = 320;
	}


	public void showHelpSelection(boolean fromBack)
	{
		int startSection, endSection;
		int i = list.getSelectedIndex(); // selected topic
		if (! fromBack) backPushOn(i);

		// Back is enabled only when an entry exists below the current one at backList[0].
		if (backList[1] == -1) buttons[2].setEnabled(false);
		else buttons[2].setEnabled(true); // enable Back button

		// Example: i = 0 renders sections 0 to nTopics-1, while i = 3 renders only section 3.
		if (i == 0) // show all entries
		{
			startSection = 0;
			endSection = nTopics;
		}
		else // only one entry
		{
			startSection = i;
			endSection = i+1;
		}
		showHelp(startSection, endSection);
	}


	public void showHelp(int startSection, int endSection)
	{
		// The whole document is removed so that each selection replaces the previous text rather
		// than appending to it.
		int i = doc.getLength();
		try // remove previous text
		{
			doc.remove(0, i);
		}
		catch (BadLocationException ble)
		{
			System.err.println("Couldn't remove text from text pane.");
		}

		for (i = startSection; i < endSection; i++) formatSection(i);
		// Leaves the caret at the start with nothing selected.
		textPane.setSelectionStart(0);
		textPane.setSelectionEnd(0);
	}


	public void formatSection(int section)
	{
		int styleNo;
		// The formatter's cursor state is shared across calls, so it is reset before each section.
		// The first pass emits the topic title in style 0. Each later pass has getNextElement fill
		// mhf.str and return a style number for initStyles, and the loop ends after inserting the
		// piece for which mhf.end was set.
		mhf.str.setLength(0);
		boolean needTitle = true;
		mhf.index = 0;
		mhf.prevIndex = 0;
		mhf.end = false;
		boolean loop = true;
		int size = mhf.macText[section].length();
		while (loop)
		{
			if (needTitle) // use unmarked section name as title
			{
				styleNo = 0;
				mhf.str.append(mhf.macTopics[section]); // put title in string
				needTitle = false;
			}
			else  // single call that formats the help text
			{
				styleNo = mhf.getNextElement(section, size, macDispEnb);
			}
			try
			{
				doc.insertString(doc.getLength(), mhf.str.toString(),
				doc.getStyle(initStyles[styleNo]));
			}
			catch (BadLocationException ble)
			{
				System.err.println("Couldn't insert text into text pane.");
			}
			if (mhf.end) loop = false; // end of section
		}
	}


	public void initMacroList()
	{
		listModel = new DefaultListModel<StringBuffer>();
		// Replaces macTopics[0] with "Show All" so that list indexes match section numbers.
		listModel.addElement(new StringBuffer("Show All"));
		for (int i = 1; i < nTopics; i++) listModel.addElement(mhf.macTopics[i]);
		list = new JList<StringBuffer>(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selected before the listener is attached, so no event fires here; initTextPane does the
		// first render.
		list.setSelectedIndex(1);
		list.addListSelectionListener(this);
		list.setFont(uf.font2);
		listScrollPane = new JScrollPane(list);
		listScrollPane.setPreferredSize(new Dimension(xSize[0], ySize[0]));
		listScrollPane.setMinimumSize(new Dimension(xSize[1], ySize[1]));
	}


	public void initTextPane()
	{
		textPane = createTextPane();
		paneScrollPane = new JScrollPane(textPane);
		paneScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		paneScrollPane.setPreferredSize(new Dimension(xSize[2], ySize[2]));
		paneScrollPane.setMinimumSize(new Dimension(xSize[3], ySize[3]));
		macDispEnb = false;
		showHelpSelection(false); // start by showing the initially selected topic
	}


	public JTextPane createTextPane()
	{
		textPane = new JTextPane();
		textPane.setEditable(false);
		doc = textPane.getStyledDocument();
		addStylesToDocument(doc);

		return textPane;
	}


	protected void addStylesToDocument(StyledDocument doc)
	{
		Color forTitle = new Color(uf.ap.colset[20]);
		Color forMacros = new Color(uf.ap.colset[21]);
		
		initStyles[0] = "title";
		initStyles[1] = "normal";
		initStyles[2] = "monotxt";
		initStyles[3] = "monomac";

		// regular and monospc resolve through def and mon, so font families set on those parents
		// after addStyle still apply to every derived style.
		Style def = StyleContext.getDefaultStyleContext().
			getStyle(StyleContext.DEFAULT_STYLE);
		StyleContext sc = new StyleContext();
		Style mon = sc.addStyle("mn", null);

		Style regular = doc.addStyle("regular", def);
		StyleConstants.setFontFamily(def, "SansSerif");
		Style monospc = doc.addStyle("monospc", mon);
		StyleConstants.setFontFamily(mon, "Monospaced");

		Style s = doc.addStyle("title", regular);
		StyleConstants.setBold(s, true);
		StyleConstants.setItalic(s, true);
		// Example: a default size of 12 gives 16-point titles.
		StyleConstants.setFontSize(s, StyleConstants.getFontSize(def) + 4);
		StyleConstants.setForeground(s, forTitle);
			
		s = doc.addStyle("normal", regular);
		StyleConstants.setForeground(s, Color.black);

		s = doc.addStyle("monotxt", monospc);
		StyleConstants.setForeground(s, Color.black);

		s = doc.addStyle("monomac", monospc);
		StyleConstants.setForeground(s, forMacros);
	}


	public void backPushOn(int thisTopicNo)
	{
		// Copies from the bottom up so that each slot is read before it is overwritten. Example
		// with backsize 4: [5,2,-1,-1] with 7 pushed becomes [7,5,2,-1].
		for (int i = 0; i < backsize-1; i++) backList[backsize-i-1] = backList[backsize-i-2];
		backList[0] = thisTopicNo; // prepare for backPullOff
	}


	public void backPullOff()
	{
		// Shifts every entry up one and frees the last slot: [7,5,2,-1] becomes [5,2,-1,-1].
		for (int i = 0; i < backsize-1; i++) backList[i] = backList[i+1];
		backList[backsize-1] = -1;
	}

}
