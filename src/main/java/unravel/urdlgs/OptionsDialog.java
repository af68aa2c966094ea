/*
 * Builds and runs a modal Swing dialog that edits the display, macro-load and marking options held
 * on the owning UrvFrame. Most changes are written to the frame at once, so the cube redraws while
 * the dialog is still open. The constructor first copies each flag the controls edit into fields,
 * builds the controls from those values, and then blocks in setVisible until the dialog closes.
 * actionPerformed routes each click: display, grid and marking controls write straight to uf and
 * trigger a repaint, while the macro choice is stored only on Apply. Cancel copies the saved
 * values back, and both Apply and Cancel finish in exitDialog, which sets the maximum cube size
 * from the scroll setting before disposing.
 */
package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unravel.UrvApp;
import unravel.urcore.UrvCanvas;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/** This is the Options dialog which lets the user set options of immediate interest such
 *  as showing or not showing the cube picture, and an option for loading file-loaded macros.
 */

public class OptionsDialog extends JDialog implements ActionListener, ItemListener {

    /**
     * The owning frame, its application object and its canvas. Every option read and write goes
     * through uf, and ap supplies the cube size, position and applet flag.
     */
    UrvApp ap=null; UrvFrame uf=null; UrvCanvas canvas=null;

    /**
     * change is set by any display, grid or marking click, and markChange by marking clicks only.
     * cancelDialog restores the matching saved values only when these are true.
     */
    boolean change=false, markChange=false;
    /**
     * These controls are indexed in parallel with the text and mnemonic arrays below, so
     * dispBoxes[2] uses dispButtonText[2] and dispMnemonic[2].
     */
    JButton[] normButtons; JCheckBox[] dispBoxes; JRadioButton[] gridButtons;
    JRadioButton[] macroButtons; JCheckBox[] markBoxes;
    int entrySize, virtualSize;
    /**
     * Values of the frame flags taken in the constructor. The dialog never changes them
     * afterwards, so cancelDialog can copy them back. entryEnbScroll holds uf.enbScroll on entry,
     * and isSetState records whether the cube was in its set state when the dialog opened.
     */
    boolean allowScroll, dispPic, dispTime, enbBlink, updateCube, dispGrid, enbFull,
        entryEnbScroll, isSetState;
    /**
     * The macro option index on entry, which cancelDialog writes back to uf.whichMacOption.
     */
    int macStart;
    /**
     * Entry values of the three marking flags, put back by cancelDialog when markChange is set.
     */
    boolean allowMarked, enbCnrAbsCtrMarking, enbSpecialQuery;
/*
Stage     uf    dispBoxes[0]     dispBoxes[1]   dispBoxes[2]   dispBoxes[3]   dispBoxes[4]  dispBoxes[5]
          uf.allowScroll         uf.dispPic     uf.dispTime    uf.enbBlink    uf.updateCube uf.dispGrid
Initial   allowScroll           dispPic        dispTime       enbBlink        updateCube    dispGrid
Cancel    allowScroll           dispPic        dispTime       enbBlink        updateCube    dispGrid
*/
    String[] dispButtonText = {"Allow part of cubes of large size to be scrolled out of view",
        "Show cube picture (at left of client area)", "Show elapsed time from scrambled state start",
        "Set \"Finish Time\" to blink for solved cube", "Update cube display after each command",
        "Show grid lines (for cube size > 5)"};
    String[] gridButtonText = {"Full lines", "Dotted lines"};
    /**
     * Order matters: actionPerformed treats normButtons[0] as Apply, [1] as Help and [2] as
     * Cancel, and index 2 is also handed to cancelViaEscKey.
     */
    String[] normButtonText = {"Apply", "Help", "Cancel"};
    /**
     * Each index equals the value stored in uf.whichMacOption. Index 1 gets no button when the
     * program runs as an applet.
     */
    String[] macButtonText = {"Use default macros", "Read macro files from user's computer",
        "Enable on-line macro editing"};
    String[] markButtonText = {"Enable marking for cubes from size 3 to computer and program dependent limit",
        "Use corner marking in lieu of numbers for absolute centre cubies",
        "Allow one size up absolute centre cubie rotation simulation for cubes of odd size"};
    /**
     * Only the first six entries are read, one for each display check box.
     */
    int[] dispMnemonic = {KeyEvent.VK_S, KeyEvent.VK_B, KeyEvent.VK_M, KeyEvent.VK_K,
        KeyEvent.VK_C, KeyEvent.VK_W, KeyEvent.VK_C, KeyEvent.VK_W};
    int[] macMnemonic = {KeyEvent.VK_U, KeyEvent.VK_R, KeyEvent.VK_E};
    int[] gridMnemonic = {KeyEvent.VK_F, KeyEvent.VK_D};
    int[] markMnemonic = {KeyEvent.VK_R,KeyEvent. VK_N, KeyEvent.VK_P};
    /**
     * Size passed to the help dialog; it is set in the constructor.
     */
    Dimension hlpDlgSize;

