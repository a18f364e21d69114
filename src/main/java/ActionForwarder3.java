/*
 * Sends every action event it receives, with the AboutHost given at construction, to the static
 * AboutHost.handleAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

////////////////////////////////////////////////////////////////////
//
//  The ActionForwarder3 class
//  The generic action forwarder
//
////////////////////////////////////////////////////////////////////

class ActionForwarder3 implements ActionListener {

	final AboutHost target;

	public void actionPerformed( final ActionEvent e ) {
		AboutHost.handleAction( target, e );
	}

	ActionForwarder3( AboutHost aHost ) {
		target = aHost;
	}
}
