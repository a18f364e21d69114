/*
 * The window that the action listeners act for. Each static entry point hands the event's command
 * to the host's perform.
 */
import java.awt.event.ActionEvent;

interface AboutHost {
	void perform(String command);

	static void handleAction(AboutHost host, ActionEvent e) {
		host.perform(e.getActionCommand());
	}

	static void forwardOk(AboutHost host, ActionEvent e) {
		host.perform(e.getActionCommand());
	}

	static void handleActionPerformed(AboutHost host, ActionEvent e) {
		host.perform(e.getActionCommand());
	}
}
