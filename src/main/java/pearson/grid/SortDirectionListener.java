package pearson.grid;

/**
 * A declaration of an interface which allows an application to
 * update the direction in which a column is sorted.
 */
public interface SortDirectionListener {

  /**
   * Called whenever the sort direction changes for a sort column.
   *
   * @param boolPropertyChangeEvent The new value of the sort direction.
   */
  void sortDirectionChanged(boolean boolPropertyChangeEvent);
}
