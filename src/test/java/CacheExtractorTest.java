import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import unravel.Ui;

class CacheExtractorTest
{
	/**
	 * Pointed at a folder laid out as the Java cache, the extractor offers the file an index
	 * names, copies it into the working folder and reports a name it could not copy.
	 */
	@Test
	void copiesIndexedFileAndReportsMissingOne() throws Exception
	{
		Path cache = Files.createTempDirectory("cache");
		Files.createDirectories(cache.resolve("6.0/12"));
		Files.writeString(cache.resolve("6.0/12/3f2a-41c0.idx"), "http://host/app/demo.bin");
		Files.writeString(cache.resolve("6.0/12/3f2a-41c0"), "cached data");
		Files.deleteIfExists(Path.of("demo.bin"));
		Ui.async(() -> new CacheExtractor());
		Ui.click("Default File Validation", "No");
		Ui.type("Input", "demo.bin, missing.bin");
		Ui.click("Input", "OK");
		Ui.type("Input", cache.toString());
		Ui.click("Input", "OK");
		Ui.click("File Validation", "Yes");
		assertTrue(Ui.message("Information Message").contains("missing.bin"));
		Ui.click("Information Message", "OK");
		assertEquals("cached data", Files.readString(Path.of("demo.bin")));
	}
}
