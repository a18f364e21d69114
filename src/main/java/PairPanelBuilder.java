/*
 * Builds an AWT panel with GridBagLayout that pairs two labels with two DatePicker panels,
 * optionally under a blue title, and later reads each picker's formatted value back through
 * getLabel. The two pickers are created once per builder and reused by every createPanel call, so
 * getLabel reads whatever the most recent panel's pickers hold.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

class PairPanelBuilder {

	/**
	 * When 0, each picker panel closes its grid row, so the label and picker pairs stack; any
	 * other value gives the pickers RELATIVE width instead.
	 */
	public int stacked = 0;
	DatePicker firstPicker, secondPicker;
	int gapX, gapY;


	PairPanelBuilder() {
		firstPicker = new DatePicker();
		secondPicker = new DatePicker();
	}

	Panel createPanel(String title, String label1, String label2, String value1, String value2) {
	    Panel panel = new Panel();
		GridBagLayout layout = new GridBagLayout();
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so each field is reset before each call rather than carried over.
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);

		if (title != null) {
			Label tableTitle = new Label(title);
			tableTitle.setForeground(Color.blue);
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.anchor = GridBagConstraints.WEST;
			layout.setConstraints(tableTitle, constraints);
			panel.add(tableTitle);
		}

		Label firstLabel = new Label(label1);
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		layout.setConstraints(firstLabel, constraints);
		panel.add(firstLabel);

		Panel firstChoice = firstPicker.createPanel(null, null, value1);
		if (stacked == 0)
			constraints.gridwidth = GridBagConstraints.REMAINDER;
		else
			constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(firstChoice, constraints);
		panel.add(firstChoice);

		Label secondLabel = new Label(label2);
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.SOUTHWEST;
		layout.setConstraints(secondLabel, constraints);
		panel.add(secondLabel);

		Panel secondChoice = secondPicker.createPanel(null, null, value2);
		if (stacked == 0)
			constraints.gridwidth = GridBagConstraints.REMAINDER;
		else
			constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.WEST;
		layout.setConstraints(secondChoice, constraints);
		panel.add(secondChoice);

		return panel;
	}

	/**
	 * Returns the first picker's formatted date for 1, the second's for 2, and null for any other
	 * number.
	 */
	String getLabel(int choice) {
		String panelData = null;

		if (choice == 1)
			panelData = firstPicker.formatDate();
		else if (choice == 2)
			panelData = secondPicker.formatDate();

		return panelData;
	}
}
