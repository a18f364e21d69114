/*
 * The window that the action listeners act for. Each static entry point hands the event's command
 * to the host's perform.
 */
import java.awt.event.ActionEvent;

interface AboutHost {
	void perform(String command);

	/** Menu items of the File and Help menus. */
	static void handleAction(AboutHost host, ActionEvent e) {
		host.perform(e.getActionCommand());
	}

	/** The OK of the window's own buttons, such as Filter options. */
	static void forwardOk(AboutHost host, ActionEvent e) {
		host.perform(e.getActionCommand());
	}

	/** The tool bar buttons. */
	static void handleActionPerformed(AboutHost host, ActionEvent e) {
		host.perform(e.getActionCommand());
	}
}
