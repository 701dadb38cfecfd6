import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Backdrop {

    /**
     * One image per backdrop; tileIndex picks which one is drawn, so it must stay in 0..3.
     */
    private static Image tiles[] = new Image[4];
    static int tileIndex;
    static int frameCount;
    static boolean soundOn;
    static int frameLimit0 = 200;
    static int frameLimit1 = 200;
    static int frameLimit2 = 200;
    static int frameLimit3 = 200;

    private static int tileRows[];   // y offsets of the 9 backdrop rows
    private static int tileCols[];   // x offsets of the 6 backdrop columns
    private static int scrollX;
    private static int scrollY;

    // Returns null if the image can't be loaded; Backdrop.drawImage skips nulls.
    static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("InstallImage err..." + path);
            return null;
        }
    }

    // Draws the lowest minDigits decimal digits of value, right-aligned.
    static void drawDigits(Graphics g, Image digits[], int x, int y, int anchor,
                           int spacingX, int value, int minDigits) {
        for (int i = 0; i < minDigits; i++) {
            // The rightmost digit is drawn first. For example, value 1234 with minDigits 3 draws
            // 2, 3, 4 and drops the 1. digits must hold ten images, and value must not be
            // negative, or value % 10 gives a negative index.
            g.drawImage(digits[value % 10], x + (minDigits - i - 1) * spacingX, y, 20);
            value /= 10;
        }
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }

    static void loadTiles() {
        try {
            tiles = new Image[4];
            for (int i = 0; i < tiles.length; i++) {
                // If one image fails, the loop stops there and the later slots stay null, which
                // drawImage then skips.
                tiles[i] = Image.createImage("/gameBG" + i + ".png");
            }
        } catch (Exception e) {
        }

        tileCols = new int[6];
        tileRows = new int[9];

        for (int i = 0; i < 9; i++) {
            // The grid starts one tile above and left of the origin, because scrolling shifts it
            // by up to 41 px down and 50 px right. Nine rows cover -42..335 and six columns cover
            // -51..254.
            tileRows[i] = -42 + i * 42;
        }

        for (int i = 0; i < 6; i++) {
            tileCols[i] = -51 + i * 51;
        }
    }

    static void drawBackground(Graphics g) {
        for (int row = 0; row < tileRows.length; row++) {
            for (int col = 0; col < tileCols.length; col++) {
                drawImage(g, tiles[tileIndex],
                        tileCols[col] + scrollX, tileRows[row] + scrollY, 20);
            }
        }
    }

    // Scrolls the backdrop grid by one pixel in each direction, wrapping at the
    // tile size (51x42). When withAnim is 1, also switches to the next
    // background after frameLimit* frames, cycling 0->1->2->3->0.
    static void updateScroll(int withAnim) {
        scrollX++;
        if (scrollX >= 51) {
            scrollX = 0;
        }
        scrollY++;
        if (scrollY >= 42) {
            scrollY = 0;
        }

        if (withAnim != 1) {
            return;
        }

        frameCount++;
        // Each backdrop has its own limit. With all four at 200, a full cycle takes 800 animated
        // calls.
        if ((tileIndex == 0 && frameCount >= frameLimit0)
                || (tileIndex == 1 && frameCount >= frameLimit1)
                || (tileIndex == 2 && frameCount >= frameLimit2)
                || (tileIndex == 3 && frameCount >= frameLimit3)) {
            frameCount = 0;
            tileIndex++;
            if (tileIndex == 4) {
                tileIndex = 0;
            }
        }
    }
}
