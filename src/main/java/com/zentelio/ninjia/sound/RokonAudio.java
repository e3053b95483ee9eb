/*
 * Owns one SoundPool and a fixed table of up to 50 SoundFile handles, and publishes itself through
 * a static singleton that SoundFile and AudioStream use to reach the pool, the master volume and
 * the mute flag. createSoundFile loads an asset into the pool and stores the handle in a free
 * slot. The remove methods and destroy clear the table and unload or release. An instance must be
 * constructed before any sound is played, and the pool is unusable after destroy because the
 * reference is set to null.
 */
package com.zentelio.ninjia.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.doodlemobile.basket.Basket;

public class RokonAudio {
    /**
     * Capacity of the sounds table; createSoundFile returns null once every slot holds a handle.
     */
    public static final int MAX_SOUNDS = 50;
    /**
     * Passed to SoundPool as the number of streams that may play at the same time.
     */
    public static final int MAX_STREAMS = 5;
    /**
     * Set by the constructor, so the most recently created instance is the one every sound call
     * uses.
     */
    public static RokonAudio singleton;
    /**
     * Static, so it holds across instances; SoundFile.play and playContinuous return null while it
     * is true.
     */
    public static boolean mute = false;
    private SoundPool soundPool;
    /**
     * Used by SoundFile as both left and right volume when a stream starts; streams already
     * playing keep their own volume.
     */
    private float masterVolume;
    private SoundFile[] sounds = new SoundFile[MAX_SOUNDS];

    private int freeIndex;
    /**
     * Loop counter kept as a field and reused by every method that scans the table.
     */
    private int i ;

    public RokonAudio() {
        singleton = this;
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        masterVolume = 1;
    }

    public void mute() {
        mute = true;
    }

    public void unmute() {
        mute = false;
    }

    public boolean isMuted() {
        return mute;
    }

    /**
     * Unloads every stored sound, skipping empty slots, then releases the pool.
     */
    public void destroy() {
        try {
            // Any exception from unloading or releasing is swallowed, and the pool reference is
            // dropped either way.
            for(i = 0;i < MAX_SOUNDS;i ++)
                if (sounds[i] != null)
                    sounds[i].unload();
            soundPool.release();
        } catch (Exception e) {
        }
        soundPool = null;
    }

    public SoundFile[] getSounds() {
        return sounds;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public SoundFile createSoundFile(String filename) {
        try {
            AssetFileDescriptor fd = Basket.getActivity().getAssets().openFd(filename);
            int id = soundPool.load(fd, 0);
            fd.close();

            SoundFile file = new SoundFile(id);
            // The scan keeps overwriting freeIndex, so the last empty slot wins: with slots 0 and
            // 3 empty, the handle goes into slot 3.
            freeIndex = -1;
            for(i = 0;i < MAX_SOUNDS;i ++)
                if (sounds[i] == null)
                    freeIndex = i;

            // With all 50 slots occupied, no handle is returned.
            if (freeIndex == -1) {
                file = null;
            } else
                sounds[freeIndex] = file;
            return file;
        } catch (Exception e) {
            // A missing asset or any other failure while loading yields null.
            e.printStackTrace();
            return null;
        }

    }

    public void removeSoundFile(SoundFile sound) {
        // The sample is unloaded first, then every slot holding this same object is cleared;
        // SoundFile has no equals of its own, so equals here compares identity.
        soundPool.unload(sound.getId());
        for(i = 0;i < MAX_SOUNDS;i ++) {
            if (sounds[i] != null) {
                if (sounds[i].equals(sound) == true) {
                    sounds[i] = null;
                }
            }
        }
    }

    public void removeAllSoundFiles() {
        // Slots are cleared without unloading each sample; releasing the whole pool below frees
        // them instead.
        for(i = 0;i < MAX_SOUNDS;i ++)
            sounds[i] = null;
        // The released pool is unusable, so a fresh one takes its place for later sounds.
        soundPool.release();
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    public void setMasterVolume(float masterVolume) {
        // Only streams started after this call use the new value.
        this.masterVolume = masterVolume;
    }

    public float getMasterVolume() {
        return masterVolume;
    }

}
