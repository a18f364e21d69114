/*
 * Shows string rows as a scrollable table with a column header, drawn through an offscreen image,
 * with row selection, drag-to-resize column borders, search, and in-place quicksorts on one
 * column. Rows are String arrays held in a Vector, one array entry per column, and sorts and edits
 * swap or write cells inside those arrays. setColumnNames must come first because it creates the
 * row store. Column widths need font metrics that only paint creates, and paint measures rows and
 * widths whenever rowHeight is 0. The scroll offsets scrollX (pixels) and scrollY (rows times
 * rowHeight) are synced from the two scrollbars, then read by paint and the mouse handlers.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.util.Vector;

public class SortableGrid extends Panel {

    /**
     * Returned by every size query; null until setMinSize is called.
     */
    private Dimension minSize;
    private Font headerFont = new Font("Dialog", Font.PLAIN, 12);
    /**
     * Taken from the offscreen graphics on the first paint; computeColumnWidth dereferences it, so
     * width computations need a prior paint.
     */
    private FontMetrics fontMetrics;
    private Graphics graphics;
    private Image offscreenImage;
    private int bodyWidth;
    private int bodyHeight;
    /**
     * Zero means not yet measured: paint then computes it and all column widths, and
     * updateScrollBars does nothing while it is 0.
     */
    private int rowHeight;
    /**
     * Index of the row drawn directly under the header, set by paint and used by mouseUp to map a
     * click to a row.
     */
    private int firstVisibleRow;
    private int totalColumnWidth;
    private int totalHeight;
    private int scrollX;
    /**
     * Pixel offset, always rowHeight times the vertical bar value, so vertical scrolling moves in
     * whole rows.
     */
    private int scrollY;
    private String[] columnNames;
    private Vector rows;
    private int[] columnWidths;
    private int columnCount;
    private int rowCount;
    private Scrollbar horizontalBar;
    private Scrollbar verticalBar;
    private int verticalBarWidth;
    private int horizontalBarHeight;
    private boolean resizing;
    /**
     * Pointer x minus the column width when resizing began, so a drag keeps the border at the same
     * distance from the pointer.
     */
    private int resizeOffset;
    private int resizingColumn;
    private int selectedRow;
    /**
     * Column of the last header click, which the window's search also looks in, and its order.
     */
    int sortColumn;
    private boolean sortAscending;

    public SortableGrid() {

        setLayout(null);
        horizontalBar = new Scrollbar(Scrollbar.HORIZONTAL);
        add(horizontalBar);
        verticalBar = new Scrollbar(Scrollbar.VERTICAL);
        add(verticalBar);
        selectedRow = 0;
        columnCount = 0;
        rowCount = 0;
    }

    /**
     * Scans column i from the row after the selection to the end for an exact match, without
     * wrapping; returns -1 if none. Cells searched must be non-null, since equals is called on
     * them.
     */
    public int findRow(int i, String s) {

        for (int row = selectedRow + 1; row < rowCount; ++row) {
            String[] item = (String[]) rows.elementAt(row);
            String val = item[i];

            if (val.equals(s))
                return row;
        }
        return -1;
    }

    /**
     * Like findRow but matches any cell containing s, then scrolls to and selects the first hit;
     * calling it again continues after that hit.
     */
    public int findAndSelectRow(int i, String s) {

        for (int row = selectedRow + 1; row < rowCount; ++row) {
            String[] item = (String[]) rows.elementAt(row);
            String val = item[i];

            if (val.indexOf(s) > -1) {
                this.scrollToRow(row);
                this.setSelectedRow(row);
                return row;
            }
        }
        return -1;
    }

    /**
     * Any unparsable or null text counts as 0, so such cells sort together with real zeros.
     */
    public int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sorts rows ll..rr (valid row indices) by the integer value of one column, smallest first;
     * every swap moves all cells of both rows so rows stay intact.
     */
    public void quickSortNumericAsc(int ll, int rr, int column) {

        String[] tempArray = new String[columnCount];

        int l = ll;
        int r = rr;

        if (l >= r)
            return;

        // Two rows are ordered directly; larger then smaller are swapped.
        if (l == (r - 1)) {
            int tLeft = parseIntSafe(getCell(column, l));
            int tRight = parseIntSafe(getCell(column, r));

            if (tLeft > tRight) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
            return;
        }

        // The middle row's value is the pivot; the middle row is swapped to position r and its
        // cells kept in tempArray.
        int tPar = parseIntSafe(getCell(column, (l + r) / 2));

        for (int i = 0; i < columnCount; i++) {
            tempArray[i] = getCell(i, (l + r) / 2);
            setCell(i, (l + r) / 2, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }
        // l moves right past values not above the pivot, r moves left past values not below it,
        // and rows stuck on the wrong side are swapped until the indices meet.
        while (l < r) {
            while ((parseIntSafe(getCell(column, l)) <= tPar) && (l < r))
                l++;
            while ((tPar <= parseIntSafe(getCell(column, r))) && (l < r))
                r--;
            if (l < r) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
        }
        // Puts the pivot row at the meeting index r (l equals r here) and moves that row's former
        // content to rr, then sorts each side.
        for (int i = 0; i < columnCount; i++) {
            setCell(i, rr, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }

        quickSortNumericAsc(ll, (l - 1), column);
        quickSortNumericAsc((r + 1), rr, column);
    }

    /**
     * Same scheme as quickSortNumericAsc with the comparisons reversed, placing larger numbers
     * toward row 0.
     */
    public void quickSortNumericDesc(int ll, int rr, int column) {

        String[] tempArray = new String[columnCount];

        int l = ll;
        int r = rr;

        if (l >= r)
            return;

        if (l == (r - 1)) {
            int tLeft = parseIntSafe(getCell(column, l));
            int tRight = parseIntSafe(getCell(column, r));

            // Equal values are also swapped here; that does not change their order in the column.
            if (tLeft <= tRight) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
            return;
        }

        int tPar = parseIntSafe(getCell(column, (l + r) / 2));

        for (int i = 0; i < columnCount; i++) {
            tempArray[i] = getCell(i, (l + r) / 2);
            setCell(i, (l + r) / 2, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }
        while (l < r) {
            while ((parseIntSafe(getCell(column, l)) >= tPar) && (l < r))
                l++;
            while ((tPar >= parseIntSafe(getCell(column, r))) && (l < r))
                r--;
            if (l < r) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
        }
        for (int i = 0; i < columnCount; i++) {
            setCell(i, rr, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }

        quickSortNumericDesc(ll, (l - 1), column);
        quickSortNumericDesc((r + 1), rr, column);
    }

    /**
     * Compares uppercased text, so case is ignored. Both the two-row case and the partition here
     * move rows with smaller text toward row 0; for example rows "Pear", "apple" end as "apple",
     * "Pear".
     */
    public void quickSortTextAsc(int ll, int rr, int column) {

        String[] tempArray = new String[columnCount];

        int l = ll;
        int r = rr;

        if (l >= r)
            return;

        if (l == (r - 1)) {
            // tLeft is the sign of the comparison; tRight is just the 0 it is tested against.
            int tLeft = getCell(column, l).toUpperCase().compareTo(getCell(column, r).toUpperCase());
            int tRight = 0;

            if (tLeft > tRight) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
            return;
        }

        String tPar = getCell(column, (l + r) / 2).toUpperCase();

        for (int i = 0; i < columnCount; i++) {
            tempArray[i] = getCell(i, (l + r) / 2);
            setCell(i, (l + r) / 2, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }
        while (l < r) {
            while ((getCell(column, l).toUpperCase().compareTo(tPar) <= 0) && (l < r))
                l++;
            while ((tPar.compareTo(getCell(column, r).toUpperCase()) <= 0) && (l < r))
                r--;
            if (l < r) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
        }
        for (int i = 0; i < columnCount; i++) {
            setCell(i, rr, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }

        quickSortTextAsc(ll, (l - 1), column);
        quickSortTextAsc((r + 1), rr, column);
    }

    /**
     * Uses uppercased text like quickSortTextAsc with the comparisons flipped, so rows with
     * greater text move toward row 0; "apple", "Pear" become "Pear", "apple".
     */
    public void quickSortTextDesc(int ll, int rr, int column) {

        String[] tempArray = new String[columnCount];

        int l = ll;
        int r = rr;

        if (l >= r)
            return;

        if (l == (r - 1)) {
            int tLeft = getCell(column, l).toUpperCase().compareTo(getCell(column, r).toUpperCase());
            int tRight = 0;

            if (tLeft <= tRight) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
            return;
        }

        String tPar = getCell(column, (l + r) / 2).toUpperCase();

        for (int i = 0; i < columnCount; i++) {
            tempArray[i] = getCell(i, (l + r) / 2);
            setCell(i, (l + r) / 2, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }
        while (l < r) {
            while ((getCell(column, l).toUpperCase().compareTo(tPar) >= 0) && (l < r))
                l++;
            while ((tPar.compareTo(getCell(column, r).toUpperCase()) >= 0) && (l < r))
                r--;
            if (l < r) {
                for (int i = 0; i < columnCount; i++) {
                    String t = getCell(i, l);
                    setCell(i, l, getCell(i, r));
                    setCell(i, r, t);
                }
            }
        }
        for (int i = 0; i < columnCount; i++) {
            setCell(i, rr, getCell(i, r));
            setCell(i, r, tempArray[i]);
        }

        quickSortTextDesc(ll, (l - 1), column);
        quickSortTextDesc((r + 1), rr, column);
    }


    String[] getColumnNames() {
        return columnNames;
    }


    int getColumnCount() {
        return columnCount;
    }

    int getRowCount() {
        return rowCount;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Returns the stored array itself, so writes to it change the grid without a repaint.
     */
    public String[] getRow(int i) {
        return (String[]) rows.elementAt(i);
    }

    public Vector getRows() {
        return rows;
    }

    /**
     * All size queries report minSize, so the layout gets whatever setMinSize stored.
     */
    public Dimension preferredSize() {
        return minimumSize();
    }

    public Dimension getPreferredSize() {
        return minimumSize();
    }

    public Dimension getMinimumSize() {
        return minimumSize();
    }

    public Dimension minimumSize() {
        return minSize;
    }

    public void setMinSize(Dimension aSize) {
        minSize = aSize;
    }

    /**
     * Indices at or past columnCount give -1 instead of throwing.
     */
    public int getColumnWidth(int i) {
        if (i >= columnCount) {
            return -1;
        }
        return columnWidths[i];
    }

    private String getCellText(int i, int j) {
        String[] item = (String[]) rows.elementAt(j);
        return item[i];
    }

    public String getCell(int i, int j) {
        String[] item = (String[]) rows.elementAt(j);
        return item[i];
    }

    /**
     * Four pixels of padding around the font height; text baselines sit at rowHeight - 5 inside
     * each row.
     */
    private static int computeRowHeight(FontMetrics fontMetrics) {
        return fontMetrics.getHeight() + 4;
    }

    /**
     * Rows at or past rowCount are ignored. The row array is changed in place; setElementAt stores
     * the same array again.
     */
    public void setCell(int i, int j, String text) {
        if (j < rowCount) {
            String[] item = (String[]) rows.elementAt(j);
            item[i] = text;
            rows.setElementAt(item, j);
        }
    }

    /**
     * Appends a column, giving every existing row an empty string in it, then recomputes all
     * widths, which needs font metrics from a prior paint.
     */
    public void addColumn(String text) {
        String ar1[] = new String[columnCount + 1];
        String ar2[] = new String[columnCount + 1];
        int i;
        for (i = 0; i < columnCount; i++) {
            ar1[i] = columnNames[i];
        }
        ar1[columnCount] = text;
        columnNames = new String[columnCount + 1];
        columnWidths = new int[columnCount + 1];
        columnNames = ar1;

        for (int j = 0; j < rowCount; j++) {
            ar1 = (String[]) rows.elementAt(j);
            ar2 = new String[columnCount + 1];
            for (i = 0; i < columnCount; i++) {
                ar2[i] = ar1[i];
            }
            ar2[columnCount] = "";
            rows.setElementAt(ar2, j);
        }
        columnCount++;

        for (i = 0; i < columnCount; i++) {
            computeColumnWidth(i);
        }
        update();
    }

    /**
     * Stores the caller's array without copying or checking its length, unlike addRow.
     */
    public void setRow(int i, String[] item) {
        if (i < rowCount) {
            rows.setElementAt(item, i);
        }
    }


    /**
     * Drops all rows and resets the selection but keeps the columns.
     */
    public boolean clear() {

        rows.removeAllElements();
        rowCount = 0;
        selectedRow = 0;
        update();
        System.gc();
        return true;
    }


    /**
     * Rejects only indices past the end; n must be non-negative. The selection shifts up when at
     * or after n, so with 5 selected, removing row 2 gives 4; removing row 5 also gives 4.
     */
    public boolean removeRow(int n) {
        if (rows.size() - 1 < n)
            return false;
        rows.removeElementAt(n);
        if (rowCount > 0)
            rowCount--;

        if (selectedRow >= n)
            selectedRow--;

        if (selectedRow < 0)
            selectedRow = 0;
        update();
        return true;
    }


    /**
     * The vertical bar counts rows, so row is a bar value; the Scrollbar keeps it inside its
     * range, and the offsets are re-read from both bars before repainting.
     */
    public void scrollToRow(int row) {
        verticalBar.setValue(row);
        scrollX = horizontalBar.getValue();
        scrollY = rowHeight * verticalBar.getValue();
        repaint();
    }

    /**
     * Clamps into 0..rowCount-1; on an empty grid the second check turns 0 into -1. Does not
     * repaint.
     */
    public void setSelectedRow(int i) {
        selectedRow = i;
        if (selectedRow < 0)
            selectedRow = 0;
        if (selectedRow >= rowCount)
            selectedRow = rowCount - 1;
    }

    public void setColumnName(int i, String label) {
        if (i >= columnCount) {
            return;
        }
        columnNames[i] = label;
        computeColumnWidth(i);
        update();
    }


    /**
     * Replaces the row store with an empty Vector, so any existing rows are dropped; every width
     * starts at 100 until paint measures.
     */
    public void setColumnNames(String[] colNames) {

        rows = new Vector();
        columnCount = colNames.length;
        columnNames = new String[columnCount];
        columnWidths = new int[columnCount];

        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = colNames[i];
            columnWidths[i] = 100;
        }

        rowCount = 0;
        // Forces the next paint to re-measure row height and column widths.
        rowHeight = 0;
    }


    public boolean setColumnWidth(int index, int w) {

        if (index >= columnCount)
            return false;

        columnWidths[index] = w;
        update();
        return true;
    }

    /**
     * Lays out the horizontal bar along the bottom and the vertical bar along the right; the body
     * is the rest. The offscreen image is dropped so paint recreates it at the new body size.
     */
    public void reshape (int x, int y, int width, int height) {


        super.reshape(x, y, width, height);

        horizontalBarHeight = horizontalBar.getPreferredSize().height;
        verticalBarWidth = verticalBar.getPreferredSize().width;
        bodyHeight = height - horizontalBarHeight;
        bodyWidth = width - verticalBarWidth;
        horizontalBar.reshape(0, bodyHeight, bodyWidth, horizontalBarHeight);
        verticalBar.reshape(bodyWidth, 0, verticalBarWidth, bodyHeight);
        updateScrollBars();
        offscreenImage = null;
        repaint();
    }


    /**
     * Silently ignores rows whose length differs from columnCount; copies the array so later edits
     * by the caller do not reach the grid. Neither scrollbars nor display are updated; call update
     * or recomputeWidths afterwards.
     */
    public void addRow(String[] aRow) {

        if (aRow.length != columnCount)
            return;

        String row2[] = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            row2[i] = aRow[i];
        }
        rows.addElement(row2);
        rowCount++;
    }


    public void recomputeWidths() {

        for (int i = 0; i < columnCount; i++) {
            computeColumnWidth(i);
        }
        updateScrollBars();
        update();
    }

    /**
     * Width is the largest of 10, the header text and the cell text of at most the first 100 rows,
     * plus 6 pixels. For example a 40-pixel header and a widest cell of 70 give 76.
     */
    private void computeColumnWidth(int i) {

        int width = 10;

        width = Math.max(width, fontMetrics.stringWidth(columnNames[i]));

        int max = 0;

        if (rowCount > 100)
            max = 100;
        else
            max = rowCount;

        String row[];

        for (int j = 0; j < max; j++) {
            row = (String[]) rows.elementAt(j);
            width = Math.max(width, fontMetrics.stringWidth(row[i]));
        }
        columnWidths[i] = width + 6;
    }

    /**
     * The horizontal bar works in pixels over the total column width; the vertical bar works in
     * rows with a maximum of rowCount + 1 to cover the header. With bodyHeight 200 and rowHeight
     * 20 the visible amount is 10 rows.
     */
    void updateScrollBars() {

        if (rowHeight == 0)
            return;

        int sum = 0;
        for (int i = 0; i < columnCount; i++) {
            sum += columnWidths[i];
        }
        totalColumnWidth = sum;
        totalHeight = rowHeight * (rowCount + 1);

        horizontalBar.setValues(scrollX, bodyWidth, 0, totalColumnWidth);

        int visibleRows = (scrollY) / rowHeight;
        int screenHeight = (bodyHeight) / rowHeight;
        verticalBar.setValues(visibleRows, screenHeight, 0, rowCount + 1);

        // Reads the values back because the bars may have clamped them after sizes changed.
        scrollX = horizontalBar.getValue();
        scrollY = rowHeight * verticalBar.getValue();
    }

    /**
     * Paints straight away without clearing the background first; paint covers the body from the
     * offscreen image.
     */
    @Override
    public void update(Graphics g) {

        paint(g);
    }

    public void update(){

        updateScrollBars();
        repaint();
    }

/**
 * Any scroll event from either bar re-reads both bar values; all other events go to the
 * superclass, which dispatches the mouse methods below.
 */
public boolean handleEvent(Event event) {
        switch (event.id) {
            case Event.SCROLL_LINE_DOWN:
            case Event.SCROLL_LINE_UP:
            case Event.SCROLL_PAGE_DOWN:
            case Event.SCROLL_PAGE_UP:
            case Event.SCROLL_ABSOLUTE: {
        scrollX = horizontalBar.getValue();
        scrollY = rowHeight * verticalBar.getValue();
        repaint();
        return true;
    }
}
        return super.handleEvent(event);
    }


    public void paint(Graphics g) {

        if (g == null) {
            return;
        }

        if ((bodyWidth <= 0) || (bodyHeight <= 0))
            return;

        // Fills the corner between the two scrollbars.
        g.setColor(SystemColor.control);
        g.fillRect(bodyWidth, bodyHeight, verticalBarWidth, horizontalBarHeight);

        // The offscreen image exists only after the component has a size; fontMetrics is taken
        // once and then kept.
        if (offscreenImage == null) {
            offscreenImage = createImage(bodyWidth, bodyHeight);
            graphics = offscreenImage.getGraphics();
            graphics.setFont(headerFont);

            if (fontMetrics == null)
                fontMetrics = graphics.getFontMetrics();
        }

        if (rowHeight == 0) {

            rowHeight = computeRowHeight(fontMetrics);

            for (int i = 0; i < columnCount; i++) {
            computeColumnWidth(i);
        }
            updateScrollBars();
        }
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, bodyWidth, bodyHeight);

//       draw the line under the header

        graphics.setColor(Color.darkGray);
        graphics.drawLine(0, rowHeight, bodyWidth, rowHeight);


//       draw the header row

        int left = -scrollX;

        for (int i = 0; i < columnCount; i++) {

            int width = columnWidths[i];
            graphics.setColor(SystemColor.control);
            graphics.fillRect(left + 1, 0, width - 2, rowHeight);
            graphics.setColor(Color.black);
            graphics.drawString(columnNames[i], left + 2, rowHeight - 5);
            graphics.setColor(Color.darkGray);
            // A dark line then a white line one pixel right draw the divider between header cells.
            graphics.drawLine(left + width - 1, 0, left + width - 1, rowHeight - 1);
            graphics.setColor(Color.white);
            graphics.drawLine(left + width, 0, left + width, rowHeight - 1);
            left += width;
        }

//       fill the gap

        graphics.setColor(SystemColor.control);
        graphics.fillRect(0, 0, 1, rowHeight);
        graphics.fillRect(left + 1, 0, bodyWidth - left, rowHeight);
        graphics.drawLine(0, 0, 0, rowHeight - 1);
        graphics.setColor(Color.darkGray);
        graphics.drawLine(0, 0, bodyWidth, 0);
        graphics.setColor(Color.white);
        graphics.drawLine(0, 1, bodyWidth, 1);

//       get the first visible row

        int top = rowHeight + 1 - scrollY;
        int row = 0;
        while (top < rowHeight + 1) {
            row++;
            top += rowHeight;
        }

        firstVisibleRow = row;


//       for each row

        int top2 = rowHeight + 1;

        // Draws rows from firstVisibleRow until the body is full or the rows run out.
        while (top2 < bodyHeight && row < rowCount) {

//         for each column

            left = -scrollX;

            for (int i = 0; i < columnCount; i++) {

                int width = columnWidths[i];
                Color backgroundColor = Color.white;
                Color foregroundColor = Color.black;

                if (row == selectedRow) {
                    backgroundColor = Color.blue;
                    foregroundColor = Color.white;
                }

//             draw a cell

                graphics.setColor(backgroundColor);
                graphics.fillRect(left, top2, width - 1, rowHeight - 1);
                graphics.setColor(foregroundColor);
                graphics.drawString(getCellText(i, row), left + 2, top2 + rowHeight - 5);
                graphics.setColor(Color.lightGray);
                graphics.drawLine(left + width - 1, top2, left + width - 1, top2 + rowHeight - 1);
                graphics.drawLine(left, top2 + rowHeight - 1, left + width - 1, top2 + rowHeight - 1);
                left += width;
            }

            // Clears the area right of the last column so an earlier wider layout leaves no
            // traces.
            graphics.setColor(Color.white);
            graphics.fillRect(left, top2, bodyWidth - left, rowHeight - 1);

            top2 += rowHeight;
            row++;
        }

        graphics.setColor(Color.darkGray);
        graphics.drawLine(0, 0, 0, bodyHeight);

        if (offscreenImage != null) {
            g.drawImage(offscreenImage, 0, 0, this);
        }
    }

    /**
     * In the header, looks for a column border within 6 pixels of the pointer. x is made relative
     * to the right edge of the last column, then column widths are added from the last one back.
     * With widths 100 and 100, scrollX 0 and mX 103, x becomes -97, then 3 after adding column 1,
     * so column 0's border is hit.
     */
    public boolean mouseMove(Event event, int mX, int mY) {

        int x = mX;

        if (mY <= rowHeight) {
//         header

            x += scrollX - totalColumnWidth;
            int i = columnCount - 1;
            while (i >= 0 && (x <= -7 || x >= 7)) {
                x += columnWidths[i];
                i--;
            }
            if (i >= 0) {
                if (!resizing) {
                    this.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                    resizing = true;
                    // Anywhere else the resize state is ended through mouseExit, which ignores its
                    // coordinates.
                    resizeOffset = mX - columnWidths[i];
                    resizingColumn = i;
                }
                return true;
            }
        }

        return mouseExit(event, x, mY);
    }

    /**
     * Resizes only while a border was grabbed and the pointer is inside the body; the width is
     * clamped to 0 and the horizontal range is refreshed.
     */
    public boolean mouseDrag(Event event, int x, int y) {

        if (resizing && x < bodyWidth) {

            int pos = x - resizeOffset;

            if (pos < 0) {
                pos = 0;
            }
            columnWidths[resizingColumn] = pos;

            updateScrollBars();
            repaint();
        }
        return true;
    }

    public boolean mouseExit(Event event, int x, int y) {
        if (resizing) {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            resizing = false;
        }
        return true;
    }

    /**
     * A click on a header cell sorts the rows on that column, by number when its first cell is an
     * integer, else by text; a second click on the same column reverses the order.
     */
    public boolean mouseDown(Event event, int x, int y) {
        if (y > rowHeight || resizing || rowCount == 0) {
            return false;
        }
        int column = 0;
        for (int right = columnWidths[0] - scrollX; x >= right && column < columnCount - 1; right += columnWidths[++column]);
        sortAscending = column != sortColumn || !sortAscending;
        sortColumn = column;
        String first = getCell(column, 0);
        if (first.equals(Integer.toString(parseIntSafe(first)))) {
            if (sortAscending) quickSortNumericAsc(0, rowCount - 1, column); else quickSortNumericDesc(0, rowCount - 1, column);
        } else {
            if (sortAscending) quickSortTextAsc(0, rowCount - 1, column); else quickSortTextDesc(0, rowCount - 1, column);
        }
        repaint();
        return true;
    }

    /**
     * A release below the header selects by position: with rowHeight 20, firstVisibleRow 3 and y
     * 65 the row is 3 + 45 / 20 = 5.
     */
    public boolean mouseUp(Event event, int x, int y) {

        int x1 = 0;
        int y1 = rowHeight;
        int x2 = bodyWidth;
        int y2 = bodyHeight;

        Rectangle r = new Rectangle(x1, y1, x2, y2);

        if (r.contains(x, y)) {
            // A click in the empty area below the last row keeps the selection.
            if (rowHeight > 0 && firstVisibleRow + (y - y1) / rowHeight < rowCount) {
                selectedRow = firstVisibleRow + (y - y1) / rowHeight;
            }
        }
        repaint();
        return true;
    }
}
