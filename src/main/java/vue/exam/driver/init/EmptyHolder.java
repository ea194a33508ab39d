/*
 * Declares a package-private final class with no members.
 */
package vue.exam.driver.init;

final class EmptyHolder
{
}
