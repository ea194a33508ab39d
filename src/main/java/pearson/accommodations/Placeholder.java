/*
 * Empty package-private class with no members or behavior.
 */
package pearson.accommodations;

final class Placeholder {}
