package vue.exam.core.content;

/**
 * This policy always fails.
 */
final class NeverAllowedPolicy implements LongPermission
{
    /**
     * No value is ever allowed, so we always return <b>false</b>.
     * @param value the value to test.
     * @return <b>false</b>.
     */
    @Override
    public final boolean isAllowed(final long value)
    {
        // Every value, including 0 and the long extremes, is refused.
        return
            false;
    }
}
