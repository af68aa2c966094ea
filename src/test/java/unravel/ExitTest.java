/*
 * Checks what closing the window and pressing Esc do in the main window. One test traps
 * System.exit under a temporary security manager, so the saved ini and a second start can be
 * examined. The other test drives Esc while a timeout splash shows and after it has gone.
 */
package unravel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.security.Permission;

import org.junit.jupiter.api.Test;

class ExitTest
{
	volatile boolean exited;

	/**
	 * A changed option is written to urvstart.ini when the window is closed, and the next start
	 * uses it.
	 */
	@Test
	@SuppressWarnings("removal")
	void closingSavesChangedSettings() throws Exception
	{
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p) {}
			// Records the exit and throws instead, so the program's exit path stops without ending
			// the test JVM.
			public void checkExit(int status)
			{
				exited = true;
				throw new SecurityException("exit");
			}
		});
		try
		{
			closeAndRestart();
		}
		finally
		{
			// Removed in finally so the trap does not outlive this test, even when an assertion
			// fails.
			System.setSecurityManager(null);
		}
	}

	void closeAndRestart() throws Exception
	{
		UrvApp ap = Ui.startMenu();
		Ui.menu(ap, "Unravel Options");
		Ui.click("Unravel Options", "Show cube picture (at left of client area)");
		Ui.click("Unravel Options", "Apply");
		assertFalse(ap.uf.dispPic);
		EventQueue.invokeLater(() -> ap.uf.dispatchEvent(new WindowEvent(ap.uf, WindowEvent.WINDOW_CLOSING)));
		// Polls up to 200 times at 50 ms each, ten seconds in all, for the close to reach
		// System.exit.
		for (int i = 0; i < 200 && !exited; i++) Thread.sleep(50);
		assertTrue(exited);
		assertTrue(Ui.read("urvstart.ini").contains("* 35    0   //"));
		// Passing false keeps the urvstart.ini just written instead of laying a fresh copy.
		UrvApp next = Ui.start(false);
		assertFalse(next.uf.dispPic);
		Ui.click("Select Mode of Program Operation", "Menu");
	}

	/**
	 * Esc while a timeout splash shows closes the splash; once it has gone, Esc asks to exit again.
	 */
	@Test
	void escAfterSplashAsksToExit() throws Exception
	{
		UrvApp ap = Ui.startMenu();
		javax.swing.Action esc = ap.uf.getRootPane().getActionMap().get("key" + java.awt.event.KeyEvent.VK_ESCAPE);
		EventQueue.invokeLater(() -> {
			ap.uf.timerIsOn = true;
			new unravel.urdlgs.TimeoutSplashDialog(ap.uf, "saveSplash.gif", "splash", 20000);
		});
		Ui.waitFor("Timeout 20.0 sec");
		Ui.onEdt(() -> esc.actionPerformed(null));
		assertFalse(ap.uf.tsd.isShowing());
		EventQueue.invokeLater(() -> esc.actionPerformed(null));
		Ui.click("Exit Query", "No");
	}
}
