/*
 * Places six square KeyView buttons on a game FrameLayout, three stacked at the bottom-left and
 * three at the bottom-right, and takes them off again. The constructor creates the views once and
 * reads the display width. show() sizes the keys from that width, adds them with bottom-anchored
 * margins and records them in keyViews, which GameActivity hit-tests while shown is true. hide()
 * removes exactly what show() recorded. Both calls check shown first, so a repeated show() or
 * hide() does nothing.
 */
package com.android;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

public final class ControlKey {

	/**
	 * Each key gets a fixed integer code passed to KeyView. The width is read only here, so later
	 * changes to the display never resize the keys.
	 */
	public ControlKey(Context ctx, FrameLayout v) {
		container = v;
		leftMiddleKey = new KeyView(this, ctx, 14);
		leftBottomKey = new KeyView(this, ctx, 15);
		rightMiddleKey = new KeyView(this, ctx, 1);
		rightBottomKey = new KeyView(this, ctx, 2);
		leftTopKey = new KeyView(this, ctx, 32);
		rightTopKey = new KeyView(this, ctx, 303);
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		screenWidth = d.getWidth();
	}
	
	private static LayoutParams createLeftParams(int w, int h, int bottom) {
		LayoutParams params = new LayoutParams(w, h);
		params.leftMargin = 10;
		params.bottomMargin = bottom;
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		return params;
	}
	
	private static LayoutParams createRightParams(int w, int h, int bottom) {
		LayoutParams params = new LayoutParams(w, h);
		params.rightMargin = 10;
		params.bottomMargin = bottom;
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		return params;
	}	
	
	public final void show() {		
		
		if (shown)
			return;
					
		keyViews.clear();
		int longPx = 0;
		int interval = 0;
		// Tiers choose key size and gap from the stored width. For example, a width of 1024 fails
		// the 1280 test and lands in the 800 tier, giving 100-pixel keys with 20-pixel gaps.
		if (screenWidth >= 1280) {
			longPx = 150;
			interval = 30;
		} else if (screenWidth >= 800) {
			longPx = 100;
			interval = 20;
		} else if (screenWidth >= 320) {
			longPx = 80;
			interval = 10;
		} else {
			longPx = 60;
			interval = 10;
		}
		// Bottom margins stack the rows at 10 + n*(size+gap). With 100 and 20 the top key sits 250
		// pixels up, the middle one 130 and the bottom one 10.
		container.addView(leftTopKey, createLeftParams(longPx, longPx, 10 + (longPx + interval)*2));
		keyViews.add(leftTopKey);
		container.addView(leftMiddleKey, createLeftParams(longPx, longPx, 10 + (longPx + interval)*1));		
		keyViews.add(leftMiddleKey);
		container.addView(leftBottomKey, createLeftParams(longPx, longPx, 10));
		keyViews.add(leftBottomKey);
		container.addView(rightTopKey, createRightParams(longPx, longPx, 10 + (longPx + interval)*2));
		keyViews.add(rightTopKey);
		container.addView(rightMiddleKey, createRightParams(longPx, longPx, 10 + (longPx + interval)*1));
		keyViews.add(rightMiddleKey);
		container.addView(rightBottomKey, createRightParams(longPx, longPx, 10));
		keyViews.add(rightBottomKey);
		
		shown = true;
	}

	public final void hide() {
		
		if (!shown)
			return;
		
		shown = false;
		// Removing only the views listed in keyViews and then clearing the list keeps keyViews
		// empty whenever shown is false.
		for (int i = 0; i < keyViews.size(); i++) {
			KeyView key = keyViews.get(i);
			container.removeView(key);
		}
		keyViews.clear();
	}

	private int screenWidth;
	private FrameLayout container;
	private KeyView leftTopKey;
	private KeyView leftMiddleKey;
	private KeyView leftBottomKey;
	private KeyView rightTopKey;
	private KeyView rightMiddleKey;
	private KeyView rightBottomKey;
	/**
	 * Filled left top to bottom, then right top to bottom. GameActivity.onTouchEvent walks the
	 * keys in this order, so the first match wins.
	 */
	public List<KeyView> keyViews = new ArrayList<>();
	public boolean shown = false;
}
