//the power bubble (level 10 on): it falls onto a cell and stays there,
//animated, until Hilbert takes it
public final class GameState {

    int frame;    // 0 falling, then 1..4: the image of its animation
    boolean enabled;
    int x;
    int ticks;
    int y;
    int tile;     // the cell it falls onto
    Fama midlet;

    public GameState(Fama midlet) {
        this.midlet = midlet;
        // A new bubble starts disabled, with frame 0, the falling state.
        enabled = false;
    }
}
