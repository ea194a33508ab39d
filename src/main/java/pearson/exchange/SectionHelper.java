/*
 * Declares an empty, package-private final class that holds no members.
 */
package pearson.exchange;

final class SectionHelper {
}
