/*
 * Starts the game through Main.main and finds its visible JFrame. It then drives the field with
 * synthetic arrow-key events and menu clicks, checking the player's cell after each.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import view.Field;

/**
 * Main が起動したゲームに, 矢印キーと Field メニューが届くことを確かめる.
 */
public class MainTest {
  private Field field;

  // キーを押して離し, 自機が止まるのを待つ
  private Point tap(int code) throws InterruptedException {
    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    // The key is held for 150 ms and then given 500 ms after release. The assertions rely on these
    // delays being long enough for one cell step and a full stop.
    Thread.sleep(150);
    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    Thread.sleep(500);
    return field.getPreyPoint();
  }

  private static void click(JFrame frame, String label) {
    JMenuBar bar = frame.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      JMenu menu = bar.getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++) {
        // Matches by visible label and clicks every item with that text across all menus.
        if (menu.getItem(j).getText().equals(label)) { menu.getItem(j).doClick(); }
      }
    }
  }

  @Test
  public void startedGameMovesPlayerOnArrowKeysButNotIntoWallOrOffField() throws Exception {
    Main.main(new String[0]);
    JFrame frame = null;
    for (Frame f : Frame.getFrames()) {
      // If several visible JFrames exist, the last one found is kept.
      if (f.isVisible() && f instanceof JFrame) { frame = (JFrame) f; }
    }
    field = (Field) frame.getContentPane().getComponent(0);
    assertEquals(new Point(0, 0), field.getPreyPoint());
    assertEquals(new Point(1, 0), tap(KeyEvent.VK_RIGHT));
    click(frame, "Bomb");
    // Bomb turns cells with both coordinates odd into walls, so (1, 1) is no longer floor.
    assertFalse(field.checkFloor(1, 1));
    assertEquals(new Point(1, 0), tap(KeyEvent.VK_DOWN)); // (1, 1) は柱
    assertEquals(new Point(1, 0), tap(KeyEvent.VK_UP)); // 場外
    click(frame, "Clear");
    assertEquals(new Point(1, 1), tap(KeyEvent.VK_DOWN)); // 柱が消えた
  }
}
