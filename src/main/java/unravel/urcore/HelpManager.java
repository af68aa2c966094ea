package unravel.urcore;

import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.urdlgs.HelpChoiceDialog;
import unravel.urdlgs.MacroHelpDialog;

/**
 * Opens the two kinds of help: the general (JavaHelp) help set and the help of the loaded macros.
 */
public class HelpManager
{
	UrvFrame uf = null;
	UrvApp ap = null;
	public HelpBroker hb = null;

	public HelpManager(UrvFrame uf)
	{
		this.uf = uf;
		ap = uf.ap;
	}

	/**
	 * Shows the help viewer. It is tied to the modal choice dialog, which would otherwise block it.
	 */
	public void generalHelpHandler(HelpChoiceDialog hcd)
	{
		try
		{
			if (hb == null)
			{
				URL url = UrvApp.class.getResource("/unravel/urhelp/Unravel.hs");
				hb = new HelpSet(UrvApp.class.getClassLoader(), url).createHelpBroker();
			}
			if (hcd != null && hb instanceof DefaultHelpBroker)
				((DefaultHelpBroker) hb).setActivationWindow(hcd);
			hb.setDisplayed(true);
		}
		catch (Exception e)
		{
			uf.mm.anyMessageHandler(UrvFrame.hi1 + "General help could not be opened." + UrvFrame.ho1,
				"Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
		}
	}

	/**
	 * Runs the wait cursor test task first when enabled, then shows the help of the loaded macros.
	 */
	public void macroHelpHandler()
	{
		if (uf.enbWaitCursorTest)
			for (int i = 0; i < 10; i++) ap.idleLoop();
		String option = uf.enbSpecial ? "s" : uf.enbMarked ? "m" : "";
		new MacroHelpDialog(uf, "urvcmd" + uf.sizeString + option + ".txt");
	}
}
