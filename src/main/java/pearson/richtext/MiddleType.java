/*
 * Holds two vertical-middle fractions, 0.5 and 0.425, which can be looked up by name or by value.
 * Any input not recognised as the absolute middle, including null, falls back to PVUE_MIDDLE.
 */
package pearson.richtext;

public enum MiddleType
{
    ABSOLUTE_MIDDLE (0.5f),
    PVUE_MIDDLE (0.425f);

    private final float value;

    MiddleType(float val)
    {
        this.value = val;
    }

    public final float getFloatValue()
    {
        return this.value;
    }

    public static MiddleType fromString(String str)
    {
        if("Absolute".equalsIgnoreCase(str))
            return ABSOLUTE_MIDDLE;
        else
            return PVUE_MIDDLE;
    }

    public static MiddleType fromValue(float value)
    {
        // The tolerance absorbs float rounding: 0.5004 maps to ABSOLUTE_MIDDLE, while 0.49 maps to
        // PVUE_MIDDLE.
        if(Math.abs(value - MiddleType.ABSOLUTE_MIDDLE.value) < 0.0005)
            return ABSOLUTE_MIDDLE;
        else
            return PVUE_MIDDLE;
    }
}
