package pearson.command;

/**
 * Instances of this interface are responsible for performing some operation for which a system
 * request is the trigger. Implementations are configured via {@link #configure(SystemRequest)}
 * and then run via {@link #execute()}.
 */
public interface SystemCommand
{
    /**
     * Configures this command for execution, based on the content of the system request.
     * 
     * @param request The request to configure based on.
     * @throws NullPointerException If {@code request} is {@code null}.
     */
    void configure(final SystemRequest request);

    /**
     * Executes the command, once it has been configured using a system request.
     * 
     * @throws IllegalStateException If called before configuring the command.
     */
    void execute();
}
