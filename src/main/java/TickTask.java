/*
 * A timer task that advances one frame of whichever screen is showing, picked by the `mode` field.
 * Mode 0 fills the title canvas's loading bar. Mode 1 runs one full play-screen step: banners,
 * score counting, player input, the timed spawn schedule, the bubble, clouds, frogs and rain
 * clouds, then a repaint. Mode 2 hands the tick to `hudCanvas.tick()`, and mode 3 updates and
 * repaints the instructions canvas. The task keeps no state of its own beyond `mode`; every branch
 * reads and changes fields of the midlet's canvases and level data directly, on the
 * `java.util.Timer` thread rather than the UI thread.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class TickTask extends TimerTask {

    /**
     * Gives access to every canvas, the level data, the display and the loader that `run` touches.
     * It is set once in the constructor and never changed.
     */
    private Fama midlet;
    /**
     * Selects the branch of `run`: values 0 to 3 each have a branch, and any other value makes a
     * tick do nothing. It is package-visible so other code can switch screens, and `run` itself
     * sets it to 2 when a level ends or the game is over.
     */
    int mode;

    public TickTask(Fama midlet) {
        this.midlet = midlet;
    }

    /**
     * Each call is one frame. Mode 1 mutates many fields in a fixed order, so later steps in a
     * tick see values already changed by earlier ones.
     */
    public final void run() {
        switch(mode) {
        default:
            break;

        case 0: // '\0'
        {
            // While the shared static `GameCanvas.screen` is 0, the bar grows by 10 per tick and
            // moves to screen 1 once it reaches `barMax`; for example, a `barMax` of 100 takes ten
            // ticks. On any other screen the tick only repaints.
            GameCanvas title = midlet.titleCanvas;
            switch(GameCanvas.screen) {
            case 0: // '\0'
                title.barValue += 10;
                if(title.barValue >= title.barMax)
                    title.setScreen(1);
                break;

            default:
                break;
            }
            title.repaint();
            return;
        }

        case 1: // '\001'
        {
            GameScreen play = midlet.playCanvas;
            // The backdrop scrolls on every play tick before any other step, even while paused or
            // while a banner is showing.
            Backdrop.updateScroll(0);
            // animate the banner shown after a lost life
            if(play.lifeLostShown)
            {
                // The frog slides diagonally 5 pixels per tick until `frogY` reaches `lifeIconY`.
                // `animFrame` then counts up, and from the fifth tick on the icon and frog sink 3
                // per tick until the icon passes 350, which ends the sequence. This block does not
                // stop the rest of the tick.
                if(play.frogY < play.lifeIconY)
                {
                    play.frogX += 5;
                    play.frogY += 5;
                } else
                {
                    play.animFrame++;
                    if(play.animFrame > 4)
                    {
                        play.lifeIconY += 3;
                        play.frogY += 3;
                        if(play.lifeIconY > 350)
                            play.lifeLostShown = false;
                    }
                }
            }
            // The chain of bonus banner, game over, level-end counting and normal play means only
            // one of these runs per tick. Input, spawns and all moving pieces stop while any of
            // the first three flags is set.
            if(play.bonusShown) {
                // In phase 0 the banner rises 5 per tick from 100 to 25, which takes 15 ticks.
                // After that `bonusPhase` is non-zero, so the banner only falls, by `waveCount`
                // per tick. With 24 it goes from 25 to exactly 265 in ten ticks. With 22 it
                // reaches 267, and the next tick clamps it to 265 and grants the life.
                if(play.bonusPhase == 0 && play.overBannerY > 25)
                    play.overBannerY -= 5;
                else
                {
                    play.bonusPhase++;
                    if(play.overBannerY < 265)
                        play.overBannerY += play.waveCount;
                    else
                    {
                        play.overBannerY = 265;
                        play.lives++;
                        play.bonusShown = false;
                        play.bonusPhase = 0;
                    }
                    // The text slides toward `tick` by `frameCount` per tick. For example, with 2
                    // lives `tick` is 175 and a start of 134 gives a step of 4. It reaches 174,
                    // then 178, and is then snapped back to 175.
                    if(play.bonusTextX < play.tick)
                        play.bonusTextX += play.frameCount;
                    else
                        play.bonusTextX = play.tick;
                }
            } else
            if(play.gameOver)
            {
                // The banner drops 20 per tick until it is at least 100. `bonusPhase` then counts
                // 20 more ticks before the screen changes.
                if(play.overBannerY < 100)
                    play.overBannerY += 20;
                else
                {
                    play.bonusPhase++;
                    if(play.bonusPhase >= 20)
                    {
                        // Screen 41 is set, a `ScreenLoader` with argument 4 is started, and this
                        // task switches to mode 2 before the HUD canvas is shown, so the next tick
                        // goes to the HUD instead of repeating this branch.
                        play.menuOpen = false;
                        GameCanvas.screen = 41;
                        play.midlet.loader = new ScreenLoader(play.midlet, 4);
                        play.midlet.loader.start();
                        play.midlet.tickTask.mode = 2;
                        play.midlet.display.setCurrent(play.midlet.hudCanvas);
                    }
                }
            } else
            if(play.busy)
            {
                // The score counts up 25 per tick toward `earnedScore`. A multiple of 10000 is hit
                // exactly only when the score moves in steps of 25 from a multiple of 25. For
                // example, 9975 becomes 10000, which starts the extra-life banner if fewer than 4
                // lives remain. The banner then takes priority, so counting pauses until it
                // finishes.
                if(play.score < play.earnedScore)
                {
                    play.score += 25;
                    if(play.score % 10000 == 0 && play.lives < 4)
                    {
                        play.bonusShown = true;
                        play.bonusTextX = 134;
                        // The text target depends on lives: 0 lives give 235 and 3 lives give 145.
                        // The step is a tenth of the distance, so the text arrives in about ten
                        // ticks. This level-end version starts the text at 134 and falls at 24 per
                        // tick.
                        play.tick = 235 - 30 * play.lives;
                        play.frameCount = (play.tick - play.bonusTextX) / 10;
                        play.waveCount = 24;
                        play.overBannerY = 100;
                        play.bonusPhase = 0;
                    }
                } else
                {
                    // Once the counted score has caught up, 20 ticks pass before the level number
                    // goes up and the same hand-off to the HUD screen as game over happens.
                    play.bonusPhase++;
                    if(play.bonusPhase >= 20)
                    {
                        play.level++;
                        GameCanvas.screen = 41;
                        play.midlet.loader = new ScreenLoader(play.midlet, 4);
                        play.midlet.loader.start();
                        play.midlet.tickTask.mode = 2;
                        play.midlet.display.setCurrent(play.midlet.hudCanvas);
                    }
                }
            } else
            if(!play.paused)
            {
                // While the player is powered and `bonusProgress` is still 0, the HUD box above y
                // 15 moves each tick by a fifth of its distance to y 10, and x is eased toward 60
                // the same way. For example, `hudY` 60 becomes 50, 42, 36, 31 and so on, and
                // settles at 15. Below 15 it snaps straight to (60, 15).
                if(play.hilbert.powered)
                {
                    if(play.hudY > 15 && play.bonusProgress == 0)
                    {
                        if((play.hudY - 10) / 5 != 0)
                        {
                            play.hudY -= (play.hudY - 10) / 5;
                            if(play.hudX > 60)
                                play.hudX -= (play.hudX - 60) / 5;
                            else
                            if(play.hudX < 60)
                                play.hudX += (60 - play.hudX) / 5;
                        } else
                        {
                            play.hudX = 60;
                            play.hudY = 15;
                        }
                    } else
                    if(play.hudY < 15 && play.bonusProgress == 0)
                    {
                        play.hudX = 60;
                        play.hudY = 15;
                    } else
                    {
                        // Once settled, `bonusProgress` counts ticks. After 90 ticks the box moves
                        // up and left 5 per tick, and when `hudY` drops below -40 the powered
                        // state ends.
                        play.bonusProgress++;
                        if(play.bonusProgress > 90)
                        {
                            play.hudX -= 5;
                            play.hudY -= 5;
                            if(play.hudY < -40)
                                play.hilbert.powered = false;
                        }
                    }
                }
                // This is the same 25-per-tick score catch-up as during level end, but here it
                // runs alongside normal play. Its banner starts its text at 106 and falls at 22
                // per tick.
                if(play.score < play.earnedScore)
                {
                    play.score += 25;
                    if(play.score % 10000 == 0 && play.lives < 4)
                    {
                        play.bonusShown = true;
                        play.bonusTextX = 106;
                        play.tick = 235 - 30 * play.lives;
                        play.frameCount = (play.tick - play.bonusTextX) / 10;
                        play.waveCount = 22;
                        play.overBannerY = 100;
                        play.bonusPhase = 0;
                    }
                }
                // Input applies only while the player's state is below 4, that is, not in the
                // middle of a hop. Direction 4 is handled by `tryAdvance`. Directions 1, 2 and 3
                // either start a hop or only turn the player.
                if(play.hilbert.state < 4)
                    switch(play.moveDir)
                    {
                    default:
                        break;

                    case 4: // '\004'
                        play.hilbert.tryAdvance();
                        break;

                    case 1: // '\001'
                    {
                        Player2 player = play.hilbert;
                        if(player.state < 4)
                            if(player.tile % player.game.levelData.columns != 0 && player.game.levelData.tiles[player.tile - 1] != 0)
                            {
                                player.state = 4;
                                player.frame = 13;
                                player.stateTicks = 0;
                            } else
                            {
                                player.frame = 11;
                                player.stateTicks = 0;
                                player.state = 0;
                            }
                        break;
                    }

                    case 2: // '\002'
                    {
                        Player2 player = play.hilbert;
                        if(player.state < 4)
                            if(player.tile % player.game.levelData.columns + 1 != player.game.levelData.columns && player.game.levelData.tiles[player.tile + 1] != 0)
                            {
                                player.state = 5;
                                player.frame = 2;
                                player.stateTicks = 0;
                            } else
                            {
                                player.frame = 0;
                                player.stateTicks = 0;
                                player.state = 1;
                            }
                        break;
                    }

                    case 3: // '\003'
                    {
                        Player2 player = play.hilbert;
                        if(player.state < 4)
                            if(player.tile - player.game.levelData.columns >= 0 && player.game.levelData.tiles[player.tile - player.game.levelData.columns] != 0)
                            {
                                player.state = 7;
                                player.frame = 13;
                                player.stateTicks = 0;
                            } else
                            {
                                player.frame = 11;
                                player.stateTicks = 0;
                                player.state = 3;
                            }
                        break;
                    }
                    }
                // `spawnTimer` drives a fixed schedule, counting one per tick from 0 and stopping
                // at 500, after which none of these spawns repeat.
                if(play.spawnTimer < 500)
                {
                    if(play.level >= 9 && play.spawnTimer == 100)
                    {
                        GameState bubble = play.bubble;
                        // This loop draws random tiles until it finds one coded 1, 2 or 3, so it
                        // only ends if the level contains such a tile. The bubble starts 100
                        // pixels above that tile.
                        do
                            bubble.tile = Math.abs(play.random.nextInt()) % midlet.levelData.tiles.length;
                        while(midlet.levelData.tiles[bubble.tile] != 1 && midlet.levelData.tiles[bubble.tile] != 2 && midlet.levelData.tiles[bubble.tile] != 3);
                        bubble.enabled = true;
                        bubble.y = midlet.levelData.tileY[bubble.tile] - 100;
                        bubble.x = midlet.levelData.tileX[bubble.tile] + 120 + 6;
                        bubble.ticks = 0;
                    }
                    // From level 15, clouds are started at ticks 80, 160, 240, 320 and 400, on
                    // lanes 0 to 4 (`spawnTimer / 80 - 1`).
                    if(play.level >= 15 && play.spawnTimer > 0 && play.spawnTimer < 410 && play.spawnTimer % 80 == 0)
                        play.initCloud(play.spawnTimer / 80 - 1);
                    // Every 50 ticks, including tick 0, a rain cloud is started on lane
                    // `spawnTimer / 50`, which gives lanes 0 to 9 across the 500 ticks.
                    if(play.spawnTimer % 50 == 0)
                        play.spawnRainCloud(play.spawnTimer / 50);
                    if(play.spawnTimer >= 50 && play.spawnTimer <= 150 && play.spawnTimer % 50 == 0)
                    {
                        // At ticks 50, 100 and 150, runners 0, 1 and 2 are activated, but only
                        // those below `frogCount`.
                        int runnerIndex = play.spawnTimer / 50 - 1;
                        if(runnerIndex < play.frogCount)
                            play.runners[runnerIndex].setMode(runnerIndex);
                    }
                    play.spawnTimer++;
                }
                if(play.level >= 9)
                {
                    GameState bubble = play.bubble;
                    // In frame 0 the bubble falls 10 per tick. It started exactly 100 above its
                    // tile, so the equality check hits after ten ticks. It then switches to frame
                    // 2.
                    if(bubble.enabled)
                        if(bubble.frame == 0)
                        {
                            bubble.ticks++;
                            bubble.y += 10;
                            if(bubble.y == midlet.levelData.tileY[bubble.tile])
                            {
                                bubble.frame = 2;
                                bubble.ticks = 0;
                            }
                        } else
                        {
                            // After landing, the frame advances every 5 ticks and wraps from 5
                            // back to 1, so it cycles 2, 3, 4, 1, 2 and never returns to the
                            // falling frame 0.
                            bubble.ticks++;
                            if(bubble.ticks == 5)
                            {
                                bubble.frame++;
                                if(bubble.frame == 5)
                                    bubble.frame = 1;
                                bubble.ticks = 0;
                            }
                        }
                }
                if(play.level >= 15)
                {
                    for(int index = 0; index < play.clouds.length; index++)
                    {
                        Cloud cloud = play.clouds[index];
                        // Cloud state 1 lasts 10 ticks before state 2. A dead cloud in state 2
                        // waits 100 ticks and is then re-initialised on its own lane. A cloud in
                        // any other case moves.
                        if(cloud.state == 1)
                        {
                            cloud.ticks++;
                            if(cloud.ticks == 10)
                            {
                                cloud.ticks = 0;
                                cloud.state = 2;
                            }
                        } else
                        if(cloud.state == 2 && !cloud.alive)
                        {
                            cloud.ticks++;
                            if(cloud.ticks == 100)
                                cloud.midlet.playCanvas.initCloud(cloud.lane);
                        } else
                        if(cloud.movingLeft)
                        {
                            cloud.x -= cloud.speed;
                            // A live cloud in state 0 strikes unless the life-lost banner is
                            // showing or the player is blinking. The player must be standing
                            // (state below 4) or in hop states 4 to 7 within the first 2 ticks of
                            // the hop. The rightward check below allows 4 ticks instead.
                            if(cloud.alive && cloud.state == 0 && !play.lifeLostShown && !play.hilbert.blinking && (play.hilbert.state < 4 || play.hilbert.state >= 4 && play.hilbert.state < 8 && play.hilbert.stateTicks < 2))
                                cloud.strike();
                            // Leaving the left edge (x below -30) or the right edge (x above 240)
                            // kills the cloud and starts its 100-tick respawn wait.
                            if(cloud.x < -30)
                            {
                                cloud.alive = false;
                                cloud.state = 2;
                                cloud.ticks = 0;
                            }
                        } else
                        {
                            cloud.x += cloud.speed;
                            if(cloud.alive && cloud.state == 0 && !play.lifeLostShown && !play.hilbert.blinking && (play.hilbert.state < 4 || play.hilbert.state >= 4 && play.hilbert.state < 8 && play.hilbert.stateTicks < 4))
                                cloud.strike();
                            if(cloud.x > 240)
                            {
                                cloud.alive = false;
                                cloud.state = 2;
                                cloud.ticks = 0;
                            }
                        }
                    }
                }
                // The player is updated after the cloud strike checks and before the frogs move.
                play.hilbert.update();
                for(int index = 0; index < play.runners.length; index++)
                {
                    Frog frog = play.runners[index];
                    if(frog.active)
                    {
                        // `frogStrategy` chooses the AI argument. Strategy 0 gives every frog 1
                        // and strategy 2 gives every frog 2. Strategies 1 and 3 alternate by mode
                        // parity, using 1 or 2 and 3 or 4. Any other strategy skips the AI call,
                        // but the movement below still runs.
                        switch(frog.midlet.playCanvas.frogStrategy)
                        {
                        case 0: // '\0'
                            frog.updateAi(1, frog.midlet.playCanvas.spawnInterval);
                            break;

                        case 2: // '\002'
                            frog.updateAi(2, frog.midlet.playCanvas.spawnInterval);
                            break;

                        case 1: // '\001'
                            if(frog.mode % 2 == 0)
                                frog.updateAi(1, frog.midlet.playCanvas.spawnInterval);
                            else
                                frog.updateAi(2, frog.midlet.playCanvas.spawnInterval);
                            break;

                        case 3: // '\003'
                            if(frog.mode % 2 == 0)
                                frog.updateAi(3, frog.midlet.playCanvas.spawnInterval);
                            else
                                frog.updateAi(4, frog.midlet.playCanvas.spawnInterval);
                            break;

                        default:
                            break;
                        }
                        // `moveStep` is incremented once per tick before the state switch, so each
                        // threshold below counts ticks spent in the current state.
                        frog.moveStep++;
                        switch(frog.moveState)
                        {
                        // Both fall states drop 10 per tick until `cellY` reaches 320. The frog
                        // then becomes inactive in state -12 with its step reset for the respawn
                        // wait.
                        case -11:
                        case -10:
                            frog.cellY += 10;
                            if(frog.cellY >= 320)
                            {
                                frog.moveState = -12;
                                frog.moveStep = 0;
                                frog.active = false;
                            }
                            break;

                        // States -13 to -16 bounce diagonally 10 per axis per tick: -16 moves
                        // up-right, -13 up-left, -15 down-left and -14 down-right. Passing x 100
                        // or -120 reverses the horizontal direction, and going above y 20 turns
                        // the frog downward. Only the two downward states end, once y passes 320.
                        case -16:
                            frog.cellX += 10;
                            frog.cellY -= 10;
                            if(frog.cellX > 100)
                                frog.moveState = -13;
                            else
                            if(frog.cellY < 20)
                                frog.moveState = -14;
                            break;

                        case -13:
                            frog.cellX -= 10;
                            frog.cellY -= 10;
                            if(frog.cellX < -120)
                                frog.moveState = -16;
                            else
                            if(frog.cellY < 20)
                                frog.moveState = -15;
                            break;

                        case -15:
                            frog.cellX -= 10;
                            frog.cellY += 10;
                            if(frog.cellX < -120)
                                frog.moveState = -14;
                            else
                            if(frog.cellY > 320)
                            {
                                frog.moveState = -12;
                                frog.active = false;
                                frog.moveStep = 0;
                            }
                            break;

                        case -14:
                            frog.cellX += 10;
                            frog.cellY += 10;
                            if(frog.cellX > 100)
                                frog.moveState = -15;
                            else
                            if(frog.cellY > 320)
                            {
                                frog.moveState = -12;
                                frog.active = false;
                                frog.moveStep = 0;
                            }
                            break;

                        // State -1 drops 10 per tick until `cellY` equals its tile's y exactly, so
                        // the frog must start a multiple of 10 above that tile. It then rests in
                        // state 2.
                        case -1:
                            frog.cellY += 10;
                            if(frog.cellY == frog.midlet.levelData.tileY[frog.cell])
                            {
                                frog.moveState = 2;
                                frog.moveStep = 0;
                            }
                            break;

                        case 0: // '\0'
                        case 1: // '\001'
                        case 2: // '\002'
                        case 3: // '\003'
                            // In the resting states the pose toggles to 1 and 0 at steps 22, 24,
                            // 26 and 28, and the step then resets, so this idle animation repeats
                            // every 28 ticks.
                            if(frog.moveStep == 22)
                                frog.moveFrames = 1;
                            else
                            if(frog.moveStep == 24)
                                frog.moveFrames = 0;
                            else
                            if(frog.moveStep == 26)
                                frog.moveFrames = 1;
                            else
                            if(frog.moveStep == 28)
                            {
                                frog.moveFrames = 0;
                                frog.moveStep = 0;
                            }
                            break;

                        case 4: // '\004'
                            // Hop states share one timeline: steps 2 and 4 set the jump poses,
                            // step 6 checks the target tile, step 8 sets the landing pose and step
                            // 10 commits the move. State 4 targets `cell - 1` and ends in state 0.
                            // For example, cell 7 becomes cell 6.
                            if(frog.moveStep == 2)
                            {
                                frog.cellY -= 25;
                                frog.moveFrames = 3;
                            } else
                            if(frog.moveStep == 4)
                            {
                                frog.cellX -= 9;
                                frog.cellY -= 14;
                                frog.moveFrames = 4;
                            } else
                            if(frog.moveStep == 6)
                            {
                                frog.moveFrames = 5;
                                // A tile coded 0 sends the frog into fall state -10 with a small
                                // nudge. Because `moveStep` is reset, steps 8 and 10 are never
                                // reached. Otherwise the frog snaps to the target tile's
                                // coordinates.
                                if(frog.midlet.levelData.tiles[frog.cell - 1] == 0)
                                {
                                    frog.moveState = -10;
                                    frog.cellX -= 10;
                                    frog.cellY -= 5;
                                    frog.moveStep = 0;
                                } else
                                {
                                    frog.cellX = frog.midlet.levelData.tileX[frog.cell - 1];
                                    frog.cellY = frog.midlet.levelData.tileY[frog.cell - 1];
                                }
                            } else
                            if(frog.moveStep == 8)
                                frog.moveFrames = 2;
                            else
                            if(frog.moveStep == 10)
                            {
                                frog.cell--;
                                frog.moveState = 0;
                                frog.moveFrames = 0;
                                frog.moveStep = 0;
                            }
                            break;

                        case 5: // '\005'
                            // State 5 hops to `cell + 1` on the same timeline and ends in state 1.
                            if(frog.moveStep == 2)
                            {
                                frog.cellX += 2;
                                frog.cellY -= 5;
                                frog.moveFrames = 3;
                            } else
                            if(frog.moveStep == 4)
                            {
                                frog.cellX += 10;
                                frog.cellY += 7;
                                frog.moveFrames = 4;
                            } else
                            if(frog.moveStep == 6)
                            {
                                frog.moveFrames = 5;
                                if(frog.midlet.levelData.tiles[frog.cell + 1] == 0)
                                {
                                    frog.moveState = -10;
                                    frog.moveStep = 0;
                                    frog.cellX += 10;
                                    frog.cellY += 5;
                                } else
                                {
                                    frog.cellX = frog.midlet.levelData.tileX[frog.cell + 1];
                                    frog.cellY = frog.midlet.levelData.tileY[frog.cell + 1];
                                }
                            } else
                            if(frog.moveStep == 8)
                                frog.moveFrames = 2;
                            else
                            if(frog.moveStep == 10)
                            {
                                frog.cell++;
                                frog.moveState = 1;
                                frog.moveFrames = 0;
                                frog.moveStep = 0;
                            }
                            break;

                        case 6: // '\006'
                            // State 6 hops down a row to `cell + columns` and ends in state 2.
                            // Only this hop checks that the target index is inside the tile array.
                            // It falls through state -11 when the target is out of range or coded
                            // 0.
                            if(frog.moveStep == 2)
                            {
                                frog.cellX -= 2;
                                frog.cellY -= 5;
                                frog.moveFrames = 3;
                            } else
                            if(frog.moveStep == 4)
                            {
                                frog.cellX -= 10;
                                frog.cellY += 7;
                                frog.moveFrames = 4;
                            } else
                            if(frog.moveStep == 6)
                            {
                                frog.moveFrames = 5;
                                if(frog.cell + frog.midlet.levelData.columns < frog.midlet.levelData.tiles.length && frog.midlet.levelData.tiles[frog.cell + frog.midlet.levelData.columns] != 0)
                                {
                                    frog.cellX = frog.midlet.levelData.tileX[frog.cell + frog.midlet.levelData.columns];
                                    frog.cellY = frog.midlet.levelData.tileY[frog.cell + frog.midlet.levelData.columns];
                                } else
                                {
                                    frog.moveState = -11;
                                    frog.cellX -= 10;
                                    frog.cellY += 5;
                                    frog.moveStep = 0;
                                }
                            } else
                            if(frog.moveStep == 8)
                                frog.moveFrames = 2;
                            else
                            if(frog.moveStep == 10)
                            {
                                frog.cell += frog.midlet.levelData.columns;
                                frog.moveState = 2;
                                frog.moveFrames = 0;
                                frog.moveStep = 0;
                            }
                            break;

                        case 7: // '\007'
                            // State 7 hops up a row to `cell - columns` and ends in state 3. A
                            // target coded 0 makes it fall with a rightward nudge.
                            if(frog.moveStep == 2)
                            {
                                frog.cellY -= 25;
                                frog.moveFrames = 3;
                            } else
                            if(frog.moveStep == 4)
                            {
                                frog.cellX += 9;
                                frog.cellY -= 14;
                                frog.moveFrames = 4;
                            } else
                            if(frog.moveStep == 6)
                            {
                                frog.moveFrames = 5;
                                if(frog.midlet.levelData.tiles[frog.cell - frog.midlet.levelData.columns] == 0)
                                {
                                    frog.moveState = -10;
                                    frog.cellX += 10;
                                    frog.cellY -= 5;
                                    frog.moveStep = 0;
                                } else
                                {
                                    frog.cellX = frog.midlet.levelData.tileX[frog.cell - frog.midlet.levelData.columns];
                                    frog.cellY = frog.midlet.levelData.tileY[frog.cell - frog.midlet.levelData.columns];
                                }
                            } else
                            if(frog.moveStep == 8)
                                frog.moveFrames = 2;
                            else
                            if(frog.moveStep == 10)
                            {
                                frog.cell -= frog.midlet.levelData.columns;
                                frog.moveState = 3;
                                frog.moveFrames = 0;
                                frog.moveStep = 0;
                            }
                            break;

                        default:
                            break;
                        }
                    } else
                    {
                        switch(frog.moveState)
                        {
                        default:
                            break;

                        // Each way into state -12 resets `moveStep`, so an inactive frog waits
                        // exactly 50 ticks here before `setMode` restarts it with its own mode.
                        case -12:
                            frog.moveStep++;
                            if(frog.moveStep == 50)
                                frog.setMode(frog.mode);
                            break;
                        }
                    }
                }
                for(int index = 0; index < play.rainClouds.length; index++)
                {
                    Spawner spawner = play.rainClouds[index];
                    // Idle rain clouds are skipped. The others move through phases 0 to 3:
                    // approach, rain, leave and wait.
                    if(!spawner.idle)
                    {
                        switch(spawner.phase)
                        {
                        case 0: // '\0'
                            // In phase 0 the cloud moves by `speed` each tick until it is at or
                            // past `targetX`. It then goes to phase 1 if it rains or straight to
                            // phase 2 if not, with the timer reset.
                            if(spawner.movingLeft)
                            {
                                if(spawner.x > spawner.targetX)
                                {
                                    spawner.x -= spawner.speed;
                                } else
                                {
                                    if(spawner.rains)
                                        spawner.phase = 1;
                                    else
                                        spawner.phase = 2;
                                    spawner.timer = 0;
                                }
                            } else
                            if(spawner.x < spawner.targetX)
                                spawner.x += spawner.speed;
                            else
                            {
                                if(spawner.rains)
                                    spawner.phase = 1;
                                else
                                    spawner.phase = 2;
                                spawner.timer = 0;
                            }
                            break;

                        case 2: // '\002'
                            // Phase 2 moves the cloud off the side it was heading to, past -35 or
                            // 240. It then clears `active` and starts the phase-3 wait.
                            if(spawner.movingLeft)
                            {
                                if(spawner.x > -35)
                                    spawner.x -= spawner.speed;
                                else
                                {
                                    spawner.active = false;
                                    spawner.phase = 3;
                                    spawner.timer = 0;
                                }
                            } else
                            if(spawner.x < 240)
                                spawner.x += spawner.speed;
                            else
                            {
                                spawner.active = false;
                                spawner.phase = 3;
                                spawner.timer = 0;
                            }
                            break;

                        case 3: // '\003'
                            // After `lifetime` ticks the cloud is marked idle and a new rain cloud
                            // is requested for the same lane.
                            spawner.timer++;
                            if(spawner.timer >= spawner.lifetime)
                            {
                                spawner.timer = 0;
                                spawner.idle = true;
                                play.spawnRainCloud(spawner.lane);
                            }
                            break;

                        case 1: // '\001'
                            spawner.timer++;
                            // Raining lasts 30 ticks and then changes the tile under the cloud to
                            // code 3.
                            if(spawner.timer >= 30)
                            {
                                spawner.timer = 0;
                                // The static counters change only for codes 2 and 1. Code 2 moves
                                // one from `grassCount` to `waterCount`, and code 1 only adds to
                                // `waterCount`. A tile that is already 3 leaves both counters
                                // unchanged, because it is overwritten with the same code.
                                switch(midlet.levelData.tiles[spawner.cell])
                                {
                                default:
                                    break;

                                case 2: // '\002'
                                    GameScreen.grassCount--;
                                    GameScreen.waterCount++;
                                    break;

                                case 1: // '\001'
                                    GameScreen.waterCount++;
                                    break;
                                }
                                midlet.levelData.tiles[spawner.cell] = 3;
                                spawner.phase = 2;
                            }
                            break;

                        default:
                            break;
                        }
                    }
                }
            }
            // A repaint is requested every play tick, whichever branch ran, including while
            // paused.
            play.repaint();
            return;
        }

        case 2: // '\002'
            // During the HUD screen, this task only forwards each tick. Mode 2 is set by the
            // level-end and game-over branches above.
            midlet.hudCanvas.tick();
            return;

        case 3: // '\003'
        {
            HilbertCanvas board = midlet.instructionsCanvas;
            Canvas canvas = board;
            // The instructions canvas's own player is updated and then repainted through the
            // `Canvas` reference.
            board.hilbert.update();
            canvas.repaint();
            break;
        }
        }
    }
}
