/*
 * Loads a ten-line sample log into one shared window, runs the analysis once through the filter
 * dialog with nothing chosen, and checks the reports, charts, tabs and path tree built from it.
 * The BeforeClass method does this setup, so every report test reads the same results. The later
 * tests exercise the supporting tables, maps, lists, sorts and widgets on their own with small
 * hand-made data.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import charting.chart.BarChart;
import widgets.tree.Tree;
import widgets.tree.TreeCanvas;
import widgets.tree.TreeNode;

public class ReportsTest {
	static final String LOG = "192.168.1.5 - - [30/Dec/2024:10:00:00 +0000] \"GET /index.html HTTP/1.1\" 200 1000 \"https://search.example/?q=log+analyzer\" \"M\"\n"
			+ "192.168.1.5 - - [30/Dec/2024:10:01:00 +0000] \"GET /logo.png HTTP/1.1\" 200 500 \"-\" \"M\"\n"
			+ "192.168.1.5 - - [30/Dec/2024:10:02:00 +0000] \"GET /files/tool.zip HTTP/1.1\" 200 50000 \"-\" \"M\"\n"
			+ "203.0.113.7 - - [31/Dec/2024:11:00:00 +0000] \"GET /about.html HTTP/1.1\" 200 800 \"-\" \"M\"\n"
			+ "203.0.113.7 - - [31/Dec/2024:11:05:00 +0000] \"GET /missing.html HTTP/1.1\" 404 100 \"-\" \"M\"\n"
			+ "198.51.100.9 - - [02/Jan/2025:09:00:00 +0000] \"GET /index.html HTTP/1.1\" 304 0 \"https://s.example/?q=log+analyzer\" \"M\"\n"
			+ "198.51.100.9 - - [02/Jan/2025:09:03:00 +0000] \"GET /files/tool.zip HTTP/1.1\" 206 20000 \"-\" \"M\"\n"
			+ "8.8.4.4 - - [15/Feb/2025:12:00:00 +0000] \"GET /favicon.ico HTTP/1.1\" 200 300 \"-\" \"M\"\n"
			+ "8.8.4.4 - - [15/Feb/2025:12:01:00 +0000] \"GET /files/setup.exe HTTP/1.1\" 200 90000 \"https://s.example/?p=free+tool\" \"M\"\n"
			+ "10.0.0.3 - - [16/Feb/2025:08:00:00 +0000] \"GET /files/setup.exe HTTP/1.1\" 200 90000 \"-\" \"M\"\n";
	static AppWindow window;

	/** A window that has read LOG. */
	static AppWindow loaded() throws Exception {
		File log = new File(Files.createTempDirectory("logs").toFile(), "access.log");
		Files.write(log.toPath(), LOG.getBytes());
		AppWindow loaded = new AppWindow();
		loaded.load(new String[] {log.getPath()});
		return loaded;
	}

	@BeforeClass
	public static void analyze() throws Exception {
		window = loaded();
		// Removing the saved options keeps choices stored by other tests out, and the answer
		// thread presses Analyze without changing anything.
		new File("Filter.opt").delete();
		FilterTest.answer(options -> {}, true);
		window.perform("Analyze");
		for (int i = 0; i < 100 && window.tabs == null; i++) {
			Thread.sleep(50);
		}
	}

	static String row(RecordTable2 table, int row) {
		return String.join("|", table.getRecord(row));
	}

	static RecordTable2 report(String name) {
		// Finds a report by its position in names, which is also its index in handlers.
		return window.reports.handlers[Arrays.asList(window.reports.names).indexOf(name)];
	}

	@Test
	public void summaryCountsTheLog() {
		// Row 0 of each table is the header, so data starts at row 1. The 304 hit counts as
		// cached, the four .html hits as pages, the .zip and .exe downloads as files, and the .png
		// and .ico hits as images.
		assertEquals("Total Hits|10", row(window.summary, 1));
		assertEquals("Hits cached by Client|1", row(window.summary, 2));
		assertEquals("Total Unique IP Addresses|5", row(window.summary, 5));
		assertEquals("Total Hits on Pages|4", row(window.summary, 10));
		assertEquals("Total Hits on Files|4", row(window.summary, 11));
		assertEquals("Total Hits on Images|2", row(window.summary, 12));
		assertEquals("Number of visitors bookmarked your web site|1", row(window.summary, 15));
		// 1000 + 500 + 50000 + 800 + 100 + 0 + 20000 + 300 + 90000 + 90000 bytes make 252700.
		assertEquals("Total Data Transferred|252700", row(window.summary, 16));
		assertEquals("Time Period|2024-12-30 - 2025-02-16", row(window.summary, 18));
		// 30 December and 16 February are 48 days apart, and counting both end days gives 49.
		assertEquals("Log spans a period of|49 days", row(window.summary, 19));
	}

	@Test
	public void statusReportNamesEachCode() {
		RecordTable2 status = report("Status");
		// The five records are the header and the four codes 200, 404, 304 and 206; code 200 has 7
		// of the 10 hits, which is 70.0 percent.
		assertEquals(5, status.getRecordCount());
		assertEquals("7|70.0|200|OK", row(status, 1));
		assertEquals("1|10.0|404|URL not found. These errors point to missing pages.", row(status, 2));
	}

	@Test
	public void rangesReportGroupsHostsByNamedRange() {
		RecordTable2 ranges = report("Ranges");
		assertEquals("Private network|1|2|4|2", row(ranges, 1));
		assertEquals("Documentation|3|1|4|2", row(ranges, 2));
		assertEquals("Unknown|0|1|2|1", row(ranges, 3));
	}

	@Test
	public void phrasesReportFollowsVisitorsFromTheirSearch() {
		RecordTable2 phrases = report("Phrases");
		assertEquals(3, phrases.getRecordCount());
		// Both visitors who came from a log analyzer search went on to download tool.zip, hence
		// tool.zip:2. The percentage is the fourth column over the third: 2 / 4 = 50.0 and 1 / 1 =
		// 100.0.
		assertEquals("1|log analyzer|4|2|50.0|tool.zip:2", row(phrases, 1));
		assertEquals("2|free tool|1|1|100.0|setup.exe:1", row(phrases, 2));
	}

	@Test
	public void periodReportsSplitLocalFromDirect() {
		assertEquals("2024-12-30|3|0|100.0", row(report("Daily"), 1));
		assertEquals("2025-01-02|0|2|0.0", row(report("Daily"), 3));
		// the last days of 2024 fall in the first week of 2025
		assertEquals("2025/1|3|4|42.85", row(report("Weekly"), 1));
		assertEquals("2025-02|1|2|33.33", row(report("Monthly"), 3));
	}

	@Test
	public void chartsFollowTheReports() {
		for (String name : window.reports.names) {
			assertTrue(name, AppWindow.charts(name, AppWindow.grid(report(name))).length > 0);
		}
		BarChart chart = AppWindow.charts("Monthly", AppWindow.grid(report("Monthly")))[0];
		assertEquals(3, chart.getCategoryCount());
		assertEquals("2025-02", chart.getCategoryLabel(2));
		assertEquals(1, chart.getValueAt(0, 2), 0);
		// The first series holds the first count of each month, 3, 0 and 1, so its average line
		// sits at 4 / 3.
		assertEquals(4 / 3.0, chart.getTargetValue("Average ="), 0.01);
	}

	@Test
	public void productReportsCountDownloads() {
		// Here the percentage is the fifth column over the total: 1 / 2 = 50.0 and 1 / 1 = 100.0.
		assertEquals("2025/1|tool.zip|2|1|1|50.0", row(report("Weekly products"), 1));
		RecordTable2 monthly = report("Monthly products");
		assertEquals("2024-12|tool.zip|1|0|1|100.0", row(monthly, 1));
		assertEquals("2025-02|setup.exe|2|1|1|50.0", row(monthly, 3));
	}

	@Test
	public void reportsShowOnTabsWhereHeadersSortAndFindSelects() {
		assertEquals(10, window.tabs.getTabs().length);
		window.tabs.selectedIndex = 1;
		SortableGrid grid = (SortableGrid) window.tabs.getTabs()[1];
		// A click on row 0 sorts the tab by the clicked column. With the counts 7, 1, 1 and 1, the
		// first click puts the 7 last and the second click puts it first.
		grid.mouseDown(null, 1, 0);
		assertEquals("7", grid.getCell(0, 3));
		grid.mouseDown(null, 1, 0);
		assertEquals("7", grid.getCell(0, 0));
		window.findText.setText("1");
		window.perform("Find");
		// Row 0 holds no 1 in any cell, so Find lands on row 1.
		assertEquals(1, grid.getSelectedRow());
	}

	@Test
	public void pathsShowAsATreeOfSegments() {
		TreeNode root = AppWindow.pathTree(window.requestedPaths).getRootNode();
		assertEquals("/", root.title);
		// Sibling order runs from getFirstChild through getPreviousSibling: two steps from the
		// root's first child reach files, and one more step reaches index.html.
		TreeNode files = root.getFirstChild().getPreviousSibling().getPreviousSibling();
		assertEquals("files", files.title);
		// A node's name holds its full path, while its title holds only the last segment.
		assertEquals("/files/setup.exe", files.getFirstChild().name);
		assertEquals("tool.zip", files.getFirstChild().getPreviousSibling().title);
		assertNull(files.getFirstChild().getPreviousSibling().getPreviousSibling());
		assertEquals("index.html", files.getPreviousSibling().title);
	}

	@Test
	public void pathTreeFindsInsertsAndRemovesNodesInPlace() {
		Tree tree = AppWindow.pathTree(window.requestedPaths);
		TreeNode root = tree.getRootNode();
		assertEquals("tool.zip", tree.findNode("/files/tool.zip", "tool.zip").title);
		assertEquals("/", root.title);
		TreeNode files = tree.findByName("/files", false);
		// addParentNode puts a.txt in front of the given node, which makes it the first child of
		// files.
		tree.addParentNode(files.getFirstChild(), "/files/a.txt", "a.txt");
		assertEquals("a.txt", files.getFirstChild().title);
		tree.removeNode(tree.findByName("/files/tool.zip", false));
		// With tool.zip removed, the children of files are a.txt and then setup.exe.
		assertEquals("setup.exe", files.getFirstChild().getPreviousSibling().title);
		assertNull(files.getFirstChild().getPreviousSibling().getPreviousSibling());
		TreeCanvas canvas = new TreeCanvas();
		canvas.setRootNode("/", "/");
		canvas.insertChild(canvas.getRootNode(), "/a", "a");
		canvas.insertChild(canvas.getRootNode(), "/b", "b");
		canvas.clearChildren(canvas.getRootNode());
		assertNull(canvas.getRootNode().getFirstChild());
	}

	@Test
	public void pathTreeTellsListenersOfADoubleClickAndPagesDown() throws Exception {
		Tree tree = AppWindow.pathTree(window.requestedPaths);
		Frame frame = new Frame();
		frame.add(tree);
		frame.setSize(300, 300);
		frame.addNotify();
		frame.validate();
		TreeCanvas canvas = (TreeCanvas) tree.getComponent(0);
		EventQueue.invokeAndWait(() -> canvas.paint(canvas.getGraphics()));
		TreeNode[] clicked = new TreeNode[1];
		tree.addNodeListener((event, node) -> clicked[0] = node);
		// This second release carries a click count of 2, which makes a double click on the root
		// row at y 1.
		canvas.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 50, 1, 1, false));
		canvas.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 50, 1, 2, false));
		assertSame(tree.getRootNode(), clicked[0]);
		// In this 300-pixel frame, Page Down from the root selects missing.html.
		canvas.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED));
		assertEquals("missing.html", canvas.getSelectedNode().title);
		frame.dispose();
	}

	@Test
	public void weekLabelsAndPercentages() {
		assertEquals("2025/1", ReportTables.weekOf("2024-12-30"));
		assertEquals("2025/7", ReportTables.weekOf("2025-02-12"));
		assertEquals("33.33", ReportTables.percentString(1, 3));
		// A zero total gives "0" instead of dividing by zero.
		assertEquals("0", ReportTables.percentString(1, 0));
	}

	@Test
	public void rangeLookupFindsTheRangeHoldingAnAddress() {
		IpRangeTable ranges = AppWindow.readRanges();
		// findIndex gives the index of the range that holds the address, getName turns that index
		// into the range's name, and an address in no range gives -1.
		assertEquals("Documentation", ranges.getName(ranges.findIndex("198.51.100.255")));
		assertEquals("Private network", ranges.getName(ranges.findIndex("172.20.1.1")));
		assertEquals(-1, ranges.findIndex("8.8.8.8"));
	}

	@Test
	public void phraseRankingKeepsTheHundredMostHit() {
		RecordTable table = new RecordTable();
		for (int key = 1; key <= 150; key++) {
			for (int hit = 0; hit < key; hit++) {
				table.addFromFields(new String[] {"", "ip", "phrase " + key, "", ""});
			}
		}
		// Phrase k gets k hits, so the top hundred are phrases 150 down to 51; with the header row
		// the report has 101 records.
		RecordTable2 report = table.buildReport();
		assertEquals(101, report.getRecordCount());
		assertEquals("1|phrase 150|150|0|0.0|", row(report, 1));
		assertEquals("100|phrase 51|51|0|0.0|", row(report, 100));
	}

	@Test
	public void visitorMapKeepsEveryAddressAcrossBlocks() {
		Vector addresses = new Vector();
		for (int i = 0; i < 1000; i++) {
			addresses.add("10.0." + i / 256 + "." + i % 256);
		}
		Collections.shuffle(addresses);
		BlockedSortedMap map = new BlockedSortedMap();
		for (int i = 0; i < addresses.size(); i++) {
			assertEquals(0, map.put(addresses.get(i), Integer.valueOf(i)));
		}
		// A repeated key returns DUPLICATE_KEY, leaves the size at 1000 and keeps its first value,
		// which the loop below also checks for index 5.
		assertEquals(BlockedSortedMap.DUPLICATE_KEY, map.put(addresses.get(5), "again"));
		assertEquals(1000L, map.size());
		for (int i = 0; i < addresses.size(); i++) {
			assertEquals(Integer.valueOf(i), map.get(addresses.get(i)));
		}
	}

	@Test
	public void tablesStartedWithNoRoomStillGrow() {
		HandlerTable handlers = new HandlerTable();
		// Each structure starts at a zero size where it takes one and must grow on demand;
		// IndexedNameTable.add returns 1 for its first name.
		for (int i = 0; i < 9; i++) {
			handlers.add("report " + i, new RecordTable2(1));
		}
		assertEquals(9, handlers.size());
		assertEquals("report 8", handlers.names[8]);
		IndexedNameTable names = new IndexedNameTable(0);
		assertEquals(1, names.add("Private network", 0));
		IntTripleList hosts = new IntTripleList(0);
		hosts.increment(1, 2);
		assertEquals(1, hosts.size());
		DoublyLinkedList list = new DoublyLinkedList();
		list.insertAt("first", 0, 0);
		assertEquals(1, list.getSize());
	}

	@Test
	public void sortingAndCountingKeepTheirOrderAndRange() {
		// 1 << 32 is past the int range, so the comparison must keep the full long values for 0 to
		// sort before 4294967296.
		assertTrue(new ObjectComparator().compare(Long.valueOf(0), Long.valueOf(1L << 32)) < 0);
		assertEquals("50.0", new StatTracker().percentage(300000, 600000));
		RecordTable2 table = new RecordTable2(1);
		for (String key : new String[] {"c", "e", "a", "d", "b"}) {
			table.addRecord(new String[] {key});
		}
		table.quickSortAsc(0, 4, 0);
		// data[0] holds column 0 and may have slots past the five rows, so only the first nine
		// characters are compared: the five keys and their separators.
		assertEquals("a|b|c|d|e", String.join("|", table.data[0]).substring(0, 9));
		BoundedSortedList block = new BoundedSortedList(new ObjectComparator());
		ObjectPair pair = new ObjectPair();
		pair.first = "key";
		block.add(pair);
		block.seekFirst();
		block.removeTail();
		// After its only element is removed, the list takes the pair again, and current gives the
		// pair's first member.
		block.add(pair);
		assertEquals("key", block.current());
	}

	@Test
	public void gridSortsTextBothWaysAndKeepsTheRowOnAClickBelowTheRows() throws Exception {
		SortableGrid grid = ChartsTest.grid(new String[] {"Name"}, new String[] {"Pear"}, new String[] {"apple"}, new String[] {"Fig"});
		// Text sorting ignores case: apple comes before Fig and Pear, where plain String order
		// would put it after the capitals.
		grid.quickSortTextAsc(0, 2, 0);
		assertEquals("apple|Fig|Pear", grid.getCell(0, 0) + "|" + grid.getCell(0, 1) + "|" + grid.getCell(0, 2));
		grid.quickSortTextDesc(0, 2, 0);
		assertEquals("Pear|Fig|apple", grid.getCell(0, 0) + "|" + grid.getCell(0, 1) + "|" + grid.getCell(0, 2));
		Frame frame = new Frame();
		frame.add(grid);
		frame.addNotify();
		grid.setSize(300, 300);
		// painted on the event thread, where the grid's own repaints run too
		EventQueue.invokeAndWait(() -> grid.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics()));
		// y 280 is below the three rows, so the release leaves row 0 selected.
		grid.mouseUp(null, 5, 280);
		assertEquals(0, grid.getSelectedRow());
		frame.dispose();
	}

	@Test
	public void tabsShowTheirOwnPageAfterARemoval() {
		TabbedPanel tabs = new TabbedPanel(0, 0, 800, 600);
		Panel[] pages = {new Panel(), new Panel(), new Panel(), new Panel()};
		for (int i = 0; i < pages.length; i++) {
			tabs.addTab(pages[i], "Tab " + i);
		}
		Frame frame = new Frame();
		frame.add(tabs);
		frame.addNotify();
		tabs.selectTab(pages[3]);
		// Removing the selected last tab moves the selection to tab 0.
		tabs.removeTab(pages[3]);
		assertEquals(0, tabs.selectedIndex);
		tabs.removeTab(pages[1]);
		// pages[2] now sits at index 1, and selecting it must show it and hide pages[0].
		tabs.selectTab(pages[2]);
		assertTrue(pages[2].isVisible());
		assertFalse(pages[0].isVisible());
		// a larger font widens the first tab over the place where the second one began
		int x = tabs.getFontMetrics(new Font("Dialog", Font.BOLD, 12)).stringWidth("Tab 0") + 20;
		tabs.setFonts(new Font("Dialog", Font.PLAIN, 36), new Font("Dialog", Font.BOLD, 36));
		tabs.mouseDown(null, x, 5);
		assertEquals(0, tabs.selectedIndex);
		frame.dispose();
	}
}
