/*
 * Declares an empty package-private class with no members or behavior.
 */
package vue.exam.core.content;

final class ContentHelper
{
}
