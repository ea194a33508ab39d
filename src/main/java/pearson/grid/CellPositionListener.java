package pearson.grid;

/**
 * A declaration of an interface which allows an application to
 * synchronize its state to the cell position as indicated by
 * the mouse, for example.
 */
public interface CellPositionListener {

  /**
   * Sets the values of the cell coordinates for the selected cell.
   *
   * @param row    The row coordinate of the selected cell.
   * @param column The column coordinate of the selected cell.
   */
  void mouseCellPositonChanged(int row, int column);
}
