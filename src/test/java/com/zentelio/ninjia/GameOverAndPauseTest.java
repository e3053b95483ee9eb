/*
 * Robolectric tests that drive Main through Host to the game-over panel, the pause panel,
 * lifecycle changes and surfaces of other sizes, then check views, stored scores, sound state and
 * the ninja's position. Each test calls startApp first, which stores the controller and activity
 * that every helper reads. The test then sets scene from Host.enterLevel before ninjaX or
 * playToGameOver can be used. All waiting is simulated main-looper time from Host.idle, so each
 * assert depends on the delays that run before it.
 */
package com.zentelio.ninjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.physics.box2d.World;
import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.gamecenter.PromoteDialog;
import com.zentelio.ninjia.sound.RokonAudio;
import com.zentelio.ninjia.sound.RokonMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class GameOverAndPauseTest {
	/**
	 * Kept so the lifecycle test can pause, stop, restart and destroy the same activity it plays
	 * in.
	 */
	private ActivityController<Main> controller;
	private Main activity;
	private MyScene scene;

	/**
	 * Starts with the first start already done and levels two and three unlocked.
	 */
	private void startApp() {
		controller = Host.startPlayed(false);
		activity = controller.get();
	}

	private UIView view(int id) {
		return activity.mView.findViewById(id);
	}

	private int action(int id) {
		return ((AnimationView) view(id)).getAction();
	}

	/**
	 * Reads the AnimationView held in the named private field of Main by reflection and returns
	 * its action. The pause tests compare that action with music/music_d and sound/sound_d.
	 */
	private int settingsButton(String field) {
		return ReflectionHelpers.<AnimationView>getField(activity, field).getAction();
	}

	/**
	 * Runs 100 ms of looper time after the tap so that work the click posts has run before the
	 * caller asserts.
	 */
	private void tap(String name) {
		Host.tap(activity, name);
		Host.idle(100);
	}

	private float ninjaX() {
		return Host.ninja(scene).getX();
	}

	/**
	 * Polls in 100 ms steps, at most 400 times (40 s of simulated time), then fails unless the run
	 * is over. The extra 1000 ms runs before the caller checks the game-over panel.
	 */
	private void playToGameOver() {
		for (int i = 0; i < 400 && !scene.gameOver; i++)
			Host.idle(100);
		assertTrue(scene.gameOver);
		Host.idle(1000);
	}

	/**
	 * Treats the first child of the activity's content view as the feature banner and reports
	 * whether it is VISIBLE.
	 */
	private boolean featureBannerShows() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void gameOverShowsScoreMedalAndRankThenTriesAgainOrLeaves() {
		startApp();
		// With 20000, 9000 and 5000 stored and the run starting at 8000, the asserts expect the
		// final score to rank third, earn medal b and become the stored third-highest score.
		Preference.saveScore(20000);
		Preference.saveScore(9000);
		Preference.saveScore(5000);
		scene = Host.enterLevel(activity, 1);
		scene.mScore = 8000;
		playToGameOver();
		long score = scene.mScore;
		assertTrue(view(R.id.game_over_panel).isVisible());
		assertEquals(String.valueOf(score), ((TextView) view(R.id.game_over_result)).getText().toString());
		assertEquals(R.id.medal_b, action(R.id.id_game_over_achieve));
		assertEquals(R.id.game_over_ranking_third, action(R.id.game_over_ranking));
		assertEquals(R.id.game_over_text_newrecord, action(R.id.id_game_over_text_newrecord));
		assertEquals(R.id.game_over_text_congratulations, action(R.id.id_game_over_text_congratulations));
		assertEquals(score, Preference.getThirdHighestScore());
		assertTrue(featureBannerShows());

		// Trying again must show the touch-to-start trailer, hide the panel and banner, and reset
		// the score to 0. The run is expected to be going again 1100 ms later.
		tap("game_over_try_again");
		assertEquals(R.id.show_touch_area, activity.currentTrailer.getId());
		assertFalse(view(R.id.game_over_panel).isVisible());
		assertFalse(featureBannerShows());
		assertEquals(0, scene.mScore);
		Host.idle(1100);
		assertTrue(scene.gameStarted);

		// This second run starts from 0, so no ranking shows, the medal is a, and the plain score
		// and come-on texts appear. A PromoteDialog is also shown, and it is dismissed before the
		// next tap.
		playToGameOver();
		assertFalse(view(R.id.game_over_ranking).isVisible());
		assertEquals(R.id.medal_a, action(R.id.id_game_over_achieve));
		assertEquals(R.id.game_over_text_score, action(R.id.id_game_over_text_newrecord));
		assertEquals(R.id.game_over_text_comeon, action(R.id.id_game_over_text_congratulations));
		Dialog promote = ShadowDialog.getLatestDialog();
		assertTrue(promote instanceof PromoteDialog && promote.isShowing());
		promote.dismiss();

		tap("game_over_mainmenu");
		Host.idle(600);
		assertNotNull(Host.find(activity.mView, R.id.start_button));
	}

	@Test
	public void pauseStopsTheRunAndItsPanelResumesReplaysLeavesAndMutes() {
		startApp();
		// Level three is used because it never ends on its own, so the pause checks cannot be cut
		// short by a win.
		scene = Host.enterLevel(activity, 3);
		Host.idle(500);
		tap("pause_button");
		Host.idle(500);
		// The x is taken after the pause has settled. It must not move by more than 0.01 over the
		// next 500 ms, which shows the run is frozen.
		float x = ninjaX();
		assertTrue(view(R.id.pause_panel).isVisible());
		assertTrue(featureBannerShows());
		Host.idle(500);
		assertEquals(x, ninjaX(), 0.01f);

		// The first music tap releases RokonMusic's player, so getMediaPlayer returns null. The
		// second tap makes a new player, and it is expected to be playing.
		tap("music_pause_button");
		assertEquals(R.id.music_d, settingsButton("settingMusicButton"));
		assertNull(RokonMusic.getMediaPlayer());
		tap("music_pause_button");
		assertEquals(R.id.music, settingsButton("settingMusicButton"));
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
		tap("sound_pause_button");
		assertEquals(R.id.sound_d, settingsButton("settingSoundButton"));
		assertTrue(RokonAudio.mute);

		// Resuming shows the initial touch trailer. The ninja must then advance by more than one
		// unit within 1500 ms.
		tap("resume_game");
		assertEquals(R.id.show_touch_area_init, activity.currentTrailer.getId());
		assertFalse(view(R.id.pause_panel).isVisible());
		assertFalse(featureBannerShows());
		Host.idle(1500);
		assertTrue(ninjaX() > x + 1);

		// The back key toggles pause: the first press opens the panel, and the second closes it
		// and lets the run go on.
		Host.back(activity);
		Host.idle(500);
		assertTrue(view(R.id.pause_panel).isVisible());
		x = ninjaX();
		Host.back(activity);
		assertFalse(view(R.id.pause_panel).isVisible());
		Host.idle(1500);
		assertTrue(ninjaX() > x + 1);

		tap("pause_button");
		// The score is set to 50 so that replay's reset to 0 can be seen. The ninja is also
		// expected back near the start, below x 2.
		scene.mScore = 50;
		tap("replay");
		assertEquals(0, scene.mScore);
		assertEquals(R.id.show_touch_area, activity.currentTrailer.getId());
		assertTrue(ninjaX() < 2);

		Host.idle(1500);
		tap("pause_button");
		Host.idle(500);
		tap("main_menu");
		Host.idle(600);
		assertNotNull(Host.find(activity.mView, R.id.start_button));
	}

	@Test
	public void anAchievementBannerFadesInHoldsAndFadesOutAndLeavingTheAppPausesAndSaves() {
		startApp();
		scene = Host.enterLevel(activity, 1);
		UIView banner = view(R.id.panel_achievement);
		// Waits up to 5 s for any banner already showing to go, so the next one seen is the one
		// these gifts earn.
		for (int i = 0; i < 100 && banner.isVisible(); i++)
			Host.idle(50);
		// Gifts 0 to 4 make up a full weapon set, which earns the Collector achievement the text
		// asserts check.
		for (int i = 0; i < 5; i++)
			scene.getGift(i, 0, 0);
		for (int i = 0; i < 60 && !banner.isVisible(); i++)
			Host.idle(50);
		assertEquals(1, Achievements.instance.state);
		assertEquals("Collector", ((ITextView) ((UIViewGroup) banner).getChildAt(1)).getText());
		assertEquals("Collect a full weapon set.", ((ITextView) ((UIViewGroup) banner).getChildAt(2)).getText());
		// Indexed by Achievements.instance.state, which is taken to range over 0 to 3. Each state
		// seen while the banner is up is marked, and states 1, 2 and 3 must all occur.
		boolean[] seen = new boolean[4];
		for (int i = 0; i < 100 && banner.isVisible(); i++) {
			seen[Achievements.instance.state] = true;
			Host.idle(50);
		}
		assertTrue(seen[1] && seen[2] && seen[3]);
		assertFalse(banner.isVisible());

		float x = ninjaX();
		// Stopping the activity must write Achievement_6 to the achievements preferences file.
		controller.pause().stop();
		assertTrue(activity.getSharedPreferences(Achievements.fileName, 0).getBoolean("Achievement_6", false));
		// Coming back must show the pause panel with the ninja still within 0.5 of where it was.
		controller.restart().start().resume();
		Host.idle(500);
		assertTrue(view(R.id.pause_panel).isVisible());
		assertEquals(x, ninjaX(), 0.5f);

		// Losing window focus releases the music player. Regaining focus makes a new one, which is
		// expected to be playing.
		controller.windowFocusChanged(false);
		assertNull(RokonMusic.getMediaPlayer());
		controller.windowFocusChanged(true);
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());

		// The physics world is read before destroy so its bodies can be counted afterwards;
		// destroy must leave it empty.
		World world = ReflectionHelpers.getField(scene, "world");
		assertTrue(world.getBodyCount() > 0);
		controller.pause().stop().destroy();
		assertEquals(0, world.getBodyCount());
	}

	/** Records the viewport that Main sets; the stand-in's render calls do nothing. */
	private static class ViewportGL extends GLCommon {
		/**
		 * The x, y, width and height passed to the last glViewport call.
		 */
		int[] viewport;

		@Override
		public void glViewport(int x, int y, int w, int h) {
			viewport = new int[] { x, y, w, h };
		}
	}

	@Test
	public void widerTallerAndExactSurfacesFitThe800x480ScreenAndTapsLandOnButtons() {
		startApp();
		// Each row holds the surface width and height, then the expected viewport x, y, width and
		// height. For 1280x720 the scale is 720/480 = 1.5, the width is 800*1.5 = 1200 and x =
		// (1280-1200)/2 = 40. For 1000x800 the scale is 1000/800 = 1.25, the height is 480*1.25 =
		// 600 and y = (800-600)/2 = 100.
		int[][] surfaces = { { 1280, 720, 40, 0, 1200, 720 }, { 1000, 800, 0, 100, 1000, 600 }, { 1200, 720, 0, 0, 1200, 720 } };
		for (int[] s : surfaces) {
			ViewportGL gl = new ViewportGL();
			activity.onSurfaceChanged(gl, s[0], s[1]);
			assertEquals(s[2] + "," + s[3] + "," + s[4] + "," + s[5], gl.viewport[0] + "," + gl.viewport[1] + "," + gl.viewport[2] + "," + gl.viewport[3]);
			// Maps the button's centre on the 800x480 screen to surface pixels: viewport offset
			// plus virtual position times width/800. For the first row, x is 40 + cx*1.5.
			float scale = s[4] / 800f;
			float[] centre = Host.centreOf(activity, "score_button");
			float px = s[2] + centre[0] * scale, py = s[3] + centre[1] * scale;
			Host.touchPixels(activity, MotionEvent.ACTION_DOWN, px, py);
			Host.touchPixels(activity, MotionEvent.ACTION_UP, px, py);
			Host.idle(400);
			assertTrue(s[0] + "x" + s[1], view(R.id.ninjia_high_score).isVisible());
			Host.back(activity);
			Host.idle(400);
			assertFalse(view(R.id.ninjia_high_score).isVisible());
		}
		// The last surface set was 1200x720, so the touch factor left behind is 480/720, about
		// 0.667.
		assertEquals(480f / 720, MotionHelper.globalMotionFactoryX, 0.001f);
	}
}
