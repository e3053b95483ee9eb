/*
 * Draws a field of textured square sprites that drift right and down across the view's bounds.
 * Each update moves the live elements, drops any that leave the view rectangle, and spawns one new
 * element for every `frequency` units of accumulated time. The first update after layout runs that
 * step 100 times so the view starts already filled. Live elements sit in slots 0..elementCount-1
 * of `elements`, with retired ones kept after them for reuse. commit copies the live elements into
 * a pooled Snapshot's native buffers and queues it, and the Snapshot's release puts it back in the
 * pool.
 */
package com.zentelio.ninjia;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.opengl.NativeBuffer;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.Util;

import java.util.Random;

public class ParticleView extends UIView {
	private boolean bPrepared = false;
	Random rand = new Random();
	long elapsed = 0;
	
	/**
	 * One particle: centre position, per-time-unit velocity and half-size. id always equals the
	 * element's current slot in `elements`.
	 */
	public static class Element {
		public int id;
		
		public float x = 0.0f, y = 0.0f;
		public float vx = 0.0f, vy = 0.0f;
		public float radius = 0.0f;
	}

	/**
	 * Free list of Snapshots linked through `next`. A new Snapshot is created only when this list
	 * is empty.
	 */
	Snapshot pool = null;
	protected int elementCount;
	protected Element[] elements;
	protected int cap;
	
	protected int frequency;
	protected float minRadius, maxRadius;
	
	protected Texture texture;
	
	protected class Snapshot implements com.doodlemobile.basket.interfaces.Snapshot {
		public NativeBuffer vertices, texcoords;
		public int count;
		public Texture texture;
		Snapshot next;
		
		public void render(GLCommon gl, MatrixStack ms) {
			Util.nativeRenderRects(ms.getNativeObj(), vertices.getNativePointer(), texcoords.getNativePointer(),
					texture.getTextureId(), count, 1.0f, 1.0f, 1.0f, 1.0f);
		}

		public void release() {
			releaseSnapshot(this);
		}
			
	}
	
	public ParticleView(IContext context, AttributeSet attrs) {
		
		super(context, attrs);
		
		initFromAttributes(context, attrs);
		
		// The array size depends on `cap`, so it must be created after initFromAttributes has read
		// the attributes.
		elements = new Element[cap];
		
	}
	
	private void initFromAttributes(IContext context, AttributeSet attrs) {
		int id = attrs.getAttributeResourceValue(null, "texture", 0);
		if(id != 0) {
			texture = Texture.loadResource(context, id);
		}

		// Defaults when an attribute is absent: 256 elements, one spawn per 50 time units, radius
		// between 1 and 10.
		cap = attrs.getAttributeIntValue(null, "caps", 256);
		frequency = attrs.getAttributeIntValue(null, "frequency", 50);
		minRadius = attrs.getAttributeFloatValue(null, "minr", 1.0f);
		maxRadius = attrs.getAttributeFloatValue(null, "maxr", 10.0f);
		
	}
	
	@Override
	public void activeResources() {
		if(texture != null)
			texture.active();
	}
	
