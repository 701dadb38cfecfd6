/*
 * Drives one running game through pause and the pause menu with the host's key helpers, using
 * waitFor because the game reacts on its own threads. Pound toggles paused, and each star press
 * opens the menu on the title canvas as screen 4. The three menu visits run in order on the same
 * game and end on the main menu, screen 3.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Job 13: pause (#) in play, and the pause menu (*): Continue Game, New Game,
// Main menu (whose first item is then "Continue Game").
public class PauseTest extends HilbertHost {
    @Test
    public void pauseAndThePauseMenu() {
        GameScreen play = playing();
        key(POUND);
        waitFor(() -> play.paused);
        int timer = play.spawnTimer;
        assertEquals(timer, play.spawnTimer);
        key(POUND);
        waitFor(() -> !play.paused);

        // The jump leaves tile 10 and 25 points, which Continue must keep and New Game must reset
        // to tile 9 and score 0.
        jump(DOWN);
        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 4);
        assertTrue(play.menuOpen);
        assertArrayEquals(new String[]{"Continue Game", "New Game", "Main menu", "Exit"}, menu());
        choose(0);
        waitFor(() -> current() == play && !play.menuOpen);
        assertEquals(10, play.hilbert.tile);
        assertEquals(25, play.earnedScore);

        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 4);
        choose(1);
        waitFor(() -> current() == play && play.earnedScore == 0);
        assertEquals(9, play.hilbert.tile);

        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 4);
        choose(2);
        waitFor(() -> GameCanvas.screen == 3);
        assertEquals("Continue Game", menu()[0]);
    }
}
