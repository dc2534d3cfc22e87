/*
 * Runs the main menu. It draws the background, a pulsing layer of balls, the logo, the play
 * button, the stored "HowStart" value beside a trophy and a settings button, and it loops menu
 * music while the shared soundsPref is 1. Touches go through game.btnTouched; a play press is
 * stored in game.Play and acted on only after the touch is released, when the music stops and a
 * new PlayScreen is set. The BACK key either opens an exit dialog or closes the settings panel,
 * paced by a frame counter. The settings panel can reset stored values or toggle sound, and it
 * writes its choices to game.prefs.
 */
package com.mivalin.bubblecatch.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.mivalin.bubblecatch.BubbleCatch;

public class HomeScreen implements Screen {

    private BubbleCatch game;
    Texture background;
    Texture balls;
    Texture logo;
    Texture play;
    Texture playPressed;
    Texture trophy;
    BitmapFont highScoreF;
    Texture settings;
    Texture circleBtn;
    Texture circleBtnPressed;
    /**
     * Side length of the settings icon, also subtracted in the vertical placement of the corner
     * button and its hit circle.
     */
    private int btnSize = 78;
    /**
     * Pixels added to the width and height of the balls layer. It climbs by one per frame while
     * zoom is true and falls by one otherwise. Starting at 0, it rises to 51: the check 50 <= 50
     * still lets it step up once more. It then falls back to 0, where zoom flips to true again.
     */
    private int incBalls = 0;
    private boolean zoom = true;
    private int scaleBalls = 50;
    Texture overlay;
    Texture dialogBox;
    Texture settingsBox;
    Texture noBtn;
    Texture yesBtn;
    Texture resetBtn, resetPressed;
    Texture radioExt, radioIns;
    private boolean confirmExit = false;
    private boolean showSettings = false;
    private boolean showScore = false;
    /**
     * Frames left before the BACK key or the sound toggle is handled again. It is set to 20 on
     * each handling and lowered by one at the end of every frame.
     */
    private int rebounce = 0;
    Vector3 touchPos;
    ShapeRenderer shapeRenderer;

    Rectangle playBtn;
    Rectangle resetCol;
    Circle yesCol;
    Circle noCol;
    Circle settCol;
    Circle scoreCol;
    Circle soundCol;
    private Music music;


