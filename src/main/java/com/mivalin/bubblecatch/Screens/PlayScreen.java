/*
 * Runs one round of a falling-bubble catching game as a libGDX Screen: the constructor loads
 * textures, fonts, sounds and particle effects and lays out seven bubbles above the screen,
 * `render` does one whole frame of input, movement, catching, timers and drawing, and `dispose`
 * frees the loaded assets. Each bubble is a Vector3 whose z picks its texture and kind: below 20
 * is a plain bubble, 20 adds time, 21 gives a random gift and 22 ends play. Missing a plain
 * bubble, catching a bomb or running out of time calls `endPlay`, which either opens the
 * `GameOverScreen` or pauses for a 3 s countdown and may first offer a rewarded video for an extra
 * life. Score, ball speed, preferences, the sprite batch and the ad handler live on the shared
 * `game` object.
 */
package com.mivalin.bubblecatch.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.mivalin.bubblecatch.BubbleCatch;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class PlayScreen implements Screen {

    //random
    Random random;

    //Particle effects
    long timerEffect;
    private ParticleEffect perfect, good;
    boolean boolPerfect, boolGood;

    //Balls
    int ballsWidth = 172;
    /**
     * Vertical gap between stacked bubbles; with ballsWidth 172 each bubble starts 262 px above
     * the one before.
     */
    float distBetBalls = 90;
    int numBalls = 7;
    /**
     * x and y are the bubble's bottom-left corner in pixels, and z is an index into `balls` that
     * also decides the bubble's kind.
     */
    Vector3 [] ballsPos = new Vector3[numBalls];
    //Textures---------------
    Texture [] balls;

    //Slider
    Texture [] slider;
    /**
     * Back layer of the slider, drawn before the bubbles so that it sits behind them, while the
     * animated frame is drawn after them.
     */
    Texture backSlider;
    /**
     * Index into `slider`; it cycles through the frames every 180 ms at the end of `render`.
     */
    private int currentSlider = 0;
    /**
     * Multiplier on the drag distance, so a 20 px finger drag moves the slider 23 px.
     */
    private float sliderSpeed = 1.15f;
    private float sliderDelta;
    private long sliderTimer;
    /**
     * Set during the miss test to whether the bubble's bottom point lies in the hole circle; the
     * catch step reads it for the same bubble later in the same frame.
     */
    private boolean onHole = false;
    private float sliderPos;
    Rectangle slidCol;
    /**
     * Full-width touch strip along the bottom edge; touches inside it teleport the slider, and its
     * height also sets where falling bubbles are tested.
     */
    Rectangle slidTouchCol;
    /**
     * Catch circle centred on the slider, 20 px wider in radius than a bubble.
     */
    Circle slidColHole;
    Circle [] ballsCol;

    //Screen
    Texture[] background;
    Texture topBar;
    private int bgChoice;

    //Render
    private BubbleCatch game;
    ShapeRenderer shapeRenderer;

    //Fonts:
    FreeTypeFontGenerator generator;
    FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    BitmapFont DimboF;
    FreeTypeFontGenerator.FreeTypeFontParameter param1;
    BitmapFont bonusF;
    FreeTypeFontGenerator.FreeTypeFontParameter param2;
    BitmapFont adsConfigF;

    //Time
    private int minParts = 1;
    /**
     * Seconds left in the round, starting at 60; clock bubbles add 15 and every non-final
     * `endPlay` adds 30.
     */
    float totalTime = minParts * 60;
    NumberFormat formatDec = new DecimalFormat("00");

    //Pause
    private boolean staPause = false;

    //Bonus Ui
    private int bonusShow = 0;
    /**
     * Frames left to show the current bonus text; set to `timeWait` on each event.
     */
    private int bonusWaitText = 0;

    //Ballspeed
    private float bonusSpeedBalls = 0;
    private int timeWait = 40;

    /**
     * Start time in milliseconds of the active gift; it is set to 0 when a gift expires, so the
     * expiry branch in `render` then runs on every frame until the next gift.
     */
    private long bonusTimer;
    /**
     * Gift duration in seconds, compared against `bonusTimer` in milliseconds.
     */
    private int timeBonusEnable = 8;
    private String currentStr = "";
    /**
     * When set, drags and teleport touches move the slider the mirrored way.
     */
    private boolean reverseSlide = false;
    private boolean slowBalls = false;

    //Game Over
    private int nbLife = 0;
    /**
     * Freezes bubble movement and the clock; it drives both the post-life countdown and the
     * tutorial.
     */
    private boolean pause = false;
    /**
     * Set by `endPlay` while the round is stopped; it blocks slider input and shows the extra-life
     * offer.
     */
    private boolean pauseEnd = false;
    private long pauseNewLife;
    /**
     * Marks the final end, so the next `endPlay` call leaves the screen instead of granting a
     * countdown.
     */
    private boolean gameOver = false;

    //Sounds
    Sound ballCatchS;
    Sound gameOverS;
    Music music;

    //Ads
    private boolean adsShowing = false;
    //bonus confirm
    Texture overlay;
    Texture bonusBox;
    Texture closeBtn;
    /**
     * Hit circle for the close button, placed each frame at the button's draw origin with the
     * button width as radius.
     */
    Circle closeBtnCol;
    Texture adsBtn;
    Rectangle adsBtnCol;

    //Didach
    Texture dragFing;
    Texture touchFing;
    private boolean didacShow = false;
    /**
     * Once set, the tutorial stays hidden for the rest of this round, even while the saved play
     * count is still 0.
     */
    private boolean passDidac = false;

    //Ads
    private int maxAdsShow = 1;
    /**
     * Rewarded videos already granted this round; the offer shows only while this is below
     * `maxAdsShow`.
     */
    private int bonusAdsShow = 0;



    /**
     * Loads every asset up front and places the bubbles in a column above the screen. Music starts
     * only when `game.soundsPref` is 1, so `game` and its preferences must be ready before
     * construction.
     */
    public PlayScreen(BubbleCatch game){
        this.game = game;

        random = new Random();

        //Backgrounds
        background = new Texture[3];
        background[0] = new Texture("Ui/BackGround/1.png");
        background[1] = new Texture("Ui/BackGround/2.png");
        background[2] = new Texture("Ui/BackGround/3.png");

        // Picks one of the three backgrounds at random for the whole round.
        bgChoice = random.nextInt(background.length);

        topBar = new Texture("Ui/BackGround/top.png");

        slider = new Texture[5];
        slider[0] = new Texture("play/Slider/1.png");
        slider[1] = new Texture("play/Slider/2.png");
        slider[2] = new Texture("play/Slider/3.png");
        slider[3] = new Texture("play/Slider/4.png");
        slider[4] = new Texture("play/Slider/5.png");
        backSlider = new Texture("play/Slider/backSlider.png");
        sliderTimer = System.currentTimeMillis();
        // Centres the first slider frame horizontally; integer division drops half a pixel on odd
        // widths.
        sliderPos = (Gdx.graphics.getWidth() - slider[currentSlider].getWidth())/2;

        shapeRenderer = new ShapeRenderer();
        slidCol = new Rectangle();
        slidTouchCol = new Rectangle();
        slidColHole = new Circle();
        ballsCol = new Circle [numBalls];

        //set Fonts
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Dimbo.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 55;
        DimboF = generator.generateFont(parameter);

        param1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param1.size = 100;
        bonusF = generator.generateFont(param1);

        param2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param2.borderColor = new Color(0, 0, 0, 1);
        param2.borderWidth = 1;
        param2.size = 60;
        adsConfigF = generator.generateFont(param2);

        //balls
        balls = new Texture[23];
        balls[0] = new Texture("balls/bub01.png");
        balls[1] = new Texture("balls/bub02.png");
        balls[2] = new Texture("balls/bub03.png");
        balls[3] = new Texture("balls/bub04.png");
        balls[4] = new Texture("balls/bub05.png");
        balls[5] = new Texture("balls/bub06.png");
        balls[6] = new Texture("balls/bub07.png");
        balls[7] = new Texture("balls/bub08.png");
        balls[8] = new Texture("balls/bub09.png");
        balls[9] = new Texture("balls/bub10.png");
        balls[10] = new Texture("balls/bub11.png");
        balls[11] = new Texture("balls/bub12.png");
        balls[12] = new Texture("balls/bub13.png");
        balls[13] = new Texture("balls/bub14.png");
        balls[14] = new Texture("balls/bub15.png");
        balls[15] = new Texture("balls/bub16.png");
        balls[16] = new Texture("balls/bub17.png");
        balls[17] = new Texture("balls/bub18.png");
        balls[18] = new Texture("balls/bub19.png");
        balls[19] = new Texture("balls/bub20.png");
        balls[20] = new Texture("balls/ClockBub.png");
        balls[21] = new Texture("balls/giftBub.png");
        balls[22] = new Texture("balls/bombBub.png");

        //set Position
        int y = Gdx.graphics.getHeight();
        for(int i = 0; i < numBalls; i++){
            // Bubble i starts at screen height plus 262·i, at a random x that keeps it fully on
            // screen, with a random one of 23 textures, so about 3 in 23 start as special bubbles.
            ballsPos[i] = new Vector3(random.nextInt(Gdx.graphics.getWidth() - ballsWidth), y, random.nextInt(balls.length));
            y += ballsWidth + distBetBalls;
        }

        //sounds
        ballCatchS = Gdx.audio.newSound(Gdx.files.internal("audio/impact.wav"));
        gameOverS = Gdx.audio.newSound(Gdx.files.internal("audio/gameover4.ogg"));
        music = Gdx.audio.newMusic(Gdx.files.internal("audio/home3.wav"));
        music.setLooping(true);
        music.setVolume(0.5f);
        // Music plays only when the sound preference is exactly 1; any other value keeps it
        // stopped.
        if(game.soundsPref == 1){
            music.play();
        }else{
            music.stop();
        }

        // Both effects are loaded and started once, then only updated and drawn while their flag
        // is set, and reset after 200 ms.
        perfect = new ParticleEffect();//Perfect catch
        good = new ParticleEffect();//One point catch
        perfect.load(Gdx.files.internal("effects/perfect.p"), Gdx.files.internal("effects"));
        perfect.start();
        good.load(Gdx.files.internal("effects/good.p"), Gdx.files.internal("effects"));
        good.start();

        //ConfirmUi
        overlay = new Texture("Ui/overlay.png");
        bonusBox = new Texture("Ui/confirmBonus.png");
        closeBtn = new Texture("Ui/CloseBtn.png");
        closeBtnCol = new Circle();
        adsBtn = new Texture("Ui/adsView.png");
        adsBtnCol = new Rectangle();

        //New Player info
        dragFing = new Texture("Ui/touch.png");
        touchFing = new Texture("Ui/click.png");
    }

    @Override
    public void show() {

    }

    /**
     * Each frame runs in this order: tutorial check, slider input, collision shapes, drawing and
     * bubble logic inside one batch pass, timers and bonus expiry, overlays, then the slider
     * animation tick after the batch ends. Bubble speed is in pixels per frame, and the bonus text
     * lasts a count of frames, so both depend on the frame rate.
     */
    @Override
    public void render(float delta) {

        // The tutorial pauses play while the saved play count is 0. `pause` is set again on every
        // frame because the countdown block further down clears it whenever no countdown is
        // running.
        if(game.prefs.getInteger("HowPlay", 0) == 0 && !passDidac) {
            pause = true;
            didacShow = true;
        }

        //Move Slider
        if(Gdx.input.isTouched() && !pauseEnd){
            // Horizontal drag since the last frame, scaled by `sliderSpeed`; the whole move is
            // dropped, not clamped, if it would take the slider outside the screen.
            sliderDelta = Gdx.input.getDeltaX() * sliderSpeed;

            // In reverse mode the same drag is subtracted, so dragging right moves the slider
            // left.
            if(!reverseSlide) {
                //slide left and right
                if (sliderPos + sliderDelta > 0 && sliderPos + sliderDelta < Gdx.graphics.getWidth() - slider[currentSlider].getWidth()) {
                    sliderPos += sliderDelta;
                }
            }else{
                //slide inverted
                if (sliderPos - sliderDelta > 0 && sliderPos - sliderDelta < Gdx.graphics.getWidth() - slider[currentSlider].getWidth()) {
                    sliderPos -= sliderDelta;
                }
            }
        }
        //slider collisions
        slidCol.set(sliderPos, 17, slider[currentSlider].getWidth(), slider[currentSlider].getHeight());
        // Touch y comes from the top of the screen while this strip uses bottom-up coordinates, so
        // the contains check below flips y with `getHeight() - getY()`.
        slidTouchCol.set(0,0, Gdx.graphics.getWidth(), slider[currentSlider].getHeight()+10);
        // Hole centre sits 40 px above the top of the slider texture, and its radius is 86 + 20 =
        // 106 px.
        slidColHole.set(sliderPos + slider[currentSlider].getWidth()/2, slider[currentSlider].getHeight()+40, ballsWidth/2 + 20);

        //touch to teleport
        if(Gdx.input.justTouched() && Gdx.input.getDeltaX() < 3 && !pauseEnd){
            // A fresh touch with almost no horizontal drag inside the bottom strip counts as a
            // teleport rather than a drag.
            if(slidTouchCol.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY())){
                int posX;

                //mirror touch when reversed
                if(!reverseSlide) {
                    posX = Gdx.input.getX();
                }else{
                    // Mirrors the touch so that in reverse mode a tap at x = 100 on a 720 px
                    // screen aims for x = 620.
                    posX = Gdx.graphics.getWidth() - Gdx.input.getX();
                }

                //stop left
                if(posX < slider[currentSlider].getWidth()/2){
                    // Clamps taps near the left edge; the final line then sets `sliderPos` to posX
                    // − 86, so a tap at x = 400 gives `sliderPos` 314.
                    posX = slider[currentSlider].getWidth()/2 - 20;
                }

                //stop right
                if(posX > Gdx.graphics.getWidth() - slider[currentSlider].getWidth()/2){
                    posX = Gdx.graphics.getWidth() - slider[currentSlider].getWidth()/2 - 20;
                }

                //slide to desti
                sliderPos += posX - sliderPos -ballsWidth/2;
            }
        }

        // Draw order is background, particles, slider back, bubbles, top bar and text, slider
        // frame, then overlays, so caught bubbles appear to drop between the slider's back and
        // front layers.
        game.batch.begin();

        //Draw Background
        game.batch.draw(background[bgChoice], 0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        //Particle update
        if(boolPerfect) {
            perfect.update(Gdx.graphics.getDeltaTime());
            perfect.draw(game.batch);
            // One `timerEffect` is shared by both effects and restarted on every catch, so each
            // burst shows for about 200 ms after the latest catch.
            if(System.currentTimeMillis() - timerEffect > 200){
                boolPerfect = false;
                perfect.reset();
            }
        }

        if(boolGood) {
            good.update(Gdx.graphics.getDeltaTime());
            good.draw(game.batch);
            if(System.currentTimeMillis() - timerEffect > 200){
                boolGood = false;
                good.reset();
            }
        }

        //Draw Slider
        game.batch.draw(backSlider,  sliderPos, slider[currentSlider].getHeight() + 30 - backSlider.getHeight());

        //Balls collisions and move
        for(int i = 0; i < numBalls; i++){
            //collisions
            ballsCol[i] = new Circle(ballsPos[i].x + ballsWidth/2, ballsPos[i].y + ballsWidth/2, ballsWidth/2);
            //ball under and not collide
            if(ballsCol[i].y <= slidTouchCol.height + ballsWidth/2) {
                // Tests only the bubble's bottom point against the hole. Once a bubble's centre is
                // within 86 px of the touch strip's top, it must have its bottom in the hole on
                // every frame or it is treated as missed.
                if(!slidColHole.contains(ballsCol[i].x, ballsCol[i].y - ballsWidth / 2)) {
                    //reset only balls
                    if(ballsPos[i].z < 20){
                        //check prev ball
                        System.out.println(i);
                        // `j` is the previous bubble in the ring, wrapping from 0 to 6, so the
                        // missed bubble is stacked 262 px above it to keep the spacing.
                        int j = i;
                        if(j == 0){
                            j = numBalls - 1;
                        }else{
                            j -= 1;
                        }
                        //reset ball
                        ballsPos[i] = new Vector3(random.nextInt(Gdx.graphics.getWidth() - ballsWidth), ballsPos[j].y + ballsWidth + distBetBalls, random.nextInt(balls.length));
                        // Only plain bubbles (z below 20) cost a life when missed; special bubbles
                        // that miss the hole fall on and are recycled by the catch step without
                        // effect.
                        endPlay();
                    }
                    // Cleared for any bubble outside the hole, special ones included, so the catch
                    // step below skips their bonus.
                    onHole = false;
                }else{
                    onHole = true;
                }
            }
            //catch balls
            if(ballsCol[i].y < slidTouchCol.height + 30) {
                // A bubble lying wholly inside the hole scores 3 whatever its kind; otherwise only
                // plain bubbles score 1.
                if(slidColHole.contains(ballsCol[i])){
                    game.score += 3;
                    boolPerfect = true;
                    currentStr = "+3";
                    bonusShow = 1;
                    bonusWaitText = timeWait;
                    // Both effects appear at the slider centre at a fixed height of 130 px.
                    perfect.setPosition(sliderPos + slider[currentSlider].getWidth() / 2, 130);
                }else {
                    if(ballsPos[i].z < 20) {
                        game.score++;
                        boolGood = true;
                        currentStr = "+1";
                        bonusShow = 1;
                        bonusWaitText = timeWait;
                        good.setPosition(sliderPos + slider[currentSlider].getWidth() / 2, 130);
                    }
                }
                // Special bubbles take effect only when their bottom point was in the hole this
                // frame, as recorded in `onHole`.
                if(onHole && ballsPos[i].z >= 20){
                    //add time
                    if(ballsPos[i].z == 20){
                        // Adds 15 seconds to the remaining time.
                        totalTime += 15;
                        currentStr = "+0.15s";
                        bonusShow = 1;
                        bonusWaitText = timeWait;
                    }
                    //gifts
                    if(ballsPos[i].z == 21){
                        int giftRand;
                        // With a life already held, the roll is limited to 1 or 2, so an extra
                        // life can be gained only with none stored.
                        if(nbLife > 0){
                            giftRand = 1 + random.nextInt(2);
                        }else {
                            giftRand = random.nextInt(3);
                        }

                        //Add life
                        if(giftRand == 0){
                            nbLife += 1;
                            currentStr = "+1 life";
                            bonusShow = 1;
                            bonusWaitText = timeWait;
                        }

                        //Slow speed ball
                        if(giftRand == 1){
                            // Slows bubbles by 35% and keeps the amount to add back: speed 10
                            // becomes 6.5, with 3.5 stored. A slowdown still held is given back
                            // first, so a gift caught during a bonus does not lose it.
                            if(slowBalls || reverseSlide){
                                game.ballSpeed += bonusSpeedBalls;
                            }
                            bonusSpeedBalls = game.ballSpeed * 0.35f;
                            game.ballSpeed -= bonusSpeedBalls;
                            slowBalls = true;
                            currentStr = "Slow Balls";
                            bonusShow = 1;
                            bonusWaitText = timeWait;
                            bonusTimer = System.currentTimeMillis();
                        }

                        //Reverse side
                        if(giftRand == 2){
                            // Gives back any slowdown still held, then applies a fresh 35%
                            // slowdown; for this gift the slowdown is restored after 2 s by the
                            // check further down, while the mirrored controls last the full gift
                            // time.
                            if(slowBalls || reverseSlide){
                                game.ballSpeed += bonusSpeedBalls;
                            }
                            reverseSlide = true;
                            currentStr = "Reverse Slide";
                            bonusShow = 1;
                            bonusWaitText = timeWait;
                            bonusSpeedBalls = game.ballSpeed * 0.35f;
                            game.ballSpeed -= bonusSpeedBalls;
                            bonusTimer = System.currentTimeMillis();
                        }
                    }
                    //Bomb
                    if(ballsPos[i].z == 22){
                        endPlay();
                    }
                }
                // Runs for every bubble that reaches the catch line, scored or not, so the sound
                // and effect timer restart even for special bubbles that missed the hole.
                timerEffect = System.currentTimeMillis();
                if(game.soundsPref == 1) {
                    ballCatchS.play(0.8f);
                }
                // Caught bubbles go back to an absolute height of (172 + 90) × 8 = 2096 px, with a
                // new random x and kind.
                ballsPos[i] = new Vector3(random.nextInt(Gdx.graphics.getWidth() - ballsWidth), (ballsWidth + distBetBalls)*(numBalls+1), random.nextInt(balls.length));
                // After each catch where the score is a multiple of 10, speed rises by 0.2 px per
                // frame unless slow-balls is active; a catch that leaves the score unchanged at a
                // multiple of 10 raises it again.
                if(game.score % 10 == 0 && !slowBalls) {
                    game.ballSpeed += 0.2;
                }
            }
            //Bonus end
            if(reverseSlide){
                // Two seconds into reverse mode the slowdown is handed back and zeroed, so later
                // passes through this loop add nothing.
                if((System.currentTimeMillis() - bonusTimer) > 2000){
                    game.ballSpeed += bonusSpeedBalls;
                    bonusSpeedBalls = 0;
                }
            }
            //Draw balls
            game.batch.draw(balls[(int)ballsPos[i].z], ballsPos[i].x, ballsPos[i].y, ballsWidth, ballsWidth);

            //Ball Move
            if(!pause && !pauseEnd) {
                // Moves each bubble down by `ballSpeed` pixels per frame while neither pause flag
                // is set.
                ballsPos[i].y -= game.ballSpeed;
            }
        }

        //Draw TopBar
        float heightTopBar = ((float) topBar.getHeight() / topBar.getWidth()) * Gdx.graphics.getWidth() + 10;
        // Stretches the top bar to full width with its aspect ratio kept, plus 10 px; a 1080×200
        // texture on a 720 px screen gets a height of about 143 px.
        game.batch.draw(topBar, 0, Gdx.graphics.getHeight() - heightTopBar, Gdx.graphics.getWidth(), heightTopBar);

        //Draw Score
        DimboF.draw(game.batch, "Score : " + game.score, 25, Gdx.graphics.getHeight() - 25);

        //Update time
        float deltaTime = Gdx.graphics.getDeltaTime();
        // The clock stops during the countdown, the tutorial and the game-over offer.
        if(!pauseEnd && !pause) {
            totalTime -= deltaTime;
        }
        // Splits the remaining seconds for display; 75.4 s shows as 01:15 through the two-digit
        // format.
        int minutes = (int) totalTime/60;
        int seconds = (int) totalTime%60;
        //Draw time
        DimboF.draw(game.batch, "Time : " + formatDec.format(minutes) + ":" + formatDec.format(seconds), Gdx.graphics.getWidth() - 250, Gdx.graphics.getHeight() - 25);
        //time end
        if(totalTime <= 0){
            // Stays true while time is at or below 0, but each non-final `endPlay` adds 30 s, so
            // the clock refills after a life or a rewarded video.
            endPlay();
        }

        //Bonus end timer
        if(System.currentTimeMillis() - bonusTimer > timeBonusEnable*1000){
            bonusTimer = 0;
            if(slowBalls){
                slowBalls = false;
                game.ballSpeed += bonusSpeedBalls;
            }
            if(reverseSlide){
                reverseSlide = false;

                int posX = Gdx.input.getX();

                //stop left
                if(posX < slider[currentSlider].getWidth()/2){
                    posX = slider[currentSlider].getWidth()/2 - 20;
                }

                //stop right
                if(posX > Gdx.graphics.getWidth() - slider[currentSlider].getWidth()/2){
                    posX = Gdx.graphics.getWidth() - slider[currentSlider].getWidth()/2 - 20;
                }

                //slide to desti
                sliderPos += posX - sliderPos -ballsWidth/2;
            }
        }else if(!pauseEnd && !pause && (slowBalls || reverseSlide)){
            // Shows the whole seconds left; 2500 ms into a gift gives 8 − 2 = 6.
            DimboF.draw(game.batch, "Bonus Time : " + (timeBonusEnable - (System.currentTimeMillis() - bonusTimer)/1000), 25, Gdx.graphics.getHeight() - 250);
        }

        //Draw Slider
        game.batch.draw(slider[currentSlider], sliderPos, 30);

        //Bonus Textes
        if(bonusShow > 0){
            // Centres the bonus text at 80% of the screen height, and hides it once
            // `bonusWaitText` has counted down from 40 frames to 0.
            GlyphLayout cSL = new GlyphLayout();
            cSL.setText(bonusF, currentStr);
            float wC = cSL.width;
            bonusF.draw(game.batch, cSL, (Gdx.graphics.getWidth()-wC)/2, Gdx.graphics.getHeight()/1.25f);
            if(bonusWaitText > 0) {
                bonusWaitText -= 1;
            }else {
                bonusShow = 0;
            }
        }

        //Pause Texte
        if(!pauseEnd && pause && System.currentTimeMillis() - pauseNewLife < 3000) {
            GlyphLayout pSL = new GlyphLayout();
            currentStr = ((System.currentTimeMillis() - pauseNewLife) / 1000) + "s";
            pSL.setText(bonusF, currentStr);
            float wP = pSL.width;
            bonusF.draw(game.batch, pSL, (Gdx.graphics.getWidth() - wP) / 2, Gdx.graphics.getHeight() / 1.25f);
        } else {
            pause = false;
        }

        //Game over ui
        if (pauseEnd && !adsShowing && bonusAdsShow < maxAdsShow) {

            //BackGround confirm
            game.batch.draw(overlay, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            //scale UI
            int boxX = Gdx.graphics.getWidth() / 2 - ((bonusBox.getWidth() / 2) * 3 / 2);
            // Draws the offer box at 1.5 times its texture size, centred; a 400×300 texture
            // becomes 600×450. Halving before multiplying makes odd sizes lose a pixel.
            int boxY = Gdx.graphics.getHeight() / 2 - ((bonusBox.getHeight() / 2) * 3 / 2);
            int boxWidth = (bonusBox.getWidth() / 2) * 3;
            int boxHeight = (bonusBox.getHeight() / 2) * 3;

            //box confirm
            game.batch.draw(bonusBox, boxX, boxY, boxWidth, boxHeight);

            //draw Close Btn
            game.batch.draw(closeBtn, boxX + boxWidth * 0.775f, boxY + boxHeight * 0.785f, closeBtn.getWidth(), closeBtn.getHeight());
            // The close hit circle is centred on the button's bottom-left draw point rather than
            // on its middle.
            closeBtnCol.set(boxX + boxWidth * 0.775f, boxY + boxHeight * 0.785f, closeBtn.getWidth());
            // Closing the offer marks the final end, and `endPlay` then switches to the game-over
            // screen because no life is held.
            if(game.btnTouched(closeBtnCol, closeBtn, false)){
                pauseEnd = false;
                gameOver = true;
                endPlay();
            }

            //Text Ui
            GlyphLayout bSL = new GlyphLayout();
            currentStr = "1 life = 1 video";
            bSL.setText(adsConfigF, currentStr);
            float wB = bSL.width;
            adsConfigF.draw(game.batch, bSL, (Gdx.graphics.getWidth() - wB)/2 - 35, boxY + boxHeight*0.65f);

            game.batch.draw(adsBtn, boxX + boxWidth*0.5f - adsBtn.getWidth()/2 -35f, boxY + boxHeight*0.4f - adsBtn.getHeight()/2, adsBtn.getWidth(), adsBtn.getHeight());
            adsBtnCol.set(boxX + boxWidth*0.5f - adsBtn.getWidth()/2 -35f, boxY + boxHeight*0.4f - adsBtn.getHeight()/2, adsBtn.getWidth(), adsBtn.getHeight());
            // Starts a video, and hides the offer while `adsShowing` is set.
            if(game.btnTouched(adsBtnCol, closeBtn, false)){
                game.handler.showAds();
                adsShowing = true;
            }

        }

        if(adsShowing) {
            //watch rewarded
            if (game.handler.getRewarded()) {
                pauseEnd = false;
                nbLife += 1;
                endPlay();
                adsShowing = false;
                bonusAdsShow++;
            }

            //leave ads
            if (game.handler.getClosed()) {
                adsShowing = false;
            }
        }

        // Once the video limit is used up, any later stop is final, because no offer can appear.
        if(pauseEnd){
            if(bonusAdsShow >= maxAdsShow) {
                pauseEnd = false;
                gameOver = true;
                endPlay();
            }
        }

        //didac
        if(didacShow && !passDidac){
            //BackGround didacfication
            game.batch.draw(overlay, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            GlyphLayout tSL = new GlyphLayout();

            //Slider info
            game.batch.draw(dragFing, (Gdx.graphics.getWidth()-touchFing.getHeight())/2, slider[currentSlider].getHeight() + 80, dragFing.getWidth(), dragFing.getHeight());
            currentStr = "Drag to move";
            tSL.setText(bonusF, currentStr);
            bonusF.draw(game.batch, tSL, (Gdx.graphics.getWidth()-tSL.width)/2, slider[currentSlider].getHeight() + tSL.height + dragFing.getHeight() + 115);

            //Teleport info
            game.batch.draw(touchFing, Gdx.graphics.getWidth() - touchFing.getHeight() - 50, 0, touchFing.getWidth(), touchFing.getHeight());
            currentStr = "Touch to teleport";
            tSL.setText(bonusF, currentStr);
            bonusF.draw(game.batch, tSL, Gdx.graphics.getWidth() - touchFing.getHeight() - tSL.width -50, (touchFing.getHeight()-tSL.height)/2 + tSL.height);

            //Bombs
            game.batch.draw(balls[22], (Gdx.graphics.getWidth()/4.0f) - ballsWidth, Gdx.graphics.getHeight()/1.25f, ballsWidth, ballsWidth);
            currentStr = "Bomb = Dead";
            tSL.setText(bonusF, currentStr);
            bonusF.draw(game.batch, tSL, (Gdx.graphics.getWidth()/4.0f)+60, Gdx.graphics.getHeight()/1.25f + tSL.height + (ballsWidth-tSL.height)/2);

            //Time increase
            game.batch.draw(balls[20], (Gdx.graphics.getWidth()/4.0f) - ballsWidth, Gdx.graphics.getHeight()/1.46f, ballsWidth, ballsWidth);
            currentStr = "Time +0.15s";
            tSL.setText(bonusF, currentStr);
            bonusF.draw(game.batch, tSL, (Gdx.graphics.getWidth()/4.0f)+60, Gdx.graphics.getHeight()/1.46f + tSL.height + (ballsWidth-tSL.height)/2);

            //Gift
            game.batch.draw(balls[21], (Gdx.graphics.getWidth()/4.0f) - ballsWidth, Gdx.graphics.getHeight()/1.95f, ballsWidth, ballsWidth);
            currentStr = "- 1 more life\n- Slow Speed Balls\n- Reverse Slide";
            tSL.setText(bonusF, currentStr);
            bonusF.draw(game.batch, tSL, (Gdx.graphics.getWidth()/4.0f)+60, Gdx.graphics.getHeight()/1.95f + tSL.height + (ballsWidth-tSL.height)/2);

        }

        //Android Back key
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) || (didacShow && Gdx.input.justTouched())){
            // The back key or any fresh touch during the tutorial dismisses it for the round; the
            // back key also clears `pause` at any other time, ending a running countdown early.
            didacShow = false;
            passDidac = true;
            pause = false;
        }

        game.batch.end();

        //Slider change animation
        if(System.currentTimeMillis() - sliderTimer > 180){
            // Advances the slider animation every 180 ms, wrapping from the last of the five
            // frames to the first.
            sliderTimer = System.currentTimeMillis();
            if(currentSlider < slider.length - 1){
                currentSlider++;
            }else{
                currentSlider = 0;
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Sets the flag that stops bubble movement and the clock in `render`.
        pause = true;
    }

    @Override
    public void resume() {
        pause = false;
    }

    @Override
    public void hide() {
    }

    /**
     * Stops the round: a final end saves the best score and play count and opens the game-over
     * screen; any other end pauses for a 3 s countdown with 30 s added and both gift modes
     * cleared. With a life held, that life is spent and play resumes after the countdown;
     * otherwise `pauseEnd` stays set so `render` shows the video offer.
     */
    private void endPlay(){
        pauseEnd = true;
        // The sound plays on every non-final end, and not again when the final close follows.
        if(game.soundsPref == 1 && !gameOver) {
            gameOverS.play(1);
        }
        // A final end needs both the `gameOver` flag and no lives left; `gameOver` is set only by
        // the close button or the used-up video limit in `render`.
        if(nbLife <= 0 && gameOver) {
            if(game.score > game.prefs.getInteger("HowStart", 0)){
                game.prefs.putInteger("HowStart", game.score);
            }
            // Counts finished rounds; once this is non-zero the tutorial no longer appears.
            game.prefs.putInteger("HowPlay", game.prefs.getInteger("HowPlay") + 1);
            game.prefs.flush();
            music.stop();
            gameOver = false;
            // `gameOver` is reset before the switch so that the flag does not stay set.
            game.setScreen(new GameOverScreen(game));
        }else {
            // Every non-final end starts the 3 s countdown, adds 30 s and clears both gift modes,
            // giving back the slowdown they still hold.
            pauseNewLife = System.currentTimeMillis();
            pause = true;
            totalTime += 30;
            if(slowBalls || reverseSlide){
                game.ballSpeed += bonusSpeedBalls;
                bonusSpeedBalls = 0;
            }
            reverseSlide = false;
            slowBalls = false;
            if(nbLife > 0) {
                pauseEnd = false;
                nbLife -= 1;
            }
        }
    }
    /**
     * Frees the textures, font generator, fonts, particle effects, music and sounds that the
     * constructor loaded.
     */
    @Override
    public void dispose() {
        for(int i = 0; i < slider.length; i++){
            slider[i].dispose();
        }
        for (int i = 0; i < background.length; i++){
            background[i].dispose();
        }
        topBar.dispose();
        for(int i = 0; i < balls.length; i++){
            balls[i].dispose();
        }
        generator.dispose();
        perfect.dispose();
        good.dispose();
        music.dispose();
        DimboF.dispose();
        bonusF.dispose();
        adsConfigF.dispose();
        gameOverS.dispose();
        ballCatchS.dispose();
        overlay.dispose();
        bonusBox.dispose();
        closeBtn.dispose();
        adsBtn.dispose();
        dragFing.dispose();
        touchFing.dispose();
    }
}
