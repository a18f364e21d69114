/*
 * The main window: shows the trial reminder, then a frame whose File and Help menus reach the
 * jobs of the program. Closing the window or File > Exit goes through WindowCloser.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.MemoryImageSource;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import charting.chart.BarChart;
import widgets.tree.Tree;
import widgets.tree.TreeCanvas;
import widgets.tree.TreeNode;

/**
 * Reads web server logs and turns them into report tables shown on tabs. Menu commands reach
 * perform, which loads logs into sources on a worker thread through load, or asks for a filter
 * through chooseFilter or chooseMonth. It then runs analyze on a worker thread and queues
 * showReports on the event thread. analyze walks every record of every source, keeps those that
 * pass the filter, and leaves summary, reports and requestedPaths for showReports, which adds one
 * SortableGrid tab per table plus a Paths tree. Find and Chart act on the selected tab, so they
 * stay disabled until tabs exists, and the settings file is read at construction and written by
 * saveSettings.
 */
public class AppWindow extends Frame implements AboutHost {
	static String appVersion = "2.0.";
	static int appBuild = 1;
	static final int TRIAL_DAYS = 30;
	/**
	 * Kept in the user's home directory; on a first start loadSettings finds no file and the
	 * settings stay empty.
	 */
	static final String SETTINGS_FILE = System.getProperty("user.home") + File.separator + ".loganalyzer";

	Properties settings = new Properties();
	Label status = new Label("No log loaded");
	ProgressBar progress = new ProgressBar();
	/**
	 * Counts the files load has handled; the observer added in the constructor moves progress to
	 * the count it is given.
	 */
	CounterModel filesLoaded = new CounterModel();
	/** The FileSource of each loaded log, in the order they were opened. */
	Vector sources = new Vector();
	/**
	 * In analyze a path counts as a file when it matches FILE_TYPES, as a page only when it is not
	 * a file and matches PAGE_TYPES, and as an image only when it is neither.
	 */
	static final String[] PAGE_TYPES = {"/", ".htm", ".html", ".asp", ".aspx", ".php", ".jsp", ".cgi"};
	static final String[] FILE_TYPES = {".exe", ".zip", ".gz", ".tgz", ".msi", ".dmg", ".rar", ".pdf"};
	static final String[] IMAGE_TYPES = {".gif", ".jpg", ".jpeg", ".png", ".bmp", ".ico"};
	/** Hosts in these ranges count as local in the daily, weekly and monthly reports, the others as direct. */
	static final String[] LOCAL_RANGES = {"10.0.0.0", "10.255.255.255", "127.0.0.0", "127.255.255.255",
			"172.16.0.0", "172.31.255.255", "192.168.0.0", "192.168.255.255"};
	/**
	 * searchPhrase walks the referer's parameters in order and tests each against these prefixes,
	 * so the first parameter that has any of them with a value wins.
	 */
	static final String[] SEARCH_PARAMETERS = {"q=", "p=", "query=", "search="};
	/** The tables of the last Analyze: the summary, the other reports by tab title, and the requested paths. */
	RecordTable2 summary;
	/**
	 * Holds names and handlers side by side; index i of both is tab i + 1, since the summary is
	 * tab 0.
	 */
	HandlerTable reports;
	TreeSet<String> requestedPaths;
	/**
	 * Null until the first showReports; perform and addNotify test it before Find or Chart may
	 * act.
	 */
	TabbedPanel tabs;
	TextField findText = new TextField(20);
	/** Shown by the image buttons while they are pressed; added outside the layout, above the other parts, when it first shows. */
	TimedTooltip tooltip = new TimedTooltip();
	/**
	 * Built in the constructor, so they exist when addNotify sets their enabled state.
	 */
	ImageButton find, chart;