    FreeTypeFontGenerator generator;
    FreeTypeFontGenerator.FreeTypeFontParameter currentScoreParam;
    BitmapFont currentScoreF;
    FreeTypeFontGenerator.FreeTypeFontParameter labelParam;
    BitmapFont labelFont;
    public HomeScreen(BubbleCatch game){
        this.game = game;
        background = new Texture("Ui/bg3.png");
        balls = new Texture("home/balls.png");
        logo = new Texture("home/logo.png");
        play = new Texture("home/play.png");
        playPressed = new Texture("home/playPressed.png");
        trophy = new Texture("home/trophy.png");
        settings = new Texture("home/settings.png");
        circleBtn = new Texture("Ui/EmptyBtn/2.png");
        circleBtnPressed = new Texture("Ui/EmptyBtn/1.png");
        overlay = new Texture("Ui/overlay.png");
        dialogBox = new Texture("Ui/confirmExit.png");
        settingsBox = new Texture("Ui/boxSetting.png");
        noBtn = new Texture("Ui/noBtn.png");
        yesBtn = new Texture("Ui/yesBtn.png");
        resetBtn = new Texture("Ui/reset.png");
        resetPressed = new Texture("Ui/resetPressed.png");
        radioExt = new Texture("Ui/radioExt.png");
        radioIns = new Texture("Ui/radioIns.png");

        touchPos = new Vector3();
        shapeRenderer = new ShapeRenderer();

        playBtn = new Rectangle();
        resetCol = new Rectangle();
        yesCol = new Circle();
        noCol = new Circle();
        settCol = new Circle();
        scoreCol = new Circle();
        soundCol = new Circle();

        // The music is loaded looping at full volume but started here only if soundsPref is 1.
        // From then on, render keeps it in step with the preference.
        music = Gdx.audio.newMusic(Gdx.files.internal("audio/home4.wav"));
        music.setLooping(true);
        music.setVolume(1.0f);
        if(game.soundsPref == 1){
            music.play();
        }

        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Dimbo.ttf"));
        currentScoreParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        currentScoreParam.borderColor = new Color(1, 1, 1, 1);
        currentScoreParam.borderWidth = 0;
        currentScoreParam.size = 50;
        currentScoreF = generator.generateFont(currentScoreParam);
        labelParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        labelParam.borderColor = new Color(0, 0, 0, 1);
        labelParam.borderWidth = 1;
        labelParam.size = 50;
        labelFont = generator.generateFont(labelParam);



    }
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Checking soundsPref every frame means a change made elsewhere, such as the reset button,
        // takes effect on the next render.
        if(game.soundsPref == 0){
            music.stop();
        }else{
            music.play();
        }
        game.batch.begin();
        game.batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Shifting by half the growth and enlarging by the full growth keeps the layer centered
        // while it scales. At incBalls 50 it spans from -25 to width + 25 horizontally, and the
        // same vertically.
        game.batch.draw(balls, 0 - incBalls/2, 0 - incBalls/2, Gdx.graphics.getWidth()+incBalls, Gdx.graphics.getHeight()+incBalls);
        // The sizes come from game.resizeBox. Half of each size is subtracted so the logo's center
        // lands at mid-width and at height / 1.75.
        game.batch.draw(logo,Gdx.graphics.getWidth()/2 - game.resizeBox(logo.getWidth(), 'w')/2.0f , Gdx.graphics.getHeight()/1.75f - game.resizeBox(logo.getHeight(), 'h')/2.0f, game.resizeBox(logo.getWidth(), 'w'), game.resizeBox(logo.getHeight(), 'h'));
        game.batch.draw(play, Gdx.graphics.getWidth()/2 - play.getWidth()/2, Gdx.graphics.getHeight()/4 - play.getHeight()/2);
        playBtn.set(Gdx.graphics.getWidth()/2 - play.getWidth()/2, Gdx.graphics.getHeight()/4 - play.getHeight()/2, play.getWidth(), play.getHeight());
        // This circle has radius 72 and is centered where the 144-pixel circleBtn drawn below has
        // its center: x = width - 194 + 72 = width - 122.
        settCol.set(Gdx.graphics.getWidth() - 72 - 50,Gdx.graphics.getHeight() - btnSize -133 + 72,72);
        scoreCol.set(50,Gdx.graphics.getHeight() - btnSize -133,144);
        game.batch.draw(circleBtn, Gdx.graphics.getWidth() - 144 - 50,Gdx.graphics.getHeight() - btnSize -133,144,144);

        // Menu buttons respond only while neither the settings panel nor the exit dialog is open,
        // so touches on an overlay do not reach them.
        if(Gdx.input.isTouched() && !showSettings && !confirmExit){
            game.Play = game.btnTouched(playBtn, playPressed,true);
            showSettings = game.btnTouched(settCol, circleBtnPressed,true);

        }

        //trophy
        GlyphLayout cSL = new GlyphLayout();
        String currentStr = "" + game.prefs.getInteger("HowStart", 0);
        cSL.setText(currentScoreF, currentStr);
        float wC = cSL.width;
        currentScoreF.draw(game.batch, cSL, (Gdx.graphics.getWidth() - wC)/2, (Gdx.graphics.getHeight()-17.5f)/2.5f);
        // The trophy is 35 by 35 and its x is 70 pixels left of where the centered number starts,
        // so it stays beside the number whatever the digit count.
        game.batch.draw(trophy, Gdx.graphics.getWidth()/2 - 70 - wC/2, Gdx.graphics.getHeight()/2.5f - 40, 35, 35);


        game.batch.draw(settings, Gdx.graphics.getWidth() - btnSize -50  - 33,Gdx.graphics.getHeight() - 144 - 33,btnSize,btnSize);

        //animation
        if(incBalls <= scaleBalls && zoom){
            incBalls++;
        }else{
            zoom = false;
            incBalls--;
            if(incBalls <= 0 && zoom == false){
                zoom = true;
            }
        }

