/*
 * The main window: shows the trial reminder, then a frame whose File and Help menus reach the
 * jobs of the program. Closing the window or File > Exit goes through WindowCloser.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class AppWindow extends Frame implements AboutHost {
	static String appVersion = "2.0.";
	static int appBuild = 1;
	static final int TRIAL_DAYS = 30;
	static final String SETTINGS_FILE = System.getProperty("user.home") + File.separator + ".analysespider";

	Properties settings = new Properties();
	Label status = new Label("No log loaded");
	ProgressBar progress = new ProgressBar();
	CounterModel filesLoaded = new CounterModel();
	/** The FileSource of each loaded log, in the order they were opened. */
	Vector sources = new Vector();

	public AppWindow() {
		super("Analyse Spider");
		loadSettings();
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		addItem(file, "Open", new ActionForwarder(this));
		addItem(file, "Open Single File", new ActionForwarder(this));
		addItem(file, "Analyze", new ActionForwarder(this));
		file.addSeparator();
		addItem(file, "Exit", new ActionForwarder(this));
		Menu help = new Menu("Help");
		addItem(help, "About", new ActionForwarder3(this));
		bar.add(file);
		bar.add(help);
		setMenuBar(bar);
		Panel south = new Panel(new BorderLayout());
		south.add(status, BorderLayout.CENTER);
		south.add(progress, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
		progress.setShowText(true);
		progress.setText("");
		filesLoaded.addObserver((model, count) -> progress.setValue(((Integer) count).intValue()));
		addWindowListener(new WindowCloser(this));
		setSize(800, 600);
	}

	static void addItem(Menu menu, String label, ActionListener listener) {
		MenuItem item = new MenuItem(label);
		item.addActionListener(listener);
		menu.add(item);
	}

	public void perform(String command) {
		if ("About".equals(command)) {
			new AboutDialog(this, true).setVisible(true);
		} else if (command.startsWith("Open")) {
			LogFileChooser chooser = new LogFileChooser(this, settings.getProperty("logDirectory", ""));
			String[] paths = "Open".equals(command) ? chooser.chooseLogFiles() : chooser.chooseLogFileAwt();
			if (paths != null && paths.length > 0 && paths[0] != null) {
				settings.setProperty("logDirectory", new File(paths[0]).getParent());
				new Thread(() -> load(paths)).start();
			}
		} else if ("Exit".equals(command)) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/** Reads each log through the loader ConfigSelector picks for it; the load settings come from settings. */
	void load(String[] paths) {
		sources.removeAllElements();
		progress.setMaximum(paths.length);
		long records = 0;
		for (int i = 0; i < paths.length; i++) {
			progress.setText(new File(paths[i]).getName());
			filesLoaded.setCount(i);
			FileSource source;
			try {
				source = new ConfigSelector(settings, paths[i]).getHandler();
			} catch (FileNotFoundException e) {
				source = null;
			}
			if (source == null || source.getLength() < 0) {
				new MessageBox(this, "Open", "Cannot read " + paths[i] + ":\nthe file is missing or empty.", MessageBox.BUTTON_OK, false);
			} else {
				sources.addElement(source);
				records += source.getRecordCount();
			}
		}
		filesLoaded.setCount(paths.length);
		status.setText(records + " records read from " + sources.size() + " of " + paths.length + " files");
	}

	void loadSettings() {
		try (FileInputStream in = new FileInputStream(SETTINGS_FILE)) {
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
			settings.store(out, "Analyse Spider");
		} catch (IOException e) {
			System.out.println("Settings not saved: " + e);
		}
	}

	/** Days of the trial left, counted from the first start recorded in the settings. */
	int trialDaysLeft(long now) {
		long first = Long.parseLong(settings.getProperty("firstStart", Long.toString(now)));
		settings.setProperty("firstStart", Long.toString(first));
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
		if (result == TrialDialog.RESULT_REGISTER || result == TrialDialog.RESULT_BUY) {
			new MessageDialog(this, "Analyse Spider", "Registration is not available in this trial version.\nThe program goes on as a trial.", 2, true);
		}
	}

	public static void main(String[] args) {
		AppWindow window = new AppWindow();
		window.showTrialReminder();
		window.setVisible(true);
	}
}
