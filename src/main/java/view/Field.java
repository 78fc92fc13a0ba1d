/*
 * Holds a square grid of floor and wall cells and paints it on a Swing panel with one prey and a
 * set of predator casts. The grid can be built empty, as a pillar pattern or as a random maze.
 * createBackground centres the grid in the panel and sets originX and originY, the pixel position
 * of cell (0,0); the cast coordinate getters and the placement in init depend on that origin.
 * addEnemy and addPlayer must be called before init or paint, since both read prey and predators.
 * The check methods answer movement queries against the grid.
 */
package view;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import model.Cast;

public class Field extends JPanel {

    /**
     * CLIPPING_X and CLIPPING_Y shift every tile up and left by that many pixels. FLOOR_SIZE is
     * the tile edge in pixels and the divisor that turns pixel positions into cell indices.
     */
    public static final int CLIPPING_X = 10;
    public static final int CLIPPING_Y = 10;
    public static final int FLOOR_SIZE = 20;
    private static final int STATE_BLOCK = 2;
    private static final int STATE_FLOOR = 0;
    private static final int STATE_WALL = 1;
    private Image background;
    /**
     * Indexed [x][y]. It holds STATE_FLOOR or STATE_WALL, and STATE_BLOCK only while createWall is
     * extending a wall.
     */
    private int[][] floorStatus;
    private final Image IMG_FLOOR;
    private final Image[] IMG_WALL;
    /**
     * Off-screen buffer, created on the first paint at the panel's size and then reused.
     */
    private Image offs;
    private int originX;
    private int originY;
    private Collection<Cast> predators;
    private Cast prey;
    /**
     * Largest valid cell index, one less than the grid length: Field(15) has cells 0 to 14 and
     * size 14.
     */
    private final int size;

    public Field(int size) throws IOException {
        this.size = size - 1;

        IMG_FLOOR = ImageIO.read(Field.class.getResource("/img/floor.png"));
        IMG_WALL = readImages("/img/wall-", 4);

        floorStatus = new int[size][size];
    }

    public void addEnemy(Collection<Cast> predators) {
        this.predators = predators;
    }

    public void addPlayer(Cast player) {
        // originX and originY are only set by createBackground, so before init this places the
        // player against a zero origin; init moves it again.
        player.setLocation(originX, originY);
        prey = player;
    }

    /**
     * True when the cell below the cast lies inside the grid and is not a wall. The cast's cell is
     * derived from its pixel position.
     */
    public boolean checkDown(Cast cast) {
        int castY = getCastY(cast);
        if (castY + 1 > size) {
            return false;
        }
        if (floorStatus[getCastX(cast)][castY + 1] == STATE_WALL) {
            return false;
        }

        return true;
    }

    /**
     * Scans column x from startY up to endY - 1, excluding endY; for startY 2 and endY 5 it checks
     * rows 2, 3 and 4. An empty or reversed range gives false, and the indices are not
     * bounds-checked.
     */
    public boolean checkDown(int x, int startY, int endY){
        if (startY >= endY) {
            return false;
        }

        for(int y = startY; y < endY; y++){
            if (floorStatus[x][y] == STATE_WALL) {
                return false;
            }
        }

        return true;
    }

    public boolean checkFloor(int x, int y) {
        // Out-of-range coordinates count as blocked, and coordinates below -1 also print a
        // diagnostic line.
        if (x < 0 || y < 0 || x > size || y > size || floorStatus[x][y] == STATE_WALL) {
            if (x < -1 || y < -1) {
                System.out.printf("check %d, %d\n", x, y);
            }
            return false;
        }

        return true;
    }

    public boolean checkLeft(Cast cast) {
        int castX = getCastX(cast);
        if (castX - 1 < 0) {
            return false;
        }
        if (floorStatus[castX - 1][getCastY(cast)] == STATE_WALL) {
            return false;
        }
        return true;
    }

    /**
     * Scans row y leftwards from startX down to endX + 1. It gives false when startX is not above
     * endX.
     */
    public boolean checkLeft(int y, int startX, int endX){
        if (startX <= endX) {
            return false;
        }

        for(int x = startX; x > endX; x--){
            if (floorStatus[x][y] == STATE_WALL) {
                return false;
            }
        }

        return true;
    }

    public boolean checkRight(Cast cast){
        int castX = getCastX(cast);
        if (castX + 1 > size) {
            return false;
        }
        if (floorStatus[castX + 1][getCastY(cast)] == STATE_WALL) {
            return false;
        }
        return true;
    }

    /**
     * Scans row y from startX up to endX - 1. It gives false when startX is not below endX.
     */
    public boolean checkRight(int y, int startX, int endX){
        if (startX >= endX) {
            return false;
        }

        for(int x = startX; x < endX; x++){
            if (floorStatus[x][y] == STATE_WALL) {
                return false;
            }
        }

        return true;
    }