    /**
     * Title and HTML body that TextPaneDialog shows when Help is pressed.
     */
    String title = "Unravel Options Dialog Help";
    String helpText = "<p style=\"margin-top: 0 pt\"><b>General note</b></p>"+
        "<p>The options that can be changed in this, the <i>Unravel Options</i> dialog, are the ones that users are most likely"+
        " to wish to change when running the program. The behaviour as a result of some changes in these options can vary according"+
        " to the settings for the <i>Program Settings</i> dialog. While users can change the settings in that dialog (which"+
        " can be opened only when the program is run in <i>Menu</i> mode), it is recommended that default settings in the"+
        " Program Settings dialog be adopted unless users have a special reason to change them.</p>"+
        "<p>The Unravel Options dialog always maintains the cube size on entry. Scroll and marked cube settings may not be"+
        " independent and these will be examined in further detail below. Other settings that can be made via this"+
        " dialog are all independent and need no further clarification.</p>"+
        "<p><b>Display Options</b></p>"+
        "<p><b><i>Allow part of cubes of large size to be scrolled out of view</i></b></p>"+
        "<p>The ability to scroll part of the cube out of view is a compromise allowable only for cubes of large size. The upper"+
        " cube size limit for unmarked operation and that for operation using numerical markings are different. They also differ"+
        " according to whether scrolling is disabled or enabled. For cube sizes in excess of the numerical marking limit, corner"+
        " marking is adopted and the new marking limit can be the same as that for the unmarked cube if default marked cube settings"+
        " for the Program Settings dialog are used. The frame is always wider when scrolling is in operation. When this"+
        " option is set scrolling will be introduced when the cube size is within the permissible range for scrolling. Normally"+
        " when this option is cleared scrolling will be disallowed. However, if the current cube size and marking status cannot be"+
        " achieved without scroll, the program will not permit such a scroll change. If you are unable to clear the check box, that means the"+
        " program will not permit the scrolling to be disallowed.</p>"+
        "<p><b>Marked Centre Cube Options</b></p>"+
        "<p>There are three options available. If the cube was not in the set state on entry, no change to the first option is possible. If the"+
        " first option is checked then the second option can be changed at any time irrespective of the state of the cube. The third option can be"+
        " changed at any time as when set no change to the cube display occurs for this dialog.</p>"+
        "<p><b><i>Enable marking for cubes from size 3 to computer-and program dependent limit</i></b></p>"+
        "<p>If the \"enable marking\" value is changed from unchecked to checked, a marked set cube state to correspond with the cube size on entry to the"+
        " dialog appears. If the \"enable marking\" value is changed from checked to unchecked, the unmarked state appears. Such"+
        " a change may involve a forced checking of the \"allow scroll\" check box.</p>"+
        "<p><b><i> Use corner marking in lieu of numbers for absolute centre cubies</i></b></p>"+
        "<p>A change in this option is possible only when the \"Enable marking\" option is checked. This option"+
        " applies only to cubes which have odd size within the range applicable for numerical marking. All odd size cubes"+
        " have a single absolute centre cubie. When unchecked this option provides numerical marking (1 to 4) and when checked"+
        " corner marking (the default setting) is used. For cube sizes in excess of the numerical marking limit, corner marking is"+
        " adopted for all marked cubies for cubes having size within the corner marking extension range.</p>"+
        "<p><b><i> Allow one-size-up absolute centre cubie rotation simulation for cubes of odd size</i></b></p>"+
        "If this option is checked no change to the cube display occurs here, but whenever "+
        "the Cube Size dialog is displayed for a cube of odd size and the user presses OK, a Special Centre Cubie Query Dialog, that queries "+
        "whether the user wishes to implement this option, appears. Further details on the implementation of this one-size-up option "+
        "is provided when the Help button is actuated in the Cube Size dialog."+
        " The default setting for this option is the unchecked state."+
        " This special one-size-up setting can be changed only by selecting an odd cube size in the Cube Size dialog.</p>";

