/*
 * An empty final class with no fields or methods of its own.
 */
package pearson.exam.ui;

final class ReservedMarker
{
}
