/*
 * Lets a person or script play the game from standard input: each line is split on whitespace, and
 * its first word picks a Host call, a lifecycle step or a screen dump. The activity and controller
 * come from Host.start and are kept for every later command; the down position is kept so that up
 * releases at the same point. A screen dump prints the visible UI tree, the scene's state and
 * sprites, and the latest toast, dialog and pending intent.
 */
package com.zentelio.ninjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the game under Robolectric on a landscape 854x480 screen and plays it from typed
 * commands: tap X Y | tap NAME | down X Y | up | back | wait MS | home | return | screen | quit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class Play {
	private ActivityController<Main> controller;
	private Main activity;
	private float downX, downY;

	/**
	 * Runs this class through JUnit so the Robolectric runner sets up Android. It prints each
	 * failure's trace and exits 0 only if the run passed.
	 */
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Play.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		controller = Host.start();
		activity = controller.get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] w = line.trim().split("\\s+");
			// Blank lines and lines starting with # are skipped, so command files can carry
			// comments.
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			if (w[0].equals("quit"))
				break;
			// A failing command, such as a bad number or an unknown view name, is printed with a
			// leading ! and reading goes on.
			try {
				run(w);
			} catch (RuntimeException e) {
				System.out.println("! " + line + ": " + e);
			}
		}
	}

	private void run(String[] w) {
		switch (w[0]) {
		case "tap":
			// Three words mean a tap at screen coordinates; otherwise the second word names a
			// visible view, which is tapped at its centre.
			float[] p = w.length == 3 ? new float[] { Float.parseFloat(w[1]), Float.parseFloat(w[2]) } : Host.centreOf(activity, w[1]);
			Host.tapScreen(activity, p[0], p[1]);
			break;
		case "down":
			// The point is remembered so that up releases where the press began.
			downX = Float.parseFloat(w[1]);
			downY = Float.parseFloat(w[2]);
			Host.touch(activity, MotionEvent.ACTION_DOWN, downX, downY);
			break;
		case "up":
			Host.touch(activity, MotionEvent.ACTION_UP, downX, downY);
			break;
		case "back":
			Host.back(activity);
			break;
		case "wait":
			Host.idle(Long.parseLong(w[1]));
			break;
		case "home":
			// Focus is dropped before pause and stop, the order a real home press gives; return
			// reverses the steps.
			controller.windowFocusChanged(false);
			controller.pause().stop();
			break;
		case "return":
			controller.restart().resume();
			controller.windowFocusChanged(true);
			break;
		case "screen":
			screen();
			break;
		default:
			System.out.println("? unknown command " + w[0]);
		}
	}

	private void screen() {
		System.out.println("== screen");
		print(activity.mView, "");
		if (activity.getCurrentScene() instanceof MyScene) {
			MyScene s = (MyScene) activity.getCurrentScene();
			System.out.println("scene: score=" + s.mScore + " level=" + s.level + " started=" + s.gameStarted
					+ " over=" + s.gameOver + " won=" + s.winned + (activity.isLoadingShown() ? " (loading)" : ""));
			for (AnimationSprite sp : Host.sprites(s)) {
				if (sp.getAction() != 0)
					System.out.printf("  sprite %s %s at (%.1f, %.1f)%n", sp.getClass().getSimpleName(),
							Host.nameOf(sp.getAction()), sp.getX(), sp.getY());
			}
		}
		if (ShadowToast.getLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			System.out.println("dialog: " + d.getClass().getSimpleName());
		// Peeks so the intent stays queued for later dumps.
		Intent i = shadowOf(activity).peekNextStartedActivity();
		if (i != null)
			System.out.println("intent: " + i);
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int c = 0; c < content.getChildCount(); c++)
			System.out.println("feature view " + c + ": " + (content.getChildAt(c).getVisibility() == View.VISIBLE ? "shows" : "hidden"));
	}

	/**
	 * Prints a visible view, then its children indented two more spaces; an invisible view hides
	 * its whole subtree. Each line shows the id name or class name, any text, an AnimationView's
	 * action name, and "(disabled)" for disabled buttons.
	 */
	private static void print(UIView v, String indent) {
		if (v == null || !v.isVisible())
			return;
		StringBuilder b = new StringBuilder(indent).append(v.getId() == 0 ? v.getClass().getSimpleName() : Host.nameOf(v.getId()));
		CharSequence text = v instanceof Button ? ((Button) v).getText()
				: v instanceof TextView ? ((TextView) v).getText() : v instanceof ITextView ? ((ITextView) v).getText() : null;
		if (text != null)
			b.append(" \"").append(text).append('"');
		if (v instanceof AnimationView)
			b.append(" [").append(Host.nameOf(((AnimationView) v).getAction())).append(']');
		if (v instanceof Button && !((Button) v).isEnabled())
			b.append(" (disabled)");
		System.out.println(b);
		if (v instanceof UIViewGroup) {
			UIViewGroup g = (UIViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				print(g.getChildAt(i), indent + "  ");
		}
	}
}
