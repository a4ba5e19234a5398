/*
 * A FrameLayout key that shows the icon drawable. A caller stores the state with setClick, then
 * updatePressed resizes the key and posts MSG_CODE_KEY codes with keyCode to GameNdk. touchX,
 * touchY and pointerId are public fields that this class never reads.
 */
package com.android;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.great8studio.tearestaurant.R;
import com.seldeto.GameNdk;

/**
 * One on-screen key. Each press or release changes its size by 4 px and posts key codes to the
 * native game.
 */
public class KeyView extends FrameLayout {

	public KeyView(ControlKey key, Context ctx, int keyCode) {
		super(ctx);
		controlKey = key;
		this.keyCode = keyCode;
		iconRes = R.drawable.icon;
		this.setBackgroundResource(iconRes);
	}
	
	/**
	 * Call once after each setClick. True grows the key by 4 px and posts two codes; false shrinks
	 * it and posts one. Press and release calls must pair up, or the key size drifts by 4 px per
	 * unmatched call.
	 */
	public final void updatePressed() {
				
		// clicked is reset after a press, so a second updatePressed without a new setClick(true)
		// runs the release branch.
		if (clicked) {

			// The cast needs the key to sit in a FrameLayout parent, and getLayoutParams must not
			// be null, so the key has to be added to its layout first.
			LayoutParams lp = (LayoutParams)this.getLayoutParams();
			lp.width += 4;
			lp.height += 4;
			this.setLayoutParams(lp);			
			
			// One tap posts 16, then 18, then 17 with the same key code; for example, a 150 px key
			// measures 154 px until it is released.
			GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_KEY, this.keyCode, 16);
			GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_KEY, this.keyCode, 18);			
			clicked = false;
			
		} else {
			
			LayoutParams lp = (LayoutParams)this.getLayoutParams();
			lp.width -= 4;
			lp.height -= 4;
			this.setLayoutParams(lp);			
			
			GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_KEY, this.keyCode, 17);
			Log.i("key event ", "mKeyCode: KEYUP " + this.keyCode);
		}
	}

	public void setClick(boolean click) {
		this.clicked = click;
	}
	
	private boolean clicked = false;
	public float touchX;
	public float touchY;
	final ControlKey controlKey;
	public int keyCode = -1;
	public int iconRes = -1;
	public int pointerId = -1;

}
