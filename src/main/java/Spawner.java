// A rain cloud in one lane; spawn() sends it from the left or right screen
// edge to a random level cell, where it rains or passes on.
public final class Spawner {
    // Phase flags
    boolean idle;
    boolean active;

    // Direction, and whether it rains over its cell
    boolean movingLeft;
    boolean rains;

    // Position / motion
    int targetX;    // cell x from level data plus 120
    int x;          // horizontal position
    int y;          // vertical position, from the cell and the given offset
    int cell;       // level cell it was placed on

    int speed;      // horizontal step
    int phase;      // 0 coming, 1 raining, 2 leaving, 3 waiting to come again
    int timer;
    int lifetime;
    int lane;       // slot in GameScreen.rainClouds

    Fama game;

    public Spawner(Fama game) {
        this.game = game;
        active = false;
        idle = true;
    }

    final void spawn(int speed, boolean rains, int timer, int lane, int yOffset) {
        this.lane = lane;
        this.rains = rains;
        lifetime = 100;

        // Below 28 pick a cell of kind 1 or 2, from then on only kind 3.
        if (GameScreen.waterCount < 28) {
            do {
                cell = Math.abs(game.playCanvas.random.nextInt()) % game.levelData.tiles.length;
            } while (game.levelData.tiles[cell] != 1
                    && game.levelData.tiles[cell] != 2);
        } else {
            do {
                cell = Math.abs(game.playCanvas.random.nextInt()) % game.levelData.tiles.length;
            } while (game.levelData.tiles[cell] != 3);
        }

        // Start at the right or left screen edge at random.
        if (game.playCanvas.random.nextInt() % 2 == 0) {
            movingLeft = true;
            x = 240;
            // The vertical offset is 28 from the right edge and 30 from the left.
            y = game.levelData.tileY[cell] - 28 + yOffset;
        } else {
            movingLeft = false;
            x = -35;
            y = game.levelData.tileY[cell] - 30 + yOffset;
        }

        // Both x and targetX use the same 120 shift from level data.
        targetX = game.levelData.tileX[cell] + 120;
        this.speed = speed;
        phase = 0;
        active = true;
        idle = false;
    }
}
