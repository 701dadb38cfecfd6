// One spawn slot; spawn() places it on a random level cell, entering from
// the left or right screen edge.
public final class Spawner {
    // Phase flags
    boolean idle;
    boolean active;

    // Facing
    boolean facingRight;
    boolean fromLeft;

    // Position / motion
    int baseY;      // cell x from level data plus 120
    int x;          // horizontal position
    int y;          // vertical position, from the cell and the given offset
    int cell;       // level cell it was placed on

    int speed;      // horizontal step
    int elapsed;    // frame counter
    int timer;
    int lifetime;
    int delay;

    Fama game;

    public Spawner(Fama game) {
        this.game = game;
        active = false;
        idle = true;
    }

    final void spawn(int speed, boolean fromLeft, int timer, int delay, int yOffset) {
        this.delay = delay;
        this.fromLeft = fromLeft;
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
            facingRight = true;
            x = 240;
            y = game.levelData.tileY[cell] - 28 + yOffset;
        } else {
            facingRight = false;
            x = -35;
            y = game.levelData.tileY[cell] - 30 + yOffset;
        }

        baseY = game.levelData.tileX[cell] + 120;
        this.speed = speed;
        elapsed = 0;
        active = true;
        idle = false;
    }
}
