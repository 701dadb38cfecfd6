import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Loading screen: the scrolling backdrop with a progress bar near the bottom.
// tick() grows the bar while ScreenLoader works and shows the next screen
// once loading is done.
public final class HudCanvas extends Canvas {

    private Fama midlet;
    private static String message = "";
    private int barWidth;     // width of the progress bar in pixels
    private int step = 1;

    public HudCanvas(Fama midlet) {
        this.midlet = midlet;
    }

    // Draws the backdrop, the progress bar and the label.
    public final void paint(Graphics g) {
        Backdrop.drawBackground(g);
        g.setColor(0xffffff);
        // progress ends at 240, so a finished bar is 240 px wide and 3 px tall at y 305.
        g.fillRect(0, 305, barWidth, 3);
        midlet.font.setSpacing(0);
        midlet.font.drawText(g, message, 120, 290, Graphics.HCENTER | Graphics.TOP, 1);
    }

    // Mode 0 resets the backdrop cycle, mode 1 selects the current level's backdrop.
    private void setBackdropMode(int mode) {
        switch (mode) {
        case 0:
            Backdrop.frameLimit0 = 200;
            Backdrop.frameLimit1 = 200;
            Backdrop.frameLimit3 = 200;
            Backdrop.frameLimit2 = 200;
            Backdrop.tileIndex = 0;
            // Starting at 1, the first backdrop switch comes after 199 more animated ticks.
            Backdrop.frameCount = 1;
            break;
        case 1:
            // playCanvas.backdrop must be 0..3 to index Backdrop.tiles.
            Backdrop.tileIndex = midlet.playCanvas.backdrop;
            break;
        default:
            break;
        }
    }

    // Scrolls the backdrop and grows the bar; once the loader is done and the
    // bar has caught up, switches to the screen the loader prepared.
    final void tick() {
        Backdrop.updateScroll(1);

        // While the loader works, the bar grows 1 px per tick but stops 10 px short of progress,
        // so it never looks finished early. Once the loader is done, it grows 25 px per tick: from
        // 230 it goes to 255 against 240, then the switch happens.
        if (midlet.loader != null && midlet.loader.done) {
            if (barWidth < ScreenLoader.progress) {
                barWidth += 25;
            } else {
                // Clearing loader makes each switch happen once. An action without a case leaves
                // loader set, so the full bar stays with no switch.
                switch (midlet.loader.action) {
                case -100:
                case 22:
                case 23:
                    setBackdropMode(1);
                    barWidth = 0;
                    midlet.loader = null;
                    midlet.tickTask.mode = 1;
                    midlet.display.setCurrent(midlet.playCanvas);
                    break;
                case 4:
                case 20:
                    setBackdropMode(0);
                    barWidth = 0;
                    midlet.tickTask.mode = 0;
                    midlet.display.setCurrent(midlet.titleCanvas);
                    midlet.loader = null;
                    break;
                case 11:
                    setBackdropMode(0);
                    barWidth = 0;
                    midlet.loader = null;
                    midlet.tickTask.mode = 3;
                    midlet.display.setCurrent(midlet.instructionsCanvas);
                    break;
                case 1000:
                    setBackdropMode(0);
                    barWidth = 0;
                    midlet.loader = null;
                    midlet.tickTask.mode = 0;
                    midlet.display.setCurrent(midlet.titleCanvas);
                    break;
                default:
                    break;
                }
            }
        } else if (barWidth < ScreenLoader.progress - 10) {
            barWidth += step;
        }

        repaint();
    }
}