    public boolean checkUp(Cast cast){
        int castY = getCastY(cast);
        if (castY - 1 < 0) {
            return false;
        }
        if (floorStatus[getCastX(cast)][castY - 1] == STATE_WALL) {
            return false;
        }

        return true;
    }

    /**
     * Scans column x from startY down to endY + 1. It gives false when startY is not above endY.
     */
    public boolean checkUp(int x, int startY, int endY){
        if (startY <= endY) {
            return false;
        }

        for(int y = startY; y > endY; y--){
            if (floorStatus[x][y] == STATE_WALL) {
                return false;
            }
        }

        return true;
    }

    private Image createBackground() {
        // One extra tile of margin keeps the tiling, shifted by the clipping offsets, covering the
        // right and bottom edges.
        int panelWidth = getWidth() + FLOOR_SIZE;
        int panelHeight = getHeight() + FLOOR_SIZE;
        Image image = createImage(panelWidth, panelHeight);
        Graphics offg = image.getGraphics();
        offg.drawLine(0, 0, 100, 100);

        // 背景の作成
        int widthFloor = panelWidth / FLOOR_SIZE;
        int heightFloor = panelHeight / FLOOR_SIZE;
        for (int x = 0; x <= widthFloor; x++) {
            for (int y = 0; y <= heightFloor; y++) {
                offg.drawImage(IMG_FLOOR, x * FLOOR_SIZE - CLIPPING_X, y * FLOOR_SIZE - CLIPPING_Y, null);
            }
        }
        // 壁を描画
        int startX = (widthFloor - size) / 2;
        int endX = size + startX;
        int startY = (heightFloor - size) / 2;
        int endY = size + startY;
        for (int x = 0; x <= widthFloor; x++) {
            for (int y = 0; y <= heightFloor; y++) {
                // Every tile outside the grid region gets a randomly chosen wall image, which
                // forms a border.
                if (x < startX || x > endX
                        || y < startY || y > endY) {
                    int index = (int) (IMG_WALL.length * Math.random());
                    offg.drawImage(IMG_WALL[index], x * FLOOR_SIZE - CLIPPING_X, y * FLOOR_SIZE - CLIPPING_Y, null);
                }
            }
        }

        // Pixel position of cell (0,0); with startX 3 this is 3*20-10 = 50.
        originX = startX * FLOOR_SIZE - CLIPPING_X;
        originY = startY * FLOOR_SIZE - CLIPPING_Y;
        for (int x = startX; x <= endX; x++) {
            for (int y = startY; y <= endY; y++) {
                // Tile (x, y) maps back to grid cell (x - startX, y - startY).
                if (floorStatus[x - startX][y - startY] == STATE_WALL) {
                    int index = (int) (IMG_WALL.length * Math.random());
                    offg.drawImage(IMG_WALL[index], x * FLOOR_SIZE - CLIPPING_X, y * FLOOR_SIZE - CLIPPING_Y, null);
                }
            }
        }

        return image;
    }

    /**
     * Grows one wall from cell (x, y), two cells per step in a random direction, marking the cells
     * on the way STATE_BLOCK and recording them in points. Reaching an existing wall commits the
     * whole path as wall. Running into its own unfinished path turns it back to floor and restarts
     * from (x, y). Leaving the grid commits the path plus one more cell toward the edge. Every
     * exit turns each STATE_BLOCK cell into STATE_WALL, so none remain afterwards. A start cell
     * that is already a wall is skipped.
     */
    private void createWall(int x, int y, Random generator) {
        if (floorStatus[x][y] == STATE_FLOOR) {
            Collection<Point> points = new ArrayList<Point>();
            points.add(new Point(x, y));
            int x1 = x;
            int y1 = y;
            int dx, dy;
            while (true) {
                // The start cell is re-marked on every pass because the STATE_BLOCK case resets it
                // to floor together with the rest of the path.
                floorStatus[x][y] = STATE_BLOCK; // 始点も伸ばしている途中の壁とする
                // Values 0 and 1 step along x by +1 and -1; values 2 and 3 step along y by +1 and
                // -1.
                int direction = generator.nextInt(4);
                if (direction >= 2) {
                    dx = 0;
                    if (direction == 2) {
                        dy = 1;
                    } else {
                        dy = -1;
                    }
                } else {
                    dy = 0;
                    if (direction == 0) {
                        dx = 1;
                    } else {
                        dx = -1;
                    }
                }

                // Jumping two cells keeps wall ends on odd coordinates, and the cell in between
                // fills the gap.
                int nextX = x1 + dx * 2;
                int nextY = y1 + dy * 2;
                // nextX or nextY equal to size is also rejected, so a step onto the last index
                // counts as leaving the grid.
                if (nextX < 0 || nextY < 0 || nextX >= size || nextY >= size) {
                    break;
                }

                switch (floorStatus[nextX][nextY]) {
                    case STATE_FLOOR:
                        points.add(new Point(x1 + dx, y1 + dy));
                        points.add(new Point(nextX, nextY));
                        floorStatus[x1 + dx][y1 + dy] = STATE_BLOCK;
                        floorStatus[nextX][nextY] = STATE_BLOCK;
                        x1 = nextX;
                        y1 = nextY;
                        break;
                    case STATE_WALL:
                        points.add(new Point(x1 + dx, y1 + dy));
                        points.add(new Point(nextX, nextY));
                        for (Point point : points) {
                            floorStatus[point.x][point.y] = STATE_WALL;
                        }
                        points.clear();
                        return;
                    case STATE_BLOCK:
                        for (Point point : points) {
                            floorStatus[point.x][point.y] = STATE_FLOOR;
                        }
                        points.clear();
                        points.add(new Point(x, y));
                        x1 = x;
                        y1 = y;
                        break;
                }
            }

            // Reached only through the edge break; it adds the cell one step from the current end
            // toward the edge.
            points.add(new Point(x1 + dx, y1 + dy));
            for (Point point : points) {
                floorStatus[point.x][point.y] = STATE_WALL;
            }
            points.clear();
        }
    }

