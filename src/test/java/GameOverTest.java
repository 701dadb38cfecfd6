import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Job 12: the last life lost shows the banner, then the result screen with
// "(#)Play Again", which starts a new game.
public class GameOverTest extends HilbertHost {
    @Test
    public void lastLifeLostEndsTheGameAndPlayAgainRestarts() {
        GameScreen play = playing();
        quiet(play);
        // With one life left, this frog ends the game.
        play.lives = 1;
        play.earnedScore = 300;
        // score already equals earnedScore, so nothing counts up and the result screen keeps 300.
        play.score = 300;
        frogMeetsHilbert(play);
        waitFor(() -> play.gameOver);
        assertEquals(0, play.lives);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 41);
        assertEquals("(#)Play Again", field(midlet.titleCanvas, "rightSoftKeyLabel"));
        assertEquals(300, play.score);

        key(POUND);
        // Play Again starts over: three lives, score 0, level index 0.
        waitFor(() -> current() == play && midlet.tickTask.mode == 1);
        assertEquals(3, play.lives);
        assertEquals(0, play.earnedScore);
        assertEquals(0, play.level);
        assertTrue(!play.gameOver);
    }
}
