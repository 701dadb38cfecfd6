import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Job 6: frogs drop onto the board and chase Hilbert; one that meets him costs
// a life; one that jumps off the board falls and comes back.
public class FrogTest extends HilbertHost {
    @Test
    public void aFrogDropsMeetsHilbertAndHeLosesALife() {
        GameScreen play = playing();
        play.spawnTimer = 40;
        waitFor(() -> play.runners[0].active);
        assertEquals(17, play.runners[0].cell);
        // moveState is negative while the frog drops and 0 or more once it stands.
        waitFor(() -> play.runners[0].moveState >= 0);
        assertEquals(midlet.levelData.tileY[17], play.runners[0].cellY);
        quiet(play);

        int lives = play.lives;
        Frog frog = frogMeetsHilbert(play);
        waitFor(() -> play.hilbert.state == 8 || play.hilbert.state == 9);
        assertFalse(frog.active);
        waitFor(() -> play.lives == lives - 1);
        assertTrue(play.lifeLostShown);
        // 0 marks a life lost to a frog; a lightning strike sets 1.
        assertEquals(0, play.lifeLostKind);
        waitFor(() -> play.hilbert.blinking);
        waitFor(() -> !play.lifeLostShown);
        // The frog that met Hilbert is taken off and comes back after the life is lost.
        waitFor(() -> frog.active);
    }

    @Test
    public void aFrogOffTheBoardFallsAndComesBack() {
        GameScreen play = playing();
        quiet(play);
        Frog frog = play.runners[1];
        frog.setMode(1);
        waitFor(() -> frog.moveState >= 0 && frog.moveState < 4);
        // Starts a right move (5) from cell 15, which leads off the board.
        frog.cell = 15;
        frog.moveState = 5;
        frog.moveStep = 0;
        waitFor(() -> !frog.active);
        // A frog off the board falls with moveState -12 and comes back on cell 34.
        assertEquals(-12, frog.moveState);
        waitFor(() -> frog.active);
        assertEquals(34, frog.cell);
    }

    @Test
    public void strategiesStepTowardHilbert() {
        GameScreen play = playing();
        // The cases below depend on Hilbert standing on cell 9.
        assertEquals(9, play.hilbert.tile);
        // frog cell, strategy, the move it starts: 4 left, 5 right, 6 down, 7 up
        int[][] cases = {
            {25, 1, 6}, {25, 3, 7}, {25, 4, 7}, {11, 1, 5}, {11, 2, 5}, {11, 3, 4}, {11, 4, 4}, {18, 3, 7}, {18, 4, 4},
        };
        for (int i = 0; i < cases.length; i++) {
            // A fresh frog for each case, so no case inherits the last one's state.
            Frog frog = new Frog(midlet);
            frog.cell = cases[i][0];
            frog.moveState = 2;
            frog.updateAi(cases[i][1], 1);
            assertEquals("case " + i, cases[i][2], frog.moveState);
        }
    }

    @Test
    public void atTheTopAndBottomRowsAFrogTurns() throws Exception {
        playing();
        Frog frog = new Frog(midlet);
        // up from the top row, and down from the bottom row's first cell, whose cell below would be one past the board
        int[][] cases = {{3, 3}, {64, 2}};
        String[] moves = {"tryMoveUp", "tryMoveDown"};
        for (int i = 0; i < cases.length; i++) {
            frog.cell = cases[i][0];
            frog.moveState = 0;
            // The moves are private, so reflection calls them. A blocked move leaves moveState 3
            // or 2, where a taken one would start 7 or 6.
            java.lang.reflect.Method move = Frog.class.getDeclaredMethod(moves[i], int.class);
            move.setAccessible(true);
            move.invoke(frog, 0);
            assertEquals(moves[i], cases[i][1], frog.moveState);
        }
    }
}
