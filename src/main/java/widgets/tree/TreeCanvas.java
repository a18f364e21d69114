/*
 * Draws a tree of linked nodes into an offscreen image and copies that image onto the canvas, with
 * expand boxes, connector lines, icons and a highlighted selected row. Nodes are linked through
 * parent, firstChild and sibling references, and the walks in this class start at rootNode or a
 * node's firstChild and follow previousSibling, which sets the order of the rows on screen. Edits
 * and input set sizeDirty and bufferDirty; paint then resizes through updateSize and redraws
 * through renderTree and drawNodes, which also record visibleRowCount and selectedNode. Mouse
 * releases and keys map rows back to nodes with getNodeAtRow, toggle expansion and notify
 * registered NodeMouseListener objects.
 */
package widgets.tree;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

// Canvas that draws a tree of nodes with expand boxes and icons, selectable by mouse and keyboard
public class TreeCanvas extends Canvas implements MouseListener, KeyListener {
  // The images for tree nodes, stored as GIF byte arrays
  private Image leafIcon;
  private Image folderIcon;
  private Image emptyFolderIcon;
  /**
   * Turned into images once per instance by loadImages through the AWT toolkit; being public
   * static, the arrays are shared by all instances.
   */
  public static byte[] leafIconData = { 71, 73, 70, 56, 57, 97, 16, 0, 16, 0,
      -43, -1, 0, -9, -9, -9, -17, -17, -25, -25, -17, -25, -25, -17, -34,
      -34, -33, -50, -42, -41, -50, -50, -41, -50, -50, -41, -58, -50, -49,
      -67, -50, -57, -50, -58, -57, -58, -58, -57, -83, -67, -57, -67, -67,
      -66, -75, -75, -17, -75, -75, -66, -75, -75, -82, -58, -83, -49, -100,
      -83, -74, -83, -83, -90, -116, -91, -82, -91, -91, -90, -108, -100, -90,
      -100, -108, -90, -91, -108, -98, -108, -108, -98, -116, -108, -106, -91,
      -116, -106, -116, -124, -114, -124, -124, -122, 123, -124, 113, -75, 123,
      -49, -124, 123, 121, 115, 115, -114, -100, 115, 121, 115, 115, 113, 107,
      107, -98, -1, 107, 113, 107, 107, 113, 99, 99, -90, 99, 99, 97, 99, 90,
      89, 90, 82, 89, 82, 82, 81, 66, 74, 81, 74, 74, 73, 74, 74, 73, 66, 66,
      89, 115, 66, 65, 66, 49, 48, 49, 41, 48, -50, 41, 32, -67, 41, 24, -83,
      33, 97, -25, 33, 56, -50, 33, 32, 33, 16, 73, -50, 16, 16, 16, 8, 81,
      -34, -64, -64, -64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, -7, 4, 1, 0,
      0, 59, 0, 44, 0, 0, 0, 0, 16, 0, 16, 0, 64, 6, -93, -64, -99, 112, 7,
      -78, 24, -113, 70, -40, 80, -120, -39, 56, -97, 78, 81, 76, -60, 27, 54,
      66, 53, 18, 78, 54, -93, 121, 54, -79, -31, -19, -47, 17, 73, 56, 35, 73,
      103, -60, -111, 72, 44, 40, -85, -26, 69, -81, 95, -64, -53, -35, -107,
      -37, -91, 121, -15, 67, 45, 14, 31, 4, 5, 7, 8, 11, 13, 13, 12, 27, 40,
      60, 20, -118, -111, -110, 29, 7, 7, 21, -114, 67, 32, 3, 1, -100, -99, 1,
      20, 97, 75, 87, 58, 53, 54, 51, 93, 95, -95, 86, 33, 54, 91, 50, 126,
      -87, 121, 13, 16, 30, -75, -74, 16, -128, 66, 55, 49, -68, -67, -66, 34,
      84, 66, 45, 17, 39, 9, 10, 13, 19, 38, 48, 48, 42, 40, 41, 57, 55, 6, 44,
      24, 28, 44, 25, 28, 46, 24, 37, 2, 0, 2, 21, 48, 55, 60, -30, -29, -29,
      49, 43, 43, -31, 59, 65, 0, 59 };
  public static byte[] folderIconData = { 71, 73, 70, 56, 57, 97, 17, 0, 16, 0,
      -94, -1, 0, -1, -1, -1, -64, -64, -64, -58, -61, -58, -124, -126, -124,
      -124, 0, -124, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, -7, 4, 1, 0, 0, 1, 0, 44,
      0, 0, 0, 0, 17, 0, 16, 0, 64, 3, 65, 24, -70, -36, 91, 36, -118, 72, 107,
      41, -22, 86, -21, 50, 45, 3, 32, -120, 87, -89, 17, -104, 3, 77, 27, -9,
      84, 44, 10, 2, -125, -119, 14, 101, -41, -28, 122, 112, 126, -86, 88, 11,
      -59, -128, 16, -124, -83, -108, 81, -110, 4, 21, 97, -105, -63, 72, -64,
      -13, -96, 68, -128, -86, 74, -85, 72, 0, 0, 59 };
  public static byte[] highlightIconData = { 71, 73, 70, 56, 57, 97, 17, 0, 16,
      0, -94, -1, 0, -1, -1, -1, -1, -1, 0, -64, -64, -64, -58, -61, -58, -124,
      -126, -124, -124, 0, -124, 0, 0, 0, 0, 0, 0, 33, -7, 4, 1, 0, 0, 2, 0,
      44, 0, 0, 0, 0, 17, 0, 16, 0, 64, 3, 87, 40, 74, -38, -2, -90, -128, 105,
      -58, 4, -127, -128, 98, 84, -100, 3, -95, 77, -103, -47, 57, -97, 105,
      16, -125, -75, -99, 95, -24, -120, 12, 42, 81, 46, -90, 113, 94, 113, 87,
      -105, -52, -53, -26, 83, 25, 77, 13, 86, -19, -63, -4, 0, 106, -94, -55,
      -78, 119, 1, 6, -92, 67, -127, 19, 96, -59, -14, -76, 55, -82, -27, -6,
      -52, -126, 37, 64, -126, -54, 12, 54, -7, -34, -17, 83, 67, -59, 116, 36,
      0, 0, 59 };
  public static byte[] emptyFolderIconData = { 71, 73, 70, 56, 57, 97, 16, 0,
      16, 0, -77, -1, 0, -1, -1, -9, -9, -9, -9, -25, -25, -25, -34, -33, -34,
      -50, -49, -50, -100, -98, -100, -124, -122, -124, 123, 121, 123, 82, 81,
      82, 49, 48, 49, -64, -64, -64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 33, -7, 4, 1, 0, 0, 10, 0, 44, 0, 0, 0, 0, 16, 0, 16, 0, 64, 4, 80,
      80, 41, 67, -85, -107, 120, -126, -67, -125, 23, 2, -127, 96, 6, 103, 6,
      68, 113, -116, 82, -71, 13, 96, 28, -78, -102, -71, -91, 0, 93, -37, 1,
      40, -110, 39, 65, -49, 71, 51, 16, -114, -56, -28, -81, 101, -69, 21,
      116, -102, -125, -12, 112, 67, 36, -82, -64, -87, 54, -12, -52, 106, -91,
      68, -17, 54, -52, -4, -54, -106, 59, 89, 12, 109, 64, -72, -33, 112, -73,
      34, 2, 0, 59 };
  // The modes for insertNode
  public static final int MODE_ADD_ROOT = 0;
  public static final int MODE_ADD_CHILD = 1;
  public static final int MODE_INSERT_BEFORE = 2;
  public static final int MODE_INSERT_AFTER = 3;

