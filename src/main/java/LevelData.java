import java.io.IOException;
import java.io.InputStream;

// The board: a grid of cells, `columns` to a row. A step of +1/-1 is one way
// across the pyramid, +columns/-columns the other. A border of empty cells
// keeps every move inside the arrays.
public final class LevelData {
    // cell kinds: 0 empty, 1 soil, 2 grass, 3 water, 4 and 5 balloons, 6 drawn as water
    int[] tiles;
    // cell x from the screen's centre, and cell y on screen
    int[] tileX;
    int[] tileY;
    int columns;

    // Reads the cell kinds from the map file: the row length on the first
    // line, then one digit a cell, a line a row. Every call gives a fresh board.
    final void loadMap(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            StringBuffer text = new StringBuffer();
            int b;
            while ((b = in.read()) != -1) {
                text.append((char) b);
            }
            in.close();
            String map = text.toString();
            int eol = map.indexOf('\n');
            columns = Integer.parseInt(map.substring(0, eol).trim());
            StringBuffer kinds = new StringBuffer();
            for (int i = eol + 1; i < map.length(); i++) {
                if (map.charAt(i) >= '0' && map.charAt(i) <= '9') {
                    kinds.append(map.charAt(i));
                }
            }
            tiles = new int[kinds.length()];
            for (int i = 0; i < tiles.length; i++) {
                tiles[i] = kinds.charAt(i) - '0';
            }
        } catch (IOException e) {
            System.out.println("Resource not found " + path);
        }
    }

    // Places the cells: cell 9, the top of the pyramid, at x -16, y 60; each
    // step across moves 16 px sideways and 24 px down.
    final void init() {
        tileX = new int[tiles.length];
        tileY = new int[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            int row = i / columns;
            int col = i % columns;
            tileX[i] = 16 * (col - row) - 16;
            tileY[i] = 24 * (col + row) + 12;
        }
    }
}
