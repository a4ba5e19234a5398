/*
 * A SurfaceView that owns an off-screen Bitmap of the size given at construction. Callers draw
 * into the bitmap from getFrame() and copy it to the screen with presentRegion. The SurfaceHolder
 * callbacks track whether a surface exists, so presentRegion draws only between surfaceCreated and
 * surfaceDestroyed and returns false otherwise.
 */
package com.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    private int width;
    private int height;
    private int pixelFormat;
    private SurfaceHolder holder;
    private Bitmap frame;
    private boolean surfaceReady = false;

    public GameView(Context context, int _width, int _height, Bitmap.Config bitmapConfig) {
        super(context);
        width = _width;
        height = _height;
        // The surface format is fixed to RGB_565 whatever bitmapConfig the caller passes.
        pixelFormat = PixelFormat.RGB_565;
        holder = getHolder();
        holder.addCallback(this);
        frame = Bitmap.createBitmap(width, height, bitmapConfig);
    }
    
    public final Bitmap getFrame() {
        return frame;
    }

    public final boolean presentRegion(int left, int top, int right, int bottom) {
        if (surfaceReady) {
            // Only the given rectangle is locked. The whole bitmap is drawn at 0,0, but the canvas
            // clips it, so (0,0,100,50) refreshes just that corner. A null canvas posts nothing
            // and returns false.
            Canvas canvas = holder.lockCanvas(new Rect(left, top, right, bottom));
            if (canvas != null) {
                canvas.drawBitmap(frame, 0, 0, null);
                holder.unlockCanvasAndPost(canvas);
                return true;
            }
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder _holder, int format, int _width, int _height) {
        // Redraws the full stored frame at the constructor's size, not the new size passed in,
        // whenever the surface changes.
        this.presentRegion(0, 0, width, height);
        Log.d("GameView", "Update: width:" + width + " height:" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder _holder) {
        _holder.setFormat(pixelFormat);
        // Set only after the format is applied, so the first presentRegion call already draws to
        // an RGB_565 surface.
        surfaceReady = true;
        Log.d("GameView", "surfaceCreated: width:" + width + " height:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder _holder) {
        surfaceReady = false;
    }
}
