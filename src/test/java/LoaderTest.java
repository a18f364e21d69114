/*
 * Writes sample logs to temporary files and checks that ConfigSelector hands back the loader for
 * each format. It also checks that each loader turns dates and fields into LogRecord values and
 * passes over lines it cannot read. Gzip input, the LoadMaxLine option and missing or empty files
 * are covered too. load asserts the chosen loader's class and calls getLength before any record is
 * read.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class LoaderTest {
	/**
	 * Two well-formed lines surround a broken one, so two records are expected.
	 */
	static final String NCSA = "10.0.0.1 - - [05/Oct/2024:13:55:36 -0700] \"GET /a.html HTTP/1.0\" 200 2326 \"-\" \"Mozilla\"\n"
			+ "this line is broken\n"
			+ "10.0.0.2 - - [06/Oct/2024:09:12:44 -0700] \"GET /b.html HTTP/1.1\" 404 512 \"-\" \"curl\"\n";
	Properties props = new Properties();

	File write(String name, String text) throws Exception {
		File file = new File(Files.createTempDirectory("logs").toFile(), name);
		try (OutputStream out = name.endsWith(".gz") ? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
			out.write(text.getBytes());
		}
		return file;
	}

	FileSource load(String name, String text, Class<?> loader) throws Exception {
		FileSource source = new ConfigSelector(props, write(name, text).getPath()).getHandler();
		assertEquals(loader, source.getClass());
		source.getLength();
		return source;
	}

	@Test
	public void ncsaLogLoadsThroughLogLoader() throws Exception {
		FileSource source = load("access.log", NCSA, LogLoader.class);
		assertEquals(2, source.getRecordCount());
		LogRecord first = source.firstRecord();
		// The -0700 offset is not applied, so the date keeps the time as written; the day of month
		// is padded with a space to two characters.
		assertEquals("20241005135536", first.getDateTime());
		assertEquals(" 5", first.getDayOfMonth());
		assertEquals("GET /a.html HTTP/1.0", first.getUri());
		assertEquals("404", source.nextRecord().getStatus());
	}

	@Test
	public void w3cLogFollowsItsFieldsLineAndSkipsUndatedLines() throws Exception {
		FileSource source = load("w3c.log", "#Version: 1.0\n#Fields: time date c-ip sc-bytes cs-uri-stem\n"
				+ "08:05:30 2024-10-05 10.0.0.1 2326 /a.html\n- - broken line\n"
				+ "#Fields: date c-ip\n2024-10-06 10.0.0.2\n", W3CLogLoader.class);
		assertEquals(2, source.getRecordCount());
		LogRecord first = source.firstRecord();
		assertEquals("20241005080530", first.getDateTime());
		assertEquals("2326", first.getScBytes());
		assertEquals("/a.html", first.getUriStem());
		assertEquals("10.0.0.2", source.nextRecord().getClientIp());
	}

	@Test
	public void w3cLinesThatDontFitTheFieldsAreSkippedAndTheLoadGoesOn() throws Exception {
		FileSource source = load("w3c.log", "#Fields: date time c-ip sc-status\n2025-03-04 08:15:00 10.0.0.1 200\n"
				+ "this line is garbage\n2025-03-04 08:15 10.0.0.2 200\n2025-3-3 08:15:00 10.0.0.3 200\n"
				+ "2025-03-04 09:00:00 10.0.0.4 200 extra\n2025-03-05 10:00:00 10.0.0.5 404\n2025-03-06 11:00:00 10.0.0.6 200\n", W3CLogLoader.class);
		assertEquals(3, source.getRecordCount());
		assertEquals("10.0.0.1", source.firstRecord().getClientIp());
		assertEquals("10.0.0.5", source.nextRecord().getClientIp());
		assertEquals("10.0.0.6", source.nextRecord().getClientIp());
	}

	@Test
	public void commaLogLoadsThroughW3CLogLoader2() throws Exception {
		FileSource source = load("comma.log", "10.0.0.1, -, 99/1/5, 8:5:30, W3SVC1, WEB1, 10.0.0.10, 15, 300, 2326, 200, 0, GET, /a.html, -,\n"
				+ "garbage, line, without, a, proper, date\n"
				+ "10.0.0.2, bob, 24/10/5, 9:15:00, W3SVC1, WEB1, 10.0.0.10, 40, 280, 99000, 404, 2, GET, /b.pdf, -,\n", W3CLogLoader2.class);
		assertEquals(2, source.getRecordCount());
		// In this format 99/1/5 with 8:5:30 becomes 19990105080530 and 24/10/5 becomes 20241005,
		// so the two-digit years map to 1999 and 2024 and the short parts are zero padded.
		assertEquals("19990105080530", source.firstRecord().getDateTime());
		LogRecord second = source.nextRecord();
		assertEquals("20241005091500", second.getDateTime());
		assertEquals("bob", second.getUsername());
		assertEquals("99000", second.getScBytes());
	}

	@Test
	public void gzipLogIsReadAndMaxLineCapsTheResult() throws Exception {
		props.setProperty("LoadMaxLine", "1");
		FileSource source = new ConfigSelector(props, write("access.log.gz", NCSA).getPath()).getHandler();
		// With LoadMaxLine at 1, getLength reports 1 while getRecordCount still gives the sample's
		// 2.
		assertEquals(1, source.getLength());
		assertEquals(2, source.getRecordCount());
	}

	@Test
	public void missingOrEmptyFileGivesNoLoader() throws Exception {
		// An empty file gives a null handler, and a path that does not exist already fails in the
		// ConfigSelector constructor; LogLoader instead reports such a path as length -1.
		assertNull(new ConfigSelector(props, write("empty.log", "").getPath()).getHandler());
		try {
			new ConfigSelector(props, "/nonexistent/access.log");
			fail();
		} catch (FileNotFoundException expected) {
		}
		assertEquals(-1, new LogLoader(props, "/nonexistent/access.log").getLength());
	}

	@Test
	public void windowCountsRecordsOfTheFilesItCouldRead() throws Exception {
		AppWindow window = new AppWindow();
		window.setVisible(true);
		window.load(new String[] { write("access.log", NCSA).getPath(), "/nonexistent/access.log" });
		// The unreadable path still counts toward the 2 files but adds no records.
		assertEquals("2 records read from 1 of 2 files", window.status.getText());
		window.dispose();
	}
}
