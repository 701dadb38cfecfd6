import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

// Test helper: starts ExtendTorpedoMidlet in MicroEmulator without a window,
// as the phone does, and drives it with key presses through the host's event
// queue. Each test class runs in a JVM of its own (surefire reuseForks=false).
public class HilbertHost {
    /**
     * Negative codes are the host's device codes for the arrows, FIRE and the right soft key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7;
    /**
     * The character codes of '*' and '#'.
     */
    static final int STAR = 42, POUND = 35;

    /**
     * Shared by every test in the class; null until start(), and again after an exit.
     */
    static ExtendTorpedoMidlet midlet;

    // Starts the MIDlet, once, and waits for the ad start screen. The host
    // runs one MIDlet a JVM: the tests of a class share it.
    static ExtendTorpedoMidlet start() {
        if (midlet != null) {
            return midlet;
        }
        // The host runs on a thread of its own, so the test thread can wait and send keys
        // meanwhile.
        new Thread() {
            public void run() {
                // Loading through the system class loader lets the tests see the MIDlet's own
                // classes and statics, such as GameCanvas.screen.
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
        // FIRE leaves the ad screen for the sound prompt, screen 1.
        key(FIRE);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 1);
        // STAR answers Yes to sound and POUND answers No.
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
        // tickTask mode 1 is play; the loading screen shows before it.
        waitFor(() -> current() == midlet.playCanvas && midlet.tickTask.mode == 1);
        return midlet.playCanvas;
    }

    // Stops new rain clouds, frogs, bubbles and thunder clouds, and sends
    // away the rain clouds on their way.
    static void quiet(GameScreen play) {
        play.spawnTimer = 500;
        for (int i = 0; i < play.rainClouds.length; i++) {
            play.rainClouds[i].idle = true;
            // Both flags are cleared, so a cloud on its way neither finishes nor starts again.
            play.rainClouds[i].active = false;
        }
    }

    // Holds the arrow key until Hilbert has taken the jump, and waits until he
    // stands again.
    static void jump(int code) {
        Player2 hilbert = midlet.playCanvas.hilbert;
        press(code);
        // state 4 and up is the jump; releasing before that could drop the key press.
        waitFor(() -> hilbert.state >= 4);
        release(code);
        waitFor(() -> hilbert.state < 4);
    }

    // Turns every soil and water cell but the one below-right of Hilbert to
    // grass and jumps there: the level's last cell. Waits for the result screen.
    static void finishLevel() {
        GameScreen play = midlet.playCanvas;
        LevelData board = midlet.levelData;
        quiet(play);
        // DOWN adds 1 to the tile, so the last cell is the one below-right.
        int last = play.hilbert.tile + 1;
        for (int i = 0; i < board.tiles.length; i++) {
            // Soil (1) and water (3) turn to grass (2); empty cells and balloons stay as they are.
            if (i != last && (board.tiles[i] == 1 || board.tiles[i] == 3)) {
                board.tiles[i] = 2;
            }
        }
        // The last cell is made soil, so the jump onto it scores and ends the level.
        board.tiles[last] = 1;
        // One short of the 28 soil cells of a fresh board, so grassing the last cell reaches the
        // count that ends it.
        GameScreen.grassCount = 27;
        jump(DOWN);
        waitFor(() -> current() == midlet.titleCanvas && GameCanvas.screen == 41);
    }

    // Finishes the level in play and, on the result screen, takes
    // "(#)Next Level" to level n (counted from 1), loaded with its settings.
    // Its frogs stand where they land.
    static GameScreen toLevel(int n) {
        playing();
        finishLevel();
        // Level indices count from 0. Next Level loads the level at this index, so index n - 1 is
        // level n.
        midlet.playCanvas.level = n - 1;
        key(POUND);
        waitFor(() -> current() == midlet.playCanvas && midlet.tickTask.mode == 1);
        midlet.playCanvas.spawnInterval = 100000;
        return midlet.playCanvas;
    }

    // Plays a level to its result screen, takes Submit Score(*) and answers
    // the prompt: Yes(*) sends the score online too, No(#) keeps it local.
    // Returns the game's score once the name form shows.
    static int toScoreForm(int answer) {
        playing();
        finishLevel();
        key(STAR);
        waitFor(() -> GameCanvas.screen == 40);
        key(answer);
        waitFor(() -> current() == midlet.scoreForm);
        return midlet.playCanvas.score;
    }

    // Types the name on the score form and presses its OK (or Cancel) command.
    static void enter(String name, String command) {
        ScoreEntryForm form = midlet.scoreForm;
        ((TextField) field(form, "nameField")).setString(name);
        // Calls the form's handler directly instead of pressing a soft key.
        form.commandAction((Command) field(form, command), form);
    }

    // Reads a private field of the game's own, such as the menu's items.
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared in the owner's own class, not in its
            // superclasses.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    static int cursor() {
        return (Integer) field(midlet.titleCanvas, "cursor");
    }

    static String[] menu() {
        return (String[]) field(midlet.titleCanvas, "menuItems");
    }

    // A level in play: the first call starts the game, the next ones go on
    // with the level that the test before left in play.
    static GameScreen playing() {
        // The first test in the JVM, or the first after an exit, has to start the game.
        if (midlet == null) {
            startToMenu(false);
            return startGame();
        }
        return midlet.playCanvas;
    }

    static void press(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
    }

    static void release(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static void key(int code) {
        press(code);
        release(code);
    }

    // Moves the main or pause menu's cursor to the item and presses FIRE.
    static void choose(int item) {
        while (cursor() != item) {
            int before = cursor();
            key(DOWN);
            // Waiting for each step to land keeps one DOWN from counting twice and overshooting
            // the item. The menus wrap, so any item is reached.
            waitFor(() -> cursor() != before);
        }
        key(FIRE);
    }

    // Drops frog 0 onto the board and, once it stands, puts it on Hilbert's cell.
    static Frog frogMeetsHilbert(GameScreen play) {
        Frog frog = play.runners[0];
        frog.setMode(0);
        // A moveState from 0 to 3 means the frog stands on a cell.
        waitFor(() -> frog.moveState >= 0 && frog.moveState < 4);
        // Setting the cell alone puts it on Hilbert; no move is made.
        frog.cell = play.hilbert.tile;
        return frog;
    }

    static void waitFor(BooleanSupplier condition) {
        // A 20-second deadline per condition, so a stuck game fails instead of hanging the build.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The condition is polled every 10 ms.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                fail("interrupted");
            }
        }
    }
}
