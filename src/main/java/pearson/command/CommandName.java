package pearson.command;

import com.dorlera.util.Validator;

/**
 * The list of values which identify system commands (via system requests.)
 */
public enum CommandName
{
    /**
     * The string value is used by SystemRequestDispatcher as the bean name passed to the factory,
     * so it must match the configured command bean.
     */
    BREAK_RESUME("BreakResume"),
    BREAK_TEST("BreakTest"),
    EXTEND_TIME("ExtendTime"),
    /**
     * Turns DEBUG logging on or off.
     */
    ENABLE_DEBUG("EnableDebug"),
    /**
     * Stops the test.
     */

    STOP_TEST("StopTest"),
    /**
     * Abandons the exam (without showing a dialog).
     */
    ABANDON_EXAM("AbandonExam");

    /**
     * Returned by toString; renaming it changes which bean is created.
     */
    private final String value;

    private CommandName(final String name)
    {
        Validator.requireNonNull("name", name);
        this.value = name;
    }

    /**
     * Unique character representation string
     */
    @Override
    public final String toString()
    {
        return this.value;
    }

};
