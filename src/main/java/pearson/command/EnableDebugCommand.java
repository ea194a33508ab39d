package pearson.command;

import com.dorlera.util.Validator;

import pearson.logging.LogConfig;

/**
 * The 'EnableDebug' system command.
 */
public class EnableDebugCommand implements SystemCommand
{
    /**
     * If debug is enabled after the command is executed.
     */
    private Boolean debugEnabled;

    /**
     * Creates an instance of this class.
     */
    public EnableDebugCommand()
    {
    }

    /**
     * Initializes the debugEnabled flag.
     * 
     * @throws NullPointerException If {@code request} is {@code null}.
     */
    @Override
    public void configure(final SystemRequest request)
    {
        Validator.requireNonNull("request", request);
        final String parameter = request.getCommandParameter();
        Validator.requireNonNull("parameter", parameter);
        // Only "true", in any case, enables debug; every other string disables it.
        debugEnabled = Boolean.valueOf(parameter);
    }

    /**
     * Enables or disables DEBUG logging, as specified.
     */
    @Override
    public void execute()
    {
        // Must follow configure(); otherwise debugEnabled is null and unboxing throws.
        LogConfig.setDebugEnabled(debugEnabled.booleanValue());
    }
}
