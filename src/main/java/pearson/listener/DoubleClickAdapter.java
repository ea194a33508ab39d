package pearson.listener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pearson.command2.CommandExecutor;
import pearson.command2.NamedValue;

/**
 * <p>Launch an event when a <code>Component</code> is double-clicked.</p>
 *
 * @param <T> Identifies the enumeration of application commands.
 */
public final class DoubleClickAdapter<T extends Enum<T>> extends MouseAdapter {

    /** Executes commands for this adapter. */
    private final CommandExecutor<T> executor;
    /** Command executed by this object. */
    private final NamedValue<T> item;

    /**
     * <p>Create listener to listen to double click events.</p>
     *
     * @param executor Provider of command execution.
     * @param item     Name of the doubleClick event executed.
     */
    public DoubleClickAdapter(final CommandExecutor<T> executor, final NamedValue<T> item) {
        this.executor = executor;
        this.item = item;
    }

    /**
     * <p>Detect double-click.</p>
     *
     * @param event {@inheritDoc}
     */
    @Override
    public final void mouseClicked(MouseEvent event) {
        // Only a click count of exactly two fires the command; a third rapid click reports count
        // three and is ignored.
        if (event.getClickCount() == 2) {
            // Both fields are unchecked at construction, so a null executor fails here on first
            // double-click.
            executor.execute(item);
        }
    }
}
