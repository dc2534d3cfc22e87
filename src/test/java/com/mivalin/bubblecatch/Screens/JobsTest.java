/*
 * Walks the game through each of its jobs on GameHarness: the home menu, opening a round, moving
 * the slider and catching, special bubbles, running out of time, the video continue, giving up
 * with the best score stored, replay or home, the tutorial, settings, and leaving by BACK. Most
 * round tests store HowPlay as 1 before starting, while tutorialHoldsPlayUntilDismissed stores
 * nothing and expects the round to hold still until it is dismissed. Assertions read private
 * fields by name through get and is, so renaming those fields breaks these tests.
 */
package com.mivalin.bubblecatch.Screens;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** One test for each thing the game does, from the start to leaving it. */
class JobsTest extends GameHarness {

    @Test
    void startsOnTheHomeMenuWithLoopingMusic() {
        game.create();
        frames(2);
        assertInstanceOf(HomeScreen.class, game.getScreen());
        Music music = musics.get("audio/home4.wav");
        verify(music).setLooping(true);
        verify(music, atLeastOnce()).play();
    }

    @Test
    void playButtonOpensARoundOnRelease() {
        game.create();
        // Holds a touch on the play button without tap, so the menu can be captured before the
        // release.
        input.x = 540;
        input.y = 1920 - 480;
        input.touched = true;
        // Three held frames are expected to leave the menu in place; the round should open only on
        // the release frame.
        frames(3);
        HomeScreen home = (HomeScreen) game.getScreen();
        input.touched = false;
        frames(1);
        PlayScreen play = (PlayScreen) game.getScreen();
        verify(musics.get("audio/home4.wav")).stop();
        // the menu left behind is freed
        verify(musics.get("audio/home4.wav")).dispose();
        // A texture that has been freed reports handle 0.
        assertEquals(0, home.settings.getTextureObjectHandle());
        assertEquals(0, home.labelFont.getRegion().getTexture().getTextureObjectHandle());
        assertEquals(0, game.score);
        assertEquals(60, play.totalTime);
    }

    @Test
    void dragTeleportAndCatch() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        // A one-frame drag of deltaX 100 is expected to move the slider by 115.
        float start = get(play, "sliderPos");
        input.touched = true;
        input.deltaX = 100;
        frames(1);
        assertEquals(start + 115, (float) get(play, "sliderPos"), 0.01f);
        input.touched = false;
        // A tap at world x 700 is expected to set sliderPos to 700 - 86 = 614.
        tap(700, 50);
        assertEquals(700 - 86, (float) get(play, "sliderPos"), 0.01f);

