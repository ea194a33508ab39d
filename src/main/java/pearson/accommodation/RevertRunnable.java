package pearson.accommodation;

/** Restores the previous state of a component. */
final class RevertRunnable implements Runnable {
    /**
     * Held with the action but only event and snapshot are used by run.
     */
    final UiEvent event;
    final ColorDescriptor snapshot;
    final AccommodationHighlighter action;

    /** Constructor.
     @param action Executes the event action for the event.
     @param event The source of the event.
     @param snapshot Additional information about the status of a content component. */
    RevertRunnable(AccommodationHighlighter action,
                          UiEvent event,
                          ColorDescriptor snapshot) {
        this.action = action;
        this.event = event;
        this.snapshot = snapshot;
    }

    @Override public final void run() {
        // Restores the state captured in snapshot on the component's transformable.
        event.getTransformable().revert(snapshot);
    }
}
