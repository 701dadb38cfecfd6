// A thunder cloud (level 16 on): it crosses the row of one cell and strikes
// Hilbert with lightning when it passes over him.
public final class Cloud {
    int lane;           // slot in GameScreen.clouds
    int cell;           // the cell whose row it crosses
    boolean movingLeft;
    boolean alive;
    int x;
    int y;
    int speed;          // horizontal step
    int state;          // 0 crossing, 1 striking, 2 gone
    int ticks;
    Fama midlet;

    public Cloud(Fama midlet) {
        this.midlet = midlet;
    }

    // Strikes when the lightning, drawn at x + 10, falls on Hilbert's cell
    // in the row the cloud crosses.
    final void strike() {
        Player2 hilbert = midlet.playCanvas.hilbert;
        int cellX = 120 + midlet.levelData.tileX[hilbert.tile];
        if (midlet.levelData.tileY[hilbert.tile] == midlet.levelData.tileY[cell]
                && x + 10 >= cellX + 4 && x + 10 < cellX + 20) {
            state = 1;
            ticks = 0;
            // A state whose value mod 4 is 0 or 1 goes to 15, any other goes to 14.
            hilbert.state = hilbert.state % 4 < 2 ? 15 : 14;
            hilbert.stateTicks = 0;
            // Lightning marks the lost life as kind 1, where a frog leaves kind 0.
            midlet.playCanvas.lifeLostKind = 1;
        }
    }
}
