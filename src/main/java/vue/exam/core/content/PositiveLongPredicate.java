/*
 * Allows only values strictly greater than zero, so zero and every negative long are refused.
 */
package vue.exam.core.content;

final class PositiveLongPredicate implements LongPermission {

    @Override
    public final boolean isAllowed(final long value) {
        if (value > 0) {
            return true;
        }
        return false;
    }
}