  // The color for selected node
  public Color selectionColor = Color.blue;

  protected static final int ICON_WIDTH = 16;
  protected static final int ICON_HEIGHT = 16;

  /**
   * fontMetrics and rowHeight are cached by computeRowHeight and drive every row position, text
   * width and hit test; they only change when that method runs again.
   */
  private FontMetrics fontMetrics;
  private int rowHeight;
  /**
   * Shared counter for findNodeAtIndex's recursion; getNodeAtRow must reset it to zero before each
   * search.
   */
  private int visitIndex;
  /**
   * Cleared to false on each renderTree pass.
   */
  private boolean[] rowFlags;
  /**
   * Position of the last mouse release that landed on a node, compared against the next release to
   * decide whether listeners are notified.
   */
  private Point lastClickPoint;
  private TreeNode rootNode = null;
  private TreeNode selectedNode; 

 
  /**
   * Number of rows drawn in the last renderTree pass, i.e. nodes reachable through expanded
   * parents; bounds keyboard movement.
   */
  private int visibleRowCount;
  /**
   * Row index of the selection; drawNodes highlights the node it reaches at this row and stores it
   * in selectedNode.
   */
  private int selectedRow;
  private int previousRow;
  /**
   * The size of the offscreen image, read by keyPressed for the size of the direct image copy.
   */
  private Dimension canvasSize = new Dimension();
  /**
   * Holds the last rendered tree; paint only copies it when bufferDirty is false.
   */
  private Image offscreenImage;
  private boolean bufferDirty; // when set, paint() redraws the offscreen image
  private boolean sizeDirty;
  private Vector listeners;//listener vector 

