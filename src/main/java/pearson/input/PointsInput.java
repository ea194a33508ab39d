package pearson.input;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The PointsInput InputDescriptor is used to store and retrieve a list of points.
 * 
 * 
 */
public final class PointsInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;

  
  
  /**
	 * The list of points
	 */
	private List<Point> points = new ArrayList<Point>();
  
  /**
   * Default constructor for PointInput class, creates a new empty PointsInput.
   */
  public PointsInput() {
    
  }
  
  /**
   * Constructor for PointsInput class, with a single point.
   * 
   * @param point the point to store
   */
  public PointsInput(Point point) {
    addPoint(point);
  }
  
  /**
   * Constructor for PointsInput class, with a List of points.
   * 
   * @param points List of points to add
   */
  public PointsInput(List<Point> points) {
    // Every element is checked before the list is stored, so a null anywhere rejects the whole
    // list.
    for (Point p : points) {
      if (p == null) {
        throw new IllegalArgumentException("Points in List cannot be null.");
      }
    }
    // The caller's list is stored rather than copied, so later changes by the caller show through,
    // and an immutable list makes addPoint fail.
    this.points = points;
  }
  
  /**
   * Constructor for PointsInput class with an array of points.
   * 
   * @param points array of point to add
   */
  public PointsInput(Point[] points) {
    addPoints(points);
  }
  
  /**
   * Appends a new Point
   * 
   * @param pt The point to add
   */
  public final void addPoint(Point pt) {
    if (pt == null) {
      throw new IllegalArgumentException("Point cannot be null.");  
    }
    points.add(pt);
  }
  
  /**
   * Appends an array of new Points.
   * 
   * @param points The array of points to add.
   */
  public final void addPoints(Point[] points) {
    // Points before a null are already added when the exception is thrown, so a partial array can
    // remain.
    for (Point p : points) {
      if (p == null) {
        throw new IllegalArgumentException("Points in List cannot be null.");
      }
      this.points.add(p);
    }
  }
  
  /**
   * 
   * @return The number of points in this PointsInput
   */
  public final int getSize() {
    return points.size();
  }
  
  /**
   * 
   * @return The internal list of all the points in this PointsInput
   */
  public final List<Point> getValue() {
    // The internal list is returned, so changes made through it affect this input.
    return points;
  }
  
  public final String toString() {
    final StringBuffer buff = new StringBuffer();
    
    if (points != null) {
      for (int i = 0; i < points.size(); i++) {
        if (i > 0) {
          buff.append(", ");
        }
        // For example points (1,2) and (3,4) give "(1,2), (3,4)".
        buff.append("(").append(points.get(i).x).append(",").append(points.get(i).y).append(")");
      }
    }
    
    return buff.toString();
  }
  
	public final String getInputAsString() {
		return toString();
	}
}
