import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

// Job 18: Exit from the main menu, from the pause menu, and from the ad
// screen. Each leaves the MIDlet: the host's launcher takes its place.
public class ExitTest extends HilbertHost {
    static void waitForExit() {
        Fama gone = midlet;
        // The MIDlet has left once the host's current MIDlet is something else.
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof ExtendTorpedoMidlet));
        // Cleared so that start() and playing() launch afresh rather than hand back the exited
        // MIDlet.
        midlet = null;
        // and its tick timer stops
        long last = gone.tickTask.scheduledExecutionTime();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        assertEquals(last, gone.tickTask.scheduledExecutionTime());
    }

    @Test
    public void exitFromTheMainMenu() {
        startToMenu(false);
        choose(6);
        waitForExit();
    }

    @Test
    public void exitFromThePauseMenu() {
        playing();
        key(STAR);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 4);
        choose(3);
        waitForExit();
    }

    @Test
    public void exitFromTheAdScreen() {
        start();
        // SOFT_RIGHT on the ad screen leaves the MIDlet.
        key(SOFT_RIGHT);
        waitForExit();
    }
}
