/*
 * Handle for one sample loaded into the shared SoundPool, identified by the sample id from
 * SoundPool.load. play starts it once and playContinuous starts it looping, both at the master
 * volume and normal rate, and each returns an AudioStream for controlling that stream, or null
 * when muted or when the pool refuses. The id of the last started stream is kept in result, which
 * stop uses.
 */
package com.zentelio.ninjia.sound;

public class SoundFile {
    private AudioStream audioStream;
    /**
     * id is the loaded sample; result is the stream id of the most recent play or playContinuous.
     */
    private int id, result;
    private boolean unloaded;

    public SoundFile(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public AudioStream play() {
        if (RokonAudio.mute)
            return null;
        result
                = RokonAudio.singleton.getSoundPool().play(id,
                RokonAudio.singleton.getMasterVolume(), RokonAudio.singleton.getMasterVolume(), 1, 0, 1f);
        // SoundPool.play returns 0 when the stream could not start, and then no AudioStream is
        // made.
        if (result != 0) {
            audioStream = new AudioStream(result, false,
                    RokonAudio.singleton.getMasterVolume());
            return audioStream;
        }
        return null;
    }

    public AudioStream playContinuous() {
        if (RokonAudio.mute)
            return null;
        result
                = RokonAudio.singleton.getSoundPool().play(id,
                RokonAudio.singleton.getMasterVolume(), RokonAudio.singleton.getMasterVolume(), 0, -1, 1f);
        if (result != 0) {
            audioStream = new AudioStream(result, true,
                    RokonAudio.singleton.getMasterVolume());
            return audioStream;
        }
        return null;
    }

    /**
     * Stops the stream that the last play or playContinuous started.
     */
    public void stop() {
        RokonAudio.singleton.getSoundPool().stop(result);
    }

    public void unload() {
        // Stores whether the pool reported the sample as unloaded.
        unloaded = RokonAudio.singleton.getSoundPool().unload(id);
    }
}
