/*
 * Drives the live preview of one channel. It watches observable fields on an RSChannel and its
 * device, opens and closes a native preview session through JniHandler, and publishes status text,
 * a connecting flag, overlays and an error message as observable fields for data binding. Native
 * status strings arrive in write() and are posted to messageHandler, so handlePreviewStatus runs
 * on the handler's looper thread. For relay connections, a Timer countdown posts a message that
 * stops the preview when it reaches zero. The session field is the shared state: non-null means a
 * preview is in progress, and most methods return early while it is null. PTZ commands are sent
 * either as API requests or as native tasks on the io scheduler.
 */
package app.live.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.live.LiveVideoView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.bean.PtzControlRequestBean;
import com.dallatia.network.dallatia.bean.PtzNewBallHeadCameraSetPresetRequestBean;
import com.dallatia.network.dallatia.bean.PtzOldBallHeadCameraSetPresetRequestBean;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import app.camera.control.CaptureRecorder;
import app.camera.control.DeviceLoginHelper;
import app.camera.control.PtzNormalTask;
import app.camera.control.PtzPresetTask;
import app.camera.control.ResponseCodeMapper;
import app.camera.control.StreamErrorConverter;
import app.camera.control.SuccessCodeMapper;
import app.core.AppPaths;
import app.core.FileRequestTracker;
import app.db.migration.ApiRequests;
import app.gl.pool.OpenGLViewPool;
import app.gl.pool.SurfaceState;
import app.net.callback.TraceSink;
import app.ui.ptz.PtzCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.blankj.utilcode.util.Utils;

public class LivePreviewPresenter implements TraceSink, StreamErrorConverter, PtzCallback {
    /**
     * Shows the channel's own status text, with a "[mm:ss]" countdown appended while a relay
     * countdown runs; updateStatusText resets it to "No channel." when no channel is set.
     */
    public final ObservableField<String> statusText = new ObservableField<>("No channel.");

    public Context context;
    public LiveVideoView videoView;

    public RSChannel channel;
    /**
     * Non-null from the moment startPreview creates it until stopPreview clears it. Its handle
     * stays 0 unless rs_start_preview returned a nonzero handle, so a session can exist with no
     * native preview behind it.
     */
    public CaptureRecorder session;

    /**
     * Read only by setAutoStream, to decide whether turning auto stream off re-applies
     * chooseStreamType to the running preview.
     */
    public boolean isPreviewing = false;
    /**
     * When true, startPreview replaces chooseStreamType's pick with the stream chosen from the
     * stored preview mode.
     */
    public boolean useAutoStream = false;

    /**
     * soundRequested records the caller's last request; soundOpen records whether rs_open_sound
     * was called and closeSound has not run since.
     */
    public boolean soundRequested = false;
    public boolean soundOpen = false;

    /**
     * Remaining seconds of a relay session. startCountdown sets it to 600, and 0 means no
     * countdown is running, which also hides the time suffix in statusText.
     */
    public int countdown = 0;

    public int index;

