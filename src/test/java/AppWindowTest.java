/*
 * Checks that the trial clock starts at the first run and carries over a restart, and that showing
 * a disabled button again leaves it disabled.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class AppWindowTest {
	@Test
	public void trialCountsDownFromTheFirstStartAndIsKept() {
		new File(AppWindow.SETTINGS_FILE).delete();
		AppWindow window = new AppWindow();
		long now = System.currentTimeMillis();
		assertEquals(30, window.trialDaysLeft(now));
		window.shutdown();
		AppWindow next = new AppWindow();
		// The restarted window reads the saved start: ten days on leaves 20 of the 30 days, and
		// forty days on stays at 0 rather than going to -10.
		assertEquals(20, next.trialDaysLeft(now + 10 * 86400000L));
		assertEquals(0, next.trialDaysLeft(now + 40 * 86400000L));
		assertEquals(2, next.getMenuBar().getMenuCount());
	}

	@Test
	public void disabledButtonStaysDisabledWhenShownAgain() {
		AppWindow window = new AppWindow();
		window.addNotify();
		window.find.setVisible(true);
		assertFalse(window.find.isEnabled());
		window.find.setVisible(false);
		window.find.setVisible(true);
		assertFalse(window.find.isEnabled());
		window.dispose();
	}
}
