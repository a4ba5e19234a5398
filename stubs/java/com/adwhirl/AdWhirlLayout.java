// Stand-in for the AdWhirl ad service's banner layout, which is not rebuilt here: it shows no ad.
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
	}

	public void setMaxHeight(int height) {
	}
}
