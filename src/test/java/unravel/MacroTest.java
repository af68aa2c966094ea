package unravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unravel.urcore.UrvFrame;
import unravel.urmac.MacroDecoder;
import unravel.urmac.MacroGenerator;

class MacroTest
{
	static UrvApp ap;
	static UrvFrame uf;

	@BeforeAll
	static void start() throws Exception
	{
		ap = Ui.startMenu();
		uf = ap.uf;
	}

	boolean decode(int n, boolean marked, boolean special) throws Exception
	{
		ap.icubsz = n;
		uf.enbMarked = marked;
		uf.enbSpecial = special;
		uf.createSizeString();
		Future<?> f = Ui.async(() -> {
			new MacroGenerator(uf);
			return new MacroDecoder(uf).decodeMacros(uf.macFile, uf.chinp);
		});
		for (int i = 0; i < 200 && !f.isDone(); i++)
		{
			String m = Ui.message("Macro error message");
			if (m != null) fail("size " + n + (marked ? " marked" : "") + (special ? " special" : "") + ": " + m);
			Thread.sleep(20);
		}
		return (Boolean) f.get(1, TimeUnit.SECONDS);
	}

	/**
	 * The default macro text decodes without error for every size from 2 to 20, plain and
	 * marked, and for the special simulation; the edge text names the last inner layer.
	 */
	@Test
	void defaultMacrosDecodeForAllSizes() throws Exception
	{
		for (int n = 2; n <= 20; n++)
		{
			assertFalse(decode(n, false, false));
			if (n > 2) assertFalse(decode(n, true, false));
			if (n % 2 == 0 && n >= 4) assertFalse(decode(n, true, true));
		}
		assertFalse(decode(21, false, false));
		assertTrue(uf.macFile.toString().contains("layers 2 to 20 are"), uf.macFile.toString());
	}

	void move(String seq) throws Exception
	{
		assertEquals(0, Ui.move(ap, seq), seq);
	}

	void load() throws Exception
	{
		Future<?> f = Ui.async(() -> { uf.mac.loadMacros(); return null; });
		Ui.waitFor("Timeout 2.0 sec");
		f.get(15, TimeUnit.SECONDS);
	}

	/**
	 * Loads the default set on a set cube of size n.
	 */
	void loadDefault(int n) throws Exception
	{
		Ui.cube(ap, n, false, false);
		uf.whichMacOption = 0;
		load();
		uf.setMacAvail();
	}

	/**
	 * After the default set is loaded on size 4, a letter macro and a numbered macro turn the cube
	 * as their macro lines say, a "-" before a macro undoes it, and the macro help lists the
	 * topics of the set.
	 */
	@Test
	void macroAppliedEqualsItsExpansion() throws Exception
	{
		loadDefault(4);
		assertTrue(uf.isMacAvail);
		int[][][] expanded = new int[6][4][4];
		for (String[] m : new String[][] {{"A", "-RF-RBBR-F-RBBRR"}, {"<23>", "#3B#2U-#3BU#3B-#2U-#3BUU"}})
		{
			move(m[1]);
			uf.ut.copyCubeState(uf.iface, expanded);
			Ui.onEdt(() -> uf.csm.setState());
			move(m[0]);
			assertTrue(uf.ut.sameCubeState(expanded, uf.iface), m[0]);
			move("-" + m[0]);
			assertTrue(uf.csm.setStateCheck(), m[0]);
		}
		java.util.List<String> topics = new java.util.ArrayList<>();
		for (StringBuffer t : uf.mhf.macTopics) topics.add(t.toString());
		assertTrue(topics.containsAll(java.util.List.of("Corner macros", "Centre cubie macros", "Edge flip and swap")), topics.toString());
	}

	/**
	 * On a set 3x3 each letter macro of the default set does what its help line says: it leaves
	 * the lower layers alone and, of the top layer, moves or turns in place the corners and edges
	 * that the line names. A numbered macro of the set's range that it leaves out is undefined.
	 */
	@Test
	void letterMacrosDoWhatTheirLinesSay() throws Exception
	{
		loadDefault(3);
		// Up face places of the corners right of the front, right, back and left faces, then of
		// their edges.
		int[][] up = {{2, 2}, {0, 2}, {0, 0}, {2, 0}, {2, 1}, {1, 2}, {0, 1}, {1, 0}};
		// macro: corners moved, corners turned in place, edges moved, edges turned in place
		int[][] counts = {{3, 0, 0, 0}, {0, 3, 0, 0}, {2, 0, 2, 0}, {0, 0, 3, 0}, {0, 0, 4, 0}};
		String[] macros = {"A", "C", "E", "G", "H"};
		for (int m = 0; m < 5; m++)
		{
			Ui.onEdt(() -> uf.csm.setState());
			int[][][] set = new int[6][3][3];
			uf.ut.copyCubeState(uf.iface, set);
			move(macros[m]);
			for (int k = 0; k < 5; k++)
				for (int j = k == 0 ? 0 : 1; j < 3; j++)
					assertTrue(java.util.Arrays.equals(set[k][j], uf.iface[k][j]), macros[m] + " lower layers");
			int[] count = new int[4];
			for (int s = 1; s < 5; s++)
				for (int e = 0; e < 2; e++)
				{
					int[][] f = e == 0 ? new int[][] {{s, 0, 2}, {s % 4 + 1, 0, 0}, {5, up[s - 1][0], up[s - 1][1]}}
						: new int[][] {{s, 0, 1}, {5, up[s + 3][0], up[s + 3][1]}};
					int[] was = new int[f.length], is = new int[f.length];
					for (int i = 0; i < f.length; i++)
					{
						was[i] = set[f[i][0]][f[i][1]][f[i][2]];
						is[i] = uf.iface[f[i][0]][f[i][1]][f[i][2]];
					}
					boolean changed = !java.util.Arrays.equals(was, is);
					java.util.Arrays.sort(was);
					java.util.Arrays.sort(is);
					if (!java.util.Arrays.equals(was, is)) count[2 * e]++;
					else if (changed) count[2 * e + 1]++;
				}
			assertEquals(java.util.Arrays.toString(counts[m]), java.util.Arrays.toString(count), macros[m]);
		}
		assertEquals(3, Ui.move(ap, "<22>"));
	}

