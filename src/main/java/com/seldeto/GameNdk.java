/*
 * Connects a native game library to the Android app. The static block loads the library. InitGame
 * stores the context, creates the sound player and the game view, then calls the native Init with
 * the screen size, the view's frame and this instance. The static audio, update, command and
 * preference methods all use the shared static fields mCtx, mGameView and mSoundPlay, so InitGame
 * must run before them. Commands are matched ignoring case, and most become empty handler messages
 * with numeric codes.
 */
package com.seldeto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.GameActivity;
import com.android.GameView;
import com.android.SoundPlayer;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class GameNdk {
	public static Context mCtx = null;
	public static GameView mGameView = null;
	public static SoundPlayer mSoundPlay = null;
	static {
	        // Runs in the static initializer, so the native methods are bound before any code in
	        // this class can call them.
	        System.loadLibrary("great8gdiv6");
	}
	
	public final class MSG_CODE
	{
		public final static int MSG_CODE_MOUSEDOWN = 1;
        public final static int MSG_CODE_MOUSEUP = 2;
        public final static int MSG_CODE_MOUSEMOVE = 3;
        public final static int MSG_CODE_KEY = 4;
        public final static int MSG_CODE_PAUSE = 5;
        public final static int MSG_CODE_RESUME = 6;
        public final static int MSG_CODE_QUIT = 7;	
	}
	
	public static native int Init(int nSdkInt, int nScrW,int nScrH, Object frame,Object ndk);
	public static native int Post(int nCode, int x, int y);
	public static native void OnSoundFinish();
	
    /**
     * Delegates to mSoundPlay, which stays null until InitGame creates it, as do the other audio
     * wrappers below.
     */
    public static int OpenAudio(int nType,int sr,int format,int stereo)
    {
    	return mSoundPlay.open(nType, sr, format, stereo);
    }
    
    public static int PlayAudio(short[] buf,int len)
    {
    	return mSoundPlay.play(buf, len);
    }
    
    public static void PauseAudio()
    {
    	mSoundPlay.pause();
    }
    
    public static void ResumeAudio()
    {
    	mSoundPlay.resume();
    }
    
    public static void CloseAudio()
    {
    	mSoundPlay.close();
    }

	public static int ExeCmd(String cmd)
	{
		// Commands that match no branch do nothing, and the method still returns 1.
		if (cmd.equalsIgnoreCase("scoreboard"))
		{
			mCtx.startActivity(new Intent(mCtx, LeaderboardsScreenActivity.class));
		}
		else if (cmd.equalsIgnoreCase("more"))
		{
			// The message is queued with zero delay and is skipped if GameActivity has not yet set
			// its handler.
			if(GameActivity.handler!=null) GameActivity.handler.sendEmptyMessageDelayed(6, 0);
		}
		else if(cmd.equalsIgnoreCase("feedback") || cmd.equalsIgnoreCase("rating"))
		{
			// no action for these commands
		}
		else if(cmd.equalsIgnoreCase("showkeypad"))
		{
			if(GameActivity.handler!=null) GameActivity.handler.sendEmptyMessageDelayed(5, 0);
		}
		else if(cmd.equalsIgnoreCase("hidekeypad"))
		{
			if(GameActivity.handler!=null) GameActivity.handler.sendEmptyMessageDelayed(4, 0);
		}
		else if(cmd.equalsIgnoreCase("exit"))
		{
			((GameActivity)mCtx).finish();
		}
		return 1;
	}
	
	public static int ExeCmd2(String cmd, String arg)
	{
		if (cmd.equalsIgnoreCase("score"))
		{
			double dScore=0;
			try
			{
				// If arg cannot be parsed, the score falls back to 0: "12.5" gives 12.5, "abc"
				// gives 0.
				dScore=Double.parseDouble(arg);
			}
			catch(NumberFormatException ex)
			{
				dScore=0;
			}
			GameActivity.score = dScore;
			GameActivity.handler.sendEmptyMessageDelayed(3, 0);
		}
		else if(cmd.equalsIgnoreCase("sound"))
		{
			// Any argument other than "true" or "false" leaves the audio state unchanged.
			if (arg.equalsIgnoreCase("true"))
			{
				ResumeAudio();
			}
			else if(arg.equalsIgnoreCase("false"))
			{
				PauseAudio();
			}
		}
		else if(cmd.equalsIgnoreCase("ads"))
		{
			if (arg.equalsIgnoreCase("true"))
			{
				// "true" sends message 2 and "false" sends message 1; any other value sends
				// nothing.
				if(GameActivity.handler!=null) GameActivity.handler.sendEmptyMessageDelayed(2, 0);
			}
			else if(arg.equalsIgnoreCase("false"))
			{
				if(GameActivity.handler!=null) GameActivity.handler.sendEmptyMessageDelayed(1, 0);
			}
		}
		else if(cmd.equalsIgnoreCase("url"))
		{
			// Opens arg in whichever activity handles ACTION_VIEW for that URI.
			Uri uri = Uri.parse(arg);  
            Intent it = new Intent(Intent.ACTION_VIEW, uri);  
            mCtx.startActivity(it); 
		}
		return 1;
	}
	
	public void InitGame(Context ctx,int nSdkInt ,int nW,int nH,Bitmap.Config config)
	{
		mCtx=ctx;
		mSoundPlay=new SoundPlayer();
		mGameView=new GameView(ctx,nW,nH,config);
		// Runs after mGameView is built, so getFrame has a view to read from.
		Init(nSdkInt,nW,nH,mGameView.getFrame(),this);
	}
	
	public static void OnUpdate(int nX ,int nY,int nW,int nH)
	{
		// Turns origin plus size into right and bottom edges: (10,20,30,40) becomes (10,20,40,60).
		if(mGameView!=null)
			mGameView.presentRegion(nX, nY, nX + nW, nY + nH);
	}
	
	public static int SetParam(String pref,String key,String value)
	{
		// commit writes synchronously, and its result is ignored.
		SharedPreferences p = mCtx.getSharedPreferences(pref, Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = p.edit();

        editor.putString(key, value);
        editor.commit();
        
        return 1;
	}
	
	public static String GetParam(String pref,String key)
	{
		SharedPreferences p = mCtx.getSharedPreferences(pref, Context.MODE_PRIVATE);
		// Returns an empty string if the key has never been set in that private preference file.
		return p.getString(key, "");
	}
}