    /**
     * The third super argument makes the dialog modal, so the setVisible call at the end blocks
     * this constructor until exitDialog hides the dialog.
     */
    public OptionsDialog(UrvFrame uf_) {
        super(uf_,"Unravel Options",true);
        uf=uf_; ap = uf.ap; canvas = uf.canvas;

        // record initial entry scroll status
        entryEnbScroll = uf.enbScroll;

        // A set state already known to uf skips the check. Otherwise setStateCheck decides, and
        // the result controls which marking check boxes can be used.
        if (uf.isSetState) isSetState = true;
        else isSetState = uf.csm.setStateCheck();

        // Label
        JLabel dispLabel = new JLabel("  Display Options");
        dispLabel.setFont(uf.font3);
        dispLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel macLabel = new JLabel("  Macro Load Options");
        macLabel.setFont(uf.font3);
        macLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel markLabel = new JLabel("  Marked Centre Cubie Options");
        markLabel.setFont(uf.font3);
        markLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // border the label: top, left, bottom, right
        dispLabel.setBorder(BorderFactory.createEmptyBorder(5,0,3,0));
        macLabel.setBorder(BorderFactory.createEmptyBorder(8,0,3,0));
        markLabel.setBorder(BorderFactory.createEmptyBorder(8,0,3,0));

        // Checkboxes and panel for the checkboxes
        allowScroll = uf.allowScroll;
        dispPic = uf.dispPic; dispTime = uf.dispTime; enbBlink = uf.enbBlink;
        updateCube = uf.updateCube;
        dispGrid = uf.dispGrid; enbFull = uf.enbFull;
        // Initial check states in dispButtonText order, so index 0 is the scroll option and index
        // 5 the grid option.
        boolean[] dispSeln = new boolean[6];
        dispSeln[0] = allowScroll; dispSeln[1] = dispPic; dispSeln[2] = dispTime;
            dispSeln[3] = enbBlink;
        dispSeln[4] = updateCube; dispSeln[5] = dispGrid;
        dispBoxes = new JCheckBox[6];
        int i;
        for (i=0; i<6; i++) {
            dispBoxes[i] = new JCheckBox(dispButtonText[i]);
            dispBoxes[i].setMnemonic(dispMnemonic[i]);
            dispBoxes[i].setSelected(dispSeln[i]);
            dispBoxes[i].setFont(uf.font2);
            dispBoxes[i].addActionListener(this);
        }
        JPanel dispCheckPanel = new JPanel(new GridLayout(0,1));
        for (i=0; i<6; i++) dispCheckPanel.add(dispBoxes[i]);
        dispCheckPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // grid radio buttons
        JPanel gridRadioPanel = new JPanel();
        gridRadioPanel.setLayout(new FlowLayout());
        boolean[] gridSeln = new boolean[2];
        // Exactly one grid style starts selected: Full lines when enbFull is true, Dotted lines
        // otherwise.
        if (enbFull) {gridSeln[0] = true; gridSeln[1] = false;}
        else {gridSeln[0] = false; gridSeln[1] = true;}
        // add radio buttons to the "gridRadioPanel" panel
        gridButtons = new JRadioButton[2];
        for (i = 0; i < 2; i++) {
            gridButtons[i] = new JRadioButton(gridButtonText[i]);
            gridButtons[i].setMnemonic(gridMnemonic[i]);
            gridButtons[i].setSelected(gridSeln[i]);
            gridButtons[i].addActionListener(this);
            gridButtons[i].setFont(uf.font2);
            // Grid style matters only when grid lines are shown, so both buttons start disabled if
            // dispGrid is off. Case 5 in actionPerformed toggles them later.
            gridButtons[i].setEnabled(dispGrid);
            gridRadioPanel.add(gridButtons[i]);
        }
        // note that it is the ButtonGroup instance and NOT the JPanel instance
        // that is required to group buttons
        ButtonGroup gridGroup = new ButtonGroup();
        for (i = 0; i < 2; i++) gridGroup.add(gridButtons[i]);
        gridRadioPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The negative top inset pulls the radio row up against the check box column above it.
        gridRadioPanel.setBorder(BorderFactory.createEmptyBorder(-7,0,0,0));
            // top, left, bottom, right

        // combine the check boxes and grid radio button into one vertical box
        // with a border
        JPanel dispButtonPanel = new JPanel();
        dispButtonPanel.setLayout(new BoxLayout(dispButtonPanel,BoxLayout.PAGE_AXIS));
        dispButtonPanel.add(dispCheckPanel);
        dispButtonPanel.add(gridRadioPanel);
        dispButtonPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        dispButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Radio buttons for macro option
        // the "read macro files" option is not offered when run as an applet
        macStart=uf.whichMacOption;
        boolean[] macEntry = new boolean[3];
        for (i=0; i<3; i++) {
            // Preselects the button whose index matches the current option. If whichMacOption is
            // outside 0 to 2, no button starts selected.
            if (i==uf.whichMacOption) macEntry[i]=true;
            else macEntry[i]=false;
        }
        // add radio buttons to the "macroRadioPanel" panel
        macroButtons = new JRadioButton[3];
        for (i = 0; i < 3; i++) {
            // In applet mode slot 1 is skipped and stays null, so each later use of
            // macroButtons[1] is guarded by !ap.isApplet.
            if (i==1&&ap.isApplet) continue;
            macroButtons[i] = new JRadioButton(macButtonText[i]);
            macroButtons[i].setMnemonic(macMnemonic[i]);
            macroButtons[i].setSelected(macEntry[i]);
            macroButtons[i].setFont(uf.font2);
        }
        ButtonGroup macroGroup = new ButtonGroup();
        macroGroup.add(macroButtons[0]);
        if (!ap.isApplet) macroGroup.add(macroButtons[1]);
        macroGroup.add(macroButtons[2]);
        macroButtons[0].addActionListener(this);
        if (!ap.isApplet) macroButtons[1].addActionListener(this);
        macroButtons[2].addActionListener(this);
        JPanel macroRadioPanel = new JPanel(new GridLayout(0,1));
        macroRadioPanel.add(macroButtons[0]);
        if (!ap.isApplet) macroRadioPanel.add(macroButtons[1]);
        macroRadioPanel.add(macroButtons[2]);
        macroRadioPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        macroRadioPanel.setBorder(BorderFactory.createLineBorder(Color.black));

        // Checkboxes for marking options and panel for the checkboxes
        allowMarked = uf.allowMarked;
        enbCnrAbsCtrMarking = uf.enbCnrAbsCtrMarking;
        enbSpecialQuery = uf.enbSpecialQuery;
        boolean[] markSeln = new boolean[3];
        markSeln[0] = allowMarked; markSeln[1] = enbCnrAbsCtrMarking;
        markSeln[2] = enbSpecialQuery;
        markBoxes = new JCheckBox[3];
        for (i=0; i<3; i++) {
            markBoxes[i] = new JCheckBox(markButtonText[i]);
            markBoxes[i].setMnemonic(markMnemonic[i]);
            markBoxes[i].setSelected(markSeln[i]);
            markBoxes[i].setFont(uf.font2);
            markBoxes[i].addActionListener(this);
        }
        // Marking can be toggled only from the set state. The corner option needs marking on, and
        // the special query option needs both conditions.
        markBoxes[0].setEnabled(isSetState);
        markBoxes[1].setEnabled(allowMarked);
        markBoxes[2].setEnabled(isSetState&&allowMarked);


        // put markboxes into a single column grid with border
        JPanel markCheckPanel = new JPanel(new GridLayout(0,1));
        for (i=0; i<3; i++) markCheckPanel.add(markBoxes[i]);
        markCheckPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        markCheckPanel.setBorder(BorderFactory.createLineBorder(Color.black));

        // Main option buttons in a flow layout
        JPanel normalButtonPanel = new JPanel();
        normalButtonPanel.setLayout(new FlowLayout());
        normButtons = new JButton[3];
        for (i=0; i<3; i++) {
            normButtons[i] = new JButton(normButtonText[i]);
            normButtons[i].addActionListener(this);
            normalButtonPanel.add(normButtons[i]);
        }
        hlpDlgSize = new Dimension(600,500);

        // define action button
        getRootPane().setDefaultButton(normButtons[0]);
        uf.ut.changeButtonAppearance(normButtons);
        Graphics g = getGraphics();
        uf.ut.equalizeButtonSizes(normButtons,g,8);
        uf.ut.cancelViaEscKey(this,normButtons[2]);

        // Get things together in a Box holding the vertical Panels
        JPanel topItems = new JPanel();
        topItems.setLayout(new BoxLayout(topItems,BoxLayout.PAGE_AXIS));
        topItems.add(dispLabel);
        topItems.add(dispButtonPanel);
        topItems.add(macLabel);
        topItems.add(macroRadioPanel);
        topItems.add(markLabel);
        topItems.add(markCheckPanel);

        // The option panels stack in the north, with Apply, Help and Cancel along the south edge.
        Container content = getContentPane();
        content.add(topItems,BorderLayout.NORTH);
        content.add(normalButtonPanel,BorderLayout.SOUTH);

        // Create a WindowAction instance
        WindowAction wa = new WindowAction(uf,this,6);

        // Add a new window listener here
        this.addWindowListener(wa);
        addWindowFocusListener(wa);
        // Invoke help dialog on pressing "F1"
        uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        setResizable(false);
        // pack must come before setLocation so that getSize returns the laid-out size used to
        // place the dialog.
        pack();
        setLocation(uf.ut.setDialogOrigin(getSize(),true));
        setVisible(true);
    }

