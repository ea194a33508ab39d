package pearson.block;

import javax.swing.JSplitPane;

/**
 * Sets the location of the split pane divider.
 */
final class DividerLocationTask implements Runnable {

  final JSplitPane pane;
  final double location;
  
  /**
   * Constructs a new task from a split pane and the location of the divider in that pane.
   * As the split pane reference is already available at time of construction, the divider
   * location should be calculated beforehand.
   * @param pane JSplitPane with divider to move.
   * @param location numeric location of divider.
   */
  DividerLocationTask(JSplitPane pane, double location) {
    this.pane = pane;
    this.location = location;
  }

  /**
   * Sets the divider location to the stored value in the encapsulated split pane.
   */
  @Override
  public final void run() {
    // A value between 0.0 and 1.0 is a proportion of the pane size, so it needs the pane to be
    // realised first.
    this.pane.setDividerLocation(location);
  }
}
