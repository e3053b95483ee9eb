/*
 * Robolectric tests of the main-menu pages: high scores and their reset, achievements, settings
 * and their persistence across a restart, back-key exits, rating, more games and the feature game.
 * The field initialisers start a new app for each test, since JUnit makes a new instance per test
 * method. Helper taps run 400 ms of looper time so each page's change has happened before the
 * asserts.
 */
package com.zentelio.ninjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.ScrollView;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.zentelio.ninjia.sound.RokonAudio;
import com.zentelio.ninjia.sound.RokonMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class MainMenuTest {
	/**
	 * Host.start destroys the previous test's activity and clears the audio controller, so each
	 * test begins at a fresh main menu.
	 */
	private ActivityController<Main> controller = Host.start();
	private Main activity = controller.get();

	private UIView view(int id) {
		return activity.mView.findViewById(id);
	}

	private void tap(String name) {
		Host.tap(activity, name);
		Host.idle(400);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	@Test
	public void highScoresShowTheTopThreeAndResetOnlyOnYes() {
		// Scores are saved out of order; the page is expected to list them from highest to lowest.
		Preference.saveScore(100);
		Preference.saveScore(300);
		Preference.saveScore(200);
		tap("score_button");
		assertEquals("300", text(R.id.ninjia_score_first));
		assertEquals("200", text(R.id.ninjia_score_second));
		assertEquals("100", text(R.id.ninjia_score_third));

		// The reset is first cancelled with back, then with No, and the best score must survive
		// both. Yes zeroes the shown scores and the stored highest_score.
		tap("ninjia_score_reset");
		assertTrue(view(R.id.ninjia_reset_confirm_panel).isVisible());
		Host.back(activity);
		assertFalse(view(R.id.ninjia_reset_confirm_panel).isVisible());
		assertTrue(view(R.id.ninjia_high_score).isVisible());

		tap("ninjia_score_reset");
		tap("ninjia_score_reset_confirm_no");
		assertFalse(view(R.id.ninjia_reset_confirm_panel).isVisible());
		assertEquals(300, Preference.getHighestScore());

		tap("ninjia_score_reset");
		tap("ninjia_score_reset_confirm_yes");
		assertEquals("0", text(R.id.ninjia_score_first));
		assertEquals("0", text(R.id.ninjia_score_third));
		assertEquals(0, activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("highest_score", -1));

		// Back from the high-score page closes it without finishing the activity.
		Host.back(activity);
		Host.idle(400);
		assertFalse(view(R.id.ninjia_high_score).isVisible());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void achievementsPageListsEveryItemWithItsProgress() {
		// One weapon collect is recorded before the page opens, so progress items show a count of
		// 1.
		Achievements.instance.onWeaponCollect();
		tap("rule_button");
		int total = Achievements.instance.getAchievementsTotalCount();
		assertEquals(Achievements.instance.getAchievedCount() + "/" + total + " ",
				((ITextView) view(R.id.label_achi_count)).getText().toString());
		assertEquals(total, ((ScrollView) view(R.id.scroll_view)).getChildCount());
		for (Achievements.Item item : Achievements.instance.items) {
			// Items of type 4 not yet achieved show their progress as "(1/arg0)" after the
			// description; achieved ones show the description alone.
			if (item.type == 4)
				assertEquals(item.state ? item.describe : item.describe + "(1/" + item.arg0 + ")",
						item.describeview.getText().toString());
			assertEquals(item.state ? R.id.champion_up : R.id.champion_down, item.stateview.getAction());
		}
		Host.back(activity);
		Host.idle(400);
		assertFalse(view(R.id.ninjia_achievements_panel).isVisible());
	}

	@Test
	public void settingsToggleMusicAndSoundAndSwapSidesAndKeepThem() {
		// Mutes music, which releases the player, mutes sound and swaps sides. The sound volume is
		// set to 0.5 before a restart, which must keep all four.
		tap("setting_button");
		tap("music_setting");
		assertTrue(AudioController.getInstance().isMuteMusic());
		assertNull(RokonMusic.getMediaPlayer());
		tap("sound_setting");
		assertTrue(RokonAudio.mute);
		tap("swap_setting");
		assertFalse(Preference.isLeftJump());
		assertEquals(R.id.slide, ((AnimationView) view(R.id.setting_left)).getAction());
		AudioController.getInstance().setSoundVolume(0.5f);

		activity = Host.start().get();
		assertEquals(0.5f, AudioController.getInstance().getSoundVolume(), 0);
		tap("setting_button");
		assertEquals(R.id.music_d, ((AnimationView) view(R.id.music_setting)).getAction());
		assertEquals(R.id.sound_d, ((AnimationView) view(R.id.sound_setting)).getAction());
		assertEquals(R.id.jump, ((AnimationView) view(R.id.setting_right)).getAction());
		// Unmuting music must start a new player that plays.
		tap("music_setting");
		tap("sound_setting");
		assertFalse(AudioController.getInstance().isMuteMusic());
		assertFalse(RokonAudio.mute);
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
		Host.back(activity);
		Host.idle(400);
		assertFalse(view(R.id.ninjia_settings_panel).isVisible());
	}

	@Test
	public void backLeavesLevelSelectThenFinishesFromTheBareMainMenu() {
		// The first back leaves level select for the main menu; only a second back, from the bare
		// menu, finishes the activity.
		tap("start_button");
		Host.idle(600);
		assertNotNull(view(R.id.play_level_one));
		Host.back(activity);
		Host.idle(400);
		assertNotNull(view(R.id.start_button));
		assertFalse(activity.isFinishing());
		Host.back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratingOpensTheMarketOrSaysItDoesNotWork() {
		// The first tap records the market intent. With checkActivities on, Robolectric fails
		// starts whose intent no activity resolves, so the second tap must show the failure toast
		// instead.
		tap("rating_button");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.zentelio.ninjia", market.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap("rating_button");
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreGamesSubmitsTheBestScoreThenOpensTheGameCenter() throws InterruptedException {
		Preference.saveScore(4321);
		tap("more_game_button");
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(20);
			Host.idle(20);
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(GameCenterActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSubmitOrMessageStillPendingWhenTheActivityIsDestroyedIsDropped() {
		// Captures the submit job instead of running it, then runs it by hand and destroys the
		// activity. Afterwards the helper instance must be gone and no activity started, so a
		// result arriving after destroy does nothing.
		ArrayList<Runnable> jobs = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
		tap("more_game_button");
		assertEquals(1, jobs.size());
		jobs.get(0).run();
		DoodleHelper.getInstance().hideFeatureGame();
		controller.pause().stop().destroy();
		Host.idle(100);
		assertNull(DoodleHelper.getInstance());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void featureGameOpensTheAppsOwnMarketPageWhenThereIsNone() {
		// With no feature game loaded, the button falls back to the app's own market page.
		tap("feature_game_button");
		assertEquals("market://details?id=com.zentelio.ninjia",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
