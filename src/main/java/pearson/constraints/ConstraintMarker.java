/*
 * Declares an empty package-private class with no members or behavior.
 */
package pearson.constraints;

class ConstraintMarker {}
