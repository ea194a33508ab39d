package pearson.accommodation;

import java.awt.Component;
import java.util.Collection;

import pearson.block.BlockLayout;
import vue.exam.core.content.ContentNode;

/**
 * 
 * ActionCallback for listeners which when instantiated are to have an {@link AccommodationAction} represent their behavior.<br>
 * 
 * The protocol that a client employs is as follows:
 * 
 * <pre>
 * ActionCallback cb = ...;
 * cb.configure(cn); // the Action gets configured to execute when it's invoked
 * cb.register(...); // Listener gets registered to execute the Action later
 * //
 * // Later
 * //
 * cb.actionPerformed(...); // Action get run
 * </pre>
 * 
 */
public interface ActionCallback {
    
    /**
     * Subclass-supplied behavior on an Action being executed.
     * 
     * @param handler
     *            the handler that triggers this behavior
     */
    void actionPerformed(UiEvent handler);
    
    /**
     * Cancels the running action.
     */
    void cancel();
    
    /**
     * Configure the {@link ActionCallback}.
     * 
     * @param actions
     *            The actions.
     * @see #register(BlockLayout, Component, String,
     *      Collection)
     */
    void configure(ContentNode[] actions);
    
    /**
     * Register an {@link UiEvent} with the receiver.
     * 
     * @param ctx
     *            The context layout {@link BlockLayout}.
     * @param parent
     *            The parent {@link Component}.
     * @param actionCmd
     *            the command that triggers the event
     * @param uievents
     *            the UiEvents which configure this event's handler
     */
    void register(BlockLayout ctx, Component parent, String actionCmd, Collection<String> uievents);
}
