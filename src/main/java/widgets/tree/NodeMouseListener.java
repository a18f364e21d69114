/*
 * Listener called with a mouse event and the tree node it concerns.
 */
package widgets.tree;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface NodeMouseListener extends EventListener
{
	void onNodeMouse(MouseEvent e, TreeNode node);
}
