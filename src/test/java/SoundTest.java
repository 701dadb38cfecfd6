import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

// Job 2: the sound prompt, "Sound ON/OFF" and the level bar; the menu music
// and the jump sound play only while sound is on (the host's VolumeControl
// keeps no level, so the level is read from the setting).
public class SoundTest extends HilbertHost {
    @Test
    public void promptMenuToggleAndLevel() {
        // Sound is switched on at the prompt, so the menu music must be playing before the level
        // is changed.
        startToMenu(true);
        assertTrue(Backdrop.soundOn);
        assertEquals("Sound ON", menu()[2]);
        waitFor(() -> midlet.titleCanvas.introPlayer.getState() == Player.STARTED);

        key(DOWN);
        key(DOWN);
        key(LEFT);
        key(LEFT);
        // Two LEFT presses bring the level to 3.
        waitFor(() -> midlet.config.soundLevel == 3);
        key(RIGHT);
        key(RIGHT);
        key(RIGHT);
        // Three RIGHT presses from 3 end at 5, not 6, so the level stops at 5 when one press moves
        // it by one.
        waitFor(() -> midlet.config.soundLevel == 5);

        key(FIRE);
        waitFor(() -> "Sound OFF".equals(menu()[2]));
        assertFalse(Backdrop.soundOn);
        waitFor(() -> midlet.titleCanvas.introPlayer.getState() != Player.STARTED);

        key(UP);
        key(UP);
        GameScreen play = startGame();
        quiet(play);
        jump(DOWN);
        assertNotEquals(Player.STARTED, midlet.titleCanvas.soundPlayer.getState());
        // The flag is set directly because the menu cannot be reached mid-game; the next jump must
        // start the jump sound.
        Backdrop.soundOn = true;
        jump(LEFT);
        assertEquals(Player.STARTED, midlet.titleCanvas.soundPlayer.getState());
    }
}
