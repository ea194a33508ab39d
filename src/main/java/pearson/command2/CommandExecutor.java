package pearson.command2;

/**
 * <p>Identifies an object that can execute the functionality
 * associated with a means of initiating an application command.</p>
 *
 * @param <T> Identifies the enumeration element associated with the
 *            application command.
 */
public interface CommandExecutor<T extends Enum<T>> {
    /**
     * <p>Carry out a command identified by its description as an
     * enumeration.</p>
     *
     * @param event A name (enumeration) of an application command that is
     *              being executed.
     */
    void execute(NamedValue<T> event);
}
