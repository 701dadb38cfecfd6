/*
 * Runs the play screen of a level-based game on a 240-pixel-wide canvas. initLevel builds fresh
 * player, frog, rain-cloud and thunder-cloud objects and copies one row of per-level tuning into
 * fields. loadImages then loads every bitmap and asks those new objects to build their sprites, so
 * it has to run after initLevel. paint redraws the whole frame from these shared fields, and the
 * key handlers only set moveDir, toggle pause or hand control to the menu screen. loseLife,
 * spawnRainCloud and initCloud change that shared state between frames.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;

public final class GameScreen extends Canvas {

    /**
     * Owning app object: it supplies the level tile tables, the font, the display, the loader and
     * the tick task that the methods below use.
     */
    Fama midlet;

    /**
     * Player object. initLevel replaces it and reset sets it to null, while paint, loadImages,
     * releaseImages and loseLife dereference it, so it must be set before any of them runs.
     */
    Player2 hilbert;

    /**
     * The power bubble, created from level 9 on.
     */
    GameState bubble;

    /**
     * Rain cloud slots.
     */
    Spawner[] rainClouds;

    /**
     * Thunder clouds (level 15 and above).
     */
    Cloud[] clouds;

    /**
     * Frog slots.
     */
    Frog[] runners;

    /**
     * Score shown in the HUD.
     */
    int score;

    /**
     * Points added through addScore.
     */
    int earnedScore;

    /**
     * Current level index.
     */
    int level;

    /**
     * Number of frogs in the level.
     */
    int frogCount;

    /**
     * Per-level backdrop image and frog strategy.
     */
    int backdrop;
    int frogStrategy;

    private int missCount;
    private int comboCount;

    /**
     * Progress shown as stars around the bubble.
     */
    int bonusProgress;

    /**
     * Base speed of the rain clouds.
     */
    private int rainCloudSpeed;

    /**
     * Lanes below this index may spawn a rain cloud that rains.
     */
    private int rainingLanes;

    /**
     * Bubble position while the power-up is active.
     */
    int hudX;
    int hudY;

    /**
     * Speed of the thunder clouds.
     */
    private int thunderSpeed;

    /**
     * loseLife resets this to 0; paint swaps the lost-life icon for the empty one only after it
     * passes 2.
     */
    int animFrame;

    int frameCount;

    /**
     * HUD overlay strings.
     */
    private String menuLabel;
    private String pauseLabel;

    /**
     * Mode flags.
     */
    boolean gameOver;
    boolean paused;
    boolean bonusShown;
    boolean menuOpen;
    /**
     * Held direction: 0 none, 1 up, 2 down, 3 right, 4 left. keyPressed sets it and keyReleased
     * clears it.
     */
    int moveDir;
    /**
     * While true, the menu and pause keys are ignored, as they are during game over.
     */
    boolean busy;

    /**
     * Banner Y position.
     */
    int overBannerY;

    /**
     * Spawn timer and interval.
     */
    int spawnTimer;
    int spawnInterval;

    /**
     * Bonus phase bookkeeping.
     */
    int bonusPhase;
    int tick;
    int bonusTextX;

    /**
     * Soft key label X positions.
     */
    private int pauseLabelX;
    private int menuLabelX;

    /**
     * Life lost animation state.
     */
    boolean lifeLostShown;
    int frogX;
    int frogY;
    private int lifeIconX;
    int lifeIconY;
    int lives;
    int lifeLostKind;
    int waveCount;

    /**
     * Grass cells on the board (all 28 end the level) and cells the rain
     * turned to water.
     */
    static int grassCount;
    /**
     * Static, so one count is shared by every GameScreen instance; initLevel sets it back to 0 but
     * leaves grassCount alone.
     */
    static int waterCount;

    /**
     * Background tiles.
     */
    private Image soilImage;
    private Image grassImage;
    private Image waterImage;
    private Image shadowImage;

    /**
     * Dynamic asset images.
     */
    Image balloonImage;
    Image manShadowImage;
    Image cloud1Image;
    Image cloud2Image;
    Image rain1Image;
    Image rain2Image;
    Image rain3Image;
    Image frogShadowImage;
    Image darkCloud1Image;
    Image darkCloud2Image;

    /**
     * HUD bitmap assets.
     */
    private Image changeImage;
    private Image scoreImage;
    private Image life0Image;
    private Image life1Image;
    private Image life2Image;
    private Image levelImage;
    private Image overImage;
    private Image bonusLifeImage;
    private Image frogOverImage;
    Image star0Image;
    Image star1Image;
    Image bubble1Image;
    Image bubble2Image;
    Image bubble3Image;
    Image bubble4Image;
    private Image stars1Image;
    private Image stars2Image;
    private Image stars3Image;
    private Image stars4Image;
    private Image stars5Image;
    private Image stars6Image;
    private Image stars11Image;
    private Image stars12Image;
    private Image stars13Image;
    private Image stars14Image;
    private Image stars15Image;
    private Image stars16Image;
    Image lightning2Image;
    Image lightning1Image;
    Image hitImage;

    /**
     * Numeral frames (0-9).
     */
    private Image[] nosImages;

    /**
     * Shared randomness used by spawns.
     */
    Random random;

    /**
     * Only stores the app and creates the Random; game objects come from initLevel and images from
     * loadImages.
     */
    public GameScreen(Fama midlet) {
        this.midlet = midlet;
        this.random = new Random();
    }

    /**
     * Adds only to earnedScore; the HUD draws score, which this method leaves unchanged.
     */
    final void addScore(int amount) {
        earnedScore += amount;
    }

    /**
     * Fills each image field from a resource path, then has the player and every frog build their
     * sprites, so hilbert and runners must already exist, which means initLevel has run.
     */
    final void loadImages() {
        nosImages = new Image[10];
        hitImage = Backdrop.loadImage("/hit.png");
        lightning1Image = Backdrop.loadImage("/lightning1.png");
        lightning2Image = Backdrop.loadImage("/lightning2.png");
        stars1Image = Backdrop.loadImage("/stars1.png");
        stars2Image = Backdrop.loadImage("/stars2.png");
        stars3Image = Backdrop.loadImage("/stars3.png");
        stars4Image = Backdrop.loadImage("/stars4.png");
        stars5Image = Backdrop.loadImage("/stars5.png");
        stars6Image = Backdrop.loadImage("/stars6.png");
        stars11Image = Backdrop.loadImage("/stars11.png");
        stars12Image = Backdrop.loadImage("/stars12.png");
        stars13Image = Backdrop.loadImage("/stars13.png");
        stars14Image = Backdrop.loadImage("/stars14.png");
        stars15Image = Backdrop.loadImage("/stars15.png");
        stars16Image = Backdrop.loadImage("/stars16.png");
        rain1Image = Backdrop.loadImage("/rain1.png");
        rain2Image = Backdrop.loadImage("/rain2.png");
        rain3Image = Backdrop.loadImage("/rain3.png");
        cloud1Image = Backdrop.loadImage("/cloud1.png");
        cloud2Image = Backdrop.loadImage("/cloud2.png");
        manShadowImage = Backdrop.loadImage("/manShadow.png");
        soilImage = Backdrop.loadImage("/soil.png");
        grassImage = Backdrop.loadImage("/grass.png");
        waterImage = Backdrop.loadImage("/water.png");
        shadowImage = Backdrop.loadImage("/shadow.png");
        balloonImage = Backdrop.loadImage("/balloon.png");
        frogShadowImage = Backdrop.loadImage("/frogShadow1.png");
        changeImage = Backdrop.loadImage("/change.png");
        scoreImage = Backdrop.loadImage("/score.png");
        life0Image = Backdrop.loadImage("/life0.png");
        life1Image = Backdrop.loadImage("/life1.png");
        life2Image = Backdrop.loadImage("/life2.png");
        levelImage = Backdrop.loadImage("/level.png");
        darkCloud1Image = Backdrop.loadImage("/darkCloud1.png");
        darkCloud2Image = Backdrop.loadImage("/darkCloud2.png");
        overImage = Backdrop.loadImage("/over.png");
        bonusLifeImage = Backdrop.loadImage("/bonusLife.png");
        frogOverImage = Backdrop.loadImage("/frogOver.png");
        star0Image = Backdrop.loadImage("/star0.png");
        star1Image = Backdrop.loadImage("/star1.png");
        bubble1Image = Backdrop.loadImage("/b1.png");
        bubble2Image = Backdrop.loadImage("/b2.png");
        bubble3Image = Backdrop.loadImage("/b3.png");
        bubble4Image = Backdrop.loadImage("/b4.png");
        // The sprite is built on the current player object, so a later initLevel gives a new
        // player that has no sprite until this runs again.
        hilbert.createSprite();
        for (int i = 0; i < 10; i++) {
            // Loads ten numeral frames, one per digit and indexed by that digit, so drawDigits can
            // pick frame i for digit i.
            nosImages[i] = Backdrop.loadImage("/nos/" + i + ".png");
        }
        // All three frog slots get a sprite, not only the first frogCount, because paint may show
        // any slot that is active.
        for (int i = 0; i < runners.length; i++) {
            runners[i].loadSprite();
        }
    }

    /**
     * Drops the references set by loadImages, including the player and frog sprites, so paint must
     * not run again until loadImages reloads them.
     */
    final void releaseImages() {
        hitImage = null;
        lightning2Image = null;
        lightning1Image = null;
        stars1Image = null;
        stars2Image = null;
        stars3Image = null;
        stars4Image = null;
        stars5Image = null;
        stars6Image = null;
        stars11Image = null;
        stars12Image = null;
        stars13Image = null;
        stars14Image = null;
        stars15Image = null;
        stars16Image = null;
        rain1Image = null;
        rain2Image = null;
        rain3Image = null;
        cloud1Image = null;
        cloud2Image = null;
        manShadowImage = null;
        soilImage = null;
        grassImage = null;
        life2Image = null;
        waterImage = null;
        shadowImage = null;
        balloonImage = null;
        frogShadowImage = null;
        frogOverImage = null;
        changeImage = null;
        scoreImage = null;
        life0Image = null;
        life1Image = null;
        levelImage = null;
        darkCloud1Image = null;
        darkCloud2Image = null;
        nosImages = null;
        overImage = null;
        bonusLifeImage = null;
        star0Image = null;
        star1Image = null;
        bubble1Image = null;
        bubble2Image = null;
        bubble3Image = null;
        bubble4Image = null;
        hilbert.sprite = null;
        for (int i = 0; i < runners.length; i++) {
            runners[i].sprite = null;
        }
    }

    /**
     * Clears the whole run, meaning level 0, both scores and 3 lives, and nulls the game objects,
     * so initLevel must follow before paint or loadImages.
     */
    final void reset() {
        menuLabel = null;
        pauseLabel = null;
        hilbert = null;
        runners = null;
        rainClouds = null;
        level = 0;
        earnedScore = 0;
        score = 0;
        lives = 3;
    }

    /**
     * Starts the rain cloud in slot laneIdx, which must be below 10. Its speed is rainCloudSpeed
     * plus 0 or 1 and its final argument is between 0 and 9.
     */
    final void spawnRainCloud(int laneIdx) {
        // random.nextInt() % 2 gives -1, 0 or 1, so about half the draws hit 0. Only lanes below
        // rainingLanes can get a raining cloud; with rainingLanes 0 on levels 0 to 5, no cloud
        // rains.
        if (laneIdx < rainingLanes && random.nextInt() % 2 == 0) {
            rainClouds[laneIdx].spawn(
                    Math.abs(random.nextInt() % 2) + rainCloudSpeed, true, 100,
                    laneIdx, Math.abs(random.nextInt() % 10));
        } else {
            // Same spawn, except the flag is false, so this cloud does not rain.
            rainClouds[laneIdx].spawn(
                    Math.abs(random.nextInt() % 2) + rainCloudSpeed, false, 100,
                    laneIdx, Math.abs(random.nextInt() % 10));
        }
    }

    /**
     * Resets thunder-cloud slot lane to a fresh pass over a random soil, grass or water tile. It
     * needs clouds to be filled, which initLevel does only from level 15.
     */
    final void initCloud(int lane) {
        Cloud cloud = clouds[lane];
        cloud.lane = lane;
        // pick a random tile of type 1, 2 or 3
        do {
            // Keeps drawing random tile indices until one holds type 1, 2 or 3. The level must
            // contain at least one such tile, or this loop never ends.
            cloud.cell = Math.abs(random.nextInt())
                    % midlet.levelData.tiles.length;
        } while (midlet.levelData.tiles[cloud.cell] != 1
                && midlet.levelData.tiles[cloud.cell] != 2
                && midlet.levelData.tiles[cloud.cell] != 3);

        // Picks a direction at random. A left-moving cloud starts at x 240, the right edge of the
        // 240-pixel clip, and a right-moving one starts at -35, just off the left edge.
        if (random.nextInt() % 2 == 0) {
            cloud.movingLeft = true;
            cloud.x = 240;
        } else {
            cloud.movingLeft = false;
            cloud.x = -35;
        }
        // The cloud is placed 40 pixels above its chosen tile's y, so its lightning, drawn 10
        // pixels below the cloud, falls toward that tile.
        cloud.y = midlet.levelData.tileY[cloud.cell] - 40;
        cloud.speed = thunderSpeed;
        cloud.state = 0;
        cloud.alive = true;
        cloud.ticks = 0;
    }

    /**
     * Takes one life and starts the lost-life animation. The player's next state depends on
     * whether a life remains; with none left the game-over banner starts instead.
     */
    final void loseLife() {
        lives--;
        lifeLostShown = true;
        // Targets the HUD slot of the life just lost. Going from 3 to 2 lives gives 235 - 60 =
        // 175, the x that paint uses for slot i = 2; the falling figure starts 25 pixels to its
        // left at x 150.
        lifeIconX = 235 - 30 * lives;
        lifeIconY = 265;
        frogX = (235 - 30 * lives) - 25;
        frogY = 250;
        animFrame = 0;
        // With lives left, state 8 leads to 13 and any other state leads to 12.
        if (lives > 0) {
            if (hilbert.state == 8) {
                hilbert.state = 13;
            } else {
                hilbert.state = 12;
            }
        } else {
            // Out of lives: the game-over banner starts at y -110, above the top of the screen,
            // and bonusPhase is cleared.
            gameOver = true;
            overBannerY = -110;
            bonusPhase = 0;
        }
    }

    /**
     * Builds a level from the current level index. It clears per-level flags, labels and counters,
     * allocates fresh slot arrays and objects, and loads the tuning row for that level.
     */
    final void initLevel() {
        int idx;

        lifeLostShown = false;
        missCount = 0;
        comboCount = 0;
        moveDir = 0;
        waterCount = 0;
        menuLabel = "Menu(*)";
        pauseLabel = "(#)Pause";
        pauseLabelX = 210;
        menuLabelX = 24;
        gameOver = false;
        bonusShown = false;
        busy = false;
        rainClouds = new Spawner[10];
        clouds = new Cloud[5];
        runners = new Frog[3];
        spawnTimer = 0;
        bonusPhase = 0;
        // A new player replaces the old one, so any sprite built by loadImages belongs to the
        // discarded object.
        hilbert = new Player2(midlet);
        hilbert.reset();

        // per-level parameters
        switch (level) {
        // Each case sets frog count, raining lanes, frog strategy, backdrop, rain speed and spawn
        // interval. A level outside 0 to 20 matches no case and keeps the previous call's values.
        case 0:
            frogCount = 1; rainingLanes = 0; frogStrategy = 0; backdrop = 0; rainCloudSpeed = 1; spawnInterval = 10; break;
        case 1:
            frogCount = 1; rainingLanes = 0; frogStrategy = 1; backdrop = 1; rainCloudSpeed = 1; spawnInterval = 8;  break;
        case 2:
            frogCount = 1; rainingLanes = 0; frogStrategy = 2; backdrop = 2; rainCloudSpeed = 1; spawnInterval = 6;  break;
        case 3:
            frogCount = 2; rainingLanes = 0; frogStrategy = 0; backdrop = 0; rainCloudSpeed = 1; spawnInterval = 10; break;
        case 4:
            frogCount = 2; rainingLanes = 0; frogStrategy = 1; backdrop = 1; rainCloudSpeed = 1; spawnInterval = 8;  break;
        case 5:
            frogCount = 2; rainingLanes = 0; frogStrategy = 2; backdrop = 2; rainCloudSpeed = 1; spawnInterval = 6;  break;
        case 6:
            frogCount = 3; rainingLanes = 3; frogStrategy = 0; backdrop = 0; rainCloudSpeed = 1; spawnInterval = 10; break;
        case 7:
            frogCount = 3; rainingLanes = 4; frogStrategy = 1; backdrop = 1; rainCloudSpeed = 1; spawnInterval = 8;  break;
        case 8:
            frogCount = 3; rainingLanes = 5; frogStrategy = 1; backdrop = 2; rainCloudSpeed = 2; spawnInterval = 6;  break;
        case 9:
            frogCount = 1; rainingLanes = 4; frogStrategy = 3; backdrop = 0; rainCloudSpeed = 2; spawnInterval = 10; break;
        case 10:
            frogCount = 1; rainingLanes = 5; backdrop = 1; frogStrategy = 3; rainCloudSpeed = 2; spawnInterval = 8;  break;
        case 11:
            frogCount = 1; rainingLanes = 6; backdrop = 2; frogStrategy = 3; rainCloudSpeed = 3; spawnInterval = 6;  break;
        case 12:
            frogCount = 2; rainingLanes = 3; frogStrategy = 3; backdrop = 0; rainCloudSpeed = 2; spawnInterval = 10; break;
        case 13:
            frogCount = 2; rainingLanes = 4; frogStrategy = 3; backdrop = 1; rainCloudSpeed = 2; spawnInterval = 8;  break;
        case 14:
            frogCount = 2; rainingLanes = 5; frogStrategy = 3; backdrop = 2; rainCloudSpeed = 3; spawnInterval = 6;  break;
        case 15:
            // Only levels 15 to 20 set thunderSpeed, which initCloud copies; below 15 the clouds
            // array stays empty and paint skips it.
            frogCount = 2; rainingLanes = 3; frogStrategy = 3; backdrop = 3; rainCloudSpeed = 2; spawnInterval = 8;  thunderSpeed = 2; break;
        case 16:
            frogCount = 2; rainingLanes = 4; frogStrategy = 3; backdrop = 2; rainCloudSpeed = 2; spawnInterval = 6;  thunderSpeed = 2; break;
        case 17:
            frogCount = 2; rainingLanes = 5; frogStrategy = 3; backdrop = 1; rainCloudSpeed = 3; spawnInterval = 4;  thunderSpeed = 3; break;
        case 18:
            frogCount = 2; rainingLanes = 5; frogStrategy = 3; backdrop = 0; rainCloudSpeed = 3; spawnInterval = 6;  thunderSpeed = 3; break;
        case 19:
            frogCount = 2; rainingLanes = 6; frogStrategy = 3; backdrop = 3; rainCloudSpeed = 4; spawnInterval = 4;  thunderSpeed = 4; break;
        case 20:
            frogCount = 2; rainingLanes = 7; frogStrategy = 3; backdrop = 1; rainCloudSpeed = 5; spawnInterval = 2;  thunderSpeed = 4; break;
        }

        // The bubble exists only from level 9; paint checks the same level bound before reading
        // it.
        if (level >= 9) {
            bubble = new GameState(midlet);
        }
        // Thunder-cloud slots are filled only from level 15, although the array of 5 is allocated
        // for every level.
        if (level >= 15) {
            for (idx = 0; idx < clouds.length; idx++) {
                clouds[idx] = new Cloud(midlet);
            }
        }
        // All 10 rain-cloud slots and all 3 frog slots get objects on every level, whatever
        // frogCount or rainingLanes say.
        for (idx = 0; idx < rainClouds.length; idx++) {
            rainClouds[idx] = new Spawner(midlet);
        }
        for (idx = 0; idx < runners.length; idx++) {
            runners[idx] = new Frog(midlet);
        }
    }

    /**
     * Draws one frame, back to front: background and shadow strip, board tiles, bubble, frogs,
     * player, thunder clouds, rain clouds, HUD, banners, soft-key bar, pause strip and power
     * stars. Later layers cover earlier ones, and the star section may return early, so anything
     * new drawn last has to go before it.
     */
    public final void paint(Graphics g) {
        int sx;
        int sy;
        int i;

        // Confines all drawing to the 240 by 320 screen.
        g.setClip(0, 0, 240, 320);
        Backdrop.drawBackground(g);
        Backdrop.drawImage(g, shadowImage, 0, 239, 20);

        // Tile x values are offsets from the centre, so 120 is added; type 0 marks an empty cell
        // and draws nothing.
        for (i = 0; i < midlet.levelData.tiles.length; i++) {
            if (midlet.levelData.tiles[i] == 0) { continue; }
            sx = 120 + midlet.levelData.tileX[i];
            sy = midlet.levelData.tileY[i];
            switch (midlet.levelData.tiles[i]) {
            case 1:
                Backdrop.drawImage(g, soilImage, sx, sy, 20);
                break;
            case 2:
                Backdrop.drawImage(g, soilImage, sx, sy, 20);
                Backdrop.drawImage(g, grassImage, sx, sy, 20);
                break;
            case 3:
            // Types 3 and 6 both draw soil with water over it, so they look the same.
            case 6:
                Backdrop.drawImage(g, soilImage, sx, sy, 20);
                Backdrop.drawImage(g, waterImage, sx, sy, 20);
                break;
            // Types 4 and 5 draw only a balloon, 30 pixels above the cell and shifted right by 7
            // or 8 pixels.
            case 4:
                Backdrop.drawImage(g, balloonImage, sx + 7, sy - 30, 20);
                break;
            case 5:
                Backdrop.drawImage(g, balloonImage, sx + 8, sy - 30, 20);
                break;
            }
        }

        if (level >= 9) {
            if (bubble.enabled) {
                // Frames 0 and 1 share the first bubble image; any frame outside 0 to 4 draws
                // nothing.
                switch (bubble.frame) {
                case 0:
                case 1:
                    Backdrop.drawImage(g, bubble1Image, bubble.x, bubble.y - 8, 20);
                    break;
                case 2:
                    Backdrop.drawImage(g, bubble2Image, bubble.x, bubble.y - 8, 20);
                    break;
                case 3:
                    Backdrop.drawImage(g, bubble3Image, bubble.x, bubble.y - 8, 20);
                    break;
                case 4:
                    Backdrop.drawImage(g, bubble4Image, bubble.x, bubble.y - 8, 20);
                    break;
                }
            }
        }

        for (i = 0; i < runners.length; i++) {
            // sprite transform and frame depend on the move state
            Frog p = runners[i];
            if (p.active) {
                // Subtracting ox = -120 adds 120 to cellX, the same centre offset used for the
                // tiles; oy is 0.
                int ox = -120;
                int oy = -0;
                switch (p.moveState) {
                case 0:
                case 2:
                case 4:
                case 6:
                    // Even move states use transform 0 and odd ones transform 2 (the Sprite
                    // constants for no change and a horizontal mirror); mirrored frames sit 5
                    // pixels further right.
                    p.sprite.setTransform(0);
                    p.sprite.setFrame(p.moveFrames);
                    ((Layer) p.sprite).setPosition(p.cellX + 0 - ox, p.cellY - 18 - oy);
                    break;
                case 1:
                case 3:
                case 5:
                case 7:
                    p.sprite.setTransform(2);
                    p.sprite.setFrame(p.moveFrames);
                    ((Layer) p.sprite).setPosition(p.cellX + 5 - ox, p.cellY - 18 - oy);
                    break;
                // Negative states from -16 to -11 show fixed frame 3, mirrored for -16 and -14. A
                // state with no case keeps the transform, frame and position from the last frame.
                case -16:
                case -14:
                    p.sprite.setTransform(2);
                    p.sprite.setFrame(3);
                    ((Layer) p.sprite).setPosition(p.cellX + 5 - ox, p.cellY - 18 - oy);
                    break;
                case -15:
                case -13:
                case -11:
                    p.sprite.setTransform(0);
                    p.sprite.setFrame(3);
                    ((Layer) p.sprite).setPosition(p.cellX + 0 - ox, p.cellY - 18 - oy);
                    break;
                case -10:
                    p.sprite.setTransform(2);
                    p.sprite.setFrame(p.moveFrames);
                    ((Layer) p.sprite).setPosition(p.cellX + 5 - ox, p.cellY - 18 - oy);
                    break;
                // State -1 also draws a shadow before the sprite so it lies underneath. Its y
                // rises 10 pixels per moveStep: moveStep 2 gives cellY + 85 with the frog shadow,
                // and from moveStep 4 the man shadow is used at cellY + 102 - 40.
                case -1:
                    p.sprite.setTransform(0);
                    p.sprite.setFrame(p.moveFrames);
                    ((Layer) p.sprite).setPosition(p.cellX + 0 - ox, p.cellY - 18 - oy);
                    if (p.moveStep < 4) {
                        Backdrop.drawImage(g, p.midlet.playCanvas.frogShadowImage,
                                p.cellX + 0 - ox + 16, p.cellY - oy + 105 - p.moveStep * 10, 17);
                    } else {
                        Backdrop.drawImage(g, p.midlet.playCanvas.manShadowImage,
                                p.cellX + 0 - ox + 16, p.cellY - oy + 102 - p.moveStep * 10, 17);
                    }
                    break;
                }
                // Only active frogs are painted, so inactive slots may keep a null sprite.
                p.sprite.paint(g);
            }
        }

        // The player draws itself with the same 120-pixel horizontal offset as the tiles and
        // frogs.
        hilbert.draw(g, 120, 0);

        if (level >= 15) {
            for (i = 0; i < clouds.length; i++) {
                Cloud c = clouds[i];
                // In state 1 the lightning shows on four of every five ticks, which makes it
                // flicker. It is drawn before the cloud so the cloud covers its top.
                if (c.state == 1 && (c.ticks % 5) != 0) {
                    if (c.movingLeft) {
                        Backdrop.drawImage(g, c.midlet.playCanvas.lightning2Image, c.x + 10 + 0, c.y + 10 + 0, 20);
                    } else {
                        Backdrop.drawImage(g, c.midlet.playCanvas.lightning1Image, c.x + 10 + 0, c.y + 10 + 0, 20);
                    }
                }
                if (c.alive) {
                    if (c.movingLeft) {
                        Backdrop.drawImage(g, c.midlet.playCanvas.darkCloud2Image, c.x + 0, c.y + 0, 20);
                        // On each tick above 0 that is a multiple of 5, a light cloud image is
                        // drawn over the dark one as a flash, the same ticks on which the
                        // lightning is hidden.
                        if (c.ticks > 0 && (c.ticks % 5) == 0) {
                            Backdrop.drawImage(g, c.midlet.playCanvas.cloud1Image, c.x + 0, c.y + 0, 20);
                        }
                    } else {
                        Backdrop.drawImage(g, c.midlet.playCanvas.darkCloud1Image, c.x + 0, c.y + 0, 20);
                        if (c.ticks > 0 && (c.ticks % 5) == 0) {
                            Backdrop.drawImage(g, c.midlet.playCanvas.cloud2Image, c.x + 0, c.y + 0, 20);
                        }
                    }
                }
            }
        }

        // Rain clouds draw last among the board objects, over the thunder clouds. Inactive slots
        // are skipped, and phases 0 and 2 draw the cloud with no rain.
        for (i = 0; i < rainClouds.length; i++) {
            Spawner b = rainClouds[i];
            if (!b.active) {
                continue;
            }
            switch (b.phase) {
            case 1:
                if (b.movingLeft) {
                    Backdrop.drawImage(g, b.game.playCanvas.cloud2Image, b.x + 0, b.y + 0, 20);
                } else {
                    Backdrop.drawImage(g, b.game.playCanvas.cloud1Image, b.x + 0, b.y + 0, 20);
                }
                // Phase 1 picks the rain image from timer. Ticks 5 to 9 and 20 to 24 use rain2, 10
                // to 14 and 25 to 29 use rain3, and below 5 or 15 to 19 use rain1. From 30 on the
                // outer test passes but no inner branch matches, so no rain is drawn.
                if (b.timer >= 5 && (b.timer < 15 || b.timer >= 20)) {
                    if ((b.timer >= 5 && b.timer < 10) || (b.timer >= 20 && b.timer < 25)) {
                        Backdrop.drawImage(g, b.game.playCanvas.rain2Image, b.x + 0 + 2, b.y + 0 + 15, 20);
                    } else if ((b.timer >= 10 && b.timer < 15) || (b.timer >= 25 && b.timer < 30)) {
                        Backdrop.drawImage(g, b.game.playCanvas.rain3Image, b.x + 0, b.y + 0 + 15, 20);
                    }
                } else {
                    Backdrop.drawImage(g, b.game.playCanvas.rain1Image, b.x + 0 + 1, b.y + 0 + 15, 20);
                }
                break;
            case 0:
            case 2:
                if (b.movingLeft) {
                    Backdrop.drawImage(g, b.game.playCanvas.cloud2Image, b.x + 0, b.y + 0, 20);
                } else {
                    Backdrop.drawImage(g, b.game.playCanvas.cloud1Image, b.x + 0, b.y + 0, 20);
                }
                break;
            }
        }

        Backdrop.drawImage(g, levelImage, 10, 5, 20);
        // Shows level + 1 in 2 digits, so level 0 reads as 1, and score in 5 digits.
        Backdrop.drawDigits(g, nosImages, 14, 20, 20, 11, level + 1, 2);
        Backdrop.drawImage(g, scoreImage, 223, 5, 24);
        Backdrop.drawDigits(g, nosImages, 180, 20, 20, 11, score, 5);
        Backdrop.drawImage(g, changeImage, 5, 260, 20);

        // Four life slots run right to left from x 235 in steps of 30. Slots below lives show the
        // full icon and the rest the empty one, so 3 lives give full icons at 235, 205 and 175 and
        // an empty one at 145.
        for (i = 0; i < 4; i++) {
            if (i < lives) {
                Backdrop.drawImage(g, life0Image, 235 - i * 30, 265, 24);
            } else {
                Backdrop.drawImage(g, life1Image, 235 - i * 30, 265, 24);
            }
        }

        if (lifeLostShown) {
            // The slot loseLife targeted shows the full icon until the figure has reached the
            // icon's y and animFrame is past 2, then life2.
            if (frogY >= lifeIconY && animFrame > 2) {
                Backdrop.drawImage(g, life2Image, lifeIconX, lifeIconY, 24);
            } else {
                Backdrop.drawImage(g, life0Image, lifeIconX, lifeIconY, 24);
            }
            // lifeLostKind 0 draws the frog figure and 1 draws lightning; any other value draws
            // neither.
            switch (lifeLostKind) {
            case 0:
                Backdrop.drawImage(g, frogOverImage, frogX, frogY, 24);
                break;
            case 1:
                Backdrop.drawImage(g, lightning2Image, frogX, frogY, 24);
                break;
            }
        }

        // Game over and bonus banners share overBannerY, horizontally centred at x 120.
        if (gameOver) {
            Backdrop.drawImage(g, overImage, 120, overBannerY, 17);
        }
        // bonusPhase 0 shows the bonus-life banner; any other phase shows a single life icon at
        // bonusTextX.
        if (bonusShown) {
            if (bonusPhase == 0) {
                Backdrop.drawImage(g, bonusLifeImage, 120, overBannerY, 17);
            } else {
                Backdrop.drawImage(g, life0Image, bonusTextX, overBannerY, 24);
            }
        }

        // Black bar across the bottom 20 pixels holding the soft-key labels that initLevel sets.
        g.setColor(0);
        g.fillRect(0, 300, 240, 20);
        midlet.font.setStyle(0);
        midlet.font.drawText(g, pauseLabel, pauseLabelX, 305, 17, 1);
        midlet.font.drawText(g, menuLabel, menuLabelX, 305, 17, 1);

        // While paused, a black strip with the word Pause is drawn across the middle of the
        // screen.
        if (paused) {
            g.setColor(0);
            g.fillRect(5, 150, 230, 20);
            midlet.font.setStyle(0);
            midlet.font.drawText(g, "Pause", 120, 156, 17, 1);
        }

        // While the player is powered, the bubble is drawn at hudX and hudY, and up to six star
        // images are placed around it by offsets from that point.
        if (hilbert.powered) {
            Backdrop.drawImage(g, bubble1Image, hudX - 1, hudY, 20);
            // stars appear one by one, then switch to the second set, then fade out
            switch ((bonusProgress - 5) / 5) {
            // Case = (bonusProgress - 5) / 5 with Java truncation toward zero. Values 1 to 9 give
            // 0 and one star, bonusProgress 17 gives 12 / 5 = 2 and three stars, and 0 gives -1,
            // which falls to default and draws no stars.
            case 0:
                Backdrop.drawImage(g, stars1Image, hudX + 4, hudY - 10, 20);
                return;
            case 1:
                Backdrop.drawImage(g, stars1Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars2Image, hudX + 17, hudY - 2, 20);
                return;
            case 2:
                Backdrop.drawImage(g, stars1Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars2Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars3Image, hudX + 17, hudY + 12, 20);
                return;
            case 3:
                Backdrop.drawImage(g, stars1Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars2Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars3Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars4Image, hudX + 4, hudY + 19, 20);
                return;
            case 4:
                Backdrop.drawImage(g, stars1Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars2Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars3Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars4Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars5Image, hudX - 8, hudY + 12, 20);
                return;
            case 5:
                Backdrop.drawImage(g, stars1Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars2Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars3Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars4Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars5Image, hudX - 8, hudY + 12, 20);
                Backdrop.drawImage(g, stars6Image, hudX - 8, hudY - 2, 20);
                return;
            // From case 6 on, the first set is replaced one star at a time by the second set,
            // ending with all six in the second set.
            case 6:
                Backdrop.drawImage(g, stars11Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars2Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars3Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars4Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars5Image, hudX - 8, hudY + 12, 20);
                Backdrop.drawImage(g, stars6Image, hudX - 8, hudY - 2, 20);
                return;
            case 7:
                Backdrop.drawImage(g, stars11Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars12Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars3Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars4Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars5Image, hudX - 8, hudY + 12, 20);
                Backdrop.drawImage(g, stars6Image, hudX - 8, hudY - 2, 20);
                return;
            case 8:
                Backdrop.drawImage(g, stars11Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars12Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars13Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars4Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars5Image, hudX - 8, hudY + 12, 20);
                Backdrop.drawImage(g, stars6Image, hudX - 8, hudY - 2, 20);
                return;
            case 9:
                Backdrop.drawImage(g, stars11Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars12Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars13Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars14Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars5Image, hudX - 8, hudY + 12, 20);
                Backdrop.drawImage(g, stars6Image, hudX - 8, hudY - 2, 20);
                return;
            case 10:
                Backdrop.drawImage(g, stars11Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars12Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars13Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars14Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars15Image, hudX - 8, hudY + 12, 20);
                Backdrop.drawImage(g, stars6Image, hudX - 8, hudY - 2, 20);
                return;
            // Cases 11 to 15 remove one star per step, then break rather than return, so the final
            // stars16 draw below still adds the last star.
            case 11:
                Backdrop.drawImage(g, stars11Image, hudX + 4, hudY - 10, 20);
                Backdrop.drawImage(g, stars12Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars13Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars14Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars15Image, hudX - 8, hudY + 12, 20);
                break;
            case 12:
                Backdrop.drawImage(g, stars12Image, hudX + 17, hudY - 2, 20);
                Backdrop.drawImage(g, stars13Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars14Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars15Image, hudX - 8, hudY + 12, 20);
                break;
            case 13:
                Backdrop.drawImage(g, stars13Image, hudX + 17, hudY + 12, 20);
                Backdrop.drawImage(g, stars14Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars15Image, hudX - 8, hudY + 12, 20);
                break;
            case 14:
                Backdrop.drawImage(g, stars14Image, hudX + 4, hudY + 19, 20);
                Backdrop.drawImage(g, stars15Image, hudX - 8, hudY + 12, 20);
                break;
            case 15:
                Backdrop.drawImage(g, stars15Image, hudX - 8, hudY + 12, 20);
                break;
            // Case 16 draws only the stars16 image after the switch.
            case 16:
                break;
            // bonusProgress of 90 or more, or 0 and below, gives a case outside 0 to 16, so only
            // the bubble is shown.
            default:
                return;
            }
            Backdrop.drawImage(g, stars16Image, hudX - 8, hudY - 2, 20);
        }
    }

    /**
     * Direction actions set moveDir and FIRE is ignored. Anything else is checked as a raw key
     * code: 42 is Canvas.KEY_STAR and 35 is KEY_POUND, matching the Menu(*) and (#)Pause labels.
     */
    public final void keyPressed(int button) {
        switch (getGameAction(button)) {
        case 2:
        case 52:
            moveDir = 4; // left
            break;
        case 5:
        case 54:
            moveDir = 3; // right
            break;
        case 8:
        case 53:
            break; // ignored
        case 6:
        case 56:
            moveDir = 2; // down
            break;
        case 1:
        case 50:
            moveDir = 1; // up
            break;
        default:
            // Opening the menu is blocked during game over or while busy. Otherwise it marks the
            // menu open, selects screen 4, starts a loader for that screen, switches the tick task
            // to mode 2 and shows the HUD canvas.
            if (button == -6 || button == 42) {
                if (!gameOver && !busy) {
                    menuOpen = true;
                    GameCanvas.screen = 4;
                    midlet.loader = new ScreenLoader(midlet, 4);
                    midlet.loader.start();
                    midlet.tickTask.mode = 2;
                    midlet.display.setCurrent(midlet.hudCanvas);
                }
                break;
            }
            // Pause toggles on every press, with the same game-over and busy guard as the menu
            // key.
            if (button == -7 || button == 35) {
                if (!gameOver && !busy) {
                    paused = !paused;
                }
            }
            break;
        }
    }

    /**
     * Releasing any direction sets moveDir back to 0, even if another direction is still held;
     * releasing FIRE or other keys changes nothing.
     */
    public final void keyReleased(int button) {
        switch (getGameAction(button)) {
        case 5:
        case 6:
        case 2:
        case 1:
        case 52:
        case 54:
        case 56:
        case 50:
            moveDir = 0; // stop
            break;
        default:
            break;
        }
    }
}