    public void fieldBomb() {
        fieldClear();

        // Places a pillar on every cell whose x and y are both odd, leaving floor between the
        // pillars.
        for (int x = 1; x < floorStatus.length; x += 2) {
            for (int y = 1; y < floorStatus.length; y += 2) {
                floorStatus[x][y] = STATE_WALL;
            }
        }
    }

    public void fieldClear() {
        for (int x = 0; x < floorStatus.length; x++) {
            for (int y = 0; y < floorStatus.length; y++) {
                floorStatus[x][y] = STATE_FLOOR;
            }
        }
    }

    public void fieldMaze() {
        fieldClear();

        Random generator = new Random();
        // Starts a wall from each odd-odd cell in turn; createWall skips cells that earlier walls
        // already cover.
        for (int x = 1; x <= size; x += 2) {
            for (int y = 1; y <= size; y += 2) {
                createWall(x, y, generator);
            }
        }
    }

    public Point getCastPoint(Cast cast) {
        // Integer division maps a pixel position to a cell: a cast at x 90 with originX 50 is in
        // column 2. Division truncates toward zero, so positions up to 19 pixels left of the
        // origin still give 0.
        int x = (cast.getX() - originX) / FLOOR_SIZE;
        int y = (cast.getY() - originY) / FLOOR_SIZE;
        return new Point(x, y);
    }

    public int getCastX(Cast cast) {
        return (cast.getX() - originX) / FLOOR_SIZE;
    }

    public int getCastY(Cast cast) {
        return (cast.getY() - originY) / FLOOR_SIZE;
    }

    /**
     * Applies the same conversion as getCastPoint to the prey.
     */
    public Point getPreyPoint() {
        int x = (prey.getX() - originX) / FLOOR_SIZE;
        int y = (prey.getY() - originY) / FLOOR_SIZE;
        return new Point(x, y);
    }

    public int getPreyX() {
        return (prey.getX() - originX) / FLOOR_SIZE;
    }

    public int getPreyY() {
        return (prey.getY() - originY) / FLOOR_SIZE;
    }

    public void init() {
        // The background is built first because it sets the origin used to place every cast.
        background = createBackground();
        prey.setLocation(originX, originY);
        for (Cast cast : predators) {
            do {
                // Picks a column and row from 0 to size - 1 and retries until the cell is not a
                // wall.
                int enemyX = originX + (int) (Math.random() * size) * FLOOR_SIZE;
                int enemyY = originY + (int) (Math.random() * size) * FLOOR_SIZE;
                cast.setLocation(enemyX, enemyY);
            } while (!checkFloor(getCastX(cast), getCastY(cast))); // 床の上に置く
        }
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        if (offs == null) {
            offs = createImage(getWidth(), getHeight());
        }
        // Drawing into the buffer and copying it in one call avoids showing a half-drawn frame.
        Graphics offg = offs.getGraphics();
        offg.drawImage(background, 0, 0, null);
        prey.draw(offg);
        for (Cast cast : predators) {
            cast.draw(offg);
        }

        g.drawImage(offs, 0, 0, null);
    }

    private Image[] readImages(String label, int length) throws IOException {
        // Loads label plus a two-digit index, so four wall images are read from /img/wall-00.png
        // to /img/wall-03.png.
        NumberFormat format = new DecimalFormat("00");
        List<Image> list = new ArrayList<Image>();
        for (int i = 0; i < length; i++) {
            list.add(ImageIO.read(Field.class.getResource(label + format.format(i) + ".png")));
        }
        return list.toArray(new Image[0]);
    }

    public void repaintBackground() {
        // Rebuilds the background, which re-picks the random wall tiles and recomputes the origin
        // from the current panel size. Cast positions are left unchanged.
        background = createBackground();
        repaint();
    }
}
