/*
 * Integer ids for sound effects, numbered 0 to 15, and file paths of the three background music
 * tracks.
 */
package com.zentelio.ninjia;

public class SoundConstants {

	/**
	 * SoundTrigger passes its integer "sound" attribute to AudioController.playSound, so that
	 * attribute is expected to hold one of these ids.
	 */
	public static final int ADD_SCORE = 0;
	public static final int BUTTON_PRESSED = 1;
	public static final int JUMP = 2;
	public static final int DOUBLE_JUMP = 3;
	public static final int GET_ACHIEVEMENT = 4;
	public static final int SLIDE = 5;
	public static final int SPEED_UP = 6;
	public static final int GET_GIFT = 7;
	public static final int NINJIA_DEAD = 8;
	public static final int COUNT_DOWN = 9;
	public static final int START_GAME_ONE = 10;
	public static final int START_GAME_TWO = 11;
	public static final int WEAPON_COMPLETED = 12;
	public static final int MISSION_FAILED = 13;
	public static final int MISSION_SUCCESS = 14;
	public static final int KNOCK = 15;
	
	/**
	 * Music is referenced by file path rather than by id.
	 */
	public static String MENU_BACKGROUND_MUSIC = "sound/menu_background.ogg";
	public static String GAME_BACKGROUND_MUSIC_SLOW = "sound/game_background_slow.ogg";
	public static String GAME_BACKGROUND_MUSIC_FAST = "sound/game_background_fast.ogg";
}
