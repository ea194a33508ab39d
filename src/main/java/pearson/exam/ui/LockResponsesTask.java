package pearson.exam.ui;

import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * A command that has its owner process its pending items.
 */
final class LockResponsesTask implements FrameComponentCommand {
    
    /**
     * Command that makes the button process its current pending items later.
     */
    final MaterialButton owner;
    
    /**
     * Initializes a new instance of <code>LockResponsesTask</code>.
     * 
     * @param commandTarget The owner the command acts on. (Required; non-{@code null}.)
     */
    LockResponsesTask(final MaterialButton commandTarget) {
        owner = commandTarget;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void execute() {
        // Passes the current pendingItems reference, read when the command executes.
        owner.processLater(owner.pendingItems);
    }
}
