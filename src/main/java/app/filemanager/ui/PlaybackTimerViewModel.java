/*
 * Starts a local playback session on a LocalPlaybackController and tracks its position for the UI.
 * startPlayback opens the native session, reads the file's begin and end times, then starts a
 * timer. The timer's task polls the native current time every 200 ms on the timer thread. Results
 * reach the handler as messages: what 1 updates currentTime and progress, and what 2 sets progress
 * to duration once playback has stopped. playback must be assigned before startPlayback or any
 * timer tick runs.
 */
package app.filemanager.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.camera.control.PlayerHandleHolder;
import app.config.AppConstants;
import app.net.callback.ByteSink;

public class PlaybackTimerViewModel extends BaseObservable implements ByteSink {
    
    //基础组件
    public String fileName;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    long cTimeStamp = (long) msg.obj;
                    currentTime.set(TimeUtils.millis2String(cTimeStamp, TIME_FORMAT));
                    // Progress is milliseconds since the file's begin time; begin 1,000,000 and
                    // current 1,030,000 give 30,000.
                    progress.set((int)(cTimeStamp- beginTime));
                    break;
                case 2:
                    // Once playback stops, the bar is pinned to the full duration.
                    progress.set(duration.get());
                    break;
            }
        }
    };
    
    //播放器
    public LocalPlaybackController playback;

    //播放相关
    public final ObservableInt progress = new ObservableInt();
    public final ObservableInt duration = new ObservableInt();
    public final ObservableField<String> currentTime = new ObservableField<>();

    //时间转换
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    //时间数据
    public long beginTime;
    public long endTime;
    public Timer timer;
    public TimerTask timerTask;

    public int tickCount;

    //是否在暂停状态
    public final ObservableBoolean isPaused = new ObservableBoolean(false);

    public final ObservableBoolean isSoundOn = new ObservableBoolean(false);
    
    public PlaybackTimerViewModel(String filename) {
        // TIME_FORMAT is static, so each constructor sets the shared formatter to GMT, and every
        // instance formats times in GMT.
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        fileName = filename;
    }

    public void startPlayback() {
        LocalPlaybackController controller = playback;
        String name = fileName;
        // Any earlier session is stopped first, which also nulls session and releases its GL
        // surface, before a fresh holder is created.
        controller.stopPlayback();
        controller.isPlaying.set(true);
        controller.isPlaybackActive.set(true);
        PlayerHandleHolder holder = controller.session = new PlayerHandleHolder();
        JSONObject params = new JSONObject();
        try {
            params.put("file name", name);
            params.put("cached decoded frame", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // controller is passed as the native text sink, so its write receives callbacks such as
        // file play end.
        long handle = JniHandler.rs_start_local_playback(params.toString(), controller);
        String message = "rs_start_local_playback" + handle;
        int logLevel = AppConstants.logLevel;
        Log.e("RSLocalPlayback", message);
        // A zero handle from the native start is not stored, and the holder keeps its initial
        // handle.
        if (handle != 0L) {
            holder.handle = handle;
        }
        // The handle doubles as the stamp here, so a positive handle shows the surface.
        controller.updateVideoView(controller.session.handle);
        // Sound is set from isSoundOn on every start.
        if (isSoundOn.get()) {
            playback.openSound();
        } else {
            playback.closeSound();
        }
        progress.set(0);
        isPaused.set(false);

        //读取文件的起止时间
        PlayerHandleHolder session = playback.session;
        long[] times;
        // With a zero handle no file time is requested and both times stay 0; a parse failure
        // leaves any entry not yet read at 0.
        if (session == null) {
            times = new long[]{0L, 0L};
        } else {
            times = new long[2];
            String fileTime = session.handle != 0L ? JniHandler.rs_get_file_time(fileName) : "";
            try {
                JSONObject timeJson = new JSONObject(fileTime);
                times[0] = timeJson.getLong("begin time millisecond");
                times[1] = timeJson.getLong("end time millisecond");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long begin = beginTime = times[0];
        endTime = times[1];
        currentTime.set(TimeUtils.millis2String(begin, TIME_FORMAT));
        // Duration is the span minus 500 ms, narrowed to int; begin 1,000,000 and end 1,060,000
        // give 59,500.
        duration.set((int) (endTime - beginTime - 500L));
        tickCount = 0;
        startTimer();
    }

    /**
     * stopTimer nulls both fields, so each call creates a new Timer and task.
     */
    public final synchronized void startTimer() {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (PlaybackTimerViewModel.this) {
                        // A task that is no longer the current one cancels itself; the check runs
                        // under the same lock as startTimer and stopTimer.
                        if (timerTask != this) {
                            cancel();
                            return;
                        }
                        reportProgress();
                    }
                }
            };
        }
        // First tick after 100 ms, then every 200 ms.
        timer.schedule(timerTask, 100, 200);
    }

    public final synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Indexes -4 to 4 map to 1/16 through x16, with 0 as normal; any other index sends nothing and
     * is only logged.
     */
    public final void applySpeedIndex(int speedIndex) {
        String speed = String.valueOf(speedIndex);
        switch (speedIndex) {
            case -4:
                playback.setPlaySpeed("16 times slower");//"1/16";
                break;
            case -3:
                playback.setPlaySpeed("8 times slower");//"1/8";
                break;
            case -2:
                playback.setPlaySpeed("4 times slower");//"1/4";
                break;
            case -1:
                playback.setPlaySpeed("2 times slower");//"1/2";
                break;
            case 0:
                playback.setPlaySpeed("normal");//"x1";
                break;
            case 1:
                playback.setPlaySpeed("2 times faster");//"x2";
                break;
            case 2:
                playback.setPlaySpeed("4 times faster");//"x4";
                break;
            case 3:
                playback.setPlaySpeed("8 times faster");//"x8";
                break;
            case 4:
                playback.setPlaySpeed("16 times faster");//"x16";
                break;
        }

        int logLevel = AppConstants.logLevel;
        Log.e("play_speed", speed);
    }

    public final void reportProgress() {
        // When playback has stopped, the timer is cancelled from its own tick and one final
        // message fills the progress bar.
        if (!playback.isPlaying.get()) {
            stopTimer();
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } else {
            long cTimeStamp = 0;
            PlayerHandleHolder session = playback.session;
            long handle;
            // A missing session or a zero handle leaves the stamp at 0, which is treated like a
            // failed read and only logged.
            if (session != null && (handle = session.handle) != 0) {
                cTimeStamp = JniHandler.rs_get_current_time_millisecond(handle);
            }
            if (cTimeStamp != 0) {
                Message message = new Message();
                message.what = 1;
                message.obj = cTimeStamp;
                handler.sendMessage(message);
            } else {
                int logLevel = AppConstants.logLevel;
                Log.e("cTimeStamp", "error>>>>>>");
            }
        }
    }

    @Override
    public void writeBytes(byte[] ptr) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
