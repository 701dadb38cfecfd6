/*
 * Holds the shared objects that every screen reaches through its midlet field, and drives them
 * with one Timer whose tickTask runs every 60 ms from the first start. The static state decides
 * where a resume lands: 2 returns to playCanvas, and any other value to titleCanvas. pauseApp
 * silences the title screen's players and records state 1 unless a game is under way. destroyApp
 * cancels the timer, which ends the ticks.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Top-level MIDlet. Creates the screens and shared game objects and starts
// the tick timer.
public class Fama extends MIDlet {
    Display display = Display.getDisplay(this);

    /**
     * A TimerTask may be scheduled only once, which is why startApp schedules tickTask only while
     * state is still 0.
     */
    private Timer timer = new Timer();
    TickTask tickTask;
    GameCanvas titleCanvas = new GameCanvas(this);
    GameScreen playCanvas;
    ScoreStore scores = new ScoreStore(this);
    ScoreEntryForm scoreForm;
    BitmapFont font;
    ScreenLoader loader;
    HudCanvas hudCanvas;
    LevelData levelData;
    ScoreBoard config;
    HilbertCanvas instructionsCanvas;

    static int state; // 0=not started yet, 1=paused, 2=in game

    public Fama() {
        tickTask = new TickTask(this);
        scoreForm = new ScoreEntryForm(this);
        hudCanvas = new HudCanvas(this);
        playCanvas = new GameScreen(this);
        config = new ScoreBoard();
        levelData = new LevelData();
        instructionsCanvas = new HilbertCanvas(this);

        instructionsCanvas.setFullScreenMode(true);
        titleCanvas.setFullScreenMode(true);
        hudCanvas.setFullScreenMode(true);
        playCanvas.setFullScreenMode(true);

        Backdrop.loadTiles();
        // A missing or unreadable font is swallowed here and leaves font null.
        try {
            font = BitmapFont.loadFont("/bb_font.fnt", new int[][]{
                {0xffffff, 0xffffff},
                {0xffffff, 0}
            });
        } catch (Exception e) {
        }
    }

    public void startApp() {
        if(state == 0)
            timer.schedule(tickTask, 0, 60);
        if(state != 2) {
        	display.setCurrent(titleCanvas);
        } else {
            display.setCurrent(playCanvas);
        }
    }

    public void pauseApp() {
        try {
            titleCanvas.introPlayer.stop();
            titleCanvas.levelUpPlayer.stop();
            titleCanvas.soundPlayer.stop();
        } catch (Exception e) {
        }
        if(state != 2)
        	state = 1;
    }

    public void destroyApp(boolean unconditional) {
        timer.cancel();
    }
}
