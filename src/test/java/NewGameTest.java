/*
 * Walks from the main menu through the story and the loading screen, then checks the starting
 * state of level 1.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

// Job 4: "Start Game" shows the story; FIRE starts level 1 through the
// loading screen.
public class NewGameTest extends HilbertHost {
    @Test
    public void storyThenLevelOne() {
        startToMenu(false);
        key(FIRE);
        waitFor(() -> GameCanvas.screen == 100);
        // While the story shows, the menu array holds its lines.
        assertEquals("Hillbert is havin a mighty ", menu()[0]);
        key(FIRE);
        waitFor(() -> current() == midlet.hudCanvas);
        waitFor(() -> current() == midlet.playCanvas);
        GameScreen play = midlet.playCanvas;
        assertEquals(0, play.level);
        assertEquals(3, play.lives);
        assertEquals(0, play.score);
        assertEquals(9, play.hilbert.tile);
        // Hilbert starts on the top cell 9, which is grass (kind 2).
        assertEquals(2, midlet.levelData.tiles[9]);
    }
}
