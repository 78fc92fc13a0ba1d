/*
 * Moves one predator per call toward the prey by grid search. run() first finishes any step
 * already in progress in the current heading. Only when the predator sits on a cell does it search
 * from that cell to the prey's cell and start one pixel of movement the returned way. search()
 * runs a best-first loop over floor cells ordered by a Heap with a distance heuristic toward the
 * target. It records each accepted neighbour's parent, and traceback() walks those parents back to
 * find the first step.
 */
package control.move;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import model.Cast;

import util.CellDistance;
import util.Heap;
import util.HeuristicComparator;
import util.Log;

import view.Field;

/**
 * A*アルゴリズムを利用した敵キャラの思考ルーチン。
 */
public class AstarTrackingMove implements InteligentMove {
  private final Field field;
  public AstarTrackingMove(Field field) {
    this.field = field;
  }
  @Override
  public boolean run(Cast cast) {
    int direction = cast.getDirection();
    // While between cells the predator keeps its current heading and reports true because it moved
    // one pixel.
    if (cast.isMove()) {
      if (direction > 0) {
        if (direction == Cast.LEFT) {
          cast.moveLeft();
          return true;
        } else if (direction == Cast.RIGHT) {
          cast.moveRight();
          return true;
        }
      }else if (direction < 0) {
        if (direction == Cast.UP) {
          cast.moveUp();
          return true;
        } else if (direction == Cast.DOWN) {
          cast.moveDown();
          return true;
        }
      }
    }
    Log.out(this, "predator turn");
    switch (search(field.getCastPoint(cast), field.getPreyPoint())) {
    case Cast.LEFT: {
      cast.turnLeft();
      cast.moveLeft();
      return true;
    }
    case Cast.RIGHT: {
      cast.turnRight();
      cast.moveRight();
      return true;
    }
    case Cast.UP: {
      cast.turnUp();
      cast.moveUp();
      return true;
    }
    case Cast.DOWN: {
      cast.turnDown();
      cast.moveDown();
      return true;
    }
    // 0 means the predator is already on the prey's cell or no path was found; it stays still and
    // run reports no movement.
    default: {
      return false;
    }
    }
  }

  /**
   * Returns the Cast direction code of the first step from start toward terminal, or 0.
   */
  public int search(Point start, Point terminal) {
    if (start.equals(terminal)) { return 0; }
    Heap         heap   = new Heap(new HeuristicComparator(new CellDistance(), terminal));
    Map<Point, Integer> closed = new HashMap<>();
    Map<Point, Point>  path   = new HashMap<>();

    heap.put(start, 0);
    int count = 0;
    do {
      Heap.Entry entry    = heap.poll();
      Point p    = entry.getKey();
      int    cost = entry.getValue();

      // The target is checked when it is polled, not when it is queued, so its parent chain is in
      // place once it is reached.
      if (p.equals(terminal)) { return traceback(terminal, path); }
      closed.put(p, cost);

      int x = p.x;
      int y = p.y;
      if (field.checkFloor(x-1, y)) {
        Point open = new Point(x-1, y);
        // A parent is recorded only when the heap accepts the point, linking it to the cell it was
        // reached from.
        if (!closed.containsKey(open)) { if (heap.put(open, cost)) { path.put(open, p); } }
      }
      if (field.checkFloor(x+1, y)) {
        Point open = new Point(x+1, y);
        if (!closed.containsKey(open)) { if (heap.put(open, cost)) { path.put(open, p); } }
      }
      if (field.checkFloor(x, y-1)) {
        Point open = new Point(x, y-1);
        if (!closed.containsKey(open)) { if (heap.put(open, cost)) { path.put(open, p); } }
      }
      if (field.checkFloor(x, y+1)) {
        Point open = new Point(x, y+1);
        if (!closed.containsKey(open)) { if (heap.put(open, cost)) { path.put(open, p); } }
      }
    } while (!heap.isEmpty() && count++ < 500);
    System.out.println("search failure");
    return 0;
  }
  private int traceback(Point terminal, Map<Point, Point> path) {
    // Follows parents back from terminal until the parent has no parent of its own, which is
    // start; before is then the first step.
    for (Point before = terminal; ;) {
      Point after = path.get(before);
      if (path.containsKey(after)) {
        before = after;
      } else {
        // Compares after (start) with before (first step): start (5,3) and step (4,3) give after.x
        // > before.x, so LEFT; a smaller y means UP, matching moveUp, which lowers y.
        if (after.x > before.x) { return Cast.LEFT; }
        else if (after.x < before.x) { return Cast.RIGHT; }
        else if (after.y > before.y) { return Cast.UP; }
        else if (after.y < before.y) { return Cast.DOWN; }
        else { return 0; }
      }
    }
  }
}
