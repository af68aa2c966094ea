package unravel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.help.HelpSet;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class HelpTest
{
	/**
	 * F1 in the main window opens the help choice, and General shows the JavaHelp viewer with the
	 * pages the program's texts point to.
	 */
	@Test
	void f1AndGeneralHelpShowHelpSet() throws Exception
	{
		UrvApp ap = Ui.startMenu();
		JRootPane rp = ap.uf.getRootPane();
		Object key = rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		EventQueue.invokeLater(() -> rp.getActionMap().get(key).actionPerformed(null));
		Ui.click("Select Type of Help", "General");
		Ui.waitFor("Unravel Online Help");
		assertTrue(ap.uf.hm.hb.isDisplayed());
		HelpSet hs = ap.uf.hm.hb.getHelpSet();
		for (String id : new String[] {"running", "commands", "macros", "cycle"})
			assertTrue(hs.getCombinedMap().isValidID(id, hs), id);
		Ui.click("Select Type of Help", "Cancel");
	}
}
