/*
 * Builds an AWT about box: a column of text labels above an OK button, centred over its parent
 * frame. The constructor fixes the size first, then builds the components, then centres, because
 * centring reads the dialog's own size. Both the OK button and the window's close box hide and
 * dispose the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AboutDialog extends Dialog {

	/** Creates new form about */
	public AboutDialog(Frame parent, boolean modal) {
		// The parent must already be showing on screen, since getLocationOnScreen is called on it
		// below; AWT throws IllegalComponentStateException otherwise.
		super(parent, modal);
		final int dialogWidth = 300;
		final int dialogHeight = 250;
		setSize(dialogWidth, dialogHeight);
		initComponents();

		Point topleft = parent.getLocationOnScreen();
		int x = topleft.x;
		int y = topleft.y;

		Rectangle r = parent.getBounds();
		Dimension d = getSize();

		// Centres against the parent's width and height from its screen corner; for an 800x600
		// parent and this 300x250 dialog the offsets are (800-300)/2 = 250 and (600-250)/2 = 175.
		x = x + (r.width - d.width) / 2;
		y = y + (r.height - d.height) / 2;

		setLocation(x, y);

	}

	private void onOkClicked(ActionEvent action) {
		// Hiding closes the window, and dispose then releases its native screen resources.
		setVisible(false);
		dispose();
	}

	private void onWindowClosing(WindowEvent e) {
		setVisible(false);
		dispose();
	}

	private void initComponents() {
		contentPanel = new Panel();
		linesPanel = new Panel();
		headerLabel = new Label();
		subHeaderLabel = new Label();
		versionLabel = new Label();
		gap1Label = new Label();
		copyrightLabel = new Label();
		supportEmailLabel = new Label();
		websiteLabel = new Label();
		gap2Label = new Label();
		authorLabel = new Label();
		authorEmailLabel = new Label();
		authorWebsiteLabel = new Label();
		spacerLabel = new Label();
		buttonPanel = new Panel();
		okButton = new Button();

		setTitle("About Analyse Spider ");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onWindowClosing(e);
			}
		});

		contentPanel.setLayout(new BorderLayout());

		// Twelve single-column rows with 3 pixels between them; the eleven labels added below fill
		// them in order, and labels given no text act as blank rows.
		linesPanel.setLayout(new GridLayout(12, 1, 0, 3));

		linesPanel.add(headerLabel);

		linesPanel.add(subHeaderLabel);

		versionLabel.setText("Analyse Spider "
				+ AppWindow.appVersion
				+ Integer.toString(AppWindow.appBuild));

		linesPanel.add(versionLabel);

		linesPanel.add(gap1Label);

		copyrightLabel.setText("Copyright (c) 2001-2002 ExampleCo");

		linesPanel.add(copyrightLabel);

		supportEmailLabel.setText("e-mail: support@vendor.example");

		linesPanel.add(supportEmailLabel);

		websiteLabel.setText("http://www.vendor.example");

		linesPanel.add(websiteLabel);

		linesPanel.add(gap2Label);

		authorLabel.setText("Author: John Doe");

		linesPanel.add(authorLabel);

		authorEmailLabel.setText("e-mail: author@mail.example ");

		linesPanel.add(authorEmailLabel);

		authorWebsiteLabel.setText("http://www.vendor.example");

		linesPanel.add(authorWebsiteLabel);

		// The label column fills the centre while a label holding only spaces on the west side
		// gives a left margin.
		contentPanel.add(linesPanel, BorderLayout.CENTER);

		spacerLabel.setText("       ");

		contentPanel.add(spacerLabel, BorderLayout.WEST);

		okButton.setLabel("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOkClicked(e);
			}
		});

		buttonPanel.add(okButton);

		setLayout(new BorderLayout());

		add(contentPanel, BorderLayout.CENTER);

		add(buttonPanel, BorderLayout.SOUTH);

	}

	Panel contentPanel;

	Panel linesPanel;

	Label headerLabel;

	Label subHeaderLabel;

	Label versionLabel;

	Label gap1Label;

	Label copyrightLabel;

	Label supportEmailLabel;

	Label websiteLabel;

	Label gap2Label;

	Label authorLabel;

	Label authorEmailLabel;

	Label authorWebsiteLabel;

	Label spacerLabel;

	Panel buttonPanel;

	Button okButton;

}
