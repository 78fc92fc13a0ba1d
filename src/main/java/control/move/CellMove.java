/*
 * Shared base of the cell-by-cell predator routines. run keeps the current heading while
 * cast.isMove() holds and otherwise asks the subclass's choose for a direction. possible and
 * anyPossible filter directions through the field's wall and edge checks. horizontal and vertical
 * turn a coordinate difference into the direction that closes it. A 0 from any of these means
 * stay.
 */
package control.move;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.Cast;

import view.Field;

/**
 * マスごとに方向を選ぶ思考ルーチンの共通部分.
 *
 * - マスの間では向いている方向へ進み続ける.
 * - マスの上では choose で選んだ方向を向いて 1 ピクセル進む.
 */
abstract class CellMove implements InteligentMove {
  static final List<Integer> DIRECTIONS = Arrays.asList(Cast.UP, Cast.DOWN, Cast.LEFT, Cast.RIGHT);
  final Field field;

  CellMove(Field field) {
    this.field = field;
  }

  @Override
  public boolean run(Cast cast) {
    // choose is consulted only when isMove() is false; when it returns 0 the switch falls to
    // default, and the cast neither turns nor moves.
    int direction = cast.isMove() ? cast.getDirection() : choose(cast);
    switch (direction) {
      case Cast.UP:
        cast.turnUp();
        cast.moveUp();
        return true;
      case Cast.DOWN:
        cast.turnDown();
        cast.moveDown();
        return true;
      case Cast.LEFT:
        cast.turnLeft();
        cast.moveLeft();
        return true;
      case Cast.RIGHT:
        cast.turnRight();
        cast.moveRight();
        return true;
      default:
        return false;
    }
  }

  /**
   * マスの上で進む方向を選ぶ.
   * @return 進む方向. 留まるときは 0
   */
  abstract int choose(Cast cast);

  /**
   * 壁にも場外にも当たらずに direction へ進めるならその方向を, 進めないなら 0 を返す.
   */
  int possible(Cast cast, int direction) {
    switch (direction) {
      case Cast.UP:
        return field.checkUp(cast) ? direction : 0;
      case Cast.DOWN:
        return field.checkDown(cast) ? direction : 0;
      case Cast.LEFT:
        return field.checkLeft(cast) ? direction : 0;
      case Cast.RIGHT:
        return field.checkRight(cast) ? direction : 0;
      default:
        return 0;
    }
  }

  /**
   * directions のうち進める方向を無作為に 1 つ返す. ないときは 0
   */
  int anyPossible(Cast cast, List<Integer> directions) {
    List<Integer> shuffled = new ArrayList<>(directions);
    // Shuffling a copy leaves the caller's list, such as the shared DIRECTIONS, in its order and
    // makes the pick random among the open directions.
    Collections.shuffle(shuffled);
    for (int direction : shuffled) {
      if (possible(cast, direction) != 0) { return direction; }
    }
    return 0;
  }

  /**
   * 差 d を縮める左右の方向. 差がなければ 0
   */
  static int horizontal(int d) {
    // Example: d = -3 gives LEFT, d = 2 gives RIGHT, d = 0 gives 0.
    return d < 0 ? Cast.LEFT : d > 0 ? Cast.RIGHT : 0;
  }

  /**
   * 差 d を縮める上下の方向. 差がなければ 0
   */
  static int vertical(int d) {
    return d < 0 ? Cast.UP : d > 0 ? Cast.DOWN : 0;
  }
}
