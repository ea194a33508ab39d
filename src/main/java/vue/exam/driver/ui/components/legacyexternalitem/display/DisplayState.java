/*
 * Maps each legacy external item display state to a numeric id, an optional name and a
 * CompletionStatus2. It finds a state by id or by name through two lookup maps, filled once when
 * the enum class initializes. An unknown id or name throws NoSuchElementException instead of
 * returning null.
 */
package vue.exam.driver.ui.components.legacyexternalitem.display;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * A representation of the State of a Legacy external item
 * and its mapping to a {@link CompletionStatus2} input state.
 * <p>
 *  Each display state has a numeric id and, optionally, a name;
 *  states can be looked up by either.
 */
public enum DisplayState
    {
    COMPLETED(100, "completed", CompletionStatus2.COMPLETE),
    CORRECT(1, null, CompletionStatus2.COMPLETE),
    FATAL_ERROR(6, "fatalError", CompletionStatus2.SKIPPED),
    INCOMPLETE(3, "incomplete", CompletionStatus2.INCOMPLETE),
    INCORRECT(0, null, CompletionStatus2.COMPLETE),
    NOT_ACTIVE(5, null, CompletionStatus2.SKIPPED),
    NOT_ATTEMPTED(2, "notAttempted", CompletionStatus2.SKIPPED),
    NOT_PRESENTED(4, null, CompletionStatus2.SKIPPED),
    UNCONDITIONAL_INCOMPLETE(101, "unconditionalIncomplete", CompletionStatus2.SKIPPED);

    /**
     * All nine ids are distinct, so every constant gets its own entry; a repeated id would make
     * the later constant replace the earlier one.
     */
    private static final Map<Integer, DisplayState> BY_ID = new HashMap<Integer, DisplayState>();
    private static final Map<String, DisplayState> BY_NAME = new HashMap<String, DisplayState>();

    static
        {
        for(final DisplayState e: values())
            {
            BY_ID.put(e.id, e);
            }

        for(final DisplayState e: values())
            {
            // Only five constants carry a name, so the other four can be found by id alone.
            if (e.stateName != null)
                BY_NAME.put(e.stateName, e);
            }
        }

    private final int id;
    private final String stateName;
    private final CompletionStatus2 inputState;

    private DisplayState(final int id, final String stateName, final CompletionStatus2 inputState)
        {
        Validator.requireNonNull("state", inputState);
        this.id = id;
        this.inputState = inputState;
        this.stateName = stateName;
        }

    public static DisplayState fromID(final int id)
        {
        final DisplayState e = BY_ID.get(id);
        // For example, fromID(3) returns INCOMPLETE, while fromID(7) throws because no constant
        // uses that id.
        if (e == null) throw new NoSuchElementException(new StringBuilder().append("Invalid Display State: ").append(id).toString());
        return e;
        }

    public static DisplayState fromName(final String name)
        {
        // Keys match exactly and are case-sensitive: fromName("completed") gives COMPLETED, but
        // "Completed" or null throws, since no null key is ever stored.
        final DisplayState e = BY_NAME.get(name);
        if (e == null) throw new NoSuchElementException(new StringBuilder().append("Invalid Display State: ").append(name).toString());
        return e;
        }


    public final int getID()
        {
        return this.id;
        }

    public final CompletionStatus2 getInputState()
        {
        return this.inputState;
        }
    }
