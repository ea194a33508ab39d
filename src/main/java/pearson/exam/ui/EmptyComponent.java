/*
 * Declares a public class with no fields, methods or behaviour.
 */
package pearson.exam.ui;

public class EmptyComponent {
}
