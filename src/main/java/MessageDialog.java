/*
 * Builds and immediately shows a dialog with one label per newline-separated line of the message,
 * above a centred row holding Register and Cancel buttons. Every constructor hands off to
 * layoutDialog, which sizes the dialog to the widest line in the current font and centres it on
 * the parent. When the dialog is modal, setVisible(true) blocks until a button hides or disposes
 * it, so getResult can be read once the constructor returns. The result stays 0 until a button
 * sets it to REGISTERED or CANCELLED.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class MessageDialog extends Dialog {
	private Panel buttonPanel = new Panel();
	private Panel messagePanel = new Panel();
	private FlowLayout buttonLayout = new FlowLayout();
	private Button registerButton;
	private Button cancelButton;
	private int result;
	public static final int REGISTERED = 1;
	public static final int CANCELLED = 2;	
	private static final String LINE_SEPARATOR = "\n";
	/**
	 * Chosen by the caller: true disposes the dialog when a button is pressed, false only hides it
	 * so it can be shown again.
	 */
	private boolean disposeOnClose;
	
    public MessageDialog(Frame parent, String title, String message, int width, int height) {
		super (parent, title, true);
		layoutDialog(message, width, height, 1, true, true);
	}

    public MessageDialog(Frame parent, String title, String message, int width, int height, boolean mode){
		super(parent, title, mode);
		layoutDialog(message, width, height, 1, mode, true);
	}

    public MessageDialog(Frame parent, String title, String message, int numberOfButtons, boolean mode){
		super(parent, title, mode); 
		layoutDialog(message, 200, 100, numberOfButtons, mode, true);
	}

    public MessageDialog(Frame parent, String title, String message, int numberOfButtons, boolean mode, boolean closeOnDispose){
		// The true passed to super does not decide modality in the end, because layoutDialog calls
		// setModal(mode) before showing the dialog.
		super (parent, title, true);
		layoutDialog(message, 200, 100, numberOfButtons, mode, closeOnDispose);
	}

   private void layoutDialog(String message, int width, int height, int numberOfButtons, boolean mode, boolean closeOnDispose){
		disposeOnClose = closeOnDispose;
		int i = 0;
		// The width and height arguments are only printed here; both are overwritten further down
		// with values computed from the text.
		System.out.print(width);
		System.out.print(height);
		okAction ok = new okAction();
		buttonLayout.setAlignment(FlowLayout.CENTER);
		buttonPanel.setLayout(buttonLayout);
		registerButton = new Button("Register");
		registerButton.addActionListener(ok);
		buttonPanel.add(registerButton);
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(ok);
		buttonPanel.add(cancelButton);
		int messageLines = 0;
		String messageLine = "";
		FontMetrics f = getFontMetrics(getFont());
		StringTokenizer tokenString = new StringTokenizer(message, LINE_SEPARATOR);
		messageLines = tokenString.countTokens();
		String [] lineStrings;
		// countTokens is 0 when the message is empty or holds only newlines; the whole message
		// then becomes a single label.
		if (messageLines == 0){
			messageLines = 1;
			lineStrings = new String[messageLines];
			lineStrings[0] = message;
			messagePanel.setLayout(new GridLayout(1,1));
			messagePanel.add(new Label(message));
		}else{
			messagePanel.setLayout(new GridLayout(messageLines,1));
			lineStrings = new String[messageLines];
			i = 0;
			while (tokenString.hasMoreTokens()) {
				messageLine = tokenString.nextToken();
				messagePanel.add(new Label(messageLine));
				lineStrings[i] = messageLine;
				i++;
			}
		}
		// The height variable is reused as a scratch value here, holding each line's pixel width
		// while width keeps the largest.
		width = 0;
		for(i = 0; i < messageLines; i++){
			height = f.stringWidth(lineStrings[i]);
			if ( height > width ){ width = height; }
		}
		// Adds 20 pixels of horizontal padding to the widest line.
		width += 20;
		// One line gives 80 pixels; three lines give 3 × 25 + 50 = 125.
		if( messageLines == 1 ){
			height = messageLines * 30 + 50;
		}else{
			height = messageLines * 25 + 50;
		}
		add(messagePanel, "Center");
		add(buttonPanel, "South");
		setSize(width, height);
		setModal(mode);
		//Center the dialog inside its parent
		Rectangle parentBounds = getParent().getBounds();
		i = parentBounds.x;
		int j = parentBounds.y;
		i += ((parentBounds.width - width)/2);
		j += ((parentBounds.height - height)/2);
		setLocation(i, j);
		validate();
		// For a modal dialog this call does not return until okAction hides or disposes the
		// dialog.
		setVisible(true);
	}
    
	public int getResult(){
		return result;
	}

    protected void register(){
		result = REGISTERED;
	}

    protected void cancel(){
		result = CANCELLED;
	}
	
    /**
     * A single listener serves both buttons and tells them apart by event source; either button
     * closes the dialog afterwards.
     */
    class okAction implements ActionListener {
        public void actionPerformed(ActionEvent e){
			if(e.getSource() == registerButton){
				register();
			}else if(e.getSource() == cancelButton){
				cancel();
			}
			if(disposeOnClose){ dispose(); }else{ setVisible(false); }
		}
	}
}
