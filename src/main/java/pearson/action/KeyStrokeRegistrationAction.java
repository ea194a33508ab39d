package pearson.action;

import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.AccessibleFrameComponent;

/**
 * This Action will register KeyStrokes with all the provided AccessibleFrameComponents.
 */
public final class KeyStrokeRegistrationAction implements Action {

    /** The list of AccessibleFrameComponents that will have KeyStrokes registered. */
    private final List<AccessibleFrameComponent> components;

    /** The set of unique KeyStrokes to register with all the AccessibleFrameComponents. */
    private final Set<KeyStroke> keyStrokes;

    /**
     * Creates an instance of this Action that will register a set of KeyStrokes with a list of
     * AccessibleFrameComponent objects.
     * 
     * @param components The list of AccessibleFrameComponents that will have KeyStrokes registered.
     * @param keyStrokes The set of unique KeyStrokes to register with all the AccessibleFrameComponents.
     */
    public KeyStrokeRegistrationAction(final List<AccessibleFrameComponent> components,
            final Set<KeyStroke> keyStrokes) {

        // Both collections are kept by reference; a null list makes execute throw.
        this.components = components;
        this.keyStrokes = keyStrokes;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {
        // do nothing
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(@SuppressWarnings("unused") final StateEvent event) {

        // add all the KeyStrokes to each FrameComponent
        for (final AccessibleFrameComponent component : components) {
            final AccessibleFrameComponent frameComponent = component;
            // The same KeyStroke set is registered with every component, so all components respond
            // to identical keys.
            frameComponent.registerKeyStroke(keyStrokes);
        }

        // no delay
        return 0L;
    }

}
