/*
 * Builds the same game as Main, but without menus or the controller thread, and advances it by
 * calling task(false) directly. Helpers place casts by cell, using the player's start pixel as
 * origin. Other helpers select an AI through actionPerformed and feed keys straight to the
 * controller. run checks after every step that no predator stands on a wall, and stops early once
 * the watched predator rests on the target cell. The tests cover the field patterns, maze
 * connectivity and each AI's behaviour around the bomb pillars.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import model.Cast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import view.Field;

/**
 * Main と同じように組み立てたゲームを, キー, メニュー, task() で動かす.
 */
public class ControllerTest {
  private JFrame frame;
  private Field field;
  private Cast player;
  private List<Cast> predators;
  private Controller controller;
  /**
   * Pixel position of cell (0, 0) after init; put converts cell coordinates relative to it.
   */
  private int originX, originY;

  @Before
  public void setUp() throws Exception {
    player = new Cast("Player");
    predators = Arrays.asList(new Cast("Red"), new Cast("Blue"), new Cast("Green"));
    field = new Field(21);
    field.addPlayer(player);
    field.addEnemy(predators);
    controller = new Controller(field, player, predators);
    frame = new JFrame();
    field.setPreferredSize(new Dimension(500, 500));
    frame.add(field);
    frame.pack();
    frame.setVisible(true);
    field.init();
    originX = player.getX(); // init で自機はマス (0, 0) にいる
    originY = player.getY();
  }

  @After
  public void tearDown() {
    // Disposing the frame after each test stops windows from piling up across tests.
    frame.dispose();
  }

  private void command(String command) {
    controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
  }

