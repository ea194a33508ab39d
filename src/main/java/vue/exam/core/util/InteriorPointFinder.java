package vue.exam.core.util;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public final class InteriorPointFinder {

    private InteriorPointFinder() {
    }

    /**
     * Find a single point inside a simple polygon. Note that point values are integers. If the polygon is not simple,
     * the behavior of this method is undefined.
     *
     * @param polygon The simple polygon to find a point inside of.
     *
     * @return A point inside the polygon.
     */
    public static Point findSinglePointInsideSimplePolygon(Polygon polygon) {
        Polygon newPoly = polygon;
        List<Point> pointsList = new ArrayList<>(newPoly.npoints);
        // An identity transform yields the polygon's own coordinates. A Polygon path contains only
        // MOVETO, LINETO and CLOSE segments.
        PathIterator pathIterator = newPoly.getPathIterator(new AffineTransform());
        double[] zzz;
        int type;
        while (!pathIterator.isDone()) {
            zzz = new double[6];
            type = pathIterator.currentSegment(zzz);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    pointsList.add(new Point((int) zzz[0], (int) zzz[1]));
                    break;
                case PathIterator.SEG_LINETO:
                    pointsList.add(new Point((int) zzz[0], (int) zzz[1]));
                    break;
                case PathIterator.SEG_CLOSE:
                    break;
                default:
                    assert false;
            }
            pathIterator.next();
        }
        Point[] points = pointsList.toArray(new Point[pointsList.size()]);
        // We need the points to be clockwise.
        if (!pointsAreClockwise(points))
            reverse(points);
        Point[] polygonPointArray = points;
        Point currentVertex = null, leftVertex = null, rightVertex = null;
        int currentVertexIndex = -1;
        final int n = polygonPointArray.length;
        // After the reordering above, the first vertex turning right is taken as the tip of the
        // triangle tested below.
        for (int i = 0; i < n; i++) {
            currentVertex = polygonPointArray[i];
            leftVertex = polygonPointArray[(i - 1 + n) % n];
            rightVertex = polygonPointArray[(i + 1) % n];
            if (computeTurnDirection(currentVertex, leftVertex, rightVertex).equals(Turn.RIGHT_TURN)) {
                currentVertexIndex = i;
                break;
            }
        }
        // With no points these stay null. The asserts check that only when assertions are enabled.
        assert leftVertex != null;
        assert currentVertex != null;
        assert rightVertex != null;
        Polygon triangle = new Polygon(new int[]{(int) leftVertex.getX(), (int) currentVertex.getX(), (int) rightVertex.getX()},
                new int[]{(int) leftVertex.getY(), (int) currentVertex.getY(), (int) rightVertex.getY()},
                3);
        double maxDist = -1;
        Point pointInTriangle = null;
        // Looks for another vertex inside the triangle. The one farthest from the line through the
        // two neighbours, that is nearest the tip, is kept, so the segment from the tip to it lies
        // inside the polygon.
        for (int i = (currentVertexIndex + 2) % n;
             i != (currentVertexIndex - 1 + n) % n;
             i = (i + 1) % n) {
            Point otherVertex = polygonPointArray[i];
            if (triangle.contains(otherVertex)) {
                double newDist = distancePointToLine(otherVertex, leftVertex, rightVertex);
                if (newDist > maxDist) {
                    pointInTriangle = otherVertex;
                    maxDist = newDist;
                }
            }
        }
        if (pointInTriangle == null) {
            // The triangle's centroid, truncated at each step. (0,0), (3,0) and (0,3) sum to
            // (3,3), and a third of that is (1,1).
            return scale(1.0 / 3, add(leftVertex, add(currentVertex, rightVertex)));
        } else {
            // The midpoint between the tip and the found vertex. For (10,0) and (2,2): subtract
            // gives (8,-2), halving gives (4,-1), and adding gives (6,1).
            return add(pointInTriangle, scale(0.5, subtract(currentVertex, pointInTriangle)));
        }
    }

    private static double distancePointToLine(Point point, Point lineA, Point lineB) {
        double length = lineA.distance(lineB);
        if (length == 0) {
            return point.distance(lineA);
        }
        return Line2D.ptLineDist(lineA.x, lineA.y, lineB.x, lineB.y, point.x, point.y);
    }

    /**
     * area2 is the cross product of (vertex - previous) and (next - previous). For previous (0,0),
     * vertex (1,0) and next (1,1) it is 1, giving LEFT_TURN.
     */
    private static Turn computeTurnDirection(Point vertex, Point previous, Point next) {
        Point[] points = {previous, vertex, next};
        // Twice the signed area of the triangle formed by the three points.
        double area2 = (points[1].getX() - points[0].getX()) * (points[2].getY() - points[0].getY())
                - (points[1].getY() - points[0].getY()) * (points[2].getX() - points[0].getX());
        return ((area2 < 0) ? Turn.RIGHT_TURN : (area2 > 0) ? Turn.LEFT_TURN : Turn.COLLINEAR);
    }

    /**
     * Scale a Point by a scalar.
     *
     * @param scalar The scalar to apply to both the point x and y.
     * @param point  The point to scale.
     *
     * @return The scaled Point.
     */
    private static Point scale(double scalar, Point point) {
        // The casts truncate toward zero, so scale(0.5, (3,-3)) gives (1,-1).
        return new Point((int) (scalar * point.getX()), (int) (scalar * point.getY()));
    }

    /**
     * Adds two points together.
     *
     * @param point One point to add.
     * @param other The other point to add.
     *
     * @return The result of point + other. Computed as (point.x + other.x, point.y + other.y)
     */
    private static Point add(Point point, Point other) {
        return new Point((int) (point.getX() + other.getX()), (int) (point.getY() + other.getY()));
    }

    /**
     * Subtracts two points, point and other, point - other.
     *
     * @param point The first point, from which {@code other} is subtracted.
     * @param other The other point.
     *
     * @return The Point resulting from point - other.
     */
    private static Point subtract(Point point, Point other) {
        return add(point, scale(-1, other));
    }

    /**
     * Reverses the order of the points in an array in place.
     *
     * @param array The array to reverse.
     */
    private static void reverse(final Point[] array) {
        final int len = array.length;
        // With an odd length the middle element stays in place.
        for (int i = 0; i < (int) Math.floor(len / 2.0); i++) {
            Point temp = array[len - i - 1];
            array[len - i - 1] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Sums (x2 - x1) * (y2 + y1) over the edges, and a result of zero or more counts as clockwise.
     * For (0,0), (1,0), (1,1), (0,1) the sum is -2, so it returns false. Empty or collinear arrays
     * return true.
     */
    public static boolean pointsAreClockwise(Point[] array) {
        double result = 0;
        for (int i = 0; i < array.length; i++) {
            Point p1 = array[i];
            Point p2 = array[(i + 1) % array.length];
            result += (p2.getX() - p1.getX()) * (p2.getY() + p1.getY());
        }
        if (result >= 0)
            return true;
        else
            return false;
    }
}
