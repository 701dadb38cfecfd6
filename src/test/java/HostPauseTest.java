/*
 * Pauses and resumes the MIDlet through the emulator, once on the main menu with music on and once
 * in a level, then checks the recorded state and which screen returns.
 */
import javax.microedition.media.Player;

import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

// Job 19: the host pauses the MIDlet (the music stops) and starts it again:
// the title or the play screen comes back, through the ad screen.
public class HostPauseTest extends HilbertHost {
    @Test
    public void pauseStopsTheMusicAndStartBringsBackTitleThenPlay() throws Exception {
        startToMenu(true);
        waitFor(() -> midlet.titleCanvas.introPlayer.getState() == Player.STARTED);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertNotEquals(Player.STARTED, midlet.titleCanvas.introPlayer.getState());
        // Fama.state records what was showing at the pause: 1 here on the title, 2 further down
        // during play.
        assertEquals(1, Fama.state);
        MIDletBridge.getMIDletAccess().startApp();
        waitFor(() -> current() == midlet.advSlip);
        key(FIRE);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 3);

        GameScreen play = startGame();
        quiet(play);
        jump(DOWN);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(2, Fama.state);
        MIDletBridge.getMIDletAccess().startApp();
        waitFor(() -> current() == midlet.advSlip);
        key(FIRE);
        waitFor(() -> current() == play);
        Thread.sleep(500);
        assertEquals(play, current());
        // The DOWN jump before the pause took Hilbert from cell 9 to 10 and earned 25 points, and
        // both survive the pause.
        assertEquals(10, play.hilbert.tile);
        assertEquals(25, play.earnedScore);
    }
}
