/*
 * Draws strings with the game's font onto a black off-screen image and measures the span of white
 * pixels to check left, right and centre anchoring.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The bitmap font draws its text where the anchor puts it.
public class FontTest extends HilbertHost {
    // {leftmost, rightmost} x of the white pixels in the image, or {-1, -1}
    static int[] inked(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // Both ends start at -1, so an image with no white pixel reports {-1, -1}, and the first
        // white pixel sets the left edge outright.
        int[] span = {-1, -1};
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == 0xffffff) {
                int x = i % image.getWidth();
                span[0] = span[0] < 0 ? x : Math.min(span[0], x);
                span[1] = Math.max(span[1], x);
            }
        }
        return span;
    }

    static int[] draw(String text, int x, int anchor) {
        Image image = Image.createImage(240, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 20);
        midlet.font.setStyle(0);
        // The six-argument drawString ignores its last argument.
        midlet.font.drawString(g, text, x, 5, anchor, 1);
        return inked(image);
    }

    @Test
    public void textLandsWhereItsAnchorPutsIt() {
        start();
        int[] left = draw("Menu", 2, Graphics.TOP | Graphics.LEFT);
        assertEquals(2, left[0]);
        int width = left[1] - left[0];
        assertTrue(width > 10);

        int[] right = draw("Menu", 238, Graphics.TOP | Graphics.RIGHT);
        // RIGHT moves x back by stringWidth, which drops the spacing after the last glyph, so the
        // white ink ends one pixel before 238.
        assertEquals(237, right[1]);
        assertEquals(width, right[1] - right[0]);

        int[] centre = draw("Menu", 120, Graphics.TOP | Graphics.HCENTER);
        // HCENTER subtracts half the width with integer division, so the ink's midpoint may sit
        // one pixel off 120.
        assertTrue(Math.abs((centre[0] + centre[1]) / 2 - 120) <= 1);

        int[] wide = draw("Avoid the frogs and the lightning bolts", 120, Graphics.TOP | Graphics.HCENTER);
        assertTrue(wide[0] > 0 && wide[1] < 239);
    }
}
