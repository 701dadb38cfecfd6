/*
 * Drives the menu and screen flow around the game on a fixed 240 by 320 canvas, where one static
 * screen number selects what paint draws and how keyPressed reacts. setScreen is the transition
 * routine: it clears the fields owned by the screen being left, picks the new number, then fills
 * the labels, positions and text lines that the new screen's paint branch reads, so those fields
 * only hold meaning while their screen is current. handleFire and the soft-key branches of
 * keyPressed change screens either through setScreen or by assigning screen directly, and paint
 * itself acts on some numbers (2, -3, 10, 30 to 33) the next time it runs. Starting play,
 * instructions and online scores hand control to a ScreenLoader on the midlet and switch the
 * display to its hudCanvas. Menu music comes from a MIDI player whose volume follows the midlet's
 * soundLevel.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//menu screen manager
//
public final class GameCanvas extends Canvas {

    /**
     * Owning midlet; its font, display, loader, tickTask, playCanvas, scores and config are all
     * reached through this reference.
     */
    private Fama midlet;
    /**
     * Current screen number, static so there is one value for the class; paint and keyPressed both
     * switch on it, and paint rewrites it itself for 2, -3, 30 and 31.
     */
    static int screen;

    // region types
    //0=Splash Screen1
    //1=Splash Screen2
    //2=Intro
    //3=Main Menu
    //4=Pause Menu
    //10=Gaming
    //11=Instruction Screen
    //13=High Score Screen
    //14=Global Scorecard notice
    //15=About Screen
    //16=Game Exit
    //20=Online Scores
    //40=Score submission prompt
    //41=Level result screen
    //100=Story screen

    // loading bar variables
    int barMax;
    /**
     * Width in pixels of the black progress part drawn over the red bar on screen 0, out of
     * barMax; reset to 0 whenever screen 0 is left.
     */
    int barValue;
    /**
     * Bar geometry is set when screen 0 opens (x 70, y 288, height 8) and zeroed when it is left.
     */
    private int barX;
    private int barY;
    private int barHeight;
    /**
     * Selected row on the main and pause menus; Fire turns it into the next screen number (10 +
     * cursor on the main menu, 30 + cursor on the pause menu).
     */
    private int cursor;
    /**
     * Splash and intro images are loaded by the constructor and dropped in paint's -3 branch just
     * before the main menu opens.
     */
    private Image soundImage;
    private Image logoImage;
    private Image introImage;

    // title screen - start play, instructions, sound, topscores, about, exit
    private String[] menuItems;
    /**
     * Top-left corner and row spacing for drawButtonList and drawTextList, which both walk
     * menuItems.
     */
    private int menuX;
    private int menuY;
    private int itemHeight;

    // images for menu (need to be loaded and removed when navigating menu)
    private Image menuBackground;
    /**
     * Button backgrounds: the first is drawn behind the cursor row, the second behind every other
     * row.
     */
    private Image menuButtonSelected;
    private Image menuButtonNormal;
    /**
     * The result screen 41 shows loseImage when playCanvas.gameOver is set and winImage otherwise.
     */
    private Image loseImage;
    private Image winImage;
    /**
     * Volume widget on the main menu: soundImg1 is drawn whole and soundImg2 over it, clipped to
     * soundLevel * 5 pixels wide.
     */
    private Image soundImg1;
    private Image soundImg2;
    private Image levelImg;
    /**
     * Ten digit images, index 0 to 9, loaded from /sc/ and passed to Backdrop.drawDigits for the
     * score on screen 41.
     */
    private Image[] imgNumbers;

    /**
     * MIDI players built in the constructor; only introPlayer is started and stopped here, through
     * setMusic, while the other two are only created and realized.
     */
    Player introPlayer;
    Player levelUpPlayer;
    Player soundPlayer;

    /**
     * Soft-key label text and the x positions paint draws it at, at y 305; each screen's setup in
     * setScreen chooses them.
     */
    private int rightLabelX;
    private int leftLabelX;
    private String rightSoftKeyLabel;
    private String leftSoftKeyLabel;
    /**
     * Title line for the notice, about and score screens, drawn centred at titleY.
     */
    private String titleText;
    private int titleY;
    /**
     * Volume control of introPlayer; setMusic sets it each time music is started.
     */
    private VolumeControl volumeControl;
    VolumeControl soundVC;
    /**
     * Table geometry for score screens 13 and 20.
     */
    private int listX;
    private int listY;
    private int rowHeight;
    private int listWidth;
    //variable to display scores
    String[] topLabels;
    /**
     * Second column of screen 13, parallel to topLabels: a header then the five saved scores as
     * text.
     */
    private String[] scoreValues;
    /**
     * First of the five topLabels rows shown on screen 20; Up and Down keep it between 0 and
     * topLabels.length - 5.
     */
    private int scrollOffset;
    /**
     * Vertical inset of text inside each table row (5 pixels on screens 13 and 20).
     */
    private int titleOffset;
    /**
     * Selected row on screen 21, kept apart from cursor.
     */
    private int optionCursor;
    /**
     * When not null, drawn uppercased and bold above the list on screen 20.
     */
    String playerName;


    /** Creates a new instance of GameCanvas */
    public GameCanvas(Fama midlet) {
        // Screen starts at 0, so setScreen(0) below first runs the splash cleanup branch and then
        // lays out the loading bar.
        this.midlet = midlet;
        screen = 0;
        barValue = 0;
        cursor = 0;
        menuItems = null;

        // Splash images are loaded before the menu images so screens 0 to 2 can draw straight
        // away.
        soundImage = Backdrop.loadImage("/soundImg.png");

        logoImage = Backdrop.loadImage("/fuguLogo.png");
        //loading introimage
        introImage = Backdrop.loadImage("/intro.png");

        // Menu images must exist before the main menu is painted; they are loaded once here.
        loadImages();
        setScreen(0);
        try {

            // If any creation or realize call throws, the players after it stay null; setMusic
            // swallows the exception such a null player causes.
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            levelUpPlayer = Manager.createPlayer(getClass().getResourceAsStream("/levelup.mid"), "audio/midi");
            soundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/beep.mid"), "audio/midi");
            // prefetch acquires the intro player's resources ahead of its first start in setMusic.
            introPlayer.prefetch();
            introPlayer.realize();
            levelUpPlayer.realize();
            soundPlayer.realize();
            // Only the intro and beep volume controls are kept; the level-up control is fetched
            // but not stored.
            volumeControl = (VolumeControl) introPlayer.getControl("VolumeControl");
            levelUpPlayer.getControl("VolumeControl");
            soundVC = (VolumeControl) soundPlayer.getControl("VolumeControl");

        } catch (IOException e) {
            // Media setup failures are only printed; the canvas still works without music.
            System.out.println("" + e);
        } catch (MediaException me) {
            me.printStackTrace();
        }

    }

    // paint routine
    public final void paint(Graphics g) {
        // Restores the full-screen clip on every paint, because the main menu branch narrows it
        // for the volume bar.
        g.setClip(0, 0, 240, 320);


        switch (screen) {
            case 0: // start screen
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                Backdrop.drawImage(g, logoImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                g.setColor(0xff0000);

                // Red bar at full barMax width, then black progress over it; e.g. barValue 50
                // covers half of the 100-pixel bar, from x 70 to x 120.
                g.fillRect(barX, barY, barMax, barHeight);
                g.setColor(0x000000);
                g.fillRect(barX, barY, barValue, barHeight);
                break;

            case 1:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 240, 320);
                Backdrop.drawImage(g, soundImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

                //
                //Display Bottom Bar
                //
                g.setColor(0x000000);
                // 20-pixel strip at the bottom behind the soft-key labels of the sound prompt.
                g.fillRect(0, 300, 240, 20);

                midlet.font.setStyle(0x00);
                midlet.font.drawString(g,leftSoftKeyLabel, leftLabelX, 305, Graphics.TOP | Graphics.HCENTER, 1);
                midlet.font.drawString(g,rightSoftKeyLabel, rightLabelX, 305, Graphics.TOP | Graphics.HCENTER, 1);
                break;

            case 2:
                // With no intro image the intro is skipped by jumping to -3, which a later paint
                // resolves into the main menu.
                if (introImage == null) {
                    screen = -3;
                    cursor = 0;
                } else {
                    Backdrop.drawImage(g, introImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                }
                
                break;


            // main menu

            case 3:
                // Called on every paint: while sound is on it restarts the music and reapplies the
                // volume, so a soundLevel change from Left or Right reaches the player on the next
                // repaint; otherwise it stops the music.
                setMusic(Backdrop.soundOn);

                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawButtonList(g, menuX, menuY, itemHeight, cursor, Graphics.TOP | Graphics.LEFT);
                if (Backdrop.soundOn) {
                    // The widget sits on the third row (Sound, index 2): y = menuY + 2 *
                    // itemHeight + 2, e.g. 110 + 44 + 2 = 156.
                    Backdrop.drawImage(g, soundImg1, menuX + 69, menuY + (itemHeight << 1) + 2, Graphics.TOP | Graphics.LEFT);
                    // Clip width grows 5 pixels per level: soundLevel 3 shows 15 pixels of
                    // soundImg2, level 0 shows none.
                    g.setClip(menuX + 78, menuY + (itemHeight << 1) + 3, midlet.config.soundLevel * 5, 15);
                    Backdrop.drawImage(g, soundImg2, menuX + 78, menuY + (itemHeight << 1) + 3, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 240, 320);
                }

                break;

            // pause menu

            case 4:
                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawButtonList(g, menuX, menuY, itemHeight, cursor, Graphics.TOP | Graphics.LEFT);
                break;

            // instruction screen
            case 11:

                break;
            // playing screen
            case 10:
                // Painting screen 10 starts play instead of drawing: music stops, a ScreenLoader
                // runs and the display switches to hudCanvas.
                midlet.state = 2; //gaming
                // menuOpen is the flag that relabels the first main-menu item Continue Game and
                // that New Game clears, so it chooses loader 23 here and 22 otherwise.
                if (midlet.playCanvas.menuOpen) {
                    setMusic(false);


                    midlet.loader = new ScreenLoader(midlet, 23);
                    midlet.loader.start();
                    midlet.tickTask.mode = 2;
                    midlet.display.setCurrent(midlet.hudCanvas);
                } else {
                    setMusic(false);


                    midlet.loader = new ScreenLoader(midlet, 22);
                    midlet.loader.start();
                    midlet.tickTask.mode = 2;
                    midlet.display.setCurrent(midlet.hudCanvas);

                }

                break;

            // pause menu: continue game
            case 30:
                // Pause menu Continue becomes screen 10, which starts play on the following paint.
                screen = 10;
                break;

            // pause menu: new game
            case 31:
                // New Game clears menuOpen so the screen 10 branch takes the loader 22 path.
                midlet.playCanvas.menuOpen = false;
                screen = 10;
                break;


            // game finished screen
            case 41:
                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (midlet.playCanvas.gameOver) {
                    Backdrop.drawImage(g,loseImage, 70, 75, Graphics.TOP | Graphics.LEFT);
                } else {
                    Backdrop.drawImage(g,winImage, 70, 75, Graphics.TOP | Graphics.LEFT);
                }

                Backdrop.drawImage(g, levelImg, 120, 175, Graphics.TOP | Graphics.HCENTER);

                // Draws playCanvas.score with the ten digit images loaded in loadImages.
                Backdrop.drawDigits(g, imgNumbers, 48, 200, 20, 30, midlet.playCanvas.score, 5);

                midlet.font.setStyle(0x00);
                // The right label (Play Again or Next Level) is drawn only below level 21,
                // matching the # key branch for screen 41, which also acts only below level 21.
                if (midlet.playCanvas.level < 21) {
                    midlet.font.drawString(g,rightSoftKeyLabel, rightLabelX, 305, Graphics.TOP | Graphics.HCENTER, 1);
                }
                midlet.font.drawString(g,leftSoftKeyLabel, leftLabelX, 305, Graphics.TOP | Graphics.LEFT, 1);


                break;




            //
            // close the game
            //
            case 33:
            // Pause Exit (33) and main menu Exit (16) both stop the music and end the midlet.
            case 16:
                setMusic(false);
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;


            // Falls through into case 32 on purpose, so releasing the splash images is followed by
            // opening the main menu.
            case -3: // release splash images, then open the main menu
                soundImage = null;
                logoImage = null;
                introImage = null;
                
            case 32:
                // screen is -3 or 32 here, never 3, so setScreen's cursor redirect to the story
                // screen cannot fire; cursor is reset afterwards.
                setScreen(3);
                cursor=0;
                break;

            // submit score prompt and global scorecard notice

            case 14:
            // The online notice (14) and the submission prompt (40) share one layout: a text list,
            // two soft labels and a title.
            case 40:
                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);



                drawTextList(g, menuX, menuY, itemHeight, Graphics.TOP | Graphics.LEFT);

                midlet.font.setStyle(0x00);


                midlet.font.drawString(g,rightSoftKeyLabel, rightLabelX, 305, Graphics.TOP | Graphics.HCENTER, 1);
                midlet.font.drawString(g,leftSoftKeyLabel, leftLabelX, 305, Graphics.TOP | Graphics.LEFT, 1);

                midlet.font.drawString(g,titleText, 120, titleY, Graphics.TOP | Graphics.HCENTER, 1);


                break;

            //
            // highscore screens
            // 13 is reached from main menu
            case 13:
            // Top scores (13) and online scores (20) share the background, title and banded grid;
            // the inner switch fills in the rows.
            case 20:

                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

                midlet.font.setStyle(0x00);
                midlet.font.drawString(g,titleText, 120, titleY, Graphics.TOP | Graphics.HCENTER, 1);

                // Draws five alternating bands starting one row below listY, leaving the first row
                // for the header.
                g = drawGrid(g, listX, listY, rowHeight, listWidth, 5);
                switch (screen) {
                    case 13:
                        
                        // The header row is filled white, over which the bold column titles are
                        // drawn.
                        g.setColor(0xffffff);
                        g.fillRect(listX, listY, listWidth, rowHeight);

                        g.setColor(0x000000);
                        // Column divider at one third of the width: with listX 24 and listWidth
                        // 192 it sits at x 88 and runs six rows (120 pixels) down.
                        g.fillRect(listX + listWidth / 3, listY, 2, rowHeight * 6);
                        // grid drawing done.
                        for (int i = 0; i < topLabels.length; i++) {
                            // Row 0 holds the column titles and adds style bit 0x01; score rows
                            // use plain style 0x00.
                            if (i == 0) {
                                midlet.font.setStyle(0x00 | 0x01);

                            } else {
                                midlet.font.setStyle(0x00);

                            }
                            // Column centres: listWidth / 6 = 32 gives x 56, and (listWidth / 3)
                            // << 1 = 128 gives x 152; row i is at y 120 + i * 20 + 5.
                            midlet.font.drawString(g,topLabels[i], listX + listWidth / 6, listY + i * rowHeight + titleOffset, Graphics.TOP | Graphics.HCENTER, 1);
                            midlet.font.drawString(g,scoreValues[i], listX + (listWidth / 3 << 1), listY + i * rowHeight + titleOffset, Graphics.TOP | Graphics.HCENTER, 1);

                        }
                        break;

                    case 20:
                        // The list starts one row lower to leave room for the player name.
                        int space = rowHeight;
                        if (playerName != null) {
                            midlet.font.setStyle(0x00 | 0x01);
                            midlet.font.drawString(g,playerName.toUpperCase(), 120, listY + 5, Graphics.TOP | Graphics.HCENTER, 1);

                        }


                        midlet.font.setStyle(0x00);

                        // Shows entries scrollOffset to scrollOffset + 4, so topLabels must hold
                        // at least five entries before screen 20 is painted.
                        for (int i = 0; i < 5; i++) {
                            midlet.font.drawString(g,topLabels[i + scrollOffset], 120, listY + i * rowHeight + space + titleOffset, Graphics.TOP | Graphics.HCENTER, 1);
                        }


                        midlet.font.setStyle(0x00);

                        // The markers share one spot 120 pixels below listY: { when rows lie above
                        // the window, } when rows lie below it.
                        if (scrollOffset > 0) {
                            midlet.font.drawString(g,"{", 120, listY + 120, Graphics.TOP | Graphics.HCENTER, 1);
                        }
                        if (scrollOffset < topLabels.length - 5) {
                            midlet.font.drawString(g,"}", 120, listY + 120, Graphics.TOP | Graphics.HCENTER, 1);
                        }
                        break;
                }
                // The left label (Menu) is drawn for both score screens; its * key returns to the
                // main menu through handleFire.
                midlet.font.drawString(g,leftSoftKeyLabel, leftLabelX, 305, Graphics.TOP | Graphics.LEFT, 1);

                break;

            // about
            case 15:
                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

                midlet.font.setStyle(0x00);
                midlet.font.drawString(g,titleText, 100, titleY, Graphics.TOP | Graphics.HCENTER, 1);

                drawTextList(g, menuX, menuY, itemHeight, Graphics.TOP | Graphics.LEFT);


                midlet.font.drawString(g,leftSoftKeyLabel, leftLabelX, 305, Graphics.TOP | Graphics.LEFT, 1);


                break;

            case 21:
                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

                // The buttons on screen 21 use a fixed position and 30-pixel spacing, with
                // optionCursor as the selection.
                drawButtonList(g, 20, 140, 30, optionCursor, Graphics.TOP | Graphics.LEFT);

                break;

            case 100:
                Backdrop.drawImage(g, menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

                // Story text, shown when Start Game is chosen; Fire on it moves to screen 10.
                drawTextList(g, menuX, menuY, itemHeight, Graphics.TOP | Graphics.LEFT);
        }

    }

    private void setMusic(boolean playMusic) {
        // Any exception from the player, including one from a player left null by a failed
        // construction, is swallowed so painting carries on.
        try {
            if (playMusic) {
                introPlayer.start();
                // Level 20 * soundLevel maps the 0 to 5 range onto 0 to 100, e.g. 3 gives 60.
                volumeControl.setLevel(20 * midlet.config.soundLevel);
            } else {
                introPlayer.stop();
            }
        } catch (Exception ex) {
        }
    }

// keypressed
    public final void keyPressed(int key) {
        // The game action mapped from the key picks the branch; a key whose action is not listed
        // falls to the default, which matches raw key codes.
        int action = getGameAction(key);

        switch (action) {
            case KEY_NUM4:
            case LEFT:
                switch (screen) {
                    case 3:

                        // Left only acts on the Sound row (index 2) of the main menu, lowering
                        // soundLevel with a floor of 0.
                        if (cursor == 2) {
                            if (midlet.config.soundLevel > 0) {
                                midlet.config.soundLevel--;
                            }
                        }
                        break;
                }
                break;

            case KEY_NUM2:
            case UP:
                switch (screen) {
                    case 3:
                    case 4:
                        // Up wraps: from row 0 it jumps to the last row, e.g. row 6 on the
                        // seven-item main menu.
                        if (cursor <= 0) {
                            cursor += menuItems.length - 1;
                        } else {
                            cursor--;
                        }
                        break;

                    case 21:
                        if (optionCursor <= 0) {
                            // optionCursor wraps against menuItems.length just as cursor does.
                            optionCursor += menuItems.length - 1;
                        } else {
                            optionCursor--;
                        }
                        break;
                    case 20:
                        // Scrolling up stops at the first entry.
                        if (scrollOffset > 0) {
                            scrollOffset--;
                        }
                        break;
                }
                break;

            case KEY_NUM6:
            case RIGHT:
                switch (screen) {
                    case 3:
                        if (cursor == 2) {
                            // Right raises soundLevel on the Sound row, capped at 5.
                            if (midlet.config.soundLevel < 5) {
                                midlet.config.soundLevel++;
                            }
                        }
                        break;
                }
                break;

            case KEY_NUM5:
            case FIRE:
                // Fire runs the current screen's selection through handleFire.
                handleFire();
                break;

            case KEY_NUM8:
            case DOWN:
                switch (screen) {
                    case 3:
                    case 4:
                        // Down wraps: past the last row it returns to row 0, e.g. row 3 to row 0
                        // on the four-item pause menu.
                        if (cursor >= menuItems.length - 1) {
                            cursor = 0;
                        } else {
                            cursor++;
                        }
                        break;

                    case 21:
                        if (optionCursor >= menuItems.length - 1) {
                            optionCursor = 0;
                        } else {
                            optionCursor++;
                        }
                        break;
                    case 20:

                        // Scrolling down stops once the last five entries are in view.
                        if (scrollOffset < topLabels.length - 5) {
                            scrollOffset++;
                        }
                        break;
                }
                break;

            default:
                // KEY_POUND or -7 acts as the choice labelled (#) on each screen; KEY_STAR or -6
                // acts as the one labelled (*).
                switch (key) {
                    case KEY_POUND:
                    case -7:
                        switch (screen) {


                            //
                            // sound prompt: no sound
                            //
                            case 1:
                                // Declining sound turns it off and goes on to the intro.
                                Backdrop.soundOn = false;
                                setScreen(2);
                                break;
                            case 14: // back from online option

                                // Back from the online notice to the main menu.
                                setScreen(3);
                                break;
                            case 40:
                                // true when the score is below every saved top score
                                boolean lessthanfirst = true;
                                // Any of the five saved scores below the current score clears the
                                // flag; e.g. saved 500, 400, 300, 200, 100 and a score of 250
                                // clears it and opens the form, while a score equal to the lowest
                                // keeps it and returns to the menu.
                                for(int x=0;x<5;x++){
                                    if (midlet.scores.scores[x] < midlet.playCanvas.score){
                                        lessthanfirst = false;
                                    }
                                }
                                if (lessthanfirst) {

                                    setScreen(3);
                                    cursor = 0;
                                    break;

                                } else { // submission forms
                                    // Declining online submission still opens the score form,
                                    // marked as offline.
                                    midlet.scoreForm.submitOnline = false;
                                    midlet.display.setCurrent(midlet.scoreForm);
                                    break;
                                }
                                case 41:
                                    // Only below level 21: after a loss the replay uses loader 22,
                                    // the same argument a new game uses; after a win it uses -100.
                                    if(midlet.playCanvas.level<21){
                                        if (midlet.playCanvas.gameOver) {
                                            midlet.loader = new ScreenLoader(midlet, 22);
                                        } else {
                                            midlet.loader = new ScreenLoader(midlet, -100);
                                        }


                                        midlet.loader.start();
                                        midlet.tickTask.mode = 2;
                                        midlet.display.setCurrent(midlet.hudCanvas);
                                    }
                                    break;
 
                        }
                        break;
                    //
                    case KEY_STAR:
                    case -6:
                        switch (screen) {

                            case 1:
                                // Accepting sound turns it on and goes on to the intro.
                                Backdrop.soundOn = true;


                                setScreen(2);
                                break;
                            case 14: // continue to online scores



                                // Continuing from the notice loads the online scores through a
                                // ScreenLoader and shows hudCanvas meanwhile.
                                midlet.loader = new ScreenLoader(midlet, 20);


                                midlet.loader.start();
                                midlet.tickTask.mode = 2;
                                midlet.display.setCurrent(midlet.hudCanvas);

                                break;
                            case 40:
                                // Accepting opens the score form marked for online submission.
                                midlet.scoreForm.submitOnline = true;
                                midlet.display.setCurrent(midlet.scoreForm);
                                break; // prompt to enter screen
                            case 41: // submit score
                                // Submit Score on the result screen opens the submission prompt
                                // 40.
                                setScreen(40);

                                break;

                            default:

                                    // On every other screen * acts as Fire, e.g. Menu(*) on
                                    // screens 13, 15 and 20 returns to the main menu.
                                    handleFire();

                        }

                        break;
                }
                break;
        }
    }

// load screen images
    final void loadImages() {
        // One try covers all loads, so the first failure skips the rest and leaves those fields
        // null.
        try {
            menuBackground = Backdrop.loadImage("/menu.png");
            soundImg1 = Backdrop.loadImage("/vol0.png");
            soundImg2 = Backdrop.loadImage("/vol1.png");
            menuButtonSelected = Backdrop.loadImage("/menuBtn1.png");
            menuButtonNormal = Backdrop.loadImage("/menuBtn2.png");
            loseImage = Backdrop.loadImage("/lose.png");
            winImage = Backdrop.loadImage("/win.png");
            levelImg = Backdrop.loadImage("/sc.png");
            imgNumbers = new Image[10];

            // Digit i comes from /sc/i.png, so index equals the digit drawn.
            for (int i = 0; i < 10; i++) {
                imgNumbers[i] = Backdrop.loadImage("/sc/" + i + ".png");
            }




        } catch (Exception e) {
            System.out.println("InstallImage_Menu err...");
        }
    }

// release screen images
    final void releaseImages() {
        // Clears every reference loadImages sets, including the digit array; paint passes these
        // fields straight to Backdrop, so they stay null until loadImages runs again.
        soundImg1 = null;
        soundImg2 = null;
        menuBackground = null;
        menuButtonSelected = null;
        menuButtonNormal = null;
        loseImage = null;
        winImage = null;
        levelImg = null;
        imgNumbers = null;
    }

    private Graphics drawGrid(Graphics g, int x, int y, int rowHeight, int width, int rows) {
        // Even bands use the darker grey (42) and odd bands the lighter one (62).
        for (int i = 0; i <= rows - 1; i++) { // grid bands

            if (i % 2 == 1) {
                g.setColor(62, 62, 62);
            } else {
                g.setColor(42, 42, 42);
            }
            // Band i goes at y + rowHeight * (i + 1); with y 120, height 20 and five rows the
            // bands start at 140, 160, 180, 200 and 220.
            g.fillRect(x, y + (rowHeight * i) + rowHeight, width, rowHeight);
        }
        return g;
    } // DrawGrid//

    private void drawTextList(Graphics g, int x, int y, int space, int type) {
        for (int i = 0; i < menuItems.length; i++) {
            midlet.font.setStyle(0x00);
            // Anchor 0x14 is TOP | LEFT, so OR-ing LEFT changes nothing and the type argument is
            // ignored; row i sits at y + i * space.
            midlet.font.drawString(g,menuItems[i], x, y + i * space, 0x14 | Graphics.LEFT, 1);
        }
    } //drawList//

    // displays the buttons and cursor
    // same as above except an image is added
    //
    /**
     * 
     * @param g
     * @param x
     * @param y
     * @param rowHeight - spacing between buttons
     * @param cursor - selected option
     * @param type - anchor, not used
     */
    private void drawButtonList(Graphics g, int x, int y, int rowHeight, int cursor, int type) {
        for (int i = 0; i < menuItems.length; i++) {
            // The cursor row gets the selected button and plain style; text is inset 10 pixels
            // right and 5 down from each button.
            if (i == cursor) {
                // depending on what backgtround there is, font changes
                midlet.font.setStyle(0x00);
                Backdrop.drawImage(g, menuButtonSelected, x, y + i * rowHeight, 0x14);
                midlet.font.drawString(g,menuItems[i], x + 10, y + i * rowHeight + 5, 0x14 | Graphics.LEFT, 1);
            } else {
                // Rows other than the cursor use style 0x01 on the normal button.
                midlet.font.setStyle(0x01);
                Backdrop.drawImage(g, menuButtonNormal, x, y + i * rowHeight, 0x14);
                midlet.font.drawString(g,menuItems[i], x + 10, y + i * rowHeight + 5, 0x14 | Graphics.LEFT, 1);
            }



        }
    } //drawButtonList//

    /**
     *
     * handle triggering of menu option
     * 
     */
    private void handleFire() {

        switch (screen) {
            // Fire skips the intro; the -3 branch in paint frees the splash images and opens the
            // main menu.
            case 2:
                screen = -3;
                cursor = 0;
                break;
            case 3:

                // Main menu rows map to screen 10 + cursor: 0 goes to 10 (redirected to story 100
                // by setScreen), 1 to 11, 2 to 12, 3 to 13, 4 to 14, 5 to 15 and 6 to 16.
                setScreen(10 + cursor);
                //select new screen
                break;
            // Pause rows map to 30 + cursor without calling setScreen; paint resolves 30 to 33 on
            // its next run.
            case
                    4: // pause menu

                screen = 30 + cursor;
                //select new screen
                break;

            case 10: //  gaming
                break;
            case 100: //  story screen
                // The story screen goes straight to 10, and the next paint of 10 starts play.
                screen = 10;
                break;

            case 11: // instruction screen
                break;
            case 13: // score screen
            case 15: // about screen
            // These screens return to the main menu; screen is not 3 here, so setScreen does not
            // redirect to the story.
            case 20:
                // back to main menu
                setScreen(3);
                break;

            case 21: // upgrade screen
                // Leaving screen 21 starts play through a ScreenLoader with argument 22.
                midlet.loader = new ScreenLoader(midlet, 22);
                midlet.loader.start();
                midlet.tickTask.mode = 2;
                midlet.display.setCurrent(midlet.hudCanvas);
                break;

        }
    }

    /**
     * 
     * @param mode
     */
    final void setScreen(int mode) {
        // clear the state of the screen being left
        switch (screen) {

            //
            // loading screen
            //
            case 0:
                // First phase: reset the fields the screen being left set up.
                barMax = 0;
                barHeight = 0;
                barX = 0;
                barY = 0;
                cursor = 0;
                barValue = 0;
                break;


//
// sound prompt
//
            case 1:

                // Leaving the sound prompt clears its two labels.
                rightSoftKeyLabel = null;
                leftSoftKeyLabel = null;
                rightLabelX = 0;
                leftLabelX = 0;
                break;
//
// title/pause screens 3 and 4
//
            case 3:
            case 100:
            case 4:
                // Main menu, pause menu and story all own menuItems, which is dropped here and
                // rebuilt by the next screen's setup.
                menuX = 0;
                menuY = 0;
                itemHeight = 0;
                menuItems = null;


                break;

            //
            // game completed screen 41
            //
            case 41:




                // Leaving the result screen clears its soft labels.
                leftSoftKeyLabel = null;
                rightSoftKeyLabel = null;
                leftLabelX = 0;
                rightLabelX = 0;

                break;

            //
            // close 13 - hiscore screen
            //
            case 13:
                // Leaving top scores drops both table columns along with the layout.
                listX = 0;
                listY = 0;
                rowHeight = 0;
                titleOffset = 0;
                listWidth = 0;
                titleText = null;
                titleY = 0;
                leftSoftKeyLabel = null;
                leftLabelX = 0;
                topLabels = null;
                scoreValues = null;
                break;

            //
            // close screen 11 of instructions, accessed from menu option 1
            //

            case 11:
                // Leaving instructions sets leftLabelX to 24 rather than 0.
                menuX = 0;
                menuY = 0;
                itemHeight = 0;
                titleText = null;
                titleY = 0;
                leftSoftKeyLabel = null;
                leftLabelX = 24;
                menuItems = null;
                break;

            //
            // close the score submission prompt on screen 40
            //
            case 40:
                // Leaving the submission prompt clears its text and both labels.
                menuX = 0;
                menuY = 0;
                itemHeight = 0;

                leftSoftKeyLabel = null;
                rightSoftKeyLabel = null;
                leftLabelX = 0;
                rightLabelX = 0;


                menuItems = null;

                break;

            // online hiscore
            case 20:
                // Leaving online scores drops topLabels.
                listX = 0;
                listY = 0;
                rowHeight = 0;
                titleOffset = 0;
                listWidth = 0;
                titleText = null;
                titleY = 0;

                leftSoftKeyLabel = null;
                leftLabelX = 0;
                topLabels = null;
                break;

            //
            // close 14 (menu option 4)
            //
            // online info
            case 14:
                // Leaving the online notice clears its text and both labels.
                menuX = 0;
                menuY = 0;
                itemHeight = 0;

                leftSoftKeyLabel = null;
                rightSoftKeyLabel = null;
                leftLabelX = 0;
                rightLabelX = 0;


                menuItems = null;

                break;

            //
            // close 15 (menu option 5)
            //
            case 15:
                // Leaving the about screen clears its text, title and left label.
                menuX = 0;
                menuY = 0;
                itemHeight = 0;
                titleText = null;
                titleY = 0;

                leftSoftKeyLabel = null;
                leftLabelX = 0;
                menuItems = null;
                break;


        } // close

        // Leaving the main menu with row 0 selected always opens the story screen, whatever mode
        // asks for: setScreen(10) from Start Game gives 100.
        if ((cursor == 0) && (screen == 3)) {
            screen = 100;
        } else {
            screen = mode;
        }
        // Mode 1000 forces the main menu after the redirect check, so it opens the menu even where
        // the check would have chosen 100.
        if (mode == 1000) {
            screen = 3;
        }
        // set up the screen being opened
        switch (screen) {
            // Second phase: set up the screen being opened.
            case 0:
                // Bar geometry: barX = (240 - 100) / 2 = 70 centres it and barY = 320 * 90 / 100 =
                // 288.
                barMax = 100;
                barHeight = 8;
                barX = (240 - barMax) / 2;
                barY = 320 * 90 / 100;
                break;

            //
            // about screen (menu option 5)
            //

            case 15:
                // About screen text starts at (40, 130), 15 pixels per line.
                menuX = 40;
                menuY = 130;
                itemHeight = 15;
                titleText = "About Nebulasoft";
                titleY = 100;

                leftSoftKeyLabel = "Menu(*)";
                leftLabelX = 12;
                menuItems = new String[]{
                            "Did you know that Fugu",
                            "is a fatal delicacy?",
                            "Now experience the same",
                            "heart pounding but yet",
                            "deliciously prepared",
                            "menu of games @",
                            "www.nebulasoft.example.",
                            "What r u waiting for?",
                            "Get Hooked!",};

                break;

            //
            // open the online info screen 14, menu option 4
            //

            case 14:
                // Online notice: Continue(*) loads the online scores and (#)Back returns to the
                // menu.
                menuX = 20;
                menuY = 130;
                itemHeight = 15;

                leftSoftKeyLabel = "Continue(*)";
                rightSoftKeyLabel = "(#)Back";

                titleText = "Global Scorecard";
                titleY = 100;

                leftLabelX = 12;
                rightLabelX = 218;
                menuItems = new String[]{
                            "Retrieval of Global",
                            "Scorecard will depend",
                            "on carrier networks",
                            "and handset compatibility"
                        };

                break;

            // sound prompt
            case 1:
                // The * choice (Yes) is drawn at x 20 through rightSoftKeyLabel, and the # choice
                // (No) at x 220 through leftSoftKeyLabel.
                rightSoftKeyLabel = "Yes(*)";
                leftSoftKeyLabel = "(#)No";
                rightLabelX = 20;
                leftLabelX = 220;
                break;

            //
            // main menu
            //
            case 3:
                // Row order fixes the screen chosen by Fire, 10 + row, so reordering these items
                // changes where each one leads.
                menuX = 11;
                menuY = 110;
                itemHeight = 22;

                menuItems = new String[]{
                            "Start Game",
                            "Instructions",
                            "Sound ON",
                            "Top Score",
                            "Global Scorecard",
                            "About Nebulasoft",
                            "Exit"
                        };
                // Row 0 and row 2 are relabelled from the game and sound state each time the menu
                // opens.
                if (midlet.playCanvas.menuOpen) {
                    menuItems[0] = "Continue Game";
                } else {
                    menuItems[0] = "Start Game";
                }

                if (Backdrop.soundOn) {
                    menuItems[2] = "Sound ON";
                } else {
                    menuItems[2] = "Sound OFF";
                }
                break;

            // pause menu

            case 4:
                // Pause rows map to 30 Continue, 31 New Game, 32 Main menu and 33 Exit.
                menuX = 11;
                menuY = 110;
                itemHeight = 22;

                menuItems = new String[]{
                            "Continue Game",
                            "New Game",
                            "Main menu",
                            "Exit"
                        };
                break;

            //
            // instructions
            //
            case 11:
                // Instructions hand off at once to a ScreenLoader and hudCanvas; screen stays 11,
                // whose paint branch draws nothing.
                System.out.println("ins");
                midlet.loader = new ScreenLoader(midlet, 11);
                midlet.loader.start();
                midlet.tickTask.mode = 2;
                System.out.println("obg");
                midlet.display.setCurrent(midlet.hudCanvas);
                break;

            // toggle intro sound
            // goto 3
            case 12:
                // Toggles sound, then reopens the main menu; the inner call leaves screen 12 and,
                // since screen is not 3, opens the menu with cursor still on the Sound row.
                if (Backdrop.soundOn) {
                    Backdrop.soundOn = false;
                } else {
                    Backdrop.soundOn = true;
                }
                setScreen(3);
                break;
            //
            // top scores
            //

            case 13:
                // Row 0 is the header and rows 1 to 5 are the saved scores.
                listX = 24;
                listY = 120;
                rowHeight = 20;
                titleOffset = 5;
                listWidth = 192;
                titleText = "Top 10";
                titleY = 100;
                leftSoftKeyLabel = "Menu(*)";
                leftLabelX = 12;

                topLabels = new String[]{
                            "Top",
                            "1",
                            "2",
                            "3",
                            "4",
                            "5",};

                // The first five entries of midlet.scores.scores become text when the screen
                // opens, so a later score change shows only after reopening it.
                scoreValues = new String[]{
                            "Score",
                            new StringBuffer().append(midlet.scores.scores[0]).toString(),
                            new StringBuffer().append(midlet.scores.scores[1]).toString(),
                            new StringBuffer().append(midlet.scores.scores[2]).toString(),
                            new StringBuffer().append(midlet.scores.scores[3]).toString(),
                            new StringBuffer().append(midlet.scores.scores[4]).toString()
                        };

                break;

            //
            // online scores
            //
            case 20:
                // Only the layout is set here; topLabels must already hold the online entries when
                // this screen is painted.
                listX = 24;
                listY = 120;
                rowHeight = 20;
                titleOffset = 5;
                listWidth = 192;
                titleText = "Global Scorecard";
                titleY = 100;
                leftSoftKeyLabel = "Menu(*)";
                leftLabelX = 12;
                break;

            case 21:
                break;


            //
            // score submission prompt
            //
            case 40:
                // Submission prompt: Yes(*) opens the form for online submission; (#)No opens it
                // offline or returns to the menu.
                menuX = 20;
                menuY = 120;
                itemHeight = 15;

                leftSoftKeyLabel = "Yes(*)";
                rightSoftKeyLabel = "(#)No";
                leftLabelX = 12;
                rightLabelX = 220;
                menuItems = new String[]{
                            "Submit your score to",
                            "compete with gamers",
                            "all round the globe.",
                            "(This feature will",
                            "depend on carrier ",
                            "networks and handset",
                            "compatibility.)"
                        };

                break;


            // level result screen
            case 41:
                // The right label follows the result: Play Again after a loss, Next Level
                // otherwise.
                leftSoftKeyLabel = "Submit Score(*)";

                if (midlet.playCanvas.gameOver) {
                    rightSoftKeyLabel = "(#)Play Again";
                } else {
                    rightSoftKeyLabel = "(#)Next Level";
                }
                leftLabelX = 12;
                rightLabelX = 200;
                break;


            // story text
            case 100:
                // Story text at (20, 110), 17 pixels per line, drawn by drawTextList.
                menuX = 20;
                menuY = 110;
                itemHeight = 17;
                menuItems = new String[]{"Hillbert is havin a mighty ",
                            "tough time getting them",
                            "rice terraces harvested. If its",
                            "not the blessed rain and",
                            "lightening, its them darn",
                            "frogs that are givin him a",
                            "whuppin. So could y'all help",
                            "Hillbert git his work done",
                            "before he is plumb tuckered out."
                        };
        }
    }
}
