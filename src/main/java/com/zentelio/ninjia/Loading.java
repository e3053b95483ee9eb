/*
 * Draws one texture centred on the screen as a loading snapshot, with an orthographic projection
 * sized to the latest surface size.
 */
package com.zentelio.ninjia;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Util;

public class Loading implements com.doodlemobile.basket.interfaces.Loading, Snapshot{
	
	/**
	 * Default size used until onSurfaceChanged reports the real surface.
	 */
	float width = 800;
	float height = 480;
	
	Texture loading_d;

	
	public Loading(IContext context)
	{		
		loading_d = Texture.loadResource(context, R.drawable.loading_d);
	}

	@Override
	public void activeResources() {
		if (loading_d != null)
			loading_d.active();
	}

	@Override
	public void load(GLCommon gl) {
		loading_d.load(gl);
	}

	@Override
	public void update(long timeSpan) {
	}

	@Override
	public void commit(RenderQueue rqm) {
		rqm.add(this);
	}
	
	public void render(GLCommon gl, MatrixStack ms) {
		// The rectangle starts at minus half the image size on each axis, so its centre sits on
		// the projection's origin; for a 200 by 100 image it spans from (-100, -50) to (100, 50).
		ms.load_ortho2d(0, 0, width, height);			
		
		Util.nativeRenderRect1(ms.getNativeObj(), loading_d.getTextureId(), 
				1, 1, 1, 1, 
				-0.5f*loading_d.getImageWidth(), 
				-0.5f*loading_d.getImageHeight(), 
				loading_d.getImageWidth(), 
				loading_d.getImageHeight(), 
				loading_d.getTexcoordXAdjustor(), 
				loading_d.getTexcoordYAdjustor(), 
				loading_d.getImageWidthProportion(), 
				loading_d.getImageHeightProportion());
	}

	@Override
	public void release() {
	}

	@Override
	public void onSurfaceChanged(int w, int h) {
		width = w;
		height = h;
	}
	
}
