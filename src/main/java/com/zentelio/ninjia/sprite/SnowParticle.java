/*
 * Simulates snow inside a rectangle set by setBound. One flake is spawned for every `frequency`
 * milliseconds that pass, entering on the top or right edge. Each flake moves in a straight line
 * down and to the left, and it is deleted once it leaves the rectangle. Flakes live in a
 * fixed-capacity array, filled from the front by alloc and compacted by deleteAt. commit writes
 * them into a pooled native-buffer Snapshot for one native draw, and returns the snapshot to the
 * pool at once when there is nothing to draw. Call init first and setBound before the first
 * update, because the bounds default to zero.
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

import java.util.Random;

public class SnowParticle extends Sprite {
    
    /**
     * One flake, with vx and vy in units per millisecond. id tracks the flake's slot in the array.
     */
    public static class Element
    {
        public float x = 0;
        public float y = 0;
        public float radius = 0;
        public float vx = 0;
        public float vy = 0;
        public int id;
    }
    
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
    protected int cap;
    protected Texture texture;
    protected int frequency;
    protected float minRadius;
    protected float maxRadius;
    public float top;
    public float left;
    public float right;
    public float bottom;
    private float textureWidth ;
    private float textureHeight;
    private boolean bPrepared = false;
    public float scale = 1;
    public SnowParticle(IContext context) {
        super(context);
    }
    
    public void init(int cap, int resid, float scale)
    {
        texture = Texture.loadResource(context, resid);
        if (texture != null)
        {
            textureWidth = texture.getImageWidth();
            textureHeight = texture.getImageHeight();
        }
        this.scale = scale;
        this.cap = cap;
        this.elements = new Element[cap];
        this.maxRadius = 1;
        this.minRadius = 0.1f;
        this.frequency = 100;
    }
    
    @Override
    public void activeResources() {
        if (texture != null)
            texture.active();
    }
    
    /**
     * Bounds are inclusive: a flake is removed only once it is strictly outside them.
     */
    public void setBound(float left, float right, float top, float bottom)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
    /**
     * Milliseconds carried over toward the next spawn.
     */
    long elapsed = 0;
    public Random rand = new Random();
    @Override
    public void update(long timeSpan) 
    {
        // on first update, pre-simulate so the snow is already spread out
        if (!bPrepared)
        {
            bPrepared = true;
            for (int i=0;i<100;i++)
            {
                // These nested calls see bPrepared already true, so they do not recurse again.
                // Together they simulate 100 × frequency milliseconds, which is 10 000 ms with the
                // default of 100.
                update(this.frequency);
            }
        }
        
        super.update(timeSpan);
        
        for (int i=0;i<this.elementCount;i++)
        {
            Element e = this.elements[i];
            e.x += e.vx * timeSpan;
            e.y += e.vy * timeSpan;
            if (e.x < left || e.x > right || e.y  < top || e.y > bottom)
            {
                deleteAt(i);
                // The last live flake was moved into slot i and has not moved yet this pass, so
                // slot i is visited again.
                i --;
            }
        }
        elapsed += timeSpan;
        // A long frame can spawn several flakes: a 250 ms span with frequency 100 spawns two and
        // carries 50 over. The tick is consumed even when alloc returns null because the array is
        // full.
        while(elapsed >= frequency)
        {
            elapsed -= frequency;
            Element e = alloc();
            if (e != null)
            {
                // The radius is drawn uniformly from minRadius to maxRadius, which is 0.1 to 1
                // after init.
                e.radius = rand.nextFloat() * (maxRadius - minRadius) + minRadius;
                // The speed lies in [0.012, 0.072) per ms. For example, nextFloat 0.5 gives 0.7 ×
                // 0.06 = 0.042.
                e.vx = (rand.nextFloat() + 0.2f) * 60 * 0.001f;
                e.vy = (rand.nextFloat() + 0.2f) * 60 * 0.001f;
                // A flake that falls faster than it drifts enters along the top edge at a random
                // x. Otherwise it enters on the right edge at a random y. Either start lies on a
                // bound, so it passes the strict outside test.
                if(e.vy > e.vx){
                    e.x = rand.nextFloat() * (right - left) + left;
                    e.y = top;
                }else{
                    e.x = right;
                    e.y = rand.nextFloat() * (bottom - top) + top;
                }
                // Only the horizontal speed is negated, so flakes move left while y grows toward
                // bottom.
                e.vx *= -1;
            }
        }
    }
    
    Snapshot pool = null;
    
    /**
     * Pops a free snapshot or builds one with buffers sized for cap flakes. Those buffers are
     * reused unchanged, so they fit only up to the cap in force when the snapshot was built.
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
     * Returns null when full. Slots past elementCount keep their Element objects for reuse, and a
     * fresh one is created only for a null slot.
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
        if (elementCount > 0){
            // Flakes are drawn at their stored positions, with no camera offset.
            ss.x = 0;
            ss.y = 0;
        
        float ttop = 0;
        float tleft = 0;
        float tright = texture.getImageWidthProportion();
        float tbottom = texture.getImageHeightProportion();
        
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
            ss.texcoords.writeRect2D(count, ttop, tleft, tright, tbottom);
            for (int j = 0; j < 4; j ++)
            {
                // Every flake is drawn opaque white at the full texture size.
                ss.colors.writeColor(count*2+j*4, 1, 1, 1, 1f);              
            }
            
            count += 8;
        }

        rqm.add(ss);
        } else {
            // With no flakes nothing is queued, so the snapshot goes straight back to the pool.
            releaseSnapshot(ss);
        }
    }
    

}
