import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

// Test helper: starts ExtendTorpedoMidlet in MicroEmulator without a window,
// as the phone does, and drives it with key presses through the host's event
// queue. Each test class runs in a JVM of its own (surefire reuseForks=false).
public class HilbertHost {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int STAR = 42, POUND = 35;

    static ExtendTorpedoMidlet midlet;

    // Starts the MIDlet and waits for the ad start screen.
    static ExtendTorpedoMidlet start() {
        new Thread() {
            public void run() {
                Headless.main(new String[]{"--usesystemclassloader", "ExtendTorpedoMidlet"});
            }
        }.start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ExtendTorpedoMidlet);
        midlet = (ExtendTorpedoMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> current() == midlet.advSlip);
        return midlet;
    }

    // Starts the MIDlet and walks it to the main menu: ad, splash, sound prompt
    // (Yes or No), intro picture.
    static ExtendTorpedoMidlet startToMenu(boolean sound) {
        start();
        key(FIRE);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 1);
        key(sound ? STAR : POUND);
        waitFor(() -> GameCanvas.screen == 2);
        key(FIRE);
        waitFor(() -> GameCanvas.screen == 3);
        return midlet;
    }

    // From the main menu: Start Game, the story, FIRE, and the loading screen
    // into level 1.
    static GameScreen startGame() {
        key(FIRE);
        waitFor(() -> GameCanvas.screen == 100);
        key(FIRE);
        waitFor(() -> current() == midlet.playCanvas && midlet.tickTask.mode == 1);
        return midlet.playCanvas;
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static void key(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }

    // Moves the main or pause menu's cursor to the item and presses FIRE.
    static void choose(int item) {
        for (int i = 0; i < item; i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                fail("interrupted");
            }
        }
    }
}