	@Override
	public void update(long timeSpan) {
		
		// pre-fill the view with particles once layout is done
		if(!bPrepared && !bForceLayout) {
			bPrepared = true;
			
			// Each nested call advances time by exactly `frequency`, so each one spawns one
			// element and moves the earlier ones. With the default of 50, that simulates 5000
			// units of drift.
			for(int i = 0; i < 100; i++) {
				this.update(frequency);
			}
		}
		
		super.update(timeSpan);
		
		for(int i = 0; i < elementCount; i++) {
			Element e = elements[i];
			
			e.x += e.vx * timeSpan;
			e.y += e.vy * timeSpan;
			
			if(e.x < mLeft || e.x > mRight || e.y < mTop || e.y > mBottom) {
				
				// deleteAt moves the last live element into slot i. Decrementing i makes the loop
				// test that moved element too, so it is not skipped.
				deleteAt(i);
				
				i--;
			}
		}
		
		elapsed += timeSpan;
		
		// Leftover time carries over to the next update. Example with frequency 50 and elapsed 0:
		// a timeSpan of 120 spawns two elements and leaves elapsed at 20. When alloc returns null
		// because the view is full, the time is still used up.
		while(elapsed >= frequency) {
			elapsed -= frequency;

			LayoutParams lp = getLayoutParams();
			
			Element e = alloc();
			
			if(e != null) {
				e.radius = rand.nextFloat() * (maxRadius - minRadius) + minRadius;
				// Both speeds fall in [0.012, 0.072) per time unit and are always positive, so
				// every element moves right and down.
				e.vx = (rand.nextFloat() + 0.2f)* 60.0f * 0.001f;
				e.vy = (rand.nextFloat() + 0.2f)* 60.0f * 0.001f;
	
				// A mostly-downward element enters at a random x on the top edge. Otherwise it
				// enters at a random y on the left edge. Either way it starts exactly on the
				// boundary, which the bounds test above does not reject.
				if(e.vy > e.vx) {
					e.x = rand.nextFloat() * lp.width + mLeft;
					e.y = mTop;
				}
				else {
					e.x = mLeft;
					e.y = rand.nextFloat() * lp.height + mTop;
				}
			}
		}
	}
	
	private Snapshot allocSnapshotImpl() {
		if(pool == null) {
			Snapshot snap = new Snapshot();
			// Each buffer gets cap*32 bytes, which is 8 four-byte floats per element. This matches
			// commit advancing its write index by 8 for each element.
			snap.vertices = NativeBuffer.alloc(cap * 2 * 4 * 4);
			snap.texcoords = NativeBuffer.alloc(cap * 2 * 4 * 4);
			return snap;
		}
		else {
			Snapshot t = pool;
			pool = pool.next;
			t.next = null;
			return t;
		}
	}
	
	void releaseSnapshot(Snapshot ss) {
		ss.next = pool;
		pool = ss;
	}
	
	protected Element createElement() {
		return new Element();
	}
	
	public void releaseElement(Element ele) {
	}
	
	/**
	 * Returns null once all `cap` slots are live. Otherwise it reuses a retired Element left in
	 * the next slot, or creates one there the first time that slot is used.
	 */
	public Element alloc() {
		if(elementCount >= elements.length)
			return null;
		else {
			int i = elementCount++;

			if(elements[i] == null) {
				elements[i] = createElement();
				elements[i].id = i;
			}
			
			return elements[i];
		}
	}
	
	
	public void deleteAt(int i) {
		Element t = elements[i];
		
		// Swap-remove: the last live element fills slot i and the removed one is parked just past
		// the live range for reuse. Order is not kept, and both ids are rewritten to match their
		// new slots.
		elements[i] = elements[--elementCount];
		
		elements[elementCount] = t;
		
		elements[i].id = i;
		elements[elementCount].id = elementCount;
	}
	
	public void clearAll() {
		// Only the live count is reset. The Element objects stay in the array and alloc reuses
		// them.
		elementCount = 0;//删掉该删的
	}
	
	@Override
	public void commit(RenderQueue rqm) {
		
		if(texture != null) {
			Snapshot ss = allocSnapshotImpl();
			ss.texture = texture;
			// Each element is written as a square of side 2*radius centred on (x, y), always using
			// the full image region of the texture.
			ss.count = elementCount;
			
			float ttop = 0.0f;
			float tleft = 0.0f;
			float tright = texture.getImageWidthProportion();
			float tbottom = texture.getImageHeightProportion();
			
			int count = 0;
			
			for(int i = 0; i < elementCount; i++) {
				Element e = elements[i];
				
				float x = e.x, y = e.y;
				
				float left = x - e.radius;
				float right = x + e.radius;
				float top = y - e.radius;
				float bottom = y + e.radius;
				
				ss.vertices.writeRect2D(count, left, top, right, bottom);
				ss.texcoords.writeRect2D(count, ttop, tleft, tright, tbottom);
				
				count += 8;
			}
			
			rqm.add(ss);
		}
	}
}