    public LivePreviewPresenter(Context context, LiveVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    /**
     * True from startPreview, or a "start open stream" status, until the first network frame
     * status arrives or stopPreview runs.
     */
    public final ObservableBoolean connecting = new ObservableBoolean(false);
    /**
     * Cleared by saveSnapshot when it completes a pending file request.
     */
    public final ObservableBoolean saving = new ObservableBoolean(false);

    /**
     * Overlay shown together with the camera placeholder.
     */
    public final ObservableBoolean overlayVisible = new ObservableBoolean(false);

    /**
     * Overlay shown as camera placeholder.
     */
    public final ObservableBoolean placeholderVisible = new ObservableBoolean(false);

    /**
     * errorVisible and errorMessage form a pair: showError sets both and clearError resets both.
     * The channel observer compares errorMessage against localized strings to swap one offline
     * message for the other.
     */
    public final ObservableBoolean errorVisible = new ObservableBoolean(false);
    public final ObservableField<String> errorMessage = new ObservableField<>("");

    /**
     * Handler used to marshal callbacks from NDK thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // preview status from the native callback
                case 0: {
                    // obj is the raw JSON status text posted by write(). A parse failure,
                    // including a missing "status" key, is caught here and only printed.
                    String status = (String) msg.obj;
                    try {
                        handlePreviewStatus(status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // relay countdown finished
                case 1: {
                    // The countdown message can arrive after the preview has already stopped; in
                    // that case nothing happens.
                    if (session == null) {
                        return;
                    }

                    // false skips the picture capture that refresh would take for control-bit
                    // devices, then the placeholder is shown in place of the video.
                    stopPreview(false);
                    showPlaceholder();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Native preview status callback; forwards the status to the main thread.
     */
    @Override
    public void write(String msg) {
        // Called from the native side. Statuses that arrive with no session are dropped here, and
        // handlePreviewStatus checks the session again once the message is handled.
        if (session == null) {
            return;
        }

        // Message.obtain takes a message from the shared pool rather than allocating a new one
        // each time.
        Message preview_handle_status_changed = Message.obtain();
        preview_handle_status_changed.what = 0;
        preview_handle_status_changed.obj = msg;
        messageHandler.sendMessage(preview_handle_status_changed);
    }

    /**
     * One callback is registered on several channel and device fields, so each branch matches the
     * sender by identity. Several branches can react to the same event only if fields were shared,
     * which the identity checks prevent.
     */
    public androidx.databinding.Observable.OnPropertyChangedCallback channelObserver = new androidx.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
            if (channel == null) {
                return;
            }

            // Recomputes statusText so the channel's new text keeps any running countdown suffix.
            if (sender == channel.statusText) {
                updateStatusText();
            }

            if (sender == channel.enabled) {

            }

            if (sender == channel.selectable) {

            }

            // While playing is true the preview is stopped and the placeholder shown. When playing
            // turns false, the placeholder is hidden and the preview restarts; startPreview
            // returns early if a session still exists.
            if (sender == channel.playing) {
                if (channel.playing.get()) {
                    refresh();
                    showPlaceholder();
                } else {
                    hidePlaceholder();

                    startPreview();
                }
            }

            if (sender == channel.online) {
                // Starts only when no session exists, so a repeated online event does not open a
                // second preview.
                if (channel.online.get()) {
                    if (session == null) {
                        startPreview();
                    }
                } else {
                    // Going offline stops a running preview before the offline error is shown;
                    // stopPreview clears errors, so the order matters.
                    if (session != null) {
                        refresh();
                    }

                    showError(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE));
                    hidePlaceholder();
                }
            }

