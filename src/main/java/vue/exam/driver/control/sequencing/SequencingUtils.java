/*
 * Declares a package-private final class with no members.
 */
package vue.exam.driver.control.sequencing;

final class SequencingUtils
{
}
