/*
 * Drives one native local playback session through JniHandler; the handle held in session gates
 * the native calls. The observable flags isPlaying, isPlaybackActive and speed expose the
 * session's state to bindings. PlaybackTimerViewModel creates the session and passes this object
 * to the native start call as its text sink, so end-of-file notices arrive in write. write moves
 * that notice onto the handler, where the flags are reset and stopPlayback releases the handle and
 * returns the GL surface to its pool. Once session is null, write and the sound, seek, speed and
 * stop calls return without doing anything.
 */
package app.filemanager.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.ui.files.RecordPlayVideoView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.camera.control.PlayerHandleHolder;
import app.config.AppConstants;
import app.net.callback.TextSink;

public class LocalPlaybackController
    implements
        TextSink
{
    public Context context;

    //线程通信
    public Handler handler = new Handler();

    //视频view
    public RecordPlayVideoView videoView;

    //播放相关变量
    public final ObservableBoolean isPlaying = new ObservableBoolean(false);
    /**
     * Set true when playback starts or a speed is chosen; cleared only when the file ends.
     */
    public final ObservableBoolean isPlaybackActive = new ObservableBoolean(false);
    /**
     * Display form of the current speed, such as x1 or 1/4; emptied when the file ends.
     */
    public final ObservableField<String> speed = new ObservableField<>("x1");
    /**
     * Holds the native handle; a zero handle means no native session, and null means stopped.
     */
    public PlayerHandleHolder session;

    public LocalPlaybackController(Context context, RecordPlayVideoView videoView){
        this.context = context;
        this.videoView = videoView;
    }

    @Override
    public void write(String data) {
        // Callbacks that arrive after stopPlayback are ignored.
        if(session == null){return;}

        int logLevel = AppConstants.logLevel;
        Log.d("play_local_callback", data);
        // The end-of-file reset is posted to the handler, so the flag changes and view work run on
        // the handler's thread rather than the callback's.
        if (data.contains("file play end")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isPlaybackActive.set(false);
                    speed.set("");
                    isPlaying.set(false);
                    // set(false) does not notify when the value is already false, so notifyChange
                    // forces listeners such as PlayStateCallback to run.
                    isPlaying.notifyChange();
                    stopPlayback();
                }
            });
        }
    }

    public void closeSound() {
        if(session==null){return;}
        if (session.handle != 0) {
            int ret = JniHandler.rs_close_sound(session.handle);
            RSDefine.RSErrorCode retCode = RSDefine.RSErrorCode.fromCode(ret);
        }
    }

    public void seekToTime(String time) {
        if(session==null){return;}
        int logLevel = AppConstants.logLevel;
        Log.d("RecordPlayVideoViewViewModel", "==========seek start========");

        RSDefine.RSErrorCode retCode = RSDefine.RSErrorCode.rs_fail;

        if (session.handle != 0) {
            // time goes to the native seek as given; with a zero handle nothing is sent and the
            // code stays rs_fail.
            int ret = JniHandler.rs_seek_by_time(session.handle, time);
            retCode = RSDefine.RSErrorCode.fromCode(ret);
        }

        Log.d("RecordPlayVideoViewViewModel", "==========seek end========");
        // A nonzero error code shows the failure toast.
        if (retCode.errorCode != 0) {
            //跳转失败
            ToastUtils.showShort(R.string.FILE_RECORDPLAY_ERROR);
        }
    }

    public void openSound() {
        if(session==null){return;}
        if (session.handle != 0) {
            int ret = JniHandler.rs_open_sound(session.handle);
            RSDefine.RSErrorCode retCode = RSDefine.RSErrorCode.fromCode(ret);
        }
    }

    //视频view更新
    public final void updateVideoView(long stamp){
        // Creates the GL surface lazily from the pool and inserts it at index 0, so it fills the
        // view beneath the view's other children.
        OpenGLSurfaceView glView = videoView.getOpenGLSurfaceView();
        if (glView == null) {
            glView = app.gl.pool.OpenGLViewPool.obtain(context);
            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.addView(glView, 0, layoutParams);
            videoView.setOpenGLSurfaceView(glView);
        }

        // A positive stamp shows the surface and zero or negative hides it; the stamp is also
        // stored as the renderer's last draw time.
        if(stamp > 0){
            glView.setVisibility(View.VISIBLE);
        }else{
            glView.setVisibility(View.GONE);
        }

        if(glView.renderer != null){
            glView.renderer.lastDrawTime = stamp;
        }
    }

    public void stopPlayback () {
        if(session==null){return;}
        isPlaying.set(false);
        // updateVideoView(0) hides the surface, and attaches one from the pool if none was set,
        // before it is released below.
        updateVideoView(0);

        PlayerHandleHolder holder = session;

        int logLevel = AppConstants.logLevel;
        Log.e("RSLocalPlayback", "rs_stop_playback session_id" + holder.handle);

        // The handle is zeroed on the holder too, so other code still holding that holder sees no
        // native session.
        if (holder.handle != 0) {
            int ret = JniHandler.rs_stop_playback(holder.handle);
            Log.e("RSLocalPlayback", "rs_stop_playback ret" + ret);
            holder.handle = 0;
        }

        session = null;

        //释放容器
        videoView.removeView(videoView.getOpenGLSurfaceView());
        // The view is detached from its parent before it goes back to the pool. The reference is
        // then cleared, so the next updateVideoView obtains a fresh one.
        app.gl.pool.OpenGLViewPool.recycle(videoView.getOpenGLSurfaceView());
        videoView.setOpenGLSurfaceView(null);
    }

    public boolean setPlaySpeed(String normalSpeed) {
        if(session==null){return false;}
        RSDefine.RSErrorCode retCode = RSDefine.RSErrorCode.rs_fail;
        String sSpeed;

        // Maps the label to its display form; "4 times slower" becomes 1/4 and "16 times faster"
        // becomes x16. An unknown label gives an empty display value but is still sent to the
        // native side.
        switch(normalSpeed){
            case "pause":
                sSpeed = "pause";
                break;
            case "8 times slower":
                sSpeed = "1/8";
                break;
            case "4 times slower":
                sSpeed = "1/4";
                break;
            case "2 times slower":
                sSpeed = "1/2";
                break;
            case "normal":
                sSpeed = "x1";
                break;
            case "2 times faster":
                sSpeed = "x2";
                break;
            case "4 times faster":
                sSpeed = "x4";
                break;
            case "8 times faster":
                sSpeed = "x8";
                break;
            case "16 times faster":
                sSpeed = "x16";
                break;
            case "16 times slower":
                sSpeed = "1/16";
                break;
            case "single frame":
                sSpeed = "SingleFrame";
                break;
            default:
                sSpeed = "";
                break;
        }

        // The flags and display speed change before the native call, so they show the requested
        // speed even when the switch fails.
        isPlaybackActive.set(true);
        speed.set(sSpeed);
        if (session.handle != 0) {
            JSONObject playMode = new JSONObject();
            try {
                // The native side receives the original label, not the display form.
                playMode.put("operation type", normalSpeed);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int ret = JniHandler.rs_set_play_mode(session.handle, playMode.toString());
            retCode = RSDefine.RSErrorCode.fromCode(ret);
        }

        if (retCode.errorCode != 0) {
            //切换失败
            ToastUtils.showShort(R.string.FILE_RECORDPLAY_SWITCH_ERROR);
            return false;
        }

        return true;
    }

}
