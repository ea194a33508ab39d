/*
 * Declares a package-private final class with no fields or methods.
 */
package pearson.exam.ui;

final class EmptyHolder {

}
