/*
 * Declares a final package-private class with no members at all.
 */
package pearson.richtext;

final class Placeholder {

}
