/*
 * Draws a row of bevelled tabs across the top of an AWT panel and shows one child panel at a time
 * below it, through a CardLayout on an inner content panel. Tab data lives in three parallel
 * arrays (titles, left edges, right edges), ordered like the content panel's components, with
 * tabCount giving how many slots are live. addTab, renameTab and removeTab recompute edges so each
 * tab starts about where the previous one ends. Selecting a tab, by selectTab or a mouse click,
 * widens it by borderWidth on each side and narrows the old one. paint redraws the strip from
 * these arrays, and onTabChanged runs after a switch.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

public class TabbedPanel extends Panel {
    private CardLayout cardLayout;
    private Panel contentPanel;
    /**
     * Fixed size of the three per-tab arrays, so at most 32 tabs can be added.
     */
    private int tabCapacity = 32;
    private Color tabBackground = Color.lightGray;
    private Font normalFont;
    private Font selectedFont;
    private FontMetrics fontMetrics;
    private String[] tabTitles;
    private int[] tabRightEdges;	// ending x coordinate for each index
    private int[] tabLeftEdges;	// starting x coordinate for each index
    Color highlightColor;
    Color shadowColor;
    private int tabHeight = 0;
    private int contentWidth = 0;
    private int contentHeight = 0;

    private int tabCount;

    private int borderWidth;
    private int textPadding;
    private int verticalPadding;

    public int selectedIndex;
    public int previousIndex;

    static final int DEFAULT_PADDING = 2;
    static final int DEFAULT_MARGIN = 2;
    static final int DEFAULT_GAP = 2;

    /**
     * Sets up only fonts, arrays, colours and tab height; positioning and attaching the card panel
     * are done by the four-argument constructor.
     */
    public TabbedPanel() {
	cardLayout = new CardLayout();
	contentPanel = new Panel();
	tabBackground = this.getBackground();
	normalFont = new Font("Dialog", Font.PLAIN, 12);
	selectedFont = new Font("Dialog", Font.BOLD, 12);
	fontMetrics = getFontMetrics(selectedFont);
	tabTitles = new String[tabCapacity];
	tabRightEdges = new int[tabCapacity];
	tabLeftEdges = new int[tabCapacity];

	highlightColor = new Color(223,223,223);
	shadowColor = new Color(127,127,127);

	borderWidth = DEFAULT_GAP;
	textPadding = DEFAULT_MARGIN + 1;
	verticalPadding = DEFAULT_PADDING;

	// Bold metrics are used so the strip fits the larger selected font; with a font height of 15
	// this gives 15 + 4 + 4 + 1 = 24.
	tabHeight = fontMetrics.getHeight() + 2*borderWidth + 2*verticalPadding + 1;
    }
    public TabbedPanel(int x, int y, int width, int height) {
	cardLayout = new CardLayout();
	contentPanel = new Panel();
	tabBackground = this.getBackground();
	normalFont = new Font("Dialog", Font.PLAIN, 12);
	selectedFont = new Font("Dialog", Font.BOLD, 12);
	fontMetrics = getFontMetrics(selectedFont);
	tabTitles = new String[tabCapacity];
	tabRightEdges = new int[tabCapacity];
	tabLeftEdges = new int[tabCapacity];

	highlightColor = new Color(223,223,223);
	shadowColor = new Color(127,127,127);

	borderWidth = DEFAULT_GAP;
	textPadding = DEFAULT_MARGIN + 1;
	verticalPadding = DEFAULT_PADDING;

	tabHeight = fontMetrics.getHeight() + 2*borderWidth + 2*verticalPadding + 1;

	this.reshape(x, y, width, height);
	this.setBackground(tabBackground);
	// With no layout manager, the content panel must be placed by hand below the tab strip.
	this.setLayout(null);

	contentWidth = width;
	contentHeight = height;
	// Inset by borderWidth on the sides and starting one pixel below the tabs, leaving room for
	// the bevelled frame drawn in paint.
	contentPanel.reshape(borderWidth, tabHeight + 1, width - 2*borderWidth, height - tabHeight - 2*borderWidth);
	contentPanel.setLayout(cardLayout);
	this.add(contentPanel);
    }
    void setFonts(Font normalFont, Font selectedFont) {
	Component[] components = contentPanel.getComponents();
	String[] titles = tabTitles.clone();

	// Each title is taken out at the old font's width here and put back at the new one's below,
	// so the edges follow the new widths.
	for (int index = 0; index < tabCount; index++) {
	    this.renameTab((Panel)components[index], "");
	}
	this.normalFont = normalFont;
	this.selectedFont = selectedFont;
	fontMetrics = this.getFontMetrics(this.selectedFont);
	// Tab height depends on the selected font, so it is recomputed whenever the fonts change.
	tabHeight = fontMetrics.getHeight() + 2*borderWidth + 2*verticalPadding + 1;
	for (int index = 0; index < tabCount; index++) {
	    this.renameTab((Panel)components[index], titles[index]);
	}
    }
    public int getTabHeight() {
	return tabHeight;
    }
    /**
     * Silently ignores the call when all slots are used, the panel is this panel itself, it is
     * already a tab, or its tab would extend past contentWidth.
     */
    public void addTab(Panel panel, String title) {
	if (tabCount >= tabLeftEdges.length
	    || panel == this)
	    return;

	tabTitles[tabCount] = title;
	// The second tab starts borderWidth left of the first tab's right edge, and later tabs start
	// exactly at the previous right edge. With title widths 40 and 30, tab 0 spans 0 to 52 and tab
	// 1 spans 50 to 90.
	tabLeftEdges[tabCount] = (tabCount == 0) ? 0 : (tabCount == 1) ? tabRightEdges[tabCount-1] - borderWidth : tabRightEdges[tabCount-1];
	tabRightEdges[tabCount] = (tabCount == 0) ? 2*textPadding + fontMetrics.stringWidth(title) + 3*borderWidth :
	    tabLeftEdges[tabCount] + 2*textPadding + fontMetrics.stringWidth(title) + 2*borderWidth;

	// Title and edges are already written into slot tabCount, but tabCount is only increased on
	// success, so a rejected tab's slot is overwritten by the next call.
	for (int i = 0; i < tabCount; i++) {
	    if (contentPanel.getComponent(i) == panel)
		return;
	}
	if (tabRightEdges[tabCount] > contentWidth)
	    return;
	// The card name is the tab's index as text; cards are shown by position, as a removed tab
	// leaves the later cards under their old names.
	contentPanel.add(Integer.toString(tabCount), panel);
	tabCount++;
    }
    public void removeTab(Panel panel) {
	Component[] components = contentPanel.getComponents();

	for (int index = 0; index < components.length; index++) {
	    if (components[index] == panel) {
		contentPanel.remove(panel);
		if (contentPanel.getComponentCount() > 0)
		    selectTab((Panel)contentPanel.getComponents()[0]);
		// Later tabs move left by the removed width. If tab 0 spanning 0 to 52 is removed, tab 1
		// at 50 to 90 becomes -2 to 38, then the extra borderWidth for slot 0 brings it to 0 to
		// 40.
		int width = tabRightEdges[index] - tabLeftEdges[index];
		for (int i=index; i<tabCount-1; i++) {
		    tabRightEdges[i] = tabRightEdges[i+1] - width;
		    tabLeftEdges[i] = tabLeftEdges[i+1] - width;
		    if (i == 0) {
			tabRightEdges[i] += borderWidth;
			tabLeftEdges[i] += borderWidth;
		    }
		    tabTitles[i] = tabTitles[i+1];
		}
		tabCount--;

		repaint();
		return;
	    }
	}
    }
    public void renameTab(Panel panel, String name) {
	Component[] components = contentPanel.getComponents();

	for (int index = 0; index < components.length; index++) {
	    if (components[index] == panel) {
		// Only the change in text width matters: renaming a 40-pixel title to a 50-pixel one gives
		// delta 10, which moves this tab's right edge and every later tab.
		int delta = fontMetrics.stringWidth(name) - fontMetrics.stringWidth(tabTitles[index]);
		// Rejects the rename when the last tab would be pushed past the content width.
		if (tabRightEdges[tabCount-1] + delta > contentWidth)
		    return;
		tabTitles[index] = new String(name);
		tabRightEdges[index] += delta;
		for (int i = index+1; i < tabCount; i++) {
		    tabRightEdges[i] += delta;
		    tabLeftEdges[i] += delta;
		}

		repaint();
		return;
	    }
	}
    }
    public void selectTab(Panel panel) {
	Component[] components = contentPanel.getComponents();

	for (int index = 0; index < components.length; index++) {
	    if (components[index] == panel) {
		if (index > tabCount
		    || index == selectedIndex)
		    return;

		// The selected tab is drawn borderWidth wider on each side, so the old one shrinks back
		// before the new one grows.
		tabLeftEdges[selectedIndex] += borderWidth;
		tabRightEdges[selectedIndex] -= borderWidth;

		previousIndex = selectedIndex;
		selectedIndex = index;
		showCard(selectedIndex);

		tabLeftEdges[index] -= borderWidth;
		tabRightEdges[index] += borderWidth;

		// After removeTab has taken out the selected last tab, the old index is past the end and
		// there is no old tab to pass.
		this.onTabChanged((Panel)components[selectedIndex],
				  previousIndex < components.length ? (Panel)components[previousIndex] : null);
		return;
	    }
	}
    }
    public void repaint() {
	Graphics g = getGraphics();
	paint(g);
	g.dispose();
    }
    public void update(Graphics g) {
	paint(g);
    }
    /**
     * Draws straight onto the given Graphics; repaint and update both route here, so there is no
     * background clear apart from the strip fill.
     */
    public void paint(Graphics g) {
	g.setColor(this.getBackground());

	/* adjust to the current size */

	Dimension size = new Dimension(0,0);
	size = this.getSize();
	// Content width may lag the panel width by up to 2 pixels, but any other difference from the
	// panel size resets both values to size minus 2 and resizes the card panel.
	if (contentWidth < size.width - 2 || contentHeight < size.height -2 
	    || contentWidth > size.width || contentHeight > size.height -2) {
	    contentWidth = size.width - 2;
	    contentHeight = size.height - 2;

	    contentPanel.resize(contentWidth, contentHeight - tabHeight);
	    contentPanel.validate();
	}

	g.fillRect(0, 0, contentWidth, tabHeight+1);

	/* draw each of the tabs */

	int rise;
	for (int index = 0; index < tabCount; index++) {
	    // The selected tab uses the bold font at rise 0, and the others are drawn 2 pixels lower
	    // so the selected one stands above them.
	    if (index == selectedIndex) {
		g.setFont(selectedFont);
		rise = 0;
	    } else {
		g.setFont(normalFont);
		rise = 2;
	    }

	    /* draw right edge shadow */

	    g.setColor(shadowColor);
	    // Outer columns use the shadow colour and the innermost column is black, giving a two-tone
	    // right edge.
	    for (int x = borderWidth; x > 0; x--) {
		if (x == 1)
		    g.setColor(Color.black);
		g.drawLine(tabRightEdges[index]-x, rise+2,
			   tabRightEdges[index]-x, tabHeight-borderWidth);
		if (x == 1)
		    g.drawLine(tabRightEdges[index]-borderWidth, rise+1,
			       tabRightEdges[index]-borderWidth, rise+1);
	    }
	    g.setColor(this.getForeground());
	    g.drawString(tabTitles[index],
			 tabLeftEdges[index]+borderWidth+textPadding, rise+verticalPadding+borderWidth + fontMetrics.getAscent());

	    /* draw top edge and left edge highlight */

	    g.setColor(Color.white);
	    for (int x = 0; x < borderWidth; x++) {
		if (x == 1)
		    g.setColor(highlightColor);
		g.drawLine(tabLeftEdges[index]+2, rise+x,
			   tabRightEdges[index]-borderWidth-2 + 1, rise+x);
		// The left edge is skipped for the tab right after the selected one, since the wider
		// selected tab overlaps that spot.
		if (index - 1 != selectedIndex) {
		    g.drawLine(tabLeftEdges[index]+x, rise+2,
			       tabLeftEdges[index]+x, tabHeight);
		    if (x == 0)
			g.drawLine(tabLeftEdges[index]+1, rise+1,
				   tabLeftEdges[index]+1, rise+1);
		}
	    }
	}

	/* draw left, right, and bottom highlight/shadow of the content box */

	g.setColor(Color.white);
	for (int x = 0; x < borderWidth; x++) {
	    if (x == 1)
		g.setColor(highlightColor);
	    g.drawLine(x, tabHeight,
		       x, contentHeight);
	    // The top border of the content box is drawn on both sides of the selected tab but not
	    // under it, so the selected tab looks joined to its page.
	    if (selectedIndex != 0)
		g.drawLine(0, tabHeight-borderWidth+x+1,
			   tabLeftEdges[selectedIndex], tabHeight-borderWidth+x+1);
	    g.drawLine(tabRightEdges[selectedIndex], tabHeight-borderWidth+x+1,
		       contentWidth, tabHeight-borderWidth+x+1);
	}
	// Bottom and right edges of the content box get the same shadow then black pairing as the tab
	// edges.
	g.setColor(shadowColor);
	for (int x = borderWidth; x > 0; x--) {
	    if (x == 1)
		g.setColor(Color.black);
	    g.drawLine(0, contentHeight-x,
		       contentWidth, contentHeight-x);
	    g.drawLine(contentWidth-x, tabHeight,
		       contentWidth-x, contentHeight);
	}
    }
    public boolean mouseDown(Event evt, int x, int y) {
	selectTabAt(x, y);
	return false;
    }
    /**
     * Hit-testing uses strict bounds and only the strip above tabHeight; disabled panels and the
     * current tab are ignored. Returns true only when the selection changes.
     */
    private boolean selectTabAt(int x, int y) {
	if (y >= tabHeight)
	    return false;

	for (int i = 0; i < tabCount; i++) {
	    if (x > tabLeftEdges[i] && x < tabRightEdges[i]) {
		if (i != selectedIndex
		    && contentPanel.getComponents()[i].isEnabled()) {
		    tabLeftEdges[selectedIndex] += borderWidth;
		    tabRightEdges[selectedIndex] -= borderWidth;

		    previousIndex = selectedIndex;
		    selectedIndex = i;
		    showCard(selectedIndex);

		    tabLeftEdges[i] -= borderWidth;
		    tabRightEdges[i] += borderWidth;
            
		    repaint();
		    if (selectedIndex != previousIndex)
			this.onTabChanged((Panel)contentPanel.getComponent(selectedIndex),
					  (Panel)contentPanel.getComponent(previousIndex));
		    return true;
		}
	    }
	}

	return false;		// not found
    }
    /** Shows the card at the given position. */
    private void showCard(int index) {
	cardLayout.first(contentPanel);
	for (int i = 0; i < index; i++)
	    cardLayout.next(contentPanel);
    }
    /**
     * Empty hook called after the visible tab changes; a subclass can override it to react to
     * switches.
     */
    void onTabChanged(Panel newSelectedTab, Panel oldSelectedTab) {
    }
    /**
     * Returns the first tabCount components of the content panel, in tab order.
     */
    Panel[] getTabs() {
	Panel[] tabs = new Panel[tabCount];
	for (int index = 0; index < tabCount; index++) {
	    tabs[index] = (Panel)contentPanel.getComponents()[index];
	}
	return tabs;
    }
}
