/*
 * Builds and runs a modal dialog where the user chooses log-analysis filters, and saves those
 * choices to an options file in the working directory. The constructor loads the saved properties
 * and builds the Period and Filters tabs from them. It then restores each control's state and
 * shows the dialog, which blocks until Analyze or Cancel closes it. While the dialog is open, item
 * events enable or disable the linked fields and buttons. Analyze writes every control's state
 * back through saveOptions. Callers read the confirmed and cancelled flags and the date getters
 * after the constructor returns.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Acts as both the item listener and the action listener for its own controls, and tells the
 * sources apart by comparing each event's source object against the fields.
 */
public class FilterOptionsDialog extends Dialog implements ItemListener,
		ActionListener {

	/**
	 * Holds the two tab pages: "Period" is added first and "Filters" second.
	 */
	TabbedPanel tabs;
	/**
	 * Holds the option values. loadOptions fills it before the panels are built, and saveOptions
	 * replaces it with a fresh instance holding only the current control state.
	 */
	Properties properties;
	/**
	 * Set by loadOptions and reused by saveOptions, so saving writes back to the same file that
	 * was read.
	 */
	File optionsFile;

	// ----------------- Controls for filter options --------------------
	// components in Period Tab
	BorderPanel periodGroup;
	/**
	 * Supplies the From/To date labels. getLabel(1) is the begin date and getLabel(2) is the end
	 * date.
	 */
	PairPanelBuilder datePicker;
	Panel datePanel;
	/**
	 * Groups the three date-mode radio buttons, so exactly one of all-dates, current-month or
	 * specific-period is selected at any time.
	 */
	CheckboxGroup dateModeGroup;
	Checkbox includeAllDates, currentMonthOnly, specificPeriod;
	Checkbox dayOfWeekCheck, hourOfDayCheck;
	TextField dayOfWeekField, hourOfDayField;
	Button dayOfWeekButton, hourOfDayButton;

	// components in Filters Tab
	BorderPanel includeFilters, excludeFilters;
	Checkbox includeFileCheck, excludeFileCheck;
	TextField includeFileField, excludeFileField;
	Checkbox includeIpCheck, excludeIpCheck;
	TextField includeIpField, excludeIpField;
	Panel filtersPanel;

	// components in Button Panel
	Button analyzeButton, cancelButton;

	/**
	 * Analyze sets confirmed and Cancel sets cancelled. If the dialog closes any other way, both
	 * stay false.
	 */
	boolean confirmed, cancelled;
	Frame parentFrame;

	FilterOptionsDialog(Frame owner) {
		// Passing true makes the dialog modal, so the setVisible(true) at the end of the
		// constructor does not return until the dialog is disposed.
		super(owner, true);

		tabs = new TabbedPanel(0, 0, 499, 285);
		dateModeGroup = new CheckboxGroup();
		includeAllDates = new Checkbox("Include All Dates", dateModeGroup,
				true);
		currentMonthOnly = new Checkbox("Current Month's Only", dateModeGroup,
				false);
		specificPeriod = new Checkbox("Specific Period:", dateModeGroup, false);
		dayOfWeekCheck = new Checkbox("Day of Week:", false);
		dayOfWeekField = new TextField(42);
		dayOfWeekButton = new Button("Setting");
		hourOfDayCheck = new Checkbox("Hour of Day: ", false);
		hourOfDayField = new TextField(42);
		hourOfDayButton = new Button("Setting");
		periodGroup = new BorderPanel();
		includeFilters = new BorderPanel();
		excludeFilters = new BorderPanel();
		includeFileCheck = new Checkbox("Files Like", false);
		excludeFileCheck = new Checkbox("Files Like", false);
		includeFileField = new TextField(52);
		excludeFileField = new TextField(52);
		includeIpCheck = new Checkbox(" IP Like    ", false);
		excludeIpCheck = new Checkbox(" IP Like    ", false);
		includeIpField = new TextField(52);
		excludeIpField = new TextField(52);
		filtersPanel = new Panel();
		analyzeButton = new Button("Analyze");
		cancelButton = new Button(" Cancel");

		confirmed = false;
		cancelled = false;
		parentFrame = owner;

		// Must run before initPeriodPanel, which reads the saved begin and end dates from
		// properties to seed the date picker.
		properties = loadOptions("Filter.opt");

		setLayout(new BorderLayout());
		setSize(600, 350);

		// Centres the dialog over its owner. For example, an owner at x=100 with width 800 gives
		// 100 + (800 - 600) / 2 = 200. An owner narrower than 600 gives a negative offset, so the
		// dialog then sits left of and above the owner.
		Rectangle r = owner.getBounds();
		int x = r.x;
		int y = r.y;
		Dimension d = getSize();
		x += ((r.width - d.width) / 2);
		y += ((r.height - d.height) / 2);
		setLocation(x, y);
		setTitle("Analyse Spider Options");

		// Item listeners are attached after the controls exist. restoreOptions later sets checkbox
		// states directly, and AWT's setState fires no ItemEvent, so restoreOptions must also
		// enable the matching fields itself.
		initPeriodPanel();
		tabs.addTab(periodGroup, "Period");
		includeAllDates.addItemListener(this);
		currentMonthOnly.addItemListener(this);
		specificPeriod.addItemListener(this);
		dayOfWeekCheck.addItemListener(this);
		hourOfDayCheck.addItemListener(this);
		includeFileCheck.addItemListener(this);
		excludeFileCheck.addItemListener(this);
		includeIpCheck.addItemListener(this);
		excludeIpCheck.addItemListener(this);

		initFilterPanel();
		tabs.addTab(filtersPanel, "Filters");
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(analyzeButton);
		buttonPanel.add(cancelButton);
		analyzeButton.addActionListener(this);
		cancelButton.addActionListener(this);
		dayOfWeekButton.addActionListener(this);
		hourOfDayButton.addActionListener(this);

		add(tabs, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// Runs after both tabs are built, because it touches the date panel and every filter
		// control.
		restoreOptions();
		doLayout();

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		setResizable(false);
		// Blocks here until actionPerformed disposes the dialog.
		setVisible(true);
	} // FilterOptionsDialog

	/**
	 * Returns the first day of this month in current-month mode, the picker's From label in
	 * specific-period mode, and null when all dates are included. getEndDate mirrors this with the
	 * last day and the To label.
	 */
	String getBeginDate() {
		if (dateModeGroup.getSelectedCheckbox() == currentMonthOnly) {
			return DateUtil.firstDayOfThisMonth();
		} else if (dateModeGroup.getSelectedCheckbox() == specificPeriod) {
			return datePicker.getLabel(1);
		} else {
			return null;
		}
	}

	String getEndDate() {
		if (dateModeGroup.getSelectedCheckbox() == currentMonthOnly) {
			return DateUtil.lastDayOfThisMonth();
		} else if (dateModeGroup.getSelectedCheckbox() == specificPeriod) {
			return datePicker.getLabel(2);
		} else {
			return null;
		}
	}

	/**
	 * Treats a missing label on either side as valid. Otherwise it compares the two label strings
	 * lexicographically with compareTo, so equal labels pass and the order depends on character
	 * order in the label format.
	 */
	boolean isDateRangeValid() {
		String begindate = datePicker.getLabel(1);
		String enddate = datePicker.getLabel(2);
		if (begindate == null || enddate == null) {
			return true;
		}
		if (begindate.compareTo(enddate) <= 0)
			return true;
		else
			return false;
	}

	boolean isAllDatesSelected() {
		return dateModeGroup.getSelectedCheckbox() == includeAllDates;
	}

	boolean isCurrentMonthSelected() {
		return dateModeGroup.getSelectedCheckbox() == currentMonthOnly;
	}

	boolean isSpecificPeriodSelected() {
		return dateModeGroup.getSelectedCheckbox() == specificPeriod;
	}

	/**
	 * Seeds the picker from LoadBeginDate and LoadEndDate. Nested panels place the radio buttons
	 * on top, the specific-period row with the picker in the middle, and the day-of-week and
	 * hour-of-day rows at the bottom.
	 */
	private void initPeriodPanel() {
		datePicker = new PairPanelBuilder();
		String beginDateLabel = properties.getProperty("LoadBeginDate", ""); // Load Data Range BeginDate
		String endDateLabel = properties.getProperty("LoadEndDate", ""); // Load Data Range EndDate
		// An absent or empty saved date becomes null before it reaches createPanel, so the picker
		// gets no initial label rather than an empty one.
		if (beginDateLabel.length() <= 0)
			beginDateLabel = null;
		if (endDateLabel.length() <= 0)
			endDateLabel = null;

		datePanel = datePicker.createPanel(null, "From Date:", "   To Date:",
				beginDateLabel, endDateLabel);
		// Starts disabled because includeAllDates is the default mode. restoreOptions or
		// itemStateChanged enables it only for specific-period mode.
		datePanel.setEnabled(false);

		Panel periodPanel = new Panel();
		periodPanel.setLayout(new BorderLayout());

		Panel panelA = new Panel();
		panelA.setLayout(new GridLayout(2, 1));
		panelA.add(includeAllDates);
		panelA.add(currentMonthOnly);
		Panel panelB = new Panel();
		FlowLayout spfl = new FlowLayout(FlowLayout.LEFT);
		panelB.setLayout(spfl);
		panelB.add(specificPeriod);
		panelB.add(datePanel);
		periodPanel.add(panelA, BorderLayout.NORTH);
		periodPanel.add(panelB, BorderLayout.CENTER);

		Panel panelC = new Panel();
		FlowLayout flowleft = new FlowLayout(FlowLayout.LEFT);
		panelC.setLayout(flowleft);
		panelC.add(dayOfWeekCheck);
		panelC.add(dayOfWeekField);
		panelC.add(dayOfWeekButton);

		Panel panelD = new Panel();
		FlowLayout flowleftd = new FlowLayout(FlowLayout.LEFT);
		panelD.setLayout(flowleftd);
		panelD.add(hourOfDayCheck);
		panelD.add(hourOfDayField);
		panelD.add(hourOfDayButton);

		// The day and hour fields are never made editable in this class. Their text is filled only
		// from the Setting dialogs, and the buttons become usable when the matching checkbox is
		// ticked.
		dayOfWeekField.setEditable(false);
		dayOfWeekButton.setEnabled(false);
		hourOfDayField.setEditable(false);
		hourOfDayButton.setEnabled(false);

		periodGroup.setPadding(1);
		periodGroup.setBorderWidth(3);
		periodGroup.setTitle("Rang of Date");
		Panel sp1 = new Panel();
		sp1.setLayout(new BorderLayout());
		sp1.add(panelC, BorderLayout.CENTER);
		sp1.add(panelD, BorderLayout.SOUTH);

		periodPanel.add(sp1, BorderLayout.SOUTH);
		periodGroup.add(periodPanel, BorderLayout.NORTH);
	}

	/**
	 * Lays out the include and exclude groups, each holding a file-pattern row and an IP row, plus
	 * a read-only hint area. Every text field starts read-only until its checkbox is ticked.
	 */
	private void initFilterPanel() {
		includeFileField.setEditable(false);
		excludeFileField.setEditable(false);
		includeIpField.setEditable(false);
		excludeIpField.setEditable(false);
		includeFilters.setPadding(1);
		includeFilters.setBorderWidth(3);
		includeFilters.setTitle("Include Filters");

		excludeFilters.setPadding(1);
		excludeFilters.setBorderWidth(3);
		excludeFilters.setTitle("Exclude Filters");

		Panel panel1 = new Panel();
		FlowLayout fl1 = new FlowLayout(FlowLayout.LEFT);
		panel1.setLayout(fl1);
		panel1.add(includeFileCheck);
		panel1.add(includeFileField);

		Panel panel2 = new Panel();
		FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT);
		panel2.setLayout(fl2);
		panel2.add(includeIpCheck);
		panel2.add(includeIpField);

		includeFilters.setLayout(new GridLayout(2, 1));
		includeFilters.add(panel1);
		includeFilters.add(panel2);

		Panel panel3 = new Panel();
		FlowLayout fl3 = new FlowLayout(FlowLayout.LEFT);
		panel3.setLayout(fl3);
		panel3.add(excludeFileCheck);
		panel3.add(excludeFileField);

		Panel panel4 = new Panel();
		FlowLayout fl4 = new FlowLayout(FlowLayout.LEFT);
		panel4.setLayout(fl4);
		panel4.add(excludeIpCheck);
		panel4.add(excludeIpField);

		excludeFilters.setLayout(new GridLayout(2, 1));
		excludeFilters.add(panel3);
		excludeFilters.add(panel4);

		Panel pp = new Panel();
		pp.setLayout(new GridLayout(2, 1));
		pp.add(includeFilters);
		pp.add(excludeFilters);

		filtersPanel.setLayout(new BorderLayout());
		filtersPanel.add(pp, BorderLayout.CENTER);

		TextArea hintInfo = new TextArea("", 4, 70, TextArea.SCROLLBARS_NONE);
		hintInfo.appendText("NOTE: Multiple Files separate by SPACE \r\n");
		hintInfo.appendText("      Example1, Filter files: '.html .exe .asp'\r\n");
		hintInfo.appendText("      Example2, Filter Path: '/download/ /help/ /faq/'\r\n");
		hintInfo.appendText("  Multiple IPs separate by SPACE,Two forms Ip Addresses will be accepted: \r\n");
		hintInfo.appendText("      A: xxx.xxx.xxx.xxx                 <-- single IP \r\n");
		hintInfo.appendText("      B: xxx.xxx.xxx.xxx-xxx.xxx.xxx.xxx <-- a IP range that concatenated by '-'");
		hintInfo.setForeground(Color.blue);
		hintInfo.setEditable(false);
		filtersPanel.add(hintInfo, BorderLayout.SOUTH);
	}

	public Properties getProperties() {
		return properties;
	}

	/**
	 * Resolves the file name against the user.dir system property and stores the File in
	 * optionsFile. It returns null if the file cannot be created or read; otherwise it returns the
	 * loaded properties, which are empty for a newly created file.
	 */
	public Properties loadOptions(String optionsFileName) {
		String userDir = System.getProperty("user.dir");
		File userDirF = new File(userDir);
		optionsFile = new File(userDirF, optionsFileName);
		// Creates an empty file on first use, so that a later saveOptions writes to an existing
		// path.
		if (!optionsFile.exists()) {
			if (FileUtil.createEmptyFile(optionsFile.getAbsolutePath()) == false)
				return null;
		}
		properties = new Properties();
		try {
			FileInputStream fin = new FileInputStream(optionsFile);
			properties.load(fin);
			fin.close();
		} catch (IOException ioe) {
			return null;
		}
		return properties;
	}

	/**
	 * Encodes the date mode in LoadDateCheck as "0" for all dates, "1" for current month and "2"
	 * for a specific period. Each other option is stored as a "1"/"0" check key, plus its text
	 * only when checked. It returns false if writing fails.
	 */
	public boolean saveOptions() {
		try {
			// Starting from an empty instance drops every previously loaded key. An unchecked
			// filter therefore loses its saved text, and restoreOptions would not reload it
			// anyway.
			properties = new Properties();
			// Include All Dates/Current Month/Specific Period
			if (includeAllDates.getState() == true) {
				properties.put("LoadDateCheck", "0");
			} else {
				if (currentMonthOnly.getState() == true) {
					properties.put("LoadDateCheck", "1");
				} else {
					if (specificPeriod.getState() == true) {
						properties.put("LoadDateCheck", "2");
					}
				}
			}

			// Get Begin Date
			String beginDateStr = getBeginDate();
			// In all-dates mode the picker's own label is saved, so the range survives for the
			// next session. In current-month mode the computed month boundaries are saved, and
			// they become the picker's labels next time.
			if (beginDateStr == null) {
				beginDateStr = datePicker.firstPicker.formatDate();
			}
			if (beginDateStr == null)
				beginDateStr = "";
			properties.put("LoadBeginDate", beginDateStr);

			// Get End Date
			String endDateStr = getEndDate();
			if (endDateStr == null) {
				endDateStr = datePicker.secondPicker.formatDate();
			}
			if (endDateStr == null)
				endDateStr = "";
			properties.put("LoadEndDate", endDateStr);

			if (hourOfDayCheck.getState() == true) {
				properties.put("LoadHourofDayCheck", "1");
				properties.put("LoadHourofDay", hourOfDayField.getText());
			} else {
				properties.put("LoadHourofDayCheck", "0");
			}

			if (dayOfWeekCheck.getState() == true) {
				properties.put("LoadDayofWeekCheck", "1");
				properties.put("LoadDayofWeek", dayOfWeekField.getText());
			} else {
				properties.put("LoadDayofWeekCheck", "0");
			}

			if (includeFileCheck.getState() == true) {
				properties.put("IncludeFileCheck", "1");
				properties.put("IncludeFile", includeFileField.getText());
			} else {
				properties.put("IncludeFileCheck", "0");
			}

			if (excludeFileCheck.getState() == true) {
				properties.put("ExcludeFileCheck", "1");
				properties.put("ExcludeFile", excludeFileField.getText());
			} else {
				properties.put("ExcludeFileCheck", "0");
			}

			if (includeIpCheck.getState() == true) {
				properties.put("IncludeIPCheck", "1");
				properties.put("IncludeIP", includeIpField.getText());
			} else {
				properties.put("IncludeIPCheck", "0");
			}

			if (excludeIpCheck.getState() == true) {
				properties.put("ExcludeIPCheck", "1");
				properties.put("ExcludeIP", excludeIpField.getText());
			} else {
				properties.put("ExcludeIPCheck", "0");
			}

			// Writes the file with the header comment "Analyse Filter Options".
			FileOutputStream fout = new FileOutputStream(optionsFile);
			properties.save(fout, "Analyse Filter Options");
			fout.close();
		} catch (IOException ioe) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false when no properties were loaded, or when the Hashtable hash code is 0, which an
	 * empty set such as a newly created file gives. In that case the constructor's default control
	 * states stay in place.
	 */
	public boolean restoreOptions() {
		if (properties == null || properties.hashCode() == 0)
			return false;

		// Any LoadDateCheck value other than "1" or "2", including a missing key, falls back to
		// all dates.
		String datestr = properties.getProperty("LoadDateCheck", "0");
		if (datestr.equals("1")) {
			currentMonthOnly.setState(true);
		} else {
			if (datestr.equals("2")) {
				specificPeriod.setState(true);
				datePanel.setEnabled(true);
			} else {
				includeAllDates.setState(true);
			}
		}

		// Restores the checkbox, enables its Setting button, and copies the saved text. These
		// steps mirror what itemStateChanged would do, because setState fires no event.
		datestr = properties.getProperty("LoadDayofWeekCheck", "0");
		if (datestr.equals("1")) {
			dayOfWeekCheck.setState(true);
			dayOfWeekButton.setEnabled(true);
			datestr = properties.getProperty("LoadDayofWeek", "");
			dayOfWeekField.setText(datestr);
		}
		datestr = properties.getProperty("LoadHourofDayCheck", "0");
		if (datestr.equals("1")) {
			hourOfDayCheck.setState(true);
			hourOfDayButton.setEnabled(true);
			datestr = properties.getProperty("LoadHourofDay", "");
			hourOfDayField.setText(datestr);
		}

		datestr = properties.getProperty("IncludeFileCheck", "0");
		if (datestr.equals("1")) {
			includeFileCheck.setState(true);
			datestr = properties.getProperty("IncludeFile", "");
			includeFileField.setText(datestr);
			includeFileField.setEditable(true);
		}

		datestr = properties.getProperty("IncludeIPCheck", "0");
		if (datestr.equals("1")) {
			includeIpCheck.setState(true);
			datestr = properties.getProperty("IncludeIP", "");
			includeIpField.setText(datestr);
			includeIpField.setEditable(true);
		}

		datestr = properties.getProperty("ExcludeFileCheck", "0");
		if (datestr.equals("1")) {
			excludeFileCheck.setState(true);
			datestr = properties.getProperty("ExcludeFile", "");
			excludeFileField.setText(datestr);
			excludeFileField.setEditable(true);
		}

		datestr = properties.getProperty("ExcludeIPCheck", "0");
		if (datestr.equals("1")) {
			excludeIpCheck.setState(true);
			datestr = properties.getProperty("ExcludeIP", "");
			excludeIpField.setText(datestr);
			excludeIpField.setEditable(true);
		}
		return true;
	} // restoreOptions

	/**
	 * Radio-button events toggle only the date panel, which is enabled solely for specific-period
	 * mode. Each filter or period checkbox then mirrors its own new state onto its linked field's
	 * editability or its button's enabled state.
	 */
	public void itemStateChanged(ItemEvent e) {
		boolean checkState = false;

		if (e.getSource() == includeAllDates) {
			datePanel.setEnabled(false);
		} else if (e.getSource() == currentMonthOnly) {
			datePanel.setEnabled(false);
		} else if (e.getSource() == specificPeriod) {
			datePanel.setEnabled(true);
		} else if (e.getSource() == dayOfWeekCheck) {
			checkState = dayOfWeekCheck.getState();
			dayOfWeekButton.setEnabled(checkState);
		} else if (e.getSource() == hourOfDayCheck) {
			checkState = hourOfDayCheck.getState();
			hourOfDayButton.setEnabled(checkState);
		} else if (e.getSource() == includeFileCheck) {
			checkState = includeFileCheck.getState();
			includeFileField.setEditable(checkState);
		} else if (e.getSource() == excludeFileCheck) {
			checkState = excludeFileCheck.getState();
			excludeFileField.setEditable(checkState);
		} else if (e.getSource() == includeIpCheck) {
			checkState = includeIpCheck.getState();
			includeIpField.setEditable(checkState);
		} else if (e.getSource() == excludeIpCheck) {
			checkState = excludeIpCheck.getState();
			excludeIpField.setEditable(checkState);
		}
	} // itemStateChanged

	/**
	 * The Setting buttons open a sub-dialog seeded with the current field text and copy its result
	 * back only when that dialog reports confirmed. Analyze and Cancel set their flags and dispose
	 * this dialog, which lets the constructor return.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == dayOfWeekButton) {
			// The confirmed flag is read as soon as the constructor returns, so the user's choice
			// must already be made by then.
			DayOfWeekDialog dayofweekDlg = new DayOfWeekDialog(parentFrame,
					dayOfWeekField.getText());
			if (dayofweekDlg.confirmed == true) {
				dayOfWeekField.setText(dayofweekDlg.getSelectedDays());
			}
		} else if (e.getSource() == hourOfDayButton) {
			HourSelectDialog hoursDlg = new HourSelectDialog(parentFrame,
					hourOfDayField.getText());
			if (hoursDlg.confirmed == true) {
				hourOfDayField.setText(hoursDlg.getSelectedHours());
			}
		} else if (e.getSource() == analyzeButton) {
			// confirmed is set before saving. A failed save returns false, which is not checked
			// here, so the dialog still closes as confirmed.
			confirmed = true;
			saveOptions();
			setVisible(false);
			dispose();
		} else if (e.getSource() == cancelButton) {
			// Cancel skips saveOptions, so nothing changed in this session is written to the
			// options file.
			cancelled = true;
			setVisible(false);
			dispose();
		}
	} // actionPerformed

} // FilterOptionsDialog
