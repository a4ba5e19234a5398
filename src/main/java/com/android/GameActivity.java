/*
 * Hosts the game. onCreate builds a full-screen FrameLayout around the native game's view,
 * attaches the control keys and a floating banner window, and then schedules a delayed start task.
 * Lifecycle, focus and touch callbacks are forwarded to the native side as GameNdk.Post messages.
 * Touches are first hit-tested against the visible ControlKey buttons, and only those that miss
 * become mouse move, down or up messages. Static fields such as instance, controlKey, handler and
 * score share state across classes, so onCreate must have run before submitScore or anything else
 * that reads instance.
 */
package com.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.great8studio.tearestaurant.R;
import com.seldeto.GameNdk;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import java.util.List;
import java.util.Random;

public class GameActivity extends Activity {
  
  public static GameActivity instance = null;
  public boolean landscape = true;
  public FrameLayout gameLayout = null;
  public static GameNdk gameNdk = null;
  public static ControlKey controlKey = null;
  public static ProgressDialog progressDialog = null;
  public static Handler handler = new MessageHandler();
  public static ProgressDialog scoreDialog = null;
  public static double score = 0;
  public static String adWhirlKey = "YOUR_ADWHIRL_KEY";
  public static View adView = null;
    
  String marketLink = "market://details?id=";
  String publisherLink = "market://search?q=pub:";
  
  public boolean popAdShown = false;
  
	private Uri pickLink(String source) {
		
		Uri ret = null;
		String[] token = source.split("\\|");
		// split drops trailing empty strings, so the length is zero only when the input is nothing
		// but separators, such as "|||". An empty input gives one empty entry, which reaches the
		// app_pub fallback below.
		if (token.length == 0) {
			ret = Uri.parse(getString(R.string.app_pub));
		} else {
			Random r = new Random();
			int index = r.nextInt(token.length);
			String randomString = token[index];
			String link = "";
			if (randomString.startsWith("[")) {
				// If ']' is absent, indexOf returns -1 and substring(0) keeps the whole entry, '['
				// included.
				int pos = randomString.indexOf("]");
				String packageName = randomString.substring(pos+1);
				link = publisherLink + packageName;
			} else if (randomString.startsWith("(")) {
				int pos = randomString.indexOf(")");
				String packageName = randomString.substring(pos+1);
				link = marketLink + packageName;				
			}
			
			if (link.length() == 0)
				link = getString(R.string.app_pub);
			
			ret = Uri.parse(link);
		}
		
		return ret;
	}

  /**
   * Chooses a destination from the string returned for MORE_LINK. "OFF", "more" (in any case) or
   * an empty value opens app_pub. A value starting with "com." is treated as a package name for a
   * details page. Anything else goes through pickLink.
   */
  public final void openMore() {    
    String moreAppLink = com.umeng.a.a.a(this, "MORE_LINK");     
    if (moreAppLink.equalsIgnoreCase("OFF") || moreAppLink.length() == 0) {      
      Uri uri = Uri.parse(getString(R.string.app_pub));
      Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(moreIntent);    
    } else {
      if (moreAppLink.equalsIgnoreCase("more")) {
        Uri uri = Uri.parse(getString(R.string.app_pub));
        Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(moreIntent);
      } else if (moreAppLink.startsWith("com.")) {
        moreAppLink = marketLink + moreAppLink;
        Uri uri = Uri.parse(moreAppLink);        
        Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(moreIntent);  
      } else {        
		Uri uri = pickLink(moreAppLink);    	
        Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(moreIntent);
      }
    }    
  }
  
