/*
 * Starts the app cold and checks that it opens on the main menu with no trailer, with the music
 * player STARTED and set to loop.
 */
package com.zentelio.ninjia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zentelio.ninjia.sound.RokonMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class LaunchTest {
	@Test
	public void launchShowsTheMainMenuWithItsMusic() {
		Main activity = Host.start().get();

		assertTrue(activity.mView.findViewById(R.id.ninjia_mainmenu).isVisible());
		assertNotNull(activity.mView.findViewById(R.id.start_button));
		assertNull(activity.currentTrailer);
		// The shadow state is checked as well as isPlaying, so a player that is only prepared
		// would fail.
		assertSame(ShadowMediaPlayer.State.STARTED, shadowOf(RokonMusic.getMediaPlayer()).getState());
		assertTrue(RokonMusic.getMediaPlayer().isLooping());
	}
}
