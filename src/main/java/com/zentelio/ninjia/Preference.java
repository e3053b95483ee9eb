/*
 * Keeps the player name, the top three scores, the jump side, the first-start flag and the hard
 * and crazy mode locks in static fields, which init loads from the private "settings"
 * SharedPreferences file. Getters read only the cached fields, while every setter updates its
 * field and writes that key straight back with commit. init must run before any setter, because
 * the setters use the stored Context.
 */
package com.zentelio.ninjia;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

	private static boolean isFirstStarted;
	
	private static final String settingFile = "settings";
	
	private static String mPlayerName = "Unknown";
	private static long scoreHighest = 0;
	private static long scoreSecondHighest = 0;
	private static long scoreThirdHighest = 0;
	
	private static boolean isLeftJump = true;
	
	private static boolean hardModeLocked = true;
	private static boolean crazyModeLocked = true;

	private static Context context;
	/**
	 * Missing keys fall back to the field defaults: first start true, name "Unknown", scores 0,
	 * left jump true and both modes locked.
	 */
	public static void init(Context c)
	{
		SharedPreferences settings = c.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
		
		isFirstStarted = settings.getBoolean("first_started", true);
		mPlayerName = settings.getString("player", "Unknown");
		scoreHighest = settings.getLong("highest_score", 0);
		scoreSecondHighest = settings.getLong("second_highest_score", 0);
		scoreThirdHighest = settings.getLong("third_highest_score", 0);
		isLeftJump = settings.getBoolean("is_left_jump", true);
		
		hardModeLocked = settings.getBoolean("hard_mode_lock", true);
		crazyModeLocked = settings.getBoolean("crazy_mode_lock", true);
		context = c;
	}
	
	public static boolean isFirstStart()
	{
		return isFirstStarted;
	}
	
	public static String getPlayerName()
	{
		return mPlayerName;
	}
	
	public static boolean isHardModeLocked(){
		return hardModeLocked;
	}
	
	public static boolean isCrazyModeLocked(){
		return crazyModeLocked;
	}
	
	/**
	 * Mode 2 unlocks hard mode and mode 3 unlocks crazy mode; any other value changes nothing.
	 */
	public static void unLock(int mode)
	{
		if(mode == 2)
		{
			hardModeLocked = false;
			SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
			settings.edit().putBoolean("hard_mode_lock", false).commit();
		}else if(mode == 3)
		{
			crazyModeLocked = false;
			SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
			settings.edit().putBoolean("crazy_mode_lock", false).commit();
		}
	}
	
	public static void firstStarted()
	{
		isFirstStarted = false;
		SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
		settings.edit().putBoolean("first_started", false).commit();
	}
	
	public static long getHighestScore()
	{
		return scoreHighest;
	}
	
	public static long getSecondHighestScore()
	{
		return scoreSecondHighest;
	}
	
	public static long getThirdHighestScore()
	{
		return scoreThirdHighest;
	}
	
	public static boolean isLeftJump() {
		return isLeftJump;
	}

	public static void setLeftJump(boolean leftJump) {
		isLeftJump = leftJump;
		SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	    settings.edit().putBoolean("is_left_jump", isLeftJump).commit();
	}

	public static void setPlayerName(String playerName)
	{
		 mPlayerName = playerName;
	     SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	     settings.edit().putString("player", mPlayerName).commit();
	}
	
	/**
	 * Inserts score into the top three and returns its rank from 1 to 3, or -1 if it ranks lower,
	 * shifting lower entries down. Comparisons are strict, so a tie goes below the existing score.
	 * With 100, 80, 50, a score of 90 returns 2 and leaves 100, 90, 80, and a score of 100 also
	 * returns 2.
	 */
	public static int saveScore(long score)
	{
		int ret = -1;
		if(score > scoreHighest)
		{
			ret = 1;
			// Shifting from the bottom up copies each old value before it is overwritten.
			scoreThirdHighest = scoreSecondHighest;
			scoreSecondHighest = scoreHighest;
			scoreHighest = score;
			saveHighestScore();
			saveSecondHighestScore();
			savedThirdHighestScore();
		}
		else if(score > scoreSecondHighest)
		{
			ret = 2;
			scoreThirdHighest = scoreSecondHighest;
			scoreSecondHighest = score;
			saveSecondHighestScore();
			savedThirdHighestScore();
		}
		else if(score > scoreThirdHighest)
		{
			ret = 3;
			scoreThirdHighest = score;
			savedThirdHighestScore();
		}
		return ret;
	}
	
	public static void saveHighestScore()
	{
		SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	    settings.edit().putLong("highest_score", scoreHighest).commit();
	}
	
	public static void saveSecondHighestScore()
	{
		SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	    settings.edit().putLong("second_highest_score", scoreSecondHighest).commit();
	}
	
	public static void savedThirdHighestScore()
	{
		SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	    settings.edit().putLong("third_highest_score", scoreThirdHighest).commit();
	}
	
	/**
	 * Each key is cleared with its own commit.
	 */
	public static void resetAllScore()
	{
		scoreHighest = 0;
		scoreSecondHighest = 0;
		scoreThirdHighest = 0;
		SharedPreferences settings = context.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
	    settings.edit().putLong("highest_score", 0).commit();
	    settings.edit().putLong("second_highest_score", 0).commit();
	    settings.edit().putLong("third_highest_score", 0).commit();
	}
}
