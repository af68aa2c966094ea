/*
 * A modal color picker that opens over a ColorChangerDialog, shows the starting color beside the
 * live choice, and hands the result back by writing the caller's newColor field. The constructor
 * builds and shows the dialog itself, and because the dialog is modal it blocks there until a
 * button disposes it; stateChanged keeps the second swatch in step with the chooser, and
 * actionPerformed writes either the picked or the original color to the caller before closing.
 */
package unravel.urdlgs;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

public class ColorSelectionDialog extends JDialog implements ActionListener, ChangeListener {

	UrvFrame uf = null;
	ColorChangerDialog ccd = null;
	/**
	 * oldColor is what Cancel restores and newColor follows the chooser; both start as colorIn, so
	 * pressing OK without picking returns the input color unchanged.
	 */
	Color oldColor,newColor;

	JColorChooser icc;

	JTextField	tf[];
	JButton buttons[] = new JButton[2];

    public ColorSelectionDialog(ColorChangerDialog c, UrvFrame u, Color colorIn) {
        super(c, "Select New Color", true);

		ccd = c;
		uf = u;
		oldColor = colorIn;
		newColor = colorIn;

		int[] top = {10, 3, 3, 3, 10};
		int[] bot = {10, 3, 3, 3, 10};

		Container content = getContentPane();

		icc = new JColorChooser(colorIn);
		// The chooser's built-in preview is replaced by an empty panel because the two text fields
		// below act as the old and new swatches.
		icc.setPreviewPanel( new JPanel() );
		icc.getSelectionModel().addChangeListener(this);

		String[] labelStr = { "Old color", "New color" };
		JLabel[] label = new JLabel[2];
		int i;
		for (i=0;i<2;i++) label[i]=new JLabel(labelStr[i]);

		tf = new JTextField[2];
		for (i=0;i<2;i++) {
			tf[i] = new JTextField(5);
			// The fields are uneditable and disabled so they work only as color samples; tf[0]
			// keeps the old color and only tf[1] is repainted later.
			tf[i].setEditable(false);
			tf[i].setEnabled(false);
			tf[i].setBackground(colorIn);
		}

		JPanel[] preview = new JPanel[2];
		for (i=0;i<2;i++) {
			preview[i] = new JPanel();
			preview[i].add(label[i]);
			preview[i].add(tf[i]);
			preview[i].setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
			preview[i].setBorder(BorderFactory.createLineBorder(Color.black));
			preview[i].setLayout(new FlowLayout());
		}

		JPanel colorPreview = new JPanel();

		colorPreview.setLayout(new FlowLayout());

		for (i=0;i<2;i++) {
			colorPreview.add(preview[i]);
		}

		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new FlowLayout());

		String[] buttonText = { "OK", "Cancel" };

		int j;
  		for(j=0; j<2; j++) {
			buttons[j] = new JButton( buttonText[j] );
			buttons[j].addActionListener(this);
			buttonPanel.add( buttons[j] );
		}
		getRootPane().setDefaultButton(buttons[0]);

		JPanel dlgPanel = new JPanel();
		dlgPanel.setLayout(new BoxLayout(dlgPanel,BoxLayout.Y_AXIS));

		dlgPanel.add(icc);
		dlgPanel.add(colorPreview);
		dlgPanel.add(buttonPanel);

		uf.ut.cancelViaEscKey(this,buttons[1]);
		uf.ut.helpViaF1Key(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		uf.ut.changeButtonAppearance( buttons );

		Graphics g = getGraphics();
		uf.ut.equalizeButtonSizes( buttons, g, 8 );

		WindowAction wa = new WindowAction( uf, this, 13 );
		addWindowListener( wa );
		addWindowFocusListener( wa );

		content.add(dlgPanel);
		// pack must run before setLocation so getSize returns the real width used to put the
		// dialog's right edge at uf.ap.x[0].
		pack();
		// place the dialog just left of the main window area, at the top
		setLocation(uf.ap.x[0]-this.getSize().width,0);
		setVisible(true);
    }

	public void stateChanged(ChangeEvent e) {
		newColor = icc.getColor();
		tf[1].setBackground(newColor);
  	}

	public void actionPerformed(ActionEvent e) {

		boolean found = false;

		// Any source other than the OK button is handled as Cancel.
		if ( e.getSource() == buttons[0] ) { ccd.newColor = newColor; }
		else { cancelDialog(); }

		exitDialog();

	}

	public void cancelDialog()  { ccd.newColor = oldColor; }

	public void exitDialog() { setVisible(false); dispose(); }

}
