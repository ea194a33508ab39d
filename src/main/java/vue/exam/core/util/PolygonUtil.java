/*
 * Finds a grid point inside a polygon by trying integer coordinates across its bounding box. It
 * goes column by column from the left, top to bottom in each column, and returns the first point
 * Polygon.contains accepts.
 */
package vue.exam.core.util;

import java.awt.Point;
import java.awt.Polygon;

/**
 * Finds a point inside a polygon by scanning its bounding box.
 */
public class PolygonUtil {

    public static Point bruteForceInitialClick(Polygon polygon){
        double x = polygon.getBounds2D().getX(), y = polygon.getBounds2D().getY();
        double maxX = polygon.getBounds2D().getMaxX(), maxY = polygon.getBounds2D().getMaxY();
        for (int i = (int)x; i < maxX; i++){
            for (int j = (int)y; j < maxY; j++){
                if (polygon.contains(i, j)){
                    return new Point(i, j);
                }
            }
        }
        // Reached when no integer point lies inside, for example for a polygon with no points.
        throw new RuntimeException("Invalid format of value string, unable to find valid point in region!");
    }
}
