package com.zentelio.ninjia.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.doodlemobile.basket.Basket;

/**
 * One MediaPlayer for the background music, opened from the assets the way RokonAudio opens its
 * sounds. Every call is safe when no player is there.
 */
public class RokonMusic {
    private static MediaPlayer mediaPlayer;
    private static boolean prepared;

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Starts the named asset from its beginning, reusing the player unless releasePlayer dropped
     * it.
     */
    public static void play(String filename, boolean loop) {
        // reset() returns a used player to its idle state so a new data source can be set; a new
        // player is made only after releasePlayer cleared it.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        else
            mediaPlayer.reset();
        // Cleared before the try, so a failed open leaves play(), pause() and stop() doing nothing
        // on an unprepared player.
        prepared = false;
        try {
            AssetFileDescriptor fd = Basket.getActivity().getAssets().openFd(filename);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The player keeps its own hold on the file once setDataSource returns, so the
            // descriptor can be closed here.
            fd.close();
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
        } catch (Exception e) {
            // A failure only logs; prepared stays false and the music is silent until the next
            // play(filename, loop).
            Log.w("RokonMusic", "cannot play " + filename, e);
        }
    }

    /** Resumes the current music. */
    public static void play() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    public static void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public static void stop() {
        if (mediaPlayer != null && prepared) {
            // A stopped player needs another prepare, so play() will not restart it; only
            // play(filename, loop) does.
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public static void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
}
