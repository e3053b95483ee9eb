// Stand-in for the 2D engine's context: XML resources and render messages of one GameActivity.
package com.doodlemobile.basket.interfaces;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.doodlemobile.basket.RenderQueue;

public interface IContext {
	XmlResourceParser getXmlResource(int id);

	void postMessage(RenderQueue.RenderMessageHandler handler, int what, int arg, Object obj);

	Context getContext();
}
