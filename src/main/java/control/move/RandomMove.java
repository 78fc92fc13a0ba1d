/*
 * Picks one of the four directions uniformly at each cell; when that one is blocked, the cast
 * stays for this step.
 */
package control.move;

import java.util.Random;

import model.Cast;

import view.Field;

/**
 * 無作為に動く敵キャラの思考ルーチン.
 */
public class RandomMove extends CellMove {
  private final Random random = new Random();

  public RandomMove(Field field) {
    super(field);
  }

  @Override
  int choose(Cast cast) {
    return possible(cast, DIRECTIONS.get(random.nextInt(DIRECTIONS.size())));
  }
}
