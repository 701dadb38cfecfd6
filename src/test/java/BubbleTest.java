import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// Job 9: from level 10 a power bubble falls onto a cell; Hilbert takes it,
// stars show while he is powered, and frogs he meets are knocked off (+100).
public class BubbleTest extends HilbertHost {
    @Test
    public void bubbleLandsPowersHilbertAndHeKnocksAFrogOff() {
        GameScreen play = toLevel(10);
        assertNotNull(play.bubble);
        // Once frame passes 0, the bubble rests on its cell's row.
        waitFor(() -> play.bubble.frame > 0);
        int cell = play.bubble.tile;
        assertEquals(midlet.levelData.tileY[cell], play.bubble.y);
        quiet(play);

        // Putting Hilbert on the cell directly, with no jump, is enough for him to take the
        // bubble.
        play.hilbert.posX = midlet.levelData.tileX[cell];
        play.hilbert.posY = midlet.levelData.tileY[cell];
        play.hilbert.tile = cell;
        waitFor(() -> play.hilbert.powered);
        assertTrue(!play.bubble.enabled);
        waitFor(() -> play.bonusProgress > 5);

        int score = play.earnedScore;
        Frog frog = frogMeetsHilbert(play);
        // A knocked-off frog's moveState drops to -13 or below, and no life is lost.
        waitFor(() -> frog.moveState <= -13);
        assertEquals(score + 100, play.earnedScore);
        assertEquals(3, play.lives);
    }
}
