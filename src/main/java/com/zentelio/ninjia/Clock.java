/*
 * Smooths frame durations: the first 29 frames return their raw time, and from frame 30 on each
 * call returns the mean of all real frame times so far.
 */
package com.zentelio.ninjia;

public class Clock
{
	private int frameCount;
	private float totRealTime;
	private float totFakeTime;
	
	public Clock() {
		frameCount = 0;
		totRealTime = 0;
		totFakeTime = 0;
	}
	
	public float getFrameTime(float realTime) {
		float t;
		totRealTime += realTime;
		frameCount++;
		if (frameCount < 30) {
			t = (realTime);
		} else {
			// E.g., a total of 600 over 30 frames gives 20 for that frame.
			t = (totRealTime / frameCount);
		}

		totFakeTime += t;
		return t;
	}
	
	public float getCurrTime() {
		return totFakeTime;
	}
}
