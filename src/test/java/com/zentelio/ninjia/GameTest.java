/*
 * Robolectric tests of play itself: level select with the mission text and one-time tutorial, the
 * jump and slide sides and their swap, gift scoring, lives and game over, a finite level's
 * progress and win, and the endless level three. They drive Main through Host and read the scene's
 * private progress, filter and background fields by reflection. Some tests advance a level
 * directly with scene.updateProgress instead of waiting in looper time.
 */
package com.zentelio.ninjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Filter;
import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.ui.Button;
import com.zentelio.ninjia.sprite.ChangableSprite;
import com.zentelio.ninjia.sprite.Ninjia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class GameTest {
	private Main activity;
	private MyScene scene;

	/**
	 * When locked is true, both hard_mode_lock and crazy_mode_lock are stored as true; otherwise
	 * both are false.
	 */
	private void startApp(boolean locked) {
		activity = Host.startPlayed(locked).get();
	}

	private int progress() {
		return ReflectionHelpers.getField(scene, "progress");
	}

	/**
	 * Calls updateProgress once per step without running the looper. Only what updateProgress does
	 * itself happens; posted work waits for the next Host.idle.
	 */
	private void progressTo(int frame) {
		while (progress() < frame)
			scene.updateProgress();
	}

	/**
	 * Polls in 50 ms steps, at most 400 times (20 s), then fails unless the ninja shows the dead
	 * action.
	 */
	private void waitForDeath() {
		for (int i = 0; i < 400 && ninja().getAction() != R.id.ninjia_action_dead; i++)
			Host.idle(50);
		assertEquals(R.id.ninjia_action_dead, ninja().getAction());
	}

	private void enterLevel(int level) {
		scene = Host.enterLevel(activity, level);
	}

	private void tapScreen(float x, float y) {
		Host.tapScreen(activity, x, y);
	}

	/**
	 * Filters Host.sprites down to those whose current action equals the given one.
	 */
	private ArrayList<AnimationSprite> sprites(int action) {
		ArrayList<AnimationSprite> found = Host.sprites(scene);
		found.removeIf(s -> s.getAction() != action);
		return found;
	}

	private Ninjia ninja() {
		return Host.ninja(scene);
	}

	@Test
	public void levelSelectLeadsThroughTouchToStartAndTheTutorialOnceToARun() {
		// Only hard_mode_lock is cleared, and first_started is left as it is. The asserts then
		// expect level two enabled, level three disabled, and the mission text and tutorial shown.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("hard_mode_lock", false).commit();
		activity = Host.start().get();
		Host.tap(activity, "start_button");
		Host.idle(600);
		assertTrue(((Button) activity.mView.findViewById(R.id.play_level_one)).isEnabled());
		assertTrue(((Button) activity.mView.findViewById(R.id.play_level_two)).isEnabled());
		assertFalse(((Button) activity.mView.findViewById(R.id.play_level_three)).isEnabled());

		Host.tap(activity, "play_level_two");
		Host.idle(1200);
		assertEquals("A Ninja? Let's see...", ((ITextView) activity.mView.findViewById(R.id.mission_text)).getText());
		// The first tap dismisses the mission text and brings up the tutorial; the second tap
		// leaves the tutorial and enters the scene.
		tapScreen(400, 300);
		Host.idle(600);
		assertNotNull(activity.mView.findViewById(R.id.ninjia_tutorial));
		tapScreen(400, 300);
		Host.idle(600);
		scene = (MyScene) activity.getCurrentScene();
		assertEquals(2, scene.level);
		Host.idle(1100);
		assertTrue(scene.gameStarted);
		assertEquals(R.id.run, ninja().getAction());
		float x = ninja().getX(), cameraX = scene.camera.getX();
		Host.idle(500);
		assertTrue(ninja().getX() > x + 3);
		assertTrue(scene.camera.getX() > cameraX);

		// A second start goes through enterLevel's single tap straight to a started run, which
		// shows the tutorial is not shown again.
		activity = Host.start().get();
		enterLevel(1);
		assertTrue(scene.gameStarted);
	}

	@Test
	public void theJumpSideJumpsTwiceAndTheOtherSideSlidesWhileHeld() {
		startApp(false);
		enterLevel(3);
		Filter filter = ReflectionHelpers.getField(scene, "filter");
		// A press on the right side makes the ninja slide and sets the filter's maskBits to 0
		// while held. Releasing returns him to running with maskBits 2.
		Host.touch(activity, MotionEvent.ACTION_DOWN, 700, 400);
		assertEquals(R.id.slide, ninja().getAction());
		assertEquals(0, filter.maskBits);
		Host.touch(activity, MotionEvent.ACTION_UP, 700, 400);
		assertEquals(R.id.run, ninja().getAction());
		assertEquals(2, filter.maskBits);

		float y = ninja().getY();
		// A tap on the left side gives jump_two, and y must fall by more than 0.5 within 100 ms. A
		// second tap gives the second jump and exactly one explosion sprite.
		tapScreen(100, 300);
		assertEquals(R.id.jump_two, ninja().getAction());
		Host.idle(100);
		assertTrue(ninja().getY() < y - 0.5f);
		tapScreen(100, 300);
		assertEquals(R.id.ninjia_action_second_jump, ninja().getAction());
		assertEquals(1, sprites(R.id.second_jump_explosion).size());
	}

	@Test
	public void swappingTheSidesMakesTheLeftSideSlide() {
		startApp(false);
		// Flips the sides in the settings panel and closes it with back. The left side then slides
		// and the right side jumps.
		Host.tap(activity, "setting_button");
		Host.idle(300);
		Host.tap(activity, "swap_setting");
		Host.back(activity);
		Host.idle(300);
		enterLevel(3);
		Host.touch(activity, MotionEvent.ACTION_DOWN, 100, 400);
		assertEquals(R.id.slide, ninja().getAction());
		Host.touch(activity, MotionEvent.ACTION_UP, 100, 400);
		tapScreen(700, 400);
		assertEquals(R.id.jump_two, ninja().getAction());
	}

	@Test
	public void sticksScoreOneEachAndAFullWeaponRowGivesALifeOrAThousand() {
		startApp(false);
		enterLevel(3);
		// Two gifts of type 0 must add 100 to the score net of reel_save. Gifts 1 to 4 complete
		// the weapon row; the test waits up to 4 s for weapon_collect to count it.
		scene.getGift(0, 0, 0);
		scene.getGift(0, 0, 0);
		assertEquals(100, scene.mScore - Achievements.instance.reel_save);
		for (int i = 1; i < 5; i++)
			scene.getGift(i, 0, 0);
		for (int i = 0; i < 40 && Achievements.instance.weapon_collect == 0; i++)
			Host.idle(100);
		assertEquals(1, Achievements.instance.weapon_collect);
		// Gifts that the run picks up on its own add 100 each.
		assertTrue(scene.mScore - Achievements.instance.reel_save >= 1100);

		// Lets the run go until the ninja passes x 30, or 3 s at most, then expects reel_save to
		// have grown.
		for (int i = 0; i < 30 && ninja().getX() < 30; i++)
			Host.idle(100);
		assertTrue(Achievements.instance.reel_save > 0);
	}

	@Test
	public void deathsCostLivesAndTheThirdEndsTheGame() {
		startApp(false);
		enterLevel(1);
		// Each of the first two deaths shows the initial touch trailer after 2100 ms and adds one
		// life_loss sprite, so there are 1, then 2. The run restarts 1100 ms later.
		for (int death = 1; death <= 2; death++) {
			waitForDeath();
			Host.idle(2100);
			assertEquals(R.id.show_touch_area_init, activity.currentTrailer.getId());
			assertEquals(death, sprites(R.id.life_loss).size());
			Host.idle(1100);
			assertTrue(scene.gameStarted);
		}
		// A full row (gifts 1 to 4, then 0) gives back a life, so after 1200 ms only one life_loss
		// sprite remains.
		for (int i = 1; i < 5; i++)
			scene.getGift(i, 0, 0);
		scene.getGift(0, 0, 0);
		Host.idle(1200);
		assertEquals(1, sprites(R.id.life_loss).size());
		// Two more deaths end the game. After the first, 1100 ms more lets the run restart; after
		// the second, 500 ms lets the game-over panel come up.
		for (int death = 0; death < 2; death++) {
			waitForDeath();
			Host.idle(2100);
			Host.idle(death == 0 ? 1100 : 500);
		}
		assertTrue(scene.gameOver);
		assertFalse(scene.winned);
		assertTrue(activity.mView.findViewById(R.id.game_over_panel).isVisible());
	}

	@Test
	public void aFiniteLevelShowsItsProgressSpeedsUpAndEndsInAWinThatUnlocksTheNextLevel() {
		// Starts locked so the win can be seen clearing the hard-mode lock.
		startApp(true);
		enterLevel(1);
		assertEquals(1, sprites(R.id.progress_flag).size());
		Sprite bar = sprites(R.id.progress_bar).get(0);
		float barX = bar.getX();
		ChangableSprite background = ReflectionHelpers.getField(scene, "background");
		Texture first = background.texture;
		// At progress 1680 the speed-up trailer shows and the bar has moved. At 3359, plus 950 ms,
		// a second flag appears and the background has a new texture.
		progressTo(1680);
		assertEquals(R.id.game_speed_up, activity.currentTrailer.getId());
		assertTrue(bar.getX() > barX);
		progressTo(3359);
		Host.idle(950);
		assertEquals(2, sprites(R.id.progress_flag).size());
		assertNotSame(first, background.texture);

		// At 13300 the level is not yet complete; the test then waits up to 20 s for the run to
		// end in a win.
		progressTo(13300);
		assertFalse(scene.levelCompleted);
		for (int i = 0; i < 200 && !scene.gameOver; i++)
			Host.idle(100);
		assertTrue(scene.levelCompleted);
		assertTrue(scene.winned);
		assertFalse(Preference.isHardModeLocked());
		Host.idle(500);
		assertTrue(activity.mView.findViewById(R.id.game_over_panel).isVisible());

		Host.tap(activity, "game_over_mainmenu");
		Host.idle(600);
		// Level two starts again with a single progress flag.
		enterLevel(2);
		assertEquals(1, sprites(R.id.progress_flag).size());
	}

	@Test
	public void levelThreeNeverEnds() {
		startApp(false);
		enterLevel(3);
		// 13500 steps go past the 13300 at which level one is still running, yet level three must
		// neither complete nor end.
		for (int i = 0; i < 13500; i++)
			scene.updateProgress();
		Host.idle(500);
		assertFalse(scene.levelCompleted);
		assertFalse(scene.gameOver);
		assertFalse(activity.mView.findViewById(R.id.game_over_panel).isVisible());
	}
}