            // Swaps between the NO_PAIR and OFFLINE messages only when one of them is already
            // visible, so other errors are left untouched. The comparison is on the localized
            // text.
            if (sender == channel.device.online) {
                if (channel.device.online.get()) {
                    if (channel.device.hasControlBit()) {
                        if (errorVisible.get() && errorMessage.get().equals(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE))) {
                            errorMessage.set(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_NO_PAIR));
                        }
                    }
                } else if (errorVisible.get() && errorMessage.get().equals(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_NO_PAIR))) {
                    errorMessage.set(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE));
                }
            }

            // Only relay connections count down. A switch to relay restarts the countdown at 600
            // seconds; any other type resets it and drops the suffix.
            if (sender == channel.device.connectionType) {
                updateStatusText();
                if (session == null) {
                    return;
                }

                if (channel.device.isRsvRelay()) {
                    startCountdown();
                } else {
                    resetCountdown();
                }
            }
        }
    };

    /**
     * Re-attaching the same instance is a no-op, so the observer is never registered twice on one
     * field. The old channel is detached first. A running preview is not stopped here;
     * detachChannel does that.
     */
    public void setChannel(RSChannel channel) {
        if (this.channel == channel) {
            return;
        }

        if (this.channel != null) {
            this.channel.statusText.removeOnPropertyChangedCallback(channelObserver);
            this.channel.enabled.removeOnPropertyChangedCallback(channelObserver);
            this.channel.selectable.removeOnPropertyChangedCallback(channelObserver);
            this.channel.online.removeOnPropertyChangedCallback(channelObserver);
            this.channel.playing.removeOnPropertyChangedCallback(channelObserver);

            // Device fields are detached under the same null check used when attaching, so
            // registration and removal stay paired.
            if (this.channel.device != null) {
                this.channel.device.online.removeOnPropertyChangedCallback(channelObserver);
                this.channel.device.connectionType.removeOnPropertyChangedCallback(channelObserver);
                this.channel.device.allStatus.removeOnPropertyChangedCallback(channelObserver);
            }
        }

        this.channel = channel;

        // With no channel, status falls back to "No channel." and any error or placeholder is
        // cleared.
        if (channel == null) {
            updateStatusText();

            clearError();
            hidePlaceholder();
        } else {
            updateStatusText();

            channel.statusText.addOnPropertyChangedCallback(channelObserver);
            channel.enabled.addOnPropertyChangedCallback(channelObserver);
            channel.selectable.addOnPropertyChangedCallback(channelObserver);
            channel.online.addOnPropertyChangedCallback(channelObserver);
            channel.playing.addOnPropertyChangedCallback(channelObserver);

            if (this.channel.device != null) {
                this.channel.device.online.addOnPropertyChangedCallback(channelObserver);
                this.channel.device.connectionType.addOnPropertyChangedCallback(channelObserver);
                this.channel.device.allStatus.addOnPropertyChangedCallback(channelObserver);
            }
        }
    }

    /**
     * refresh only acts while a channel is set, so the preview must be stopped before
     * setChannel(null) drops the channel.
     */
    public void detachChannel() {
        refresh();
        setChannel(null);
    }

    /**
     * Completes a pending file request for the current session. pendingUpdate is cleared before
     * completion, so repeated calls complete it at most once and show one toast.
     */
    public void saveSnapshot() {
        if (session == null) {
            return;
        }

        // Dereferences channel; callers reach this only while a session exists, which startPreview
        // creates only with a channel set.
        if (!channel.pendingUpdate.get()) {
            return;
        }
        channel.pendingUpdate.set(false);
        saving.set(false);

        RSDefine.RSErrorCode ret = FileRequestTracker.INSTANCE.complete(session);
        if (ret == RSDefine.RSErrorCode.rs_success) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
        } else {
            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }
    }

    /**
     * The guards run in order: a channel must be set, no session may exist, and the device must be
     * known. Then control-bit and online rules decide between an error, the placeholder, or
     * opening the stream.
     */
    public void startPreview() {
        if (channel == null) {
            return;
        }

        if (session != null) {
            return;
        }

        if (channel.device == null) {
            return;
        }

        clearError();
        hidePlaceholder();
        String s = "online:" + channel.model.channelNO + "," + channel.online.get();
        Log.d("channelStatus", s);

        // Control-bit devices that are offline get the NO_PAIR message. While the channel is
        // playing, the placeholder is shown and no stream is opened.
        if (channel.device.hasControlBit()) {
            if (!channel.online.get()) {
                showError(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_NO_PAIR));
                return;
            } else if (channel.playing.get()) {
                showPlaceholder();
                return;
            }
        } else {
            if (!channel.online.get()) {
                showError(context.getResources().getString(R.string.LIVE_PLAY_CHANNEL_OFFLINE));
                return;
            }
        }

        // The ternary means "device offline or no preview ability". An online device without any
        // of the three listed abilities therefore also gets the no-permission error.
        if (!channel.device.online.get() ? true : !channel.isAbilitySupported("UserPreview", "PreviewChannel", "PreviewChannel_EX")) {
            showError(context.getResources().getString(R.string.LIVE_PTZ_NO_PERMISSION));
            return;
        }

        // Marks the start of connecting and hides the camera placeholder, unless connecting is
        // already set.
        if (!connecting.get()) {
            connecting.set(true);

            // 隐藏相机占位图
            placeholderVisible.set(false);
        }

        // The session is created before the native call. If opening fails it stays non-null with
        // handle 0, bindSurface(0) hides the surface, and later startPreview calls return early
        // until stopPreview runs.
        session = new CaptureRecorder();

        RSDefine.StreamType streamType = chooseStreamType();
        if (useAutoStream) {
            if (channel != null) {
                // Preview mode 0 forces main and stores 0, and mode 1 forces sub and stores 1.
                // Mode 2 follows the stored index (0 main, 2 mobile, otherwise sub). Mode 4
                // prefers mobile if supported, storing 2, else sub with 1; any other mode gives
                // sub. For example, mode 4 with stored 1 and supported [Main, Sub] gives Sub and
                // stores 1.
                int previewMode = ApiRequests.getPreviewMode(context, 1);
                if (previewMode == 0) {
                    ChannelModel channelModel = channel.model;
                    // 保存码流自动规则
                    if (channelModel.streamType != 0) {
                        channelModel.streamType = 0;
                    }
                    streamType = RSDefine.StreamType.MainStream;
                } else if (previewMode == 1) {
                    ChannelModel channelModel = channel.model;
                    if (channelModel.streamType != 1) {
                        channelModel.streamType = 1;
                    }
                    streamType = RSDefine.StreamType.SubStream;
                } else if (previewMode == 2) {
                    if (channel.model.streamType == 0) {
                        streamType = RSDefine.StreamType.MainStream;
                    } else if (channel.model.streamType != 2) {
                        streamType = RSDefine.StreamType.SubStream;
                    } else {
                        streamType = RSDefine.StreamType.MobileStream;
                    }
                } else if (previewMode == 4) {
                    if (channel.model.streamType == 2) {
                        streamType = RSDefine.StreamType.MobileStream;
                    } else {
                        if (supportsStream(RSDefine.StreamType.MobileStream)) {
                            streamType = RSDefine.StreamType.MobileStream;
                            channel.model.streamType = 2;
                        } else {
                            streamType = RSDefine.StreamType.SubStream;
                            channel.model.streamType = 1;
                        }
                    }
                } else {
                    streamType = RSDefine.StreamType.SubStream;
                }
            } else {
                streamType = RSDefine.StreamType.SubStream;
            }
        }

        // open the native preview on the device's login handle
        CaptureRecorder recorder = session;
        // Reads the channel into a local so the JSON and the native call all use one channel.
        RSChannel previewChannel = channel;
        if (previewChannel != null && previewChannel.device != null) {
            DeviceLoginHelper loginHelper = previewChannel.device.session;
            // A deviceHandle of 0 means the device has no login handle. No native preview is
            // opened, and the session handle stays 0.
            if (loginHelper != null && loginHelper.deviceHandle != 0) {
                long loginHandle = loginHelper.deviceHandle;
                // Builds the JSON parameter string for rs_start_preview: channel number,
                // auto-reconnect, the stream name, the cached decoded frame count, and whether
                // hardware decode is disabled.
                JSONObject param = new JSONObject();
                try {
                    param.put("channel", previewChannel.model.channelNO);
                    param.put("auto connect", true);
                    if (streamType == RSDefine.StreamType.MainStream) {
                        param.put("stream type", "main stream");
                    } else if (streamType == RSDefine.StreamType.SubStream) {
                        param.put("stream type", "sub stream");
                    } else if (streamType == RSDefine.StreamType.MobileStream) {
                        param.put("stream type", "mobile stream");
                    }
                    param.put("cached decoded frame", 5);
                    // The key is negated, so enabling hardware decode in settings sends false
                    // here.
                    param.put("disable hardware decode", !ApiRequests.isHardwareDecodeEnabled(Utils.getApp()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The channel's observable stream type is updated before the native result is
                // known.
                previewChannel.streamType.set(streamType);
                Log.d("RSPreview", "========start_preview channel: " + previewChannel.model.channelNO);
                // Passes this presenter as the TraceSink, which is how native status strings reach
                // write().
                long ret = JniHandler.rs_start_preview(loginHandle, param.toString(), this);
                Log.d("RSPreview", "========start_preview ret: " + ret);
                // A return of 0 is treated as no handle, so the session keeps handle 0.
                if (ret != 0) {
                    recorder.handle = ret;
                }
            }
        }

        // bindSurface makes the OpenGL view visible only for a nonzero handle.
        bindSurface(session.handle);
        channel.selected.set(true);
    }

    /**
     * Parses the status JSON. The first-frame status ends connecting, clears errors and starts the
     * countdown. A "start open stream" match searches the whole raw string, not just the status.
     * Three open and close statuses are ignored. Any other status is mapped to a message; a
     * non-empty message stops the preview and shows it.
     */
    public void handlePreviewStatus(String data) throws JSONException {
        if (session == null) {
            return;
        }

        // channel is non-null here because a session exists only while a channel is set.
        String string = data + "===channelNo: " + channel.model.channelNO;

        Log.i("preview_callback", string);

        JSONObject jObject = new JSONObject(data);
        String status = jObject.getString("status");

        if ("network frame arrieved".equals(status)) {
            connecting.set(false);
            clearError();

            startCountdown();
        } else if (data.contains("start open stream")) {
            if (!connecting.get()) {
                connecting.set(true);
                // 隐藏相机占位图
                placeholderVisible.set(false);
            }
        } else if ("open stream success".equals(status) || "open stream failed".equals(status) || "preivew closed".equals(status)) {
            // nothing to do for these statuses
        } else {
            String errorMsg = ApiRequests.getErrorMessage(status, context);
            if (!errorMsg.isEmpty()) {
                // refresh goes through stopPreview, which clears errors, so the error must be set
                // after it or it would be wiped.
                refresh();
                errorVisible.set(true);
                errorMessage.set(errorMsg);
            }
        }
    }

    /**
     * Stops the preview, capturing a picture first when the device requires it.
     */
    public void refresh() {
        if (channel == null) {
            return;
        }

        RSDevice connectedDevice = channel.device;
        if (connectedDevice == null) {
            stopPreview(false);
        } else {
            stopPreview(connectedDevice.hasControlBit());
        }
    }

    @Override
    public RSDefine.RSErrorCode toErrorCode(RSDefine.StreamType type) throws JSONException {
        RSDefine.RSErrorCode ret = applyStreamType(type);
        if (ret == RSDefine.RSErrorCode.rs_success) {
            channel.streamType.set(type);

            int previewMode = ApiRequests.getPreviewMode(context, 1);
            if (previewMode != 3) {
                ChannelModel channelModel = channel.model;
                // startPreview and setAutoStream read streamType back as 0 = main, 1 = sub, 2
                // = mobile. Storing the ordinal only round-trips while the enum keeps that order.
                // Preview mode 3 leaves the stored index unchanged.
                channelModel.streamType = type.ordinal();
            }
        }

        return ret;
    }

    /**
     * Sends a continuous PTZ move. API-login devices get a request bean with the state capitalized
     * ("start" becomes "Start") and fixed step and slider values; others run PtzNormalTask. Either
     * way the work runs on the io scheduler with empty handlers, so callers get no result.
     */
    public void controlPtz(String cmd, int speed, String state) {
        if (channel == null) {
            Log.e("PtzControlListener", "ptzNormal fail");
            return;
        }

        Observable request;
        // Only channel is null-checked; channel.device is assumed present.
        if (channel.device.isApiLogin()) {
            String ptzCmd = ApiRequests.toPtzCommand(cmd);
            if (state.equals("stop")) {
                state = "Stop";
            } else if (state.equals("start")) {
                state = "Start";
            }
            BaseRequestBean requestBean = new BaseRequestBean<>();
            PtzControlRequestBean controlBean = new PtzControlRequestBean();
            controlBean.setCmd(ptzCmd);
            controlBean.setState(state);
            controlBean.setSpeed(speed);
            controlBean.setChannel(channel.channelInfo.getChannel());
            controlBean.setFocusStep(1);
            controlBean.setZoomStep(1);
            controlBean.setFocusSlider(50);
            controlBean.setZoomSlider(50);
            requestBean.setData(controlBean);
            request = ApiRequests.send(Utils.getApp(), requestBean, channel.device.loginInfo)
                    .map(new ResponseCodeMapper());
        } else {
            request = Observable.create(new PtzNormalTask(channel, cmd, state, speed));
        }
        request.subscribeOn(Schedulers.io())
                .subscribe(code -> { },
                        error -> { });
    }

    public void controlPtzPreset(String cmd, int sno, boolean nvt) {
        // Preset numbers above 255 are rejected before any request is built.
        if (channel == null || sno > 255) {
            Log.e("PtzControlListener", "ptzPreset fail");
            return;
        }

        Observable request;
        if (channel.device.isApiLogin()) {
            String ptzCmd = ApiRequests.toPtzCommand(cmd);
            BaseRequestBean requestBean = new BaseRequestBean<>();
            Integer presetTime = 15;
            Integer slider = 50;
            Integer step = 1;
            // nvt chooses the bean type. The new ball-head bean takes sno as a preset point
            // number, and the old one takes it as a preset point index; the other fields match.
            if (nvt) {
                PtzNewBallHeadCameraSetPresetRequestBean presetBean = new PtzNewBallHeadCameraSetPresetRequestBean();
                presetBean.setChannel(channel.channelInfo.getChannel());
                presetBean.setCmd(ptzCmd);
                presetBean.setFocusStep(step);
                presetBean.setZoomStep(step);
                presetBean.setFocusSlider(slider);
                presetBean.setZoomSlider(slider);
                presetBean.setPresetPointNo(sno);
                presetBean.setPresetPointTime(presetTime);
                requestBean.setData(presetBean);
            } else {
                PtzOldBallHeadCameraSetPresetRequestBean presetBean = new PtzOldBallHeadCameraSetPresetRequestBean();
                presetBean.setChannel(channel.channelInfo.getChannel());
                presetBean.setCmd(ptzCmd);
                presetBean.setFocusStep(step);
                presetBean.setZoomStep(step);
                presetBean.setFocusSlider(slider);
                presetBean.setZoomSlider(slider);
                presetBean.setPresetPointIndex(sno);
                presetBean.setPresetPointTime(presetTime);
                requestBean.setData(presetBean);
            }
            request = ApiRequests.send(Utils.getApp(), requestBean, channel.device.loginInfo)
                    .map(SuccessCodeMapper.instance);
        } else {
            request = Observable.create(new PtzPresetTask(channel, cmd, sno));
        }
        request.subscribeOn(Schedulers.io())
                .subscribe(code -> { },
                        error -> { });
    }

    /**
     * Sets to open or close auto stream.
     *
     * @param enabled which is used to control auto stream, option.
     */
    public void setAutoStream(boolean enabled) {
        if (useAutoStream == enabled) {
            return;
        }

        useAutoStream = enabled;

        if (enabled) {
            RSDefine.StreamType streamType = RSDefine.StreamType.MainStream;
            RSDefine.StreamType streamSubType = RSDefine.StreamType.SubStream;
            RSDefine.StreamType streamtviewType = RSDefine.StreamType.MobileStream;

            // useAutoStream is already true at this point, so startPreview still honours it later
            // even when nothing is switched now.
            if (channel == null || channel.model == null) {
                return;
            }

            int previewMode = ApiRequests.getPreviewMode(context, 1);

            try {
                if (previewMode == 0) {
                    toErrorCode(streamType);
                } else if (previewMode == 1) {
                    toErrorCode(streamSubType);
                } else if (previewMode == 2) {
                    if (channel.model.streamType == 0) {
                        toErrorCode(streamType);
                    } else if (channel.model.streamType == 1) {
                        toErrorCode(streamSubType);
                    } else {
                        toErrorCode(streamtviewType);
                    }
                } else if (previewMode == 4) {
                    // Unlike startPreview, mode 4 here ignores the stored index and checks support
                    // every time, storing whichever stream succeeds.
                    if (supportsStream(streamtviewType)) {
                        toErrorCode(streamtviewType);
                    } else {
                        toErrorCode(streamSubType);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isPreviewing) {
            RSDefine.StreamType streamType = chooseStreamType();
            try {
                applyStreamType(streamType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets to open a sound.
     *
     * @param enabled a sound.
     */
    public RSDefine.RSErrorCode setSoundEnabled(boolean enabled) {
        if (soundRequested == enabled) {
            return RSDefine.RSErrorCode.rs_success;
        }

        soundRequested = enabled;

        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        if (enabled) {
            if (!soundOpen) {
                // Only when sound is not yet open does this ask the native side. A zero handle is
                // treated as failure without a call.
                if (session == null) {
                    return RSDefine.RSErrorCode.rs_fail;
                }

                long sessionID = session.handle;
                RSDefine.RSErrorCode ret = sessionID != 0 ? RSDefine.RSErrorCode.fromCode(JniHandler.rs_open_sound(sessionID)) : RSDefine.RSErrorCode.rs_fail;
                // soundOpen is set even when opening failed, so a later closeSound still tries to
                // close.
                soundOpen = true;

                // Opening, like closeSound, counts zero or above as success.
                if (ret.errorCode < 0) {
                    return RSDefine.RSErrorCode.rs_fail;
                }
            }

            return RSDefine.RSErrorCode.rs_success;
        } else {
            return closeSound();
        }
    }

    /**
     * stop camera preview
     */
    public final void stopPreview(boolean exec) {
        if (session != null) {
            if (exec) {
                //保存路径
                String imageDir = AppPaths.imageDir;

                imageDir = AppPaths.wirelessDir;
                String fileName = channel.device.model.primaryKey + "_" + channel.model.channelNO;
                String filePath = imageDir + fileName + ".jpg";

                try {
                    session.capturePicture(filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            saveSnapshot();

            closeSound();

            //解绑surface
            bindSurface(0);
            long sessionID = session.handle;
            if (sessionID != 0) {
                int ret = JniHandler.rs_stop_preview(sessionID);
                Log.d("RSPreview", "=======stop_preview ret: " + ret + "  sessionID:" + sessionID);
                // The handle is zeroed before the session is dropped, so nothing holding this
                // recorder can reuse the stopped handle.
                session.handle = 0;
                RSDefine.RSErrorCode.fromCode(ret);
            }
            session = null;
        }

        if (channel != null) {
            channel.selected.set(false);
        }

        connecting.set(false);
        clearError();
        hidePlaceholder();
        resetCountdown();

        // The surface view is detached and returned to OpenGLViewPool, so the next bindSurface
        // takes a fresh one from the pool.
        if (videoView.getOpenGLSurfaceView() != null) {
            videoView.removeView(videoView.getOpenGLSurfaceView());
            OpenGLViewPool.recycle(videoView.getOpenGLSurfaceView());
            videoView.setOpenGLSurfaceView(null);
        }
    }

    /**
     * Needs a non-null channel. It returns false when the channel lists no supported streams.
     */
    public final boolean supportsStream(RSDefine.StreamType streamType) {
        List<RSDefine.StreamType> streamTypes = channel.getSupportedStreams();
        return streamTypes.size() > 0 && streamTypes.contains(streamType);
    }


    /**
     * Chooses a stream from the channel's supported list. With deviceLevel 3 the order is sub,
     * then mobile, then main; otherwise it is mobile, then sub, then main. No channel or an
     * offline channel gives sub, and an empty list gives sub with an error shown. For example,
     * supported [Main, Mobile] gives Mobile at level 3 and Mobile otherwise.
     */
    public final RSDefine.StreamType chooseStreamType() {
        RSDefine.StreamType mainStream = RSDefine.StreamType.MainStream;
        RSDefine.StreamType mobileStream = RSDefine.StreamType.MobileStream;
        RSDefine.StreamType subStream = RSDefine.StreamType.SubStream;

        RSDefine.StreamType type = subStream;

        if (channel != null && channel.online.get()) {
            List<RSDefine.StreamType> streamTypes = channel.getSupportedStreams();
            if (streamTypes.size() > 0) {
                if (DallaTiaApplication.instance.deviceLevel == 3) {
                    if (streamTypes.contains(subStream)) {
                        type = subStream;
                    } else {
                        if (streamTypes.contains(mobileStream)) {
                            type = mobileStream;
                        } else {
                            type = mainStream;
                        }
                    }
                } else {
                    if (streamTypes.contains(mobileStream)) {
                        type = mobileStream;
                    } else if (streamTypes.contains(subStream)) {
                        type = subStream;
                    } else {
                        type = mainStream;
                    }
                }
            } else {
                errorVisible.set(true);
                errorMessage.set("Stream type error.");
            }
        }

        return type;
    }

    /**
     * Shows both overlays together; hidePlaceholder clears both.
     */
    public final void showPlaceholder() {
        overlayVisible.set(true);
        placeholderVisible.set(true);
    }

    public final void clearError() {
        errorVisible.set(false);
        errorMessage.set("");
    }

    public final void hidePlaceholder() {
        overlayVisible.set(false);
        placeholderVisible.set(false);
    }

    public final void showError(String errorMsg) {
        errorVisible.set(true);
        errorMessage.set(errorMsg);
    }

    /**
     * Runs only for a session on a relay connection. It cancels any running countdown, then sets
     * 600 seconds (ten minutes). A fresh Timer ticks every 1000 ms starting at once; each tick
     * refreshes statusText and counts down, and message 1 is posted when it reaches zero.
     */
    public final void startCountdown() {
        if (session == null) {
            return;
        }

        if (channel == null) {
            return;
        }

        if (!channel.device.isRsvRelay()) {
            return;
        }

        resetCountdown();

        //倒计时的秒数
        countdown = 600;

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. The text is built before the decrement, so the
                    // first tick shows "[10:00]" and then countdown becomes 599.
                    updateStatusText();
                    if (countdown <= 0) {
                        return;
                    }
                    --countdown;
                    if (countdown == 0) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = null;
                        messageHandler.sendMessage(message);
                    }
                }
            };
        }

        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are dropped and
     * startCountdown builds new ones.
     */
    public final void resetCountdown() {
        countdown = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        updateStatusText();
    }

    /**
     * Returns success without a native call when sound was never opened. A missing session fails
     * without clearing soundOpen.
     */
    public final RSDefine.RSErrorCode closeSound() {
        if (!soundOpen) {
            return RSDefine.RSErrorCode.rs_success;
        }

        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        long sessionID = session.handle;
        // soundOpen is cleared whatever the native result, and a handle of 0 counts as failure.
        RSDefine.RSErrorCode ret = sessionID != 0 ? RSDefine.RSErrorCode.fromCode(JniHandler.rs_close_sound(sessionID)) : RSDefine.RSErrorCode.rs_fail;

        soundOpen = false;
        // Native codes of zero or above map to rs_success and negative codes to rs_fail.
        return ret.errorCode >= 0 ? RSDefine.RSErrorCode.rs_success : RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * Clears errors even when the switch does nothing. Any type other than main or mobile is sent
     * as "sub stream".
     */
    public final RSDefine.RSErrorCode applyStreamType(RSDefine.StreamType type) throws JSONException {
        if (session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        clearError();

        RSDefine.RSErrorCode ret = RSDefine.RSErrorCode.rs_fail;
        // With handle 0 nothing is switched and rs_fail is returned. The channel's stream type
        // is updated before the native result is known.
        if (session.handle != 0) {
            JSONObject param = new JSONObject();
            param.put("stream type",
                    type == RSDefine.StreamType.MainStream ? "main stream"
                    : type == RSDefine.StreamType.MobileStream ? "mobile stream"
                    : "sub stream");
            channel.streamType.set(type);
            ret = RSDefine.RSErrorCode.fromCode(JniHandler.rs_switch_stream_type(session.handle, param.toString()));
        }
        return ret;
    }

    /**
     * The suffix appears only with a session, a relay connection and a nonzero countdown. For
     * example, countdown 125 gives 125 / 60 = 2 and 125 % 60 = 5, so "[02:05]".
     */
    public final void updateStatusText() {
        if (channel == null) {
            statusText.set("No channel.");
        } else {
            if (session != null && channel.device.isRsvRelay() && countdown != 0) {
                String time = String.format("[%02d:%02d]", countdown / 60, countdown % 60);
                statusText.set(channel.statusText.get() + time);
            } else {
                statusText.set(channel.statusText.get());
            }
        }
    }

    /**
     * The timer and its task are created together in startCountdown and cancelled together in
     * resetCountdown.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Takes an OpenGL view from the pool when none is attached and inserts it at child index 0
     * with MATCH_PARENT (-1) on both sides. A nonzero value shows the view and zero hides it. The
     * value is also written to the renderer's lastDrawTime.
     */
    public void bindSurface(long data) {
        OpenGLSurfaceView openGLSurfaceView = videoView.getOpenGLSurfaceView();
        if (openGLSurfaceView == null) {
            openGLSurfaceView = OpenGLViewPool.obtain(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            videoView.addView(openGLSurfaceView, 0, layoutParams);
            videoView.setOpenGLSurfaceView(openGLSurfaceView);
        }

        // 如果有视频数据就显示视频播放，没有就隐藏视频播放
        if (data != 0) {
            openGLSurfaceView.setVisibility(View.VISIBLE);
        } else {
            openGLSurfaceView.setVisibility(View.GONE);
        }
        SurfaceState surfaceState = openGLSurfaceView.renderer;
        if (surfaceState != null) {
            surfaceState.lastDrawTime = data;
        }

    }
}
