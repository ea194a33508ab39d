/*
 * Declares an empty package-private final class with no fields or methods.
 */
package vue.exam.driver.ui.frame.component;

final class SpareMarker {

}
