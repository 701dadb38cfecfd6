import org.junit.Test;

import static org.junit.Assert.assertEquals;

// Job 8: jumping off the board onto a balloon cell carries Hilbert back to
// the top cell, and the balloon is gone.
public class BalloonTest extends HilbertHost {
    @Test
    public void balloonsCarryHilbertBackToTheTop() {
        startToMenu(false);
        GameScreen play = startGame();
        quiet(play);
        LevelData board = midlet.levelData;
        int left = -1;
        int up = -1;
        for (int i = 0; i < board.tiles.length; i++) {
            // A balloon cell is 4 or more. The one with a soil cell right after it is reached from
            // that cell by UP; the last other balloon is reached by RIGHT.
            if (board.tiles[i] >= 4 && board.tiles[i + 1] == 1) {
                left = i;
            } else if (board.tiles[i] >= 4) {
                up = i;
            }
        }
        // from the left edge, UP jumps to tile - 1
        for (int i = 9 + board.columns; i <= left + 1; i += board.columns) {
            jump(LEFT);
        }
        assertEquals(left + 1, play.hilbert.tile);
        jump(UP);
        waitFor(() -> play.hilbert.tile == 9 && play.hilbert.state == 1);
        assertEquals(board.tileX[9], play.hilbert.posX);
        assertEquals(board.tileY[9], play.hilbert.posY);
        // The balloon that carried him is cleared to an empty cell.
        assertEquals(0, board.tiles[left]);

        // along the right edge, RIGHT jumps to tile - columns
        while (play.hilbert.tile < up + board.columns) {
            jump(DOWN);
        }
        jump(RIGHT);
        waitFor(() -> play.hilbert.tile == 9 && play.hilbert.state == 2);
        assertEquals(0, board.tiles[up]);
    }
}
