// Stand-in for the 2D engine's map reader: <Map><DynamicLayer id="@id/..."/>...</Map>.
package com.doodlemobile.basket.game2d;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class MapInflater {
	public MapInflater(IContext context) {
	}

	public Map inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		ArrayList<DynamicLayer> layers = new ArrayList<DynamicLayer>();
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && parser.getName().equals("DynamicLayer"))
					layers.add(new DynamicLayer(attrs.getAttributeResourceValue(null, "id", 0)));
			}
		} catch (Exception e) {
			throw new InflateException(e);
		}
		return new Map(layers.toArray(new DynamicLayer[layers.size()]));
	}
}
