/*
 * Plays a one-shot doorbell ringtone from a raw resource on the music audio stream. onHide tells
 * the view that recording started, builds a fresh MediaPlayer and starts it. onShow stops and
 * releases that player.
 */
package com.mm.android.easy4ip.play.doorbell;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.player.ui.PlayerLifecycle;
import com.mm.android.easy4ip.player.ui.PlayerView;

public class DoorbellPlayer implements PlayerLifecycle {
	MediaPlayer mediaPlayer;
	PlayerView view;

	public DoorbellPlayer(PlayerView view) {
		this.view = view;
	}

	private void prepareMediaPlayer() {
		mediaPlayer = MediaPlayer.create(view.getContext(), R.raw.doorbell);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setLooping(false);
	}

	@Override
	public void onShow() {
		// Does nothing when no ring has started; clearing the field lets the next onHide create a
		// new player.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onHide() {
		view.onRecordStart();
		prepareMediaPlayer();
		mediaPlayer.start();
	}
}
