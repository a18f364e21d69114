/*
 * Shows a modal dialog of 24 hour-of-day checkboxes and turns the ticked ones into a
 * space-separated string of their labels. The constructor builds the boxes and pre-ticks them from
 * the caller's string, or ticks hours 8 to 16 when that string is blank. It then blocks until OK
 * or Cancel hides the dialog. Afterwards the caller reads confirmed or cancelled and calls
 * getSelectedHours, whose output uses the same label format the constructor parses.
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
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

//Checkboxes/Panel for Hour of Day Selection


class HourSelectDialog extends Dialog implements ActionListener {
    BorderPanel header = new BorderPanel();
    /**
     * Indexed by hour 0 to 23. Each label has the form HH:00-HH:59 and is also the token read from
     * and written to the selection string.
     */
    Checkbox[] hourBoxes = new Checkbox[24];
    Button okButton = new Button("  Ok  ");
    Button cancelButton = new Button("Cancel");
    Button workHourButton = new Button("Select Work Hour");
    Button afterHourButton = new Button("Select After Hour");
    /**
     * Both flags stay false until OK or Cancel is pressed.
     */
    boolean confirmed = false;
    boolean cancelled = false;

HourSelectDialog(Frame f, String val)
   {
    super(f, true);                    // We are a modal dialog
    setLayout(new BorderLayout() );

    setSize(220, 420);

    Rectangle myBounds = f.getBounds();
    int x = myBounds.x;
    int y = myBounds.y;
    Dimension dlgSize = getSize();

    Panel p1 = new Panel(); 
    p1.setLayout(new GridLayout(12,2)); 

    // Create Checkboxes
    for (int i=0; i < 12; i++) {
       String morning;
       String afternoon;
       // Hours 10 and 11 already have two digits, and earlier hours get a leading zero. For
       // example, i = 3 gives 03:00-03:59 and, for its paired box, 15:00-15:59. Afternoon hours
       // never need padding.
       if (i > 9) {
           morning=Integer.toString(i)+":00-"+Integer.toString(i)+":59";
           afternoon=Integer.toString(i+12)+":00-"+Integer.toString(i+12)+":59";
       }
       else {
           morning="0"+Integer.toString(i)+":00-"+"0"+Integer.toString(i)+":59";
           afternoon=Integer.toString(i+12)+":00-"+Integer.toString(i+12)+":59";
       }
        hourBoxes[i] = new Checkbox(morning, false);
        hourBoxes[i+12] = new Checkbox(afternoon, false);
     }
    //      Add Checkboxes to panel
    for (int i=0; i<12; i++)
    {
        // Adding the morning box and then the afternoon box fills the 12x2 grid row by row, so
        // each row shows hour i beside hour i+12.
        p1.add(hourBoxes[i]);
        p1.add(hourBoxes[i+12]);
    }
    //select work day by default
    for (int i=8; i < 17; i++) {
         hourBoxes[i].setState(true);
    }
    //check for value for box selection
    val = val.trim();
    // val must not be null, since it is trimmed first. A non-blank value replaces the default:
    // every box is cleared, then each token that exactly equals a label ticks that box. Tokens
    // matching no label are ignored.
    if (val.length() > 0) {
       //parse string with delimiter " "
     String[] selItems = splitTokens(val, " ");  
     // first clear all selections

     for (int i=0; i < 24; i++) {
         hourBoxes[i].setState(false);
     }

     if (selItems != null) 
     {
        for (int j=0, k=selItems.length; j < k; j++) {
             //compare to checkboxes
           for (int i=0; i < 24; i++) {
             if (selItems[j].equals(hourBoxes[i].getLabel())) {
                hourBoxes[i].setState(true);
                break;
             }
          }
       }
      }

     }
     //put the preset buttons on top
    Panel workPanel = new Panel();
    workPanel.setLayout(new GridLayout(2,1));
    //add Select Work Hour and Select After Hour buttons
    workPanel.add(workHourButton);
    workPanel.add(afterHourButton);
    header.setBorderStyle(BorderPanel.BORDER_ETCHED_IN);
    header.setTitle("Select the Hour of Day");
    header.add(p1,BorderLayout.WEST);
    header.add(workPanel,BorderLayout.NORTH);
    // Centres the dialog on the frame. For example, a frame at x 100 that is 800 wide gives 100 +
    // (800 - 220) / 2 = 390.
    x += (myBounds.width - dlgSize.width)/2;
    y += (myBounds.height - dlgSize.height)/2;
    setLocation(x, y);
    setTitle("Hours of Day");

    // Create the button panels
    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout() );
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // Add listeners to the buttons
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    workHourButton.addActionListener(this);
    afterHourButton.addActionListener(this);

    //Add panels
    add(header, BorderLayout.NORTH);
    add(buttonPanel, BorderLayout.SOUTH);

    // Set events
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);

    // The dialog is modal, so this call blocks until the OK or Cancel handler hides it.
    setVisible(true);

   }

// Closing the window counts as Cancel.
protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
        actionPerformed(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, ""));
}

private void clearEarlyHours(boolean val)
{

    if (val) {
      hourBoxes[0].setState(false);
      hourBoxes[1].setState(false);
      hourBoxes[2].setState(false);
      hourBoxes[3].setState(false);
      hourBoxes[4].setState(false);
      hourBoxes[5].setState(false);
      hourBoxes[6].setState(false);
   }
}


// Split input String into Array given token (i.e. delim.)
public String[] splitTokens(String instr, String token) {

   String result = null;
   String buffer[] = null;
   int numTokens =0;
   int i = 0;
   // StringTokenizer treats every character of token as a delimiter and skips runs of them, so no
   // empty tokens appear. countTokens sizes the array exactly before the loop fills it, and blank
   // input gives a zero-length array.
   StringTokenizer st = new StringTokenizer(instr, token);
   numTokens = st.countTokens();
   buffer = new String[numTokens];
   while (st.hasMoreTokens()) {
       //return next token
       result = st.nextToken();
       buffer[i++]=result;
   }

    return buffer;
 }


// returns hour label separated by " "
public String getSelectedHours()
{
        // Labels are appended in hour order, each followed by a space that trim removes from the
        // end. If no box is ticked, the result is the empty string.
        String val="";
        for (int i=0; i < 24; i++) {
             if (hourBoxes[i].getState()) {
               val += hourBoxes[i].getLabel()+" ";
             }
      }
        return val.trim();
}


//  handle buttons
 public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == workHourButton) {
           // first clear all selections

             for (int i=0; i < 24; i++) {
                hourBoxes[i].setState(false);
             }

            // select work day

            for (int i=8; i < 17; i++) {
                hourBoxes[i].setState(true);
            }

           return;
        }

        // This preset is the complement of the work-hour one, leaving hours 0 to 7 and 17 to 23
        // ticked.
        if (evt.getSource() == afterHourButton) {
          // check whole day
          for (int i=0; i < 24; i++) {
              hourBoxes[i].setState(true);
            }
            // clear work day
          for (int i=8; i < 17; i++) {
              hourBoxes[i].setState(false);
            }

          return;
        }

        // The flags are set before hiding, so they are settled by the time the blocked constructor
        // returns.
        if (evt.getSource() == okButton) {
           confirmed = true;
           cancelled = false;
           setVisible(false);
           dispose();
           return;
        }

        if (evt.getSource() == cancelButton) {
           cancelled = true;
           confirmed = false;
           setVisible(false);
           dispose();
          return;
        }
    }
}
