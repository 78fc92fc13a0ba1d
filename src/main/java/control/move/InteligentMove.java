package control.move;

import model.Cast;

/**
 * 敵キャラの思考ルーチン.
 */
public interface InteligentMove {
  /**
   * cast を 1 ピクセル動かす.
   * @return 動いたとき true
   */
  boolean run(Cast cast);
}
