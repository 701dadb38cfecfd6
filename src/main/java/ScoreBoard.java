// Game settings: the sound level 0..5 that the main menu sets and the jump
// sound plays at.
public final class ScoreBoard {
    int soundLevel = 5;
}