    /**
     * Required by ItemListener. Every check box and radio button here registers as an action
     * listener, so all state changes arrive through actionPerformed.
     */
    public void itemStateChanged(ItemEvent e) {
    }

    public void actionPerformed(ActionEvent e) {

        // found stops the later sections once a source matches. needPaint requests a single redraw
        // at the end for any display, grid or marking change.
        boolean found=false;
        boolean needPaint=false;
        int i,isel=0;

        // Apply - OK
        if (e.getSource()==normButtons[0]) {
            found = true;
            // Apply keeps the option changes already written to uf and only now stores the macro
            // choice. isel stays 0 if no button reports itself selected.
            if (macroButtons[0].isSelected()) isel=0;
            if (!ap.isApplet) {
                if (macroButtons[1].isSelected()) isel=1;
            }
            if (macroButtons[2].isSelected()) isel=2;
            uf.whichMacOption = isel;
            exitDialog();
        }

        // Help dialog
        if (!found && e.getSource()==normButtons[1]) {
            found=true;
            // Help opens its own dialog and leaves this one open.
            new TextPaneDialog(uf,title,helpText,hlpDlgSize);
// Cancel
        } if (!found && e.getSource()==normButtons[2]) {
            found=true;
            cancelDialog();
        }

        // Display options section
        if (!found) {
            // After the match, i is incremented once more before the loop test fails, so i-1 is
            // the matched index. For example, a click on dispBoxes[2] leaves i at 3 and selects
            // case 2.
            for (i=0; i<6&&!found; i++) {
                if (e.getSource()==dispBoxes[i]) {
                    found=true; change=true; needPaint=true;
                }
            }
            if (found) {
                switch (i-1) {
                    case 0:
                        uf.allowScroll = dispBoxes[0].isSelected();
                        // A new allowScroll value can change whether the cube actually scrolls, so
                        // the scroll state is recomputed for the current size.
                        handleScrollChange();
                    break;
                    case 1:
                        uf.dispPic = dispBoxes[1].isSelected();
                    break;
                    case 2:
                        uf.dispTime = dispBoxes[2].isSelected();
                    break;
                    case 3:
                        uf.enbBlink = dispBoxes[3].isSelected();
                    break;
                    case 4:
                        uf.updateCube = dispBoxes[4].isSelected();
                    break;
                    case 5:
                        uf.dispGrid = dispBoxes[5].isSelected();
                        // The grid style buttons are enabled only while the grid check box is
                        // ticked.
                        if (dispBoxes[5].isSelected()) {
                            gridButtons[0].setEnabled(true);
                            gridButtons[1].setEnabled(true);
                        }
                        else {
                            gridButtons[0].setEnabled(false);
                            gridButtons[1].setEnabled(false);
                        }
                    break;
                    default:
                    break;
                }
            }
        }

        // Grid button section
        if (!found) {
            // Same index step as above: a click on gridButtons[0] leaves i at 1, so case 0 sets
            // full lines.
            for (i=0; i<2&&!found; i++) {
                if (e.getSource()==gridButtons[i]) {
                    found=true; change=true; needPaint=true;
                }
            }
            if (found) {
                switch (i-1) {
                    case 0:     uf.enbFull=true;
                    break;
                    case 1:     uf.enbFull=false;
                    break;
                    default:
                    break;
                }
            }
        }

        if (!found) {
            for (i=0; i<3&&!found; i++) {
                if (e.getSource()==markBoxes[i]) {
                   // Marking clicks also set markChange, so Cancel knows to restore the marking
                   // flags.
                   found=true; change=true;
                   markChange=true; needPaint=true;
                }
            }
            if (found) {
                switch (i-1) {
                    case 0:
                        // for safety choose one value once you "look" at markBoxes...
                        uf.allowMarked = markBoxes[0].isSelected();
                        // Corner marking can be changed only while marking is allowed.
                        markBoxes[1].setEnabled(uf.allowMarked);
                    break;
                    case 1:
                        uf.enbCnrAbsCtrMarking = markBoxes[1].isSelected();
                    break;
                    case 2:
                        uf.enbSpecialQuery = markBoxes[2].isSelected();
                        // The info message appears only for an odd cube size. Size 5 gives 5%2==1
                        // and shows it; size 4 does not.
                        if (uf.enbSpecialQuery&&ap.icubsz%2==1) infoDialog();
                    break;
                    default:
                    break;
                }
                // Runs after any of the three marking boxes, including the special query one, to
                // recompute scroll and marking limits for the current cube size.
                doMarkedChange();
            }
       }

        // One redraw covers any display, grid or marking change. Apply, Help and Cancel leave
        // needPaint false, and cancelDialog repaints on its own.
        if (needPaint) repaintCube();
    }

