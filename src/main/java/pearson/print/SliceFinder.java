package pearson.print;

/**
 * A SliceFinder is used when pages are printed in slices. It allows the printer to get 
 * the slice member at a particular coordinate.
 */
public interface SliceFinder {

  /**
   * Finds the slice member at a particular coordinate.
   * @param x
   *    The x coordinate; e.g. "the 300th pixel over".
   * @param y
   *    The y coordinate; e.g. "the 500th pixel down".
   * @return
   *    The slice index at that coordinate.
   */
  Integer findSlice(int x, int y);
}
