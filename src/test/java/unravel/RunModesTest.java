package unravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

@SuppressWarnings("removal")
class RunModesTest
{
	/**
	 * Files are copied out of the program's resources into the base folder once; a later start
	 * keeps the user's copy. Where the folder for the copies cannot be made, the failure of the
	 * one file tried is reported once.
	 */
	@Test
	void copiesTextFilesOnceAndKeepsUserCopy() throws Exception
	{
		UrvApp ap = Ui.startMenu();
		Path base = Files.createTempDirectory("UrvbaseJ");
		ap.ju.base = base + "/";
		assertEquals(4, ap.ju.doTextFile(ap, ap.uf, "unravel", "urtext", "unravel", "urtext", "urvstart.ini"));
		Path ini = base.resolve("unravel/urtext/urvstart.ini");
		assertTrue(Files.readString(ini).contains("* 28   16   //"));
		Files.writeString(ini, "user copy");
		assertEquals(0, ap.ju.doTextFile(ap, ap.uf, "unravel", "urtext", "unravel", "urtext", "urvstart.ini"));
		assertEquals("user copy", Files.readString(ini));
		assertEquals(4, ap.ju.doTextFile(ap, ap.uf, "unravel", "auxiliary", "unravel", "", "Note.txt"));
		assertTrue(Files.exists(base.resolve("unravel/Note.txt")));
		assertEquals(2, ap.ju.doTextFile(ap, ap.uf, "unravel", "auxiliary", "", "", "Readme.htm"));
		Path blocked = Files.createTempDirectory("UrvbaseJ");
		Files.createFile(blocked.resolve("unravel"));
		ap.ju.base = blocked + "/";
		java.util.concurrent.Future<?> f = Ui.async(() -> { ap.uf.im.copyOtherFilesIfReqd(); return null; });
		int warnings = 0;
		for (; !f.isDone(); Thread.sleep(30))
			if (Ui.message("Warning Message") != null)
			{
				warnings++;
				Ui.click("Warning Message", "OK");
			}
		assertEquals(1, warnings);
		assertTrue(ap.uf.libIsStored);
	}

	/**
	 * As an applet the program starts from the "Unravel" button, and saving the cube state goes
	 * through the text dialog instead of a file.
	 */
	@Test
	void appletStartsFromButtonAndSavesThroughTextDialog() throws Exception
	{
		UrvApp applet = new UrvApp();
		URL base = new File("").getAbsoluteFile().toURI().toURL();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		Files.createDirectories(Path.of("unravel/urtext"));
		Files.copy(Path.of("../classes/unravel/urtext/urvstart.ini"), Path.of("unravel/urtext/urvstart.ini"),
			java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Ui.onEdt(() -> {
			applet.init();
			applet.start();
		});
		javax.swing.AbstractButton b = Ui.find(applet.getContentPane(), javax.swing.AbstractButton.class,
			x -> "Unravel".equals(x.getText()));
		java.awt.EventQueue.invokeLater(b::doClick);
		Ui.click("Select Mode of Program Operation", "Menu");
		assertTrue(applet.isApplet);
		Ui.menu(applet, "Save Cube State");
		Ui.waitFor("Cube State Output Text");
		assertTrue(applet.uf.saveCalled);
		Ui.click("Cube State Output Text", "OK");
	}
}
