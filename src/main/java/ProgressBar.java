/*
 * An AWT panel that draws a horizontal bar filled in proportion to value over maximum, optionally
 * labelled with a text, a rounded percentage or both. Each setter stores its field and calls
 * repaint. update hands straight to paint, which draws into an offscreen image and copies it to
 * the screen. drawBar does the drawing: background, optional border, filled bar and a centred
 * label. The label is drawn twice, so the part lying over the bar shows in the text colour and the
 * rest in the foreground colour.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ProgressBar extends Panel {
    private long maximum;
    private long value;
    private String text;
    private Color barColor;
    private Color textColor;
    private boolean showPercent;
    private boolean showText;
    private boolean bordered;
    private Image buffer;
    /**
     * Returned by getPreferredSize and preferredSize; only updatePreferredSize replaces it.
     */
    private Dimension preferredDim = new Dimension(100,20);
    
    // ****************************************************************
    //    							Methods
    // ****************************************************************    
    public void setMaximum(long maximum)
    {
        this.maximum = maximum;
        repaint();
    }
    
    public long getMaximum()
    {
        return maximum;
    }
    
    public boolean isBordered()
    {
        return bordered;
    }
    
    public void setPercent(double percent)
    {
        percent = Math.max(0, percent);
        percent = Math.min(100.0, percent);
        // The percent is clamped to 0..100 and then scaled, and the cast truncates: maximum 200
        // and percent 37.5 give value 75.
        value = (long)(((double)maximum) * (percent / 100));
        repaint();
    }
    
    public double getPercent()
    {
        return (((double) value) / ((double)maximum)) * 100;
    }
    
    public void setBarColor(Color barColor)
    {
        this.barColor = barColor;
        repaint();
    }
    
    public Color getBarColor()
    {
        return barColor;
    }
    
    public void update(Graphics g)
    {
        // Calls paint without the default clearing of the background; paint fills the whole area
        // itself.
        paint(g);
    }
    
    public void setShowPercent(boolean showPercent)
    {
        this.showPercent = showPercent;
        repaint();
    }
    
    public Dimension preferredSize()
    {
        return getPreferredSize();
    }
    
    // Replaces the preferred size when dim is non-null and returns the current one.
    public Dimension updatePreferredSize(Dimension dim)
    {
        if(dim != null){
            preferredDim = dim;
        }
        return preferredDim;
    }
    
    public void setBordered(boolean bordered)
    {
        this.bordered = bordered;
        repaint();
    }
    
    public long increment()
    {
        // Stops at maximum and returns the value whether or not it changed.
        if (value < maximum)
        {
            value++;
            repaint();
        }
        return value;
    }
    
    public void advance(long amount)
    {
        // Adds the amount as given; a negative amount moves the bar back.
        value += amount;		
        repaint();
    }
    
    public void setValue(long value)
    {
        this.value = value;
        repaint();
    }
    
    public long getValue()
    {
        return value;
    }
    
    public long decrement()
    {
        if (value > 0)
        {
            value--;
            repaint();
        }
        return value;
    }
    
    // ****************************************************************
    //    							Constructors
    // ****************************************************************    
    public ProgressBar()
    {
        this(100L);
    }
    
    public ProgressBar(long maximum)
    {
        // A negative maximum becomes 0, and the value starts at 0.
        this(Math.max(0, maximum), 0);
    }
    
    public ProgressBar(long initialMaximum, long initialValue)
    {
        this.maximum = Math.max(0,initialMaximum);
        // The initial value is raised to 0 if negative but is not limited to maximum.
        this.value = Math.max(0,initialValue);
        this.barColor = Color.blue.darker();
        this.textColor = Color.white;
        this.bordered = true;
        this.showPercent = true;
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setBackground(Color.lightGray);
    }
    
    public void paint(Graphics g)
    {		
        Dimension size = getSize();
        
        // The buffer is recreated only when it is smaller than the panel in either dimension, so a
        // shrinking panel keeps the larger image.
        if (buffer == null ||
            buffer.getWidth(this) < size.width ||
            buffer.getHeight(this) < size.height)
        buffer = createImage(size.width, size.height);
        // createImage returns null while the component is not displayable, so drawing then falls
        // back to the screen graphics.
        Graphics imageGraphics =
            (buffer != null ? buffer.getGraphics() : g);
        
        if (imageGraphics == null)
            imageGraphics = g;
        
        imageGraphics.setColor(getBackground());
        imageGraphics.fillRect(0,0, size.width, size.height);
        drawBar(imageGraphics);
        
        // Only the graphics obtained from the buffer is disposed; the caller's g is left open.
        if (imageGraphics != g)
        {
            g.drawImage(buffer, 0, 0, this);
            imageGraphics.dispose();
        }
    }
    
    /**
     * Matches case-insensitively after trimming: "BoldItalic" gives BOLD plus ITALIC, and any
     * unknown name gives PLAIN.
     */
    private int parseFontStyle(String style)
    {
        style = style.toLowerCase().trim();
        if (style.equals("bold"))
            return Font.BOLD;
        else if (style.equals("italic"))
            return Font.ITALIC;
        else if (style.equals("bolditalic") || style.equals("italicbold"))
            return Font.BOLD + Font.ITALIC;
        else
            return Font.PLAIN;
    }
    
    public void drawBar(Graphics g)
    {		
        
        Dimension size = getSize();
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        
        // Paint the background
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width - 1, size.height - 1);
        // Draw the border unless "bordered" is false
        if (bordered)
            g.draw3DRect(0, 0, size.width - 1, size.height -1, false);
        // Draw the bar according to the current value
        int barWidth =(int) ((((double) value) / ((double)maximum)) * (size.width - 4));
        g.setColor(barColor == null ? Color.blue.darker() : barColor);
        g.fillRect(2, 2,barWidth , size.height - 4);
        String s = null;
        // With both flags on, the label is the text, a space, then the rounded percent, such as
        // "Copying 42%".
        if (showText && showPercent)
            s = text + " " + Math.round(getPercent()) + "%";
        else if (showText)
            s = text;
        else if (showPercent)
            s = Math.round(getPercent()) + "%";
        if (s != null)
        {
            // Draw the text centered on the progress bar
            int x = (size.width / 2)- (fm.stringWidth(s) / 2);
            // The label is centred horizontally; its baseline sits half a font height below the
            // middle, less one pixel.
            int y = (size.height / 2) + (fm.getHeight() / 2) - 1;
            g.setColor(getForeground());
            g.drawString(s, x, y);
            // Now draw the text again inside the progress bar in a different color.
            g.setColor(textColor == null ? Color.white : textColor);
            // The clip ends at barWidth + 2 because the bar starts at x = 2, so the second drawing
            // recolours only the glyphs over the filled part.
            g.clipRect(0, 0,barWidth + 2, size.height);
            g.drawString(s, x, y);
        }
    }
    
    public void setShowText(boolean showText)
    {
        this.showText = showText;
        repaint();
    }
    
    public boolean isShowPercent()
    {
        return showPercent;
    }
    
    public boolean isShowText()
    {
        return showText;
    }
    
    public Dimension getPreferredSize()
    {
        return preferredDim;
    }
    
    public void setText(String text)
    {
        this.text = text;
        repaint();
    }

    public String getText()
    {
        return text;
    }
    
    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
        repaint();
    }
    
    public Color getTextColor()
    {
        return textColor;
    }
}
