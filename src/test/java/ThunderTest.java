import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Job 10: from level 16 thunder clouds cross the board; one passing over
// Hilbert strikes him with lightning and costs a life.
public class ThunderTest extends HilbertHost {
    @Test
    public void aThunderCloudOverHilbertStrikes() {
        GameScreen play = toLevel(16);
        waitFor(() -> play.clouds[0].alive);
        Cloud cloud = play.clouds[0];
        LevelData board = midlet.levelData;
        int lives = play.lives;

        cloud.cell = play.hilbert.tile;
        // The cloud is placed 40 above Hilbert's tile and in the same cell as him.
        cloud.y = board.tileY[cloud.cell] - 40;
        cloud.movingLeft = true;
        // The cloud starts 60 to the right of Hilbert's tile (plus the 120 offset) and moves left,
        // so it crosses over him.
        cloud.x = 120 + board.tileX[play.hilbert.tile] + 60;
        waitFor(() -> cloud.state == 1);
        assertTrue(play.hilbert.state == 14 || play.hilbert.state == 15);
        assertEquals(1, play.lifeLostKind);
        waitFor(() -> play.lives == lives - 1);
        waitFor(() -> cloud.state == 2);
        // After striking, the cloud goes from state 1 to 2 and then comes back alive in state 0.
        waitFor(() -> cloud.alive && cloud.state == 0);
    }
}
