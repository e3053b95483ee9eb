/*
 * Keeps a fixed-capacity array of fading quads and draws them all in one native call.
 * createNewElements takes a slot from alloc, and each update lowers every live element's alpha by
 * a fixed step, removing those that drop below zero. commit copies the live elements into a pooled
 * Snapshot's native buffers and queues it. The render queue later calls render and then release,
 * which returns the snapshot to the pool. init must run before alloc or update, since both read
 * the elements array it creates.
 */
package com.zentelio.ninjia.sprite;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.opengl.NativeBuffer;
import com.doodlemobile.basket.util.Util;

public class Particle extends Sprite {
	
	/**
	 * Plain data for one quad: centre position, colour and alpha. id is kept equal to the
	 * element's slot in the array.
	 */
	public static class Element
	{
		public float x = 0;
		public float y = 0;
		public float r, g, b;
		public float alpha;
		public int id;
	}
	
    /**
     * Holds everything one frame's draw needs, so render does not depend on later changes to the
     * sprite. next links free snapshots in the pool.
     */
    protected class Snapshot implements com.doodlemobile.basket.interfaces.Snapshot
    {
        
        public NativeBuffer vertices;
        public NativeBuffer texcoords;
        public NativeBuffer colors;
        public Texture  texture;
        public float x;
        public float y;
        public int count;
        Snapshot next;

        @Override
        public void render(GLCommon gl, MatrixStack ms) {
            ms.push();
            ms.push_translate(x, y);
            ms.push_scale(scale);
            // count is the element count set in commit, so only that many quads are drawn.
            Util.nativeRenderParticle(
                    ms.getNativeObj(), 
                    vertices.getNativePointer(), 
                    colors.getNativePointer(),
                    texcoords.getNativePointer(),
                    texture.getTextureId(),
                    count);
            ms.pop();
        }

        @Override
        public void release() {
            releaseSnapshot(this);
        }
    }

	protected Element[] elements;
	protected int elementCount;
	private int cap = 0;
	private Texture texture;
	private float scale = 1.0f;
	private float textureWidth ;
	private float textureHeight;
	/**
	 * Alpha lost per update call, whatever the time span. An element started at alpha 1 survives
	 * about 40 updates.
	 */
	private float disalpha = 0.025f;
	
	public Particle(IContext context) {
		super(context);
	}
	
	public void init(int cap, int resid, float scale)
    {
	    texture = Texture.loadResource(context, resid);
        if (texture != null) {
            // Each quad spans the image size on every side of its centre, so twice the image width
            // and height.
            textureWidth = texture.getImageWidth();
            textureHeight = texture.getImageHeight();
        }
        this.scale = scale;
        this.cap = cap;
        // Slots start null and are filled lazily by alloc.
        this.elements = new Element[cap];
    }
	
	/**
	 * Spawns one white element at (x, wh) with the given alpha. Nothing happens when the array is
	 * full, because alloc then returns null. Every field is set here, since a reused element still
	 * holds its previous values.
	 */
	public void createNewElements(float x, float wh, float alpha)
	{
		Element e = alloc();
		if (e != null)
		{	
			e.alpha = alpha;
  			e.x = x;
  			e.y = wh;			
  			e.r = 1;
  			e.g = 1;
  			e.b = 1;

		}
	}
	
	@Override
	public void activeResources() {
	    if (texture != null)
	        texture.active();
	}
	
	@Override
	public void update(long timeSpan) 
	{
		for(int i=0;i<elementCount;i++)
		{
			elements[i].alpha -= disalpha;
			if(elements[i].alpha<0)
			{
				// deleteAt moves the last live element into slot i, and it has not been faded yet
				// this pass, so i is stepped back to visit it.
				deleteAt(i);
				i --;
			}
		}
	}
	
	Snapshot pool = null;
	
    /**
     * Pops a snapshot from the free list, or builds one when the list is empty. Its buffers are
     * sized from cap at creation and kept on every reuse.
     */
    private Snapshot allocSnapshotImpl()
    {
        Snapshot ret;
        if (pool == null) {
            ret = new Snapshot();
            ret.vertices = NativeBuffer.alloc(cap*4*8);
            ret.texcoords = NativeBuffer.alloc(cap*4*8);
            ret.colors = NativeBuffer.alloc(cap*2*4*8);            
        } else {
            ret = pool;
            pool = ret.next;
            ret.next = null;
        }
        return ret;
    }
    
    
    void releaseSnapshot(Snapshot ss)
    {
        ss.next = pool;
        pool = ss;
    }
	
	protected Element createElement()
	{
		return new Element();
	}

	public void releaseElement(Element ele)
	{
		
	}
	
	/**
	 * Hands out the next slot, or null when elementCount has reached the capacity. An Element left
	 * past elementCount is reused instead of reallocated. Its id is set only at creation, and
	 * deleteAt keeps it matching the slot.
	 */
	public Element alloc()
	{
		if (this.elementCount >= this.elements.length)
			return null;
		int index = elementCount ++;
		if (this.elements[index] == null)
		{
			this.elements[index] = createElement();
			this.elements[index].id = index;
		}
		
		return this.elements[index];
	}
	
	// swaps the removed element with the last live one
	public void deleteAt(int i)
	{
	    Element tmp = this.elements[i];
	    this.elements[i] = this.elements[--elementCount];
	    this.elements[elementCount] = tmp;
		
        this.elements[i].id = i;
        this.elements[elementCount].id = elementCount;
	}
	
	/**
	 * Only resets the count, so the Element objects stay in their slots for alloc to reuse.
	 */
	public void clearAll()
	{
		elementCount =0;
	}
	
	@Override
    public void commit(RenderQueue rqm, float cix, float ciy) {

        if (texture == null)
            return;
        
        Snapshot ss = allocSnapshotImpl();
        ss.texture = texture;
        ss.count = elementCount;
        if(elementCount > 0){
            // The camera offset is negated, so render translates the quads opposite to the camera.
            ss.x = -cix;
            ss.y = -ciy;
        }

        float ttop = 0;
        float tleft = 0;
        float tright = texture.getImageWidthProportion();
        float tbottom = texture.getImageHeightProportion();
        
        // Each element advances the buffer offset by 8.
        int count = 0;
        for(int i=0;i<elementCount;i++)
        {
        	Element e = elements[i];
            
			float x = e.x;
			float y = e.y;
			
            float left = x - textureWidth;
            float right = x + textureWidth;
            float top = y - textureHeight;
            float bottom = y + textureHeight;
            ss.vertices.writeRect2D(count, left, top, right, bottom);
            // ttop and tleft are both zero, so their order in this call does not change the
            // result.
            ss.texcoords.writeRect2D(count, ttop, tleft, tright, tbottom);
            for (int j = 0; j < 4; j ++)
            {
                // Colour is premultiplied by alpha. For the second element count is 8, so its four
                // colour writes land at 16, 20, 24 and 28. This is why the colours buffer is twice
                // the size of the vertex buffer.
                ss.colors.writeColor(count*2+j*4, e.r*e.alpha, e.g*e.alpha, e.b*e.alpha, e.alpha);            	
            }
            
            count += 8;
        }

        rqm.add(ss);
    }

	
}
