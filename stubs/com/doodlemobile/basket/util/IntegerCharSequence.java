// Stand-in for the 2D engine's number text: a CharSequence of a prefix and a value.
package com.doodlemobile.basket.util;

public class IntegerCharSequence implements CharSequence {
	private final String prefix;
	private String text;

	public IntegerCharSequence(String prefix, int digits, boolean b) {
		this.prefix = prefix;
		setValue(0);
	}

	public void setValue(long value) {
		text = prefix + value;
	}

	public int length() {
		return text.length();
	}

	public char charAt(int i) {
		return text.charAt(i);
	}

	public CharSequence subSequence(int start, int end) {
		return text.subSequence(start, end);
	}

	@Override
	public String toString() {
		return text;
	}
}
