package com.zentelio.ninjia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;
import com.doodlemobile.basket.util.MotionHelper;
import com.zentelio.ninjia.sprite.Ninjia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The host's part, shared by Play and the tests: start, touches, keys and time. */
final class Host {
	private Host() {
	}

	private static ActivityController<Main> last;

	/**
	 * Builds Main, makes its window visible and focused, and runs it to its main menu. The
	 * previous activity is destroyed first, and the sound settings are read afresh, as in a new
	 * process.
	 */
	static ActivityController<Main> start() {
		// A test may already have destroyed it; otherwise it is destroyed here so only one Main is
		// live.
		if (last != null && !last.get().isDestroyed())
			last.destroy();
		AudioController._INSTANCE = null;
		// Each music file lasts an hour: a short looping one floods the looper with its events.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// setup() alone gives no window focus, and the music follows focus.
		controller.windowFocusChanged(true);
		idle(1000);
		return last = controller;
	}

	/** Starts the app after its first start, with levels 2 and 3 locked or not. */
	static ActivityController<Main> startPlayed(boolean locked) {
		// commit rather than apply, so the values are written before start() reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putBoolean("first_started", false).putBoolean("hard_mode_lock", locked)
				.putBoolean("crazy_mode_lock", locked).commit();
		return start();
	}

	static void tap(Main activity, String name) {
		float[] p = centreOf(activity, name);
		tapScreen(activity, p[0], p[1]);
	}

	static void back(Main activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// About one frame, so the key is handled before the next call.
		idle(16);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A touch at a point of the 800x480 virtual screen, sent as surface pixels. */
	static void touch(Main activity, int action, float x, float y) {
		// Inverts virtual = pixel * factor + adjust; with factor 480 / 720 and adjust 0, virtual
		// 400 is pixel 600.
		float rx = (x - MotionHelper.globalMotionAdjustX) / MotionHelper.globalMotionFactoryX;
		float ry = (y - MotionHelper.globalMotionAdjustY) / MotionHelper.globalMotionFactoryY;
		touchPixels(activity, action, rx, ry);
	}

	/** A touch at a point of the surface, in its pixels. */
	static void touchPixels(Main activity, int action, float px, float py) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, px, py, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		idle(16);
	}

	static void tapScreen(Main activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** From the main menu: Play, the level, a tap on touch-to-start, then the countdown. */
	static MyScene enterLevel(Main activity, int level) {
		tap(activity, "start_button");
		idle(600);
		// level must be 1 to 3; any other value throws ArrayIndexOutOfBoundsException.
		tap(activity, new String[] { "play_level_one", "play_level_two", "play_level_three" }[level - 1]);
		idle(1200);
		tapScreen(activity, 400, 300);
		idle(600);
		// Taken before the 1100 ms countdown, once the scene has changed.
		MyScene scene = (MyScene) activity.getCurrentScene();
		idle(1100);
		return scene;
	}

	/** The scene's live, visible animated sprites. */
	static ArrayList<AnimationSprite> sprites(MyScene scene) {
		ArrayList<AnimationSprite> found = new ArrayList<AnimationSprite>();
		for (DynamicLayer l : scene.getLayers()) {
			for (int i = 0; i < l.getSpriteCount(); i++) {
				Sprite s = l.getSprite(i);
				if (s instanceof AnimationSprite && !s.bDead && s.isVisible())
					found.add((AnimationSprite) s);
			}
		}
		return found;
	}

	static Ninjia ninja(MyScene scene) {
		return ReflectionHelpers.getField(scene, "ninjia");
	}

	static float[] centreOf(Main activity, String name) {
		UIView v = find(activity.mView, idOf(name));
		if (v == null)
			throw new IllegalArgumentException("no visible view " + name);
		return new float[] { (v.mLeft + v.mRight) / 2, (v.mTop + v.mBottom) / 2 };
	}

	static UIView find(UIView v, int id) {
		// Hidden views and everything under them are never searched, so centreOf fails for a view
		// under a hidden parent.
		if (v == null || !v.isVisible())
			return null;
		if (v.getId() == id)
			return v;
		if (v instanceof UIViewGroup) {
			UIViewGroup g = (UIViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				UIView f = find(g.getChildAt(i), id);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	static int idOf(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no id " + name);
		}
	}

	static String nameOf(int id) {
		for (Field f : R.id.class.getFields()) {
			try {
				if (f.getInt(null) == id)
					return f.getName();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Ids with no R.id field print in hex, and 0 prints as "-".
		return id == 0 ? "-" : Integer.toHexString(id);
	}

}
