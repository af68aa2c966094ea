/*
 * These tests drive the running program: menu entries and dialogs go through the Ui helper, and
 * the frame's cube state manager, elapsed time manager and cycle length dialog are called
 * directly. One application and frame are started once and shared by every test. Each test
 * therefore first sets the cube it needs, and some switch flags back off at the end. Whether the
 * cube is in its set state is read from setStateCheck.
 */
package unravel.urtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unravel.Ui;
import unravel.UrvApp;
import unravel.urcore.UrvFrame;
import unravel.urcore.WindowAction;

/**
 * Playing a cube through the program's own classes: start states, move sequences, state files,
 * solve time and cycle length.
 */
class CubePlayTest
{
	static UrvApp ap;
	static UrvFrame uf;

	@BeforeAll
	static void start() throws Exception
	{
		ap = Ui.startMenu();
		uf = ap.uf;
	}

	static void cube(int n, boolean marked, boolean special) throws Exception
	{
		Ui.cube(ap, n, marked, special);
	}

	static void move(String seq) throws Exception
	{
		// Any result from Ui.move other than zero fails the test, with the sequence as the
		// message.
		assertEquals(0, Ui.move(ap, seq), seq);
	}

	/**
	 * Runs work that may show the message dialog with this title; returns its text, or null when
	 * none came, once the work is done.
	 */
	static String runAnswering(Callable<?> c, String title, String button) throws Exception
	{
		// The work runs apart from the test thread, so a modal dialog it opens cannot block the
		// loop. The loop polls for a dialog with the title every 30 ms and presses the button.
		// Only the last message seen is returned. The final get rethrows a failure of the work, or
		// times out after 15 seconds.
		Future<?> f = Ui.async(c);
		String text = null;
		while (!f.isDone())
		{
			String m = Ui.message(title);
			if (m != null)
			{
				text = m;
				Ui.click(title, button);
			}
			Thread.sleep(30);
		}
		f.get(15, TimeUnit.SECONDS);
		return text;
	}

