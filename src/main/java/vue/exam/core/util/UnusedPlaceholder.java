/*
 * Declares an empty package-private class with no members.
 */
package vue.exam.core.util;

final class UnusedPlaceholder {}