        // Play is acted on only once no finger is down and no overlay is open. A press therefore
        // starts the game on release, not on touch-down.
        if(!Gdx.input.isTouched() && !confirmExit){
            if(!showSettings){
                if(game.Play){
                    music.stop();
                    game.setScreen(new PlayScreen(game));
                }
            }
        }
        // back key exit
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && !showSettings){
            if(rebounce == 0){
                confirmExit = true;
                rebounce = 20;
            }
        }
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && showSettings){
            if(rebounce == 0){
                showSettings = false;
                rebounce = 20;
            }
        }
        if(rebounce > 0){
            rebounce--;
        }

        //exit DialogBox
        if(confirmExit){
            game.batch.draw(overlay,0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
            // The dialog is drawn at 1.5 times its size using integer steps. A 400-wide image
            // becomes 600 wide at x = width / 2 - 300, so it stays centered.
            game.batch.draw(dialogBox,Gdx.graphics.getWidth()/2 - dialogBox.getWidth()/2*3/2,Gdx.graphics.getHeight()/2 - dialogBox.getHeight()/2*3/2,dialogBox.getWidth()/2*3,dialogBox.getHeight()/2*3);
            // Each hit circle is centered on its button image: yes is drawn from width / 2 - 1.5 ×
            // its width, so its center is width / 2 - its width, as here.
            yesCol.set(Gdx.graphics.getWidth()/2 - yesBtn.getWidth(),Gdx.graphics.getHeight()/2 - 20,yesBtn.getWidth()/2);
            noCol.set(Gdx.graphics.getWidth()/2 + noBtn.getWidth(),Gdx.graphics.getHeight()/2 - 20,yesBtn.getWidth()/2);

            game.batch.draw(yesBtn,Gdx.graphics.getWidth()/2 - yesBtn.getWidth()/2 - yesBtn.getWidth(),Gdx.graphics.getHeight()/2 - yesBtn.getHeight()/2 - 20);
            game.batch.draw(noBtn,Gdx.graphics.getWidth()/2 + noBtn.getWidth()/2,Gdx.graphics.getHeight()/2 - noBtn.getHeight()/2 - 20);

            // Yes ends the application through Gdx.app.exit, while no only hides the dialog and
            // leaves the menu running.
            if(game.btnTouched(yesCol, circleBtnPressed,false)){
                Gdx.app.exit();
            }
            if(game.btnTouched(noCol, circleBtnPressed,false)){
                confirmExit = false;
            }
        }
        //Show settings
        if(showSettings){

            game.batch.draw(overlay,0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
            // The settings box is scaled by 1.5 and centered the same way as the exit dialog. The
            // reset, sound and games-played rows are placed from its bottom edge using fractions
            // of its unscaled height.
            game.batch.draw(settingsBox,Gdx.graphics.getWidth()/2 - settingsBox.getWidth()/2*3/2,Gdx.graphics.getHeight()/2 - settingsBox.getHeight()/2*3/2,settingsBox.getWidth()/2*3,settingsBox.getHeight()/2*3);
            //reset button
            GlyphLayout resetSL = new GlyphLayout();
            String resetStr = "Reset";
            resetSL.setText(currentScoreF, resetStr);
            float wR = resetSL.width;
            game.batch.draw(resetBtn,(Gdx.graphics.getWidth() - resetBtn.getWidth()) / 2,Gdx.graphics.getHeight()/2 - settingsBox.getHeight()/2*3/2 + settingsBox.getHeight()/2.75f,resetBtn.getWidth(),resetBtn.getHeight());
            resetCol.set((Gdx.graphics.getWidth() - resetBtn.getWidth()) / 2,Gdx.graphics.getHeight()/2 - settingsBox.getHeight()/2*3/2 + settingsBox.getHeight()/2.75f,resetBtn.getWidth(),resetBtn.getHeight());
            currentScoreF.draw(game.batch, resetSL, (Gdx.graphics.getWidth() - wR)/2, (Gdx.graphics.getHeight()-17.5f)/2.5f +settingsBox.getHeight()/  5.98f);
            // Reset sets sound back to on, sets the "HowStart" and "HowPlay" values to 0, flushes
            // prefs so the values are written out, and closes the panel.
            if( game.btnTouched(resetCol, resetPressed, true)){
                game.soundsPref = 1;
                game.prefs.putInteger("Sounds", game.soundsPref);
                game.prefs.putInteger("HowStart",0);
                game.prefs.putInteger("HowPlay",0);
                game.prefs.flush();
                showSettings = false;
            }
            //sound settings
            GlyphLayout soundSL = new GlyphLayout();
            String soundStr = "Sound";
            soundSL.setText(labelFont, soundStr);
            float wS = soundSL.width;
            game.batch.draw(radioExt, (Gdx.graphics.getWidth() - radioExt.getWidth()) / 2 - wS/2 - 50,Gdx.graphics.getHeight()/2 - settingsBox.getHeight()/2*3/2 + settingsBox.getHeight()/1.23f);
            if(game.soundsPref == 1){
                // The inner radio mark is drawn 9 pixels up and right of the outer ring, and only
                // while sound is on. This makes the ring look filled when enabled.
                game.batch.draw(radioIns, ((Gdx.graphics.getWidth() - radioExt.getWidth()) / 2) - wS/2 - 50 + 9, (Gdx.graphics.getHeight() / 2) - (settingsBox.getHeight() / 2) * 3 / 2 + settingsBox.getHeight() / 1.23f + 9);
            }
            labelFont.draw(game.batch, soundSL, (Gdx.graphics.getWidth() - wR)/2, (Gdx.graphics.getHeight()-17.5f)/2.5f +settingsBox.getHeight()/  1.625f);
            soundCol.set((Gdx.graphics.getWidth() - radioExt.getWidth()) / 2 - wS/2 - 50,Gdx.graphics.getHeight()/2 - settingsBox.getHeight()/2*3/2 + settingsBox.getHeight()/1.23f,radioExt.getWidth());

            // The toggle shares the rebounce counter with BACK, so a touch held on the radio flips
            // sound once and then at most once every 20 frames. The music is started or stopped at
            // once and the new value is stored under "Sounds".
            if( game.btnTouched(soundCol, resetPressed, false)){
                if(rebounce == 0){
                    if(game.soundsPref == 1){
                        game.soundsPref = 0;
                        rebounce = 20;
                        music.stop();
                    }else{
                        game.soundsPref = 1;
                        rebounce = 20;
                        music.play();
                    }
                    game.prefs.putInteger("Sounds", game.soundsPref);
                    game.prefs.flush();
                }

            }
            //games played
            GlyphLayout partsSL = new GlyphLayout();
            // This row shows the count stored under "HowPlay", with 0 when nothing is stored.
            String partsStr = "Nb of parts : " + game.prefs.getInteger("HowPlay",0);
            partsSL.setText(labelFont, partsStr);
            float wP = soundSL.width;
            labelFont.draw(game.batch, partsSL, (Gdx.graphics.getWidth() - wR)/2 - wP/2 - 25, (Gdx.graphics.getHeight()-17.5f)/2.5f +settingsBox.getHeight()/  2.35f);



        }
        game.batch.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.RED);
        shapeRenderer.end();
        // A new home screen is made each time the menu is opened, so the one just left is freed
        // once its last frame is drawn.
        if(game.getScreen() != this){
            dispose();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Releases the textures, the music, the font generator, both fonts and the shape renderer
        // created in the constructor. The hit shapes and the touch vector hold no native
        // resources.
        background.dispose();
        balls.dispose();
        logo.dispose();
        play.dispose();
        music.dispose();
        playPressed.dispose();
        trophy.dispose();
        settings.dispose();
        circleBtn.dispose();
        circleBtnPressed.dispose();
        overlay.dispose();
        dialogBox.dispose();
        settingsBox.dispose();
        noBtn.dispose();
        yesBtn.dispose();
        resetBtn.dispose();
        resetPressed.dispose();
        radioExt.dispose();
        radioIns.dispose();
        generator.dispose();
        currentScoreF.dispose();
        labelFont.dispose();
        shapeRenderer.dispose();
    }
}