    /**
     * Recomputes the scroll state for the current cube size after a marking change. If scrolling
     * is now on, the scroll box is ticked; if the scroll state flipped, the frame display is
     * rebuilt; and when the dialog opened in the set state, csm.setState is called.
     */
    public void doMarkedChange() {
        boolean enb;
            enb = uf.enbScroll;
            uf.enbScroll = uf.setOrModifyScroll(ap.icubsz);
            if (uf.enbScroll) dispBoxes[0].setSelected(true);
            if (uf.allowMarked) uf.setMaxMarkCubeSize();
            if (uf.enbScroll!=enb) uf.setDisplayForSelectedOptions();
            if (isSetState) uf.csm.setState();
    }

    /**
     * Applies a new allowScroll value by first refreshing the size limits, then recomputing
     * enbScroll for the current size. Only a real change in enbScroll triggers setEnbMarked and a
     * display rebuild; otherwise the check box is reset to uf.allowScroll.
     */
    public void handleScrollChange() {
        boolean enb;
        enb = uf.enbScroll;
        uf.getCubeSizeLimits();
        uf.enbScroll = uf.setOrModifyScroll(ap.icubsz);
        if (uf.enbScroll != enb) {
            setEnbMarked();
            uf.setDisplayForSelectedOptions();
        }
        // scroll state unchanged: show the check box as the program allows it
        else dispBoxes[0].setSelected(uf.allowScroll);
    }