	@Test
	void inputDialogTurnsUndoesAndReportsErrors() throws Exception
	{
		cube(3, false, false);
		Ui.menu(ap, "Input");
		Ui.type("Input Dialog", "U");
		Ui.click("Input Dialog", "OK");
		// A single U leaves the set state; the -U that follows turns it back.
		assertFalse(uf.csm.setStateCheck());
		Ui.type("Input Dialog", "-U");
		Ui.click("Input Dialog", "OK");
		assertTrue(uf.csm.setStateCheck());
		Ui.type("Input Dialog", "U-");
		Ui.click("Input Dialog", "OK");
		// A minus after the face letter is refused with an error dialog, and Yes returns to the
		// input.
		assertTrue(Ui.message("Command Sequence Error").contains("Command sequence error"));
		Ui.click("Command Sequence Error", "Yes");
		Ui.type("Input Dialog", "A");
		Ui.click("Input Dialog", "OK");
		assertTrue(Ui.message("Command Sequence Error").contains("no<br>macros"));
		Ui.click("Command Sequence Error", "Yes");
		Ui.type("Input Dialog", "(3R)#2U W F");
		Ui.click("Input Dialog", "OK");
		assertFalse(uf.csm.setStateCheck());
		Ui.type("Input Dialog", "-3F -#2U -3R");
		Ui.click("Input Dialog", "OK");
		assertTrue(uf.csm.setStateCheck());
		// The display follows the typing; Cancel returns to the state at the start of the line.
		JTextField tf = Ui.find(Ui.waitFor("Input Dialog"), JTextField.class, JTextField::isEditable);
		// Typing a lower-case u shows as U in the field and turns the cube before OK is pressed.
		Ui.onEdt(() -> tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'u')));
		assertEquals("U", tf.getText());
		assertFalse(uf.csm.setStateCheck());
		Ui.click("Input Dialog", "Cancel");
		assertTrue(uf.csm.setStateCheck());
		Ui.click("Input Dialog", "Exit");
		Ui.click("Confirm message", "Yes");
	}

	@Test
	void layersSlicesAndWholeCubeTurns() throws Exception
	{
		cube(4, false, false);
		move("4U");
		assertTrue(uf.csm.setStateCheck());
		move("-4U 2R -R #2R");
		assertFalse(uf.csm.setStateCheck());
		move("-#2R R -2R");
		assertTrue(uf.csm.setStateCheck());
	}

	/**
	 * A saved state reads back as it was, for plain, marked and special cubes, odd and even;
	 * changed text is refused.
	 */
	@Test
	void stateFileRoundTripAndValidation() throws Exception
	{
		// Each case is size, marked flag and special flag, covering odd and even sizes.
		int[][] cases = {{3, 0, 0}, {4, 0, 0}, {4, 1, 0}, {5, 1, 0}, {6, 1, 1}};
		for (int[] c : cases)
		{
			cube(c[0], c[1] == 1, c[2] == 1);
			Ui.onEdt(() -> uf.csm.randomiseCube());
			// Copied before the file is made, so the decoded cube can be compared with the
			// randomised one.
			int[][][] saved = copy(uf.iface);
			Ui.onEdt(() -> uf.csm.makeStateFile());
			String text = uf.csm.outbuf.toString();
			Ui.onEdt(() -> uf.csm.setState());
			uf.contents.setLength(0);
			uf.contents.append(text);
			// The error flag is cleared before each verification.
			uf.csm.error = false;
			assertEquals(null, runAnswering(() -> uf.csm.verifyRetrievedFile(uf.contents), "Cube State File Retrieval Error", "OK"),
				"size " + c[0]);
			Ui.onEdt(() -> uf.csm.decodeCubeStateFile());
			assertTrue(uf.ut.sameCubeState(saved, uf.iface), "size " + c[0]);
			uf.contents.setLength(0);
			// Changing the first 1 to a 7 alters the saved text, so verification must show the
			// error dialog and return its text.
			uf.contents.append(text.replaceFirst("1", "7"));
			uf.csm.error = false;
			assertNotNull(runAnswering(() -> uf.csm.verifyRetrievedFile(uf.contents), "Cube State File Retrieval Error", "OK"),
				"size " + c[0]);
		}
	}

	static int[][][] copy(int[][][] a)
	{
		// Rows are cloned one by one so that later moves on uf.iface leave the copy unchanged.
		// Only the row count of face 0 is read, so all six faces must have as many rows.
		int[][][] b = new int[6][a[0].length][];
		for (int k = 0; k < 6; k++)
			for (int j = 0; j < a[0].length; j++) b[k][j] = a[k][j].clone();
		return b;
	}

	@Test
	void saveAndRetrieveThroughFiles() throws Exception
	{
		cube(4, true, false);
		move("U #2R");
		int[][][] saved = copy(uf.iface);
		Future<?> f = Ui.async(() -> { uf.csm.makeStateFileAndSave(); return null; });
		// The save opens a dialog with this title, and the test waits for it before joining the
		// work.
		Ui.waitFor("Timeout 2.5 sec");
		f.get(15, TimeUnit.SECONDS);
		assertTrue(Ui.read("urvhld04m.txt").length() > 0);
		Ui.onEdt(() -> uf.csm.setState());
		// With selection 2, initialiseCubeState reads the saved file back, as the comparison below
		// checks.
		uf.csm.stateSelection = 2;
		assertEquals(null, runAnswering(() -> uf.csm.initialiseCubeState(), "Cube State File Retrieval Error", "OK"));
		assertTrue(uf.ut.sameCubeState(saved, uf.iface));
	}

	@Test
	void timeCodeRoundTrip() throws Exception
	{
		ElapsedTimeManager etm = uf.etm;
		etm.clkEnb = true;
		double[] t = {3725.25, 1.5, 0.125, 3726.875};
		System.arraycopy(t, 0, etm.tcur, 0, 4);
		// The four times in tcur are encoded, the offsets are zeroed, and the code is decoded into
		// toffset. The tolerance of 0.0011 allows for rounding.
		etm.timeCode(true);
		etm.timeOffsetZero();
		etm.timeCode(false);
		for (int i = 0; i < 4; i++) assertEquals(t[i], etm.toffset[i], 0.0011);
		etm.clkEnb = false;
	}

	/**
	 * A moment in another program holds the running clock only while it lasts: once the frame has
	 * the focus again, the clock runs on.
	 */
	@Test
	void clockRunsOnAfterMomentaryFocusLoss() throws Exception
	{
		ElapsedTimeManager etm = uf.etm;
		etm.timeFromRand();
		// The clock is started as after a randomise. One lost-focus and gained-focus pair is then
		// sent to each WindowAction listener only.
		etm.timeUpdate(etm.thld, etm.tn, 0);
		Ui.onEdt(() -> {
			for (WindowFocusListener l : uf.getWindowFocusListeners())
				if (l instanceof WindowAction)
				{
					l.windowLostFocus(new WindowEvent(uf, WindowEvent.WINDOW_LOST_FOCUS, null));
					l.windowGainedFocus(new WindowEvent(uf, WindowEvent.WINDOW_GAINED_FOCUS, null));
				}
		});
		assertEquals(0, etm.tn);
		// The clock is switched off so that later tests do not start with it running.
		etm.clkEnb = false;
	}

	/**
	 * A marked cube counts as solved in any spatial orientation, but not with a face turned.
	 */
	@Test
	void markedSolvedCheck() throws Exception
	{
		for (int n : new int[] {4, 5})
		{
			cube(n, true, false);
			assertTrue(uf.enbMarked);
			// Whole-cube turns keep a marked cube solved, while the slice turn #2U does not.
			move("WU WR");
			assertTrue(uf.csm.setStateCheck(), "size " + n);
			move("#2U");
			assertFalse(uf.csm.setStateCheck(), "size " + n);
			move("-#2U -WR");
			assertTrue(uf.csm.setStateCheck(), "size " + n);
		}
	}

	/**
	 * Solving a timed cube stops the clock and logs the time; moving it again ends the display.
	 */
	@Test
	void solvingTimedCubeLogsTime() throws Exception
	{
		cube(3, false, false);
		uf.etm.timeFromRand();
		move("U");
		// Called directly on the event thread: after U the cube is not solved, so no dialog is
		// expected.
		Ui.onEdt(() -> uf.csm.cubeSolvedCheck());
		assertFalse(uf.csm.cubeSolved);
		move("-U");
		// Run apart from the test thread because the solved check opens a dialog with this title.
		// Afterwards the clock is off and the log holds the entry.
		Future<?> f = Ui.async(() -> { uf.csm.cubeSolvedCheck(); return null; });
		Ui.waitFor("Timeout 4.0 sec");
		f.get(15, TimeUnit.SECONDS);
		assertTrue(uf.csm.cubeSolved);
		assertFalse(uf.etm.clkEnb);
		assertTrue(Ui.read("urvlog.txt").contains("   03 "));
		move("U");
		// Moving the solved cube and checking again brings a warning dialog and clears the solved
		// flag.
		assertNotNull(runAnswering(() -> { uf.csm.cubeSolvedCheck(); return null; }, "Warning Message", "OK"));
		assertFalse(uf.csm.cubeSolved);
	}

	@Test
	void permutationCycleLength() throws Exception
	{
		cube(3, false, false);
		uf.enbCycleLength = true;
		// Each pair is a sequence and the cycle count expected for it, for example U gives 4 and
		// UU gives 2.
		for (String[] c : new String[][] {{"U", "4"}, {"UU", "2"}})
		{
			Ui.menu(ap, "Permutation Cycle Length");
			Ui.type("Permutation Cycle Length Determination", c[0]);
			Ui.click("Permutation Cycle Length Determination", "Start");
			// The run is given one second before Cancel, after which the result dialog with the
			// count appears.
			Thread.sleep(1000);
			Ui.click("Permutation Cycle Length Determination", "Cancel");
			Ui.waitFor("Permutation Cycle Length");
			assertEquals(Long.parseLong(c[1]), uf.cld.cycleCount);
			Ui.click("Permutation Cycle Length", "OK");
		}
		// The cycle length runs leave the cube in its set state.
		assertTrue(uf.csm.setStateCheck());
	}
}
