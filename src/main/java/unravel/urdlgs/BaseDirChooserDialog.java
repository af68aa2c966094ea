/*
 * Shows a modal dialog that settles the application's base directory and stores its absolute path,
 * with backslashes turned into forward slashes, in im.base. "Accept" creates the default parentDir
 * plus baseDir. "Select" opens a directories-only file chooser; if the chosen directory exists but
 * is not named baseDir, baseDir is appended and created beneath it. closeDialog applies the same
 * default as "Accept". Each successful path shows an information message and then calls
 * exitDialog, which stores the path and disposes the dialog.
 */
package unravel.urdlgs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import unravel.urcore.InitialisationManager;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

public class BaseDirChooserDialog extends JDialog implements ActionListener {
	InitialisationManager im = null;
	
	File file = null;
	JFileChooser fc = null;
	String parentDir;
	String baseDir;
	String rootDir;
	String absBasePath = "";
	
	JButton[] buttons = new JButton[2];
	String[] buttonText = {"Accept", "Select"};
	int[] buttonMnemonic = {KeyEvent.VK_A, KeyEvent.VK_S};
	/**
	 * Shared loop counter for the setup loops in createContentPane.
	 */
	int i;
	
	public BaseDirChooserDialog (InitialisationManager im, String parentDir, String baseDir, String rootDir) {
		// The dialog is modal, so setVisible(true) in this constructor blocks until exitDialog
		// hides it.
		super ((JFrame)null, "Base Directory Chooser", true);
		this.im = im;
		this.parentDir = parentDir;
		this.rootDir = rootDir;
		this.baseDir = baseDir;
		WindowAction wa = new WindowAction (im.uf, this, 16);
		addWindowListener (wa);
		createContentPane();
		pack();
		Dimension d = getSize();
		// Offsets by half the gap between im.ap.x[0] or im.ap.y[0] and the packed size; for
		// example, 800 and a 400-wide dialog give x = 200.
		setLocation ((im.ap.x[0] - d.width)/2, (im.ap.y[0] - d.height)/2);
		setVisible (true);
	}

	public void createContentPane() {
		// Entries line up with buttonText, so row i pairs buttons[i] with label[i].
		String[] labelStr = {
			" Create default absolute base directory \"" + parentDir + baseDir + '/' + " \".",
			"Find base directory \"" + baseDir + "\" or where to create it (recommend" +
			" ---/Example Software/Java Unravel/UrvbaseJ).",	
		};
		JPanel contentPane = new JPanel();
		JLabel[] label = new JLabel[2];
		for (i = 0; i < 2; i++) {
			label[i] = new JLabel (UrvFrame.hi1 + labelStr[i] + UrvFrame.ho1);
			label[i].setBorder (BorderFactory.createEmptyBorder (0, 5, 0, 0));
		}
		for (i = 0; i < 2; i++) {
			buttons[i] = new JButton (buttonText[i]);
			buttons[i].setMnemonic (buttonMnemonic[i]);
			buttons[i].addActionListener (this);
		}
		JRootPane root = getRootPane();
		root.setDefaultButton (buttons[0]);
		im.uf.ut.changeButtonAppearance (buttons);
		Graphics g = getGraphics();
		im.uf.ut.equalizeButtonSizes (buttons, g, 8);
		JPanel[] panel1 = new JPanel[2];
		for (i = 0; i < 2; i++) {
			panel1[i] = new JPanel();
			panel1[i].setLayout (new BoxLayout (panel1[i], BoxLayout.X_AXIS));
			panel1[i].add (buttons[i]);
			panel1[i].add (label[i]);
			panel1[i].setBorder (BorderFactory.createEmptyBorder (2, 5, 2, 0));
		}
		JPanel panel2 = new JPanel();
		panel2.setLayout (new BoxLayout (panel2, BoxLayout.Y_AXIS));
		for (i = 0; i < 2; i++) panel2.add (panel1[i]);
		contentPane.add (panel2, BorderLayout.CENTER);
		contentPane.setOpaque (true);
		setContentPane (contentPane);
		// The chooser is built once, so its current directory carries over between "Select"
		// presses.
		fc = new JFileChooser (rootDir);
		fc.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
	}
	
