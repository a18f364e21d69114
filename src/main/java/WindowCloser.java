/*
 * On a window-close request, shuts the owner down and then exits the JVM with status 0.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser extends WindowAdapter
{
	final AppWindow owner;

	public void windowClosing(WindowEvent e)
	{
		owner.shutdown();
		System.exit(0);
	}

	WindowCloser(AppWindow owner)
	{
		this.owner = owner;
	}
}
