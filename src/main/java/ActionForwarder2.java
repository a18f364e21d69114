/*
 * Passes each action event, together with its stored host, to AboutHost's static forwardOk.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {
	final AboutHost host;

	public void actionPerformed(ActionEvent e) {
		AboutHost.forwardOk(host, e);
	}

	ActionForwarder2(AboutHost host) {
		this.host = host;
	}
}
