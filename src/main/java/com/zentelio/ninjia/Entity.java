/*
 * Tags physics body user data with a type code read by the contact listener.
 */
package com.zentelio.ninjia;

public interface Entity {
	
	public static final int NINJIA = 0;
	public static final int STICK = 1;
	public static final int HOUSE = 2;
	public static final int GIFT = 3;
	public static final int OBSTACLE = 4;
	public static final int GAMEOVER = 5;
	
	public int getEntityType();

}
