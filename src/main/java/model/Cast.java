/*
 * Holds one character's pixel position, heading and name, and draws it with a three-frame walk
 * animation per heading. Headings are signed codes, negative for vertical and positive for
 * horizontal, so isMove() and callers test the axis by sign alone. Each call to a move method
 * shifts the position by speed pixels, and a turn method only sets the heading. isMove() reports
 * whether the position is still between 20-pixel grid cells.
 */
package model;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Main character. disply name.
 *
 * 描画と方向を担当. リソース管理を行う.
 *
 * - 座標情報を保持する.
 * - 座標情報およびステータス情報を提供する.
 */
public class Cast {
  public static final int UP = -1, DOWN = -2;
  public static final int LEFT = 1, RIGHT = 2;
  /**
   * Calls per animation step: draw() advances the pose once every 8 calls.
   */
  private static int ANIMATION_SKIP = 8; // キャラアニメーションの切り換え速度
  private final Image[] IMG_DOWN;
  private final Image[] IMG_LEFT;
  private final Image[] IMG_RIGHT;
  private final Image[] IMG_UP;
  private String name;
  /**
   * y is the top of the image, 10 pixels above the location given to setLocation; direction starts
   * at 0, which draw treats as facing down.
   */
  private int x, y, speed, direction, counter;
  private final int MARGIN_X = 10;
  private final int MARGIN_Y = 0;
  private final int IMG_PADDING_Y = 10;

  /**
   * Main Charactor を生成する.
   * @param name 名前を指定する.
   * @throws IOException
   */
  public Cast(String name) throws IOException {
    super();
    this.name  = name;
    speed      = 1;
    IMG_DOWN   = new Image[3];
    IMG_DOWN[0] = ImageIO.read(Cast.class.getResource("/img/cast-down-0.png"));
    IMG_DOWN[1] = ImageIO.read(Cast.class.getResource("/img/cast-down-1.png"));
    IMG_DOWN[2] = ImageIO.read(Cast.class.getResource("/img/cast-down-2.png"));
    IMG_LEFT   = new Image[3];
    IMG_LEFT[0] = ImageIO.read(Cast.class.getResource("/img/cast-left-0.png"));
    IMG_LEFT[1] = ImageIO.read(Cast.class.getResource("/img/cast-left-1.png"));
    IMG_LEFT[2] = ImageIO.read(Cast.class.getResource("/img/cast-left-2.png"));
    IMG_UP   = new Image[3];
    IMG_UP[0] = ImageIO.read(Cast.class.getResource("/img/cast-up-0.png"));
    IMG_UP[1] = ImageIO.read(Cast.class.getResource("/img/cast-up-1.png"));
    IMG_UP[2] = ImageIO.read(Cast.class.getResource("/img/cast-up-2.png"));
    IMG_RIGHT   = new Image[3];
    IMG_RIGHT[0] = ImageIO.read(Cast.class.getResource("/img/cast-right-0.png"));
    IMG_RIGHT[1] = ImageIO.read(Cast.class.getResource("/img/cast-right-1.png"));
    IMG_RIGHT[2] = ImageIO.read(Cast.class.getResource("/img/cast-right-2.png"));
  }
  /**
   * キャラクターを描画する.
   * @param g 描画するためのグラフィックスコンテキスト.
   */
  public void draw(Graphics g) {
    // Wraps before Integer.MAX_VALUE so the +1 never overflows.
    counter = (counter+1) % Integer.MAX_VALUE;
    // Integer division gives k = counter/8, and sin(k*pi/2) truncates to 0, 1, 0, -1, so index
    // cycles 1, 2, 1, 0: counter 8 to 15 gives 2, and counter 24 to 31 gives 0.
    int index = (int) Math.sin(counter/ANIMATION_SKIP*Math.PI/2) + 1; // アニメーションのコマ番号を算出
    Image img = IMG_DOWN[0];  // 異常系では下向きのキャラ画像を使用
    if (0 > direction) {
      if (direction == UP) {
        img = IMG_UP[index];
      } else if (direction == DOWN) {
        img = IMG_DOWN[index];
      }
    } else if (0 < direction) {
      if (direction == LEFT) {
        img = IMG_LEFT[index];
      } else if (direction == RIGHT) {
        img = IMG_RIGHT[index];
      }
    }
    g.drawImage(img, x, y, null);
    g.setColor(Color.BLACK);
    // Drawing the name at one-pixel offsets in black before the white pass leaves a dark outline
    // around the text.
    drawName(g, -1,  0); // 黒色の影を描画
    drawName(g, -1,  0);
    drawName(g,  1, -1);
    drawName(g,  1,  1);
    drawName(g, -1,  0);
    drawName(g,  1,  0);
    drawName(g,  0, -1);
    drawName(g,  0,  1);
    g.setColor(Color.WHITE);
    drawName(g, 0, 0); // 白色で名前を表示
  }
  // 指定位置に名前を描画
  private void drawName(Graphics g, int dx, int dy) {
    FontMetrics metrics = g.getFontMetrics(g.getFont());
    // Centres the text on x + 10 and puts its baseline 2 pixels above the image top.
    g.drawString(name, x + IMG_PADDING_Y - (metrics.stringWidth(name) / 2) + dx, y - 2 + dy);
  }
  /**
   * この Cast の向きを取得
   */
  public int getDirection() {
    return direction;
  }
  /**
   * この Cast の名前を取得
   */
  public String getName() {
    return name;
  }
  /**
   * この Cast の x 軸座標を取得
   */
  public int getX() {
    return x;
  }
  /**
   * この Cast の y 軸座標を取得
   */
  public int getY() {
    // Adds back the padding that setLocation removed, so getY returns the y passed there.
    return y + IMG_PADDING_Y;
  }
  /**
   * この Cast が移動中かどうかを取得
   */
  public boolean isMove() {
    // Aligned horizontally when x % 20 is 10 and vertically when y % 20 is 0, so at x = 30 the
    // character has stopped and at x = 29 it is moving; heading 0 counts as stopped.
    if (0 < direction) {
      if ((x % 20) != MARGIN_X) { return true; }
    } else if (0 > direction) {
      if ((y % 20) != MARGIN_Y) { return true; }
    }
    return false;
  }
  /**
   * この Cast を下向きに移動
   */
  public void moveDown() {
    // Moves by speed (1 pixel) with no wall check here.
    y += speed;
  }
  /**
   * この Cast を左向きに移動
   */
  public void moveLeft() {
    x -= speed;
  }
  /**
   * この Cast を右向きに移動
   */
  public void moveRight() {
    x += speed;
  }
  /**
   * この Cast を上向きに移動
   */
  public void moveUp() {
    y -= speed;
  }
  /**
   * この Cast を指定した座標に配置
   * @param x 配置する場所の x 座標
   * @param y 配置する場所の y 座標
   */
  public void setLocation(int x, int y) {
    this.x = x;
    this.y = y - IMG_PADDING_Y;
  }
  /**
   * この Cast を下向きにする
   */
  public void turnDown() {
    direction = DOWN;
  }
  /**
   * この Cast を左向きにする
   */
  public void turnLeft() {
    direction = LEFT;
  }
  /**
   * この Cast を右向きにする
   */
  public void turnRight() {
    direction = RIGHT;
  }
  /**
   * この Cast を上向きにする
   */
  public void turnUp() {
    direction = UP;
  }
}
