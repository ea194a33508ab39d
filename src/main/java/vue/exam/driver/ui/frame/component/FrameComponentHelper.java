/*
 * Declares an empty package-private final class with no members.
 */
package vue.exam.driver.ui.frame.component;

final class FrameComponentHelper {
}
