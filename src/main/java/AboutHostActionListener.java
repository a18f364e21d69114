/*
 * Forwards each action event to AboutHost's static handler, passing along the AboutHost instance
 * that owns it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutHostActionListener implements ActionListener {

	final AboutHost owner;

	public void actionPerformed(ActionEvent event) {
		AboutHost.handleActionPerformed(owner, event);
	}

	AboutHostActionListener(AboutHost owner) {
		this.owner = owner;
	}
}
