package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unravel.UrvDefn;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
 * Modal settings dialog. Spinner edits are written to the frame (uf) as they happen. Apply
 * validates and commits them, and Cancel restores the values captured when the dialog was built.
 */
public class ProgSettingsDialog extends JDialog
implements ActionListener,ChangeListener {

	UrvFrame uf=null;
	JButton[] buttons;
	/**
	 * Index i of snm, sp and value is the setting on row i of itemText. Rows 6 and 7 are the two
	 * check boxes.
	 */
	SpinnerNumberModel[] snm;
	JSpinner[] sp;
	JCheckBox[] chkBoxes;
	JFormattedTextField tf;

	//o data variables
	int[] max=new int[2];
	/**
	 * The plain fields hold the frame's values as they were on entry. cancelDialog restores from
	 * them, and the Apply step compares the wait cursor against them.
	 */
	int minElemWidth,minMarkElemWidth,cnrExtn,numMacroOrigin,
	                                    oldMinElemWidth,response;
	boolean minWidthActive,goback,enbWaitCursor,enbCycleLength;
	/**
	 * Set per width change: true where a maximum sat at its limit and should follow the new limit.
	 */
	boolean[] sameMax=new boolean[2];
	boolean isSetState;
	int[] value=new int[6];

	//o help variables
	Dimension hlpDlgSize;
	String[] itemText={
	                	"Maximum cube size for normal (scroll-disabled) operation",
	                	"Maximum cube size for scroll-enabled operation",
	                	"Standard cube minimum width of facelet excluding separator (default 2 pixel)",
	                	"Numerically marked cube minimum width of facelet excluding separator (default 8 pixel)",
	                	"Corner marked cube extension: 2, 4 or 6 pixel (default 6 pixel)",
	                	"Origin (0 or 1) for default numerical macros (default 1)",
	                	"Enable wait cursor (default enabled)",
	                	"Enable permutation (move) cycle counting (default disabled)"
                  };
  String[] buttonText={"Apply","Cancel","Help","Default"};
  int [] buttonMnemonic={KeyEvent.VK_A,KeyEvent.VK_C,KeyEvent.VK_H,KeyEvent.VK_D};
  String[] buttonToolTip={"Press to confirm selection",
  												"Press to revert to selection on entry",
	 												"Press to get help on this dialog",
                          "Press to revert to program default settings"
                        };
  String title="Program Settings Help";
  String leadNote,originNote,helpText;
  //o help note
  String cubeSizeLimitMsg=
    "The new cube size limit is below the currently set<br>"+
    "cube size. Settings on entry or exit to this dialog<br>"+
    "are always compatible with the current cube size. Do<br>"+
    "you wish to go back and change the program settings?<br>"+
    "Answer Yes if you do, or no if you want the program<br>"+
    "to make minimum changes necessary to make exit<br>"+
    "settings compatible with the current cube size.<br>";
	String markingDisallowedMsg=
		"The change you have made to \"Numerically marked cube<br>"+
		"minimum width of facelet\" or \"Corner marked cube extension\"<br>"+
    "will result in cube markings being disallowed for the current <br>"+
    "cube size. Select a smaller numerically marked cube facelet<br>"+
    "width or/and a larger corner marked cube extension to restore<br>"+
    "marking.<br>";
  String generalNote=
    "<b>General note</b><br><br>"+
    "Unless users have special reason to make changes, it is "+
    "recommended that the default numerical spinner values be used. "+
    "These can always be retrieved by pressing the Default button."+
    " Any change the user may make that would place the current cube size "+
    "out of range will be overridden by the program.<br><br>";
  String appletModeNote=
    "As you are currently running the program in applet mode, any "+
    "change of settings made here will not be saved when you exit the program. "+
    "Default values will be applied at start-up.<br><br>";
  String savedNote=
    "Any change of settings made here will be saved on program "+
    "exit and retrieved on program re-entry.<br><br>";
  String cubeSizeHelp=
    "<b>Maximum cube size for normal (scroll-disabled) operation</b><br><br>"+
    "The value of this parameter sets the maximum cube size that the program "+
    "will permit the user to select via the \"Cube Size\" dialog when no part "+
    "of the cube is permitted to be scrolled from view. The maximum "+
    "settable value is a function of the \"Minimum width of facelet (coloured "+
    "cube element)\" and the size of screen in use.<br><br>"+
    "<b>Maximum cube size for scroll-enabled operation</b><br><br>"+
    "The value of this parameter sets the maximum cube size that the "+
    "program will permit the user to select via the \"Cube Size\" dialog "+
    "when part of the cube is permitted to be scrolled from view. The "+
    "maximum settable value is a function of the \"Minimum width of "+
    "the facelet\" and the size of screen in use. Up to about a 50% increase in "+
    "the maximum settable value can occur relative to the "+
    "maximum settable value for scroll disabled operation.<br><br>"+
    "<b>Minimum width of the facelet for standard cube</b>"+
    "e<br><br>"+
    "The width and height of individual cube elements are "+
    "automatically adjusted so that maximum use is made of "+
    "available screen space for cubes of size greater than 6. The "+
    "minimum selectable width of a facelet is 2 pixel. This value is "+
    "probably too small for most viewers. To achieve the "+
    "program absolute limit of size 99 using a facelet width of 2 "+
    "pixel, a monitor having greater than 1024 vertical pixels would "+
    "be required when scrolling is not allowed. A monitor with "+
    "1024 vertical pixels will allow a maximum cube size of about "+
    "95 when scrolling is not allowed. Most computers would allow "+
    "the  program absolute limit of size 99 to be achieved when "+
    "scrolling is allowed. "+
    "Increasing the minimum facelet width value will reduce the "+
    "maximum cube size that the viewer can select. The value of this "+
    "parameter overrides any settings for the previous parameters.<br><br>"+
    "<b>Minimum width of coloured cube element for cube with numerically marked centres</b><br><br>"+
    "Additional pixels are required when numerically marked "+
    "centres are in use. An 8 pixel width was found to be the "+
    "minimum value for acceptable display. For unscrolled operation, "+
    "this will translate to a maximum cube size of about 33 for "+
    "monitors with 1024 vertical pixel and to about size 24 for "+
    "800 vertical pixel monitors. For scrolled operation, size 33 "+
    "should be achievable for most computers when 8 pixel "+
    "minimum width is in use. If users have visual difficulty with the "+
    "8 pixel minimum they would need to increase the value (adjustable "+
    "up to 12 pixel). The upper numerically marked centres' cube "+
    "size limit will be reduced relative to the 8 pixel limit value in "+
    "that case.<br><br>"+
    "<b>Corner marked cube extension</b><br><br>"+
    "The use of corner in lieu of numerical markings increases the "+
    "marked cube size limit as only a quarter of the coloured cube "+
    "element is used for marking purposes. Except for the "+
    "absolute centre cubie for cubes of odd size, the marked "+
    "centre cubies retain the same orientation they had for the initial "+
    "set state. The range can be extended to the same as that for "+
    "unmarked cubes although corner markings become "+
    "increasingly difficult to observe without the use of a magnifier "+
    "as cube size is increased. At the default maximum extension of "+
    "6 pixel, the program limit of cube size 99 can typically be "+
    "achieved.<br><br> <b>Origin for default numerical macros</b><br><br>"+
    "The numbering of the default numerical macros follows an "+
    "x-y (row, column) pattern where the origin is the top left element "+
    "on the front face. The default for this element is (row 1, column 1) "+
    "but users can select (row 0, column 0) if they wish. A change here "+
    "will be reflected only in macro ";
  String originHelpSession="command files subsequently "+
    "generated during the session. The (row 1, column 1) arrangement "+
    "corresponds with the number system used for multi-layer rotations.<br><br>";
  String originHelpFiles=
    "command (<i>urvcmdnn.txt</i>) files subsequently "+
    "generated. To change any existing command files, they need to "+
    "be deleted and the program will regenerate them according to the "+
    "changed origin. "+
    "The (row 1, column 1) arrangement corresponds with the number "+
    "system used for multi-layer rotations.<br><br>";
  String waitCursorHelp=
  	"<b>Enable wait cursor</b><br><br>Users who have modern fast computers and don't "+
  	"usually experience heavy demands on their computer speed from background "+
  	"programs, the wait cursor may be of little use. It may be helpful when "+
  	"cubes of very large size are selected or permutation cycle length is being "+
  	"determined. In such instances long task times may be involved. The default "+
  	"setting is to enable the wait cursor. If unreliability of the wait cursor is "+
  	"experienced it can be switched off.<br><br>";
  String cycleCountHelp=
  	"<b>Enable permutation (move) cycle counting</b><br><br>The permutation cycle "+
  	"length is probably relevant only to those with an interest in cube mathematics. "+
  	"The permutation cycle length is the number of times the permutation needs "+
  	"to be applied for the state of the cube to return to its arrangement prior to "+
  	"the first application of the permutation. Any valid move for the selected cube "+
  	"size can be entered. Macros are valid entries and cubes without or with marked "+
  	"centres are accepted. The default setting is to not allow permutation cycle "+
  	"counting. When this parameter is enabled, cycle counting is activated whenever "+
  	"the Cube Size Dialog is opened.<br>";

	/**
	 * The dialog is modal and buildDialog ends with setVisible(true), so this constructor does not
	 * return until the dialog closes. Everything buildDialog reads must be set before the call.
	 */
	public ProgSettingsDialog(UrvFrame uf) {
		//o set a modal dialog
		super(uf,"Program Settings",true);
		this.uf=uf;
		// Applet mode saves nothing on exit, so the help text and origin note differ.
		if (uf.ap.isApplet) {
			leadNote=generalNote+appletModeNote;
	    originNote=originHelpSession;
		} else {
			leadNote=generalNote+savedNote;
	    originNote=originHelpFiles;
	  }
		helpText=leadNote+cubeSizeHelp+originNote+waitCursorHelp+
			cycleCountHelp;
		hlpDlgSize=new Dimension(600,500);
		oldMinElemWidth=uf.minElemWidth;
		buildDialog();
	}

	/**
	 * Snapshots the frame's settings, then builds and shows the dialog. The empty-border arrays
	 * give one entry per row, eight in all, so the spinner column lines up with the label column.
	 * The negative insets pull rows closer.
	 */
	public void buildDialog() {
		int[] top1={3,-2,-2,-2,-2,-2,-4,-4};
		int[] left1={0,0,0,0,0,0,0,0};
		int[] bot1={-2,-2,-2,-2,-2,-2,0,0};
		int[] right1={3,3,3,3,3,3,3,3};
		int[] top2={8,8,8,8,8,8,8,8};
		int[] left2={0,0,0,0,0,0,0,0};
		int[] bot2={0,0,0,0,0,0,0,0};
		int[] right2={5,5,5,5,5,5,5,5};
		//o get limits
		max[0]=uf.max[0];
		max[1]=uf.max[1];
		minElemWidth=uf.minElemWidth;
		minMarkElemWidth=uf.minMarkElemWidth;
		cnrExtn=uf.cnrExtn;
		numMacroOrigin=uf.numMacroOrigin;
		enbWaitCursor=uf.enbWaitCursor;
		enbCycleLength=uf.enbCycleLength;
		//o set up spin boxes
		snm=new SpinnerNumberModel[6];
		// The cube-size spinners are bounded by the frame's current limits. A later change to the
		// minimum width moves their maxima in stateChanged.
		snm[0]=new SpinnerNumberModel(max[0],16,uf.cubeSizeLimits[1],1);
		snm[1]=new SpinnerNumberModel(max[1],
			uf.minLimNoMk[1],uf.cubeSizeLimits[5],1);
		snm[2]=new SpinnerNumberModel(minElemWidth,2,5,1);
		snm[3]=new SpinnerNumberModel(minMarkElemWidth,8,12,1);
		// A step of 2 over 2..6 gives only 2, 4 or 6, matching the corner extension help text.
		snm[4]=new SpinnerNumberModel(cnrExtn,2,6,2);
		snm[5]=new SpinnerNumberModel(numMacroOrigin,0,1,1);
		sp=new JSpinner[6];
		int i;
		for (i=0;i<6;i++) {
			sp[i]=new JSpinner(snm[i]);
			sp[i].addChangeListener(this);
			tf=((JSpinner.DefaultEditor)sp[i].getEditor()).getTextField();
			// Typing is disabled, so values change only through the arrows and stay within each
			// model's bounds.
			tf.setEditable(false);
			tf.setBackground(Color.white);
		}
		boolean[] bb=new boolean[2];
		bb[0]=enbWaitCursor;
		bb[1]=enbCycleLength;
		chkBoxes=new JCheckBox[2];
		for (i=0;i<2;i++) {
			chkBoxes[i]=new JCheckBox();
			chkBoxes[i].setSelected(bb[i]);
			chkBoxes[i].addActionListener(this);
		}
		//o set up labels
		JLabel[] label=new JLabel[8];
		for (i=0;i<8;i++)
			label[i]=new JLabel(uf.hi1+itemText[i]+uf.ho1);
		//o set up buttons
		buttons=new JButton[4];
		for (i=0;i<4;i++) {
			buttons[i]=new JButton(buttonText[i]);
			buttons[i].setMnemonic(buttonMnemonic[i]);
			buttons[i].setToolTipText(buttonToolTip[i]);
			buttons[i].addActionListener(this);
		}
		getRootPane().setDefaultButton(buttons[0]);
		//o place components
		JPanel[] panel11=new JPanel[8];
		// Rows 6 and 7 carry check boxes and have no spinner. sp has only six entries, so those
		// rows must not index it.
		for (i=0;i<8;i++) {
			panel11[i]=new JPanel();
			if (i==6)
				panel11[i].add(chkBoxes[0]);
			else if (i==7)
				panel11[i].add(chkBoxes[1]);
			else {
				sp[i].setBorder(BorderFactory.createLineBorder(Color.black));
				panel11[i].add(sp[i]);
			}
		}
		JPanel panel1=new JPanel();
		//o set panel to stack boxes vertically
		panel1.setLayout(new BoxLayout(panel1,BoxLayout.Y_AXIS));
		for (i=0;i<8;i++) {
			panel11[i].setBorder(
				BorderFactory.createEmptyBorder
				(top1[i],left1[i],bot1[i],right1[i]));
			panel1.add(panel11[i]);
		}
		JPanel panel2=new JPanel();
		//o set panel to stack boxes vertically
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.Y_AXIS));
		for (i=0;i<8;i++) {
			label[i].setBorder(
				BorderFactory.createEmptyBorder
				(top2[i],left2[i],bot2[i],right2[i]));
			panel2.add(label[i]);
		}
		//o set up button panel
		JPanel buttonPanel=new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		for (i=0;i<4;i++)
			buttonPanel.add(buttons[i]);
		//o get pane
		Container content=getContentPane();
		//o activate components
		content.add(panel1,BorderLayout.WEST);
		content.add(panel2,BorderLayout.EAST);
		content.add(buttonPanel,BorderLayout.SOUTH);
		uf.ut.cancelViaEscKey(this,buttons[1]);
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	  //o change operating system dialog button defaults
		uf.ut.changeButtonAppearance(buttons);
		//o get buttons equal size
		Graphics g=getGraphics();
		uf.ut.equalizeButtonSizes(buttons,g,8);
		//o enable window monitoring
		WindowAction wa=new WindowAction(uf,this,19);
		addWindowListener(wa);
		addWindowFocusListener(wa);
		//o pack frame
		pack();
		//o set location
		setLocation(uf.ut.setDialogOrigin(getSize(),true));
		// The location depends on getSize, so pack must run first.
		setVisible(true);
	}//end buildDialog

	/**
	 * The result depends on the field minElemWidth, not on w, so callers set that field first. The
	 * width gets one pixel added and the result is capped at 99. For example, maxFaceSize 600 and
	 * width 2 give 600/3=200, which becomes 99.
	 */
	public int getSizeLimit(int w,int j) {
		//o used for setting minimum width limits
		int i=uf.maxFaceSize[j]/(minElemWidth+1);
		if (i>UrvDefn.MAX_CUBSIZ)
			i=UrvDefn.MAX_CUBSIZ;
		return i;
	}

	public void actionPerformed(ActionEvent e) {
		//o find out what button was pushed
		boolean found=false;
		int n;
		for (n=0;n<4&&!found;n++)
			if (e.getSource()==buttons[n])
				found=true;
		// The loop increments n once more after the match, so n is one too high. For example,
		// buttons[0] leaves n=1, which becomes 0 after the adjustment.
		if (found) {
			//o adjust button index
			n=n-1;
			goback=false;
			int i,j;
			boolean enb;
			switch (n) {

				case 0:
					//o get spin values
					for (i=0;i<6;i++)
						value[i]=((Integer)sp[i].getValue()).intValue();
				  //o check for in valid max size
				  if (uf.allowScroll)
				  	j=value[1];
				  else
				  	j=value[0];
			  	// The active maximum depends on whether scrolling is allowed. A current cube
			  	// larger than it triggers the question. Yes sets goback, the dialog stays open and
			  	// nothing is applied.
			  	if (uf.ap.icubsz>j)
			  		goback=issueYesNoMessage(cubeSizeLimitMsg);
			  	if (!goback) {
			  		//o check for change in element width parameters
			  		//o that affect marked combination cube size before
			  		//o changing either one
			  		if (value[3]!=uf.minMarkElemWidth)
					  	handleMarkChange(value[3],uf.cnrExtn,false);
					  // At Apply both marking changes pass false, so no marking-disallowed message
					  // is shown here.
					  if (value[4]!=uf.cnrExtn)
					  	handleMarkChange(uf.minMarkElemWidth,cnrExtn,false);
			  	}
			  	// Reached on No, or when the current size fits. All spinner values and check boxes
			  	// are copied to the frame before the limits are recomputed.
			  	if (!goback) {
			  		//o set program data
						uf.max[0]=value[0];
						uf.max[1]=value[1];
						uf.minElemWidth=value[2];
						uf.minMarkElemWidth=value[3];
						uf.cnrExtn=value[4];
						uf.numMacroOrigin=value[5];
						enb=chkBoxes[0].isSelected();
						uf.enbWaitCursor=enb;
						// The wait cursor is switched only on a change from its state on entry.
						if (enb) {
							if (!enbWaitCursor)
								uf.activateWaitCursor(Cursor.WAIT_CURSOR);
						} else {
						  if (enbWaitCursor)
							uf.activateWaitCursor(Cursor.DEFAULT_CURSOR);
						}
						uf.enbCycleLength=chkBoxes[1].isSelected();
						uf.getCubeSizeLimits();
				  }
					break;
				case 1:
					cancelDialog();
					break;
				case 2:
					//o get help
					new TextPaneDialog(uf,title,helpText,hlpDlgSize);
					break;
				case 3:
					//o set to default maximum
					value[2]=UrvDefn.MIN_WIDTH;
					value[3]=UrvDefn.MIN_MARK_WIDTH;
					value[4]=6;
					value[5]=1;
					// getSizeLimit reads this field, so it is set before the loop below.
					minElemWidth=value[2];
					for (j=0;j<2;j++) {
						i=getSizeLimit(value[2],j);
						value[j]=i;
						snm[j].setMaximum(i);
					}
					// Setting a model value fires stateChanged through the spinner. The frame's
					// maxima, widths and corner extension are updated through the listener as each
					// value is set; the macro origin is taken by Apply.
					for (int i1=0;i1<6;i1++) {
						snm[i1].setValue(value[i1]);
						sp[i1].setModel(snm[i1]);
					}
					//o get wait cursor default selection
					enb=true;
					chkBoxes[0].setSelected(enb);
					//o get cycle length default selection
					enb=false;
					chkBoxes[1].setSelected(enb);
					break;
				default:
					break;
			}//end switch
			//o exit on apply or cancel unless going back
			if (n<2&&!goback)
				exitDialog();
		}//end if
	}//actionPerformed

	public void stateChanged(ChangeEvent e) {
		// The guard keeps the programmatic updates made in the minimum-width branch from being
		// written back as user edits.
		if (e.getSource()==sp[0]&&!minWidthActive) {
			int i=((Integer)sp[0].getValue()).intValue();
			uf.max[0]=i;
		} else if (e.getSource()==sp[1]&&!minWidthActive) {
			int i=((Integer)sp[1].getValue()).intValue();
			uf.max[1]=i;
		} else if (e.getSource()==sp[2]) {
			//o remember that you are starting a minWidth-inflicted change
			minWidthActive=true;
			int i;
			//o note which maxima are currently at their limits
			for (i=0;i<2;i++) {
				// This test must run before getCubeSizeLimits changes maxLim.
				if (uf.max[i]==uf.maxLim[i])
					sameMax[i]=true;
				else
					sameMax[i]=false;
			}
			//o copy spin values, set global maxes,
			uf.minElemWidth=((Integer)sp[2].getValue()).intValue();
			// Recomputes maxLim for the new width before the two cube-size spinners are rescaled.
			uf.getCubeSizeLimits();
			oldMinElemWidth=uf.minElemWidth;
			//o update the two upper spinners
			for (i=0;i<2;i++) {
				if (sameMax[i])
					uf.max[i]=uf.maxLim[i];
				//o update the spin box models and maxes
				snm[i].setMaximum(uf.maxLim[i]);
				snm[i].setValue(uf.max[i]);
				//o change containers max value to moved spin bar value
				sp[i].setModel(snm[i]);
			}
			// Re-asserted after the loop, which set the model values while the guard was on.
			if (sameMax[0])
				uf.max[0]=uf.maxLim[0];
			if (sameMax[1])
				uf.max[1]=uf.maxLim[1];
			//o all done, so remove influence after maxima have been updated
			minWidthActive=false;
		} else if (e.getSource()==sp[3]) {
			//o spin width parameter for minimum width of marked cube element
			int i=((Integer)sp[3].getValue()).intValue();
			//o handle the change
			handleMarkChange(i,uf.cnrExtn,true);
		} else if (e.getSource()==sp[4]) {
			//o spin width parameter for corner marking extention
			int i=((Integer)sp[4].getValue()).intValue();
			//o handle the change
			uf.cnrExtn=i;
			//o handle effect on marked cubes of corner change
			handleMarkChange(uf.minMarkElemWidth,i,true);
			//o update size dialog help values
			uf.getSizeDialogHelpValues();
		}
	}//end stateChanged

	/**
	 * Applies new marking widths to the frame only when the cube is in, or may be put in, the set
	 * state. Otherwise the frame's marking values are left as they were.
	 */
	public void handleMarkChange(int minWidth,int cnrEx,boolean allowMessage) {
		//o check that the set state is presently, or does not need to,
		//o be selected
	  if (uf.isSetState)
		  isSetState=true;
	  else
	    isSetState=uf.csm.setStateCheck();
	  if (isSetState) {
	  	// Captured before the recompute, so a change that turns marking off can be detected below.
	  	boolean isMarkEnabled=uf.enbMarked;
	  	//o update parameter not yet copied
			uf.minMarkElemWidth=minWidth;
			uf.cnrExtn=cnrEx;
			uf.getCubeSizeLimits();
			// Scroll enabling is re-evaluated for the current cube size only when scrolling is
			// allowed at all.
			if (uf.allowScroll)
				uf.enbScroll=uf.setScrollEnable(uf.ap.icubsz);
			//o set max marked cube value before update
			//o in case max marked cube size has
			//o changed
			uf.setMaxMarkCubeSize();
			//o handle set state pressing and label update
			uf.csm.setState();
			//o check to see if the cube is currently on limits
			//o and change button group if necessary
			if (isMarkEnabled&&!uf.enbMarked&&allowMessage)
				issueOKMessage(markingDisallowedMsg);
			uf.setDisplayForSelectedOptions();
		}
	}

	/**
	 * Returns true only for Yes. No, or any other response such as closing the message, returns
	 * false, so Apply goes on with minimum changes.
	 */
	public boolean issueYesNoMessage(String str) {
		//o handle question
		boolean goback=false;
	  response=uf.mm.anyMessageHandler(uf.hi1+str+uf.ho1,
	  	"Cube Size Limit Warning",JOptionPane.QUESTION_MESSAGE,
	  	JOptionPane.YES_NO_OPTION,uf.mm.rbx,uf.mm.rby);
	  switch (response) {
	  	case JOptionPane.NO_OPTION:
	  		goback=false;
	  		break;
	  	case JOptionPane.YES_OPTION:
	  		goback=true;
	  		break;
	  	default:
	  		break;
	  }
	  return goback;
	}//end issueYesNoMessage

	public void issueOKMessage(String str) {
		//o handle message informing user of consequences of
		//o marking option change on cube size
	  uf.mm.anyMessageHandler(uf.hi1+str+uf.ho1,
	  	"Cube Size Limit Warning",JOptionPane.INFORMATION_MESSAGE,
	  	JOptionPane.DEFAULT_OPTION,uf.mm.rbx,uf.mm.rby);
	}

	/**
	 * Every setting, including the maxima already written live by the spinners, goes back to its
	 * value from when the dialog was built.
	 */
	public void cancelDialog() {
		//o reset to old values and exit
		boolean markChange=false;
		uf.max[0]=max[0];
		uf.max[1]=max[1];
		uf.minElemWidth=minElemWidth;
		// Compared before the restore below overwrites the frame's values.
		if (uf.minMarkElemWidth!=minMarkElemWidth||uf.cnrExtn!=cnrExtn)
			markChange=true;
		uf.minMarkElemWidth=minMarkElemWidth;
		uf.cnrExtn=cnrExtn;
		uf.numMacroOrigin=numMacroOrigin;
		uf.enbWaitCursor=enbWaitCursor;
		uf.enbCycleLength=enbCycleLength;
		uf.getCubeSizeLimits();
		//o reset effect on marked cubes of corner change if any
		if (markChange)
			handleMarkChange(minMarkElemWidth,cnrExtn,false);
		exitDialog();
	}//end cancelDialog

	public void exitDialog() {
		//o restore main container
		setVisible(false);
		dispose();
	}//end exitDialog

}
