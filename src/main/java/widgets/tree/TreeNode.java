/*
 * Tree node linked to its parent, its first child and both of its siblings, so a node's children
 * form a doubly linked list; it also holds a name, title, expanded flag, depth and icon.
 */
package widgets.tree;

import java.awt.Image;

public class TreeNode
{
	public String name;
	public boolean expanded;
	public String title;
	protected TreeNode parent;
	protected TreeNode firstChild;
	protected TreeNode previousSibling;
	protected TreeNode nextSibling;
	protected int depth;
	protected Image icon;


 	/**
 	 * Starts collapsed with every link null; the depth is taken as given and is not derived from
 	 * any parent.
 	 */
 	protected TreeNode( String n, String t, int d) {
		name		  = n;
		title		  = t;
		expanded	  = false;
		depth		  = d;
		firstChild	  = null;
		previousSibling= null;
		nextSibling	  = null;
		parent		  = null;
	}


	protected TreeNode( String n, String t) {
		this( n, t, 0);
	}


	protected TreeNode(){
		this( "", "", 0);
	}


	public TreeNode getParent(){
		return parent;
	}


	public TreeNode getFirstChild(){
		return firstChild;
	}


	public TreeNode getNextSibling(){
		return nextSibling;
	}


	/**
	 * Sets only this link; the other node's previousSibling is not updated.
	 */
	public void setNextSibling(TreeNode other){
		nextSibling = other;
	}


	public TreeNode getPreviousSibling(){
		return previousSibling;
	}


	public void setPreviousSibling(TreeNode other){
		previousSibling = other;
	}


	public int getDepth(){
		return depth;
	}


	protected void setDepth(int d){
		depth = d;
	}


	public Image getIcon(){
		return icon;
	}
}