	public void actionPerformed (ActionEvent e) {
		boolean found = false;
		String baseDirSep;
		String notExistMsg = "The specified directory does not exist.<br>";
		String searchAgainMsg = "Search again or \"Accept\" default.";
		String usedDirPrefix = "Unravel base directory:<br>";
		String usedDirSuffix = "<br>will be used for Unravel application.";
		String cancelledMsg = "The File Chooser has been cancelled.<br>";
		int n;
		// n ends one past the matching button, and --n below turns it back into that index. A
		// source matching neither button leaves n at 2, so it also lands on case 1.
		for (n = 0; n < 2 && !found; n++) {
			if (e.getSource() == buttons[n]) found = true;
		}
		switch (--n) {
			case 0: /* button "Accept" */
				// The two parts are joined with no separator between them, so parentDir must end
				// with one itself.
				file = new File (parentDir + baseDir);
				file.mkdirs();
				absBasePath = file.getAbsolutePath();
				// Normalises Windows separators so im.base always uses '/'.
				absBasePath = absBasePath.replace ('\\', '/');
				issueInfoMessage (usedDirPrefix + absBasePath + usedDirSuffix);
				exitDialog();
				break;
			case 1: /* button "Select" */
				fc.setDialogTitle ("Find or create application's base directory (" + "\"" + baseDir + "\")");
				int returnVal = fc.showOpenDialog (this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					file = fc.getSelectedFile();
					if (file.exists()) {
						absBasePath = file.getAbsolutePath();
						// Example: choosing "C:\Apps" with baseDir "UrvbaseJ" gives
						// "C:\Apps/UrvbaseJ", which becomes "C:/Apps/UrvbaseJ" after the replace
						// below. A drive root such as "C:\" already ends in a separator, so no
						// slash is added.
						if (!file.getName().equals (baseDir)) {
							int i = absBasePath.length();
							String lastChar = Character.toString (absBasePath.charAt (i - 1));
							if (lastChar.equals ("\\") || lastChar.equals ("/")) baseDirSep = "";
							else baseDirSep = "/";
							absBasePath = absBasePath + baseDirSep + baseDir;
							file = new File (absBasePath);
							if (!file.exists()) {
								file.mkdirs();
							}
						}
						absBasePath = absBasePath.replace ('\\', '/');
						issueInfoMessage (usedDirPrefix + absBasePath + usedDirSuffix);
						exitDialog();
					}					
					else {
						// The dialog stays open, and the chooser restarts at parentDir for another
						// try.
						issueInfoMessage (notExistMsg + searchAgainMsg);
						file = new File (parentDir);
						fc.setCurrentDirectory (file);
					}
				}
				else {
					// Cancelling the chooser leaves the dialog open, so the user can retry or
					// accept the default.
					issueInfoMessage (cancelledMsg + searchAgainMsg);
				}
				break;
		}
	}	
	
	public void issueInfoMessage (String msg) {
		JOptionPane.showMessageDialog (null, UrvFrame.hi1 + msg +
		UrvFrame.ho1, "Information Message", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Falls back to the same default directory as "Accept" and reports it with a closing message.
	 */
	public void closeDialog() {
		String closedPrefix = "As dialog was closed without selection default<br>base directory \"";
		String closedSuffix = "\" will<br>be used  for Unravel application.";
		file = new File (parentDir + baseDir);
		file.mkdirs();
		absBasePath = file.getAbsolutePath();
		absBasePath = absBasePath.replace ('\\', '/');
		issueInfoMessage (closedPrefix + absBasePath + closedSuffix);
		exitDialog();
	}
	
	public void exitDialog() {
		// im.base is the dialog's only result and is set just before the dialog is disposed.
		im.base = absBasePath;
		setVisible (false);
		dispose();
	}
}
