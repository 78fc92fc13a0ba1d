/*
 * Tries the main chase direction, then the other axis, then any open direction at random, so a
 * blocked predator keeps moving.
 */
package control.move;

import model.Cast;

import view.Field;

/**
 * 壁を回り込んで獲物に近づく敵キャラの思考ルーチン.
 */
public class TrackingMove extends SimpleTrackingMove {

  public TrackingMove(Field field, Cast prey) {
    super(field, prey);
  }

  @Override
  int choose(Cast cast) {
    int[] toward = toward(cast);
    if (toward[0] == 0) { return 0; } // 獲物と同じマス
    for (int direction : toward) {
      if (possible(cast, direction) != 0) { return direction; }
    }
    return anyPossible(cast, DIRECTIONS);
  }
}
