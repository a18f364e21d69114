/*
 * Shows an AWT dialog with a message of one or more lines above a centered row of buttons, and
 * records which button was pressed. Every constructor hands off to layoutDialog. It builds the
 * buttons from a bit mask, splits the message into one label per line, sizes the dialog from the
 * text, centers it over the parent and shows it. One shared listener sends each press to an
 * overridable hook that stores a constant in result, then disposes or hides the dialog. When
 * modal, setVisible blocks until then, so getResult can be read once the constructor returns.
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

public class MessageBox extends Dialog
{
    /**
     * Single-bit flags that callers OR together to choose buttons, for example BUTTON_OK |
     * BUTTON_CANCEL = 3.
     */
    public final static int  BUTTON_OK     = 0x0001;
    public final static int  BUTTON_CANCEL = 0x0002;
    public final static int  BUTTON_IGNORE = 0x0004;
    public final static int  BUTTON_RETRY  = 0x0008;

    private final static String NEWLINE = "\n";

    private Button     okButton;
    private Button     cancelButton;
    private Button     ignoreButton;
    private Button     retryButton;

    private Panel      buttonPanel   = new Panel();
    private Panel      messagePanel  = new Panel();
    private FlowLayout buttonLayout  = new FlowLayout();

    /**
     * Holds 0 until a button hook runs, so 0 means no button was pressed.
     */
    private int        result;
    /**
     * Read by the listener to choose between dispose and merely hiding, which leaves the dialog
     * available to show again.
     */
    private boolean    dismissOnAction;

    // Constructors
    public MessageBox( Frame parent, String title, String msg, int width, int height ) 
    {
       super( parent, title, true );
       layoutDialog( msg, width, height, BUTTON_OK, true, true );
    }

    public MessageBox( Frame parent, String title, String msg, int width, int height, boolean showModal ) 
    {
       super( parent, title, showModal );
       layoutDialog( msg, width, height, BUTTON_OK, showModal, true );
    }

    public MessageBox( Frame parent, String title, String msg, int buttons, boolean showModal ) 
    {
       super( parent, title, showModal );
       layoutDialog( msg, 200, 100, buttons, showModal, true );
    }

    public MessageBox( Frame parent, String title, String msg, int buttons, boolean showModal, boolean autoDismiss )
    {
       // The super call asks for a modal dialog, but layoutDialog later calls setModal(showModal),
       // so showModal decides in the end.
       super( parent, title, true );
       layoutDialog( msg, 200, 100, buttons, showModal, autoDismiss );
    }

    // layout the dialog contents
    private void layoutDialog( String msg, int width, int height, int buttons, 
			       boolean showModal, boolean doDismiss )
    {
	int              i, metricWidth = 0;
       Rectangle        parentRect;
       int              parentX, parentY;
       int              buttonCount = 0;
       StringTokenizer  msgParser;
       String           msgLine     = "";
       String           msgLines[];	
       int              msgLineCount = 0;
       FontMetrics      curMetrics;
       okAction         dlgOnAction = new okAction();

       dismissOnAction = doDismiss;

       System.out.print(width);
       System.out.print(height);

       // Any mask above 15 is clamped to all four buttons before the flags are peeled off.
       if ( buttons > (BUTTON_CANCEL | BUTTON_IGNORE | BUTTON_OK | BUTTON_RETRY) )
	 buttons = (BUTTON_CANCEL | BUTTON_IGNORE | BUTTON_OK | BUTTON_RETRY);

       //--- Our first step is to create the button Panel, this setup is used to position & size the dialog
       buttonLayout.setAlignment( FlowLayout.CENTER );
       buttonPanel.setLayout( buttonLayout );

       // Flags are peeled off from the highest bit down by subtraction. For buttons = 6, 6-8 < 0
       // skips Retry, 6-4 adds Ignore and leaves 2, and 2-2 adds Cancel. The panel's left-to-right
       // order is therefore Retry, Ignore, Cancel, Ok.
       if ( (buttons - BUTTON_RETRY) >= 0 )
       {
	  retryButton = new Button( "Retry" );
	  retryButton.addActionListener(dlgOnAction);
	  buttonPanel.add(retryButton);

	  buttons -= BUTTON_RETRY;
	  buttonCount++;
       }
       if ( (buttons - BUTTON_IGNORE) >= 0 )
       {
	  ignoreButton = new Button( "Ignore" );
	  ignoreButton.addActionListener(dlgOnAction);
	  buttonPanel.add(ignoreButton);

	  buttons -= BUTTON_IGNORE;
	  buttonCount++;
       }
       if ( (buttons - BUTTON_CANCEL) >= 0 )
       {
	  cancelButton = new Button( "Cancel" );
	  cancelButton.addActionListener(dlgOnAction);
	  buttonPanel.add(cancelButton);

	  buttonCount++;
       }

       // Ok is added whatever the mask holds.
       okButton = new Button( "Ok" );
       okButton.addActionListener(dlgOnAction);
       buttonPanel.add(okButton);

       //--- layout the message panel
       msgParser = new StringTokenizer( msg, NEWLINE );

       curMetrics = getFontMetrics( getFont() );

       // StringTokenizer drops empty lines, so "\n\n" or "" gives zero tokens. The whole message
       // then becomes a single label.
       msgLineCount = msgParser.countTokens();
       if ( msgLineCount == 0 ) 
       {
          msgLineCount = 1;
          msgLines = new String[ msgLineCount ];
          msgLines[0] = msg;

	  messagePanel.setLayout(new GridLayout( 1, 1 ));
	  messagePanel.add(new Label(msg));
       }
       else
       {
	  messagePanel.setLayout(new GridLayout( msgLineCount, 1 ));
	  msgLines = new String[ msgLineCount ];

	  i = 0;
	  while (msgParser.hasMoreTokens()) 
	  {
	     msgLine = msgParser.nextToken();

	     messagePanel.add(new Label(msgLine));
	     msgLines[i] = msgLine;
	     i++;
	  }
       }
          
       // now lets size our window based on the contents of both the button & message panels
       // where our width will be the size of the largest string in the display
       for ( i = 0; i < msgLineCount; i++ )
       {
          // The width and height passed in are overwritten here. The dialog is sized from the
          // pixel width of the longest line, measured with the dialog's current font.
          width = curMetrics.stringWidth( msgLines[i] );

          if ( width > metricWidth )
             metricWidth = width;
       }

       // Example: a widest line of 180 px gives width 200. One line gives height 80, and three
       // lines give 3*25+50 = 125.
       width = metricWidth + 20;
       if ( msgLineCount == 1 )
          height = (msgLineCount * 30) + 50;
       else 
          height = (msgLineCount * 25) + 50;

       this.add( messagePanel, "Center" );
       this.add( buttonPanel, "South" );
       
       this.setSize( width, height );
       this.setModal( showModal );
       
       parentRect = this.getParent().getBounds();
       
       parentX = parentRect.x;
       parentY = parentRect.y;
       
       // Centers over the parent. For a parent at x=100 and 800 wide and a dialog 200 wide, x =
       // 100 + 300 = 400.
       parentX += (parentRect.width - width) / 2;
       parentY += (parentRect.height - height) / 2;
       
       this.setLocation( parentX, parentY );
       this.validate();
       // This must come last, because for a modal dialog this call does not return until the
       // dialog is hidden or disposed.
       this.setVisible(true);
    }

    // result from showing the dialog
    public int getResult()
    {
       return( result );
    }

    // method called when ok is pushed, override this in a derived class to add special functionality
    protected void onOk()
    {
       result = BUTTON_OK;
    }

    // method called when cancel is pushed, override this in a derived class to add special functionality
    protected void onCancel()
    {
       result = BUTTON_CANCEL;
    }

    // method called when ignore is pushed, override this in a derived class to add special functionality
    protected void onIgnore()
    {
       result = BUTTON_IGNORE;
    }

    // method called when retry is pushed, override this in a derived class to add special functionality
    protected void onRetry()
    {
       result = BUTTON_RETRY;
    }

    // internal class used to handle button selection
    class okAction implements ActionListener 
    {
       public void actionPerformed(ActionEvent e) 
       {
	  // Buttons that were never created stay null, so a press only ever matches a button that
	  // exists. The hook runs before the dialog closes, so result is set by the time a blocked
	  // setVisible returns.
	  if ( e.getSource() == okButton )
	     onOk();
	  else if ( e.getSource() == cancelButton )
	     onCancel();
	  else if ( e.getSource() == ignoreButton )
	     onIgnore();
	  else if ( e.getSource() == retryButton )
	     onRetry();

	  if ( dismissOnAction )
	     MessageBox.this.dispose();
	  else 
	     MessageBox.this.setVisible( false );
       }
    }

}
