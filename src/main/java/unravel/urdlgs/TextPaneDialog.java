/*
 * Shows a modal, read-only HTML text pane at the caller's size with a single OK button. The
 * constructor wraps the given fragment in html tags, centres the dialog and then blocks in
 * setVisible until actionPerformed disposes it.
 */
package unravel.urdlgs;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
*   This class handles a text display dialog (using a JTextPane).
*/

public class TextPaneDialog extends JDialog implements ActionListener {
  
  UrvFrame uf = null;
  
  public TextPaneDialog(UrvFrame uf, String title, String htmlText,
      Dimension dlgSize) {
    
    super(uf, title, true);
    this.uf = uf;

    int i;

    Insets ins = new Insets(10, 10, 10, 10);
    // The size comes only from dlgSize and pack is never called, so setDialogOriginCentral centres
    // the dialog using this size.
    setSize(dlgSize);

    JTextPane tp = new JTextPane();
    tp.setContentType("text/html");
    tp.setEditable(false);
    tp.setMargin(ins);
    // Callers pass only the body, without the html wrapper.
    tp.setText("<html>" + htmlText + "</html>");
    JScrollPane scrollableTextArea = new JScrollPane(tp);
    // Moves the caret to the start so the scroll pane opens at the top of the text.
    tp.setCaretPosition(0);
    Container content = getContentPane();

    JPanel buttonItem = new JPanel();
    buttonItem.setLayout(new FlowLayout());

    // A one-element array lets the frame's array-based button utilities be used, and the loop
    // makes the first button the default.
    JButton[] buttons = new JButton[1];

    for (i = 0; i < buttons.length; i++) {

      buttons[i] = new JButton("OK");
      buttons[i].addActionListener(this);

      if (i == 0) getRootPane().setDefaultButton(buttons[i]);

      buttonItem.add(buttons[i]);
    }

    uf.ut.cancelViaEscKey(this, buttons[0]);
    uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    uf.ut.changeButtonAppearance(buttons);

    Graphics g = getGraphics();
    uf.ut.equalizeButtonSizes(buttons, g, 6);

    WindowAction wa = new WindowAction(uf, this, 17);
    addWindowListener(wa);
    addWindowFocusListener(wa);

    content.add("Center", scrollableTextArea);
    content.add("South", buttonItem);

    setLocation(uf.ut.setDialogOriginCentral(getSize()));
    setVisible(true);
  }
   
  /**
  *   Listens for button press to this dialog.
  */
  
  @Override
  public void actionPerformed(ActionEvent e) {

    // OK is the only registered source, so every action closes the dialog.
    cancelDialog();
  }

  /**
  *   Disposes of this dialog.
  */
  
  public void cancelDialog() {
    setVisible(false);
    dispose();
  }
   
}// end class TextPaneDialog
//-------------------------------------//
