/*
 * Declares only a package-private final class with no fields, methods or constructors.
 */
package pearson.breaks;

final class BreakConstants

{

}
