/*
 * Returns a numeric estimate between two points, which HeuristicComparator adds to an entry's
 * value.
 */
package util;

import java.awt.Point;

public interface HeuristicEstimate {

    public double get(Point p, Point q);
}
