/*
 * Shows a fixed-layout trial reminder dialog with three buttons and records which one the user
 * pressed. Every label and button is placed at absolute pixel positions, since the layout manager
 * is turned off. One shared listener maps the clicked button to a RESULT_ constant and hides the
 * dialog, after which a caller reads getResult. The days-left line can be rewritten through
 * setDaysLeft before the dialog is shown.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TrialDialog extends Dialog {
	private Frame parentFrame;

	private MessageBox handler;

	public final static int RESULT_REGISTER = 1;

	public final static int RESULT_BUY = 2;

	public final static int RESULT_CONTINUE = 3;

	/**
	 * Holds one of the RESULT_ constants once a button is pressed; stays 0, matching none of them,
	 * until then.
	 */
	private int result;

	BorderPanel timer = new BorderPanel();

	private Label copyrightLabel = new Label("Copyright 2001-2002 ExampleCo");

	private Label thankYouLabel = new Label(
			"Thank you for trying Analyse Spider ");

	private Label daysLeftLabel = new Label(
			"You have now 25 days left of the trial period.");

	private Label noticeLabel = new Label(
			"(This Message is not show if you buy Analyse Spider)");

	private Label priceLabel = new Label(
			"  Analyse Spider 2.0 only costs you $49.95");

	/** Creates new form trialDialog */
	public TrialDialog(Frame parent, boolean modal) {
		super(parent, modal);
		parentFrame = parent;
		initComponents();
		// Size is set before getSize is read below so the centring uses 350x240; with a parent at
		// (100,50) sized 800x600, the dialog lands at (100+225, 50+180) = (325, 230).
		setSize(350, 240);
		// Center the child
		Rectangle r = parent.getBounds();
		int x, y;
		x = r.x;
		y = r.y;

		Dimension childSize = getSize();
		x = x + (r.width - childSize.width) / 2;
		y = y + (r.height - childSize.height) / 2;
		setSize(350, 240);
		setLocation(x, y);
		setTitle("Analyse Spider");
	}

	private void initComponents() {
		// With no layout manager, each component must get an explicit location and size, or it
		// keeps a zero size and does not appear.
		setLayout(null);
		add(copyrightLabel);
		copyrightLabel.setLocation(60, 30);
		copyrightLabel.setSize(240, 20);
		copyrightLabel.setFont(new java.awt.Font("Dialog", 1, 16));
		copyrightLabel.setForeground(Color.blue);

		add(thankYouLabel);
		thankYouLabel.setFont(new java.awt.Font("Dialog", 0, 16));
		thankYouLabel.setLocation(55, 55);
		thankYouLabel.setSize(260, 20);
		add(daysLeftLabel);
		daysLeftLabel.setFont(new java.awt.Font("Dialog", 1, 14));
		daysLeftLabel.setLocation(20, 80);
		daysLeftLabel.setSize(320, 20);
		add(noticeLabel);
		noticeLabel.setLocation(35, 100);
		noticeLabel.setSize(300, 20);
		noticeLabel.setFont(new java.awt.Font("Dialog", 0, 12));
		add(priceLabel);
		priceLabel.setBackground(Color.black);
		priceLabel.setForeground(Color.green);
		priceLabel.setLocation(60, 125);
		priceLabel.setSize(240, 20);

		add(registerButton);
		registerButton.setLocation(90, 150);
		registerButton.setSize(180, 20);
		add(buyButton);
		buyButton.setLocation(90, 175);
		buyButton.setSize(180, 20);

		add(continueButton);
		continueButton.setLocation(90, 200);
		continueButton.setSize(180, 20);

		// One listener instance serves all three buttons and tells them apart by the event source.
		okAction okListener = new okAction();
		registerButton.addActionListener(okListener);
		buyButton.addActionListener(okListener);

		continueButton.addActionListener(okListener);
	}

	// okAction
	class okAction implements ActionListener {
		final TrialDialog dialog;

		public void actionPerformed(ActionEvent action) {
			if (action.getSource() == dialog.registerButton) {
				dialog.chooseRegister();
			} else if (action.getSource() == dialog.buyButton) {
				dialog.chooseBuy();
			} else if (action.getSource() == dialog.continueButton) {
				dialog.chooseContinue();
			}
			// The dialog is hidden whichever button fired; an event from any other source leaves
			// result unchanged.
			dialog.setVisible(false);
		}

		// okAction constructor
		okAction() {
			super();
			// Keeps the enclosing dialog so the handler can reach its buttons and choice methods.
			dialog = TrialDialog.this;
		}
	}

	// END of okAction
	public void setDaysLeft(int days) {
		// For days = 5 the label reads "You have now 5 days left of the trial period".
		daysLeftLabel.setText("You have now " + days + " days left of ".concat("the trial period"));
	}

	/**
	 * get the result of activity of the Dialog
	 */
	public int getResult() {
		return result;
	}

	Button registerButton = new Button("Enter Registration Code");

	Button buyButton = new Button("Buy Analyse Spider");

	Button continueButton = new Button(" Continue");

	protected void chooseRegister() {
		result = TrialDialog.RESULT_REGISTER;
	}

	protected void chooseBuy() {
		result = TrialDialog.RESULT_BUY;
	}

	protected void chooseContinue() {
		result = TrialDialog.RESULT_CONTINUE;
	}

}
