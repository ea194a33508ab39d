package pearson.navigation3;

/**
 * Runs one action during the exit sequence, before the next item is requested.
 */
public interface NavigationCommand {

    /**
     * Executes the command.
     */
    public void execute();
}