  // Constructor
  public TreeCanvas() {
    super();
    // Fixed size of 64 matches the loop in renderTree that clears it.
    rowFlags = new boolean[64];
    lastClickPoint = new Point(0, 0);
    // no node selected yet
    selectedNode = null;
    // the first row
    selectedRow = 0;
    previousRow = 0;
    visibleRowCount = 0;
    visitIndex = 0;
    // Set the default background, foreground & font
    setBackground(Color.white);
    setForeground(Color.black);
    setFont(new Font("Dialog", Font.PLAIN, 12));
    // The font must be set before this call, since the row height is measured from it.
    computeRowHeight();

    addMouseListener(this);
    addKeyListener(this);

    // Init state fields and private fields
    sizeDirty = false;
    bufferDirty = false;
    // Nothing is drawn until a later edit or refresh sets bufferDirty and paint runs.
    offscreenImage = null;
    
    // Create a vector for listeners
    listeners = new Vector(3, 1);

    // Load the icons from byte-arrays
    loadImages();
  }

  // Tree nodes operations
  public TreeNode insertNode(TreeNode relativeTo, String data, String name,
      int mode) {
    TreeNode node = null;
    // MODE_ADD_ROOT ignores relativeTo; the other modes return null when relativeTo is null, and
    // an unknown mode returns null without changing the tree.
    switch (mode) {
    case MODE_ADD_ROOT:
      node = setRootNode(name, data);
      break;
    case MODE_ADD_CHILD:
      node = insertChild(relativeTo, name, data);
      break;
    case MODE_INSERT_BEFORE:
      node = insertBefore(relativeTo, name, data);
      break;
    case MODE_INSERT_AFTER:
      node = insertAfter(relativeTo, name, data);
      break;
    default:
      return null;
    }
    return node;
  }

  public void detachNode(TreeNode node) {
    if (node == null)
      return;
    // If the node is its parent's firstChild, the parent's first child becomes the node's
    // previousSibling, which is the next node in row order.
    TreeNode adjacentNode = node.parent;
    if (adjacentNode != null) {
      if (adjacentNode.firstChild == node)
        adjacentNode.firstChild = node.getPreviousSibling();
    }
    // The neighbours on both sides, where they exist, are linked to each other; the detached
    // node's own links are left as they were.
    adjacentNode = node.getNextSibling();
    TreeNode prevSibling = node.getPreviousSibling();
    if (adjacentNode != null)
      adjacentNode.setPreviousSibling(prevSibling);
    if (prevSibling != null)
      prevSibling.setNextSibling(adjacentNode);
    node = null;
    sizeDirty = true;
    bufferDirty = true;
  }

  public void clearChildren(TreeNode node) {
    if (node == null)
      return;
    // Unhooks the node from its parent and from its nextSibling, then detaches every child of the
    // node and of each node after it along previousSibling.
    TreeNode adjacentNode = node.parent;
    if (adjacentNode != null) {
      if (adjacentNode.firstChild == node)
        adjacentNode.firstChild = null;
    }
    adjacentNode = node.nextSibling;
    if (adjacentNode != null) {
      if (adjacentNode.previousSibling == node)
        adjacentNode.previousSibling = null;
    }
    TreeNode scan = node;
    while (scan != null) {
      while (scan.firstChild != null)
        detachNode(scan.firstChild);
      scan = scan.previousSibling;
    }
    sizeDirty = true;
    bufferDirty = true;
  }

  public TreeNode setRootNode(String name, String data) {
    TreeNode prepareNode;
    // The first call creates an expanded depth-0 root; later calls keep the existing node and
    // overwrite its name and title, so the tree below it stays.
    if (rootNode == null) {
      prepareNode = new TreeNode(name, data, 0);
      prepareNode.expanded = true;
      rootNode = prepareNode;
    } else {
      rootNode.name = name;
      rootNode.title = data;
      prepareNode = rootNode;
    }
    sizeDirty = true;
    bufferDirty = true;
    return prepareNode;
  }

  public TreeNode insertChild(TreeNode relativeTo, String name, String data) {
    if (relativeTo == null)
      return null;
    // The child sits one level deeper than relativeTo; depth drives the indentation in drawNodes
    // and computeSize.
    TreeNode prepareNode = new TreeNode(name, data, relativeTo.getDepth() + 1);
    prepareNode.parent = relativeTo;
    if (relativeTo.firstChild == null) {
      relativeTo.firstChild = prepareNode;
    } else {
      // Walks to the end of the previousSibling chain and appends there, so children appear in the
      // order they were inserted.
      TreeNode nextSibling = relativeTo.firstChild;
      while (nextSibling.previousSibling != null)
        nextSibling = nextSibling.previousSibling;
      nextSibling.previousSibling = prepareNode;
      prepareNode.nextSibling = nextSibling;
    }
    sizeDirty = true;
    bufferDirty = true;
    return prepareNode;
  }

  public TreeNode insertAfter(TreeNode relativeTo, String name, String data) {
    if (relativeTo == null)
      return null;
    // The new node takes relativeTo's depth and parent and goes on its previousSibling side, so
    // the walk reaches it right after relativeTo.
    TreeNode prepareNode = new TreeNode(name, data, relativeTo.getDepth());

    prepareNode.parent = relativeTo.parent;
    prepareNode.nextSibling = relativeTo;
    prepareNode.previousSibling = relativeTo.previousSibling;
    if (relativeTo.previousSibling != null)
      relativeTo.previousSibling.nextSibling = prepareNode;
    relativeTo.previousSibling = prepareNode;
    sizeDirty = true;
    bufferDirty = true;
    return prepareNode;
  }

