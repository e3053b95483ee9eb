// Stand-in for the 2D engine's trailer reader: <TrailerSet><Trailer id="@id/..." duration="MS"> steps </Trailer></TrailerSet>.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

public class TrailerInflater {
	public interface Factory {
		TrailerSet onCreateTrailerSet(String name, IContext context, AttributeSet attrs);

		Trailer onCreateTrailer(String name, IContext context, AttributeSet attrs);

		TrailerController onCreateTrailerController(String name, IContext context, AttributeSet attrs);
	}

	private final IContext context;
	private final Factory factory;

	public TrailerInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public TrailerSet inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TrailerSet set = null;
		Trailer trailer = null;
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				if (set == null) {
					set = factory.onCreateTrailerSet(name, context, attrs);
					if (set == null)
						set = new TrailerSet();
				} else if (name.equals("Trailer")) {
					trailer = factory.onCreateTrailer(name, context, attrs);
					if (trailer == null)
						trailer = new Trailer(context, attrs);
					set.addTrailer(trailer);
				} else {
					TrailerController c = factory.onCreateTrailerController(name, context, attrs);
					if (c == null && name.equals("Visible"))
						c = new Visible(context, attrs);
					if (c == null || trailer == null)
						throw new InflateException(parser.getPositionDescription() + ": unknown trailer step " + name);
					trailer.addController(c);
				}
			}
		} catch (InflateException e) {
			throw e;
		} catch (Exception e) {
			throw new InflateException(e);
		}
		return set;
	}
}
