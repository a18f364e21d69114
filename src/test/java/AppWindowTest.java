import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppWindowTest {
	@BeforeClass
	public static void privateHome() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	public void trialCountsDownFromTheFirstStartAndIsKept() {
		AppWindow window = new AppWindow();
		long now = System.currentTimeMillis();
		assertEquals(30, window.trialDaysLeft(now));
		window.shutdown();
		AppWindow next = new AppWindow();
		assertEquals(20, next.trialDaysLeft(now + 10 * 86400000L));
		assertEquals(0, next.trialDaysLeft(now + 40 * 86400000L));
		assertEquals(2, next.getMenuBar().getMenuCount());
	}
}
