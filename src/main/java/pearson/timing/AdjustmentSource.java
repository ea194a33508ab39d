package pearson.timing;

import java.util.NoSuchElementException;

/**
 * A constant that identifies the owner of a {@link TimeAdjustment}.
 */
public enum AdjustmentSource
{
    /**
     * An accommodation style adjustment.
     */
    ACCOMMODATION("a"),

    /**
     * The timing adjustment was made by an administrator.
     */
    ADMINISTRATOR("e"),

    /**
     * A break has been resumed early
     */
    BREAK_RESUME("b"),

    /**
     * The code is persisted and matched by fromString, so it must stay unique across all
     * constants.
     */
    CHILD_SECTION("c"),

    /**
     * An adjustment to the duration adjustment pool.
     */
    DURATION_ADJUSTMENT_POOL("dap"),

    /**
     * An adjustment to the timeout duration.
     */
    TIMEOUT("t"),

    TIMEOUT_MESSAGE("tm");

    /**
     * Persisted form of the constant; changing a code breaks reading values already stored.
     */
    private final String code;

    private AdjustmentSource(final String code)
    {
        this.code = code;
    }

    /**
     * Regains an instance of this class given the output of {@link #toString()}.
     * 
     * @return The class corresponding to the given string.
     * @throws NoSuchElementException When the given value does not correspond to a class.
     */
    public static AdjustmentSource fromString(final String value)
    {
        // Matching ignores case, so "DAP" and "dap" both yield DURATION_ADJUSTMENT_POOL. A null
        // value matches nothing and ends in NoSuchElementException.
        for (final AdjustmentSource adjustmentSource : values())
            if (adjustmentSource.code.equalsIgnoreCase(value))
                return adjustmentSource;
        throw new NoSuchElementException(value);
    }


    /**
     * Retains a unique character representation of this class that can be used to persist
     * information related to this enum.
     */
    @Override
    public final String toString()
    {
        return this.code;
    }
}
