// Stand-in for the 2D engine's global access to the running GameActivity.
package com.doodlemobile.basket;

import android.app.Activity;

public class Basket {
	private static Activity activity;

	static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}
}
