import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Jobs 15 and 16: online score submission, and the Global Scorecard fetched
// from the score server (the stand-in in stubs/, reached through the HTTP
// proxy setting); with no server the scorecard goes back to the main menu.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreServerTest extends HilbertHost {
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        new Thread() {
            public void run() {
                try {
                    ScoreServer.main(new String[]{"" + port});
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
        }.start();
        waitFor(() -> {
            try {
                new java.net.Socket("127.0.0.1", port).close();
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String body = new Scanner(in).useDelimiter("\\A").next();
        in.close();
        return body;
    }

    @Test
    public void job15SubmittedScoreReachesTheServer() throws Exception {
        int score = toScoreForm(STAR);
        enter("Sam Lee", "okCommand");
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);
        String list = fetch("http://www.game-scores.example/backend/globalhighscore1.asp?game=Hilbert&name=Sam_Lee&email=");
        assertTrue(list, list.contains("Sam_Lee " + score));
    }

    @Test
    public void job16ScorecardShowsTheListWithRankAndScrolls() throws Exception {
        for (int i = 1; i <= 7; i++) {
            fetch("http://www.game-scores.example/backend/scoresubmission.asp?game=Hilbert&name=P" + i
                    + "&score=" + (1000 * i) + "&series=N240_320&email=p@x");
        }
        if (midlet == null) {
            startToMenu(false);
        }
        midlet.scoreForm.playerName = "P5";
        choose(4);
        waitFor(() -> GameCanvas.screen == 14);
        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 20);
        GameCanvas title = midlet.titleCanvas;
        assertEquals("1. P7 7000", title.topLabels[0]);
        assertTrue(title.playerName, title.playerName.endsWith("your rank is 3"));
        key(DOWN);
        waitFor(() -> (Integer) field(title, "scrollOffset") == 1);
        key(FIRE);
        waitFor(() -> GameCanvas.screen == 3);

        System.setProperty("http.proxyPort", "1");
        choose(4);
        waitFor(() -> GameCanvas.screen == 14);
        key(STAR);
        waitFor(() -> current() == midlet.hudCanvas);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);
        System.setProperty("http.proxyPort", "" + port);
    }
}
