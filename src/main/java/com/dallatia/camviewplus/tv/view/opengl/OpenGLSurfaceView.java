/*
 * Hosts an OpenGL ES 2.0 renderer and turns touch input into two outputs: tagged events posted on
 * the EventDispatcher bus, and zoom and pan updates sent to native code through
 * JniHandler.rs_video_mouse_event. dispatchTouchEvent feeds every event to a GestureDetector
 * first, then handles the raw down, pinch, move and up actions itself, while the detector
 * callbacks cover long press, scroll and double tap. showMode and gestureLocked together pick the
 * output. Bus events go out only in mode 0 while unlocked, and a second finger locks the view so
 * that later drags pan instead. scale, focusX/focusY and gestureState are shared across these
 * callbacks.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.gl.pool.SurfaceState;
import app.grid.adapter.TaggedObject;
import com.dallatia.camviewplus.uisdk.surface.RSGLTextureView;
import com.dallatia.sdkwrapper.functions.JniHandler;
import lib.events.bus.EventDispatcher;

public class OpenGLSurfaceView extends RSGLTextureView implements GestureDetector.OnGestureListener
        , GestureDetector.OnDoubleTapListener {
    public float scale = 1;  //放大倍数
    public GestureDetector gestureDetector;
    public float pinchStartDistance;
    /**
     * Passed to native code with each mouse event: 2 on down, 1 during a pinch, 0 while panning, 3
     * on up or cancel, and 4 on the double-tap reset.
     */
    public int gestureState;
    public float downX;
    public float downY;
    public float focusX;
    public float focusY;
    /**
     * Its lastDrawTime, textureWidth and textureHeight gate sendMouseEvent and scale the
     * coordinates it sends.
     */
    public SurfaceState renderer;
    /**
     * Mode 0 is the only mode in which touches are posted to the event bus; modes 1, 5 and 7 also
     * change how a double tap is handled.
     */
    public int showMode = 0;
    public boolean gestureLocked = false; //手势锁，双指操作会锁手势
    // 抬起时如果当前放大倍数等于小于1倍，要解锁手势

    public OpenGLSurfaceView(Context context) {
        super(context);

        setEGLContextClientVersion(2);
        setRenderer(renderer = new SurfaceState());
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        gestureDetector = new GestureDetector(this.getContext(), this);
        // Clears lastDrawTime, so sendMouseEvent stays silent until a nonzero timestamp is set.
        setRenderTimestamp(0);
    }

    /**
     * Sets up renderer and gestureDetector as the context-only constructor does.
     */
    public OpenGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setEGLContextClientVersion(2);
        setRenderer(renderer = new SurfaceState());
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        gestureDetector = new GestureDetector(this.getContext(), this);
        setRenderTimestamp(0);
    }


    public void setRenderTimestamp(long timestamp)
    {
        if(renderer != null)
        {
            renderer.lastDrawTime  = timestamp;
        }
    }

    /**
     * Coordinates are divided by the texture size, so a touch at x = 640 on a 1280-wide texture is
     * sent as 0.5. Nothing is sent while lastDrawTime or either texture dimension is zero, which
     * also keeps the division from using a zero size.
     */
    public void sendMouseEvent(float px, float py, float multi, int gestureState)
    {
        if(renderer.lastDrawTime != 0 && renderer.textureWidth != 0 && renderer.textureHeight != 0)
        {
            JniHandler.rs_video_mouse_event(px/renderer.textureWidth,py/renderer.textureHeight,multi,gestureState,renderer.lastDrawTime);
        }
    }

    /**
     * Needs at least two pointers and measures only between pointers 0 and 1.
     */
    public final float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }
    //dispatch  只事件分发，如果父控件对事件进行了拦截这个不会走(事件由顶至下).
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = (ev.getActionMasked());
        // A detached view still consumes the event but runs no gesture handling.
        if (this.getParent() == null)
            return true;
        // The detector sees each event before the switch below, so onDown has already sent its
        // state-2 event by the time ACTION_DOWN is posted to the bus.
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if(showMode == 0 && gestureLocked == false)
                    EventDispatcher.getInstance().post(new TaggedObject(1, this,ev));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger locks gestures, so single-finger events stop being posted. Only
                // ACTION_UP or ACTION_CANCEL at scale <= 1, or a locked double tap, unlock it.
                gestureLocked = true;
                // Stores the starting finger spread so that the first ACTION_MOVE can compute a
                // ratio.
                pinchStartDistance = pointerDistance(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if(showMode == 0 && gestureLocked == false)
                    EventDispatcher.getInstance().post(new TaggedObject(3, null,ev));
                if (ev.getPointerCount() >= 2) {
                    gestureState = 1;
                    float newDistance = pointerDistance(ev);
                    // multi is the change since the previous move, not since the pinch began,
                    // because pinchStartDistance is replaced on every move.
                    float multi = newDistance / pinchStartDistance;
                    pinchStartDistance = newDistance;
                    float temp_scale = scale * multi;
                    // Clamps the cumulative scale to 1..8 and trims multi so the bound is reached
                    // exactly. At scale 6 with ratio 1.5, 9 exceeds 8, so multi becomes 8 / 6 ≈
                    // 1.33 and scale becomes 8. At scale 1.2 with ratio 0.5, multi becomes 1 / 1.2
                    // ≈ 0.83 and scale becomes 1.
                    if (temp_scale < 1) {
                        multi = 1/scale;
                        temp_scale = 1;
                        scale = temp_scale;
                    }
                    else if (temp_scale > 8){
                        multi = 8 / scale;
                        temp_scale = 8;
                        scale = temp_scale;
                    } else
                        scale = temp_scale;
                    sendMouseEvent(focusX,focusY,multi,gestureState);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(showMode == 0 && gestureLocked == false)
                    EventDispatcher.getInstance().post(new TaggedObject(2, this,ev));
                long beginTime = System.currentTimeMillis();
                gestureState = 3;
                sendMouseEvent(focusX,focusY,0,gestureState);
                // While zoomed in, the lock stays on, so later one-finger drags go to the pan
                // branch of onScroll rather than to the bus.
                if (scale <= 1) {
                    gestureLocked = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return true;
    }

    public SurfaceState getRender() {
        return renderer;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        gestureState = 2;
        downX = event.getX();
        downY = event.getY();
        focusX = downX;
        focusY = downY;
        sendMouseEvent(focusX,focusY,0,gestureState);
        event.getX(0);
        event.getY(0);
        return true;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (showMode == 0 && gestureLocked == false) {
            EventDispatcher.getInstance().post(new TaggedObject(6, null, e));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // When locked or in any mode other than 0, the drag pans: the current touch point becomes
        // the focus and is sent with state 0 and no zoom factor.
        if (showMode == 0 && gestureLocked == false) {
            EventDispatcher.getInstance().post(new TaggedObject(4, Float.valueOf(distanceX)));
        }
        else{
            gestureState = 0;
            focusX  = e2.getX();
            focusY  = e2.getY();
            sendMouseEvent(focusX,focusY,0,0);
        }
        return true;
    }
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // double tap fired.
        if ((showMode == 1 || showMode == 5) && !gestureLocked) {
            return false;
        }
        else if((showMode == 0 || showMode == 7) && !gestureLocked)
        {
            EventDispatcher.getInstance().post(new TaggedObject(5,null,e));
            return  false;

        }else {
            //放大缩小
            gestureLocked = false;
            gestureState = 4;
            downX = e.getX();
            downY = e.getY();
            focusX = downX;
            focusY = downY;
            // scale never drops below 1 elsewhere, so this returns it to exactly 1 and the next
            // pinch starts from there; state 4 is then sent with the tapped point.
            if(scale > 1) scale = 1;
            sendMouseEvent(focusX,focusY,0,gestureState);
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Takes effect on the next touch event, because every handler reads showMode directly.
     */
    public void setShowMode(int mode) {
        showMode = mode;
    }
}
