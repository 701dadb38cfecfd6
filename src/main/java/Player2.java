/*
 * Runs one player figure that hops across a grid of tiles held in game.levelData, tracked by a
 * tile index, a pixel position, a sprite frame and a numbered state. reset puts it on tile 9 and
 * loads the sprite, which draw depends on. update is called once per tick: it first tests the
 * runners against GS.hilbert for hits or kills, then steps this object's state machine. Each hop
 * ends by landing on a new tile, which may turn to value 2 and count toward 28 in the shared
 * static GameScreen.grassCount. tryAdvance starts a downward hop from standing, and draw renders
 * the current state from the same fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class Player2 {
    /**
     * Owning midlet; gives access to levelData, playCanvas, titleCanvas sound objects, config and
     * tickTask.
     */
    Fama game;
    /**
     * Pixel position of the figure. It snaps to levelData.tileX/tileY on landing and is shifted by
     * fixed steps during hops and the balloon float.
     */
    int posX, posY;
    /**
     * frame indexes the sprite sheet (42x45 cells); tile indexes levelData.tiles and changes by ±1
     * for sideways hops and ±columns for vertical ones.
     */
    int frame, tile;
    /**
     * state selects the behaviour in update and draw: 0-3 standing, 4-7 hopping, 8-9 dying, 10-11
     * balloon float, 12-13 star effect, 14-15 hit image. stateTicks counts update calls since the
     * state last reset it.
     */
    int state, stateTicks;
    /**
     * Counts ticks while blinking; blinking ends when it reaches 50.
     */
    private int blinkTimer;

    /**
     * Null until createSprite succeeds.
     */
    Sprite sprite;
    /**
     * While true, a runner that hits the figure is scored and knocked out instead of costing a
     * life; only reset clears it.
     */
    boolean powered;
    /**
     * Suppresses runner collisions in update and makes draw skip the sprite every fifth tick.
     */
    boolean blinking;

    /**
     * Only stores the midlet; the sprite and position are not set up until reset runs.
     */
    public Player2(Fama midlet) {
        game = midlet;
        return;
    }

    /**
     * Safe to call repeatedly: the image is loaded only on the first successful call.
     */
    final void createSprite() {
        // This method creates the sprite object
        try {
            if (sprite == null) {
                // The sheet is cut into 42x45 frames; if loading throws, the exception is
                // swallowed and sprite stays null, so draw must not run before a successful load.
                sprite = new Sprite(Image.createImage("/man.png"), 42, 45);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts the figure back at its start, standing in state 2 on tile 9, with blink, power and
     * animation counters cleared.
     */
    final void reset() {
        blinking = false;
        powered = false;
        frame = 0;
        tile = 9;
        blinkTimer = 0;
        state = 2;
        stateTicks = 0;
        // The start tile is marked 2 and grassCount restarts at 1, so the start tile counts as the
        // first of the 28 needed for the bonus.
        game.levelData.tiles[tile] = 2;
        GameScreen.grassCount = 1;
        posX = game.levelData.tileX[tile];
        posY = game.levelData.tileY[tile];
        createSprite();
        return;
    }

    /**
     * For each state, picks the mirror transform (2 is Sprite.TRANS_MIRROR, 0 is none), the frame
     * and a pixel offset from posX/posY plus the scroll offset. It then draws the shadow and
     * either the sprite or the hit image.
     */
    final void draw(Graphics graphics, int offsetX, int offsetY) {
        switch (state) {
            case 0:
                sprite.setTransform(0);
                sprite.setFrame(frame);
                // In state 0 the position is set only for frames 11 and 12; any other frame keeps
                // the sprite's previous position.
                switch (frame) {
                    case 11:
                        sprite.setPosition(offsetX + posX - 5, offsetY + posY - 35);
                        break;
                    case 12:
                        sprite.setPosition(offsetX + posX - 6, offsetY + posY - 35);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                break;
            case 2:
                sprite.setTransform(0);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                break;
            case 3:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                // Like state 0 but mirrored, with offsets of -7 or -6 for frames 11 and 12; other
                // frames leave the position unchanged.
                switch (frame) {
                    case 11:
                        sprite.setPosition(offsetX + posX - 7, offsetY + posY - 34);
                        break;
                    case 12:
                        sprite.setPosition(offsetX + posX - 6, offsetY + posY - 34);
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 6:
                sprite.setTransform(0);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 8, offsetY + posY - 33);
                break;
            case 5:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 3, offsetY + posY - 33);
                break;
            case 7:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                break;
            case 8:
                sprite.setTransform(0);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                break;
            case 9:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                break;
            case 10:
                sprite.setTransform(0);
                sprite.setFrame(frame);
                // The balloon frames 5, 6 and 7 shift the sprite left by 12, 10 or 8 pixels; any
                // other frame keeps the old position.
                switch (frame) {
                    case 5:
                        sprite.setPosition(offsetX + posX - 12, offsetY + posY - 33);
                        break;
                    case 6:
                        sprite.setPosition(offsetX + posX - 10, offsetY + posY - 33);
                        break;
                    case 7:
                        sprite.setPosition(offsetX + posX - 8, offsetY + posY - 33);
                        break;
                }
                // Anchor 20 is Graphics.TOP|LEFT; the balloon is drawn 60 pixels above posY.
                Backdrop.drawImage(graphics, game.playCanvas.balloonImage, offsetX + posX + 3, offsetY + posY - 60, 20);
                break;
            case 11:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 10, offsetY + posY - 33);
                Backdrop.drawImage(graphics, game.playCanvas.balloonImage, offsetX + posX + 3, offsetY + posY - 60, 20);
                // The mirrored balloon state first sets a -10 offset, then overrides it for frames
                // 5-7 with the reverse order of state 10's offsets.
                switch (frame) {
                    case 5:
                        sprite.setPosition(offsetX + posX - 8, offsetY + posY - 33);
                        break;
                    case 6:
                        sprite.setPosition(offsetX + posX - 10, offsetY + posY - 33);
                        break;
                    case 7:
                        sprite.setPosition(offsetX + posX - 12, offsetY + posY - 33);
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                sprite.setTransform(2);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                // Alternates star0 and star1 every 5 ticks for 20 ticks, rising 1 pixel per 3
                // ticks: at stateTicks 7 star1 is drawn 57 pixels above posY; from 20 on, neither
                // star is drawn.
                if(stateTicks < 5 || stateTicks >= 10 && stateTicks < 15) {
                    Backdrop.drawImage(graphics, game.playCanvas.star0Image, offsetX + posX - 12 - 10, offsetY + posY - 55 - stateTicks / 3, 20);
                } else {
                    if(stateTicks >= 5 && stateTicks < 10 || stateTicks >= 15 && stateTicks < 20) {
                        Backdrop.drawImage(graphics, game.playCanvas.star1Image, offsetX + posX - 12, offsetY + posY - 55 - stateTicks / 3, 20);
                    }
                }
                break;
            case 13:
                sprite.setTransform(0);
                sprite.setFrame(frame);
                sprite.setPosition(offsetX + posX - 5, offsetY + posY - 33);
                // Same effect with 4-tick alternation: star0 during 0-3, 8-11 and 16-19, and star1
                // during 4-7 and 12-15, each at its own x offset.
                if(stateTicks < 4 || stateTicks >= 8 && stateTicks < 12 || stateTicks >= 16 && stateTicks < 20) {
                    Backdrop.drawImage(graphics, game.playCanvas.star0Image, offsetX + posX - 2 - 4, offsetY + posY - 55 - stateTicks / 3, 20);
                } else {
                    if(stateTicks >= 4 && stateTicks < 8 || stateTicks >= 12 && stateTicks < 16) {
                        Backdrop.drawImage(graphics, game.playCanvas.star1Image, offsetX + posX + 4, offsetY + posY - 55 - stateTicks / 3, 20);
                    }
                }
                break;
            default:
                break;
        }

        // No shadow while the figure rides the balloon (states 10 and 11) or shows frame 10.
        if (frame != 10 && state != 11 && state != 10) {
            Backdrop.drawImage(graphics, game.playCanvas.manShadowImage, offsetX + posX + 7, offsetX + posY + 2 - 120, 20);
        }

        // States 14 and 15 draw hitImage in place of the sprite.
        if (state < 14) {
            // while blinking, the sprite is skipped every fifth tick
            if (!blinking || stateTicks % 5 != 0) {
                sprite.paint(graphics);
            }
        } else {
            Backdrop.drawImage(graphics, game.playCanvas.hitImage, offsetX + posX - 12, offsetX + posY - 120 - 49, 20);
        }
    }

    /**
     * Starts a downward hop (state 6) only from a standing state 0-3; in states 4 and above it
     * does nothing.
     */
    final void tryAdvance() {
        if(state < 4) {
            // The length test runs first so tiles is never indexed past its end. For example, with
            // tile 9 and columns 5 it checks index 14; if that is out of range or holds 0, the
            // figure just turns to stand in state 2.
            if (tile + game.levelData.columns >= game.levelData.tiles.length
                    || game.levelData.tiles[tile + game.levelData.columns] == 0) {
                frame = 0;
                stateTicks = 0;
                state = 2;
                return;
            }

            // Frame 2 and stateTicks 0 start the state 6 timeline in update, which moves tile by
            // columns at tick 8.
            state = 6;
            frame = 2;
            stateTicks = 0;
            return;
        }
    }

    /**
     * Advances one game tick: collision tests against every runner (skipped when tickTask.mode is
     * 3), then the blink timer, then the step for the current state. Most state branches return
     * early, so at most one transition happens per call.
     */
    final void update() {
        if(game.tickTask.mode != 3) {
            int i;
            for (i = 0; i < game.playCanvas.runners.length; i++) {
                GameScreen GS = game.playCanvas;
                int n = i;
                // Bubble pickup from level 9 on: when GS.hilbert stands on the bubble's tile while
                // the bubble shows a frame above 0, the bubble is disabled and hilbert becomes
                // powered. It sits inside the runner loop, but disabling the bubble stops it from
                // firing again in later iterations.
                if (GS.level >= 9 && !GS.lifeLostShown && GS.bubble.enabled && GS.bubble.frame > 0
                        && GS.hilbert.tile == GS.bubble.tile) {
                    GS.bubble.enabled = false;
                    GS.hilbert.powered = true;
                    GS.hudX = GS.bubble.x;
                    GS.hudY = GS.bubble.y;
                    GS.bonusProgress = 0;
                }

                // Runners with a negative moveState are already knocked out or dying, and are
                // ignored along with inactive ones; no hits are tested while a lost life is shown
                // or hilbert is blinking.
                if (!GS.lifeLostShown && !GS.hilbert.blinking && GS.runners[n].active && GS.runners[n].moveState >= 0) {
                    // Standing states compare cells directly. Hopping states test the hop's target
                    // cell and require the runner to hold one particular moveState.
                    switch (GS.hilbert.state) {
                        case 0:
                        case 1:
                            if (GS.runners[n].cell == GS.hilbert.tile) {
                                if (GS.hilbert.powered) {
                                    GS.midlet.playCanvas.addScore(100);
                                    // Powered hit: +100 score and a knockout moveState between -13
                                    // and -16; Math.abs is needed because nextInt() % 4 can be
                                    // negative.
                                    GS.runners[n].moveState = -13 - Math.abs(GS.random.nextInt() % 4);
                                } else {
                                    // Unpowered hit: hilbert enters death state 9 at frame 8, and
                                    // the runner is frozen at moveState -12 and deactivated.
                                    GS.hilbert.state = 9;
                                    GS.hilbert.frame = 8;
                                    GS.hilbert.stateTicks = 0;
                                    GS.runners[n].moveState = -12;
                                    GS.runners[n].active = false;
                                    GS.lifeLostKind = 0;
                                }

                                // Resets the runner's step counter in both outcomes.
                                GS.runners[n].moveStep = 0;
                            }
                            break;
                        case 2:
                        case 3:
                            if (GS.runners[n].cell == GS.hilbert.tile) {
                                if (GS.hilbert.powered) {
                                    GS.midlet.playCanvas.addScore(100);
                                    GS.runners[n].moveState = -13 - Math.abs(GS.random.nextInt() % 4);
                                } else {
                                    // Standing states 2 and 3 lead into death state 8 instead of
                                    // 9.
                                    GS.hilbert.state = 8;
                                    GS.hilbert.frame = 8;
                                    GS.hilbert.stateTicks = 0;
                                    GS.runners[n].moveState = -12;
                                    GS.runners[n].active = false;
                                    GS.lifeLostKind = 0;
                                }

                                GS.runners[n].moveStep = 0;
                            }
                            break;
                        case 4:
                            // In state 4 hilbert is hopping to tile - 1; a runner on that cell
                            // counts only with moveState 5.
                            if (GS.runners[n].cell == GS.hilbert.tile - 1 && GS.runners[n].moveState == 5) {
                                if (GS.hilbert.powered) {
                                    GS.midlet.playCanvas.addScore(100);
                                    GS.runners[n].moveState = -13 - Math.abs(GS.random.nextInt() % 4);
                                } else {
                                    GS.hilbert.state = 9;
                                    GS.hilbert.frame = 8;
                                    GS.hilbert.stateTicks = 0;
                                    GS.runners[n].moveState = -12;
                                    GS.runners[n].active = false;
                                    GS.lifeLostKind = 0;
                                }

                                GS.runners[n].moveStep = 0;
                            }
                            break;
                        case 5:
                            // State 5 hops to tile + 1; it matches a runner there with moveState
                            // 4.
                            if (GS.runners[n].cell == GS.hilbert.tile + 1 && GS.runners[n].moveState == 4) {
                                if (GS.hilbert.powered) {
                                    GS.midlet.playCanvas.addScore(100);
                                    GS.runners[n].moveState = -13 - Math.abs(GS.random.nextInt() % 4);
                                } else {
                                    GS.hilbert.state = 9;
                                    GS.hilbert.frame = 8;
                                    GS.hilbert.stateTicks = 0;
                                    GS.runners[n].moveState = -12;
                                    GS.runners[n].active = false;
                                    GS.lifeLostKind = 0;
                                }

                                GS.runners[n].moveStep = 0;
                            }
                            break;
                        case 6:
                            // State 6 hops down a row (tile + columns); it matches a runner there
                            // with moveState 7 and leads to death state 8.
                            if (GS.runners[n].cell == GS.hilbert.tile + GS.midlet.levelData.columns && GS.runners[n].moveState == 7) {
                                if (GS.hilbert.powered) {
                                    GS.midlet.playCanvas.addScore(100);
                                    GS.runners[n].moveState = -13 - Math.abs(GS.random.nextInt() % 4);
                                } else {
                                    GS.hilbert.state = 8;
                                    GS.hilbert.frame = 8;
                                    GS.hilbert.stateTicks = 0;
                                    GS.runners[n].moveState = -12;
                                    GS.runners[n].active = false;
                                    GS.lifeLostKind = 0;
                                }

                                GS.runners[n].moveStep = 0;
                            }
                            break;
                        case 7:
                            // State 7 hops up a row; it matches a runner on tile - columns with
                            // moveState 6.
                            if (GS.runners[n].cell == GS.hilbert.tile - GS.midlet.levelData.columns && GS.runners[n].moveState == 6) {
                                if (GS.hilbert.powered) {
                                    GS.midlet.playCanvas.addScore(100);
                                    GS.runners[n].moveState = -13 - Math.abs(GS.random.nextInt() % 4);
                                } else {
                                    GS.hilbert.state = 8;
                                    GS.hilbert.frame = 8;
                                    GS.hilbert.stateTicks = 0;
                                    GS.runners[n].moveState = -12;
                                    GS.runners[n].active = false;
                                    GS.lifeLostKind = 0;
                                }

                                GS.runners[n].moveStep = 0;
                            }
                    }
                }
            }
        }
        // Counted even in mode 3, so animation keeps running when collisions are skipped.
        stateTicks++;
        if(blinking) {
            blinkTimer++;
            // Blinking lasts 50 ticks after it is switched on by the star states.
            if(blinkTimer >= 50) {
                blinking = false;
                blinkTimer = 0;
            }
        }

        switch(state) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Idle animation: frame goes up by one at tick 5 and back at tick 10, where the
                // count restarts. For example, state 2 shows frame 0, then 1 from tick 5, then 0
                // again at tick 10.
                if(stateTicks == 5) {
                    frame++;
                    return;
                } else if(stateTicks == 10) {
                    frame--;
                    stateTicks = 0;
                }

                return ;
            case 4:
                if(stateTicks == 2) {
                    // Each hop plays the shared sound at tick 2. Volume is soundLevel * 20, so
                    // level 3 gives 60; a MediaException is only printed and the hop goes on.
                    try {
                        if(Backdrop.soundOn) {
                            game.titleCanvas.soundPlayer.start();
                            game.titleCanvas.soundVC.setLevel(game.config.soundLevel * 20);
                        }
                    } catch(MediaException ex) {
                        ex.printStackTrace();
                    }

                    // Hop toward tile - 1: two arc steps at ticks 2 and 4 (-10,-30 then -4,-10), a
                    // snap to the target tile's pixels at tick 6, and the landing at tick 8.
                    posX -= 10;
                    posY -= 30;
                    frame = 14;
                } else if(stateTicks == 4) {
                    frame = 15;
                    posX -= 4;
                    posY -= 10;
                } else if(stateTicks == 6) {
                    posX = game.levelData.tileX[tile - 1];
                    posY = game.levelData.tileY[tile - 1];
                    frame = 13;
                } else if(stateTicks == 8) {
                    // Landing: tile changes only now, so collision tests during the hop use the
                    // old tile plus the offset.
                    tile--;
                    state = 0;
                    frame = 11;
                    stateTicks = 0;

                    if (frame == 8) {
                        return;
                    }

                    // Landing tile kinds: 1 turns into 2 for +25 and one more grassCount; 3 does
                    // the same and also lowers waterCount; 2 and unlisted values change nothing.
                    switch (game.levelData.tiles[tile]) {
                        case 1:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            // Reaching 28 gives +1000 and sets playCanvas.busy.
                            if (GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                                return;
                            }
                            break;
                        case 2: //fall through
                        default:
                            return;
                        case 3:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            GameScreen.waterCount--;
                            if (GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                                return;
                            }
                            break;
                        case 4: //fall through
                        // Landing on 4 or 5 clears the tile to 0 and starts the balloon float in
                        // state 11 at frame 5.
                        case 5:
                            game.levelData.tiles[tile] = 0;
                            state = 11;
                            frame = 5;
                            return;
                    }

                    return;
                }

                return;
            case 5:
                if(stateTicks == 2) {
                    try {
                        if(Backdrop.soundOn) {
                            game.titleCanvas.soundPlayer.start();
                            game.titleCanvas.soundVC.setLevel(game.config.soundLevel * 20);
                        }
                    } catch(MediaException ex) {
                        ex.printStackTrace();
                    }

                    // Hop toward tile + 1, moving +12,+8 then +4,+8 before snapping to the target
                    // tile at tick 6.
                    posX += 12;
                    posY += 8;
                    frame = 4;
                    return;
                } else if(stateTicks == 4) {
                    frame = 3;
                    posX += 4;
                    posY += 8;
                    return;
                } else if(stateTicks == 6) {
                    posX = game.levelData.tileX[tile + 1];
                    posY = game.levelData.tileY[tile + 1];
                    frame = 2;
                    return;
                } else if(stateTicks == 8) {
                    tile++;
                    state = 1;
                    frame = 0;
                    stateTicks = 0;
                    if(frame == 8) {
                        return;
                    }

                    // Sideways landings on 4 or 5 give no balloon here; those values leave the
                    // tile unchanged.
                    switch(game.levelData.tiles[tile]) {
                        case 1:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                        case 2:
                        case 4:
                        default:
                            return;
                        case 3:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            GameScreen.waterCount--;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                    }
                } else {
                    return;
                }
            case 6:
                if(stateTicks == 2) {
                    try {
                        if(Backdrop.soundOn) {
                            game.titleCanvas.soundPlayer.start();
                            game.titleCanvas.soundVC.setLevel(game.config.soundLevel * 20);
                        }
                    } catch(MediaException ex) {
                        ex.printStackTrace();
                    }

                    // Downward hop started by tryAdvance: -12,+8 then -4,+8, then a snap to tile +
                    // columns.
                    posX -= 12;
                    posY += 8;
                    frame = 4;
                    return;
                } else if(stateTicks == 4) {
                    frame = 3;
                    posX -= 4;
                    posY += 8;
                    return;
                } else if(stateTicks == 6) {
                    posX = game.levelData.tileX[tile + game.levelData.columns];
                    posY = game.levelData.tileY[tile + game.levelData.columns];
                    frame = 2;
                    return;
                } else if(stateTicks == 8) {
                    tile += game.levelData.columns;
                    state = 2;
                    frame = 0;
                    stateTicks = 0;
                    if(frame == 8) {
                        return;
                    }

                    switch(game.levelData.tiles[tile]) {
                        case 1:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                        case 2:
                        case 4:
                        default:
                            return;
                        case 3:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            GameScreen.waterCount--;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                    }
                } else {
                    return;
                }
            case 7:
                if(stateTicks == 2) {
                    try {
                        if(Backdrop.soundOn) {
                            game.titleCanvas.soundPlayer.start();
                            game.titleCanvas.soundVC.setLevel(game.config.soundLevel * 20);
                        }
                    } catch(MediaException ex) {
                        ex.printStackTrace();
                    }

                    // Upward hop to tile - columns, the mirror of state 4's arc, landing in state
                    // 3.
                    posX += 10;
                    posY -= 30;
                    frame = 14;
                    return;
                } else if(stateTicks == 4) {
                    frame = 15;
                    posX += 4;
                    posY -= 10;
                    return;
                } else if(stateTicks == 6) {
                    posX = game.levelData.tileX[tile - game.levelData.columns];
                    posY = game.levelData.tileY[tile - game.levelData.columns];
                    frame = 13;
                    return;
                } else if(stateTicks == 8) {
                    tile -= game.levelData.columns;
                    state = 3;
                    frame = 11;
                    stateTicks = 0;
                    if(frame == 8) {
                        return;
                    }

                    switch(game.levelData.tiles[tile]) {
                        case 1:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                        case 2: //fall through
                        default:
                            return;
                        case 3:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            GameScreen.waterCount--;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                        case 4: //fall through
                        case 5:
                            // Landing on 4 or 5 after an upward hop clears the tile and starts the
                            // balloon float in state 10.
                            game.levelData.tiles[tile] = 0;
                            state = 10;
                            frame = 5;
                            return;
                    }
                } else {
                    return;
                }
            case 8:
                // Death animation: every 5 ticks the frame goes 8, 9, 10. At frame 10 the figure
                // drops 11 pixels and shifts 3 left (state 8) or right (state 9).
                if(stateTicks == 5) {
                    if(frame < 11) {
                        frame++;
                        if(frame == 10) {
                            posX -= 3;
                            posY += 11;
                        } else if(frame == 11) {
                            // The step past 10 is pulled back to 10 and loseLife is called. While
                            // the state stays 8 or 9, it is called again every 5 ticks.
                            frame = 10;
                            game.playCanvas.loseLife();
                        }
                    }

                    stateTicks = 0;
                    return;
                } else {
                    return;
                }
            case 9:
                if(stateTicks == 5) {
                    if(frame < 11) {
                        frame++;
                        if(frame == 10) {
                            posX += 3;
                            posY += 11;
                        } else if(frame == 11) {
                            frame = 10;
                            game.playCanvas.loseLife();
                        }
                    }

                    stateTicks = 0;
                    return;
                } else {
                    return;
                }
            case 10:
                // Balloon frames cycle 5, 6, 7, 6 in 4-tick steps over 16 ticks.
                if(stateTicks == 4) {
                    frame = 6;
                } else if(stateTicks == 8) {
                    frame = 7;
                } else if(stateTicks == 12) {
                    frame = 6;
                } else if(stateTicks == 16) {
                    frame = 5;
                    stateTicks = 0;
                }

                // The float rises 2 pixels and moves 1 left per tick until it reaches tile 9's y.
                // It then slides 2 pixels left per tick until it is at or past tile 9's x.
                if(posY > game.levelData.tileY[9]) {
                    posY -= 2;
                    posX--;
                    return;
                } else if(posX > game.levelData.tileX[9]) {
                    posX -= 2;
                    return;
                } else {
                    // The float always ends on tile 9, standing in state 2, and that tile is then
                    // scored like any landing.
                    posX = game.levelData.tileX[9];
                    posY = game.levelData.tileY[9];
                    tile = 9;
                    state = 2;
                    frame = 0;
                    stateTicks = 0;
                    if(frame == 8) {
                        return;
                    }

                    switch(game.levelData.tiles[tile]) {
                        case 1:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                                return;
                            }

                            return;
                        case 2:
                        default:
                            return;
                        case 3:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            GameScreen.waterCount--;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                    }
                }
            case 11:
                if(stateTicks == 4) {
                    frame = 6;
                } else if(stateTicks == 8) {
                    frame = 7;
                } else if(stateTicks == 12) {
                    frame = 6;
                } else if(stateTicks == 16) {
                    frame = 5;
                    stateTicks = 0;
                }

                // Mirrored float: the same rise with x moving right, then 2 pixels right per tick,
                // ending in state 1.
                if(posY > game.levelData.tileY[9]) {
                    posY -= 2;
                    posX++;
                    return;
                } else if(posX < game.levelData.tileX[9]) {
                    posX += 2;
                    return;
                } else {
                    posX = game.levelData.tileX[9];
                    posY = game.levelData.tileY[9];
                    tile = 9;
                    state = 1;
                    frame = 0;
                    stateTicks = 0;
                    if(frame == 8) {
                        return;
                    }

                    switch(game.levelData.tiles[tile]) {
                        case 1:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                                return;
                            }

                            return;
                        case 2:
                        default:
                            return;
                        case 3:
                            game.playCanvas.addScore(25);
                            game.levelData.tiles[tile] = 2;
                            GameScreen.grassCount++;
                            GameScreen.waterCount--;
                            if(GameScreen.grassCount == 28) {
                                game.playCanvas.addScore(1000);
                                game.playCanvas.busy = true;
                            }

                            return;
                    }
                }
            case 12:
                // After 20 ticks the star effect ends: the figure snaps back to its tile in state
                // 2 and starts 50 ticks of blinking. Below 20 it falls into state 13's identical
                // test, which also fails.
                if(stateTicks >= 20) {
                    blinking = true;
                    stateTicks = 0;
                    frame = 0;
                    blinkTimer = 0;
                    state = 2;
                    posX = game.levelData.tileX[tile];
                    posY = game.levelData.tileY[tile];
                    return;
                }
            case 13:
                if(stateTicks >= 20) {
                    blinking = true;
                    stateTicks = 0;
                    frame = 0;
                    blinkTimer = 0;
                    state = 2;
                    posX = game.levelData.tileX[tile];
                    posY = game.levelData.tileY[tile];
                    return;
                }
                break;
            case 14:
                // After 10 ticks of the hit image, enters death state 8 at frame 8; state 15 leads
                // to state 9. Below 10, state 14 falls into state 15's identical test, which does
                // nothing.
                if(stateTicks >= 10) {
                    state = 8;
                    frame = 8;
                    stateTicks = 0;
                    return;
                }
            case 15:
                if(stateTicks >= 10) {
                    state = 9;
                    frame = 8;
                    stateTicks = 0;
                    return;
                }
        }

        return;
    }
}
