/*
 * Each action number selects one case in run. Actions -100 and 22 load the map and set up the play
 * screen, 23 resumes play, 4 and 1000 return to the title screen, 11 prepares the instructions
 * screen, and 20 fetches a ranking list over HTTP. Every case except default sets done last, after
 * the screen's images and state are ready. This order matters because HudCanvas switches displays
 * as soon as done is true and its bar has reached progress. Unknown actions never set done.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Worker thread that performs one loading step for a screen change. Raises
// ScreenLoader.progress as it goes; HudCanvas reads it to advance its
// progress bar.
public final class ScreenLoader extends Thread {
	/**
	 * HudCanvas also reads this, to pick the screen it shows once loading is done.
	 */
	int action;

	private Fama midlet;
	boolean done;

	public ScreenLoader(Fama midlet, int action) {
		this.midlet = midlet;
		this.action = action;
		done = false;
	}

	public final void run() {
		switch (action) {
        case -100:
            // Values rise toward 240. While done is false, HudCanvas lets its bar grow only to 10
            // pixels short of this value.
            ScreenLoader.progress = 48;
            midlet.titleCanvas.releaseImages();
            ScreenLoader.progress = 60;
            midlet.levelData.loadMap("/map.mo");
            ScreenLoader.progress = 80;
            midlet.playCanvas.initLevel();
            ScreenLoader.progress = 160;
            midlet.playCanvas.loadImages();
            ScreenLoader.progress = 240;
            done = true;
        break;
        case 4:   // return to title screen
            ScreenLoader.progress = 60;
            midlet.playCanvas.releaseImages();
            System.out.println("over1");
            ScreenLoader.progress = 120;
            midlet.titleCanvas.loadImages();
            System.out.println("over2");
            // GameCanvas.screen carries the title sub-screen to return to; the score form sets it
            // to 2 after an online submission.
            midlet.titleCanvas.setScreen(GameCanvas.screen);
            ScreenLoader.progress = 240;
            done = true;
        break;
        case 1000:   
            ScreenLoader.progress = 60;

            // The instructions screen loses its images and sprites, and stage and frame go back to
            // 0 so it starts over next time.
            midlet.instructionsCanvas.startImage = null;
            midlet.instructionsCanvas.padImage = null;
            midlet.instructionsCanvas.boltImage = null;
            midlet.instructionsCanvas.frogSplashImage = null;
            midlet.instructionsCanvas.lightningImage = null;
            midlet.instructionsCanvas.balloonImage = null;
            midlet.instructionsCanvas.hilbert = null;
            midlet.instructionsCanvas.frogSprite = null;
            midlet.instructionsCanvas.grassImage = null;
            midlet.instructionsCanvas.stage = 0;
            midlet.instructionsCanvas.frame = 0;
            
            ScreenLoader.progress = 80;
            midlet.titleCanvas.loadImages();
            midlet.titleCanvas.setScreen(1000);
            ScreenLoader.progress = 240;
            done = true;
        break;
        case 11:   // start new game
            ScreenLoader.progress = 60;
            midlet.titleCanvas.releaseImages();
            midlet.levelData.loadMap("/map.mo");
            // If tileX is still null after loadMap, levelData.init runs before the instructions
            // setup goes on.
            if (midlet.levelData.tileX == null) {
                midlet.levelData.init();
            }
            ScreenLoader.progress = 80;
            HilbertCanvas c = midlet.instructionsCanvas;
            // hilbert is built anew and reset on each pass, so the instructions begin from a fresh
            // start.
            c.hilbert = new Player2(c.midlet);
            c.hilbert.reset();
            c.startImage = Backdrop.loadImage("/inst.png");
            c.padImage = Backdrop.loadImage("/soil.png");
            c.boltImage = Backdrop.loadImage("/darkCloud1.png");
            c.frogSplashImage = Backdrop.loadImage("/hit.png");
            c.lightningImage = Backdrop.loadImage("/lightning1.png");
            c.balloonImage = Backdrop.loadImage("/balloon.png");
            c.grassImage = Backdrop.loadImage("/grass.png");
            c.hilbert.createSprite();
            try {
                // A failure only prints the trace and leaves frogSprite null; loading still
                // finishes.
                c.frogSprite = new Sprite(Image.createImage("/frog.png"), 25, 28);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ScreenLoader.progress = 240;
            done = true;
        break;
        case 20:   // fetch global high scores from remote server
            // Raised almost to 240 at once, so the bar fills nearly all the way while the request
            // runs.
            ScreenLoader.progress = 239;
            String response = "";
            String url = "http://www.game-scores.example/backend/globalhighscore1.asp?game=Hilbert&name="
                    + ScoreEntryForm.encode(midlet.scoreForm.playerName)
                    + "&email=" + ScoreEntryForm.encode(midlet.scoreForm.email);
            HttpConnection conn = null;
            InputStream in = null;
            try {
                conn = (HttpConnection) Connector.open(url);
                if (conn != null) {
                    in = conn.openInputStream();
                    conn.getLength();
                    conn.getResponseCode();
                    int b;
                    while ((b = in.read()) != -1) {
                        response += (char) b;
                    }
                } else {
                    // With no connection, the loader still sets done and falls back to title
                    // screen 3.
                    done = true;
                    midlet.titleCanvas.setScreen(3);
                    break;
                }

                int outerIndex = 0;
                int parsed = 0;
                // Everything after the first '{' must parse as the entry count. In "a~~b~~c~~{4"
                // the count is 4, and the list closes after the third piece, when outerIndex
                // reaches count - 1 = 3.
                int count = Integer.parseInt(response.substring(response.indexOf('{') + 1, response.length()));
                String[] entries = new String[count];

                while (response.indexOf("~~") != -1) {
                    String entry = response.substring(0, response.indexOf("~~"));

                    // Only the first piece may hold the player's rank line, which goes to
                    // titleCanvas.playerName instead of into the list.
                    if (outerIndex == 0 && entry.indexOf("your rank is") != -1) {
                        midlet.titleCanvas.playerName = entry;
                    } else {
                        entries[parsed] = response.substring(0, response.indexOf("~~"));
                        parsed++;
                    }
                    response = response.substring(response.indexOf("~~") + 2);
                    if (outerIndex < count - 1) {
                        outerIndex++;
                        // After count - 1 pieces, the parsed ones are copied into topLabels and
                        // screen 20 is set; this break leaves the while loop, not the switch.
                        if (outerIndex == count - 1) {
                            midlet.titleCanvas.topLabels = new String[parsed];
                            for (int i = 0; i < parsed; i++) {
                                midlet.titleCanvas.topLabels[i] = entries[i];
                            }
                            midlet.titleCanvas.setScreen(action);
                            ScreenLoader.progress = 240;
                            done = true;
                            break;
                        }
                    }
                }
                // a reply that ends before its count of entries is no list
                if (!done) {
                    throw new IOException();
                }
            } catch (Exception e) {
                // Any failure, including a count that does not parse or a short reply, still sets
                // done and shows screen 3, so HudCanvas can leave the loading screen.
                done = true;
                midlet.titleCanvas.setScreen(3);
                break;
            } finally {
                try {
                    // Errors on closing are ignored.
                    conn.close();
                    in.close();
                } catch (Exception e) {
                }
            }

            break;
        case 23:   // enter play mode from pause
            ScreenLoader.progress = 60;
            midlet.titleCanvas.releaseImages();
            ScreenLoader.progress = 80;
            midlet.playCanvas.loadImages();
            ScreenLoader.progress = 240;
            // menuOpen is cleared before done, so the play screen appears with its menu closed.
            midlet.playCanvas.menuOpen = false;
            done = true;
        break;
        case 22:
            ScreenLoader.progress = 48;
            midlet.titleCanvas.releaseImages();
            ScreenLoader.progress = 60;
            midlet.levelData.loadMap("/map.mo");
            if (midlet.levelData.tileX == null) {
                midlet.levelData.init();
            }
            ScreenLoader.progress = 80;
            // Unlike -100, this action runs playCanvas.reset before initLevel.
            midlet.playCanvas.reset();
            midlet.playCanvas.initLevel();
            ScreenLoader.progress = 160;

            midlet.playCanvas.loadImages();
            ScreenLoader.progress = 240;
            done = true;
        break;
        default:
        break;
        }
    }

    /**
     * The one static value that HudCanvas compares its bar against; each case starts it again from
     * a low value.
     */
    static int progress;
}
