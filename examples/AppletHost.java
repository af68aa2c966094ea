import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

import unravel.UrvApp;

/**
 * Example host for Unravel as an applet: it does a browser's part only. It gives the applet a stub
 * whose code base is the working folder, calls init and start, and shows the applet in a window,
 * where the "Unravel" button starts the program.
 */
public class AppletHost
{
	public static void main(String[] args) throws Exception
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
		applet.init();
		applet.start();
		JFrame f = new JFrame("Unravel applet");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(applet);
		f.pack();
		f.setVisible(true);
	}
}
