package unravel.urcore;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * Start-up window: the cube picture, a line of text and a progress bar that the application moves
 * through the frame construction stages.
 */
public class SplashScreen extends JWindow
{
	JProgressBar bar = new JProgressBar();

	public SplashScreen(String text, ImageIcon image)
	{
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createLineBorder(Color.black));
		p.add(new JLabel(image), BorderLayout.NORTH);
		JLabel label = new JLabel(text, JLabel.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		p.add(label, BorderLayout.CENTER);
		bar.setStringPainted(true);
		p.add(bar, BorderLayout.SOUTH);
		setContentPane(p);
		pack();
	}

	public void setProgressMax(int max)
	{
		bar.setMaximum(max);
	}

	public void setProgress(int value)
	{
		bar.setValue(value);
		// The frame is built off the event thread, so the bar is painted at once.
		bar.paintImmediately(0, 0, bar.getWidth(), bar.getHeight());
	}

	public void setScreenVisible(boolean b)
	{
		setVisible(b);
	}
}
