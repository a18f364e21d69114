/*
 * Forwards every action event to the static AboutHost.handleAction, together with the AboutHost
 * given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
    final AboutHost owner;

    public void actionPerformed(ActionEvent e)
    {
        AboutHost.handleAction(owner, e);
    }

    ActionForwarder(AboutHost aboutHost)
    {
        this.owner = aboutHost;
    }
}
