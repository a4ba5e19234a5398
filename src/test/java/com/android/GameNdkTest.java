/*
 * Calls GameNdk entry points the way the engine would and checks what the Java side does. It
 * covers frames drawn to the surface, audio played through SoundPlayer, scores submitted behind a
 * progress dialog, and settings stored in SharedPreferences. It also checks that commands match in
 * any case, and that unknown commands or values return 1 or change nothing.
 */
package com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.seldeto.GameNdk;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

public class GameNdkTest extends GameTest {

	/** A surface whose holder gives a canvas, as a device's does; Robolectric's gives none. */
	@Implements(SurfaceView.class)
	public static class ShadowDrawableSurfaceView extends ShadowSurfaceView {
		/**
		 * Static, so the test can read the last dirty rectangle and the post count from outside
		 * the shadow.
		 */
		static Rect dirty;
		static int posted;
		/**
		 * lockCanvas records the requested rectangle and returns a canvas on a 1x1 bitmap;
		 * unlockCanvasAndPost only counts posts.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect rect) {
				dirty = rect;
				return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posted++;
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@Config(shadows = ShadowDrawableSurfaceView.class)
	public void framesReachTheSurfaceWhileItExists() {
		GameView view = GameNdk.mGameView;
		SurfaceHolder holder = view.getHolder();
		// posted is static and may hold counts from earlier tests, so it is reset first.
		ShadowDrawableSurfaceView.posted = 0;
		// Before surfaceCreated, a frame update draws nothing.
		GameNdk.OnUpdate(0, 0, 10, 10);
		assertEquals(0, ShadowDrawableSurfaceView.posted);

		view.surfaceCreated(holder);
		GameNdk.OnUpdate(20, 30, 40, 50);
		assertEquals(1, ShadowDrawableSurfaceView.posted);
		// OnUpdate takes x, y, width and height, so 20, 30, 40, 50 gives the rectangle from (20,
		// 30) to (60, 80).
		assertEquals(new Rect(20, 30, 60, 80), ShadowDrawableSurfaceView.dirty);

		view.surfaceDestroyed(holder);
		// After surfaceDestroyed, presentRegion returns false and posts nothing more.
		assertFalse(view.presentRegion(0, 0, 10, 10));
		assertEquals(1, ShadowDrawableSurfaceView.posted);
	}

	@Test
	public void soundPlaysTheEnginesSamples() {
		// The last argument 1 asks for stereo, and the return value is the buffer size chosen by
		// open.
		int size = GameNdk.OpenAudio(AudioManager.STREAM_MUSIC, 22050, AudioFormat.ENCODING_PCM_16BIT, 1);
		AudioTrack track = GameNdk.mSoundPlay.track;
		assertTrue(size > 0);
		assertEquals(2, track.getChannelCount());
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		GameNdk.PlayAudio(new short[64], 64);
		// play signals the engine after each write.
		assertEquals("OnSoundFinish", log().get(0));

		// sound false pauses the same track and sound true resumes it.
		GameNdk.ExeCmd2("sound", "false");
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
		GameNdk.ExeCmd2("sound", "true");
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		GameNdk.CloseAudio();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
		// close drops the track reference as well as stopping it.
		assertNull(GameNdk.mSoundPlay.track);
	}

	@Test
	public void scoreIsSubmittedBehindAProgressDialog() {
		GameNdk.ExeCmd2("score", "1234");
		// One task runs message 3, which shows the dialog and submits the score. The reply is
		// posted as a later task, so the dialog is still showing here.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Submitting your Score...", shadowOf(dialog).getMessage());
		assertTrue(dialog.isShowing());
		// The string 1234 is parsed into the static double score, hence the delta of 0.
		assertEquals(1234, GameActivity.score, 0);
		// Draining the looper delivers the reply, and ScoreListener dismisses the dialog.
		idle();
		assertFalse(dialog.isShowing());

		GameActivity.submitScore();
		// A failure reply dismisses the dialog too.
		new ScoreListener().requestControllerDidFail(null, new Exception("offline"));
		assertFalse(GameActivity.scoreDialog.isShowing());
	}

	@Test
	public void settingsAreSavedAndReadBack() {
		GameNdk.SetParam("game", "level", "7");
		assertEquals("7", activity.getSharedPreferences("game", 0).getString("level", null));
		assertEquals("7", GameNdk.GetParam("game", "level"));
		// A key that was never set reads back as an empty string, not null.
		assertEquals("", GameNdk.GetParam("game", "never"));
	}

	@Test
	public void commandsMatchAnyCaseAndLeaveOtherValuesAlone() {
		GameNdk.ExeCmd("ShowKeyPad");
		idle();
		assertTrue(GameActivity.controlKey.shown);
		GameNdk.ExeCmd("HIDEKEYPAD");
		idle();
		assertFalse(GameActivity.controlKey.shown);

		GameActivity.score = 5;
		GameNdk.ExeCmd2("score", "lots");
		// A non-numeric score sets score to 0.
		assertEquals(0, GameActivity.score, 0);
		// Runs the queued submit message before the next step.
		idle();

		// sound false before any track exists finds nothing to pause, so the track opened next
		// plays. An unrecognised value such as maybe leaves it playing.
		GameNdk.ExeCmd2("sound", "false");
		GameNdk.OpenAudio(AudioManager.STREAM_MUSIC, 22050, AudioFormat.ENCODING_PCM_16BIT, 0);
		GameNdk.ExeCmd2("sound", "maybe");
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, GameNdk.mSoundPlay.track.getPlayState());
		GameNdk.CloseAudio();

		// An unrecognised ads value leaves the banner visible.
		GameNdk.ExeCmd2("ads", "maybe");
		idle();
		assertEquals(View.VISIBLE, GameActivity.adView.getVisibility());

		// Dialogs and the log are cleared, so the checks below see only what the unknown commands
		// cause.
		ShadowDialog.reset();
		ShadowLog.clear();
		// Unknown commands return 1 and start no activity, show no dialog and post nothing.
		assertEquals(1, GameNdk.ExeCmd("dance"));
		assertEquals(1, GameNdk.ExeCmd2("dance", "now"));
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(log().isEmpty());
	}
}