  private void key(int code, boolean press) {
    // The handlers are called directly rather than dispatched through the field, so no focus is
    // needed.
    KeyEvent e = new KeyEvent(field, 0, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
    if (press) { controller.keyPressed(e); } else { controller.keyReleased(e); }
  }

  private void put(Cast cast, int x, int y) {
    // Example: put(cast, 2, 3) moves it to originX + 2 * FLOOR_SIZE, originY + 3 * FLOOR_SIZE.
    cast.setLocation(originX + x * Field.FLOOR_SIZE, originY + y * Field.FLOOR_SIZE);
  }

  // 敵キャラを全てマス (x, y) に置き, SPACE を押したまま algorithm を選ぶ
  private Cast predatorsAt(int x, int y, String algorithm) {
    for (Cast predator : predators) { put(predator, x, y); }
    key(KeyEvent.VK_SPACE, true);
    command(algorithm);
    // All three share the cell, so the first one stands for them.
    return predators.get(0);
  }

  // task() を最大 n 回呼び, 敵キャラが壁の上にいないことを確かめる. target に止まれば打ち切る
  private Point run(Cast predator, int n, Point target) throws InterruptedException {
    for (int i = 0; i < n; i++) {
      // Each call drives the controller once on the test thread, in place of the thread Main
      // starts.
      controller.task(false);
      for (Cast cast : predators) {
        assertTrue(field.checkFloor(field.getCastX(cast), field.getCastY(cast)));
      }
      // Stopping needs both conditions, so a predator passing through target mid-move does not
      // count. With target null, equals is always false and all n steps run.
      if (!predator.isMove() && field.getCastPoint(predator).equals(target)) { break; }
    }
    return field.getCastPoint(predator);
  }

  private static int distance(Point p, Point q) {
    return Math.abs(p.x - q.x) + Math.abs(p.y - q.y);
  }

  @Test
  public void fieldMenuClearsSetsBombPatternAndMakesConnectedMazes() {
    command("field_bomb");
    for (int x = 0; x <= 20; x++) {
      for (int y = 0; y <= 20; y++) {
        // Bomb pattern: a cell is floor unless both coordinates are odd, so (1, 1) and (3, 5) are
        // walls and (2, 1) is floor.
        assertEquals(x % 2 == 0 || y % 2 == 0, field.checkFloor(x, y));
      }
    }
    // Maze is random, so it is generated 40 times. Each maze must contain some wall and have every
    // floor cell reachable from the player's cell.
    for (int i = 0; i < 40; i++) {
      command("field_maze");
      Set<Point> floor = new HashSet<>();
      for (int x = 0; x <= 20; x++) {
        for (int y = 0; y <= 20; y++) {
          if (field.checkFloor(x, y)) { floor.add(new Point(x, y)); }
        }
      }
      assertTrue(floor.size() < 21 * 21);
      Set<Point> reached = new HashSet<>();
      Deque<Point> open = new ArrayDeque<>();
      open.add(field.getCastPoint(player));
      // Breadth-first flood fill over four neighbours; points outside the field are dropped
      // because they are not in floor.
      while (!open.isEmpty()) {
        Point p = open.poll();
        if (floor.contains(p) && reached.add(p)) {
          open.addAll(Arrays.asList(new Point(p.x - 1, p.y), new Point(p.x + 1, p.y),
              new Point(p.x, p.y - 1), new Point(p.x, p.y + 1)));
        }
      }
      assertEquals(floor.size(), reached.size());
      field.init(); // 迷路の上でも敵キャラは床に置かれる
      for (Cast cast : predators) { assertTrue(floor.contains(field.getCastPoint(cast))); }
    }
    command("field_delete");
    for (int x = 0; x <= 20; x++) {
      for (int y = 0; y <= 20; y++) {
        // Clear turns every cell back into floor.
        assertTrue(field.checkFloor(x, y));
      }
    }
  }

  @Test
  public void astarReachesPlayerRoundPillars() throws Exception {
    command("field_bomb");
    // From (2, 3) to (0, 0) on the bomb pattern, the path has to run along the even rows and
    // columns.
    Cast predator = predatorsAt(2, 3, "ai_astar");
    assertEquals(new Point(0, 0), run(predator, 200, new Point(0, 0)));
  }

  @Test
  public void randomStepsOnlyOntoFloor() throws Exception {
    command("field_bomb");
    Cast predator = predatorsAt(2, 2, "ai_random");
    boolean moved = false; // 無作為なので (2, 2) に戻ってくることもある
    for (int i = 0; i < 150; i++) {
      // Each one-step run records whether the predator is away from (2, 2) at that moment.
      moved |= !run(predator, 1, null).equals(new Point(2, 2));
    }
    assertTrue(moved);
  }

  @Test
  public void simpleTrackingClosesInButStaysBehindPillar() throws Exception {
    Cast predator = predatorsAt(2, 1, "ai_simple_tracking");
    assertEquals(new Point(0, 0), run(predator, 100, new Point(0, 0)));
    command("field_bomb");
    put(predator, 1, 2); // 差が大きい上は (1, 1) の柱
    // Nothing falls back to another axis here, so the predator stays at (1, 2) through all 40
    // steps.
    assertEquals(new Point(1, 2), run(predator, 40, null));
  }

  @Test
  public void trackingGetsRoundPillar() throws Exception {
    command("field_bomb");
    // dx = -1 and dy = -2 give UP then LEFT. UP is blocked by the (1, 1) pillar, so the predator
    // goes LEFT onto (0, 2) and then climbs column 0.
    Cast predator = predatorsAt(1, 2, "ai_tracking");
    assertEquals(new Point(0, 0), run(predator, 100, new Point(0, 0)));
  }

  @Test
  public void runoutEndsFartherFromPlayer() throws Exception {
    Cast predator = predatorsAt(2, 2, "ai_runout");
    // Starting 4 cells from (0, 0) at (2, 2), the predator must end more than 4 cells away from
    // it.
    assertTrue(distance(run(predator, 100, null), new Point(0, 0)) > 4);
  }

  @Test
  public void viewTrackingFollowsSightButNotThroughWall() throws Exception {
    command("field_bomb");
    // Column 0 is all floor under the bomb pattern, so the predator at (0, 4) sees the player and
    // should walk straight up.
    Cast predator = predatorsAt(0, 4, "ai_viewtrack");
    assertEquals(new Point(0, 0), run(predator, 100, new Point(0, 0)));
    put(player, 0, 1);
    put(predator, 2, 1); // 間に (1, 1) の柱
    // Sight is blocked, so any move away from (2, 1) has to come from the random fallback; over 60
    // single steps, staying put the whole time is unlikely.
    boolean moved = false;
    for (int i = 0; i < 60; i++) {
      moved |= !run(predator, 1, null).equals(new Point(2, 1));
    }
    assertTrue(moved);
  }
}
