/*
 * Checks that the cursor wraps both ways between 0 and 6, then opens About at item 5 and returns
 * with star.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

// Job 3: the main menu's cursor and the About screen.
public class MenuTest extends HilbertHost {
    @Test
    public void cursorWrapsAndAboutGoesBack() {
        startToMenu(false);
        key(UP);
        waitFor(() -> cursor() == 6);
        key(DOWN);
        waitFor(() -> cursor() == 0);

        choose(5);
        waitFor(() -> GameCanvas.screen == 15);
        assertEquals("About Nebulasoft", field(midlet.titleCanvas, "titleText"));
        key(STAR);
        waitFor(() -> GameCanvas.screen == 3);
        // The first item shows the menu items are back.
        assertEquals("Start Game", menu()[0]);
    }
}
