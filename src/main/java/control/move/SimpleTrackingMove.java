/*
 * Chases the prey along the axis with the larger gap and stays put when that step is blocked;
 * toward also returns the other axis as a fallback for subclasses.
 */
package control.move;

import model.Cast;

import view.Field;

/**
 * 獲物との差が大きい軸に沿って近づく敵キャラの思考ルーチン. 壁があれば留まる.
 */
public class SimpleTrackingMove extends CellMove {
  private final Cast prey;

  public SimpleTrackingMove(Field field, Cast prey) {
    super(field);
    this.prey = prey;
  }

  @Override
  int choose(Cast cast) {
    return possible(cast, toward(cast)[0]);
  }

  /**
   * 獲物に近づく方向を, 差が大きい軸, もう一方の軸の順に返す.
   */
  int[] toward(Cast cast) {
    int dx = field.getCastX(prey) - field.getCastX(cast);
    int dy = field.getCastY(prey) - field.getCastY(cast);
    // Ties go to the horizontal axis: dx = -2, dy = 2 gives LEFT then DOWN.
    if (Math.abs(dx) >= Math.abs(dy)) {
      return new int[] {horizontal(dx), vertical(dy)};
    }
    return new int[] {vertical(dy), horizontal(dx)};
  }
}
