// Stand-in for the 2D engine's trailer set: the trailers of one UI tree, by id.
package com.doodlemobile.basket.ui.trailer;

import com.doodlemobile.basket.ui.UIView;

import java.util.ArrayList;

public class TrailerSet {
	private final ArrayList<Trailer> trailers = new ArrayList<Trailer>();

	public void addTrailer(Trailer t) {
		trailers.add(t);
	}

	public void prepare(UIView root) {
		for (Trailer t : trailers) {
			for (TrailerController c : t.controllers)
				c.prepare(root);
		}
	}

	public Trailer getTrailer(int id) {
		for (Trailer t : trailers) {
			if (t.getId() == id)
				return t;
		}
		return null;
	}
}
