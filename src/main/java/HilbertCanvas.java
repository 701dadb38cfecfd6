/*
 * Draws a five-stage instructions screen on a 240x320 canvas and steps through its animations.
 * Each paint clears to black, draws the two soft-key labels, then renders the stage chosen by
 * `stage`. The per-stage counters `frame` and `tick` are advanced inside paint itself, so
 * animation speed follows how often the canvas is repainted. keyPressed either hands the display
 * to the HUD canvas or moves to the next stage, resetting the counters. The images, `hilbert` and
 * `frogSprite` are not assigned here, and paint uses them without null checks, so they must be set
 * before the first paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HilbertCanvas extends Canvas {
    /**
     * Supplies the font, display, HUD canvas, tick task and loader that this canvas uses.
     */
    Fama midlet;
    Player2 hilbert;


    Sprite frogSprite;
    Image startImage;
    Image padImage;
    Image boltImage;
    Image frogSplashImage;
    Image lightningImage;
    Image balloonImage;
    Image grassImage;
    /**
     * Selects which of the five screens (0 to 4) paint draws; keyPressed cycles it.
     */
    int stage;
    /**
     * Counts paints since the current stage began; keyPressed resets it to 0.
     */
    int frame;
    /**
     * Advances only in stage 3, where it times Hilbert's hops between balloons and returns to 0 at
     * 24.
     */
    private int tick;
    /**
     * Kept between paints so Hilbert's sprite frame holds steady between the tick checkpoints that
     * change it.
     */
    private int balloonFrame;
    /**
     * Three pads: one on top at (100,125) and two below it; index 1, at (84,152), is the pad shown
     * turning to grass.
     */
    private int[] padX = new int[]{100, 84, 116};
    private int[] padY = new int[]{125, 152, 152};
    /**
     * Four balloon positions, each 10 pixels right of and 10 pixels above the one before; Hilbert
     * is moved along them in stage 3.
     */
    private int[] balloonX = new int[]{65, 75, 85, 95};
    private int[] balloonY = new int[]{120, 110, 100, 90};


    public HilbertCanvas(Fama midlet) {
        this.midlet = midlet;

    }

    protected final void paint(Graphics graphics) {

        // No background image is drawn, so this fill is what erases the previous frame.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 240, 320);

        // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT in MIDP Graphics, which puts the labels in the
        // bottom corners.
        midlet.font.drawString(graphics, "Menu", 2, 305, 20);
        midlet.font.drawString(graphics, "Next", 238, 305, 24);

        switch (stage) {
            //stage 0 = start up; press a key
            case 0:
                graphics.drawImage(this.startImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                midlet.font.drawString(graphics, "Use your mobile keys(2,4,6,8)", 120, 250, Graphics.TOP | Graphics.HCENTER);
                midlet.font.drawString(graphics, "to control Hilbert", 120, 270, Graphics.TOP | Graphics.HCENTER);
                break;
            //animation to illustrate changing lily clr
            case 1:
                int i;
                for (i = 0; i < padX.length; i++) {
                    graphics.drawImage(padImage, padX[i], padY[i], Graphics.TOP | Graphics.LEFT);
                }
                // The check comes before frame is incremented on the line below, so the grass
                // first appears on the sixth paint, when frame is 5.
                if (frame > 4) {
                graphics.drawImage(grassImage, padX[1], padY[1], Graphics.TOP | Graphics.LEFT);
                }
                hilbert.draw(graphics, 115, 70);
                // The post-increment means tryAdvance runs only on the first two paints, with
                // frame at 0 and 1.
                if (frame++ < 2) {
                    hilbert.tryAdvance();
                }

                midlet.font.drawString(graphics, "Jump from square to square to", 120, 250, Graphics.TOP | Graphics.HCENTER);
                midlet.font.drawString(graphics, "change the color to green", 120, 270, Graphics.TOP | Graphics.HCENTER);
                break;
            //animation showing how to avoid bolts and frog
            case 2:
                // frame is incremented before the draw, so x runs from 234 (frame 1) down to 0
                // (frame 40); on the next paint frame goes to 41 and is reset to 0, giving a
                // 41-paint loop.
                if (frame++ < 40) {
                    Backdrop.drawImage(graphics, boltImage, 240 - frame * 6, 40, Graphics.TOP | Graphics.LEFT);
                } else {
                    frame = 0;
                }
                for (i = 0; i < padX.length; i++) {
                    graphics.drawImage(padImage, padX[i], padY[i], Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(grassImage, padX[1], padY[1], Graphics.TOP | Graphics.LEFT);
                }
                hilbert.draw(graphics, 115, 70);
                frogSprite.setFrame(0);
                frogSprite.setPosition(120, 135);
                frogSprite.paint(graphics);
                // At frame 10 the bolt is at (180,48) and at frame 24 it is at (96,104); frame 25
                // draws neither image, and frames 26 to 32 draw the splash.
                if (frame > 9 && frame < 25) {
                    Backdrop.drawImage(graphics, this.lightningImage, 240 - frame * 6, (frame << 2) + 8, Graphics.TOP | Graphics.LEFT);
                } else {
                    if (frame > 25 && frame < 33) {
                        Backdrop.drawImage(graphics, this.frogSplashImage, 70, 100, Graphics.TOP | Graphics.LEFT);
                    }
                }
                midlet.font.drawString(graphics, "Avoid the frogs and the lightning bolts", 120, 250, Graphics.TOP | Graphics.HCENTER);
                break;
            //animation showing the escape with the hot air balloons
            case 3:
                int tempFrame;
                for (i = 0; i < padX.length; i++) {
                    graphics.drawImage(padImage, padX[i], padY[i], Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(grassImage, padX[1], padY[1], Graphics.TOP | Graphics.LEFT);
                }
                // tick rises on every paint in this stage, independently of frame, so it has
                // reached 8 when the first eight paints end.
                tick++;
                // For the first eight paints a balloon is drawn above the first balloon position
                // at (80,90), and the sprite is placed at frame 4 and again at frame 8.
                if (frame++ < 8) {
                    graphics.drawImage(
                            balloonImage,
                            balloonX[0] + 15,
                            balloonY[0] - 30,
                            Graphics.TOP | Graphics.LEFT);
                    if (frame == 4) {
                        balloonFrame = 2;
                        hilbert.sprite.setPosition(balloonX[0] + 5, balloonY[0]);
                    } else if (frame == 8) {
                        balloonFrame = 4;
                        hilbert.sprite.setPosition(balloonX[0] + 5, balloonY[0] - 8);
                    }
                } else {
                    // From frame 9 to 29, Hilbert jumps to balloon position 0, 1, 2 and 3 at ticks
                    // 12, 16, 20 and 24; tick then wraps to 0, so the hops repeat.
                    if (frame < 30) {
                        if (tick == 12) {
                            balloonFrame = 6;
                            hilbert.sprite.setPosition(balloonX[0], balloonY[0]);
                        } else if (tick == 16) {
                            balloonFrame = 7;
                            hilbert.sprite.setPosition(balloonX[1], balloonY[1]);
                        } else if (tick == 20) {
                            balloonFrame = 6;
                            hilbert.sprite.setPosition(balloonX[2], balloonY[2]);
                        } else if (tick == 24) {
                            balloonFrame = 5;
                            hilbert.sprite.setPosition(balloonX[3], balloonY[3]);
                            tick = 0;
                        }
                        hilbert.sprite.setFrame(balloonFrame);
                        for (i = 0; i < balloonX.length; i++) {
                            // tick/4 picks which balloon to draw: ticks 12 to 15 draw balloon 0,
                            // 16 to 19 balloon 1, and 20 to 23 balloon 2.
                            tempFrame = tick / 4;
                            if (tempFrame == i + 3) {
                                graphics.drawImage(
                                        balloonImage,
                                        balloonX[i] + 15,
                                        balloonY[i] - 30,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    } else {
                        // frame is never reset in this stage, so once it reaches 30 this branch
                        // runs on every later paint.
                        if (frame >= 30) {
                            hilbert.draw(graphics, 130, 40);
                            graphics.drawImage(grassImage, padX[0], padY[0], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                // Painted at whatever position the latest checkpoint set, so Hilbert keeps that
                // spot between the ticks that move him.
                hilbert.sprite.paint(graphics);
                frogSprite.setFrame(0);
                frogSprite.setPosition(120, 135);
                frogSprite.paint(graphics);
                midlet.font.drawString(graphics, "Grab hold of the hot air balloons to", 120, 250, Graphics.TOP | Graphics.HCENTER);
                midlet.font.drawString(graphics, "escape from the frogs that follow you", 120, 270, Graphics.TOP | Graphics.HCENTER);
                break;
            //play animation to illustrate bonus
            case 4:
                // In the bonus stage all three pads are covered with grass.
                for (i = 0; i < padX.length; i++) {
                    graphics.drawImage(padImage, padX[i], padY[i], Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(grassImage, padX[i], padY[i], Graphics.TOP | Graphics.LEFT);
                }
                hilbert.draw(graphics, 130, 40);
                midlet.font.drawString(graphics, "Earn a bonus life every", 120, 250, Graphics.TOP | Graphics.HCENTER);
                midlet.font.drawString(graphics, "10,000 points", 120, 270, Graphics.TOP | Graphics.HCENTER);
        }

    }


    protected final void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == KEY_STAR) {//menu key or KEY_STAR

            midlet.loader = new ScreenLoader(midlet, 1000);
            midlet.loader.start();

            midlet.tickTask.mode = 2;
            midlet.display.setCurrent(midlet.hudCanvas);

        } else if (keyCode == -7 || keyCode == KEY_POUND) {

            // Resetting frame and tick makes each stage start its animation from the first step;
            // stage 3's hop checkpoints depend on tick starting at 0.
            stage++;
            frame = 0;
            tick = 0;
            // Going past the last stage wraps to the start screen and calls hilbert.reset.
            if (stage > 4) {
                stage = 0;
                hilbert.reset();
            }

        }

    }

}
