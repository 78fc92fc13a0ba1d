/*
 * Builds the game and starts it: one player and three predators are added to a Field of size 21,
 * and a Controller is made over them. The controller becomes the listener of every menu item and
 * of the field's keys. The frame is then shown, the field initialised and the controller started
 * on its own thread. menu turns label and command pairs into items that all report to the same
 * listener.
 */
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import control.Controller;

import model.Cast;

import view.Field;

/**
 * ゲームを起動する.
 */
public class Main {
  public static void main(String[] args) throws IOException {
    Cast player = new Cast("Player");
    Collection<Cast> predators = Arrays.asList(new Cast("Red"), new Cast("Blue"), new Cast("Green"));
    Field field = new Field(21); // createWall のため奇数
    field.addPlayer(player);
    field.addEnemy(predators);
    Controller controller = new Controller(field, player, predators);

    JFrame frame = new JFrame("Predator");
    JMenuBar bar = new JMenuBar();
    bar.add(menu("Game", controller, "Exit", "exit"));
    bar.add(menu("AI", controller, "Random", "ai_random", "Simple tracking", "ai_simple_tracking",
        "Tracking", "ai_tracking", "Run out", "ai_runout", "View tracking", "ai_viewtrack", "A*", "ai_astar"));
    bar.add(menu("Field", controller, "Clear", "field_delete", "Bomb", "field_bomb", "Maze", "field_maze"));
    frame.setJMenuBar(bar);
    field.setPreferredSize(new Dimension(500, 500));
    // Without focus the field receives no key events, so the controller added as its key listener
    // would never see the arrow keys.
    field.setFocusable(true);
    field.addKeyListener(controller);
    frame.add(field);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
    field.init(); // createImage は表示後でないと null を返す
    // Started last, so the controller only runs after the field has been initialised.
    new Thread(controller).start();
  }

  // 表示名と action command の組からメニューを作る
  private static JMenu menu(String name, ActionListener listener, String... items) {
    JMenu menu = new JMenu(name);
    // items alternates label and action command, so the loop steps by two; an odd count makes
    // items[i + 1] throw ArrayIndexOutOfBoundsException. Example: "Exit", "exit" gives one item
    // labelled Exit that fires "exit".
    for (int i = 0; i < items.length; i += 2) {
      JMenuItem item = new JMenuItem(items[i]);
      item.setActionCommand(items[i + 1]);
      item.addActionListener(listener);
      menu.add(item);
    }
    return menu;
  }
}
