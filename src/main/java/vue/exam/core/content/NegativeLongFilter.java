/*
 * Permits only negative values: -1 is allowed, while 0 and 5 are not.
 */
package vue.exam.core.content;

final class NegativeLongFilter implements LongPermission {

  @Override
  public final boolean isAllowed(final long value) {

    return (value < 0 ? true : false);
  }
}
