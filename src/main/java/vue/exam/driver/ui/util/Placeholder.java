/*
 * Declares an empty package-private final class with no members or behavior.
 */
package vue.exam.driver.ui.util;

final class Placeholder
{
}
