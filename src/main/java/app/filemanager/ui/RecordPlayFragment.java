/*
 * Plays back a recorded file and turns RecordPlayEvent commands into calls on a
 * PlaybackTimerViewModel and its LocalPlaybackController. fileItem must be set before first
 * visibility, where the video view, presenter and playback are built and the seek bar takes focus.
 * Events arrive only after registerEventBus, which runs once presenter exists, so onEvent uses
 * presenter without a null check. Speed steps, pause and sound state live on presenter. fullScreen
 * lives here, and FileManagerFragment reads and clears it on back.
 */
package app.filemanager.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import app.camera.control.PlayerHandleHolder;
import app.core.AppPaths;
import app.db.migration.ApiRequests;
import app.ui.binding.SeekBarBindingBase;
import app.ui.fragment.TitleProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.ui.files.RecordPlayVideoView;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordPlayFragment extends BaseMediaFragment implements TitleProvider {
    public RecordPlayVideoView videoView;
    public PlaybackTimerViewModel presenter;
    /**
     * Flipped by event type 7, and cleared by FileManagerFragment.canHandleActivity when back
     * leaves full screen.
     */
    public boolean fullScreen;
    /**
     * Must be set before onFirstUserVisible, which reads its filePath to build the presenter.
     */
    public FileItemData fileItem;
    public SeekBarBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (SeekBarBindingBase) DataBindingUtil
                .inflate(inflater, R.layout.fragment_record_play,
                        container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter exists only after first visibility. A fragment destroyed earlier has nothing
        // to stop.
        if (presenter != null) {
            presenter.stopTimer();
            presenter.playback.closeSound();
            presenter.playback.stopPlayback();
        }

        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordPlayEvent event) {
        switch (event.type) {
            // slow down
            case 2: {
                if (presenter.playback.isPlaying.get()) {
                    // The step skips 0 and stops at -4. From 1 it goes to 0 and then to -1, and
                    // from -4 it would go to -5 and is clamped back to -4.
                    presenter.tickCount--;
                    if (presenter.tickCount == 0) {
                        presenter.tickCount = -1;
                    }

                    final int maxTickCount = -4;

                    if (presenter.tickCount < maxTickCount) {
                        presenter.tickCount = maxTickCount;
                    }
                    presenter.isPaused.set(true);
                    presenter.startTimer();
                    // The clamped step is applied as the speed.
                    presenter.applySpeedIndex(presenter.tickCount);
                }
                break;
            }

            // speed up
            case 3: {
                if (presenter.playback.isPlaying.get()) {
                    // Mirror of slow down. From -1 it goes to 0 and then to 1, and from 4 it would
                    // go to 5 and is clamped to 4.
                    presenter.tickCount++;
                    if (presenter.tickCount == 0) {
                        presenter.tickCount = 1;
                    }

                    final int maxTickCount = 4;

                    if (presenter.tickCount > maxTickCount) {
                        presenter.tickCount = maxTickCount;
                    }
                    presenter.isPaused.set(true);
                    presenter.startTimer();
                    presenter.applySpeedIndex(presenter.tickCount);
                }
                break;
            }
            // single frame
            case 1: {
                if (presenter.playback.isPlaying.get()) {
                    presenter.isPaused.set(true);
                    // Progress is reported only when the controller accepts the single-frame
                    // request.
                    if (presenter.playback.setPlaySpeed("single frame")) {
                        presenter.reportProgress();
                    }
                }
                break;
            }

            // play / pause
            case 4: {
                // When nothing is playing, the key starts playback instead of toggling pause.
                if (presenter.playback.isPlaying.get()) {
                    if (!presenter.isPaused.get()) {
                        // The timer stops while paused and restarts on resume, keeping it in step
                        // with playback.
                        presenter.playback.setPlaySpeed("pause");
                        presenter.stopTimer();
                    } else {
                        presenter.playback.setPlaySpeed("normal");
                        presenter.startTimer();
                    }
                    // The flag flips after the speed change, so it records the state just applied.
                    presenter.isPaused.set(!presenter.isPaused.get());
                } else {
                    presenter.startPlayback();
                }
            }
            break;
            // capture a picture of the current frame
            case 5: {
                FileItemData data = new FileItemData(presenter.fileName);
                // Fields are joined by %^% with a trailing separator, in the order FileItemData
                // parses: 7,"A",2,"ch" give 7%^%A%^%2%^%ch%^%.
                String name = data.deviceKey.get() + "%^%" + data.getDeviceName() + "%^%"
                        + data.channelKey.get() + "%^%" + data.getChannelName() + "%^%";
                String basePath = AppPaths.baseDir;
                // The image file name is built from the device and channel fields in name, with
                // the current time.
                String fileName = AppPaths.buildFileName("IMAGE", name, System.currentTimeMillis());
                String path = AppPaths.imageDir + fileName;
                PlayerHandleHolder holder = presenter.playback.session;
                // path is nulled on every failure: no session, a zero handle, a JSON error or any
                // result code other than rs_success. A null path selects the error toast below.
                if (holder != null) {
                    RSDefine.RSErrorCode result = RSDefine.RSErrorCode.rs_fail;
                    try {
                        // A zero handle skips the capture call, so result keeps its rs_fail value.
                        if (holder.handle != 0L) {
                            JSONObject object = new JSONObject();
                            object.put("picture name", path);
                            result = RSDefine.RSErrorCode.fromCode(
                                    JniHandler.rs_capture_picture(holder.handle, object.toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result != RSDefine.RSErrorCode.rs_success) {
                        path = null;
                    }
                } else {
                    path = null;
                }
                if ((path != null)) {
                    // The capture is put at the front of the repository list, so the file list
                    // shows it after its next refresh clones that list.
                    FileManagerRepository.INSTANCE.fileItems.add((int) 0,
                            new FileItemData(path));
                    ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
                } else {
                    ToastUtils.showShort(R.string.LIVE_CAPTURE_ERROR);
                }
            }
            break;
            // toggle sound
            case 6: {
                if (presenter.isSoundOn.get()) {
                    presenter.playback.closeSound();
                } else {
                    presenter.playback.openSound();
                }
                // The flag is flipped after the call, so it records the state just set.
                presenter.isSoundOn.set(!presenter.isSoundOn.get());
            }
            break;
            // toggle the main title
            case 7: {
                // FileManagerFragment posts the same event when back leaves full screen, which
                // keeps the title state and fullScreen matched.
                EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
                fullScreen = !fullScreen;
            }
            break;
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        videoView = new RecordPlayVideoView(getActivity());
        presenter = new PlaybackTimerViewModel(fileItem.filePath.get());
        // The playback controller comes from the video view, so the view must exist before the
        // presenter is wired.
        presenter.playback = videoView.getVideoViewModel();
        if (presenter.playback != null) {
            // With no controller, no callback is attached, yet later calls such as startPlayback
            // still go through presenter.
            presenter.playback.isPlaying.addOnPropertyChangedCallback(new PlayStateCallback(presenter));
        }
        binding.setItem(presenter);

        FrameLayout.LayoutParams videoViewLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );


        binding.frame.addView(videoView, videoViewLayoutParam);

        // The seek bar takes focus, so remote keys reach the playback controls.
        binding.seekBar.requestFocus();
        registerEventBus();
        // On a first visit playback waits for the tip. Confirm starts it and writes the flag,
        // while cancel, through ReloadClickListener, starts it without writing the flag, so the
        // tip shows again next time.
        if (a.v.AppHelpers.getBoolean(getContext(), "firstEnterLocalPlay", true)) {
            String message = getString(R.string.USER_OPERATOR_TIP1);
            ApiRequests.showDialog(getContext(),
                    getString(R.string.AUTHORITY_NOTICE_TITLE),
                    message, Gravity.CENTER,
                    getString(R.string.IDS_CONFIRM),
                    new LocalPlayTipListener(this),
                    getString(R.string.IDS_CANCEL), new ReloadClickListener(this), true);
        } else {
            presenter.startPlayback();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // A presenter exists only after first visibility. Playback pauses when the fragment is
        // hidden, and pause state is recorded so play/pause can resume it.
        if (presenter != null) {
            LocalPlaybackController playback = presenter.playback;
            if (playback.isPlaying.get()) {
                playback.setPlaySpeed("pause");
                presenter.isPaused.set(true);
            }
        }
    }

    @Override
    public String getTitle() {
        // Matches the menu tag FileManagerFragment uses for this fragment.
        return "RecordPlayMenuFragment";
    }

    @Override
    public String getLogTag() {
        return "RecordPlayFragment";
    }
}