  public TreeNode insertBefore(TreeNode relativeTo, String name, String data) {
    if (relativeTo == null)
      return null;
    TreeNode prepareNode = new TreeNode(name, data, relativeTo.getDepth());
    // When relativeTo is the root, the new node becomes rootNode so painting and searches start
    // from it.
    if (relativeTo == rootNode)
      rootNode = prepareNode;
    // Likewise before a first child, the new node becomes its parent's first child.
    else if (relativeTo.parent != null && relativeTo.parent.firstChild == relativeTo)
      relativeTo.parent.firstChild = prepareNode;
    prepareNode.parent = relativeTo.parent;
    // The new node goes on relativeTo's nextSibling side; since walks follow previousSibling, it
    // is visited immediately before relativeTo.
    prepareNode.nextSibling = relativeTo.nextSibling;
    prepareNode.previousSibling = relativeTo;
    if (relativeTo.nextSibling != null)
      relativeTo.nextSibling.previousSibling = prepareNode;
    relativeTo.nextSibling = prepareNode;
    sizeDirty = true;
    bufferDirty = true;
    return prepareNode;
  }

  public void addNodeListener(NodeMouseListener listener) {
    if (listener != null)
      listeners.addElement(listener);
  }

  public void removeNodeListener(NodeMouseListener listener) {
    if (listener != null)
      listeners.removeElement(listener);
  }

  // Drawing of tree-related components
  protected int computeRowHeight() {
    Font font = getFont();
    fontMetrics = getFontMetrics(font);
    // Two extra pixels of spacing per row; for example a 15-pixel font height gives rowHeight 17.
    rowHeight = fontMetrics.getHeight() + 2;
    return rowHeight;
  }

  protected Dimension computeSize(TreeNode startingAt, Dimension estimate) {
    int xmax = 0;
    TreeNode node = startingAt;
    String data = "";
    int strpixels = 0;
    while (node != null) {
      data = node.title;
      strpixels = fontMetrics.stringWidth(data);
      // Right edge of a row's text: indentation of depth+2 row heights plus margins. With
      // rowHeight 17, depth 1 and a 40-pixel title, xmax is 3 + 51 + 40 + 2 = 96.
      xmax = 3 + ((node.depth + 2) * rowHeight) + strpixels + 2;
      if (estimate.width < xmax)
        estimate.width = xmax;
      // Each visible row adds rowHeight + 4, so the height estimate is a little larger than the
      // rows actually drawn at rowHeight spacing.
      estimate.height += (rowHeight + 4);
      // Collapsed subtrees add nothing, matching what drawNodes draws.
      if ((node.expanded == true) && (node.firstChild != null))
        estimate = computeSize(node.firstChild, estimate);
      node = node.previousSibling;
    }
    return estimate;
  }

  protected void updateSize() {
    // Runs only after an edit, refresh or expansion change set sizeDirty.
    if (sizeDirty != true)
      return;
    Dimension estimate = new Dimension(0, 0);
    estimate = computeSize(rootNode, estimate);
    Dimension vp = getParent().getSize();
    // Never smaller than the parent's area minus 16 pixels on each axis, so the canvas fills its
    // container; the parent must exist when this runs.
    if (estimate.width <= vp.width - 16)
      estimate.width = vp.width - 16;
    if (estimate.height <= vp.height - 16)
      estimate.height = vp.height - 16;
    setSize(estimate);
    // Cleared before the container reacts, because its layout repaints the tree and so comes back
    // here.
    sizeDirty = false;
    // Lets the container react to the new size before the image is created.
    getParent().doLayout();
  }

  public void paint(Graphics g) {
    Graphics ofg;
    // The size is updated first so the new offscreen image matches the current getWidth and
    // getHeight. The container's layout may paint the tree meanwhile, which leaves the buffer
    // drawn.
    updateSize();
    if (bufferDirty) {
      offscreenImage = createImage(getWidth(), getHeight());
      if (offscreenImage == null) {
        return;
      }
      canvasSize = getSize();
      ofg = offscreenImage.getGraphics();
      // renderTree clears bufferDirty, so later paints only copy the existing image.
      renderTree(ofg);
      ofg.dispose();
    }
    if (offscreenImage == null)
      return;
    g.drawImage(offscreenImage, 0, 0, getWidth(), getHeight(), this);
  }

  public void refresh() {
    sizeDirty = true;
    bufferDirty = true;
    repaint();
  }

  public void repaint() {
    // Paints at once on the component's current graphics instead of scheduling an AWT repaint.
    paint(getGraphics());
  }

  public void update() {
    paint(getGraphics());
  }

