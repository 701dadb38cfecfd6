/*
 * Opens the instructions from menu item 1, steps through the stages with the pound key, and leaves
 * with star.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

// Job 17: the instructions' five animated stages, "(#)Next", "Menu(*)".
public class InstructionsTest extends HilbertHost {
    @Test
    public void fiveStagesThenBackToTheMenu() {
        startToMenu(false);
        choose(1);
        HilbertCanvas instructions = midlet.instructionsCanvas;
        waitFor(() -> current() == instructions);
        assertEquals(0, instructions.stage);
        for (int stage = 1; stage <= 5; stage++) {
            key(POUND);
            // The stage counter wraps, so the fifth press brings it back to 0.
            int expected = stage % 5;
            waitFor(() -> instructions.stage == expected);
        }
        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);
    }
}
