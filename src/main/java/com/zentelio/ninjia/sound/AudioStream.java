/*
 * Wraps one stream id returned by SoundPool.play and forwards pause, resume, stop, loop, volume
 * and rate changes to the pool held by RokonAudio.singleton. Each setter stores its value before
 * calling the pool, so the getters answer from these fields instead of querying the pool; stop
 * leaves the paused flag as it is.
 */
package com.zentelio.ninjia.sound;

public class AudioStream {
    private int id;
    private float rate, volume;
    private boolean paused, continuous;

    public AudioStream(int id, boolean continuous, float volume) {
        this.id = id;
        this.continuous = continuous;
        this.volume = volume;
        // Streams start at normal speed, matching the rate of 1f that SoundFile passes to play.
        this.rate = 1;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getId() {
        return id;
    }

    public void pause() {
        this.paused = true;
        RokonAudio.singleton.getSoundPool().pause(id);
    }

    public void resume() {
        this.paused = false;
        RokonAudio.singleton.getSoundPool().resume(id);
    }

    public void stop() {
        RokonAudio.singleton.getSoundPool().stop(id);
    }

    public void setContinuous(boolean continuous) {
        if (continuous) {
            // SoundPool reads a loop count of -1 as repeat forever and 0 as play once with no
            // repeat.
            RokonAudio.singleton.getSoundPool().setLoop(id, -1);
        } else {
            RokonAudio.singleton.getSoundPool().setLoop(id, 0);
        }
        this.continuous = continuous;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        RokonAudio.singleton.getSoundPool().setVolume(id, volume, volume);
    }

    public float getVolume() {
        return volume;
    }

    public void setRate(float rate) {
        this.rate = rate;
        RokonAudio.singleton.getSoundPool().setRate(id, rate);
    }

    public float getRate() {
        return rate;
    }
}
