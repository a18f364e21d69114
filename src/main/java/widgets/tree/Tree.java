/*
 * Scroll pane around a TreeCanvas: colours, font, selection, listeners and node operations are all
 * forwarded to that canvas, so the pane itself supplies the scrolling and the initial size.
 * Callers build the tree through insertNode, addChild, addSibling and addParentNode, each
 * returning the node the canvas gives back, and look nodes up with findByName. Mouse listeners are
 * registered on both the pane and the canvas, while key and motion listeners go to the canvas
 * only.
 */
package widgets.tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.ScrollPane;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class Tree extends ScrollPane
{
	/**
	 * Style codes combine as bits: BOLD (1) | ITALIC (2) gives BOLD_ITALIC (3).
	 */
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_BOLD_ITALIC = 3;
	private TreeCanvas canvas;
	private Dimension preferredSize;


	/**
	 * The pane and the canvas both start at w by h, and scrollbars appear only when the canvas
	 * outgrows the pane; the no-argument form uses 200 by 300.
	 */
	public Tree( int w, int h) {
		super( SCROLLBARS_AS_NEEDED);
		preferredSize = new Dimension( w, h);
		setSize( preferredSize);
		canvas = new TreeCanvas();
		canvas.setSize( preferredSize);
		add(canvas);
	}


	public Tree(){
		this(200, 300);
	}


	public void setBackground( Color bg)
	{
		canvas.setBackground(bg);
	}


	public Color getBackground()
	{
		return canvas.getBackground();
	}


	public void setForeground( Color fg)
	{
		canvas.setForeground(fg);
	}


	public Color getForeground()
	{
		return canvas.getForeground();
	}


	/**
	 * The row height must be recomputed after every font change, so these two calls keep this
	 * order.
	 */
	public void setFont( Font f)
	{
		canvas.setFont(f);
		canvas.computeRowHeight();
	}


	public Font getFont()
	{
		return canvas.getFont();
	}


	public void clearSelection()
	{
		canvas.clearSelection();
	}


	public TreeNode getRootNode(){
		return canvas.getRootNode();
	}


	public TreeNode getSelectedNode(){
		return canvas.getSelectedNode();
	}


	/**
	 * Draws the canvas with the canvas's own Graphics rather than g; getGraphics returns null
	 * while the canvas is not displayable, and then nothing is painted.
	 */
	public void paint(Graphics g){
		Graphics gg = canvas.getGraphics();
		if( gg != null){
			canvas.paint(gg);
			gg.dispose();
		}
	}


	public void update(){
		paint( getGraphics());
	}


	public void clearTree(){
		canvas.refresh();
	}


	public void repaint(){
		canvas.repaint();
	}


	public void addKeyListener( KeyListener l)
	{
		canvas.addKeyListener( l);
	}


	public void removeKeyListener( KeyListener l)
	{
		canvas.removeKeyListener( l);
	}


	/**
	 * Added to both the pane and the canvas so that clicks on either surface reach l; removal
	 * mirrors this.
	 */
	public void addMouseListener( MouseListener l)
	{
		super.addMouseListener(l);
		canvas.addMouseListener( l);
	}


	public void removeMouseListener( MouseListener l){
		super.removeMouseListener(l);
		canvas.removeMouseListener( l);
	}


	public void addMouseMotionListener( MouseMotionListener l)
	{
		canvas.addMouseMotionListener( l);
	}


	public void removeMouseMotionListener( MouseMotionListener l)
	{
		canvas.removeMouseMotionListener( l);
	}


	public TreeNode insertNode( TreeNode parent, String title, String name,	int flags){
		return canvas.insertNode( parent, title, name, flags);
	}


	public void removeNode( TreeNode tree_node){
		canvas.detachNode( tree_node);
	}


	public TreeNode findNode( String nm, String title){
		TreeNode n = canvas.findNode( nm, false);
		// The node named nm counts only when it has the title too.
		if( n != null && !n.title.equals( title)) n = null;
		return n;
	}


	public TreeNode addChild( TreeNode pn, String nm, String title){
		return canvas.insertChild( pn, nm, title);
	}


	public TreeNode addSibling( TreeNode pn, String nm, String title){
		return canvas.insertAfter( pn, nm, title);
	}


	public TreeNode addParentNode( TreeNode pn, String nm, String title){
		return canvas.insertBefore( pn, nm, title);
	}


	public TreeNode findByName( String nm, boolean deep){
		return canvas.findNode( nm, deep);
	}


	public void addNodeListener( NodeMouseListener l){
		canvas.addNodeListener( l);
	}


	public void removeNodeListener( NodeMouseListener l){
		canvas.removeNodeListener( l);
	}
}
