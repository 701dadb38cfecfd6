import org.junit.Test;

import static org.junit.Assert.assertEquals;

// Job 7: a rain cloud stops over a cell and rains on it: the cell turns to
// water and counts again when Hilbert steps on it.
public class RainTest extends HilbertHost {
    @Test
    public void rainTurnsGrassToWaterThatCountsAgain() {
        GameScreen play = playing();
        quiet(play);
        LevelData board = midlet.levelData;
        jump(DOWN);
        // Two grass cells: the starting cell 9 and cell 10.
        assertEquals(2, GameScreen.grassCount);

        Spawner cloud = play.rainClouds[0];
        cloud.spawn(4, true, 100, 0, 0);
        cloud.cell = 9;
        // Cell x plus the 120 board offset, as Cloud.strike adds it.
        cloud.targetX = board.tileX[9] + 120;
        waitFor(() -> cloud.phase == 1);
        // Water is 3; the rained-on cell stops counting as grass.
        waitFor(() -> board.tiles[9] == 3);
        assertEquals(1, GameScreen.grassCount);

        int score = play.earnedScore;
        jump(UP);
        assertEquals(2, board.tiles[9]);
        assertEquals(2, GameScreen.grassCount);
        // Stepping on water turns it back to grass and pays 25 again.
        assertEquals(score + 25, play.earnedScore);
    }
}
