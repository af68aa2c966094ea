/*
 * Shows a modal splash dialog with an image and text to its right, and closes it automatically
 * when a one-shot Swing timer fires after waitTime milliseconds. The constructor records itself in
 * uf.tsd and runs showSplashDialog, which builds the layout and calls timeout. closeDialog stops a
 * still-running timer and clears the frame's timerIsOn flag before disposing.
 */
package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import unravel.UrvApp;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
* This class displays a splash screen dialog then
* waits for it to time out.
*/

public class TimeoutSplashDialog extends JDialog implements ActionListener {
  
  UrvFrame uf = null;
  UrvApp ap = null;
  Timer timer = null;
  
  int waitTime;
  
  String sIcon, sText;

  /**
  * Constructor for this class.
  */
  
  public TimeoutSplashDialog(UrvFrame uf, String sIcon, String sText,
      int waitTime) {
    
    super(uf, true);
   
    setTitle(splashTitle(waitTime));
    
    this.uf = uf;
    this.ap = uf.ap;
     
    this.waitTime = waitTime;
    this.sIcon = sIcon;
    this.sText = sText;

    uf.tsd = this;
 
    showSplashDialog();
  }

  /**
   * Returns title for splash dialog.
   */

  public String splashTitle(int millis) {

    // Example: 2500 ms gives secs 2 and tenths 25 − 20 = 5, so the title is "Timeout 2.5 sec"; any
    // remainder below 100 ms is dropped.
    int secs = millis / 1000;
    int tenths = millis / 100;
    tenths -= secs * 10;

    String s = "Timeout " + Integer.toString(secs) + "."
        + Integer.toString(tenths) + " sec";
    return s;

  }

  /**
  * Shows this dialog.
  */
  
  public void showSplashDialog() {
    
    JPanel content = (JPanel)getContentPane();
    content.setBackground(Color.lightGray);

    JLabel label1 = new JLabel(new ImageIcon(ap.ju.getUrvImage(sIcon, ap)));
    JLabel label2 = new JLabel(sText);
    label2.setFont(new Font("Sans-Serif", Font.PLAIN, 12));

    content.add(label1, BorderLayout.CENTER);
    content.add(label2, BorderLayout.EAST);

    uf.ut.closeViaEscKey(this, 3);
    
    WindowAction wa = new WindowAction(uf, this, 15);
    addWindowListener(wa);
    addWindowFocusListener(wa);

    pack();
    
    setLocation(uf.ut.setDialogOrigin(getSize(), true));
    setResizable(false);
    
    timeout();
  }

  /**
  * Initiates a timeout period before this dialog closes.
  */
  
  public void timeout() {
    
    // The timer must start before setVisible, because setVisible on this modal dialog does not
    // return until the dialog is closed.
    timer = new Timer(waitTime, this);
    timer.setRepeats(false);
    timer.start();  
    
    setVisible(true);
  }
  
  /**
  * Closes this dialog after period timed out.
  */
  
  @Override
  public void actionPerformed(ActionEvent evt) {                               

    // Only the timer's event closes the dialog here.
    if (evt.getSource() == timer) closeDialog();

  }
  
  /**
  * Closes (disposes of) this dialog.
  */
  
  public void closeDialog() {
    setVisible(false);
    // Stops the timer if it is still pending, so it cannot fire again after the dialog has been
    // closed by another route.
    if (timer.isRunning()) timer.stop();
    uf.timerIsOn = false;
    dispose();
  }  
  
}// end class  
//-------------------------------------//
