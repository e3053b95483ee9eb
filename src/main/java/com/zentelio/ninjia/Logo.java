/*
 * Draws a splash screen: after clearing the colour buffer it draws a still texture and then a
 * second texture rotated by an angle that grows each frame, both centred.
 */
package com.zentelio.ninjia;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Util;

import javax.microedition.khronos.opengles.GL10;

public class Logo implements com.doodlemobile.basket.interfaces.Loading, Snapshot{

	private Texture loading_a;
	private Texture loading_b;
	float width = 800;
	float height = 480;
	/**
	 * Grows by 0.02 per render call, so the spin speed follows the frame rate and not the time
	 * span given to update, which does nothing.
	 */
	float angle=0;

	public Logo(IContext context)
	{		
		loading_a = Texture.loadResource(context, R.drawable.loading_a);
		loading_b = Texture.loadResource(context, R.drawable.loading_b);
	}

	@Override
	public void activeResources() {
		if (loading_a != null)
			loading_a.active();
		if (loading_b != null)
			loading_b.active();
	}

	@Override
	public void load(GLCommon gl) {
		loading_a.load(gl);
		loading_b.load(gl);
		// Reset on each load, so the rotation starts over whenever the resources are loaded again.
		angle=0;
	}

	@Override
	public void update(long timeSpan) {
	}

	@Override
	public void commit(RenderQueue rqm) {
		rqm.add(this);
	}
	
	public void render(GLCommon gl, MatrixStack ms) {
		ms.load_ortho2d(0, 0, width, height);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Util.nativeRenderRect1(ms.getNativeObj(), loading_a.getTextureId(), 
				1, 1, 1, 1, 
				-0.5f*loading_a.getImageWidth(), 
				-0.5f*loading_a.getImageHeight(), 
				loading_a.getImageWidth(), 
				loading_a.getImageHeight(), 
				loading_a.getTexcoordXAdjustor(), 
				loading_a.getTexcoordYAdjustor(), 
				loading_a.getImageWidthProportion(), 
				loading_a.getImageHeightProportion());
		// The rotation is pushed only around the second texture and popped after it, so the still
		// texture and the next frame start from the unrotated matrix.
		ms.push_rotation(angle);
		Util.nativeRenderRect1(ms.getNativeObj(), loading_b.getTextureId(), 
				1, 1, 1, 1, 
				-0.5f*loading_b.getImageWidth(), 
				-0.5f*loading_b.getImageHeight(), 
				loading_b.getImageWidth(), 
				loading_b.getImageHeight(), 
				loading_b.getTexcoordXAdjustor(), 
				loading_b.getTexcoordYAdjustor(), 
				loading_b.getImageWidthProportion(), 
				loading_b.getImageHeightProportion());
		angle+=0.02f;
		ms.pop();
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
