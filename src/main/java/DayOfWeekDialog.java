/*
 * Shows a modal AWT dialog where the user picks days of the week with seven checkboxes, plus two
 * quick buttons that check only the weekdays or only the weekend. The constructor pre-checks the
 * boxes from a space-separated string of day prefixes, lays out the controls, centers the dialog
 * over the owner frame and shows it. OK or Cancel sets the matching flag and disposes the dialog.
 * The caller then reads those flags and calls getSelectedDays, whose output uses the same prefix
 * format the constructor accepts.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

// The DayOfWeekDialog class builds the dialog box, builds all the associated
// controls and layout.
//

class DayOfWeekDialog extends Dialog implements ActionListener {
    BorderPanel content = new BorderPanel();
    /**
     * Index i matches dayNames[i], from 0 for Sunday to 6 for Saturday; the constructor,
     * getSelectedDays and actionPerformed all rely on this order.
     */
    Checkbox[] checkboxes = new Checkbox[7];
    String dayNames[] = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    Button okButton = new Button("  Ok  ");
    Button cancelButton = new Button("Cancel");

    Button selectWeekdaysButton = new Button("Select Week Day");
    Button selectWeekendButton = new Button("Select WeekEnd ");
  
    /**
     * Both flags stay false until OK or Cancel is pressed, and then exactly one of them becomes
     * true.
     */
    boolean confirmed = false;
    boolean cancelled = false;


    DayOfWeekDialog(Frame owner, String selectedDays) {
	super(owner, true);  // Construct the window

	this.setLayout(new BorderLayout());
        this.setSize(170,310);
	
	// get the parent windows geometry
	Rectangle frameBounds = owner.getBounds();
	int x = frameBounds.x;   // Upper Left hand corner
	int y = frameBounds.y;
	
	// This is read after setSize, so the centering below uses the 170 by 310 size.
	Dimension dialogSize = this.getSize();  
	
	// create the check boxes
	Panel weekBook = new Panel();	
	weekBook.setLayout(new GridLayout(7,1));
	
	for (int i=0; i < 7; i++) {
	    checkboxes[i] = new Checkbox(dayNames[i], true);
	    weekBook.add(checkboxes[i]);
	}
	// With a blank selectedDays string, the boxes keep this default of Monday through Friday
	// checked.
	checkboxes[0].setState(false);
	checkboxes[6].setState(false);
	
	// Now go through the selectedDays string to
	// set the custom controls
	//
	selectedDays = selectedDays.trim();
	
	if (selectedDays.length() > 0) {
	    String[] strValues = this.split(selectedDays," ");
	    // First clear all the days
	    for (int i=0; i < 7; i++) {
		checkboxes[i].setState(false);
	    }
	    if (strValues != null) {
		int sz = strValues.length;
		for (int i=0; i< sz; i++) {
		    for (int j=0; j < 7; j++) {
			// Matching is by case-sensitive prefix, and the first day in Sunday-first order wins:
			// "Tue" checks Tuesday, "T" checks Tuesday rather than Thursday, and "S" checks
			// Sunday. A token that matches no day is ignored.
			if (dayNames[j].startsWith(strValues[i])) {
			    checkboxes[j].setState(true);
			    break;
			}
		    }
		}
	    }
	}
	
	Panel quickSelection = new Panel();
	quickSelection.setLayout(new GridLayout(2,1));
	quickSelection.add(selectWeekdaysButton);
	quickSelection.add(selectWeekendButton);

        content.setPadding(3);
	content.setTitle("Select the Days of Week");
	content.add(weekBook, BorderLayout.WEST);
	content.add(quickSelection, BorderLayout.NORTH);
	
	// Center the new dialog over the parent window
	int xPt = x + (frameBounds.width - dialogSize.width) /2;
	int yPt = y + (frameBounds.height - dialogSize.height) /2;
	
	this.setLocation(xPt, yPt);
	this.setTitle("Days of Week");
	
	Panel buttonRow = new Panel();
	buttonRow.setLayout(new FlowLayout());
	buttonRow.add(okButton);
	buttonRow.add(cancelButton);
	
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	selectWeekdaysButton.addActionListener(this);
	selectWeekendButton.addActionListener(this);
	
	this.add(content, BorderLayout.NORTH);
	this.add(buttonRow, BorderLayout.SOUTH);
	
	this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	
	// Because the dialog is modal, this call blocks until actionPerformed disposes it, so the
	// constructor returns only after OK or Cancel.
	this.setVisible(true);
	    
    }
    
    /**
     * Split method for creating arrays of all the sub strings given
     * the sub strings are delimited by the developer passed in string.
     *
     * @param stringToBeSplit    the string to be split
     * @param delimiter          the delimiter to split by
     */
    public String[] split(String stringToBeSplit,
                          String delimiter) {
        String value = null;
        // Each character of delimiter acts as a separator and runs of separators are skipped, so
        // "Mon  Wed" yields two tokens and the array is sized exactly by countTokens.
        StringTokenizer tokens = new StringTokenizer(stringToBeSplit, delimiter);
        int count = 0;
        int i = 0;

        count = tokens.countTokens();
        String res[] = new String[count];
        
        while (tokens.hasMoreTokens()) {
            value = tokens.nextToken();
	    res[i] = value;
	    i++;
        }
        return res;
    }


    /**
     * Gives the first three letters of each checked day in Sunday-to-Saturday order, separated by
     * single spaces, such as "Mon Wed Fri"; if no box is checked, it returns an empty string.
     */
    public String getSelectedDays() {
	String results = "";

	for (int i=0; i < 7; i++) {
	    if (checkboxes[i].getState() == true) {
		results += dayNames[i].substring(0,3) + " ";
	    }
	}
	
	results = results.trim();
	return results;
    }

    private void clearAllDays(boolean clear) {
	if (clear) {
	    checkboxes[0].setState(false);
	    checkboxes[1].setState(false);
	    checkboxes[2].setState(false);
	    checkboxes[3].setState(false);
	    checkboxes[4].setState(false);
	    checkboxes[5].setState(false);
	    checkboxes[6].setState(false);
	}
    }

    public void actionPerformed(ActionEvent actionEvent) {
	// Sources are compared by reference against the four buttons this dialog registered itself on.
	if (actionEvent.getSource() == selectWeekdaysButton) {
	    checkboxes[0].setState(false);
	    checkboxes[1].setState(true);
	    checkboxes[2].setState(true);
	    checkboxes[3].setState(true);
	    checkboxes[4].setState(true);
	    checkboxes[5].setState(true);
	    checkboxes[6].setState(false);
	} else if (actionEvent.getSource() == selectWeekendButton) {
	    checkboxes[0].setState(true);
	    checkboxes[1].setState(false);
	    checkboxes[2].setState(false);
	    checkboxes[3].setState(false);
	    checkboxes[4].setState(false);
	    checkboxes[5].setState(false);
	    checkboxes[6].setState(true);
	} else if (actionEvent.getSource() == okButton) {
	    confirmed = true;
	    cancelled = false;
	    this.setVisible(false);
	    this.dispose();
	} else if (actionEvent.getSource() == cancelButton) {
	    cancelled = true;
	    confirmed = false;
	    this.setVisible(false);
	    this.dispose();
	}
    }
}
