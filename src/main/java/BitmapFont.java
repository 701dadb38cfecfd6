import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Variable width bitmap font read from a text resource. The file holds the
// glyph height on its first line, then for each character a line with the
// character itself (an empty line stands for space) followed by `height`
// rows of '#' (pixel set) and '.' (pixel clear). Each glyph is drawn with a
// 1-px shadow at (+1,+1) in the colours of the current style.
public final class BitmapFont {

    private int height;
    private int[] widths = new int[256];    // glyph width per char code, -1 = missing
    private int[][] rows = new int[256][];  // glyph rows as bit masks, bit 0 = leftmost pixel
    private int[][] styles;                 // {glyph colour, shadow colour} per style
    private int style;
    private int spacing = 1;
    private int spaceWidth = 3;

    private BitmapFont() {
        for (int i = 0; i < 256; i++) {
            widths[i] = -1;
        }
    }

    // Reads the font file at path (a resource in the jar). styles holds one
    // {glyph colour, shadow colour} pair per style.
    static BitmapFont loadFont(String path, int[][] styles) throws IOException {
        InputStream in = BitmapFont.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("font not found: " + path);
        }
        String[] lines;
        try {
            lines = readLines(in);
        } finally {
            in.close();
        }

        BitmapFont font = new BitmapFont();
        font.styles = styles;
        font.height = Integer.parseInt(lines[0].trim());
        int n = 1;
        while (n + font.height < lines.length) {
            String name = lines[n];
            int c = name.length() == 0 ? ' ' : name.charAt(0);
            int width = lines[n + 1].length();
            int[] bits = new int[font.height];
            for (int r = 0; r < font.height; r++) {
                String row = lines[n + 1 + r];
                for (int i = 0; i < width; i++) {
                    if (row.charAt(i) == '#') {
                        bits[r] |= 1 << i;
                    }
                }
            }
            font.widths[c] = width;
            font.rows[c] = bits;
            n += 1 + font.height;
        }
        if (font.widths[' '] >= 0) {
            font.spaceWidth = font.widths[' '];
        }
        return font;
    }

    // Splits the stream into lines, dropping '\r'.
    private static String[] readLines(InputStream in) throws IOException {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
            } else if (b != '\r') {
                line.append((char) b);
            }
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // Selects the colour pair (index into the styles given to loadFont).
    void setStyle(int style) {
        this.style = style;
    }

    // Extra pixels between characters.
    void setSpacing(int px) {
        spacing = px;
    }

    void drawString(Graphics g, String s, int x, int y, int anchor) {
        draw(g, s, x, y, anchor);
    }

    // The last argument has no known meaning and is ignored.
    void drawString(Graphics g, String s, int x, int y, int anchor, int unused) {
        draw(g, s, x, y, anchor);
    }

    // Same as drawString; the last argument is ignored.
    void drawText(Graphics g, String s, int x, int y, int anchor, int unused) {
        draw(g, s, x, y, anchor);
    }

    // Width of s in pixels, without the shadow.
    private int stringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += advance(s.charAt(i));
        }
        return s.length() > 0 ? w - spacing : 0;
    }

    private int advance(char c) {
        int w = c < 256 ? widths[c] : -1;
        return (w < 0 ? spaceWidth : w) + spacing;
    }

    // x is moved by the horizontal part of the anchor, y is the top of the
    // glyphs.
    private void draw(Graphics g, String s, int x, int y, int anchor) {
        if (s == null || s.length() == 0) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(s) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        }
        int oldColor = g.getColor();
        // shadow first so it never covers a neighbouring glyph; a shadow in
        // the glyph's own colour is left out, it would only blur the text
        if (styles[style][1] != styles[style][0]) {
            g.setColor(styles[style][1]);
            drawGlyphs(g, s, x + 1, y + 1);
        }
        g.setColor(styles[style][0]);
        drawGlyphs(g, s, x, y);
        g.setColor(oldColor);
    }

    // Draws the set pixels of every glyph, merging runs in a row into one rect.
    private void drawGlyphs(Graphics g, String s, int x, int y) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int[] bits = c < 256 ? rows[c] : null;
            if (bits != null) {
                int w = widths[c];
                for (int r = 0; r < height; r++) {
                    int row = bits[r];
                    int px = 0;
                    while (px < w) {
                        if ((row & (1 << px)) == 0) {
                            px++;
                            continue;
                        }
                        int start = px;
                        while (px < w && (row & (1 << px)) != 0) {
                            px++;
                        }
                        g.fillRect(x + start, y + r, px - start, 1);
                    }
                }
            }
            x += advance(c);
        }
    }
}
