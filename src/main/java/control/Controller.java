/*
 * Drives the game from a loop thread that is fed by Swing input. The key handlers record the held
 * arrow key in direction and whether SPACE is held in isEnemyRun. run() reads those fields and
 * moves the prey one pixel per frame until it lands on the next cell. Every frame goes through
 * task(), which advances each predator with the current InteligentMove when enemies are enabled,
 * repaints if anything changed and sleeps 15 ms. actionPerformed swaps the algorithm or rebuilds
 * the field while the loop keeps running.
 */
package control;

import control.move.AstarTrackingMove;
import control.move.InteligentMove;
import control.move.RandomMove;
import control.move.RunoutMove;
import control.move.SimpleTrackingMove;
import control.move.TrackingMove;
import control.move.ViewTrackingMove;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;

import model.Cast;

import util.Log;

import view.Field;

/**
 * ゲーム制御を担当.
 *
 * - ユーザーからのキー入力を field に伝える.
 * - 一定間隔で field を視覚し, 表示を更新する.
 */
public class Controller implements KeyListener, ActionListener, Runnable {
  private final Field field;
  private final Cast prey;
  private final Collection<Cast> predators;
  /**
   * Pause per frame in milliseconds; with one-pixel steps a 20-pixel cell takes 20 frames, so at
   * least 300 ms.
   */
  private final int SLEEP = 15;
  /**
   * Uses Cast's codes: positive for horizontal, negative for vertical, and 0 while no arrow key is
   * held.
   */
  private int direction; // キー入力を保持するための変数
  /**
   * True only while SPACE is held; task() moves predators only then.
   */
  private boolean isEnemyRun;
  private InteligentMove algorithm;

  public Controller(Field field, Cast player, Collection<Cast> predators) {
    super();
    this.field = field;
    this.prey = player;
    this.predators = predators;
    // Predators wander randomly until a menu command picks another algorithm.
    algorithm = new RandomMove(field);
  }

  @Override
  public void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_UP:
        direction = Cast.UP;
        Log.out(this, "press UP");
        break;
      case KeyEvent.VK_DOWN:
        direction = Cast.DOWN;
        Log.out(this, "press DOWN");
        break;
      case KeyEvent.VK_LEFT:
        direction = Cast.LEFT;
        Log.out(this, "press LEFT");
        break;
      case KeyEvent.VK_RIGHT:
        direction = Cast.RIGHT;
        Log.out(this, "press RIGHT");
        break;
      case KeyEvent.VK_SPACE:
        isEnemyRun = true;
        Log.out(this, "press SPACE");
        break;
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_UP:
        // Releasing a key clears direction only if it is still the active one, so pressing LEFT,
        // then RIGHT, then releasing LEFT keeps the prey heading right.
        if (direction == Cast.UP) { direction = 0; }
        Log.out(this, "release UP");
        break;
      case KeyEvent.VK_DOWN:
        if (direction == Cast.DOWN) { direction = 0; }
        Log.out(this, "release DOWN");
        break;
      case KeyEvent.VK_LEFT:
        if (direction == Cast.LEFT) { direction = 0; }
        Log.out(this, "release LEFT");
        break;
      case KeyEvent.VK_RIGHT:
        if (direction == Cast.RIGHT) { direction = 0; }
        Log.out(this, "release RIGHT");
        break;
      case KeyEvent.VK_SPACE:
        isEnemyRun = false;
        Log.out(this, "release SPACE");
        break;
    }
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  @Override
  public void run() {
    try {
      while (true) {
        // Read once per pass so the sign test and the switch see the same value; the sign picks
        // the axis, as in Cast.
        int moveDirection = direction;
        if (0 < moveDirection) {
          switch (moveDirection) {
            case Cast.LEFT:
              prey.turnLeft();
              // Once the prey may leave its cell, the loop keeps stepping and drawing until
              // isMove() reports it aligned with the grid, so releasing the key never stops it
              // between cells. A blocked move still runs one frame so predators and the sleep
              // continue.
              if (field.checkLeft(prey)) {
                do {
                  prey.moveLeft();
                  task(true);
                } while (prey.isMove());
              } else {
                task(true);
              }
              Log.out(this, "player LEFT");
              break;
            case Cast.RIGHT:
              prey.turnRight();
              if (field.checkRight(prey)) {
                do {
                  prey.moveRight();
                  task(true);
                } while (prey.isMove());
              } else {
                task(true);
              }
              Log.out(this, "player RIGHT");
              break;
          }
        } else if (0 > moveDirection) {
          switch (moveDirection) {
            case Cast.UP:
              prey.turnUp();
              if (field.checkUp(prey)) {
                do {
                  prey.moveUp();
                  task(true);
                } while (prey.isMove());
              } else {
                task(true);
              }
              Log.out(this, "player UP");
              break;
            case Cast.DOWN:
              prey.turnDown();
              if (field.checkDown(prey)) {
                do {
                  prey.moveDown();
                  task(true);
                } while (prey.isMove());
              } else {
                task(true);
              }
              Log.out(this, "player DOWN");
              break;
          }
        } else {
          // Idle frame: repaints only if a predator actually moved.
          task(false);
        }
      }
    } catch (Exception e) {
      Log.err(this, e);
    }
  }

  /**
   * One frame of game time; isRepaint forces a redraw after the prey moved.
   */
  public void task(boolean isRepaint) throws InterruptedException {
    boolean isMoved = false;
    if (isEnemyRun) {
      for (Cast predator: predators) {
        // The non-short-circuit |= still calls run on every predator after one reports movement.
        isMoved |= algorithm.run(predator);
      }
    }
    if (isMoved || isRepaint) {
      field.repaint();
    }
    Thread.sleep(SLEEP);
  }

  public void add(InteligentMove algorithm) {
    this.algorithm = algorithm;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // ai_ commands swap the predator algorithm; field_ commands rebuild the field and then redraw
    // its background. Unknown commands are ignored.
    String command = e.getActionCommand();
    if (command.equals("exit")) {
      System.exit(0);
    } else if (command.startsWith("ai_")) {
      if (command.equals("ai_random")) {
        algorithm = new RandomMove(field);
        Log.out(this, "change algorihtm");
      } else if (command.equals("ai_simple_tracking")) {
        algorithm = new SimpleTrackingMove(field, prey);
        Log.out(this, "change algorihtm");
      } else if (command.equals("ai_tracking")) {
        algorithm = new TrackingMove(field, prey);
        Log.out(this, "change algorihtm");
      } else if (command.equals("ai_runout")) {
        algorithm = new RunoutMove(field, prey);
        Log.out(this, "change algorihtm");
      } else if (command.equals("ai_viewtrack")) {
        algorithm = new ViewTrackingMove(field);
        Log.out(this, "change algorihtm");
      } else if (command.equals("ai_astar")) {
        algorithm = new AstarTrackingMove(field);
        Log.out(this, "change algorithm");
      }
    } else if (command.startsWith("field_")) {
      if (command.equals("field_delete")) {
        field.fieldClear();
        field.repaintBackground();
        Log.out(this, "change algorihtm");
      } else if (command.equals("field_bomb")) {
        field.fieldBomb();
        field.repaintBackground();
        Log.out(this, "change algorihtm");
      } else if (command.equals("field_maze")) {
        field.fieldMaze();
        field.repaintBackground();
      }
    }
  }
}
