package pearson.accommodation;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.util.Collection;

import pearson.exam.ui.ContentApplier;

/** Represents events triggered by user activity of a certain {@link EventKind}. */
final class UiEvent {
    /**
     * Copied into a set, so duplicate classes collapse and the caller's collection can change
     * without effect.
     */
    private final Collection<String> classes;
    private final Component component;
    private final String ident;
    private final ContentApplier transformable;
    private final EventKind trigger;

    /** Constructor.
     @param trigger         User activity that triggers the action.
     @param component         The component that is the source of the event.
     @param ident            The node id parsed from the name of a component.
     @param classes        Style classes associated with the component. */
    UiEvent(EventKind trigger, Component component, String ident, Collection<String> classes) {
        Validator.requireNonNull("component", component);
        Validator.requireNotEmpty("ident", ident);
        Validator.requireNonNull("classes", classes);
        this.trigger = trigger;
        this.classes = new java.util.HashSet<>(classes);
        this.component = component;
        this.ident = ident;
        // Components that cannot apply content themselves are wrapped in a HighlighterGroup, so
        // getTransformable never returns null.
        transformable = component instanceof ContentApplier
                            ? (ContentApplier) component
                            : new HighlighterGroup(component);
    }

    /** @return Style classes associated with the component. */
    final Collection<String> getClasses() {
        // Read-only view; changes to the internal set would still show through it.
        return java.util.Collections.unmodifiableCollection(classes);
    }

    /** @return The node id parsed from the name of a component. */
    final String getIdent() {
        return ident;
    }

    /** @return A component that supports setting notification attributes. */
    final ContentApplier getTransformable() {
        return transformable;
    }

    /** @return User activity that triggers the action. */
    final EventKind getTrigger() {
        return trigger;
    }

    /**
     * Includes component and transformable, whose own toString output may be long.
     */
    @Override public final String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Event");
        str.append("{trigger=").append(trigger);
        str.append(", component=").append(component);
        str.append(", transformable=").append(transformable);
        str.append(", ident='").append(ident).append('\'');
        str.append(", classes=").append(classes);
        str.append('}');

        return str.toString();
    }
}
