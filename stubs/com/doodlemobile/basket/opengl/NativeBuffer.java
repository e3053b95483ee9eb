// Stand-in for the 2D engine's native vertex buffer: a plain float store.
package com.doodlemobile.basket.opengl;

public class NativeBuffer {
	private final float[] data;

	private NativeBuffer(int floats) {
		data = new float[floats];
	}

	public static NativeBuffer alloc(int bytes) {
		return new NativeBuffer(bytes / 4);
	}

	public int getNativePointer() {
		return 0;
	}

	public void writeRect2D(int i, float l, float t, float r, float b) {
		data[i] = l;
		data[i + 1] = t;
		data[i + 2] = r;
		data[i + 3] = t;
		data[i + 4] = l;
		data[i + 5] = b;
		data[i + 6] = r;
		data[i + 7] = b;
	}

	public void writeColor(int i, float r, float g, float b, float a) {
		data[i] = r;
		data[i + 1] = g;
		data[i + 2] = b;
		data[i + 3] = a;
	}
}
