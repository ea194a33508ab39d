/*
 * Base for click actions: events from any source but the subclass's button are ignored, and each
 * matching click runs onClick on a new thread.
 */
package pearson.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public abstract class ActionButton implements ActionListener {

    protected AbstractButton button;

    public final void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(button)) {
            new Thread(new ClickTask(this)).start();
        }
    }

    protected abstract void onClick();
}
