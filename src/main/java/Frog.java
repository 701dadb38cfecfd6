/*
 * Models one frog on the level grid held in midlet.levelData. setMode puts it on a fixed start
 * cell chosen by mode. updateAi counts frames while the frog stands and, every intervalFrames
 * frames, picks a neighbouring step relative to the tile of midlet.playCanvas.hilbert. The tryMove
 * helpers only set moveState, moveFrames and moveStep; no method here changes cell, cellX or cellY
 * after setMode, so the step itself is carried out by whatever code reads moveState. A neighbour
 * blocks a step when its tile value is 0 or 4 and up.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// A frog on the level grid that steps from cell to cell toward a target cell.
public final class Frog {
    Sprite sprite;

    int cellX;
    int cellY;
    /**
     * Index into the row-major levelData arrays: the row is cell / columns and the column is cell
     * % columns, so with 8 columns cell 17 is row 2, column 1.
     */
    int cell;
    boolean active;
    /**
     * The start-cell choice given to setMode; updateAi takes its strategy as a separate argument.
     */
    int mode;
    private int frameCounter;
    // -1 right after setMode, 0..3 standing (left/right/down/up),
    // 4..7 moving left/right/down/up
    int moveState;
    /**
     * moveFrames and moveStep are set here only to 2 and 0, each time a move starts.
     */
    int moveFrames;
    int moveStep;
    Fama midlet;

    public Frog(Fama midlet) {
        this.midlet = midlet;
        active = false;
        loadSprite();
    }

    // Loads frog.png as 25x28 frames, once.
    final void loadSprite() {
        try {
            if(sprite == null) {
                sprite = new Sprite(Image.createImage("/frog.png"), 25, 28);
            }
        } catch (Exception e) {
        }
    }

    // Places the frog on the start cell for the given mode.
    final void setMode(int mode) {
        this.mode = mode;
        moveFrames = 0;
        moveStep = 0;
        // A mode other than 0, 1 or 2 keeps the cell from the previous placement, or 0 for a frog
        // that was never placed.
        switch (mode) {
            case 0:
                cell = 17;
                break;
            case 1:
                cell = 34;
                break;
            case 2:
                cell = 26;
                break;
        }
        cellX = midlet.levelData.tileX[cell];
        // The frog starts 100 pixels above its cell's y position.
        cellY = midlet.levelData.tileY[cell] - 100;
        // With -1, updateAi returns at once until other code sets a standing state.
        moveState = -1;
        active = true;
        frameCounter = 0;
    }

    // Starts a move up one row if that cell is walkable, otherwise turns up.
    private void tryMoveUp(int direction) {
        // Only a standing frog (moveState 0 to 3) starts a move; one already moving keeps its
        // state.
        if (moveState < 4) {
            // The cell above is cell - columns, and a negative index means the top row; in that
            // case or on a blocked tile the frog only turns to face up (state 3).
            if (cell - midlet.levelData.columns < 0
                    || midlet.levelData.tiles[cell - midlet.levelData.columns] == 0
                    || midlet.levelData.tiles[cell - midlet.levelData.columns] >= 4) {
                moveState = 3;
            } else {
                moveState = 7;
                moveFrames = 2;
                moveStep = 0;
            }
        }
    }

    // Starts a move left one column if that cell is walkable, otherwise turns left.
    private void tryMoveLeft(int direction) {
        if (moveState < 4) {
            // cell % columns == 0 is the left edge, where cell - 1 would wrap to the last column
            // of the row before.
            if (cell % midlet.levelData.columns == 0
                    || midlet.levelData.tiles[cell - 1] == 0
                    || midlet.levelData.tiles[cell - 1] >= 4) {
                moveState = 0;
            } else {
                moveState = 4;
                moveFrames = 2;
                moveStep = 0;
            }
        }
    }

    // Direction 0 moves down one row if that cell is walkable, otherwise
    // turns down; direction 1 starts the move down without checking.
    private void tryMoveDown(int direction) {
        switch (direction) {
            case 0:
                if (moveState < 4) {
                    if (cell + midlet.levelData.columns >= midlet.levelData.tiles.length
                            || midlet.levelData.tiles[cell + midlet.levelData.columns] == 0
                            || midlet.levelData.tiles[cell + midlet.levelData.columns] >= 4) {
                        moveState = 2;
                    } else {
                        moveState = 6;
                        moveFrames = 2;
                        moveStep = 0;
                    }
                    return;
                }
            return;
            // Direction 1 skips the edge check, the tile check and the standing test, so it starts
            // a move even when one is under way.
            case 1:
                moveState = 6;
                moveFrames = 2;
                moveStep = 0;
            break;
        }
    }

    // Direction 0 moves right one column if that cell is walkable, otherwise
    // turns right; direction 1 starts the move right without checking.
    private void tryMoveRight(int direction) {
        switch (direction) {
            case 0:
                if (moveState < 4) {
                    // This is the right edge; with 8 columns, cell 15 gives 15 % 8 + 1 = 8, the
                    // column count.
                    if (cell % midlet.levelData.columns + 1 == midlet.levelData.columns
                            || midlet.levelData.tiles[cell + 1] == 0
                            || midlet.levelData.tiles[cell + 1] >= 4) {
                        moveState = 1;
                    } else {
                        moveState = 5;
                        moveFrames = 2;
                        moveStep = 0;
                    }
                    return;
                }
            return;
            case 1:
                moveState = 5;
                moveFrames = 2;
                moveStep = 0;
            break;
        }
    }

    // While standing, every intervalFrames frames picks a step toward the
    // target cell using the strategy given by mode.
    final void updateAi(int mode, int intervalFrames) {
        // Moving frogs (4 to 7) and newly placed ones (-1) do not count frames.
        if (moveState < 0 || moveState >= 4) {
            return;
        }

        frameCounter++;
        switch (mode) {
        default:
            return;
        case 0:
            // A decision fires only when the counter equals intervalFrames exactly; the reset at
            // the end starts the next wait.
            if (frameCounter != intervalFrames) {
                return;
            }
            tryMoveRight(1);
            break;

        case 1: {
            if (frameCounter != intervalFrames) {
                return;
            }

            // Same column as the hilbert tile: step down unchecked; otherwise step right
            // unchecked.
            if (midlet.playCanvas.hilbert.tile % midlet.levelData.columns == cell % midlet.levelData.columns) {
                tryMoveDown(1);
            } else {
                tryMoveRight(1);
            }
        } break;

        case 2: {
            if (frameCounter != intervalFrames) {
                return;
            }

            // Same column: down when the hilbert tile index is larger, else up. In a different
            // column the whole indices are compared, so a hilbert tile later in row-major order
            // sends the frog left.
            if (midlet.playCanvas.hilbert.tile % midlet.levelData.columns == cell
                    % midlet.levelData.columns) {
                if (midlet.playCanvas.hilbert.tile > cell) {
                    tryMoveDown(1);
                } else {
                    tryMoveUp(0);
                }
            } else if (midlet.playCanvas.hilbert.tile > cell) {
                tryMoveLeft(0);
            } else {
                tryMoveRight(1);
            }
        } break;

        case 3: {
            if (frameCounter != intervalFrames) {
                return;
            }

            // Same row: step right or left toward the tile. Otherwise step down or up. Each step
            // is checked.
            if (midlet.playCanvas.hilbert.tile / midlet.levelData.columns == cell
                    / midlet.levelData.columns) {
                if (midlet.playCanvas.hilbert.tile > cell) {
                    tryMoveRight(0);
                } else {
                    tryMoveLeft(0);
                }
            } else if (midlet.playCanvas.hilbert.tile > cell) {
                tryMoveDown(0);
            } else {
                tryMoveUp(0);
            }
        } break;

        case 4: {
            if (frameCounter != intervalFrames) {
                return;
            }

            // Same column: step vertically. Otherwise the columns are compared: with 8 columns,
            // hilbert tile 20 (column 4) against cell 17 (column 1) gives a checked step right.
            if (midlet.playCanvas.hilbert.tile % midlet.levelData.columns == cell
                    % midlet.levelData.columns) {
                if (midlet.playCanvas.hilbert.tile > cell) {
                    tryMoveDown(0);
                } else {
                    tryMoveUp(0);
                }
            } else if (midlet.playCanvas.hilbert.tile % midlet.levelData.columns > cell
                    % midlet.levelData.columns) {
                tryMoveRight(0);
            } else {
                tryMoveLeft(0);
            }
        } break;
        }

        // Reached only after a decision, so the next one comes intervalFrames frames later.
        frameCounter = 0;
    }
}
