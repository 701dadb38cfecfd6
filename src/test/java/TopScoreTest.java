/*
 * Checks the local top-score table behind the score entry form. One test plays a game through to
 * the form. The other saves scores straight from the form by first setting the play canvas score.
 * The table keeps five entries, highest first, and a fresh ScoreStore reads the same table back
 * from the record store.
 */
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

// Job 14: the local top-score table: result screen, Submit Score(*), No(#),
// the name form, saved in the record store "Hilbert", shown on Top Score.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TopScoreTest extends HilbertHost {
    // Saves a score through the form, as the player's game score.
    static void save(String name, int score) {
        // The form takes its score from the play canvas, so setting it there lets a score be saved
        // without playing.
        midlet.playCanvas.score = score;
        enter(name, "okCommand");
    }

    @Test
    public void aGameScoreEnteredOnTheFormShowsOnTopScore() {
        int score = toScoreForm(POUND);
        enter("ANN", "okCommand");
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);
        assertEquals(score, midlet.scores.scores[0]);
        assertEquals("ANN", midlet.scores.labels[0]);

        choose(3);
        waitFor(() -> GameCanvas.screen == 13);
        // scoreValues is private and is read through field(); on this screen its index 1 holds the
        // best score, scores[0].
        assertEquals("" + score, ((String[]) field(midlet.titleCanvas, "scoreValues"))[1]);
        assertEquals(score, new ScoreStore(midlet).scores[0]);
    }

    @Test
    public void tableRules() {
        start();
        // The scores are saved out of order and the table must sort them. A sixth score of 35000
        // then pushes out the lowest, E with 10000.
        save("E", 10000);
        save("C", 30000);
        save("A", 50000);
        save("D", 20000);
        save("B", 40000);
        ScoreStore table = midlet.scores;
        assertArrayEquals(new int[]{50000, 40000, 30000, 20000, 10000}, table.scores);
        assertArrayEquals(new String[]{"A", "B", "C", "D", "E"}, table.labels);

        ((TextField) field(midlet.scoreForm, "emailField")).setString("m@example.org");
        save("M", 35000);
        assertArrayEquals(new int[]{50000, 40000, 35000, 30000, 20000}, table.scores);
        assertArrayEquals(new String[]{"A", "B", "M", "C", "D"}, table.labels);

        midlet.display.setCurrent(midlet.scoreForm);
        waitFor(() -> current() == midlet.scoreForm);
        // An empty name is refused: no entry is added and the form stays current, so Cancel is
        // needed to leave it.
        save("", 45000);
        assertArrayEquals(new int[]{50000, 40000, 35000, 30000, 20000}, table.scores);
        assertSame(midlet.scoreForm, current());
        enter("", "cancelCommand");
        waitFor(() -> current() == midlet.titleCanvas);

        // A new ScoreStore reads the record store back. Its remainder holds M's entry with its
        // email, which a new ScoreEntryForm then shows as its email.
        ScoreStore restarted = new ScoreStore(midlet);
        assertArrayEquals(table.scores, restarted.scores);
        assertArrayEquals(table.labels, restarted.labels);
        assertEquals("M::m@example.org::", restarted.remainder);
        midlet.scores = restarted;
        assertEquals("m@example.org", new ScoreEntryForm(midlet).email);
    }
}
