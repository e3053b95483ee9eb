// Stand-in for the 2D engine's host activity: runs the game's frame loop on the main looper; nothing is drawn.
package com.doodlemobile.basket;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.gametype.phy.PhyScene;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Loading;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

public class GameActivity extends Activity {
	public static final int FRAME_MS = 16;

	/** Frames a second, averaged over the frames run so far. */
	public static class RenderTimer {
		private long frames, millis;

		void frame(long dt) {
			frames++;
			millis += dt;
		}

		public int getFpsAverage() {
			return millis == 0 ? 60 : (int) (frames * 1000 / millis);
		}
	}

	public IContext context;
	public Activity currentContext;
	public InputManager input_manager;
	public UIView mView;
	public Trailer currentTrailer;
	public RenderTimer render_timer = new RenderTimer();
	public boolean bSingleThreadMode;

	private PhyScene scene;
	private Loading loading;
	private long loadingUntil;
	private boolean debugMode, ready, resumed, running;
	private long lastFrame;
	private int screenWidth = 800, screenHeight = 480;
	private Button pressed;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<KeyEvent> keys = new ArrayList<KeyEvent>();
	private final ArrayList<MotionEvent> touches = new ArrayList<MotionEvent>();
	private final ArrayList<Object[]> messages = new ArrayList<Object[]>();
	private final GLCommon gl = new GLCommon();
	private final MatrixStack matrixStack = new MatrixStack();
	private final RenderQueue renderQueue = new RenderQueue();

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running)
				return;
			long now = SystemClock.uptimeMillis();
			long dt = now - lastFrame;
			lastFrame = now;
			handler.postDelayed(this, FRAME_MS);
			runFrame(dt);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentContext = this;
		context = new IContext() {
			public XmlResourceParser getXmlResource(int id) {
				return getResources().getXml(id);
			}

			public void postMessage(RenderQueue.RenderMessageHandler h, int what, int arg, Object obj) {
				messages.add(new Object[] { h, what, arg, obj });
			}

			public Context getContext() {
				return GameActivity.this;
			}
		};
		input_manager = new InputManager();
		Basket.setActivity(this);
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public void setLoading(Loading l) {
		loading = l;
		if (l != null)
			l.onSurfaceChanged(screenWidth, screenHeight);
	}

	/** Stands for the GL surface: reports its size, readies the logic, then runs frames. */
	public void createGLSurfaceView(boolean b) {
		handler.post(new Runnable() {
			public void run() {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				onSurfaceChanged(gl, dm.widthPixels, dm.heightPixels);
				onLogicThreadReady();
				ready = true;
				startFrames();
			}
		});
	}

	public void onSurfaceChanged(GLCommon gl, int w, int h) {
		screenWidth = w;
		screenHeight = h;
		if (loading != null)
			loading.onSurfaceChanged(w, h);
		if (mView != null)
			mView.requestLayout();
	}

	public void onLogicThreadReady() {
	}

	public void onTrailerEnd(Trailer trailer) {
	}

	public void onTouchEvent(MotionHelper event) {
	}

	public void update(long timeSpan) {
	}

	public void switchCurrentUI(UIView view, PhyScene scene) {
		mView = view;
		this.scene = scene;
		pressed = null;
		view.requestLayout();
		view.activeResources();
		if (scene != null)
			scene.activeResources();
		if (loading != null) {
			loading.activeResources();
			loading.load(gl);
			loadingUntil = SystemClock.uptimeMillis() + HWResourceManager.minLoadingTime;
		}
	}

	public PhyScene getCurrentScene() {
		return scene;
	}

	public boolean isLoadingShown() {
		return loading != null && SystemClock.uptimeMillis() < loadingUntil;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		keys.add(event);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		touches.add(MotionEvent.obtain(event));
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		startFrames();
	}

	@Override
	protected void onPause() {
		resumed = false;
		stopFrames();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		update(0);
		stopFrames();
		super.onDestroy();
	}

	private void startFrames() {
		if (ready && resumed && !running) {
			running = true;
			lastFrame = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	private void stopFrames() {
		running = false;
		handler.removeCallbacks(frame);
	}

	private void runFrame(long dt) {
		ArrayList<KeyEvent> k = new ArrayList<KeyEvent>(keys);
		keys.clear();
		for (KeyEvent e : k) {
			if (input_manager.getKeyHandler() != null)
				input_manager.getKeyHandler().onKeyEvent(e);
		}
		ArrayList<MotionEvent> t = new ArrayList<MotionEvent>(touches);
		touches.clear();
		for (MotionEvent e : t) {
			deliverTouch(e);
			e.recycle();
		}
		if (mView != null && mView.needsLayout())
			mView.layout(0, 0, screenWidth, screenHeight);
		if (currentTrailer != null && currentTrailer.advance(dt)) {
			Trailer ended = currentTrailer;
			currentTrailer = null;
			onTrailerEnd(ended);
		}
		if (mView != null)
			mView.update(dt);
		if (scene != null)
			scene.update(dt);
		update(dt);
		render(dt);
	}

	private void deliverTouch(MotionEvent e) {
		int action = e.getActionMasked();
		int n = e.getPointerCount();
		float[] xs = new float[n], ys = new float[n];
		for (int i = 0; i < n; i++) {
			xs[i] = e.getX(i) * MotionHelper.globalMotionFactoryX + MotionHelper.globalMotionAdjustX;
			ys[i] = e.getY(i) * MotionHelper.globalMotionFactoryY + MotionHelper.globalMotionAdjustY;
		}
		if (action == MotionEvent.ACTION_DOWN && mView != null && mView.isVisible()) {
			UIView target = mView.findTouchTarget(xs[0], ys[0]);
			if (target instanceof Button) {
				pressed = (Button) target;
				pressed.press();
			}
		}
		if (pressed != null) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				Button b = pressed;
				pressed = null;
				b.release(xs[0], action == MotionEvent.ACTION_UP ? ys[0] : Float.NaN);
			}
		} else if (scene != null) {
			float[] sxs = new float[n], sys = new float[n];
			for (int i = 0; i < n; i++) {
				sxs[i] = (xs[i] - 400) * scene.getWidth() / 800;
				sys[i] = (ys[i] - 240) * scene.getHeight() / 480;
			}
			scene.onTouchEvent(new MotionHelper(action, sxs, sys));
		}
		onTouchEvent(new MotionHelper(action, xs, ys));
	}

	private void render(long dt) {
		ArrayList<Object[]> m = new ArrayList<Object[]>(messages);
		messages.clear();
		for (Object[] msg : m)
			((RenderQueue.RenderMessageHandler) msg[0]).handleRenderMessage((Integer) msg[1], (Integer) msg[2], msg[3]);
		if (isLoadingShown()) {
			loading.update(dt);
			loading.commit(renderQueue);
		} else {
			if (scene != null)
				scene.commit(renderQueue);
			if (mView != null && mView.isVisible())
				mView.commit(renderQueue);
		}
		renderQueue.render(gl, matrixStack);
		render_timer.frame(dt);
	}
}
