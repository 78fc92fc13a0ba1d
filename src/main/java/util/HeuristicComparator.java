/*
 * Orders heap entries for a best-first search. Each entry is ranked by its value plus the
 * heuristic estimate from its key point to the fixed terminal, and smaller totals come first.
 */
package util;

import java.awt.Point;
import java.util.Comparator;

public class HeuristicComparator implements Comparator<Heap.Entry> {

    private HeuristicEstimate heuristic;
    private Point terminal;

    public HeuristicComparator(HeuristicEstimate heuristic, Point terminal) {
        this.heuristic = heuristic;
        this.terminal = terminal;
    }

    public int compare(Heap.Entry o1, Heap.Entry o2) {
        double d1 = o1.getValue() + heuristic.get(o1.getKey(), terminal);
        double d2 = o2.getValue() + heuristic.get(o2.getKey(), terminal);
        // Explicit comparisons return 0 when the two sums are equal.
        if (d1 < d2) {
            return -1;
        }
        if (d1 > d2) {
            return 1;
        }
        return 0;
    }
}
