/*
 * Drives the filter options dialog from a helper thread and checks how each filter rule changes
 * the hit count of the ten-line sample log. answer polls the open windows until a
 * FilterOptionsDialog is showing, sets its controls through the callback, then presses Analyze or
 * Cancel. It must therefore be started before the call that opens the dialog and waits on it.
 * analyzed skips the dialog and passes the options to analyze as properties, and hits reads the
 * Total Hits cell of the summary.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Properties;
import java.util.function.Consumer;

import org.junit.Test;

public class FilterTest {
	/** Waits in another thread for the filter options to show, sets them, then presses Analyze or Cancel. */
	static void answer(Consumer<FilterOptionsDialog> choose, boolean analyze) {
		new Thread(() -> {
			try {
				for (;;) {
					Thread.sleep(100);
					for (Window window : Window.getWindows()) {
						if (window instanceof FilterOptionsDialog && window.isShowing()) {
							FilterOptionsDialog options = (FilterOptionsDialog) window;
							choose.accept(options);
							options.actionPerformed(new ActionEvent(analyze ? options.analyzeButton : options.cancelButton, 0, ""));
							return;
						}
					}
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	static AppWindow analyzed(String... options) throws Exception {
		AppWindow window = ReportsTest.loaded();
		Properties filter = new Properties();
		for (int i = 0; i < options.length; i += 2) {
			filter.setProperty(options[i], options[i + 1]);
		}
		window.analyze(filter);
		return window;
	}

	static String hits(AppWindow window) {
		return window.summary.getCell(1, 1);
	}

	@Test
	public void periodAndHourChosenInTheOptionsChangeTheCounts() throws Exception {
		new File("Filter.opt").delete();
		AppWindow window = ReportsTest.loaded();
		answer(options -> {
			options.hourOfDayCheck.setState(true);
			options.hourOfDayField.setText("10:00-10:59 11:00-11:59");
		}, true);
		window.perform("Analyze");
		// The analysis finishes on another thread, so this waits up to 100 rounds of 50 ms for the
		// tabs to exist.
		for (int i = 0; i < 100 && window.tabs == null; i++) {
			Thread.sleep(50);
		}
		// The window from 10:00 to 11:59 holds the three hits of 30 December and the two of 31
		// December.
		assertEquals("5", hits(window));
		// January 2025 holds only the two hits of 2 January. A check value of 0 ignores the dates
		// and keeps all 10, and an empty end date keeps the five hits from 2 January on.
		assertEquals("2", hits(analyzed("LoadDateCheck", "2", "LoadBeginDate", "20250101", "LoadEndDate", "20250131")));
		assertEquals("10", hits(analyzed("LoadDateCheck", "0", "LoadBeginDate", "20250101", "LoadEndDate", "20250131")));
		assertEquals("5", hits(analyzed("LoadDateCheck", "2", "LoadBeginDate", "20250102", "LoadEndDate", "")));
	}

	@Test
	public void dayFileAndAddressRules() throws Exception {
		// 2 January is a Thursday, 15 February a Saturday and 16 February a Sunday, giving 2 + 2 +
		// 1 hits.
		assertEquals("5", hits(analyzed("LoadDayofWeekCheck", "1", "LoadDayofWeek", "Thu Sat Sun")));
		// Patterns match parts of the path: .exe takes both setup.exe hits and /about takes the
		// one about.html hit, while excluding /files/ drops the four downloads.
		assertEquals("3", hits(analyzed("IncludeFileCheck", "1", "IncludeFile", ".exe /about")));
		assertEquals("6", hits(analyzed("ExcludeFileCheck", "1", "ExcludeFile", "/files/")));
		assertEquals("10", hits(analyzed("ExcludeFileCheck", "0", "ExcludeFile", "/files/")));
		assertEquals("6", hits(analyzed("IncludeIPCheck", "1", "IncludeIP", "8.8.4.4 198.51.100.0-203.0.113.255")));
		assertEquals("7", hits(analyzed("ExcludeIPCheck", "1", "ExcludeIP", "192.168.1.5")));
	}

	@Test
	public void optionsComeBackOnTheNextOpeningUnlessCancelled() {
		new File("Filter.opt").delete();
		Frame owner = new Frame();
		answer(options -> {
			options.specificPeriod.setState(true);
			options.hourOfDayCheck.setState(true);
			options.hourOfDayField.setText("08:00-08:59");
			options.excludeIpCheck.setState(true);
			options.excludeIpField.setText("10.0.0.3");
		}, true);
		assertTrue(new FilterOptionsDialog(owner).confirmed);
		// Cancelling must not save the all-dates choice, so the third dialog still shows the
		// period, hour and address set by the first one.
		answer(options -> options.includeAllDates.setState(true), false);
		assertTrue(new FilterOptionsDialog(owner).cancelled);
		answer(options -> {}, false);
		FilterOptionsDialog restored = new FilterOptionsDialog(owner);
		assertTrue(restored.isSpecificPeriodSelected());
		assertTrue(restored.hourOfDayButton.isEnabled());
		assertEquals("08:00-08:59", restored.hourOfDayField.getText());
		assertTrue(restored.excludeIpField.isEditable());
		assertEquals("10.0.0.3", restored.excludeIpField.getText());
		assertFalse(restored.includeIpCheck.getState());
	}

	@Test
	public void datePickerRefusesAMalformedDate() {
		DatePicker picker = new DatePicker();
		picker.createPanel(null, null, "20240115");
		assertEquals("20240115", picker.formatDate());
		// Month index 2 with day index 29 formats as 20240229, so index 2 is February and day
		// index 30 is the 30th. That day is refused and falls back to index 0, which leaves no
		// date to format.
		picker.monthChoice.select(2);
		picker.dayChoice.select(30);
		picker.itemStateChanged(new ItemEvent(picker.dayChoice, ItemEvent.ITEM_STATE_CHANGED, "30", ItemEvent.SELECTED));
		assertEquals(0, picker.dayChoice.getSelectedIndex());
		assertNull(picker.formatDate());
		picker.dayChoice.select(29);
		picker.itemStateChanged(new ItemEvent(picker.dayChoice, ItemEvent.ITEM_STATE_CHANGED, "29", ItemEvent.SELECTED));
		assertEquals("20240229", picker.formatDate());
		// Months count from 1 here, so month 0 is no valid date.
		assertFalse(DateUtil.isValidDate(2024, 0, 15));
	}
}