        // A catch 40 off the hole's centre scores 1; RulesTest shows a centred one scores 3.
        land(play, 40, 0);
        assertEquals(1, game.score);
        assertEquals("+1", get(play, "currentStr"));
        verify(sounds.get("audio/impact.wav")).play(0.8f);
        assertTrue(play.totalTime < 60);
    }

    @Test
    void clockGiftAndBomb() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        // The mocked Random answers 0 to every nextInt until stubbed, which fixes which gift is
        // chosen.
        play.random = mock(Random.class);
        float time = play.totalTime;
        // Texture 20 adds 15 to totalTime and shows "+0.15s"; the 0.5 tolerance covers the frames
        // that pass meanwhile.
        land(play, 40, 20);
        assertEquals(time + 15, play.totalTime, 0.5f);
        assertEquals("+0.15s", get(play, "currentStr"));

        land(play, 40, 21);
        assertEquals(1, (int) get(play, "nbLife"));
        assertEquals("+1 life", get(play, "currentStr"));
        // with a life held the gift draws from the other two, never a second life
        float speed = game.ballSpeed;
        // With a life held and random at 0 the gift slows bubbles to 0.65 of their speed; stubbing
        // nextInt(2) to 1 gives the reversed slider instead.
        land(play, 40, 21);
        assertEquals(1, (int) get(play, "nbLife"));
        assertTrue(is(play, "slowBalls"));
        assertEquals(speed * 0.65f, game.ballSpeed, 0.01f);
        when(play.random.nextInt(2)).thenReturn(1);
        land(play, 40, 21);
        assertTrue(is(play, "reverseSlide"));

        // Texture 22 takes the held life and pauses the round.
        land(play, 40, 22);
        assertEquals(0, (int) get(play, "nbLife"));
        assertTrue(is(play, "pause"));
        // the loss gives the slowdown back (the bomb's catch at score 0 adds its 0.2 rise)
        assertEquals(speed + 0.2f, game.ballSpeed, 0.01f);
    }

    @Test
    void losingSpendsALifeOrOpensTheDialog() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        set(play, "nbLife", 1);
        // Time runs out on the next frame with one life: the life is spent, 30 is given back, "0s"
        // shows, and the bubbles hold still for the next five frames.
        play.totalTime = 0.001f;
        frames(1);
        assertEquals(0, (int) get(play, "nbLife"));
        assertEquals(30, play.totalTime, 0.1f);
        assertEquals("0s", get(play, "currentStr"));
        float y = play.ballsPos[1].y;
        frames(5);
        assertEquals(y, play.ballsPos[1].y);

        // With no life left, a miss opens the continue dialog.
        miss(play);
        assertTrue(is(play, "pauseEnd"));
        assertEquals("1 life = 1 video", get(play, "currentStr"));
    }

    @Test
    void videoGrantsOneContinuePerRound() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        miss(play);
        float time = play.totalTime;
        // The spied handler answers rewarded and closed once after showAds, and the round is
        // expected to resume with 30 added.
        tap(play.adsBtnCol.x + 150, play.adsBtnCol.y + 60);
        verify(ads).showAds();
        assertFalse(is(play, "pauseEnd"));
        assertEquals(0, (int) get(play, "nbLife"));
        assertEquals(time + 30, play.totalTime, 0.5f);

        // A second miss after the video goes straight to GameOverScreen, so the video is offered
        // once per round.
        miss(play);
        assertInstanceOf(GameOverScreen.class, game.getScreen());
    }

    @Test
    void giveUpStoresTheBestScore() {
        store("HowPlay", 1);
        // 2 is stored as the previous best, and the round's 5 should replace it on giving up.
        store("HowStart", 2);
        PlayScreen play = startRound();
        game.score = 5;
        miss(play);
        tap(play.closeBtnCol.x + 40, play.closeBtnCol.y + 40);
        assertInstanceOf(GameOverScreen.class, game.getScreen());
        assertEquals(5, storedPrefs().getInteger("HowStart"));
        // HowPlay was stored as 1 before the round and is expected as 2 after it.
        assertEquals(2, storedPrefs().getInteger("HowPlay"));
    }

    @Test
    void replayOrGoHome() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        game.score = 3;
        // Nonzero score and a raised speed show that replay resets them to 0 and 5.0.
        game.ballSpeed = 6;
        miss(play);
        tap(play.closeBtnCol.x + 40, play.closeBtnCol.y + 40);
        GameOverScreen over = (GameOverScreen) game.getScreen();
        tap(over.repCol.x + 75, over.repCol.y + 75);
        assertInstanceOf(PlayScreen.class, game.getScreen());
        assertEquals(0, game.score);
        assertEquals(5.0f, game.ballSpeed);

        play = (PlayScreen) game.getScreen();
        // This round scores 0, which does not beat the stored 3.
        miss(play);
        tap(play.closeBtnCol.x + 40, play.closeBtnCol.y + 40);
        // a best score that is not beaten stays
        assertEquals(3, storedPrefs().getInteger("HowStart"));
        over = (GameOverScreen) game.getScreen();
        tap(over.homeCol.x + 75, over.homeCol.y + 75);
        assertInstanceOf(HomeScreen.class, game.getScreen());
        // the game-over screen left behind is freed
        assertEquals(0, over.bg.getTextureObjectHandle());
        assertEquals(0, over.highScoreF.getRegion().getTexture().getTextureObjectHandle());
    }

    @Test
    void tutorialHoldsPlayUntilDismissed() {
        // Nothing is stored for HowPlay, so the round should open with the tutorial holding
        // bubbles and clock.
        PlayScreen play = startRound();
        float y = play.ballsPos[0].y;
        frames(5);
        assertEquals(y, play.ballsPos[0].y);
        assertEquals(60, play.totalTime);
        tap(540, 1000);
        frames(1);
        assertTrue(play.ballsPos[0].y < y);

        // A new PlayScreen checks that two frames of held BACK also dismiss the tutorial and let
        // the clock run.
        play = new PlayScreen(game);
        game.setScreen(play);
        frames(1);
        input.back = true;
        frames(2);
        assertTrue(play.totalTime < 60);
    }

    @Test
    void settingsSoundAndReset() {
        store("HowStart", 7);
        game.create();
        frames(1);
        HomeScreen home = (HomeScreen) game.getScreen();
        // Opens settings with a tap at the settings button.
        tap(958, 1781);
        assertTrue(is(home, "showSettings"));

        // Turning sound off is expected in the game field and in storage, and to stop the menu
        // music.
        tap(home.soundCol.x + 30, home.soundCol.y + 30);
        assertEquals(0, game.soundsPref);
        assertEquals(0, storedPrefs().getInteger("Sounds"));
        verify(musics.get("audio/home4.wav"), atLeastOnce()).stop();

        tap(home.resetCol.x + 150, home.resetCol.y + 50);
        assertEquals(1, storedPrefs().getInteger("Sounds"));
        // The default of -1 tells a stored 0 apart from a missing key, so these check that reset
        // writes 0.
        assertEquals(0, storedPrefs().getInteger("HowStart", -1));
        assertEquals(0, storedPrefs().getInteger("HowPlay", -1));
        assertFalse(is(home, "showSettings"));

        tap(958, 1781);
        // Twenty frames pass before BACK, which then closes the reopened settings.
        frames(20);
        input.back = true;
        frames(1);
        assertFalse(is(home, "showSettings"));
    }

    @Test
    void backAsksBeforeLeaving() {
        game.create();
        HomeScreen home = (HomeScreen) game.getScreen();
        // BACK on the menu opens the exit question; answering no closes it without calling exit.
        input.back = true;
        frames(1);
        input.back = false;
        assertTrue(is(home, "confirmExit"));
        tap(home.noCol.x, home.noCol.y);
        assertFalse(is(home, "confirmExit"));
        verify(Gdx.app, never()).exit();

        // Twenty frames pass before BACK is pressed again, so the exit question can reopen.
        frames(20);
        input.back = true;
        frames(1);
        input.back = false;
        tap(home.yesCol.x, home.yesCol.y);
        verify(Gdx.app, atLeastOnce()).exit();
    }
}
