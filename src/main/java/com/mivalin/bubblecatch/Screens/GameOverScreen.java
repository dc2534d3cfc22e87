/*
 * Shows the end-of-round result: a full-screen background, a centered result box, the round's
 * score in a large bordered font and the value stored under "HowStart" in a smaller one, with home
 * and replay buttons below. Every render call works out all positions from the current screen
 * size. It also rebuilds the button hit areas from the same numbers used to draw them and checks
 * them through game.btnTouched. When either button flag ends true, the shared score, ball speed
 * and Play flag are reset before a new PlayScreen or HomeScreen is set.
 */
package com.mivalin.bubblecatch.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Rectangle;
import com.mivalin.bubblecatch.BubbleCatch;

public class GameOverScreen implements Screen{
    private BubbleCatch game;
    Texture bg;
    Texture resultBox;
    Texture replay;
    Texture replayPressed;
    Texture home;
    Texture homePressed;
    Rectangle repCol;
    Rectangle homeCol;
    /**
     * These two flags are assigned only in frames where the screen is touched, so in untouched
     * frames they keep whatever value the last touched frame left.
     */
    boolean goReplay = false;
    boolean goHome = false;
    FreeTypeFontGenerator generator;
    FreeTypeFontGenerator.FreeTypeFontParameter titleParam;
    BitmapFont currentScoreF;
    BitmapFont highScoreF;
    FreeTypeFontGenerator.FreeTypeFontParameter highScoreParam;
    public GameOverScreen(BubbleCatch game){
        this.game = game;
        // One generator builds both fonts from the same file with different sizes and border
        // widths. It is kept as a field so dispose can release it with the fonts.
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Dimbo.ttf"));
        titleParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        titleParam.borderColor = new Color(0.6f, 0.105882354f, 0.11764706f, 1);
        titleParam.borderWidth = 5;
        titleParam.size = 100;
        currentScoreF = generator.generateFont(titleParam);
        highScoreParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        highScoreParam.borderColor = new Color(0.21568628f, 0.40392157f, 0.19607843f, 1);
        highScoreParam.borderWidth = 3;
        highScoreParam.size = 50;
        highScoreF = generator.generateFont(highScoreParam);

        bg = new Texture("Ui/bg2.png");
        resultBox = new Texture ("Ui/ResultBox2.png");
        replay = new Texture("Ui/replay.png");
        replayPressed = new Texture("Ui/replayPressed.png");
        repCol = new Rectangle();
        home = new Texture("Ui/home.png");
        homePressed = new Texture("Ui/homePressed.png");
        homeCol = new Rectangle();
    }
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        game.batch.begin();
        game.batch.draw(bg, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Integer arithmetic centers the box at its native size; for example a 1080-wide screen
        // and an 800-wide box give x = (1080 - 800) / 2 = 140.
        game.batch.draw(resultBox,(Gdx.graphics.getWidth() - resultBox.getWidth())/2,(Gdx.graphics.getHeight() - resultBox.getHeight())/2, resultBox.getWidth(), resultBox.getHeight());

        GlyphLayout cSL = new GlyphLayout();
        String currentStr = "" + game.score;
        cSL.setText(currentScoreF, currentStr);
        // The text is measured first so it can be centered horizontally: with a 1080-wide screen
        // and text 120 wide, x = 480. The y passed to BitmapFont.draw is the top of the text, here
        // mid-height.
        float wC = cSL.width;
        currentScoreF.draw(game.batch, cSL, (Gdx.graphics.getWidth() - wC)/2, (Gdx.graphics.getHeight())/2);

        GlyphLayout hSL = new GlyphLayout();
        String highStr = "" + game.prefs.getInteger("HowStart", 0);
        hSL.setText(highScoreF, highStr);
        // Unlike the score, this value is not centered on its width. It starts 30 pixels right of
        // center, and its top sits 235 pixels below mid-height.
        highScoreF.draw(game.batch, hSL, (Gdx.graphics.getWidth())/2 + 30, (Gdx.graphics.getHeight())/2 - 235);

        // Home is drawn 8 pixels right of center and replay 8 pixels left of it. Because each y
        // subtracts the image height, both buttons have their top edge 310 pixels below
        // mid-height.
        game.batch.draw(home, (Gdx.graphics.getWidth())/2 + 8, (Gdx.graphics.getHeight())/2 - home.getHeight() -310,home.getWidth(), home.getHeight());
        game.batch.draw(replay,(Gdx.graphics.getWidth())/2 - replay.getWidth() - 8, (Gdx.graphics.getHeight())/2 - replay.getHeight() -310, replay.getWidth(), replay.getHeight());

        // The hit areas repeat the draw coordinates exactly, so moving a button on screen means
        // changing both the draw call and this matching set call.
        homeCol.set((Gdx.graphics.getWidth())/2 + 8, (Gdx.graphics.getHeight())/2 - home.getHeight() -310,home.getWidth(), home.getHeight());
        repCol.set((Gdx.graphics.getWidth())/2 - replay.getWidth() -8, (Gdx.graphics.getHeight())/2 - replay.getHeight() -310, replay.getWidth(), replay.getHeight());

        //touch
        if(Gdx.input.isTouched()){
            goHome = game.btnTouched(homeCol, homePressed, true);
            goReplay = game.btnTouched(repCol, replayPressed, true);
        }
        if(goHome || goReplay){
            // Shared state is reset before the next screen is built, so it starts with score 0,
            // ball speed 5.0 and Play false.
            game.score = 0;
            game.ballSpeed = 5.0f;
            game.Play = false;

            // If both flags were true in the same frame, HomeScreen is the one left active because
            // its setScreen call comes last.
            if(goReplay){game.setScreen(new PlayScreen(game));}
            if(goHome){game.setScreen(new HomeScreen(game));}

        }
        game.batch.end();
        // Each round end makes a new game-over screen, so the one just left is freed once its
        // last frame is drawn.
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
        // Releases the generator, both generated fonts and all six textures loaded in the
        // constructor. The rectangles and font parameters hold no native resources.
        generator.dispose();
        currentScoreF.dispose();
        highScoreF.dispose();
        bg.dispose();
        resultBox.dispose();
        replay.dispose();
        replayPressed.dispose();
        home.dispose();
        homePressed.dispose();
    }
}
