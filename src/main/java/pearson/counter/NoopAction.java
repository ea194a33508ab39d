package pearson.counter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that serves no other purpose than to override built-in default
 * handling.
 */
final class NoopAction extends AbstractAction {
    /**
     * Kept only to match the constructor shape of the other actions; the action never uses it.
     */
    final EssayMediator mediator;

    /**
     * Creates a new action
     *
     * @param mediator
     *            the essay mediator
     * @param id
     *            the identifier
     */
    NoopAction(final EssayMediator mediator, final String id) {
        // The id is also the action name shown to Swing.
        super(id);
        this.mediator = mediator;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Intentionally does nothing
    }
}