  /**
   * Opens one link picked from the MORE_APP_LINK value when POP_ADS_FLAG reads ON. popAdShown
   * limits this to once per activity instance.
   */
  public final void showPopAd() {
    
    if (com.umeng.a.a.a(this, "POP_ADS_FLAG").equalsIgnoreCase("ON") && !popAdShown) {     
    	
    	String moreAppLink = com.umeng.a.a.a(this, "MORE_APP_LINK");
		Uri uri = pickLink(moreAppLink);
		Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(moreIntent);
      popAdShown = true;    
    }  
    
  }  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);    
    
    com.umeng.a.a.c(this);
    com.umeng.a.a.d(this);
    
    // Set before anything else so that static callers such as submitScore find this activity.
    instance = this;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics(); 
    display.getMetrics(dm);
    int width = 0;
    int height = 0;
    // The size is normalised to the requested orientation. A display reporting 480x800 yields
    // width 800 and height 480 in landscape.
    if (landscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      width = Math.max(dm.widthPixels, dm.heightPixels);
      height = Math.min(dm.widthPixels, dm.heightPixels);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      width = Math.min(dm.widthPixels, dm.heightPixels);
      height = Math.max(dm.widthPixels, dm.heightPixels);
    }
    
    gameLayout = new FrameLayout(this);
            
    gameNdk = new GameNdk();
    gameNdk.InitGame(this, Build.VERSION.SDK_INT, width, height, Bitmap.Config.RGB_565);
    gameLayout.addView(GameNdk.mGameView);

    setContentView(gameLayout);
      
    // The keys stay off screen until show() is called.
    controlKey = new ControlKey(this, gameLayout);
    
    //show banner
    
    if (adView == null) {
	    AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this, adWhirlKey);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	    
	    // 52 dp converted to pixels: at density 2.0 the banner is capped at 104 pixels.
	    int maxHeight = (int)(52 * getResources().getDisplayMetrics().density); 
	    adWhirlLayout.setMaxHeight(maxHeight);	    
	    adView = View.inflate(this, R.layout.banner, null);		
	    RelativeLayout rl = adView.findViewById(R.id.AdView);
	    rl.setGravity(Gravity.CENTER_HORIZONTAL);
	    rl.addView(adWhirlLayout, params);
    
	    WindowManager mWindowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);    
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The banner is a separate TYPE_PHONE window over the app, not a child of gameLayout. Not
		// focusable and not touch-modal, so keys stay with the activity and touches outside it
		// pass to the windows behind.
		lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		lp.format = PixelFormat.RGBA_8888;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		lp.alpha = 0.8f;
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;				
		mWindowManager.addView(adView, lp);    
    } 
    
    // DelayedStartTask runs three seconds after creation and receives this activity.
    new Handler().postDelayed(new DelayedStartTask(this), 3000);
    
  }
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return(super.onCreateOptionsMenu(menu));
  }
  
  @Override
  public void onDestroy() {   
	
	// Removes the window added in onCreate and resets the static field so that the next onCreate
	// builds a new banner.
	if (adView != null) {
		WindowManager mWindowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.removeView(adView);
		adView = null;
	}
	  
    GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_QUIT, 0, 0);
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    boolean rel = false;
    
    // Back opens a Quit / More / Cancel dialog, and each listener is given this activity. rel
    // stays false for this key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setTitle("Quit Game ?");
      alertDialog.setIcon(R.drawable.icon);
      alertDialog.setPositiveButton("Quit", new QuitListener(GameActivity.this));
      alertDialog.setNeutralButton("More", new MoreListener(GameActivity.this));
      alertDialog.setNegativeButton("Cancel", new CancelListener(GameActivity.this));
      
      AlertDialog dialog = alertDialog.create();
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      window.setAttributes(lp);
      lp.alpha = 0.8f;
      
      dialog.show();
      
    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
      
      // Menu goes straight to openMore and reports the key as handled.
      openMore();
      rel = true;
      
    } else {
      
      rel = super.onKeyDown(keyCode, event);
      
    }    
    return rel;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    
    switch (item.getItemId()) {
    case 0:
      
      Intent intent = new Intent(this, LeaderboardsScreenActivity.class);
      startActivity(intent);
      
      break;
    case 1:
      Uri uri = Uri.parse(getString(R.string.app_pub));
      Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(moreIntent);
      break;
    default:
      break;
    }
    
    // Returns true for every item id, so any selection counts as handled.
    return (true);
  }
  
  @Override
  public void onPause() {
    super.onPause();   
    
    com.umeng.a.a.a(this);  
    
    // Pause is posted here, in onStop and again on focus loss, so the native side can receive
    // several pauses in a row.
    GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_PAUSE, 0, 0);
  }
  
  @Override
  public void onResume() {
    super.onResume();   
    
    com.umeng.a.a.b(this);
    
    GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_RESUME, 0, 0);
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  @Override
  public void onStop() {
    super.onStop();    
    
    GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_PAUSE, 0, 0);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {  
    
    //control key event
    
    boolean controlEvent = false;

    if (controlKey != null && controlKey.shown) {      
      List<KeyView> keys = controlKey.keyViews;
      // The high bits of the action hold the pointer index (ACTION_POINTER_INDEX_SHIFT is 8). A
      // second finger going down reports index 1, and a plain ACTION_DOWN gives 0.
      int index = event.getAction() >> 8;
      if (index < event.getPointerCount()) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_POINTER_DOWN:
          case MotionEvent.ACTION_DOWN:
          {
            int x = (int)event.getX(index);
            int y = (int)event.getY(index);
            for (int i = 0; i < keys.size(); i++) {
              
              KeyView keyView = keys.get(i);
              // Strict bounds test against the key's layout edges. Only the first containing key
              // is pressed, and pointerId records which pointer holds it.
              if (x > keyView.getLeft() && x < keyView.getRight() && y > keyView.getTop() && y < keyView.getBottom()) {
                controlEvent = true;
                
                keyView.setClick(true);
                keyView.touchX = x;
                keyView.touchY = y;
                keyView.pointerId = index;
                keyView.updatePressed();    
                break;
              }
            }            
            break;
          }
          // ACTION_UP means the last finger lifted. It releases the first key, in keyViews order,
          // that still holds a pointer.
          case MotionEvent.ACTION_UP:
          {
            for (int i = 0; i < keys.size(); i++) {
              KeyView keyView = keys.get(i);
              if (keyView.pointerId != -1) {
                controlEvent = true;
                keyView.setClick(false);
                keyView.updatePressed();
                keyView.pointerId = -1;
                break;
              }
            }
            break;
          }
          // A non-final finger lifting releases only the key whose pointerId matches that finger's
          // index.
          case MotionEvent.ACTION_POINTER_UP:          
          {
            for (int i = 0; i < keys.size(); i++) {
              KeyView keyView = keys.get(i);
              if (keyView.pointerId == index) {
                controlEvent = true;
                keyView.setClick(false);
                keyView.updatePressed();
                keyView.pointerId = -1;
                break;
              }
            }            
            break;
          }
        }
      }
      // Touches that hit a key never reach the game; the Activity default result is returned
      // instead.
      if (controlEvent) {
        return super.onTouchEvent(event);
      }
    }    

    //game touch event   
    
    boolean rel = false;    
    // Compared with the raw action, so pointer down and up events with index bits set go to the
    // default handler. The coordinates are those of pointer 0.
    int action = event.getAction();    
    int mX = (int)event.getX();
    int mY = (int)event.getY();    
    if (action == MotionEvent.ACTION_MOVE) {
      GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_MOUSEMOVE, mX, mY);
      rel = true;     
    } else if (action == MotionEvent.ACTION_DOWN) {      
      GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_MOUSEDOWN, mX, mY);
      rel = true;    
    } else if (action == MotionEvent.ACTION_UP) {
      GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_MOUSEUP, mX, mY);
      rel = true;
    } else {
      rel = super.onTouchEvent(event);
    }
    return rel;
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Besides posting resume or pause, sends message 2 on focus gain or 1 on focus loss to the
    // static MessageHandler at once.
    if (hasFocus) {
      GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_RESUME, 0, 0);
      handler.sendEmptyMessageDelayed(2, 0);
    } else {
      GameNdk.Post(GameNdk.MSG_CODE.MSG_CODE_PAUSE, 0, 0);
      handler.sendEmptyMessageDelayed(1, 0);
    }
    super.onWindowFocusChanged(hasFocus);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Hides the window while the device is in the orientation opposite the requested one, and
    // shows it again once it returns.
    if (landscape) {
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        this.setVisible(true);
      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        this.setVisible(false);
      }
    } else {
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        this.setVisible(true);
      } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        this.setVisible(false);
      }
    }
  }
  
  /**
   * Uses the static score and instance, so onCreate must have run first. ScoreController reports
   * the outcome to ScoreListener, and the progress dialog is kept in the static scoreDialog field
   * rather than a local.
   */
  public static void submitScore() {    
    Score myScore = new Score(GameActivity.score, null);
    ScoreListener scoreListener =  new ScoreListener();
    ScoreController scoreController = new ScoreController(scoreListener);
    scoreDialog = ProgressDialog.show(GameActivity.instance, "", "Submitting your Score...");
    scoreController.submitScore(myScore);    
  }
  
}
