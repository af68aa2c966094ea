package unravel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import unravel.urcore.JarUtilities;

/**
 * Test helper: starts Unravel as its main method does, in the working folder UrvbaseJ, and works
 * its dialogs as a user would.
 */
public class Ui
{
	/**
	 * Lays a fresh base folder with the text files of the build (unless fresh is false), then starts the program on a
	 * thread of its own, as UrvApp.main does, and waits for the mode dialog.
	 */
	public static UrvApp start() throws Exception
	{
		return start(true);
	}

	public static UrvApp start(boolean fresh) throws Exception
	{
		Path text = Paths.get("unravel/urtext");
		if (fresh && Files.exists(text))
			try (var s = Files.walk(text)) { s.sorted((a, b) -> b.compareTo(a)).forEach(f -> f.toFile().delete()); }
		Files.createDirectories(text);
		for (String f : new String[] {"urvstart.ini", "urvmac.txt"})
			if (fresh) Files.copy(Paths.get("../classes/unravel/urtext", f), text.resolve(f), StandardCopyOption.REPLACE_EXISTING);
		UrvApp ap = new UrvApp();
		ap.isApplet = false;
		ap.ju = new JarUtilities(ap);
		new Thread(ap::urvApplication).start();
		// Error messages on the way (the Windows timer libraries are missing when run from
		// classes) are kept in errors and answered.
		errors.clear();
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
			&& message("Select Mode of Program Operation") == null; Thread.sleep(50))
		{
			String m = message("Error Message");
			if (m != null)
			{
				errors.add(m);
				click("Error Message", "OK");
			}
		}
		waitFor("Select Mode of Program Operation");
		return ap;
	}

	public static final java.util.List<String> errors = new java.util.ArrayList<>();

	/**
	 * Starts the program and chooses Menu mode.
	 */
	public static UrvApp startMenu() throws Exception
	{
		UrvApp ap = start();
		click("Select Mode of Program Operation", "Menu");
		return ap;
	}

	/**
	 * Sets a new cube size as the Cube Size dialog leaves it, in the set state with the clock off.
	 */
	public static void cube(UrvApp ap, int n, boolean marked, boolean special) throws Exception
	{
		onEdt(() -> {
			ap.uf.allowMarked = marked;
			ap.uf.enbSpecial = special;
			ap.icubsz = n;
			ap.uf.setMaxMarkCubeSize();
			ap.uf.instCubeArrays();
			ap.uf.createSizeString();
			ap.uf.csm.setState();
			ap.uf.etm.clkEnb = false;
			ap.uf.csm.cubeSolved = false;
		});
	}

	/**
	 * Applies a sequence as the Input dialog's OK does, from the state on entry; 0 means done.
	 */
	public static int move(UrvApp ap, String seq) throws Exception
	{
		int[] status = new int[1];
		onEdt(() -> {
			ap.uf.ut.copyCubeState(ap.uf.iface, ap.uf.entryState);
			java.util.Arrays.fill(ap.uf.buflast, 0);
			ap.uf.okflg = true;
			status[0] = ap.uf.csd.handleCmdSeqExclMessages(seq, ap.uf.chinp);
		});
		return status[0];
	}

	public static Window waitFor(String title) throws Exception
	{
		return waitFor(title, 20000);
	}

	public static Window waitFor(String title, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k) && p.test(type.cast(k))) return type.cast(k);
			if (k instanceof Container)
			{
				T t = find((Container) k, type, p);
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Waits for the dialog and clicks its button with that text; returns once the click has been
	 * handed to the event thread.
	 */
	public static void click(String title, String button) throws Exception
	{
		Window w = waitFor(title);
		AbstractButton b = find(w, AbstractButton.class, x -> button.equals(x.getText()));
		if (b == null) throw new AssertionError("no button " + button + " in " + title);
		EventQueue.invokeLater(b::doClick);
		Thread.sleep(300);
	}

	/**
	 * Clicks an item of the main window's menu bar.
	 */
	public static void menu(UrvApp ap, String item) throws Exception
	{
		for (int i = 0; i < ap.uf.getJMenuBar().getMenuCount(); i++)
			for (Component k : ap.uf.getJMenuBar().getMenu(i).getMenuComponents())
				if (k instanceof AbstractButton && item.equals(((AbstractButton) k).getText()))
				{
					EventQueue.invokeLater(((AbstractButton) k)::doClick);
					Thread.sleep(300);
					return;
				}
		throw new AssertionError("no menu item " + item);
	}

	public static void type(String title, String text) throws Exception
	{
		Window w = waitFor(title);
		JTextField tf = find(w, JTextField.class, JTextField::isEditable);
		EventQueue.invokeAndWait(() -> tf.setText(text));
	}

	/**
	 * Runs work that may show a modal dialog on a thread of its own.
	 */
	public static java.util.concurrent.Future<?> async(java.util.concurrent.Callable<?> c)
	{
		return java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}).submit(c);
	}

	/**
	 * The text of a showing message dialog with that title, or null.
	 */
	public static String message(String title)
	{
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
			{
				javax.swing.JOptionPane p = find(w, javax.swing.JOptionPane.class, x -> true);
				return p == null ? "" : String.valueOf(p.getMessage());
			}
		return null;
	}

	public static void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	public static String read(String file) throws IOException
	{
		return Files.readString(Paths.get("unravel/urtext", file));
	}
}
