/*
 * Runs a modal dialog for editing the 28 application colours in uf.ap.colset while showing their
 * effect on the cube and on a sample text field. The constructor saves the entry colours, display
 * flags and cube state, then scrambles the cube. The item spinner and the combo box are kept in
 * step, and each item change goes through itemChangeHandler to repaint the Prev/New fields, the
 * cube and the sample. Change, Blip, Prev and New write to colset[index]; OK and Cancel put the
 * saved flags and cube back before disposing. The shared fields index, prevColset, blipOn and
 * newColorValue link the handlers, so a handler must run only after index is set.
 */
package unravel.urdlgs;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unravel.UrvDefn;
import unravel.urcore.MessageManager;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
* Manages entry of colour choices and display of a colour set.
*/
public class ColorChangerDialog extends JDialog implements
                                                ActionListener,
                                                ChangeListener {
  /**
   * Owning frame that holds the colour set, cube state, canvas and utilities every handler reads
   * and writes.
   */
  UrvFrame uf = null;
  JSpinner sp = null;
  /**
   * Model limited to 0..27, one value per colset entry.
   */
  SpinnerNumberModel snm = null;
  JComboBox<String> cb = null;
  /**
   * Element 0 shows the Prev colour and element 1 shows the New colour or "Not set".
   */
  JTextField[] tfpn = null;
  /**
   * Sample field used only for items 20 and above, to preview text colours.
   */
  JTextField tfad = null;

  /**
   * In order: OK, Cancel, Reset, Default, Change and Blip, matching the switch cases in
   * actionPerformed.
   */
  public JButton[] normButtons = new JButton[6];
  /**
   * Prev and New form one group, and Set and Scram form another.
   */
  public JRadioButton[] radioButtons = new JRadioButton[4];
  /**
   * Combo labels, each made of a padded item number followed by the uf.im.bs description.
   */
  String[] comboStr = new String[28];

  Font font1 = new Font("Dialog", Font.PLAIN, 10);
  Font font2 = new Font("Monospaced", Font.PLAIN, 12);
  Font font3 = new Font("Dialog", Font.BOLD | Font.ITALIC, 14);

  /**
   * Background of tfad captured when it is created, so that items below 20 can restore it.
   */
  Color defBack = null;

  JPanel[] panel = new JPanel[4];

  /**
   * A fresh one-shot timer is made for each blip, and actionPerformed recognises its events by
   * identity.
   */
  Timer timer = null;

  /**
   * Snapshot of colset values on entry, used by Cancel, Reset and Prev, and compared against by
   * prevNewPanelHandler.
   */
  int[] prevColset = new int[28];
  /**
   * Eight flags saved in initialiseExternals; okHandler writes them back by the same index order.
   */
  boolean[] oldFlags = new boolean[8];
  /**
   * True while a blip colour is displayed: it blocks a second blip and Cancel, and changes which
   * field itemChangeHandler paints.
   */
  boolean blipOn;

  /**
   * Element 0 records whether New was enabled when a blip started, and element 1 whether it was
   * selected, so timerHandler can restore them.
   */
  boolean[] newStatus = new boolean[2];

  /**
   * Current item 0..27, set by stateChanged or actionPerformed before the spinner or combo handler
   * runs.
   */
  int index;
  /**
   * Last item handled, so spinner and combo events that leave the item unchanged are ignored.
   */
  int prevIndex;
  /**
   * The real colour of the item while its blip colour is in colset.
   */
  int hold;
  
  Color oldColor;
  /**
   * changeHandler reads this after the ColorSelectionDialog call returns; nothing in this class
   * assigns it.
   */
  Color newColor;
  /**
   * 24-bit RGB value of the New colour, applied by the New radio and restored after a blip.
   */
  int newColorValue;

  /**
  * Constructor.
  * 
  * @param    uf : the frame containing the cubeViewer panel
  */
  public ColorChangerDialog(UrvFrame uf) {
    // Modal, so the setVisible(true) call at the end of the constructor blocks until the dialog is
    // disposed.
    super(uf, "Set Application colours", true);
    this.uf = uf;
    // Runs before any widget is built, so prevColset is filled and the cube is already scrambled
    // when createCombinedPanel reads colset[0].
    initialiseExternals();
    // Item 0 is the starting selection of both the spinner and the combo box.
    prevIndex = 0;
    blipOn = false;

    Container content = getContentPane();
    content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));

    // Buttons must exist first, because the panel builders place normButtons[4], normButtons[5]
    // and the radio buttons.
    createNormalButtons();
    createRadioButtons();
    panel[0] = createSelectItemPanel();
    panel[1] = createCombinedPanel();
    panel[2] = createAuxDisplayPanel();
    panel[3] = createNormButtonPanel();
    for (int i = 0; i < 4; i++) {
      content.add(panel[i]);
    }

    // The close box does nothing by itself; window and focus events go to WindowAction.
    WindowAction wa = new WindowAction(uf, this, 14);
    addWindowListener(wa);
    addWindowFocusListener(wa);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Handlers run during this call, because the dialog is modal.
    pack();
    setVisible(true);
  }

  /**
  * Copies colour set to buffer and stores old 
  * playback and display flags.
  */
  public void initialiseExternals() {
    // Values are copied one by one, so later edits to colset leave the snapshot unchanged.
    for (int i = 0; i < 28; i++) {
      prevColset[i] = uf.ap.colset[i];
    }

    oldFlags[0] = uf.dispTime;
    oldFlags[1] = uf.dispGrid;
    oldFlags[2] = uf.enbFull;
    oldFlags[3] = uf.csm.cubeSolved;
    oldFlags[4] = uf.dispPic;
    oldFlags[5] = uf.allowMarked;
    oldFlags[6] = uf.enbMarked;
    oldFlags[7] = uf.enbSpecial;

    // The cube is saved to ihold before anything changes iface; okHandler copies it back, so the
    // cube leaves the dialog as it entered.
    uf.ut.copyCubeState(uf.iface, uf.ihold);
    infoDialog();
    // The set state is stored in ibefor for the Set radio button.
    uf.csm.setState();
    uf.ut.copyCubeState(uf.iface, uf.ibefor);
    // forColorChanger is true only for the duration of this randomise call.
    uf.forColorChanger = true;
    uf.csm.randomiseCube();
    uf.forColorChanger = false;
    // The scrambled state is kept in entryState for the Scram radio button.
    uf.ut.copyCubeState(uf.iface, uf.entryState);
    // Display flags are forced for the dialog; their originals are already in oldFlags.
    uf.dispTime = true;
    uf.dispGrid = true;
    uf.enbFull = false;
    uf.csm.cubeSolved = false;
    uf.dispPic = false;
    uf.canvas.repaint();
  }

  /**
  * Displays description for user.
  */
  public void infoDialog() {
    uf.mm.anyMessageHandler(uf.hi1 +
                        "The <i>Set Application colours</i> dialog shows a cube of<br>" +
                            "the same size as that on entry. The dialog always<br>" +
                            "opens with the cube in a <i>Scrambled</i> state. Users<br>" +
                            "can change to a <i>Set</i> state if they wish. On exit from<br>" +
                            "the dialog the cube is always returned to its state<br>" +
                            "on entry.",
                    "Information message", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
  }

  /**
  * Creates all buttons at bottom of panels.
  */
  public void createNormalButtons() {
    String[] buttonText = {"OK", "Cancel", "Reset", "Default", "Change", "Blip"};
    String[] buttonToolTip = {"Press to accept changes and exit",
                              "Press to cancel any changes and exit",
                              "Press to cancel any changes without exit",
                              "Press to use default colour set",
                              "Press to change colour of item",
                              "Press to blip selected item"};
    // A value of 0 means no mnemonic; OK gets none and is reached through Enter as the default
    // button.
    int[] buttonMnemonic = {0, KeyEvent.VK_C, KeyEvent.VK_S, KeyEvent.VK_T, KeyEvent.VK_H, KeyEvent.VK_B};

    for (int i = 0; i < 6; i++) {
      normButtons[i] = new JButton(buttonText[i]);
      if (buttonMnemonic[i] != 0) {
        normButtons[i].setMnemonic(buttonMnemonic[i]);
      }
      normButtons[i].setToolTipText(buttonToolTip[i]);
      normButtons[i].addActionListener(this);
    }
    getRootPane().setDefaultButton(normButtons[0]);
    uf.ut.cancelViaEscKey(this, normButtons[1]);
    uf.ut.changeButtonAppearance(normButtons);
    Graphics g = getGraphics();
    uf.ut.equalizeButtonSizes(normButtons, g, 4);
  }

  /**
  * Creates radio buttons for whether panel refers to previous or 
  * new colour and whether cube is in a set or scrambled state.
  */
  public void createRadioButtons() {
    String[] radioButtonText = {"Prev", "New", "Set", "Scram"};
    String[] radioButtonToolTip = {"Press to revert to previous colour",
                                   "Press to accept new colour",
                                   "Press to display set state cube",
                                   "Press to display scrambled state cube"};
    int[] radioButtonMnemonic = {KeyEvent.VK_P, KeyEvent.VK_N, KeyEvent.VK_S, KeyEvent.VK_R};

    int i;
    for (i = 0; i < 4; i++) {
      radioButtons[i] = new JRadioButton(radioButtonText[i]);
      radioButtons[i].setMnemonic(radioButtonMnemonic[i]);
      radioButtons[i].setToolTipText(radioButtonToolTip[i]);
      radioButtons[i].addActionListener(this);
      radioButtons[i].setFont(font1);
      radioButtons[i].setEnabled(true);
    }
    // New stays disabled until a New colour exists, which changeHandler or prevNewPanelHandler
    // provide.
    radioButtons[1].setEnabled(false);

    radioButtons[0].setSelected(true);
    // Prev and Scram start selected, matching the scrambled cube and the absence of any New
    // colour.
    radioButtons[3].setSelected(true);

    // Two groups make the colour choice and the cube state independent selections.
    ButtonGroup pnGroup = new ButtonGroup();
    ButtonGroup srGroup = new ButtonGroup();
    for (i = 0; i < 2; i++) {
      pnGroup.add(radioButtons[i]);
      srGroup.add(radioButtons[i+2]);
    }
  }

  /**
  * Creates panel allowing item to be selected.
  *
  * @return    panel for selecting item
  */
  public JPanel createSelectItemPanel() {
    snm = new SpinnerNumberModel(0, 0, 27, 1);
    sp = new JSpinner(snm);
    // The listener sits on the model, which is why stateChanged compares the source with snm.
    snm.addChangeListener(this);

    JLabel label1 = new JLabel(uf.hi1 +
                              "&nbsp;&nbsp;Item<br>number" +
                              uf.ho1,
                            JLabel.CENTER);
    label1.setFont(font1);
    JPanel panel1 = new JPanel();
    panel1.setLayout(new FlowLayout());
    panel1.add(sp);
    panel1.add(label1);
    // Negative insets pull the rows closer together.
    panel1.setBorder(BorderFactory.createEmptyBorder(-5, 0, -5, 0));

    JLabel label2 = new JLabel(uf.hi1 +
                              "Blip<br>item" +
                              uf.ho1);
    label2.setFont(font1);
    JPanel panel2 = new JPanel();
    panel2.setLayout(new FlowLayout());
    panel2.add(normButtons[5]);
    panel2.add(label2);
    panel2.setBorder(BorderFactory.createEmptyBorder(-5, 0, -5, 0));

    JPanel panel12 = new JPanel();
    panel12.add(panel1);
    panel12.add(panel2);
    panel12.setBorder(BorderFactory.createEmptyBorder(-5, 0, -5, 0));

    String s1;
    for (int i = 0; i < 28; i++) {
      s1 = uf.hi1;
      // Numbers below 10 get extra padding so the descriptions line up; for example 7 becomes
      // "&nbsp;&nbsp;7&nbsp;" while 12 becomes "12&nbsp;".
      if (i < 10) {
        s1 = s1 + "&nbsp;&nbsp;";
      }
      s1 = s1 + Integer.toString(i) + "&nbsp;";
      comboStr[i] = s1 + uf.im.bs[i] + uf.ho1;
    }
    cb = new JComboBox<String>(comboStr);
    // The index is selected before the listener is added, so this initial selection triggers no
    // handler.
    cb.setSelectedIndex(0);
    cb.setMaximumRowCount(4);
    cb.addActionListener(this);

    JLabel label3 = new JLabel(uf.hi1 +
                              "&nbsp;&nbsp;Item description" +
                              uf.ho1);
    label3.setFont(font1);
    JPanel panel3 = new JPanel();
    panel3.setLayout(new BoxLayout(panel3, BoxLayout.PAGE_AXIS));
    panel3.add(label3);
    panel3.add(cb);

    label3.setAlignmentX(cb.getAlignmentX());

    JPanel selectItemPanel = new JPanel();
    selectItemPanel.setLayout(new BoxLayout(selectItemPanel, BoxLayout.PAGE_AXIS));
    selectItemPanel.add(panel12);
    selectItemPanel.add(panel3);

    selectItemPanel.setBorder(BorderFactory.createTitledBorder("Select Item"));

    return selectItemPanel;
  }

  /**
  * Creates panel allowing colour and state of cube to choose between.
  *
  * @return    panel for choosing colour and state of cube
  */
  public JPanel createCombinedPanel() {
    tfpn = new JTextField[2];
    int i;
    for (i = 0; i < 2; i++) {
      tfpn[i] = new JTextField(5);
      tfpn[i].setEditable(false);
      tfpn[i].setFont(font1);
    }
    // The Prev field starts with item 0's colour, which equals its snapshot at this point.
    tfpn[0].setBackground(new Color(uf.ap.colset[0]));
    tfpn[1].setBackground(Color.white);
    tfpn[1].setForeground(Color.black);
    // The selection colour matches the background, so any selected text shows no highlight.
    tfpn[1].setSelectionColor(tfpn[1].getBackground());
    tfpn[0].setText("");
    tfpn[1].setText("  Not set");

    JPanel[] panel1 = new JPanel[2];
    for (i = 0; i < 2; i++) {
      panel1[i] = new JPanel();
      panel1[i].setLayout(new BoxLayout(panel1[i], BoxLayout.PAGE_AXIS));
      panel1[i].add(radioButtons[i]);
      panel1[i].add(tfpn[i]);

      panel1[i].setBorder(BorderFactory.createEmptyBorder(-5, 0, 0, 0));
      radioButtons[i].setAlignmentX(CENTER_ALIGNMENT);
    }
    JPanel selectColorPanel = new JPanel();
    selectColorPanel.setLayout(new FlowLayout());
    for (i = 0; i < 2; i++) {
      selectColorPanel.add(panel1[i]);
    }
    // Change sits beside the colour fields, Blip sits in the select panel, and only the first four
    // buttons go in the bottom row.
    selectColorPanel.add(normButtons[4]);

    selectColorPanel.setBorder(BorderFactory.createTitledBorder("Select Colour"));

    JPanel cubeStatePanel = new JPanel();
    cubeStatePanel.setLayout(new BoxLayout(cubeStatePanel, BoxLayout.PAGE_AXIS));
    for (i = 0; i < 2; i++) {
      cubeStatePanel.add(radioButtons[i+2]);
    }
    cubeStatePanel.setBorder(BorderFactory.createTitledBorder("Cube"));

    JPanel combinedPanel = new JPanel();
    combinedPanel.setLayout(new FlowLayout());
    combinedPanel.add(selectColorPanel);
    combinedPanel.add(cubeStatePanel);

    return combinedPanel;
  }

  /**
  * Creates panel to display a sample of a dialog item colour.
  *
  * @return    panel for displaying dialog item colour
  */
  public JPanel createAuxDisplayPanel() {
    JLabel label = new JLabel("Dialog item colour");
    label.setFont(uf.font2);

    tfad = new JTextField(15);
    tfad.setEditable(false);
    tfad.setFont(font2);
    tfad.setText("");
    tfad.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                                                      BorderFactory.createLineBorder(Color.lightGray)));
    // Captured before any item change alters the background.
    defBack = tfad.getBackground();
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout());
    panel.add(label);
    panel.add(tfad);
    return panel;
  }

  /**
  * Creates panel to display normal buttons.
  *
  * @return    panel for displaying buttons for most actions
  */
  public JPanel createNormButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout());
    for (int i = 0; i < 4; i++) {
      panel.add(normButtons[i]);
    }
    return panel;
  }

  /**
  * Handles changes in sp.
  */
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() == snm) {
      // The spinner value is converted through its text form to an int index.
      String s = snm.getValue().toString();
      index = Integer.parseInt(s);
      spinnerHandler();
    }
    else {
      System.out.println("Should never arrive here in stateChanged");
    }
  }

  /**
  * Detects user actions.
  * 
  * Timer action is taken as end of time period for displaying 
  * blip to user.
  */
  public void actionPerformed(ActionEvent e) {
    // loop stays true when the source is the combo box, the timer or no normal button, so the
    // radio button search below still runs.
    boolean loop = true;
    int nmb;
    if (e.getSource() == cb) {
      index = cb.getSelectedIndex();
      comboBoxHandler();
    }
    else if (e.getSource() == timer) {
      timerHandler();
    }
    else {
      loop = true;
      // The loop condition ends the search on the first matching button.
      for (nmb = 0; (nmb < 6) && loop; nmb++) {
        if (e.getSource() == normButtons[nmb]) {
          loop = false;
          switch(nmb) {
          case 0:
            okHandler();
            break;
          case 1:
            cancelHandler();
            break;
          case 2:
            resetHandler();
            break;
          case 3:
            defaultHandler();
            break;
          case 4:
            changeHandler();
            break;
          case 5:
            blipHandler();
            break;
          }
        }
      }
    }
    if (loop) {
      for (nmb = 0; (nmb < 4) && loop; nmb++) {
        if (e.getSource() == radioButtons[nmb]) {
          loop = false;
          switch(nmb) {
          case 0:
            prevHandler();
            break;
          case 1:
            newHandler();
            break;
          case 2:
            setHandler();
            break;
          case 3:
            randomHandler();
            break;
          }
        }
      }
    }
    else if (loop) {
      System.out.println("Should never arrive here in actionPerformed");
    }
  }

  /**
  * Handles a change in the sp index.
  */
  public void spinnerHandler() {
    // Setting the combo box fires its action event, and setting the spinner to its current value
    // fires nothing, so both controls end up on the same item.
    if (index != prevIndex) {
      cb.setSelectedIndex(index);
      itemChangeHandler(true);
      prevIndex = index;
    }
  }

  /**
  * Handles a change in the combo box index.
  */
  public void comboBoxHandler() {
    if (index != prevIndex) {
      snm.setValue(new Integer(index));
      itemChangeHandler(true);
      prevIndex = index;
    }
  }

  /**
  * Handles a change in the index of the item selected by user.
  *
  * @param    isNewItem : whether or not the item has changed
  */
  public void itemChangeHandler(boolean isNewItem) {
    // Sample strings shown in tfad for items 20 to 27.
    String s1 = " Macro Heading";
    String s2 = " * = L-FU-6LUU";
    String s3 = " FU-6LUU6LF#7L";
    // A true argument re-evaluates the Prev/New panels against the snapshot, while false leaves
    // them as they are.
    if (isNewItem) {
      prevNewPanelHandler();
    }
    // Normally the Prev field shows the snapshot colour; during a blip, the blip colour is shown
    // in whichever of Prev or New is selected.
    if (!blipOn) {
      tfpn[0].setBackground(new Color(prevColset[index]));
    }
    else {
      if (radioButtons[0].isSelected()) {
        tfpn[0].setBackground(new Color(uf.ap.colset[index]));
      }
      else {
        tfpn[1].setBackground(new Color(uf.ap.colset[index]));
      }
    }
    // Item 15 is previewed with the cube marked solved, and every other item with it unsolved.
    if (index == 15) {
      uf.csm.cubeSolved = true;
    }
    else {
      uf.csm.cubeSolved = false;
    }
    updateCubieFaceColorIfApplicable(index);
    uf.canvas.repaint();

    // Items 0..19 have no sample text.
    if (index < 20) {
      tfad.setText("");
      tfad.setBackground(defBack);
    }
    else if (index == 20 || index == 21) {
      tfad.setBackground(Color.white);
      tfad.setForeground(new Color(uf.ap.colset[index]));
      if (index == 20) {
        tfad.setFont(font3);
        tfad.setText(s1);
      }
      else {
        tfad.setFont(font2);
        tfad.setText(s2);
      }
    }
    else {
      tfad.setFont(font2);
      tfad.setText(s3);
      // Focus and a selection of characters 6 to 9 make the selection colour visible in the
      // sample.
      tfad.requestFocus();
      tfad.setSelectionStart(6);
      tfad.setSelectionEnd(10);
      if (index > 21 && index < 25) {
        tfad.setForeground(new Color(uf.ap.colset[22]));
        tfad.setBackground(new Color(uf.ap.colset[23]));
        tfad.setSelectionColor(new Color(uf.ap.colset[24]));
      }
      else {
        tfad.setForeground(new Color(uf.ap.colset[25]));
        tfad.setBackground(new Color(uf.ap.colset[26]));
        tfad.setSelectionColor(new Color(uf.ap.colset[27]));
      }
    }
  }

  /**
  * Handler for OK button.
  */
  public void okHandler() {
    // Restores flags in the same index order used by initialiseExternals.
    uf.dispTime = oldFlags[0];
    uf.dispGrid = oldFlags[1];
    uf.enbFull  = oldFlags[2];
    uf.csm.cubeSolved = oldFlags[3];
    uf.dispPic  = oldFlags[4];
    uf.allowMarked = oldFlags[5];
    uf.enbMarked = oldFlags[6];
    uf.enbSpecial = oldFlags[7];
    // Copies the entry cube saved in ihold back into iface.
    uf.ut.copyCubeState(uf.ihold, uf.iface);
    uf.canvas.repaint();
    setVisible(false);
    dispose();
  }

  /**
  * Handler for Cancel button.
  */
  public void cancelHandler() {
    // Cancel does nothing while a blip shows, so timerHandler cannot later write hold over the
    // restored colours.
    if (!blipOn) {
      for (int i = 0; i < 28; i++) {
        uf.ap.colset[i] = prevColset[i];
      }
      // Cube faces are refreshed from the restored colours before okHandler closes the dialog.
      updateAllCubieFaceColorsIfApplicable();
      okHandler();
    }
  }

  /**
  * Handler for Blip button.
  */
  public void blipHandler() {
    if (!blipOn) {
      blipOn = true;
      // hold must be set first, because provideBlipColor derives the blip colour from it.
      hold = uf.ap.colset[index];
      uf.ap.colset[index] = provideBlipColor();
      updateCubieFaceColorIfApplicable(index);
      uf.canvas.repaint();
      // A false argument keeps the Prev/New radio state while the blip colour is painted.
      itemChangeHandler(false);
      for (int i = 0; i < 2; i++) {
        newStatus[i] = false;
      }
      // The New state is captured before componentEnable(false) disables every radio button.
      if (radioButtons[1].isEnabled()) {
        newStatus[0] = true;
      }
      if (newStatus[0] && radioButtons[1].isSelected()) {
        newStatus[1] = true;
      }
      componentEnable(false);
      // One-shot timer; its event reaches timerHandler through actionPerformed.
      timer = new Timer(UrvDefn.BLIP_DURN, this);
      timer.setRepeats(false);
      timer.start();
    }
  }

  /**
  * Handler for end of timer.
  */
  public void timerHandler() {
    // Puts the real colour back in place of the blip colour.
    uf.ap.colset[index] = hold;
    updateCubieFaceColorIfApplicable(index);
    uf.canvas.repaint();
    // componentEnable(true) enables New unconditionally, so the lines below restore it from
    // newStatus.
    componentEnable(true);
    blipOn = false;
    if (!newStatus[0]) {
      returnToNotSet();
    }
    else {
      // When New was enabled, its selection and colour are restored from newColorValue.
      radioButtons[1].setSelected(newStatus[1]);
      tfpn[1].setText("");
      tfpn[1].setBackground(new Color(newColorValue));
    }
    itemChangeHandler(false);
  }

  /**
  * Handler for Default button.
  */
  public void defaultHandler() {
    // Overwrites all 28 entries with uf.im.defParameters.
    for (int i = 0; i < 28; i++) {
      uf.ap.colset[i] = uf.im.defParameters[i];
    }
    // A true argument compares the new values with the snapshot and updates the Prev/New panels.
    itemChangeHandler(true);
    updateAllCubieFaceColorsIfApplicable();
    uf.canvas.repaint();
  }

  /**
  * Handler for Reset button.
  */
  public void resetHandler() {
    for (int i = 0; i < 28; i++) {
      uf.ap.colset[i] = prevColset[i];
    }
    updateAllCubieFaceColorsIfApplicable();
    // A true argument refreshes the Prev and New panels to the colours now in force.
    itemChangeHandler(true);
    uf.canvas.repaint();
  }

  /**
  * Handler for Change button.
  */
  public void changeHandler() {
    // The current colour is the starting colour handed to the selection dialog.
    oldColor = new Color(uf.ap.colset[index]);
    // The call constructs a ColorSelectionDialog with this dialog; the method continues when the
    // call returns and then reads newColor.
    new ColorSelectionDialog(this, uf, oldColor);
    if (newColor != oldColor) {
      // The mask drops alpha to match colset's 24-bit form; for example 0xFF336699 becomes
      // 0x336699.
      newColorValue = newColor.getRGB() & 0xffffff;
      uf.ap.colset[index] = newColorValue;
      uf.canvas.repaint();
      tfpn[1].setText("");
      tfpn[1].setBackground(new Color(uf.ap.colset[index]));
      itemChangeHandler(false);
      // Once a New colour exists, New is enabled and selected.
      radioButtons[1].setEnabled(true);
      radioButtons[1].setSelected(true);
    }
  }

  /**
  * Returns the New panel to its not set state.
  */
  public void returnToNotSet() {
    // Clears the New field and falls back to Prev, as used when no pending change exists.
    tfpn[1].setBackground(Color.white);
    tfpn[1].setText("  Not set");
    radioButtons[1].setEnabled(false);
    radioButtons[0].setSelected(true);
  }

  /**
  * Handler for Prev radio button.
  */
  public void prevHandler() {
    // Writes the snapshot colour back for the current item only.
    uf.ap.colset[index] = prevColset[index];
    uf.canvas.repaint();
    itemChangeHandler(false);
  }

  /**
  * Handler for New radio button.
  */
  public void newHandler() {
    // Applies the New colour last set by changeHandler or prevNewPanelHandler.
    uf.ap.colset[index] = newColorValue;
    uf.canvas.repaint();
    itemChangeHandler(false);
  }

  /**
  * Handler for Set radio button.
  */
  public void setHandler() {
    // Shows the set cube saved in ibefor; ihold is untouched, so OK and Cancel still restore the
    // entry cube.
    uf.ut.copyCubeState(uf.ibefor, uf.iface);
    uf.canvas.repaint();
  }

  /**
  * Handler for Scram radio button.
  */
  public void randomHandler() {
    // Shows the scrambled cube saved in entryState.
    uf.ut.copyCubeState(uf.entryState, uf.iface);
    uf.canvas.repaint();
  }

  /**
  * Updates the Prev and New panels according to whether the
  * colour of the item differs from its previous colour.
  */
  public void prevNewPanelHandler() {
    // A colour that differs from the snapshot counts as pending, and its current value becomes the
    // New colour.
    if (uf.ap.colset[index] != prevColset[index]) {
      newColorValue = uf.ap.colset[index];
      radioButtons[1].setEnabled(true);
      radioButtons[1].setSelected(true);
      tfpn[1].setText("");
      tfpn[1].setBackground(new Color(uf.ap.colset[index]));
    }
    else {
      returnToNotSet();
    }
  }

  /**
  * Disables or re-enables component parts while display of blip is 
  * in progress.
  *
  * @param    enable : whether we wish to enable or disable
  *                    true     :   enabled
  *                    false    :   not-enabled
  */
  public void componentEnable(boolean enable) {
    sp.setEnabled(enable);
    cb.setEnabled(enable);
    int i;
    // Only the first five buttons are changed, so Blip stays enabled; blipHandler ignores presses
    // while blipOn is set.
    for (i = 0; i < 5; i++) {
      normButtons[i].setEnabled(enable);
    }
    for (i = 0; i < 4; i++) {
      radioButtons[i].setEnabled(enable);
    }
  }

  /**
  * Provides a colour derived from the held colour to use as a 'blip' colour.
  *
  * @return    blip colour
  */
  public int provideBlipColor() {
    int[] rgb = new int[3];
    int i, j, k;
    int incr = 32;

    Color col = new Color(hold);
    rgb[0] = col.getRed();
    rgb[1] = col.getGreen();
    rgb[2] = col.getBlue();
    // Each channel gains 32, or loses 32 if that would pass 255, and a result below 80 gains 128;
    // for example 0x102030 gives 176, 192 and 80.
    for (i = 0, k = 0; i < 3; i++) {
      j = rgb[i] + incr;
      if (j > 255) {
        j = rgb[i] - incr;
      }
      if (j < 80) {
        j = j + 128;
      }
      rgb[i] = j;
    }
    // Packs the channels as 0xRRGGBB; the example above gives 0xB0C050.
    k = (rgb[0]*0x10000) + (rgb[1]*0x100) + rgb[2];
    return k;
  }

  /**
  * When colset is changed updates appropriate
  * face of cubie.
  *
  * @param    index : the index in colset
  */
  public void updateCubieFaceColorIfApplicable(int index) {
    // Only canvas version 3 keeps separate cubie face colours, and items 3..8 map to faces 0..5.
    if (uf.canvas.version == 3 && index > 2 && index < 9) {
      uf.canvas.iu.setCubieFaceColor(index-3);
    }
  }

  /**
  * When colset is changed updates all appropriate
  * faces of cubie.
  */
  public void updateAllCubieFaceColorsIfApplicable() {
    // Version 3 reloads every cubie face colour from the current colour set.
    if (uf.canvas.version == 3) {
      uf.canvas.iu.matchArrayToColorset();
    }
  }
}
