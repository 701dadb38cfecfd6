// Stand-in for the Torpedo ad SDK (an ad service, not rebuilt here): a blank
// ad start screen. Any key but the right soft key hands over to the game
// through startOriginApp(), from a thread of its own since that call waits for
// the display to switch; the right soft key leaves through destroyOriginApp().
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AdvertTorpedoLi extends Canvas {
    private ExtendTorpedoMidlet midlet;

    private AdvertTorpedoLi(ExtendTorpedoMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    public static AdvertTorpedoLi Instance(ExtendTorpedoMidlet midlet) {
        return new AdvertTorpedoLi(midlet);
    }

    public boolean isStartScreen() {
        return true;
    }

    protected void paint(Graphics g) {
        g.setColor(0x202040);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.drawString("Advertisement", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
        g.drawString("Play", 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("Exit", getWidth() - 2, getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -7) {
            midlet.destroyOriginApp();
        } else {
            new Thread() {
                public void run() {
                    midlet.startOriginApp();
                }
            }.start();
        }
    }
}