    /**
     * Passes ap.x, ap.y and the cube size, together with this dialog's Graphics, to the canvas
     * before asking it to repaint.
     */
    public void repaintCube() {
        Graphics g = getGraphics();
        canvas.setOtherDisplayParams(ap.x,ap.y,ap.icubsz,g);
        canvas.repaint();
    }

    /**
     * Shows an information message only; the caller has already stored enbSpecialQuery.
     */
    public void infoDialog() {

        uf.mm.anyMessageHandler(UrvFrame.hi1+"Selecting this item does not implement the change.<br>"+
            "It enables the user to make the change when an odd<br>"+
            "size cube is next selected via the 'Cube Size' dialog.",
            "Information message",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION,uf.mm.rbx,uf.mm.rby);
    }

    /**
     * Does nothing unless the cube was in the set state on entry. In that case it refreshes the
     * maximum marked size and calls csm.setState.
     */
    public void setEnbMarked() {
        if (isSetState) {
            uf.setMaxMarkCubeSize();
            uf.csm.setState();
        }
    }

    /**
     * Reverts every option this dialog may have written. Display and grid flags come back only if
     * change is set, and marking flags only if markChange is set, while the macro option and
     * enbScroll are always restored. The flags are restored first, so that setEnbMarked and
     * setDisplayForSelectedOptions work from the entry values before the cube is redrawn.
     */
    public void cancelDialog() {

        // reset to initialization values
        if (change) {
            uf.allowScroll = allowScroll;
            uf.dispPic = dispPic;
            uf.dispTime = dispTime;
            uf.enbBlink = enbBlink;
            uf.updateCube = updateCube;
            uf.dispGrid = dispGrid;
            uf.enbFull = enbFull;
        }
        uf.whichMacOption = macStart;

        if (markChange) {
            uf.allowMarked = allowMarked;
            uf.enbCnrAbsCtrMarking = enbCnrAbsCtrMarking;
            uf.enbSpecialQuery = enbSpecialQuery;
        }

        // The entry scroll state is copied back directly rather than recomputed through
        // setOrModifyScroll.
        uf.enbScroll = entryEnbScroll;
        setEnbMarked();
        uf.setDisplayForSelectedOptions();
        repaintCube();

        exitDialog();
    }

    /**
     * Shared by Apply and Cancel. It picks the cube size limit from uf.max using the final
     * allowScroll value: index 1 when scrolling is allowed, index 0 when it is not. Hiding the
     * modal dialog releases the constructor's setVisible call, and dispose then frees its window
     * resources.
     */
    public void exitDialog() {
        if (uf.allowScroll) {
            uf.maxCubeSize = uf.max[1];
        }
        else {
            uf.maxCubeSize = uf.max[0];
        }

        setVisible(false);
        dispose();
    }
}
