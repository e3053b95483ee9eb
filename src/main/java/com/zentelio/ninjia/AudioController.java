/*
 * Owns sound effects through RokonAudio and background music through RokonMusic, and stores the
 * mute flags and both volumes in the private "soundFile" preferences. getInstance creates the
 * single instance lazily. loadSounds must be called before playSound has any effect, and before
 * stopSound. Music calls remember the last track name so that unmuting or a null name can restart
 * it.
 */
package com.zentelio.ninjia;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.basket.Basket;
import com.zentelio.ninjia.sound.RokonAudio;
import com.zentelio.ninjia.sound.RokonMusic;
import com.zentelio.ninjia.sound.SoundFile;

import java.util.HashMap;

public class AudioController {
	private static final String settingFile = "soundFile";
	private static final String MUSIC_MUTE = "musicMute";
	private static final String SOUND_MUTE = "soundMute";
	private static final String MUSIC_VOLUME = "musicVolume";
	private static final String SOUND_VOLUME = "soundVolume";
	public static AudioController _INSTANCE = null;

	public static AudioController getInstance() {
		if (_INSTANCE == null)
			_INSTANCE = new AudioController();
		return _INSTANCE;
	}

	/**
	 * Restores saved mute flags and volumes; setSoundVolume then applies the restored sound
	 * volume, 5 when none is stored.
	 */
	private AudioController() {
		// restore the saved sound and music settings.
		RokonAudio.mute = mPreference.getBoolean(SOUND_MUTE, false);
		isMusicMute = mPreference.getBoolean(MUSIC_MUTE, false);
		audio.setMasterVolume(mPreference.getFloat(SOUND_VOLUME, 1.0f));
		musicVolume = mPreference.getFloat(MUSIC_VOLUME, 4f);
		setSoundVolume(mPreference.getFloat(SOUND_VOLUME, 5f));
	}

	private float musicVolume = 1.0F;

	private HashMap<Integer, SoundFile> soundMap;

	// loading sounds.
	public void loadSounds(int soundID[], String soundName[]) {
		int length = soundID.length;
		soundMap = new HashMap<Integer, SoundFile>(length);
		for (int i = 0; i < length; i++) {
			// Each id maps to a file under "sound/"; a second loadSounds call replaces the whole
			// map.
			soundMap.put(Integer.valueOf(soundID[i]),
					audio.createSoundFile("sound/" + soundName[i]));
		}
	}

	public void playSound(int soundID, boolean isLoop) {
		if (soundMap == null || RokonAudio.mute)
			return;
		SoundFile sound = soundMap.get(Integer.valueOf(soundID));
		if (sound != null) {
			if (isLoop)
				sound.playContinuous();
			else
				sound.play();
		}
	}

	public void stopSound(int soundID) {
		SoundFile sound = soundMap.get(Integer.valueOf(soundID));
		sound.stop();
	}

	public void playMusic(String soundName, boolean isLoop) {
		// The check compares String references, so only the exact object already recorded is
		// skipped; a null name replays the remembered track.
		if (isMusicMute || musicPlaying == soundName)
			return;

		if (soundName == null) {
			soundName = musicPlaying;
		} else
			musicPlaying = soundName;
		RokonMusic.stop();
		RokonMusic.play(soundName, isLoop);
		RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
	}

	public static void pauseMusic() {
		RokonMusic.pause();
	}

	public static void resumeMusic() {
		RokonMusic.play();
	}

	SharedPreferences mPreference = Basket.getActivity().getSharedPreferences(
			settingFile, Context.MODE_PRIVATE);

	public void muteSound(boolean isMute) {
		RokonAudio.mute = isMute;
		mPreference.edit().putBoolean(SOUND_MUTE, isMute).commit();
	}

	public boolean isMuteSound() {
		// Reloads the stored flag and overwrites the shared RokonAudio.mute before returning it.
		RokonAudio.mute = mPreference.getBoolean(SOUND_MUTE, false);
		return RokonAudio.mute;
	}

	public boolean isMuteMusic() {
		isMusicMute = mPreference.getBoolean(MUSIC_MUTE, false);
		return isMusicMute;
	}

	// for recording music state;
	private String musicPlaying = "sound/menu_background.ogg";
	private boolean isMusicMute;

	public void muteMusic(boolean isMute) {
		isMusicMute = isMute;
		RokonMusic.stop();
		// Muting releases the player; unmuting restarts the remembered track looped at the saved
		// music volume.
		if (isMute)
			RokonMusic.releasePlayer();
		else {
			RokonMusic.play(musicPlaying, true);
			RokonMusic.getMediaPlayer().setVolume(musicVolume, musicVolume);
		}
		mPreference.edit().putBoolean(MUSIC_MUTE, isMute).commit();
	}

	public void setSoundVolume(float volume) {
		audio.setMasterVolume(volume);
		mPreference.edit().putFloat(SOUND_VOLUME, volume).commit();

		// The volume is stored either way, but anything under 0.1, for example 0.05, silences the
		// effects output.
		if (volume < 0.1f) {
			audio.mute();
		} else {
			audio.unmute();
		}
	}

	public void setMusicVolume(float volume) {
		musicVolume = volume;
		RokonMusic.getMediaPlayer().setVolume(volume, volume);
		mPreference.edit().putFloat(MUSIC_VOLUME, volume).commit();
	}

	public float getSoundVolume() {
		return audio.getMasterVolume();
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	private RokonAudio audio = new RokonAudio();

	public static void stopMusic() {
		RokonMusic.releasePlayer();

	}

	public void dealloc() {
		// A NullPointerException, such as from a second call after audio and soundMap were set to
		// null, ends the teardown silently.
		try {
			audio.destroy();

			RokonMusic.stop();
			RokonMusic.getMediaPlayer().release();

			soundMap.clear();
			audio = null;
			soundMap = null;

		} catch (NullPointerException e) {
		}

	}
}
