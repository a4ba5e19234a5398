/*
 * Wraps one streaming AudioTrack. open builds and starts it from the engine's stream type, rate,
 * format and channel flag; play writes each buffer and then signals GameNdk; close stops and frees
 * it. play uses track unchecked, so open must come first.
 */
package com.android;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.seldeto.GameNdk;

/**
 * Plays the engine's 16-bit samples on one streaming AudioTrack. pause, resume and close do
 * nothing while no track is open.
 */
public class SoundPlayer {

	public int open(int nType, int sr, int format, int stereo) {
		// Any nonzero stereo value selects two channels; opening with 1 gives a channel count of
		// 2.
		int channels = stereo != 0 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		// The minimum buffer size for these settings becomes the track's buffer and is also
		// returned to the caller.
		int size = AudioTrack.getMinBufferSize(sr, channels, format);
		track = new AudioTrack(nType, sr, channels, format, size, AudioTrack.MODE_STREAM);
		track.play();
		return size;
	}

	/**
	 * Blocks until the samples are queued, then tells the engine that it may send the next buffer.
	 */
	public int play(short[] buf, int len) {
		int written = track.write(buf, 0, len);
		GameNdk.OnSoundFinish();
		return written;
	}

	public void pause() {
		if (track != null)
			track.pause();
	}

	public void resume() {
		if (track != null)
			track.play();
	}

	public void close() {
		if (track != null) {
			track.stop();
			track.release();
			// Clearing track lets later pause, resume or close calls pass without effect and lets
			// the next open start afresh.
			track = null;
		}
	}

	AudioTrack track;
}
