package unravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
		ap = Ui.start();
		Ui.click("Select Mode of Program Operation", "Menu");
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
	 * marked, and for the special simulation.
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
	}
}
