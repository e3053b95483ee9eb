/*
 * Bit flags for Box2D collision filtering, pairing ninja fixtures with everything else.
 */
package com.zentelio.ninjia;

public class Category {
	public static final int NONE = 0;
	public static final int NINJIA_STAND = 1;
	public static final int OTHER_THINGS = 0x02;
}
