/*
 * Checks rules the job tests rest on: a stored Sounds 0 keeps the menu music from playing, a
 * centred catch scores 3 while a special bubble falling past the slider changes neither time,
 * score nor the dialog, the speed rises by 0.2 when a catch brings the score to 10 and not on the
 * next catch, and held BACK closes settings in its first frame but opens the exit question only on
 * the twentieth frame after.
 */
package com.mivalin.bubblecatch.Screens;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, beyond the paths the job tests take. */
class RulesTest extends GameHarness {

    @Test
    void storedSoundOffKeepsTheMenuSilent() {
        store("Sounds", 0);
        game.create();
        frames(2);
        assertEquals(0, game.soundsPref);
        verify(musics.get("audio/home4.wav"), never()).play();
    }

    @Test
    void wholeBubbleInTheHoleScoresThreeAndSpecialsCountOnlyOnTheHole() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        land(play, 0, 0);
        assertEquals(3, game.score);

        float time = play.totalTime;
        // A special bubble that misses gives no time and, unlike a plain miss, opens no dialog.
        miss(play, 20);
        frames(10);
        assertEquals(time, play.totalTime, 0.5f);
        assertEquals(3, game.score);
        assertFalse(is(play, "pauseEnd"));
    }

    @Test
    void speedRisesOnlyWhenACatchLandsOnAMultipleOfTen() {
        store("HowPlay", 1);
        PlayScreen play = startRound();
        // Catches take the score 9 to 10, giving 5.0 + 0.2 = 5.2, then 10 to 11, which leaves it.
        game.score = 9;
        land(play, 40, 0);
        assertEquals(5.2f, game.ballSpeed, 0.001f);
        land(play, 40, 0);
        assertEquals(5.2f, game.ballSpeed, 0.001f);
    }

    @Test
    void heldBackClosesSettingsThenWaitsTwentyFramesBeforeTheExitDialog() {
        game.create();
        HomeScreen home = (HomeScreen) game.getScreen();
        tap(958, 1781);
        input.back = true;
        frames(1);
        assertFalse(is(home, "showSettings"));
        frames(19);
        assertFalse(is(home, "confirmExit"));
        frames(1);
        assertTrue(is(home, "confirmExit"));
    }
}
