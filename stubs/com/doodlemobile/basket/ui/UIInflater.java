// Stand-in for the 2D engine's UI reader: each element is a view made by the factory or by name; child elements become children.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;

public class UIInflater {
	public interface Factory {
		UIView onCreateView(String name, IContext context, AttributeSet attrs);
	}

	private final IContext context;
	private final Factory factory;

	public UIInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public static UIView createView(IContext context, String name, AttributeSet attrs) {
		switch (name) {
		case "Panel":
			return new Panel(context, attrs);
		case "ScrollView":
			return new ScrollView(context, attrs);
		case "ImageView":
			return new ImageView(context, attrs);
		case "AnimationView":
			return new AnimationView(context, attrs);
		case "Button":
			return new Button(context, attrs);
		case "TextView":
			return new TextView(context, attrs);
		case "ITextView":
			return new ITextView(context, attrs);
		default:
			throw new InflateException("unknown view " + name);
		}
	}

	public UIView inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		ArrayDeque<UIView> open = new ArrayDeque<UIView>();
		UIView root = null;
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getName();
					UIView v = factory != null ? factory.onCreateView(name, context, attrs) : null;
					if (v == null)
						v = createView(context, name, attrs);
					if (root == null)
						root = v;
					else
						((UIViewGroup) open.peek()).addView(v);
					open.push(v);
				} else if (type == XmlPullParser.END_TAG) {
					open.pop();
				}
			}
		} catch (InflateException e) {
			throw e;
		} catch (Exception e) {
			throw new InflateException(e);
		}
		return root;
	}
}