	public AppWindow() {
		super("Log Analyzer");
		// Settings load before anything else, so later reads such as logDirectory and month see
		// the saved values.
		loadSettings();
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		addItem(file, "Open", new ActionForwarder(this));
		addItem(file, "Open Single File", new ActionForwarder(this));
		addItem(file, "Analyze", new ActionForwarder(this));
		addItem(file, "Analyze Month", new AboutHostActionListener(this));
		file.addSeparator();
		addItem(file, "Exit", new ActionForwarder(this));
		Menu help = new Menu("Help");
		addItem(help, "About", new ActionForwarder3(this));
		bar.add(file);
		bar.add(help);
		setMenuBar(bar);
		Panel north = new Panel();
		north.add(new Label("Find in the clicked column:"));
		north.add(findText);
		// Each button's release fires an ActionEvent whose command is its caption, and perform's
		// Find and Chart branches test for exactly these captions.
		find = imageButton("Find", "Find the text in the clicked column");
		north.add(find);
		chart = imageButton("Chart", "Chart the report of this tab");
		north.add(chart);
		add(north, BorderLayout.NORTH);
		Panel south = new Panel(new BorderLayout());
		south.add(status, BorderLayout.CENTER);
		south.add(progress, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
		progress.setShowText(true);
		progress.setText("");
		// progress shows how many files load has handled; load sets its maximum to the file count
		// of each Open.
		filesLoaded.addObserver((model, count) -> progress.setValue(((Integer) count).intValue()));
		addWindowListener(new WindowCloser(this));
		setSize(800, 600);
	}

	/**
	 * Find and Chart wait for the reports. They are disabled once their peers exist: a peer made
	 * for a disabled ImageButton takes no mouse, so the tip could not show.
	 */
	public void addNotify() {
		super.addNotify();
		find.setEnabled(tabs != null);
		chart.setEnabled(tabs != null);
	}

	static void addItem(Menu menu, String label, ActionListener listener) {
		MenuItem item = new MenuItem(label);
		item.addActionListener(listener);
		menu.add(item);
	}

	/**
	 * Open and Open Single File share the "Open" prefix, and Analyze and Analyze Month the
	 * "Analyze" prefix, so each startsWith test covers both items of its pair.
	 */
	public void perform(String command) {
		if ("About".equals(command)) {
			new AboutDialog(this, true).setVisible(true);
		} else if (command.startsWith("Open")) {
			// The chooser starts from the saved logDirectory setting when there is one.
			LogFileChooser chooser = new LogFileChooser(this, settings.getProperty("logDirectory", ""));
			String[] paths = "Open".equals(command) ? chooser.chooseLogFiles() : chooser.chooseLogFileAwt();
			// A null array, an empty one or a null first path is treated as a cancel and loads
			// nothing.
			if (paths != null && paths.length > 0 && paths[0] != null) {
				// Only the first path's folder is remembered, and it reaches the disk only through
				// saveSettings.
				settings.setProperty("logDirectory", new File(paths[0]).getParent());
				// Loading runs off the event thread so the window keeps answering while large logs
				// are read.
				new Thread(() -> load(paths)).start();
			}
		} else if (command.startsWith("Analyze")) {
			// Analyze reads sources, so it needs at least one loaded log.
			if (sources.isEmpty()) {
				status.setText("Open a log before Analyze");
				return;
			}
			// A null from either chooser means the user gave no filter, and nothing is analyzed.
			Properties filter = "Analyze".equals(command) ? chooseFilter() : chooseMonth();
			if (filter == null) {
				return;
			}
			status.setText("Analyzing...");
			// showReports is queued only after analyze returns, so it always sees the tables that
			// analyze has just stored.
			new Thread(() -> {
				analyze(filter);
				EventQueue.invokeLater(this::showReports);
			}).start();
		} else if ("Find".equals(command) && tabs != null && tabs.getTabs()[tabs.selectedIndex] instanceof SortableGrid) {
			SortableGrid grid = (SortableGrid) tabs.getTabs()[tabs.selectedIndex];
			// The search runs in the grid's sort column; on a miss the selection is cleared and
			// the status reports the text.
			if (grid.findAndSelectRow(grid.sortColumn, findText.getText()) < 0) {
				grid.setSelectedRow(-1);
				status.setText("\"" + findText.getText() + "\" not found below the selected row");
			}
		} else if ("Chart".equals(command) && tabs != null && tabs.getTabs()[tabs.selectedIndex] instanceof SortableGrid) {
			int tab = tabs.selectedIndex;
			// Tab 0 is the summary and tab i is reports entry i - 1, the order showReports adds
			// them in; for example tab 3 charts reports.names[2], "Phrases".
			showCharts(tab == 0 ? "Summary" : reports.names[tab - 1], (SortableGrid) tabs.getTabs()[tab]);
		} else if ("Exit".equals(command)) {
			// Exit posts the same WINDOW_CLOSING event the title bar sends, so WindowCloser
			// handles both ways of closing.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/** Reads each log through the loader ConfigSelector picks for it; the load settings come from settings. */
	void load(String[] paths) {
		// A new Open replaces the loaded logs rather than adding to them.
		sources.removeAllElements();
		progress.setMaximum(paths.length);
		long records = 0;
		for (int i = 0; i < paths.length; i++) {
			progress.setText(new File(paths[i]).getName());
			// Set before file i is read, so it shows the files already done; with 3 paths it reads
			// 2 while the third loads, and 3 after the loop.
			filesLoaded.setCount(i);
			FileSource source;
			try {
				source = new ConfigSelector(settings, paths[i]).getHandler();
			} catch (FileNotFoundException e) {
				source = null;
			}
			// A missing file leaves source null, and a negative length gets the same message, so
			// either case is skipped and the other files still load.
			if (source == null || source.getLength() < 0) {
				new MessageBox(this, "Open", "Cannot read " + paths[i] + ":\nthe file is missing or empty.", MessageBox.BUTTON_OK, false);
			} else {
				sources.addElement(source);
				// Only logs that were kept add to the record total.
				records += source.getRecordCount();
			}
		}
		filesLoaded.setCount(paths.length);
		// For example 3 paths with one unreadable file end with "N records read from 2 of 3
		// files".
		status.setText(records + " records read from " + sources.size() + " of " + paths.length + " files");
	}

	/** Asks for the filter options; they, or null when the dialog is cancelled or its period runs backwards. */
	Properties chooseFilter() {
		FilterOptionsDialog options = new FilterOptionsDialog(this);
		// The backwards period is reported only for a confirmed dialog with a specific period; a
		// cancelled dialog returns null with no message.
		if (options.confirmed && options.isSpecificPeriodSelected() && !options.isDateRangeValid()) {
			new MessageBox(this, "Analyze", "The From date is after the To date.", MessageBox.BUTTON_OK, true);
			return null;
		}
		return options.confirmed ? options.getProperties() : null;
	}

	/** Asks for a month through ScreenEnterYYYYMM; a filter on its days, or null when none is chosen. */
	Properties chooseMonth() {
		ScreenEnterYYYYMM picker = new ScreenEnterYYYYMM();
		Dialog dialog = new Dialog(this, "Analyze Month", true);
		// The picker opens at the month chosen last time, kept in settings.
		dialog.add(picker.Display("Analyze the records of one month", "Month:", settings.getProperty("month")), BorderLayout.CENTER);
		Button ok = new Button("OK");
		// OK only closes the dialog; the choice is read from the picker after setVisible returns.
		ok.addActionListener(e -> dialog.dispose());
		dialog.add(ok, BorderLayout.SOUTH);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				picker.CMM.select(0);
				dialog.dispose();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		// setVisible on the modal dialog returns only once it is disposed, by OK or by closing; a
		// null month means no analysis.
		String month = picker.GetYYYYMM();
		if (month == null) {
			return null;
		}
		settings.setProperty("month", month);
		Properties filter = new Properties();
		// Any LoadDateCheck other than "0" turns on the date test in passes, which compares
		// yyyyMMdd text: the month text plus "01" is the first day, and DateUtil supplies the
		// last.
		filter.setProperty("LoadDateCheck", "2");
		filter.setProperty("LoadBeginDate", month + "01");
		filter.setProperty("LoadEndDate", DateUtil.lastDayOfMonth(month + "01"));
		return filter;
	}

	/** Whether a record meets the filter, whose keys are those of FilterOptionsDialog's options file. */
	static boolean passes(Properties filter, LogRecord record, String ip, String path, String date, IpRangeTable2[] ips) {
		String end = filter.getProperty("LoadEndDate", "");
		// A record without a valid date fails an active date test; yyyyMMdd strings order like the
		// days, and an empty end date leaves the top of the period open.
		if (!"0".equals(filter.getProperty("LoadDateCheck", "0")) && (date == null
				|| date.compareTo(filter.getProperty("LoadBeginDate", "")) < 0 || end.length() > 0 && date.compareTo(end) > 0)) {
			return false;
		}
		// The option holds hour spans as text; hour 7 builds "07:00-07:59", and the record passes
		// only if that span appears in it.
		if (checked(filter, "LoadHourofDay")
				&& filter.getProperty("LoadHourofDay", "").indexOf(String.format("%02d:00-%02d:59", record.getHour(), record.getHour())) < 0) {
			return false;
		}
		// Days are compared by their short English names, such as Mon, found as text in the
		// option; a record without a date fails when this option is checked.
		if (checked(filter, "LoadDayofWeek") && (date == null || filter.getProperty("LoadDayofWeek", "")
				.indexOf(LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)) < 0)) {
			return false;
		}
		// File patterns may match anywhere in the path; the IP options use the tables built by
		// ipRanges, ips[0] for include and ips[1] for exclude.
		return (!checked(filter, "IncludeFile") || matchesAny(filter.getProperty("IncludeFile", ""), path))
				&& (!checked(filter, "ExcludeFile") || !matchesAny(filter.getProperty("ExcludeFile", ""), path))
				&& (!checked(filter, "IncludeIP") || ips[0].findRange(ip) >= 0)
				&& (!checked(filter, "ExcludeIP") || ips[1].findRange(ip) < 0);
	}

	static boolean checked(Properties filter, String option) {
		// An option is on only when its key plus "Check" holds exactly "1".
		return "1".equals(filter.getProperty(option + "Check"));
	}

	/** Whether the path holds one of the space-separated patterns, which may hold '*'. */
	static boolean matchesAny(String patterns, String path) {
		for (StringTokenizer words = new StringTokenizer(patterns); words.hasMoreTokens();) {
			// Wrapping each word in '*' on both sides lets it match anywhere in the path.
			if (DateUtil.matchesWildcard(path, "*" + words.nextToken() + "*")) {
				return true;
			}
		}
		return false;
	}

	/** The space-separated addresses and first-last ranges of an IP option. */
	static IpRangeTable2 ipRanges(String addresses) {
		IpRangeTable2 ranges = new IpRangeTable2();
		for (StringTokenizer words = new StringTokenizer(addresses); words.hasMoreTokens();) {
			String range = words.nextToken();
			int dash = range.indexOf('-');
			// Without a dash, dash is -1 and substring(0) returns the whole word, so first and
			// last are the same address; "a-b" gives the range a to b.
			ranges.addRange(dash < 0 ? range : range.substring(0, dash), range.substring(dash + 1));
		}
		return ranges;
	}

	/** Counts the records of all loaded logs that pass the filter into the summary and the reports. */
	void analyze(Properties filter) {
		// Built once per run, not per record; passes reads include from ips[0] and exclude from
		// ips[1].
		IpRangeTable2[] ips = {ipRanges(filter.getProperty("IncludeIP", "")), ipRanges(filter.getProperty("ExcludeIP", ""))};
		TreeSet<String> requested = new TreeSet<String>();
		StringList pageTypes = list(PAGE_TYPES), fileTypes = list(FILE_TYPES), imageTypes = list(IMAGE_TYPES);
		// Each client address is named by the range that holds it; an address outside all of them
		// counts under "Unknown".
		IpRangeTable ranges = readRanges();
		IpRangeTable2 local = new IpRangeTable2();
		// LOCAL_RANGES is read in first-last pairs, so its length must stay even.
		for (int i = 0; i < LOCAL_RANGES.length; i += 2) {
			local.addRange(LOCAL_RANGES[i], LOCAL_RANGES[i + 1]);
		}
		IndexedNameTable rangeNames = new IndexedNameTable();
		CountryDownload rangeCounts = new CountryDownload();
		IntTripleList rangeHosts = new IntTripleList();
		IntCounter statusCounts = new IntCounter();
		// Maps each address to an ObjectPair: first is its visitor number, second the last search
		// phrase seen from it.
		BlockedSortedMap visitors = new BlockedSortedMap();
		SortedStringList days = new SortedStringList();
		RecordTable phrases = new RecordTable();
		RecordTable2 products = new RecordTable2(5);
		// Row 0 is the header; each passing record with a date adds a row whose Count is 1 for a
		// download, else 0, and which has 1 in exactly one of Direct and Local.
		products.addRecord(new String[] {"Date", "Product", "Count", "Direct", "Local"});
		SummaryStats stats = new SummaryStats();
		int pages = 0, files = 0, images = 0, failed = 0, partial = 0, bookmarks = 0;
		for (int s = 0; s < sources.size(); s++) {
			FileSource source = (FileSource) sources.elementAt(s);
			for (LogRecord record = source.firstRecord(); record != null; record = source.nextRecord()) {
				// Records without a client address all count as the one visitor "-".
				String ip = record.getClientIp() == null ? "-" : record.getClientIp();
				String path = pathOf(record);
				// An invalid date becomes null: the record still counts in the totals but adds no
				// day and no products row.
				String date = record.getDate() != null && DateUtil.isValidDate(record.getDate()) ? record.getDate() : null;
				if (!passes(filter, record, ip, path, date, ips)) {
					continue;
				}
				// Only paths of records that pass the filter reach the Paths tree.
				requested.add(path);
				// Turns yyyyMMdd into yyyy-MM-dd, the form LocalDate.parse reads when the span is
				// measured.
				String day = date == null ? "" : date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
				int httpStatus = record.parseIntSafe(record.getStatus());
				boolean file = fileTypes.indexOfSuffixOf(path) >= 0;
				// A path matching both lists counts once, as a file, since the file test comes
				// first.
				boolean page = !file && pageTypes.indexOfSuffixOf(path) >= 0;
				stats.totalHits++;
				// The sc-bytes field is used when the record has one, else the bytes field.
				stats.totalDataTransferred += record.parseIntSafe(record.getScBytes() != null ? record.getScBytes() : record.getBytes());
				statusCounts.increment(httpStatus);
				// 304 counts as cached, 206 as partial, 400 and above as failed, and favicon.ico
				// requests as bookmarks.
				stats.cachedHits += httpStatus == 304 ? 1 : 0;
				failed += httpStatus >= 400 ? 1 : 0;
				partial += httpStatus == 206 ? 1 : 0;
				bookmarks += path.endsWith("favicon.ico") ? 1 : 0;
				files += file ? 1 : 0;
				pages += page ? 1 : 0;
				images += !file && !page && imageTypes.indexOfSuffixOf(path) >= 0 ? 1 : 0;
				ObjectPair visitor = (ObjectPair) visitors.get(ip);
				if (visitor == null) {
					visitor = new ObjectPair();
					// The size is read before the put, so visitors are numbered 0, 1, 2 in the
					// order they are first seen.
					visitor.first = Integer.valueOf((int) visitors.size());
					visitor.second = "";
					visitors.put(ip, visitor);
				}
				int range = ranges.findIndex(ip);
				String rangeName = range < 0 ? "Unknown" : ranges.getName(range);
				int code = rangeNames.indexOf(rangeName);
				if (code < 0) {
					code = rangeNames.add(rangeName, 0) - 1;
				}
				// values[code] holds the hits of each range name, shown as the Hits column.
				rangeNames.values[code]++;
				rangeHosts.increment(code, ((Integer) visitor.first).intValue());
				if (file) {
					rangeCounts.addDownload(code);
				} else if (page) {
					rangeCounts.addPage(code);
				}
				// a visitor keeps the phrase it came with from a search, and its downloads count for it
				String phrase = searchPhrase(record.getReferer());
				if (phrase != null) {
					visitor.second = phrase;
				}
				// The product is the file name after the last '/', and is left empty for anything
				// that is not a download.
				String product = file ? path.substring(path.lastIndexOf('/') + 1) : "";
				// A row is added when a search brings the visitor, or when a visitor who came from
				// a search downloads; for example a visitor from ?q=x who then fetches setup.exe
				// adds a row with product setup.exe.
				if (((String) visitor.second).length() > 0 && (phrase != null || file)) {
					phrases.addFromFields(new String[] {day, ip, (String) visitor.second, product, ""});
				}
				if (date != null) {
					// Each day goes in once; the period and span below take the first and last
					// entries.
					if (!days.contains(day)) {
						days.add(day);
					}
					boolean isLocal = local.findRange(ip) >= 0;
					// Addresses inside LOCAL_RANGES count as local and all others as direct.
					products.addRecord(new String[] {day, product, file ? "1" : "0", isLocal ? "0" : "1", isLocal ? "1" : "0"});
				}
			}
		}
		// Each divisor is at least 1, so an empty run gives averages of 0 instead of dividing by
		// zero; the averages are integer divisions, e.g. 7 hits from 2 visitors give 3.
		int visitorCount = Math.max(1, (int) visitors.size()), dayCount = Math.max(1, days.count()), hitCount = Math.max(1, stats.totalHits);
		stats.uniqueIps = (int) visitors.size();
		stats.avgHitsPerDay = stats.totalHits / dayCount;
		stats.avgDataPerHit = (int) (stats.totalDataTransferred / hitCount);
		stats.avgHitsPerVisitor = stats.totalHits / visitorCount;
		stats.avgPageViewsPerVisitor = pages / visitorCount;
		stats.avgDownloadsPerVisitor = files / visitorCount;
		stats.avgDataPerVisitor = (int) (stats.totalDataTransferred / visitorCount);
		String period = "";
		if (days.count() > 0) {
			period = days.get(0) + " - " + days.get(days.count() - 1);
			// The span counts both end days, so the first and third day of a month give 3 days.
			stats.logSpanDays = (int) ChronoUnit.DAYS.between(LocalDate.parse(days.get(0)), LocalDate.parse(days.get(days.count() - 1))) + 1;
		}
		// Must follow the order of stats.labels, since row i pairs labels[i] with values[i]; the
		// period is the only text value.
		Object[] values = {stats.totalHits, stats.cachedHits, stats.avgHitsPerDay, stats.avgDataPerHit, stats.uniqueIps,
				stats.avgHitsPerVisitor, stats.avgPageViewsPerVisitor, stats.avgDownloadsPerVisitor, stats.avgDataPerVisitor,
				pages, files, images, failed, partial, bookmarks, stats.totalDataTransferred,
				stats.totalDataTransferred / dayCount, period, stats.logSpanDays + " days"};
		RecordTable2 summaryTable = new RecordTable2(2);
		summaryTable.addRecord(new String[] {"Statistic", "Value"});
		for (int i = 0; i < values.length; i++) {
			summaryTable.addRecord(new String[] {stats.labels[i], values[i].toString()});
		}

		HttpStatusTable statuses = new HttpStatusTable();
		RecordTable2 statusTable = new RecordTable2(4);
		statusTable.addRecord(new String[] {"Hits", "Hits %", "Status", "Message"});
		for (int i = 0; i < statusCounts.size(); i++) {
			String statusCode = Integer.toString(statusCounts.getEntry(i)[0]);
			// Entry i of statusCounts is {status, hits}, and the row below reads statuses' arrays
			// at i, which relies on add appending at the end.
			statuses.add(statusCode, statuses.lookupMessage(statusCode), statusCounts.getEntry(i)[1]);
			statusTable.addRecord(new String[] {Integer.toString(statuses.counts[i]),
					ReportTables.percentString(statuses.counts[i], stats.totalHits), statuses.codes[i], statuses.messages[i]});
		}

		int[] hosts = new int[rangeNames.getCount()];
		for (int i = 0; i < rangeHosts.size(); i++) {
			// hosts[code] counts the rangeHosts entries whose first value is that range's code.
			hosts[rangeHosts.firsts[i]]++;
		}
		RecordTable2 rangeTable = new RecordTable2(5);
		rangeTable.addRecord(new String[] {"Address range", "Pages", "Downloads", "Hits", "Hosts"});
		for (int code = 0; code < rangeNames.getCount(); code++) {
			int row = rangeCounts.find(code);
			// A range with no pages or downloads has no row in rangeCounts and shows zeros;
			// counts[1] is pages and counts[2] downloads.
			int[] counts = row < 0 ? new int[3] : rangeCounts.getStringAt(row);
			rangeTable.addRecord(new String[] {rangeNames.names[code], Integer.toString(counts[1]), Integer.toString(counts[2]),
					Integer.toString(rangeNames.values[code]), Integer.toString(hosts[code])});
		}

		// the period reports group runs of equal dates, so the rows below the header go in date order
		products.quickSortAscCells(1, products.getRecordCount() - 1, 0);
		// The order here sets the tab order that perform's Chart branch indexes, and charts()
		// matches on these titles.
		HandlerTable built = new HandlerTable();
		built.add("Status", statusTable);
		built.add("Ranges", rangeTable);
		built.add("Phrases", phrases.buildReport());
		built.add("Daily", ReportTables.dailySummary(products));
		built.add("Weekly", ReportTables.weeklySummary(products));
		built.add("Monthly", ReportTables.monthlySummary(products));
		built.add("Weekly products", ReportTables.weeklyProductReport(products));
		built.add("Monthly products", ReportTables.monthlyProductReport(products));
		// The three fields are set only at the end, after every table is built.
		summary = summaryTable;
		reports = built;
		requestedPaths = requested;
	}

	/** Shows the summary and each report in a sortable grid on its own tab. */
	void showReports() {
		if (tabs != null) {
			// A second Analyze replaces the old tabs instead of adding a second panel.
			remove(tabs);
		}
		tabs = new TabbedPanel(0, 0, getWidth(), getHeight());
		tabs.addTab(grid(summary), "Summary");
		for (int i = 0; i < reports.size(); i++) {
			tabs.addTab(grid(reports.handlers[i]), reports.names[i]);
		}
		Panel tree = new Panel(new BorderLayout());
		tree.add(pathTree(requestedPaths), BorderLayout.CENTER);
		tabs.addTab(tree, "Paths");
		// Enabled only once tabs exist, so Find and Chart always have a tab to act on.
		find.setEnabled(true);
		chart.setEnabled(true);
		add(tabs, BorderLayout.CENTER);
		validate();
		// Cell (1, 1) holds the summary's first statistic, totalHits, given the order of values.
		status.setText(summary.getCell(1, 1) + " hits analyzed from " + sources.size() + " logs");
	}

	/** Opens a window with the charts that fit the columns of a report's grid. */
	void showCharts(String title, SortableGrid grid) {
		BarChart[] charts = charts(title, grid);
		if (charts.length == 0) {
			status.setText("No chart for " + title);
			return;
		}
		Frame frame = new Frame("Charts: " + title);
		Panel panel = new Panel();
		for (int i = 0; i < charts.length; i++) {
			// Bar labels show only for charts with more than one series.
			charts[i].setBarLabelsEnabled(charts[i].getSeriesCount() > 1);
			panel.add(charts[i]);
		}
		ScrollPane scroll = new ScrollPane();
		scroll.add(panel);
		frame.add(scroll);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		Dimension size = panel.getPreferredSize();
		// The window fits the charts plus room for the frame, but grows no larger than 1000 by
		// 700; the scroll pane shows the rest.
		frame.setSize(Math.min(size.width + 40, 1000), Math.min(size.height + 60, 700));
		frame.setVisible(true);
	}

	/** The ChartFactory charts of each report, by tab title. */
	static BarChart[] charts(String title, SortableGrid grid) {
		ChartFactory factory = new ChartFactory();
		switch (title) {
		// Summary gets no chart, so showCharts reports that in the status; any other title not
		// listed, here Monthly products, falls to the default.
		case "Summary": return new BarChart[0];
		case "Status": return new BarChart[] {factory.createLabelWidthChart(grid, null), factory.createSecondColumnLabelChart(grid, null),
				factory.createNoAverageLabelChart(grid, null)};
		case "Ranges": return new BarChart[] {factory.createGroupedAverageChart(grid, null)};
		case "Phrases": return new BarChart[] {factory.createAverageColumnBarChart(grid, null)};
		case "Daily": return new BarChart[] {factory.createDownloadTypeChart(grid, null), factory.createAverageValueChart(grid, null)};
		case "Weekly": return new BarChart[] {factory.createColoredBarChart(grid, null), factory.createAverageBarChart(grid, null)};
		case "Monthly": return new BarChart[] {factory.createPlainBarChart(grid, null)};
		case "Weekly products": return new BarChart[] {factory.createCrossTabChart(grid, null), factory.createCrossTabRangeChart(grid, null)};
		default: return new BarChart[] {factory.createCrossTabWideChart(grid, null)};
		}
	}

	/** The requested paths as a tree under the root "/", one node per path segment. */
	static Tree pathTree(TreeSet<String> paths) {
		Tree tree = new Tree();
		Hashtable nodes = new Hashtable();
		// nodes maps each path prefix, such as /a/b, to its node, with "" for the root, so a
		// segment shared by several paths gets a single node; /a/b and /a/c give / with child a
		// holding b and c.
		nodes.put("", tree.insertNode(null, "/", "/", TreeCanvas.MODE_ADD_ROOT));
		for (String path : paths) {
			String prefix = "";
			// The tokenizer skips empty segments, so a doubled or trailing '/' adds no node.
			for (StringTokenizer segments = new StringTokenizer(path, "/"); segments.hasMoreTokens();) {
				String segment = segments.nextToken();
				TreeNode parent = (TreeNode) nodes.get(prefix);
				prefix += "/" + segment;
				if (!nodes.containsKey(prefix)) {
					nodes.put(prefix, tree.addChild(parent, prefix, segment));
				}
			}
		}
		return tree;
	}

	/** A button with a blank image and a tip shown while it is pressed; a release over it acts as a click. */
	ImageButton imageButton(String caption, String tip) {
		// A 16 by 16 image of one color; 16 is also the row stride passed to MemoryImageSource.
		int[] blank = new int[16 * 16];
		Arrays.fill(blank, 0xFFC0C0C0);
		ImageButton button = new ImageButton(createImage(new MemoryImageSource(16, 16, blank, 0, 16)), null, null, null, caption, ImageButton.ALIGN_HORIZONTAL);
		button.setTip(tooltip, tip);
		ActionForwarder2 forwarder = new ActionForwarder2(this);
		button.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				button.focus();
			}

			public void mouseExited(MouseEvent e) {
				button.releaseWithTip();
			}

			public void mousePressed(MouseEvent e) {
				button.pressWithTip(e.getPoint(), getBounds());
				// its peer maps it only if it is visible when the peer is made
				if (tooltip.getParent() == null && tooltip.isVisible()) {
					// The layout is null during add, so the frame's BorderLayout never places the
					// tooltip; the old layout is then restored.
					LayoutManager layout = getLayout();
					setLayout(null);
					add(tooltip, 0);
					setLayout(layout);
				}
			}

			public void mouseReleased(MouseEvent e) {
				// A press followed by a release outside the button does not count as a click.
				if (button.releaseWithTip() && button.contains(e.getPoint())) {
					forwarder.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, caption));
				}
			}
		});
		button.setVisible(true);
		button.setPreferredSize(button.getSize());
		return button;
	}

	/** A grid whose header is the table's first record and whose rows are the others. */
	static SortableGrid grid(RecordTable2 table) {
		SortableGrid grid = new SortableGrid();
		grid.setColumnNames(table.getRecord(0));
		// Row 0 of the table is the header, so data rows start at 1.
		for (int i = 1; i < table.getRecordCount(); i++) {
			grid.addRow(table.getRecord(i));
		}
		return grid;
	}

	static StringList list(String[] items) {
		StringList list = new StringList();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}
		return list;
	}

	/** The named ranges shipped in ipranges.txt. */
	static IpRangeTable readRanges() {
		IpRangeTable ranges = new IpRangeTable();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(AppWindow.class.getResourceAsStream("/ipranges.txt")))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				StringTokenizer words = new StringTokenizer(line);
				// Lines starting with # and lines with fewer than three words are skipped; a line
				// holds start, end, then a name that may contain spaces.
				if (!line.startsWith("#") && words.countTokens() >= 3) {
					String start = words.nextToken(), end = words.nextToken();
					// nextToken("") sets no delimiters, so it returns the rest of the line, spaces
					// included; trim drops the leading space.
					ranges.addRange(words.nextToken("").trim(), start, end);
				}
			}
		} catch (IOException e) {
			// On a read error analyze goes on with whatever ranges were read before it.
			System.out.println("Address ranges not read: " + e);
		}
		return ranges;
	}

	/** The requested path without its query, from the W3C stem or from the NCSA request line. */
	static String pathOf(LogRecord record) {
		String path = record.getUriStem();
		if (path == null) {
			// A request line such as "GET /a?x HTTP/1.1" starts with the method, which is skipped
			// when there is more than one word; a single word is taken as the path itself.
			StringTokenizer words = new StringTokenizer(record.getUri() == null ? "" : record.getUri());
			if (words.countTokens() > 1) {
				words.nextToken();
			}
			path = words.hasMoreTokens() ? words.nextToken() : "";
		}
		int query = path.indexOf('?');
		// The query is cut off, so "/a?x" becomes "/a".
		return query < 0 ? path : path.substring(0, query);
	}

	/** The search words in a referer's query (q=, p=, query= or search=), or null. */
	static String searchPhrase(String referer) {
		int query = referer == null ? -1 : referer.indexOf('?');
		if (query < 0) {
			return null;
		}
		for (StringTokenizer parameters = new StringTokenizer(referer.substring(query + 1), "&"); parameters.hasMoreTokens();) {
			String parameter = parameters.nextToken();
			for (int i = 0; i < SEARCH_PARAMETERS.length; i++) {
				// A prefix must have a value after it, so a bare q= is passed over and the search
				// goes on.
				if (parameter.startsWith(SEARCH_PARAMETERS[i]) && parameter.length() > SEARCH_PARAMETERS[i].length()) {
					try {
						// Decoded as UTF-8, with '+' read as a space; a malformed % escape falls
						// back to the raw text.
						return URLDecoder.decode(parameter.substring(SEARCH_PARAMETERS[i].length()), StandardCharsets.UTF_8);
					} catch (IllegalArgumentException e) {
						return parameter.substring(SEARCH_PARAMETERS[i].length());
					}
				}
			}
		}
		return null;
	}

	void loadSettings() {
		try (FileInputStream in = new FileInputStream(SETTINGS_FILE)) {
			// A missing or unreadable file leaves the settings empty.
			settings.load(in);
		} catch (IOException e) {
			// first start: no settings yet
		}
	}

	void shutdown() {
		saveSettings();
	}

	void saveSettings() {
		try (FileOutputStream out = new FileOutputStream(SETTINGS_FILE)) {
			settings.store(out, "Log Analyzer");
		} catch (IOException e) {
			System.out.println("Settings not saved: " + e);
		}
	}

	/** Days of the trial left, counted from the first start recorded in the settings. */
	int trialDaysLeft(long now) {
		// The first call stores now as firstStart, and later calls read the stored time, so the
		// trial counts from the first start.
		long first = Long.parseLong(settings.getProperty("firstStart", Long.toString(now)));
		settings.setProperty("firstStart", Long.toString(first));
		// Whole days elapsed, rounded down at 86400000 ms per day; 45 days after the first start
		// gives max(0, 30 - 45) = 0.
		return Math.max(0, TRIAL_DAYS - (int) ((now - first) / 86400000L));
	}

	/** Shows the trial reminder; registering and buying are not possible from here. */
	void showTrialReminder() {
		TrialDialog trial = new TrialDialog(this, true);
		trial.setDaysLeft(trialDaysLeft(System.currentTimeMillis()));
		// kept at once, so a process that is killed instead of closed does not restart the trial
		saveSettings();
		trial.setVisible(true);
		int result = trial.getResult();
		// Either choice only shows a message, and the program goes on as a trial.
		if (result == TrialDialog.RESULT_REGISTER || result == TrialDialog.RESULT_BUY) {
			new MessageDialog(this, "Log Analyzer", "Registration is not available in this trial version.\nThe program goes on as a trial.", 2, true);
		}
	}

	public static void main(String[] args) {
		AppWindow window = new AppWindow();
		window.showTrialReminder();
		window.setVisible(true);
	}
}
