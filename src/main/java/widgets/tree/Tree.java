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
	private TreeCanvas panel;
	private Dimension preferredSize;


	/**
	 * The pane and the canvas both start at w by h, and scrollbars appear only when the canvas
	 * outgrows the pane; the no-argument form uses 200 by 300.
	 */
	public Tree( int w, int h) {
		super( SCROLLBARS_AS_NEEDED);
		preferredSize = new Dimension( w, h);
		setSize( preferredSize);
		panel = new TreeCanvas();
		panel.setSize( preferredSize);
		add(panel);
	}


	public Tree(){
		this(200, 300);
	}


	public void setBackground( Color bg)
	{
		panel.setBackground(bg);
	}


	public Color getBackground()
	{
		return panel.getBackground();
	}


	public void setForeground( Color fg)
	{
		panel.setForeground(fg);
	}


	public Color getForeground()
	{
		return panel.getForeground();
	}


	/**
	 * The row height must be recomputed after every font change, so these two calls keep this
	 * order.
	 */
	public void setFont( Font f)
	{
		panel.setFont(f);
		panel.computeRowHeight();
	}


	public Font getFont()
	{
		return panel.getFont();
	}


	public void clearSelection()
	{
		panel.clearSelection();
	}


	public TreeNode getRootNode(){
		return panel.getRootNode();
	}


	public TreeNode getSelectedNode(){
		return panel.getSelectedNode();
	}


	/**
	 * Draws the canvas with the canvas's own Graphics rather than g; getGraphics returns null
	 * while the canvas is not displayable, and then nothing is painted.
	 */
	public void paint(Graphics g){
		Graphics gg = panel.getGraphics();
		if( gg != null){
			panel.paint(gg);
			gg.dispose();
		}
	}


	public void update(){
		paint( getGraphics());
	}


	public void clearTree(){
		panel.refresh();
	}


	public void repaint(){
		panel.repaint();
	}


	public void addKeyListener( KeyListener l)
	{
		panel.addKeyListener( l);
	}


	public void removeKeyListener( KeyListener l)
	{
		panel.removeKeyListener( l);
	}


	/**
	 * Added to both the pane and the canvas so that clicks on either surface reach l; removal
	 * mirrors this.
	 */
	public void addMouseListener( MouseListener l)
	{
		super.addMouseListener(l);
		panel.addMouseListener( l);
	}


	public void removeMouseListener( MouseListener l){
		super.removeMouseListener(l);
		panel.removeMouseListener( l);
	}


	public void addMouseMotionListener( MouseMotionListener l)
	{
		panel.addMouseMotionListener( l);
	}


	public void removeMouseMotionListener( MouseMotionListener l)
	{
		panel.removeMouseMotionListener( l);
	}


	public TreeNode insertNode( TreeNode parent, String title, String name,	int flags){
		return panel.insertNode( parent, title, name, flags);
	}


	public void removeNode( TreeNode tree_node){
		panel.detachNode( tree_node);
	}


	public TreeNode findNode( String nm, String title){
		TreeNode n = panel.findNode( nm, false);
		// The node named nm counts only when it has the title too.
		if( n != null && !n.title.equals( title)) n = null;
		return n;
	}


	public TreeNode addChild( TreeNode pn, String nm, String title){
		return panel.insertChild( pn, nm, title);
	}


	public TreeNode addSibling( TreeNode pn, String nm, String title){
		return panel.insertAfter( pn, nm, title);
	}


	public TreeNode addParentNode( TreeNode pn, String nm, String title){
		return panel.insertBefore( pn, nm, title);
	}


	public TreeNode findByName( String nm, boolean deep){
		return panel.findNode( nm, deep);
	}


	public void addNodeListener( NodeMouseListener l){
		panel.addNodeListener( l);
	}


	public void removeNodeListener( NodeMouseListener l){
		panel.removeNodeListener( l);
	}
}
