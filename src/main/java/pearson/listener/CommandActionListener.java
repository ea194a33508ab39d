package pearson.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pearson.command2.CommandExecutor;
import pearson.command2.NamedValue;

/**
 * Generic class to wrap ActionListener(ActionEvent event) with command pattern methodology.
 * <p/>
 * <br>Provides:	<ul>
 * <li>Non methodology specific interface for ActionListener actionPerformed events initiated by parent object properties.
 * <li>Delegation of the JRE defined java.awt.event.ActionListener#actionPerformed(ActionEvent) to the application defined CommandExecutor#execute(NamedValue)
 * <li>Helps enforce separation of business logic from presentation.
 * </ul>
 *
 * @param <T> the enumeration defining commands/actions for the application.
 */
public final class CommandActionListener<T extends Enum<T>> implements ActionListener
{
    /**
     * Both fields are checked non-null in the constructor, so actionPerformed never dereferences
     * null.
     */
    private final CommandExecutor<T> executor;
    private final NamedValue<T> item;

    /**
     * <p>Create new CommandActionListener with provided CommandExecutor and Event, Event must not be null</p>
     *
     * @param eventExecutor Delegate for the business logic corresponding to the actionPerformed(ActionEvent) event.
     * @param event         The application action that triggers the companion <code>actionPerformed</code>
     *                      event that executes the application functionality.
     */
    public CommandActionListener(final CommandExecutor<T> eventExecutor,
                                 final NamedValue<T> event)
    {
        if(eventExecutor == null)
            throw new IllegalArgumentException("Null: eventExecutor");

        if(event == null)
            throw new IllegalArgumentException("Null: event");

        // The same item is passed on every action event, so one listener always runs one command.
        this.executor = eventExecutor;
        this.item = event;
    }

    /**
     * <p>Connects to the presentation event by delegation to the executor's execute method
     * using command pattern methodology.</p>
     *
     *
     * @param e the UI/Presentation defined e (ActionEvent) that the host object listened for.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The action event is ignored; only the configured command reaches the executor, keeping
        // UI details out of business logic.
        executor.execute(item);
    }
}
