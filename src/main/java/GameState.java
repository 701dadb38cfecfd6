//game state
//maintain game state variables
public final class GameState {

    int level;
    boolean enabled;
    int score;
    int combo;
    int bonus;
    int lives;
    Fama midlet;

    public GameState(Fama midlet) {
        this.midlet = midlet;
        enabled = false;
    }
}
