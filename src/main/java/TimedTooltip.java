/*
 * A self-hiding tooltip canvas driven by its own worker thread through shared state. setVisible
 * sizes and places it and sets SHOWING. The run loop, ticking every 500 ms, applies the bounds and
 * repaints, and paint marks it SHOWN. After keepSeconds shown it is shrunk to zero size and
 * becomes HIDDEN, and after delaySeconds hidden the worker waits as PAUSED until setVisible wakes
 * it.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

public class TimedTooltip extends Canvas implements Runnable
{
  private Font font;
  private int x;
  private int y;
  private int width;
  private int height;
  private int textX;
  private int textY;
  private int paddingX = 3;
  private int paddingY = 3;
  private int keepSeconds = 3;
  private int delaySeconds = 10;
  private Thread thread;
  private String text;
  private int state = STATE_HIDDEN;
  private static final int STATE_SHOWING = 1;
  private static final int STATE_SHOWN = 2;
  private static final int STATE_HIDING = 3;
  private static final int STATE_HIDDEN = 4;
  private static final int STATE_PAUSED = 5;

  public TimedTooltip()
  {
    this(new Font("Dialog",Font.PLAIN,12));
  }

  public TimedTooltip(Font font)
  {
    this.font = font;
  }

  public synchronized boolean isVisible()
  {
    return state==STATE_SHOWING || state==STATE_SHOWN;
  }

  public void paint(Graphics g)
  {
    // This if governs the whole synchronized block. Drawing sets SHOWN, which starts the keep
    // timer in run.
    if(state ==STATE_SHOWING || state == STATE_SHOWN)

    synchronized(TimedTooltip.this)
    {
    	g.setColor(Color.yellow);
        g.fillRoundRect(0,0,width,height,10,10);
        g.setColor(Color.black);
        g.drawRoundRect(0,0,width-1,height-1,10,10);
        g.setColor(Color.red);
        g.setFont(font);
        g.drawString(text,textX,textY);
        state = STATE_SHOWN;
    }

  }
  public void repaint()
  {
    // Repaints only the tooltip's own rectangle.
    repaint(0,0,width,height);
  }

  public void run()
  {
    thread.setPriority(Thread.NORM_PRIORITY);
    // Timeouts are measured from lastChange in whole seconds through integer division, so 2999 ms
    // counts as 2.
    long lastChange = new Date().getTime();
    while(true)
    {
      switch(state)
      {
      case STATE_SHOWING:
        super.setBounds(x,y,width,height);
        repaint();
        // Repeats every tick until paint sets SHOWN, so the keep period counts from the last tick
        // before painting.
        lastChange = new Date().getTime();
        break;
      case STATE_HIDING:
        // Hiding is done by zero-size bounds, not by removing the component. A setVisible that
        // came meanwhile keeps its SHOWING state, and the next tick shows it again.
        super.setBounds(x,y,0,0);
        synchronized(this)
        {
          if (state == STATE_HIDING)
            state = STATE_HIDDEN;
        }
        lastChange = new Date().getTime();
        break;
      default:
        break;
      }

      try
      {
        Thread.sleep(500);
      }
      catch(InterruptedException ex)
      {
        ex.printStackTrace();
        stopThread();
        return;
      }

      // The checks, the changes and the wait hold the lock that setVisible takes, so its SHOWING
      // is neither overwritten nor lost between a check and its change.
      synchronized(this)
      {
        if (state==STATE_SHOWN && (new Date().getTime() - lastChange)/1000>=keepSeconds)
          state = STATE_HIDING;
        else if (state==STATE_HIDDEN && (new Date().getTime() - lastChange)/1000>=delaySeconds)
        {
          state = STATE_PAUSED;
          // The worker waits, and setVisible wakes it only from PAUSED.
          while (state == STATE_PAUSED)
          {
            try
            {
              wait();
            }
            catch(InterruptedException ex)
            {
              stopThread();
              return;
            }
          }
        }
      }
    }
  }

  public synchronized void hideTooltip()
  {
    // Only a showing or shown tooltip can be hidden. The worker does the actual shrinking on its
    // next tick.
    if(state != STATE_SHOWING && state !=STATE_SHOWN)
        return;

    state = STATE_HIDING;
  }

  public void setDelay(int t)
  {
    // Delay must be at least 3 seconds and keep at least 1, otherwise NumberFormatException is
    // thrown.
    if (t<3)
        throw new NumberFormatException("delay value error,at the setDelay method");
    delaySeconds = t;
  }

  public void setKeep(int t)
  {
    if (t<1)
        throw new NumberFormatException("keep value error,at the setKeep method");
    keepSeconds = t;
  }

  public synchronized void setVisible(String text,Point point,Rectangle bounds)
  {
    if (text == null)
        return;
    this.text = text;

    FontMetrics fontMetrics = getFontMetrics(font);
    int textWidth = fontMetrics.stringWidth(this.text);
    int textHeight = fontMetrics.getHeight();
    width =  textWidth + paddingX*2;
    height = textHeight + paddingY*2;
    textX = (width-textWidth)/2;
    // Centers the text. The baseline adds the ascent to the top of the centered text box.
    textY = (height-textHeight)/2+fontMetrics.getAscent();

		// When the tooltip fits neither 20 px above nor 20 px below the point, the request is
		// dropped with the text already replaced and the state unchanged.
		if(point.y-height-20 < 0 && (point.y+height+20) >=bounds.height)
    	return;

    // Overflowing the right edge right-aligns the tooltip with a 5 px margin, or puts it at 0 if
    // there is no room. With width 200, tooltip 60 and point 170, x is 135.
    x = ((point.x+ width) >= bounds.width)?((bounds.width - width - 5 >0)?bounds.width - width - 5:0):point.x;
    // Placed 20 px below the point if it fits, otherwise 20 px above its own height.
    y	=	((point.y+20+height) <= bounds.height)?point.y+20:point.y-20-height;

    if (thread == null)
        startThread();
    else if (state ==STATE_PAUSED)
        notify();

    state = STATE_SHOWING;
  }

  public void startThread()
  {
    if (thread==null)
    {
      thread = new Thread(this,"draw text");
      thread.start();
    }
  }

  public void stopThread()
  {
    if  (thread!=null)
    {
      Thread worker = thread;
      // Cleared first, so startThread can start a new worker also after the worker stops itself.
      thread =  null;
      if (worker != Thread.currentThread())
        worker.stop();
    }
  }

  /**
   * Clears only the rounded area with the background before painting, instead of Canvas's full
   * clear.
   */
  public void update(Graphics g)
  {
    g.setColor(getBackground());
    g.fillRoundRect(0,0,width,height,10,10);
    g.setColor(getForeground());
    paint(g);
  }
}
