// Stand-in for the 2D engine's trailer: timed controllers over a duration, run by the frame loop.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

import java.util.ArrayList;

public class Trailer {
	private final int id;
	private final long duration;
	final ArrayList<TrailerController> controllers = new ArrayList<TrailerController>();
	private long elapsed;
	private boolean running;

	public Trailer(IContext context, AttributeSet attrs) {
		id = attrs.getAttributeResourceValue(null, "id", 0);
		String d = attrs.getAttributeValue(null, "duration");
		duration = d == null ? 0 : (long) Float.parseFloat(d);
	}

	public void addController(TrailerController c) {
		controllers.add(c);
	}

	public int getId() {
		return id;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		reset();
		running = true;
		advance(0);
	}

	/** Moves the trailer on by dt ms; true when it has reached its end. */
	public boolean advance(long dt) {
		if (!running)
			return false;
		elapsed += dt;
		for (TrailerController c : controllers) {
			if (!c.fired && c.time <= elapsed) {
				c.fired = true;
				c.fire();
			}
		}
		if (elapsed < duration)
			return false;
		running = false;
		return true;
	}

	public void playToEnd() {
		for (TrailerController c : controllers) {
			if (!c.fired) {
				c.fired = true;
				c.fire();
			}
		}
		elapsed = duration;
		running = false;
	}

	public void reset() {
		elapsed = 0;
		running = false;
		for (TrailerController c : controllers)
			c.fired = false;
	}
}
