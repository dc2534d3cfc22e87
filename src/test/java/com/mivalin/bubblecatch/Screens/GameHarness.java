/*
 * Builds a headless libGDX setup before each test and gives the tests helpers that drive the game
 * frame by frame. startGame installs a mocked GL20 whose create calls return handle 1 and whose
 * compile and link queries report success, a MockGraphics fixed at 1080 x 1920 and 1/60 per frame,
 * audio mocks filed by path, the TestInput, and preferences kept in a file under a fresh temporary
 * folder. It then builds the game with a spied StandInAdsHandler but leaves create() to the test,
 * directly or through startRound. frames, tap, land and miss advance game.render() while steering
 * input and bubble 0, and get, set and is reach private fields by reflection.
 */
package com.mivalin.bubblecatch.Screens;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.mivalin.bubblecatch.BubbleCatch;
import com.mivalin.bubblecatch.desktop.StandInAdsHandler;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the game as the desktop launcher joins it, on libGDX's headless backend: a 1080 x 1920
 * screen, a mock GL, mock sounds and a touch and BACK key that the test drives frame by frame.
 */
abstract class GameHarness {

    /** Touch and BACK key as the test sets them. */
    static class TestInput extends MockInput {
        /**
         * The test writes these fields directly; y is in screen coordinates counted from the top,
         * which tap converts from world y.
         */
        int x, y, deltaX;
        boolean touched, justTouched, back;
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        @Override public int getDeltaX() { return deltaX; }
        @Override public boolean isTouched() { return touched; }
        @Override public boolean justTouched() { return justTouched; }
        /**
         * BACK reads as held only while back is set; every other key reads as released.
         */
        @Override public boolean isKeyPressed(int key) { return back && key == Input.Keys.BACK; }
    }

    /**
     * JUnit makes a new folder for each test, so stored preferences start empty in every test.
     */
    @TempDir File tmp;
    TestInput input = new TestInput();
    /**
     * Keyed by the path given to newMusic or newSound, e.g. "audio/home4.wav", so a test can
     * verify calls on the exact mock the game loaded.
     */
    Map<String, Music> musics = new HashMap<>();
    Map<String, Sound> sounds = new HashMap<>();
    /**
     * The spy keeps StandInAdsHandler's real answers while letting tests verify showAds() was
     * called.
     */
    StandInAdsHandler ads = spy(new StandInAdsHandler());
    BubbleCatch game;

    @BeforeEach
    void startGame() {
        GdxNativesLoader.load();
        GL20 gl = mock(GL20.class);
        // A nonzero handle lets a live texture be told apart from the 0 that JobsTest expects once
        // a texture has been freed.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writing 1 at index 0 of the status buffer reports the shader compiled and the program
        // linked, so the batch's shader builds against the mock.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        // The size equals the layout size, so resizeBox scales by 1, e.g. resizeBox(100, 'w') =
        // 100 * 1080 / 1080 = 100, and tests can use layout coordinates as they are.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1080; }
            @Override public int getHeight() { return 1920; }
            @Override public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.files = new HeadlessFiles();
        Audio audio = mock(Audio.class);
        // Each load returns a new mock filed under its path; loading the same path again replaces
        // the entry with the newer mock.
        when(audio.newMusic(any())).thenAnswer(i -> put(musics, i.getArgument(0), mock(Music.class)));
        when(audio.newSound(any())).thenAnswer(i -> put(sounds, i.getArgument(0), mock(Sound.class)));
        Gdx.audio = audio;
        Gdx.input = input;
        Gdx.app = mock(Application.class);
        // Every call opens a new HeadlessPreferences on the same file, so the game reads what
        // store wrote and tests read back what the game flushed.
        when(Gdx.app.getPreferences(anyString())).thenAnswer(i -> storedPrefs());
        game = new BubbleCatch(ads);
    }

    static <T> T put(Map<String, T> map, FileHandle file, T value) {
        map.put(file.path(), value);
        return value;
    }

    /** The preferences as a restarted game would read them from disk. */
    Preferences storedPrefs() {
        return new HeadlessPreferences(new FileHandle(new File(tmp, "prefs")));
    }

    void store(String key, int value) {
        // flush writes the file at once, so the next storedPrefs() call sees the value.
        storedPrefs().putInteger(key, value).flush();
    }

    /**
     * After each render the one-frame signals are cleared, so a touch start and a drag step each
     * count for one frame, while touched and back stay until the test changes them.
     */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
            input.justTouched = false;
            input.deltaX = 0;
        }
    }

    /** A touch held for a few frames at a world point, then lifted. */
    void tap(float worldX, float worldY) {
        // World y counts from the bottom and input y from the top, e.g. worldY 480 gives input y
        // 1440; BubbleCatch.touched turns it back.
        input.x = (int) worldX;
        input.y = 1920 - (int) worldY;
        input.touched = input.justTouched = true;
        // Three held frames and then one released frame, so code that acts while a touch is down
        // and code that acts on release both see the tap.
        frames(3);
        input.touched = false;
        frames(1);
    }

    /** Starts the game and opens a round from the home menu's play button. */
    PlayScreen startRound() {
        game.create();
        frames(1);
        // Taps the play button; one more frame lets the new screen render before it is returned.
        tap(540, 480);
        frames(1);
        return (PlayScreen) game.getScreen();
    }

    /** Brings bubble 0 (texture z) down onto the slider, dx off the hole's centre. */
    void land(PlayScreen play, float dx, int z) {
        // The third component carries the texture index z; five frames are rendered so the landing
        // is processed.
        play.ballsPos[0].set(play.slidColHole.x + dx - 86, 141 - 86, z);
        frames(5);
    }

    /** Lets bubble 0 (texture z) fall past the slider's side. */
    void miss(PlayScreen play, int z) {
        // Puts the bubble on the side away from the slider: with the slider's hole right of 540 it
        // goes to x 0, otherwise to x 900.
        float x = play.slidColHole.x > 540 ? 0 : 900;
        play.ballsPos[0].set(x, 100, z);
        frames(1);
    }

    void miss(PlayScreen play) {
        miss(play, 0);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The field's value is cast to boolean, so a field that is not a boolean throws.
     */
    static boolean is(Object o, String name) {
        return get(o, name);
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
