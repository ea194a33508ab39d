package pearson.exam.ui;

import java.awt.event.FocusEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.annotation.Nonnull;

import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.InputListener;
import vue.exam.core.content.AccessMode;

/**
 * An abstract superclass with which input-bearing EXAM components can be implemented.
 *
 */
public abstract class AbstractInputComponent
        extends ComponentBase
        implements FocusableInputView {

    /**
     * Indicates whether this component's content area is highlighted.
     */
    private boolean highlighted;

    /**
     * The source used to notify registered input listeners of input events.
     */
    private final InputEventSource inputListeners = new InputEventSource();

    /**
     * The collection of <code>Component</code> instances that are furthermore given focus when this
     * component has gained focus.
     */
    private final Collection<FocusableInputView> focusRelations = new HashSet<>();

    /**
     * Constructor.
     *
     * @param acceptFocus indicates whether this component can be the target of user focus.
     */
    protected AbstractInputComponent(final boolean acceptFocus) {
        super(acceptFocus);
    }

    @Override
    public void addFocusRelations(final @Nonnull Collection<FocusableInputView> relatedComponents) {
        // A HashSet keeps each related component only once, however many times it is added.
        this.focusRelations.addAll(relatedComponents);
    }

    @Override
    public final void addInputListener(final InputListener inputListener) {
        inputListeners.addInputListener(inputListener);
    }

    @Override
    public void focusGained(final FocusEvent evt) {
        super.focusGained(evt);
        // Related components are given focus in no fixed order.
        for (final ExamItemComponent item : focusRelations) {
            item.setFocused();
        }
    }

    @Override
    public final InputDescriptor getInput() {

        // The same state check guards reads, highlighting and input. Released components are then
        // silently ignored or rejected, depending on the method.
        checkConfigured(Boolean.TRUE);

        return currentInput();
    }

    /**
     * Notifies registered listeners of the specified input event.
     *
     * @param event the input event for which registered listeners are to be notified.
     */
    protected final void notifyInput(final InputEvent event) {
        this.inputListeners.notifyListeners(event);
    }

    /**
     * Returns a descriptions of the state of this object's managed value.
     *
     * @return the input descriptor reflecting this instance's current value.
     */
    protected abstract InputDescriptor currentInput();

    /**
     * Responds to a change of this component's highlighted state.
     * <p>
     * The default implementation of this method does nothing: it is designed to be overridden such
     * that a response meaningful to the specific component can be implemented.
     *
     * @param b <code>true</code> if the component is highlighted; <code>false</code> otherwise
     */
    protected void onHighlightChanged(final boolean b) {
        // Default does nothing: subclasses are free to override to implement response.
    }

    /**
     * Applies the specified value.
     *
     * @param value the value to apply to this component.
     * @param silent {@code true} if an effort to set this value silently, circumventing normal
     *     event processing, is to be made; {@code false} otherwise
     */
    protected abstract void applyInput(InputDescriptor value, boolean silent);

    /**
     * Implementations should make changes to the component enablement for the current component as
     * required.
     *
     * @param enabled indicates whether this component is to be enabled (for user input).
     */
    protected abstract void applyInputEnabled(boolean enabled);

    /**
     * Applies the given <code>descriptor</code> to this component.
     *
     * @param descriptor the descriptor to apply.
     */
    protected abstract void applyViewDescriptor(ViewDescriptor descriptor);

    /**
     * Applies the given access mode to this component.
     *
     * @param accessMode the access mode to apply.
     */
    protected abstract void applyViewMode(AccessMode accessMode);

    @Override
    public final void removeInputListener(final InputListener inputListener) {
        inputListeners.removeInputListener(inputListener);
    }

    @Override
    public void setAcceptFocus(final boolean acceptFocus) {
        getComponent().setFocusable(acceptFocus);
    }

    @Override
    public final void setHighlighted(final boolean b) {
        checkConfigured(Boolean.TRUE);

        // Once the component is released, highlighting becomes a silent no-op and
        // onHighlightChanged is not called.
        if (!isReleased()) {
            this.highlighted = b;
            onHighlightChanged(b);
        }
    }

    @Override
    public boolean setInitialFocus() {
        // Subclasses that accept initial focus must override this. The base class throws to catch
        // the call on components that do not.
        throw new IllegalStateException(
                "Can not set initial focus on a component that does not accept initial focus.");
    }

    @Override
    public final void setInput(final InputDescriptor value) {
        setInput(value, false);
    }

    @Override
    public final void setInput(final InputDescriptor value, final boolean silent) {

        checkConfigured(Boolean.TRUE);
        // Unlike setHighlighted and setInputEnabled, setting input on a released component fails
        // loudly.
        if (isReleased()) {
            throw new IllegalStateException("Page component has been released");
        }
        applyInput(value, silent);
    }

    @Override
    public final void setInputEnabled(final boolean enabled) {

        checkConfigured(Boolean.TRUE);
        if (!isReleased()) {
            applyInputEnabled(enabled);
        }
    }

    @Override
    public void setViewDescriptor(final ViewDescriptor descriptor) {
        applyViewDescriptor(descriptor);
    }

    @Override
    public void setViewMode(final AccessMode accessMode) {
        applyViewMode(accessMode);
    }
}
