package com.mivalin.bubblecatch;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.utils.ScreenUtils;
import com.mivalin.bubblecatch.Screens.HomeScreen;

/**
 * The game: state shared by the three screens, their button checks, and the start on the home
 * menu.
 */
public class BubbleCatch extends Game {

    public SpriteBatch batch;
    public int score = 0;
    public float ballSpeed = 5.0f;
    public boolean Play = false;
    public Preferences prefs;
    public int soundsPref;
    public AdsHandler handler;

    public BubbleCatch(AdsHandler handler){
        this.handler = handler;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        prefs = Gdx.app.getPreferences("BubbleCatch");
        soundsPref = prefs.getInteger("Sounds", 1);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        setScreen(new HomeScreen(this));
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        super.render();
    }

    /**
     * True while a touch is down inside the rectangle. With pressed set, the pressed texture is
     * drawn over the button for as long as it is held.
     */
    public boolean btnTouched(Rectangle col, Texture pressedTex, boolean pressed){
        boolean touched = touched(col);
        if(touched && pressed){
            batch.draw(pressedTex, col.x, col.y, col.width, col.height);
        }
        return touched;
    }

    /**
     * Same for a circle, centred on its round button, so the pressed texture is drawn over the
     * circle's bounds.
     */
    public boolean btnTouched(Circle col, Texture pressedTex, boolean pressed){
        boolean touched = touched(col);
        if(touched && pressed){
            batch.draw(pressedTex, col.x - col.radius, col.y - col.radius, col.radius * 2, col.radius * 2);
        }
        return touched;
    }

    /** True while a touch is down inside the shape, touch y turned into world y. */
    private boolean touched(Shape2D col){
        return Gdx.input.isTouched() && col.contains(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
    }

    /**
     * Scales a size laid out for the 1080 x 1920 screen to this one, by the width for 'w' and by
     * the height for 'h'.
     */
    public float resizeBox(int size, char side){
        if(side == 'w'){
            return size * Gdx.graphics.getWidth() / 1080f;
        }
        return size * Gdx.graphics.getHeight() / 1920f;
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
    }
}
