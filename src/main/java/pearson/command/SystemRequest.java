package pearson.command;

import com.dorlera.util.Validator;

import java.io.Serializable;

/**
 * An instance of this value class represents a single system request and the corresponding
 * parameters that qualify or explain how to process the request.
 */
public final class SystemRequest implements Serializable
{
    /**
     * Requests are Serializable; the field layout must stay compatible with this id.
     */
    private static final long serialVersionUID = -3376103592819192299L;
    private final CommandName commandName;
    private final String commandParameter;
    private final String commandParameter2;

    /**
     * Constructs a request using the specified arguments.
     * 
     * @param commandName The name of the command.
     * @param commandParameter The value of the argument system defined for the command, {@code null}
     *            if no value was specified.
     */
    public SystemRequest(final CommandName commandName, final String commandParameter)
    {
    	// Single-parameter requests have no second parameter, so it is null.
    	this(commandName, commandParameter, null);
    }
    public SystemRequest(final CommandName commandName, final String commandParameter, final String commandParameter2)
    {
        Validator.requireNonNull("commandName", commandName);
        this.commandName = commandName;
        this.commandParameter = commandParameter;
        this.commandParameter2 = commandParameter2;
  }


    /**
     * @return The command name (never {@code null}).
     */
    public final CommandName getCommandName()
    {
        return this.commandName;
    }

    /**
     * @return The command parameter (may be {@code null}).
     */
    public final String getCommandParameter()
    {
        return this.commandParameter;
    }

    /**
     * May be null. Only some commands read it.
     */
    public final String getCommandParameter2()
    {
        return this.commandParameter2;
    }

    /**
     * @return The string representation of this class.
     */
    @Override
    public final String toString()
    {
        // Null parameters are left out, so a request with one parameter prints as "[ExtendTime,
        // 5]".
        final StringBuilder sb = new StringBuilder();
        sb.append("[").append(this.commandName);
        if (this.commandParameter != null)
        {
            sb.append(", ").append(this.commandParameter);
        }
        if (this.commandParameter2 != null)
        {
            sb.append(", ").append(this.commandParameter2);        	
        }
        sb.append("]");
        return sb.toString();
    }
}
