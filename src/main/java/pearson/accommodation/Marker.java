/*
 * Declares an empty package-private class.
 */
package pearson.accommodation;

final class Marker {}
