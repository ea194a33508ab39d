package pearson.settings;

import pearson.command2.AbstractNamedValue;
import pearson.project.commands.ActionCommand;

/**
 * A named value bound to an action command constant.
 */
public final class SettingKey extends AbstractNamedValue<ActionCommand>
{
    /**
     * The command is passed straight to the superclass, which holds the value.
     */
    public SettingKey(Enum<ActionCommand> command)
    {
        super(command);
    }
}
