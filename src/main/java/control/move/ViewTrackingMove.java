/*
 * Heads straight for the prey when it shares a row or column with the cast and the field's line
 * checks between them pass. Otherwise it falls back to RandomMove's random choice. On the prey's
 * own cell it stays.
 */
package control.move;

import model.Cast;

import view.Field;

/**
 * 同じ行か列に壁を挟まず獲物が見えれば近づき, 見えなければ無作為に動く敵キャラの思考ルーチン.
 */
public class ViewTrackingMove extends RandomMove {

  public ViewTrackingMove(Field field) {
    super(field);
  }

  @Override
  int choose(Cast cast) {
    int x = field.getCastX(cast);
    int y = field.getCastY(cast);
    int preyX = field.getPreyX();
    int preyY = field.getPreyY();
    if (x == preyX && y == preyY) { return 0; }
    if (x == preyX && field.checkUp(x, y, preyY)) { return possible(cast, Cast.UP); }
    if (x == preyX && field.checkDown(x, y, preyY)) { return possible(cast, Cast.DOWN); }
    if (y == preyY && field.checkLeft(y, x, preyX)) { return possible(cast, Cast.LEFT); }
    if (y == preyY && field.checkRight(y, x, preyX)) { return possible(cast, Cast.RIGHT); }
    return super.choose(cast);
  }
}
