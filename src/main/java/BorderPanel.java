/*
 * Paints a frame around an AWT panel in one of several styles, with an optional title drawn over
 * its top edge. getInsets reserves padding plus border width on every side, and one font line more
 * on top when a title is set, so the BorderLayout keeps child components inside the frame. paint
 * builds a rectangle from the panel size, lowered by half the title height, and passes it to the
 * draw method chosen by the style. It then clears a strip behind the title, draws the text and
 * paints the children. The style, shadow and title setters repaint, while the padding and width
 * setters also lay the children out again.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

public class BorderPanel extends Panel {

	/**
	 * Style codes accepted by setBorderStyle; BORDER_NONE has no case in paint, so nothing is
	 * drawn for it.
	 */
	public static final int BORDER_PLAIN = 0;

	public static final int BORDER_RAISED = 1;

	public static final int BORDER_SUNKEN = 2;

	public static final int BORDER_ETCHED_IN = 3;

	public static final int BORDER_ETCHED_OUT = 4;

	public static final int BORDER_NONE = 5;

	private String title;

	private boolean titleVisible;

	private int padding;

	private int borderStyle;

	/**
	 * Number of nested outlines each draw method paints, each one pixel further inside the last.
	 */
	private int borderWidth;

	/**
	 * When set, the draw methods add black lines along the shadowed edges.
	 */
	private boolean shadowed;

	/**
	 * Example: padding 10 and width 1 give 11 on each side; with a non-empty title and a font 15
	 * pixels high, the top becomes 26. Only the title text is checked here, not titleVisible.
	 */
	public Insets getInsets() {
		int amt = padding + borderWidth;
		Insets insets = new Insets(amt, amt, amt, amt);
		if (title != null && title.length() > 0) {
			FontMetrics metrics = getFontMetrics(getFont());
			insets.top += metrics.getHeight();
		}
		return insets;
	}

	private void drawPlainBorder(Graphics g, Rectangle bounds) {
		g.setColor(getForeground());
		for (int n = 0; n < borderWidth; n++)
			g.drawRect(bounds.x + n, bounds.y + n, bounds.width - 2 * n,
					bounds.height - 2 * n);

	}

	/**
	 * The rectangle first shrinks by one pixel on every side so the shadow lines, drawn at x+width
	 * and y+height, stay inside the panel. The shadow line count is width minus 1 but at least
	 * one: width 1 gives 1 line, width 3 gives 2.
	 */
	private void drawRaisedBorder(Graphics g, Rectangle bounds) {
		bounds.x++;
		bounds.y++;
		bounds.width -= 2;
		bounds.height -= 2;
		g.setColor(getBackground());
		for (int n = 0; n < borderWidth; n++)
			g.draw3DRect(bounds.x + n, bounds.y + n, bounds.width - 2 * n,
					bounds.height - 2 * n, true);

		if (shadowed) {
			g.setColor(Color.black);
			int k = borderWidth <= 1 ? 1 : borderWidth - 1;
			for (int n = 0; n < k; n++) {
				g.drawLine(bounds.x + n + 1, bounds.y + bounds.height - n,
						(bounds.x + bounds.width) - n - 1, bounds.y
								+ bounds.height - n);
				g.drawLine(bounds.x + bounds.width - n, bounds.y
						+ bounds.height - n, bounds.x + bounds.width - n,
						bounds.y + n);
			}

		}
	}

	/**
	 * The shadow goes on the top and left edges: one line at offset 0 for width 1, and lines from
	 * offset 1 to width-1 for wider borders.
	 */
	private void drawSunkenBorder(Graphics g, Rectangle bounds) {
		bounds.x++;
		bounds.y++;
		bounds.width -= 2;
		bounds.height -= 2;
		Color background = getBackground();
		g.setColor(background);
		for (int n = 0; n < borderWidth; n++)
			g.draw3DRect(bounds.x + n, bounds.y + n, bounds.width - 2 * n,
					bounds.height - 2 * n, false);

		if (shadowed) {
			g.setColor(Color.black);
			int k = borderWidth <= 1 ? 0 : 1;
			for (int n = k; n < borderWidth; n++) {
				g.drawLine(bounds.x + n, bounds.y + n, bounds.x + n, bounds.y
						+ bounds.height - n);
				g.drawLine(bounds.x + n, bounds.y + n, (bounds.x + bounds.width)
						- n - 1, bounds.y + n);
			}

		}
	}

	/**
	 * An outer sunken and an inner raised 3D rectangle, borderWidth apart, form a groove;
	 * drawEtchedOutBorder swaps them to form a ridge.
	 */
	private void drawEtchedInBorder(Graphics g, Rectangle bounds) {
		g.setColor(getBackground());
		g.draw3DRect(bounds.x, bounds.y, bounds.width, bounds.height, false);
		g.draw3DRect(bounds.x + borderWidth, bounds.y + borderWidth,
				bounds.width - 2 * borderWidth, bounds.height - 2 * borderWidth,
				true);
		if (shadowed) {
			g.setColor(Color.black);
			g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
			g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1,
					bounds.y);
			g.drawLine(bounds.x + borderWidth + 1, bounds.y + bounds.height
					- borderWidth, bounds.x + bounds.width - borderWidth,
					bounds.y + bounds.height - borderWidth);
			g.drawLine(bounds.x + bounds.width - borderWidth, bounds.y
					+ borderWidth, bounds.x + bounds.width - borderWidth,
					bounds.y + bounds.height - borderWidth);
		}
	}

	private void drawEtchedOutBorder(Graphics g, Rectangle bounds) {
		g.setColor(getBackground());
		g.draw3DRect(bounds.x, bounds.y, bounds.width, bounds.height, true);
		g.draw3DRect(bounds.x + borderWidth, bounds.y + borderWidth,
				bounds.width - 2 * borderWidth, bounds.height - 2 * borderWidth,
				false);
		if (shadowed) {
			g.setColor(Color.black);
			g.drawLine(bounds.x + 1, bounds.y + bounds.height, bounds.x
					+ bounds.width, bounds.y + bounds.height);
			g.drawLine(bounds.x + bounds.width, bounds.y + bounds.height,
					bounds.x + bounds.width, bounds.y);
			g.drawLine(bounds.x + borderWidth, bounds.y + borderWidth,
					(bounds.x + bounds.width) - borderWidth - 1, bounds.y
							+ borderWidth);
			g.drawLine(bounds.x + borderWidth, bounds.y + borderWidth, bounds.x
					+ borderWidth, bounds.y + bounds.height - borderWidth);
		}
	}

	/**
	 * Defaults are a 12-point Dialog font, the raised style, padding 10, width 1 and an empty
	 * title.
	 */
	public BorderPanel() {
		setLayout(new BorderLayout());
		setFont(new Font("Dialog", Font.PLAIN, 12));
		titleVisible = true;
		title = "";
		setBorderStyle(BORDER_RAISED);
		padding = 10;
		borderWidth = 1;
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		g.setFont(getFont());
		FontMetrics metrics = g.getFontMetrics();
		int top = 0;
		int height = metrics.getHeight();
		// Lowering the frame by half the text height plus 2 makes its top line run through the
		// title; for example, a height of 15 gives a top of 9.
		if (titleVisible && title != null && title.length() > 0)
			top = height / 2 + 2;
		Rectangle bounds = new Rectangle(0, top, size.width - 1, size.height
				- 1 - top);
		switch (borderStyle) {
		case BORDER_PLAIN:
			drawPlainBorder(g, bounds);
			break;

		case BORDER_RAISED:
			drawRaisedBorder(g, bounds);
			break;

		case BORDER_SUNKEN:
			drawSunkenBorder(g, bounds);
			break;

		case BORDER_ETCHED_IN:
			drawEtchedInBorder(g, bounds);
			break;

		case BORDER_ETCHED_OUT:
			drawEtchedOutBorder(g, bounds);
			break;
		}
		// The strip from x 8, w+3 wide, is filled with the background colour to hide the border
		// behind the text, which is then drawn at x 10.
		if (titleVisible && title != null && title.length() > 0) {
			int w = metrics.stringWidth(title);
			g.setColor(getBackground());
			g.fillRect(8, 1, w + 3, height);
			g.setColor(getForeground());
			g.drawString(title, 10, height - 1);
		}
		// Children are painted last, so they sit on top of the border.
		super.paint(g);
	}

	/**
	 * Only values 0 to 5 are stored; any other value throws IllegalArgumentException and leaves
	 * the current style unchanged.
	 */
	public void setBorderStyle(int value) {
		switch (value) {
		case BORDER_PLAIN:
		case BORDER_RAISED:
		case BORDER_SUNKEN:
		case BORDER_ETCHED_IN:
		case BORDER_ETCHED_OUT:
		case BORDER_NONE:
			borderStyle = value;
			repaint();
			break;

		default:
			throw new IllegalArgumentException("Invalid border style: " + value);
		}
	}

	public int getBorderStyle() {
		return borderStyle;
	}

	public void setShadowed(boolean value) {
		shadowed = value;
		repaint();
	}

	public void setTitleVisible(boolean value) {
		titleVisible = value;
		repaint();
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public boolean isShadowed() {
		return shadowed;
	}

	/**
	 * Older AWT accessor that delegates to getInsets, so both report the same space.
	 */
	public Insets insets() {
		return getInsets();
	}

	/**
	 * Negative values are clamped to 0; validate and doLayout then place the children for the new
	 * insets, with no repaint.
	 */
	public void setPadding(int value) {
		value = Math.max(0, value);
		padding = value;
		validate();
		doLayout();
	}

	public int getPadding() {
		return padding;
	}

	/**
	 * Acts only when the value changes; negative values become 0, then the children are laid out
	 * again and the frame is repainted.
	 */
	public void setBorderWidth(int value) {
		if (value != borderWidth) {
			borderWidth = Math.max(0, value);
			validate();
			doLayout();
			repaint();
		}
	}

	/**
	 * Returns the border width set by setBorderWidth.
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * A null or empty title hides the title text and removes its extra top inset.
	 */
	public void setTitle(String value) {
		title = value;
		repaint();
	}

	public String getTitle() {
		return title;
	}
}
