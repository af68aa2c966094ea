/*
 * Shows a modal dialog with a monospaced text area, which is editable only when readNotWrite is
 * true, plus OK, Cancel, Copy, Paste and Help buttons. The constructor builds the layout, sends
 * every button to actionPerformed and then blocks in setVisible until the dialog is closed,
 * because the dialog is modal. The result goes back through the owning frame: cancelExit is set
 * true on entry and cleared only by OK, and OK also stores the edited text in inputString in read
 * mode. Copy and Paste use the system clipboard and pass the text through the frame's line-end
 * adjustment.
 */
package unravel.urdlgs;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.security.AccessControlException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
*   This class handles a text input/output dialog with clipboard
*   copy and paste.
*/

public class TextActionDialog extends JDialog implements ActionListener {
  
  UrvFrame uf = null;

  JTextArea tArea;
  JButton b1, b2, b3, b4, b5;

  String str;
  /**
   * s[0] is the dialog title, s[1] the label above the text, s[3] the help message and s[2] its
   * title, so callers must supply at least four entries.
   */
  String[] s;
  boolean readNotWrite;

  StringBuffer sb;
  Clipboard cb;

  /**
  *   Constructor for this class.
  */

  public TextActionDialog(UrvFrame uf, String[] s, String ioString,
      boolean readNotWrite) {

    super(uf, s[0], true);
    this.uf = uf;
    this.s = s;
    this.readNotWrite = readNotWrite;

    sb = new StringBuffer();
    // Preset to true so that closing by any path other than OK leaves the caller seeing a
    // cancelled dialog.
    uf.cancelExit = true;

    Font font1 = new Font("Monospaced", Font.PLAIN, 12);                      // #A (see Notes)

    tArea = new JTextArea(ioString, 25, 80);
    tArea.setFont(font1);
    tArea.setEditable(readNotWrite);

    JScrollPane scrollableTextArea = new JScrollPane(tArea);

    Container content = getContentPane();

    JPanel p = new JPanel();

    b1 = new JButton("OK");
    b1.addActionListener(this);
    getRootPane().setDefaultButton(b1);
    p.add(b1);

    b2 = new JButton("Cancel");
    b2.addActionListener(this);
    p.add(b2);

    b3 = new JButton("Copy");
    b3.setMnemonic(KeyEvent.VK_C);
    b3.addActionListener(this);
    p.add(b3);

    b4 = new JButton("Paste");
    b4.setMnemonic(KeyEvent.VK_P);
    b4.addActionListener(this);
    p.add(b4);

    b5 = new JButton("Help");
    b5.setMnemonic(KeyEvent.VK_H);
    b5.addActionListener(this);
    p.add(b5);

    // If clipboard access is refused, cb stays null and Copy and Paste are disabled; those two
    // buttons are the only code that uses cb.
    try {
      cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    }
    catch (AccessControlException e) {
      str = "You have encountered a security exception."
         +  "<br>Current security settings will not allow"
         +  "<br>you to copy to clipboard or paste from it.";
      uf.mm.anyMessageHandler(UrvFrame.hi1 + str + UrvFrame.ho1, 
          "Clipboard access problem", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.fmx, uf.mm.fmy);

      b3.setEnabled(false);
      b4.setEnabled(false);
    }

    uf.ut.cancelViaEscKey(this, b2);
    uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    JButton[] buttons = {b1, b2, b3, b4, b5};
    uf.ut.changeButtonAppearance(buttons);

    Graphics g = getGraphics();
    uf.ut.equalizeButtonSizes(buttons, g, 8);

    JLabel label = new JLabel(s[1]);
    Font font2 = new Font("Dialog", Font.PLAIN, 11);
    label.setFont(font2);

    content.add("North", label);
    content.add("Center", scrollableTextArea);
    content.add("South", p);
    scrollableTextArea.setViewportView(tArea);

    WindowAction wa = new WindowAction(uf, this, 4);
    addWindowListener(wa);
    addWindowFocusListener(wa);

    pack();
    setLocation(uf.ut.setDialogOriginCentral(getSize()));

    // Because the dialog is modal, this call returns only after cancelDialog hides it, so the
    // caller can read uf.inputString and uf.cancelExit right after construction.
    setVisible(true);
  
  }
  
  /**
  *   Listens for button press to this dialog.
  */
  
  @Override
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == b1) {
      // Text is handed back only in read mode; in write mode inputString is left as it was.
      if (readNotWrite) uf.inputString = tArea.getText();
      uf.cancelExit = false;
      cancelDialog();
    }

    if (e.getSource() == b2) {
      cancelDialog();
    }

    if (e.getSource() == b3) {
      sb.setLength(0);

      // Equal start and end means nothing is selected, so an empty string is put on the clipboard
      // and replaces what it held.
      if (tArea.getSelectionStart() == tArea.getSelectionEnd()) {
        str = "";  // no selection so copy nothing
      }
      else {
        str = tArea.getSelectedText();
      }

      // The selection goes through the same false-mode line-end adjustment that Paste applies as
      // its second pass.
      uf.ut.adjustLineEnds(sb.append(str), false);
      str = sb.toString();

      StringSelection contents = new StringSelection(str);
      cb.setContents(contents, null);
    }

    if (e.getSource() == b4) {

      boolean pasteSuccess = true;
      str = "";
      Transferable selection = cb.getContents(this);

      DataFlavor flavor = DataFlavor.stringFlavor; 

      // If the clipboard holds no string flavour, str stays empty and the length check below
      // reports "No text transferred".
      if (selection.isDataFlavorSupported(flavor)) {              
        try {
          str = (String)selection.getTransferData(flavor);
        } catch (UnsupportedFlavorException canNotHappen) {
          str = "Does not support pasting strings";
          pasteSuccess = false;
        } catch (IOException couldHappen) {
          str = "IO problem reading clipboard";
          pasteSuccess = false;
        }
      }

      // An empty result covers both a non-text clipboard and an empty clipboard string, and either
      // case is treated as a failed paste.
      if (str.length() == 0) {
        str = "No text transferred";
        pasteSuccess = false;
      }

      if (pasteSuccess) {
        sb.setLength(0);
        sb.append(str);

        // The pasted text is adjusted twice, first in true mode and then in false mode, before it
        // replaces the current selection or is inserted at the caret.
        uf.ut.adjustLineEnds(sb, true);
        uf.ut.adjustLineEnds(sb, false);
      
        str = sb.toString();
        tArea.replaceSelection(str);        
      }
      else {
        uf.mm.anyMessageHandler(UrvFrame.hi1 + str + UrvFrame.ho1, 
            "Clipboard paste error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.fmx, uf.mm.fmy);
      }
    }

    if (e.getSource() == b5) {
      // Shows the caller's help text, s[3], under the title s[2].
      uf.mm.anyMessageHandler(s[3], s[2], JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.fmx, uf.mm.fmy);
    }

  }

  /**
  *   Disposes of this dialog.
  */
  
  public void cancelDialog() {
    setVisible(false);
    dispose();
  }
   
}// end class TextActionDialog
//-------------------------------------//

/* Notes

   #A A monospaced font is used for the dialog text.

*****************************************************************/
