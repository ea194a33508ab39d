package pearson.exam.ui;

/**
 * This class has no members and no behaviour.
 */
final class EmptyMarker {

}
