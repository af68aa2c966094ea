/*
 * Builds the applet's start screen: a black-bordered panel with the cube image in the centre and a
 * label with an Unravel button below. The panel is stored in the applet's p field rather than in
 * this panel. Pressing the button starts the full program through urvApplication.
 */
package unravel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class AppletControl extends JPanel implements ActionListener
{ UrvApp ap = null;
    
  public AppletControl( UrvApp theAP )
  { ap = theAP;
    //Create an image and buttons. 
    JLabel label1 = new JLabel( new ImageIcon( ap.image1 ) );
    label1.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    JLabel label2 = new JLabel("Click to run Applet");
    JButton b  = new JButton("Unravel");
    b.addActionListener(this);
    JPanel pb = new JPanel();
    pb.setLayout(new FlowLayout());
    pb.add(label2);
    pb.add(b);

    // The panel goes into the applet's field, and initAppletControl adds it after this constructor
    // returns.
    ap.p = new JPanel();
    ap.p.setLayout(new BorderLayout());
    ap.p.add("Center", label1 );
    ap.p.add("South",  pb );
    ap.p.setBorder(BorderFactory.createLineBorder(Color.black));
  }

  @Override
  public void actionPerformed(ActionEvent ev)
  { String label = ev.getActionCommand();
    if (label == "Unravel")
    { ap.urvApplication();
    }
  }
}
