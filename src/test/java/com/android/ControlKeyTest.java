/*
 * Tests the on-screen keypad. showkeypad adds six keys over the game view; a touch at a key's
 * centre resizes the key and posts key codes instead of a touch; a touch on its edge reaches the
 * game as a plain touch; and key size and spacing scale with the screen width.
 */
package com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.seldeto.GameNdk;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ControlKeyTest extends GameTest {

	private static KeyView showKeys() {
		GameNdk.ExeCmd("showkeypad");
		idle();
		return GameActivity.controlKey.keyViews.get(0);
	}

	@Test
	public void shownKeysPostKeyCodesInsteadOfTouches() {
		KeyView key = showKeys();
		assertEquals(6, GameActivity.controlKey.keyViews.size());
		// Seven children means the game view plus six keys; after hidekeypad only the game view is
		// left.
		assertEquals(7, activity.gameLayout.getChildCount());
		int side = key.getLayoutParams().width;
		// The key's centre, so the touch lands well inside it rather than on its edge.
		int x = (key.getLeft() + key.getRight()) / 2;
		int y = (key.getTop() + key.getBottom()) / 2;

		touch(MotionEvent.ACTION_DOWN, x, y);
		assertEquals(side + 4, key.getLayoutParams().width);
		touch(MotionEvent.ACTION_UP, x, y);
		assertEquals(side, key.getLayoutParams().width);
		// Key 0 has key code 32. The press posts 16 and 18 and the release posts 17, with no touch
		// codes 1 or 2 in between.
		assertEquals(List.of("Post 4 32 16", "Post 4 32 18", "Post 4 32 17"), log());

		GameNdk.ExeCmd("hidekeypad");
		idle();
		assertTrue(GameActivity.controlKey.keyViews.isEmpty());
		assertEquals(1, activity.gameLayout.getChildCount());
	}

	@Test
	public void touchOnAKeysEdgeReachesTheGame() {
		KeyView key = showKeys();
		int y = (key.getTop() + key.getBottom()) / 2;
		// A touch on the key's left edge is expected to reach the game as plain down and up
		// touches, codes 1 and 2, at that point.
		touch(MotionEvent.ACTION_DOWN, key.getLeft(), y);
		touch(MotionEvent.ACTION_UP, key.getLeft(), y);
		assertEquals(List.of("Post 1 " + key.getLeft() + " " + y, "Post 2 " + key.getLeft() + " " + y), log());
	}

	@Test
	public void keySizeAndGapFollowTheScreenWidth() {
		String[] qualifiers = { "w1280dp-h720dp", "w800dp-h480dp", "w320dp-h240dp", "w300dp-h200dp" };
		// Expected key side and gap for each screen. For example, at w800dp a side of 100 and a
		// gap of 20 give a bottom margin of 10 + (100 + 20) * 2 = 250.
		int[][] sizes = { { 150, 30 }, { 100, 20 }, { 80, 10 }, { 60, 10 } };
		for (int i = 0; i < qualifiers.length; i++) {
			RuntimeEnvironment.setQualifiers(qualifiers[i]);
			// controlKey is static, so showKeys measures the keys of whichever activity set it
			// last, here the one just built.
			ActivityController<GameActivity> other = Robolectric.buildActivity(GameActivity.class).setup();
			FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) showKeys().getLayoutParams();
			assertEquals(qualifiers[i], sizes[i][0], top.width);
			assertEquals(qualifiers[i], 10 + (sizes[i][0] + sizes[i][1]) * 2, top.bottomMargin);
			other.pause().stop().destroy();
		}
	}
}
