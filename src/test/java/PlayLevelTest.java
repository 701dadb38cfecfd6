/*
 * Checks play on level 0: jump moves and scoring, the end of the level and loading the next one,
 * and a jump toward an empty cell. It also checks that loadMap restores an edited board. The first
 * two tests start a game through playing() and call quiet() before any move. The third builds
 * LevelData straight from the map resource with no game running.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Job 5: the arrows jump Hilbert from cell to cell, soil turns to grass (+25);
// 28 grass cells end the level (+1000) and "(#)Next Level" loads the next.
public class PlayLevelTest extends HilbertHost {
    @Test
    public void jumpsTurnSoilToGrassAndTheLastCellEndsTheLevel() {
        GameScreen play = playing();
        assertEquals(0, play.level);
        quiet(play);
        LevelData board = midlet.levelData;
        int columns = board.columns;

        jump(DOWN);
        assertEquals(10, play.hilbert.tile);
        assertEquals(board.tileX[10], play.hilbert.posX);
        assertEquals(2, board.tiles[10]);
        assertEquals(25, play.earnedScore);
        jump(LEFT);
        assertEquals(10 + columns, play.hilbert.tile);
        jump(RIGHT);
        assertEquals(10, play.hilbert.tile);
        jump(UP);
        assertEquals(9, play.hilbert.tile);
        // Scoring is 25 for each soil cell turned, not for each jump, so four jumps give only 50
        // here.
        assertEquals(50, play.earnedScore);

        finishLevel();
        assertEquals(1075, play.earnedScore);
        assertEquals(1075, play.score);
        assertEquals(1, play.level);
        assertEquals("(#)Next Level", field(midlet.titleCanvas, "rightSoftKeyLabel"));
        key(POUND);
        waitFor(() -> current() == play && midlet.tickTask.mode == 1);
        // Level 1 brings its own settings and a reloaded board: cell 11 is soil again and Hilbert
        // is back on 9.
        assertEquals(1, play.frogStrategy);
        assertEquals(8, play.spawnInterval);
        assertEquals(1, board.tiles[11]);
        assertEquals(9, play.hilbert.tile);
    }

    @Test
    public void aJumpTowardAnEmptyCellTurnsHilbertInPlace() {
        GameScreen play = playing();
        quiet(play);
        assertEquals(9, play.hilbert.tile);
        press(UP);
        // UP is held until the frame reaches 11 or 12 and then released. The press changes only
        // the frame, because cell 8 (one step up) is 0: tile, state and busy stay as they were.
        waitFor(() -> play.hilbert.frame == 11 || play.hilbert.frame == 12);
        release(UP);
        assertEquals(9, play.hilbert.tile);
        assertEquals(0, play.hilbert.state);
        assertFalse(play.busy);
        assertTrue(midlet.levelData.tiles[9 - 1] == 0);
    }

    @Test
    public void loadMapGivesTheFreshBoardAgain() {
        LevelData board = new LevelData();
        board.loadMap("/map.mo");
        board.init();
        // The copy is taken before the edits, so the second loadMap must undo both of them to
        // match it.
        int[] fresh = (int[]) board.tiles.clone();
        board.tiles[9] = 2;
        board.tiles[32] = 0;
        board.loadMap("/map.mo");
        assertEquals(java.util.Arrays.toString(fresh), java.util.Arrays.toString(board.tiles));
        int walkable = 0;
        for (int i = 0; i < fresh.length; i++) {
            if (fresh[i] == 1) {
                walkable++;
            }
        }
        // Exactly 28 cells hold 1, the number of grass cells that ends a level.
        assertEquals(28, walkable);
    }
}
