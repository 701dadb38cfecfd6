import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// Job 1: the ad start screen, then splash with loading bar, sound prompt,
// intro picture and main menu.
public class StartTest extends HilbertHost {
    @Test
    public void adHandsOverToSplashSoundPromptIntroAndMenu() {
        start();
        key(FIRE);
        waitFor(() -> current() == midlet.titleCanvas);
        // The ad hands over from its own thread, so the title canvas may already show the sound
        // prompt (1) rather than the splash.
        assertTrue("splash or later", GameCanvas.screen <= 1);
        waitFor(() -> GameCanvas.screen == 1);
        key(POUND);
        waitFor(() -> GameCanvas.screen == 2);
        key(FIRE);
        waitFor(() -> GameCanvas.screen == 3);
        assertSame(midlet.titleCanvas, current());
        assertEquals("Start Game", menu()[0]);
    }
}
