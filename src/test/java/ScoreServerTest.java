/*
 * Starts ScoreServer once for the class on a free port and sends HTTP through it by setting
 * http.proxyHost and http.proxyPort, so URLs on the score host reach that local server. Tests can
 * point the proxy port at small one-off servers made by server(), and the @After method points it
 * back. Methods run in name order, so job15 runs before job16. job16 starts a new game only when
 * midlet is null.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Jobs 15 and 16: online score submission, and the Global Scorecard fetched
// from the score server (the stand-in in stubs/, reached through the HTTP
// proxy setting); with no server, or a reply that is no list, the scorecard
// goes back to the main menu.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreServerTest extends HilbertHost {
    /**
     * Port of the class-wide ScoreServer. It is restored as the proxy port after each test.
     */
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 and closing the socket at once yields a port the system reports free,
        // which ScoreServer.main then binds. main loops on accept forever, so it runs on a thread
        // of its own.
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
        // Polls until a plain TCP connect succeeds, so no request is sent before the server
        // listens.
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

    @After
    public void proxyToTheStandIn() {
        System.setProperty("http.proxyPort", "" + port);
    }

    static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The \A delimiter makes next() return the whole stream as one token.
        String body = new Scanner(in).useDelimiter("\\A").next();
        in.close();
        return body;
    }

    // A server on this machine that answers every request with the body,
    // or takes requests and never answers when the body is null.
    static int server(final String body) throws Exception {
        final ServerSocket socket = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    // A null body skips the loop, so the socket stays bound but never accepts;
                    // connects wait in the backlog and get no reply.
                    while (body != null) {
                        Socket s = socket.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads up to the blank line that ends the request headers, then writes a
                        // bare 200 status line and the fixed body, with no headers.
                        while (!in.readLine().isEmpty()) {
                        }
                        s.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + body).getBytes());
                        s.close();
                    }
                } catch (IOException e) {
                }
            }
        }.start();
        return socket.getLocalPort();
    }

    @Test
    public void job15SubmittedScoreReachesTheServer() throws Exception {
        int score = toScoreForm(STAR);
        enter("Sam & Lee", "okCommand");
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);
        // The name must come back as Sam_&_Lee, with spaces turned to '_' and the '&' kept. That
        // means it reached the server encoded instead of splitting the query.
        waitFor(() -> {
            try {
                return fetch("http://www.game-scores.example/backend/globalhighscore1.asp?game=Hilbert&name=&email=")
                        .contains("Sam_&_Lee " + score);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // a server that never answers holds neither the form nor the game
        midlet.display.setCurrent(midlet.scoreForm);
        waitFor(() -> current() == midlet.scoreForm);
        // Only the proxy port moves to the silent server. OK is pressed on a separate thread so a
        // blocked submit cannot stall the test, which waits for that thread to end and for the
        // title canvas to return.
        System.setProperty("http.proxyPort", "" + server(null));
        Thread ok = new Thread() {
            public void run() {
                enter("Ann", "okCommand");
            }
        };
        ok.start();
        waitFor(() -> !ok.isAlive());
        waitFor(() -> current() == midlet.titleCanvas);
    }

    @Test
    public void job16ScorecardShowsTheListWithRankAndScrolls() throws Exception {
        // Seven entries P&1 to P&7 scoring 1000 to 7000 (%26 is '&'). The list is sorted highest
        // first, so the test expects P&7 on top and P&5 third.
        for (int i = 1; i <= 7; i++) {
            fetch("http://www.game-scores.example/backend/scoresubmission.asp?game=Hilbert&name=P%26" + i
                    + "&score=" + (1000 * i) + "&series=N240_320&email=p@x");
        }
        if (midlet == null) {
            startToMenu(false);
        }
        // Setting playerName directly decides whose rank the scorecard asks for, without going
        // through the form.
        midlet.scoreForm.playerName = "P&5";
        choose(4);
        waitFor(() -> GameCanvas.screen == 14);
        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 20);
        GameCanvas title = midlet.titleCanvas;
        assertEquals("1. P&7 7000", title.topLabels[0]);
        assertTrue(title.playerName, title.playerName.endsWith("your rank is 3"));
        key(DOWN);
        // scrollOffset is private and is read through field(); one DOWN moves it from 0 to 1, and
        // FIRE leaves for the main menu.
        waitFor(() -> (Integer) field(title, "scrollOffset") == 1);
        key(FIRE);
        waitFor(() -> GameCanvas.screen == 3);

        // no server, or a reply that is no list: no count, none, fewer entries than its count
        int[] ports = {1, server("Service unavailable"), server("x, your rank is 1~~1. a 5~~{0"),
                server("x, your rank is 1~~1. a 5~~{9")};
        // Each bad case is checked in turn: the HUD canvas shows first, then the main menu, screen
        // 3.
        for (int i = 0; i < ports.length; i++) {
            System.setProperty("http.proxyPort", "" + ports[i]);
            choose(4);
            waitFor(() -> GameCanvas.screen == 14);
            key(STAR);
            waitFor(() -> current() == midlet.hudCanvas);
            waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);
        }
    }
}