  protected void renderTree(Graphics targetg) {
    TreeNode node;
    if (bufferDirty != true)
      return;
    node = rootNode;
    // The returned row count becomes visibleRowCount, used by keyPressed to clamp the selection;
    // an empty tree gives 0.
    for (int i = 0; i < 64; i++)
      rowFlags[i] = false;
    visibleRowCount = drawNodes(targetg, node, 0);
    bufferDirty = false;
  }

  /**
   * The loadImages method loads the three images so they are ready for use
   * during painting.
   */
  private void loadImages() {
    leafIcon = getToolkit().createImage(leafIconData, 0, leafIconData.length);
    folderIcon = getToolkit().createImage(folderIconData, 0,
        folderIconData.length);
    emptyFolderIcon = getToolkit().createImage(emptyFolderIconData, 0,
        emptyFolderIconData.length);
    // All three images share tracker id 0, so waitForAll covers them together.
    MediaTracker t = new MediaTracker(this);
    t.addImage(leafIcon, 0);
    t.addImage(folderIcon, 0);
    t.addImage(emptyFolderIcon, 0);
    try {
      t.waitForAll();
      if(t.isErrorAny()){
          // A load error is reported as an InterruptedException so the same catch prints it;
          // construction continues either way.
          throw new InterruptedException("image Load error,at the LoadImage method");
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  protected int drawNodes(Graphics targetg, TreeNode startingAt, int row) {
    TreeNode node;
    Color oldColor;
    int tail;
    int top;
    int circuit;
    if ((targetg == null) || (startingAt == null))
      return 0;
    node = startingAt;
    oldColor = targetg.getColor();
    // Geometry is derived from rowHeight; with rowHeight 17: plusMinus 8, nodeSize 4, tweak 0,
    // bracket 2.
    int plusMinus = rowHeight / 2;
    // 1/4 rowHeight leave a space on left
    int nodeSize = rowHeight / 4;
    // left x
    int x = 0;
    // top y
    int y = 0;
    node = startingAt;
    // extra pixel for the expand box when plusMinus is odd
    int tweak = plusMinus % 2;
    int bracket = Math.max(2, plusMinus / 4);
    int i;
    Color highlight;
    // draw the expand box and the connecting lines of each node
    while (node != null) {
      highlight = getBackground();
      // Lines are the background darkened twice; if that equals the background, as with pure
      // black, the inverted RGB is used so lines stay visible.
      targetg.setColor(highlight.darker().darker());
      if (targetg.getColor().equals(highlight)) {
        targetg.setColor(new Color(~highlight.getRGB()));
      }
      // top of this row and its vertical middle
      y = row * rowHeight;
      circuit = y + plusMinus;
      // Left edge of the expand box, indented one rowHeight per depth; depth 0 with rowHeight 17
      // gives 3.
      tail = x + nodeSize + rowHeight * node.getDepth() - 1;

      if (node.getFirstChild() != null) {

  
        // With rowHeight 17 at depth 0, the box spans x 3 to 11 and y+4 to y+12, with the minus
        // bar from x 5 to 9 at y+8.
        targetg.drawRect(tail, y + nodeSize, plusMinus + tweak, plusMinus
            + tweak);
  
        targetg.drawLine(tail + bracket, circuit, tail + plusMinus
            - bracket + tweak, circuit);
    
        // Collapsed nodes get a vertical bar turning the minus into a plus; expanded ones get a
        // line from under the box to the bottom of the row.
        if (node.expanded == false)
          // collapsed: vertical bar of the plus sign
          targetg.drawLine(tail + nodeSize + tweak, y + nodeSize + bracket,
              tail + nodeSize + tweak, y + nodeSize + plusMinus - bracket
                  + tweak);
        // expanded: line down towards the children
        else
       
          targetg.drawLine(tail + nodeSize + tweak, y + nodeSize + plusMinus
              + 1, tail + nodeSize + tweak, y + rowHeight);
      }
      else {
        if (node.getDepth() != 0) {
          targetg.drawLine(tail - 2, circuit, tail + plusMinus, circuit);
        }
      }

      // Moves left to the parent's connector column; with rowHeight 17 that is 4 + 8 + 1 = 13
      // pixels back, so depth 1 lands at x 7.
      tail -= (nodeSize + plusMinus + (rowHeight % 2));
      top = x + nodeSize + rowHeight * node.getDepth() - 1;
      TreeNode above = node.getParent();
      if (above != null) {
        targetg.drawLine(tail, y, tail, y + plusMinus);
      
        targetg.drawLine(tail, y + plusMinus, tail + nodeSize + plusMinus,
            y + plusMinus);
        // The vertical line continues to the next row only when another sibling follows in row
        // order.
        if (node.getPreviousSibling() != null) {
        
          targetg
              .drawLine(tail, y + plusMinus, tail, y + rowHeight);
        }
        
        i = rowHeight;
        // For each ancestor one rowHeight further left, a full-height line is drawn when that
        // ancestor has children and another node follows it.
        while (above != null) {
          tail -= i;
          if ((above.getFirstChild() != null)
              && (above.getPreviousSibling() != null)) {
            targetg.drawLine(tail, y, tail, y + i);
          }
          above = above.getParent();
        }
      }
      tail = top;
      row++;

      // Draw the selected node highlighted
      if ((row - 1) == selectedRow) {
        previousRow = selectedRow;
        selectedNode = node;
        targetg.setColor(selectionColor);
        // The fill starts just left of the text and is 4 pixels wider than the title.
        targetg.fillRect(tail + (2 * rowHeight) - 1 - (rowHeight / 4), y + 2,
            fontMetrics.stringWidth(node.title) + 4, rowHeight - 2);
      }

    // symbol
      if (node.getDepth() == 0)
        targetg.drawImage(leafIcon, tail + ((3 * rowHeight) / 4), y + nodeSize, this);
      else if (node.firstChild != null)
        targetg.drawImage(folderIcon, tail + ((3 * rowHeight) / 4), y
            + nodeSize, this);
      else
        targetg.drawImage(emptyFolderIcon, tail + ((3 * rowHeight) / 4), y
            + nodeSize, this);
      // Selected text is drawn in white over the selection fill.
      if ((row - 1) == selectedRow)
        targetg.setColor(Color.white);
      else
        targetg.setColor(getForeground());
      // draw text
      targetg.drawString(node.title, tail + (2 * rowHeight) - 4, y + rowHeight
          - nodeSize);
      // Recursion continues the row numbering and returns the next free row, so sibling rows
      // follow the whole expanded subtree.
      if ((node.firstChild != null) && (node.expanded == true))
        row = drawNodes(targetg, node.firstChild, row);
      node = node.previousSibling;
    }
    targetg.setColor(oldColor);
    return row;
  }

  /**
   * Draws the nodes like drawNodes, but with a red box in place of the icon.
   * Expanded children are drawn by drawNodes.
   */
  protected int drawCheckedNodes(Graphics targetg, TreeNode startingAt, int row) {
    TreeNode node;
    Color oldColor;
    int tail;
    int top;
    int circuit;
    if ((targetg == null) || (startingAt == null))
      return 0;
    node = startingAt;
    oldColor = targetg.getColor();
    int plusMinus = rowHeight / 2;
    // 1/4 rowHeight leave a space on left
    int nodeSize = rowHeight / 4;
    // left x
    int x = 0;
    // top y
    int y = 0;
    node = startingAt;
    // extra pixel for the expand box when plusMinus is odd
    int tweak = plusMinus % 2;
    int bracket = Math.max(2, plusMinus / 4);
    int i;
    Color highlight;
    // draw the expand box and the connecting lines of each node
    while (node != null) {
      highlight = getBackground();
      targetg.setColor(highlight.darker().darker());
      if (targetg.getColor().equals(highlight)) {
        targetg.setColor(new Color(~highlight.getRGB()));
      }
      // top of this row and its vertical middle
      y = row * rowHeight;
      circuit = y + plusMinus;
      tail = x + nodeSize + rowHeight * node.getDepth() - 1;

      if (node.getFirstChild() != null) {

        targetg.drawRect(tail, y + nodeSize, plusMinus + tweak, plusMinus
            + tweak);
        targetg.drawLine(tail + bracket, circuit, tail + plusMinus
            - bracket + tweak, circuit);

        if (node.expanded == false)
          targetg.drawLine(tail + nodeSize + tweak, y + nodeSize + bracket,
              tail + nodeSize + tweak, y + nodeSize + plusMinus - bracket
                  + tweak);

        else
          targetg.drawLine(tail + nodeSize + tweak, y + nodeSize + plusMinus
              + 1, tail + nodeSize + tweak, y + rowHeight);
      }
      else {
        if (node.getDepth() != 0) {
          targetg.drawLine(tail - 2, circuit, tail + plusMinus, circuit);
        }
      }

      tail -= (nodeSize + plusMinus + (rowHeight % 2));
      top = x + nodeSize + rowHeight * node.getDepth() - 1;
      TreeNode above = node.getParent();
      if (above != null) {
        targetg.drawLine(tail, y, tail, y + plusMinus);
        targetg.drawLine(tail, y + plusMinus, tail + nodeSize + plusMinus,
            y + plusMinus);
        if (node.getPreviousSibling() != null) {
          targetg.drawLine(tail, y + plusMinus, tail, y + rowHeight);
        }

        i = rowHeight;
        while (above != null) {
          tail -= i;
          if ((above.getFirstChild() != null)
              && (above.getPreviousSibling() != null)) {
            targetg.drawLine(tail, y, tail, y + i);
          }
          above = above.getParent();
        }
      }
      tail = top;
      row++;
      // Draw the selected node highlighted
      if ((row - 1) == selectedRow) {
        previousRow = selectedRow;
        selectedNode = node;
        targetg.setColor(selectionColor);
        targetg.fillRect(tail + (2 * rowHeight) - 1 - (rowHeight / 4), y + 2,
            fontMetrics.stringWidth(node.title) + 4, rowHeight - 2);
      }
      // draw checkbox
      targetg.setColor(Color.red);
      // With rowHeight 17 the red box is 12 pixels wide and 10 high, drawn where drawNodes places
      // the icon.
      targetg.fill3DRect(tail + ((3 * rowHeight) / 4), y + nodeSize, plusMinus
          + tweak + (rowHeight / 4), plusMinus + tweak + nodeSize / 2, true);

      if ((row - 1) == selectedRow)
        targetg.setColor(Color.white);
      else
        targetg.setColor(getForeground());
      // draw text
      targetg.drawString(node.title, tail + (2 * rowHeight) - 4, y + rowHeight
          - nodeSize);
      // Children use drawNodes, so only this level gets the red boxes.
      if ((node.firstChild != null) && (node.expanded == true))
        row = drawNodes(targetg, node.firstChild, row);
      node = node.previousSibling;
    }
    targetg.setColor(oldColor);
    return row;
  }

  /**
   * Only resets the fields; the highlight moves on the next render, which also reassigns
   * selectedNode to the node at row 0.
   */
  public void clearSelection() {
    selectedNode = rootNode;
    selectedRow = 0;
    previousRow = 0;
  }

  public TreeNode getSelectedNode() {
    return selectedNode;
  }

  public TreeNode getRootNode() {
    return rootNode;
  }

  /**
   * Depth-first search in row order, matching on name and descending into collapsed nodes too; the
   * first match wins.
   */
  protected TreeNode findNodeIn(TreeNode startingAt, String data,
      boolean ignoreCase) {
    TreeNode node;
    TreeNode rv = null;
    node = startingAt;
    while (node != null) {
      if (ignoreCase == false) {
        if (node.name.equals(data) == true) {
          rv = node;
          break;
        }
      } else {
        if (node.name.equalsIgnoreCase(data) == true) {
          rv = node;
          break;
        }
      }
      if (node.firstChild != null) {
        rv = findNodeIn(node.firstChild, data, ignoreCase);
        if (rv != null)
          break;
      }
      node = node.previousSibling;
    }
    return rv;
  }

  public TreeNode findNode(String data, boolean ignoreCase) {
    TreeNode node = null;
    TreeNode start = null;
    // A null search string returns null without walking the tree.
    if (data != null) {
      start = rootNode;
      node = findNodeIn(start, data, ignoreCase);
    }
    return node;
  }

  protected TreeNode findNodeAtIndex(TreeNode startingAt, int row) {
    TreeNode node;
    TreeNode rv = null;
    node = startingAt;
    while (node != null) {
      // visitIndex counts visited rows across the recursion; only expanded children are entered,
      // so indices match drawNodes' row numbers. A negative or out-of-range row yields null.
      if (visitIndex == row) {
        rv = node;
        break;
      }
      visitIndex++;
      if ((node.firstChild != null) && (node.expanded == true))
        rv = findNodeAtIndex(node.firstChild, row);
      if (rv != null)
        break;
      node = node.previousSibling;
    }
    return rv;
  }

  protected TreeNode getNodeAtRow(int row) {
    TreeNode node = null;
    TreeNode start = null;
    start = rootNode;
    // Must be reset here, since findNodeAtIndex resumes from whatever value it holds.
    visitIndex = 0;
    node = findNodeAtIndex(start, row);
    return node;
  }

  /**
   * Notifies every registered listener of a mouse event on the given node.
   */
  protected void fireNodeClicked(MouseEvent event, TreeNode node) {
    int i;
    int count = listeners.size();
    // Listeners are called in the order they were added; an exception from one stops the rest.
    for (i = 0; i < count; i++) {
      NodeMouseListener nml = (NodeMouseListener) listeners.elementAt(i);
      nml.onNodeMouse(event, node);
    }
  }

  // Mouse listener interfaces implementation
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    int X = e.getX();
    int Y = e.getY();
    TreeNode node = null;

    // Row from the y position; with rowHeight 17, Y 40 gives row 2. Clicks below the last row find
    // no node and are ignored.
    int row = Y / rowHeight;

    node = getNodeAtRow(row);
    if (node == null)
      return;
    selectedNode = node;
    selectedRow = row;
    // The clicked row becomes the selection; the redraw below picks it up.
    bufferDirty = true;
    int plusMinus = rowHeight / 2;
    int nodeSize = rowHeight / 4;
    int tweak = plusMinus % 2;
    // Same box coordinates as drawNodes, so only a press inside the drawn expand box toggles the
    // node.
    int box_x = nodeSize + rowHeight * node.getDepth() - 1;
    int box_y = (row * rowHeight) + nodeSize;

    int box_max_x = box_x + plusMinus + tweak;
    int box_max_y = box_y + plusMinus + tweak;
    if (node.firstChild != null) {
      if (((X >= box_x) && (X <= box_max_x)) && ((Y >= box_y) && Y <= box_max_y)) {
        node.expanded = !node.expanded;
        sizeDirty = true;
      }
    }

    repaint();
    // Listeners are notified of a double click: a release at the same point as the previous one
    // with a click count above 1; the redraw has already happened by then.
    if ((X == lastClickPoint.x) && (Y == lastClickPoint.y)
        && (e.getClickCount() > 1))
      fireNodeClicked(e, node);
    lastClickPoint.x = X;
    lastClickPoint.y = Y;
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  // Key listener interfaces implementation
  public void keyPressed(KeyEvent e) {
    int yOffset, xOffset;

    // Rows per page, one fewer than fit in the visible area, the parent's height.
    int pageSize = (getParent().getHeight() / rowHeight) - 1;
    int key = e.getKeyCode();
    int oldSelectedRow = selectedRow;

    switch (key) {
    case KeyEvent.VK_HOME:
      selectedRow = 0;
      bufferDirty = true;
      break;
    case KeyEvent.VK_PAGE_UP:
      if ((selectedRow - pageSize) > 0) {
        selectedRow -= pageSize;
        bufferDirty = true;
      } else {
        selectedRow = 0;
        bufferDirty = true;
      }
      break;
    case KeyEvent.VK_UP:
      if (selectedRow > 0) {
        selectedRow -= 1;
        bufferDirty = true;
      }
      break;
    case KeyEvent.VK_LEFT:
      // Left collapses an expanded node with children; otherwise it moves up one row. These keys
      // read selectedNode, so a node must already be selected.
      if ((selectedNode.firstChild != null) && (selectedNode.expanded == true)) {
        selectedNode.expanded = false;
        sizeDirty = true;
        bufferDirty = true;
        repaint();
        return;
      } else if (selectedRow > 0) {
        selectedRow -= 1;
        bufferDirty = true;
      }
      break;
    case KeyEvent.VK_RIGHT:
      if ((selectedNode.firstChild != null)
          && (selectedNode.expanded == false)) {
        selectedNode.expanded = true;
        sizeDirty = true;
        bufferDirty = true;
        repaint();
        return;
      } else if (selectedRow < (visibleRowCount - 1)) {
        selectedRow += 1;
        bufferDirty = true;
      }
      break;
    case KeyEvent.VK_DOWN:
      if (selectedRow < (visibleRowCount - 1)) {
        selectedRow += 1;
        bufferDirty = true;
      }
      break;
    case KeyEvent.VK_PAGE_DOWN:
      if ((selectedRow + pageSize) < visibleRowCount) {
        selectedRow += pageSize;
        bufferDirty = true;
      } else {
        selectedRow = visibleRowCount - 1;
        bufferDirty = true;
      }
      break;
    case KeyEvent.VK_END:
      selectedRow = visibleRowCount - 1;
      bufferDirty = true;
      break;
    case KeyEvent.VK_ENTER:
      if (selectedNode.firstChild != null) {
        selectedNode.expanded = !selectedNode.expanded;
        sizeDirty = true;
        bufferDirty = true;
        repaint();
        return;
      }
      break;
    default:
      // Other keys change nothing and skip the redraw below.
      return;
    }
    if (selectedRow != oldSelectedRow) {
      previousRow = selectedRow;
      // The selection moved: instead of a full render, the frame around the old row is erased and
      // a new frame drawn straight into the existing image.
      if (offscreenImage == null)
        return;
      // Erase the frame around the previously selected node
      Graphics vg = offscreenImage.getGraphics();
      // The erase uses the old selectedNode's depth and title, so it must run before selectedNode
      // is replaced.
      yOffset = oldSelectedRow * rowHeight;
      xOffset = (rowHeight / 4) + (rowHeight * selectedNode.getDepth()) - 1;

      vg.setColor(getBackground());
      vg.drawRect(xOffset + (2 * rowHeight) - 1, yOffset + 1, fontMetrics
          .stringWidth(selectedNode.title) + 2, rowHeight - 2);
      // The new node is looked up by row; the full highlight waits for the next render, since
      // bufferDirty is set.
      selectedNode = getNodeAtRow(selectedRow);
      yOffset = selectedRow * rowHeight;
      xOffset = (rowHeight / 4) + (rowHeight * selectedNode.getDepth()) - 1;
      vg.setColor(selectionColor);
      vg.drawRect(xOffset + (2 * rowHeight) - 1, yOffset + 1, fontMetrics
          .stringWidth(selectedNode.title) + 2, rowHeight - 2);
      vg.dispose();
      // The updated image is copied to the screen at canvasSize.
      vg = getGraphics();
      vg.drawImage(offscreenImage, 0, 0, canvasSize.width,
          canvasSize.height, this);
      vg.dispose();
    }
    return;
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }
}
