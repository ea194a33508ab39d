package pearson.counter;

import com.dorlera.util.Validator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import pearson.exam.ui.EssayComponent;

/**
 * A listener for a mediator's document.
 */
final class MediatorDocumentListener implements DocumentListener {

    /**
     * The essay component associated with this listener.
     */
    private final EssayComponent component;

    /**
     * The mediator i.e. the parent object
     */
    private final EssayMediator mediator;

    /**
     * Creates a new instance
     *
     * @param mediator
     *            the mediator instance
     * @param component
     *            the component instance
     */
    MediatorDocumentListener(final EssayMediator mediator, final EssayComponent component) {
        Validator.requireNonNull("mediator", mediator);
        Validator.requireNonNull("component", component);

        this.mediator = mediator;
        this.component = component;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.
     * DocumentEvent)
     */
    @Override
    public final void changedUpdate(final DocumentEvent e) {
        // Attribute, insert and remove events all take the same path, so formatting changes are
        // reported just like text changes.
        this.handleChange(e);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent
     * )
     */
    @Override
    public final void insertUpdate(final DocumentEvent e) {
        this.handleChange(e);
    }

    private static String exportHtml(final DocumentEvent e, final int offset, final int length) {
        final RichTextDocument doc = (RichTextDocument) e.getDocument();
        try {
            return doc.exportAsHTML(offset, length);
        } catch (final BadLocationException e1) {
            throw new RuntimeException(e1);
        }
    }
    /**
     * Workflow method that occurs when the editor changes.
     *
     * @param e
     *            the DocumentEvent that describes the change
     */
    private void handleChange(final DocumentEvent e) {
        Validator.requireNonNull("e", e);

        final ChangeType changeType = ChangeType.fromEventType(e.getType());

        final int offset = e.getOffset();
        final int length = e.getLength();

        // this is copying on every change.
        final String html = (changeType == ChangeType.REMOVE) ? "" : exportHtml(e, offset, length);

        // Create a new text update object we can pass to set input and the
        // system process
        final TextChange textChange = new TextChange(changeType, offset, length, html);

        // Any document change marks the pane as typed in, including programmatic changes made
        // while this listener is attached.
        this.mediator.setTyped(true);

        this.component.notifyInputChanged(textChange);

        // Update counters
        this.mediator.updateCountersPanel();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent
     * )
     */
    @Override
    public final void removeUpdate(final DocumentEvent e) {
        this.handleChange(e);
    }

}
