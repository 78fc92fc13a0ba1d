/*
 * Manhattan distance between two points: (0, 0) to (2, 3) gives 5.
 */
package util;

import java.awt.Point;

/**
 * 上下左右にだけ動くキャラのためのマス目の距離.
 */
public class CellDistance implements HeuristicEstimate {

    public double get(Point p, Point q) {
        return Math.abs(p.x - q.x) + Math.abs(p.y - q.y);
    }
}