	/**
	 * The macro help of the default set for sizes 3 and 16, with macros expanded, shows each
	 * macro line on a line of its own in the macro style, and none of the formatter's markers.
	 */
	@Test
	void macroHelpShowsMacroLinesApart() throws Exception
	{
		for (String size : new String[] {"03", "16"})
		{
			loadDefault(Integer.parseInt(size));
			String title = "Macro help for urvcmd" + size + ".txt";
			Ui.async(() -> { uf.hm.macroHelpHandler(); return null; });
			Ui.click(title, "Expand Macros");
			javax.swing.JList<?> list = Ui.find(Ui.waitFor(title), javax.swing.JList.class, x -> true);
			Ui.onEdt(() -> list.setSelectedIndex(0));
			javax.swing.text.StyledDocument doc = Ui.find(Ui.waitFor(title), javax.swing.JTextPane.class, x -> true).getStyledDocument();
			String text = doc.getText(0, doc.getLength());
			assertFalse(text.contains("//*") || text.contains("/*/"), text);
			int macros = 0;
			for (int i = 0, e; i < text.length(); i = e + 1)
			{
				e = text.indexOf('\n', i);
				String line = text.substring(i, e < 0 ? e = text.length() : e);
				if (line.matches("\\* \\S+ = \\S+"))
				{
					macros++;
					assertEquals(new java.awt.Color(ap.colset[21]), javax.swing.text.StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes()), line);
				}
				else assertFalse(line.matches(".*\\* \\S+ = .*"), line);
			}
			assertTrue(macros >= 5, text);
			Ui.click(title, "Cancel");
		}
		uf.macFile.append("\n\\*\\ Table\nA table:\n\n//*\n  <11>  <12>\n/*/\nProse after the table.\n");
		uf.mhf.getMacHlpTxt();
		Ui.async(() -> { uf.hm.macroHelpHandler(); return null; });
		String title = "Macro help for urvcmd16.txt";
		javax.swing.JList<?> list = Ui.find(Ui.waitFor(title), javax.swing.JList.class, x -> true);
		Ui.onEdt(() -> list.setSelectedIndex(list.getModel().getSize() - 1));
		javax.swing.text.StyledDocument doc = Ui.find(Ui.waitFor(title), javax.swing.JTextPane.class, x -> true).getStyledDocument();
		String text = doc.getText(0, doc.getLength());
		java.util.function.IntFunction<Object> font = i -> javax.swing.text.StyleConstants.getFontFamily(doc.getCharacterElement(i).getAttributes());
		assertFalse(font.apply(text.indexOf("<11>")).equals(font.apply(text.indexOf("Prose"))), text);
		Ui.click(title, "Cancel");
	}

	/**
	 * A user macro file with a bad line, or one longer than the line buffer, gives its Macro error
	 * message and the offer to edit; a missing file is offered the default set, which is then saved.
	 */
	@Test
	void userMacroFiles() throws Exception
	{
		Ui.cube(ap, 3, false, false);
		uf.whichMacOption = 1;
		java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get("unravel/urtext/urvcmd03.txt"));
		Future<?> f = Ui.async(() -> { uf.mac.loadMacros(); return null; });
		Ui.click("File open message", "OK");
		Ui.click("Macro Confirm Dialog", "Yes");
		Ui.waitFor("Timeout 2.0 sec");
		Ui.waitFor("Timeout 2.5 sec");
		f.get(15, TimeUnit.SECONDS);
		String text = Ui.read("urvcmd03.txt");
		assertTrue(text.contains("* G = RRUF-BRR-FBURR"));
		loadFails(text.replace("* G = RRUF", "* G = RRUF-"), "Illegal command sequence for macro \"G\"");
		loadFails(text + "* X = " + "RU-R-U".repeat(22) + "\n", "\"X\"");
	}

	/**
	 * Loads this text as the user macro file of size 3, and answers the error message, which
	 * must hold the part given, and the offers that follow it.
	 */
	void loadFails(String text, String part) throws Exception
	{
		java.nio.file.Files.writeString(java.nio.file.Paths.get("unravel/urtext/urvcmd03.txt"), text);
		Future<?> f = Ui.async(() -> { uf.mac.loadMacros(); return null; });
		Ui.waitFor("Macro error message");
		assertTrue(Ui.message("Macro error message").contains(part), Ui.message("Macro error message"));
		Ui.click("Macro error message", "OK");
		Ui.click("Edit Confirm Dialog", "No");
		Ui.click("Macro load error message", "OK");
		f.get(15, TimeUnit.SECONDS);
	}
}
