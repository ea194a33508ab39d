/*
 * Maps three time-adjustment kinds to the codes "d", "dp" and "e". toString returns the code, and
 * fromCode turns a code back into its constant.
 */
package pearson.xmd;

import java.util.NoSuchElementException;

public enum TimeAdjustType {
    DURATION("d"),
    DURATION_POOL("dp"),
    ELAPSED_TIME("e");

    private final String code;

    TimeAdjustType(final String code) {
        this.code = code;
    }

    /**
     * fromCode("DP") returns DURATION_POOL; a null or unknown code throws NoSuchElementException
     * carrying that code.
     */
    public static TimeAdjustType fromCode(final String code) {
        for (TimeAdjustType value : values()) {
            if (value.code.equalsIgnoreCase(code)) {
                return value;
            }
        }
        throw new NoSuchElementException(code);
    }

    @Override
    public final String toString() {
        return code;
    }
}
