/*
 * Sets the earned score just past a 10,000 mark with the shown score 100 behind it, then watches
 * the shown score catch up and the bonus appear.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

// Job 11: a bonus life every 10,000 points, up to four lives.
public class BonusLifeTest extends HilbertHost {
    @Test
    public void bonusLifeAtTenThousandUpToFour() {
        GameScreen play = playing();
        quiet(play);
        assertEquals(3, play.lives);
        play.earnedScore = 10000;
        play.score = 9900;
        waitFor(() -> play.bonusShown);
        waitFor(() -> play.lives == 4);
        waitFor(() -> !play.bonusShown);

        play.earnedScore = 20000;
        play.score = 19900;
        waitFor(() -> play.score == 20000);
        // Four lives is the cap, so crossing 20,000 adds no life and shows no banner.
        assertFalse(play.bonusShown);
        assertEquals(4, play.lives);
    }
}
