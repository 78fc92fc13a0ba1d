/*
 * Flees by picking at random an open direction that does not shrink the gap to the prey on either
 * axis.
 */
package control.move;

import java.util.ArrayList;
import java.util.List;

import model.Cast;

import view.Field;

/**
 * 獲物から遠ざかる敵キャラの思考ルーチン.
 */
public class RunoutMove extends CellMove {
  private final Cast prey;

  public RunoutMove(Field field, Cast prey) {
    super(field);
    this.prey = prey;
  }

  @Override
  int choose(Cast cast) {
    int dx = field.getCastX(cast) - field.getCastX(prey);
    int dy = field.getCastY(cast) - field.getCastY(prey);
    List<Integer> away = new ArrayList<>();
    // A shared column (dx = 0) adds both LEFT and RIGHT. Example: dx = 3, dy = -2 gives RIGHT and
    // UP.
    if (dx <= 0) { away.add(Cast.LEFT); }
    if (dx >= 0) { away.add(Cast.RIGHT); }
    if (dy <= 0) { away.add(Cast.UP); }
    if (dy >= 0) { away.add(Cast.DOWN); }
    return anyPossible(cast, away);
  }
}
