import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

// initLevel's settings: a second and third frog, the bubble from level 10 and
// the thunder clouds from level 16.
public class LevelSettingsTest extends HilbertHost {
    @Test
    public void levelsBringInFrogsBubbleAndThunderClouds() {
        start();
        // level index, frogs, bubble, thunder clouds
        int[][] levels = {{0, 1, 0, 0}, {3, 2, 0, 0}, {6, 3, 0, 0}, {9, 1, 1, 0}, {15, 2, 1, 1}};
        for (int i = 0; i < levels.length; i++) {
            GameScreen play = new GameScreen(midlet);
            play.level = levels[i][0];
            // Each level is set up on a freshly loaded board.
            midlet.levelData.loadMap("/map.mo");
            midlet.levelData.init();
            play.initLevel();
            assertEquals("level " + levels[i][0], levels[i][1], play.frogCount);
            if (levels[i][2] == 1) {
                assertNotNull(play.bubble);
            } else {
                assertNull(play.bubble);
            }
            if (levels[i][3] == 1) {
                // With thunder clouds the fifth slot is filled; without them, even the first stays
                // empty.
                assertNotNull(play.clouds[4]);
            } else {
                assertNull(play.clouds[0]);
            }
        }
    }
}
