/*
 * Holds live-menu state shared by the fragment and click listeners: the current preview session, a
 * page label, an audio flag and a lazily created loading dialog. setAudioEnabled forwards to the
 * held session. setChannelAudio shows the dialog and builds one of two Observables, an HTTP
 * request chain for API-login devices or one backed by FloodlightAlarmParamTask for the others. It
 * runs that Observable on the io scheduler, then on the main thread dismisses the dialog and shows
 * a toast when the result is not success.
 */
package app.live.preview;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.bean.ChannelRequestBean;

import app.camera.control.FloodlightAlarmParamTask;
import app.camera.control.FloodlightAudioAlarmSetter;
import app.camera.control.InvertedResultMapper;
import app.db.migration.ApiRequests;
import app.net.impl.ApiImpl;
import app.net.type.ChannelRequestTypeTokenAlt;
import app.net.type.Floodlight2AudioAlarmTypeToken;
import app.net.util.ApiUrlBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import com.blankj.utilcode.util.Utils;

public class LiveMenuPresenter extends BaseObservable implements GridCallback,SoundToggle {

    /**
     * Starts as "1/1".
     */
    public final ObservableField<String> pageLabel;

    /**
     * Holds the active preview session; while empty, setAudioEnabled returns rs_fail, and
     * AudioClickListener reads its channel from here.
     */
    public final ObservableField<LivePreviewPresenter> streamHolder;

    /**
     * Stores the inverse of the last setAudioEnabled argument, so it starts true and is read by
     * the fragment to pick the sound icon.
     */
    public boolean audioOn = true;

    public Context context;

    public ProgressDialog loadingDialog;

    public boolean active;

    public boolean muted = false;


    public LiveMenuPresenter(Context context) {
        this.context = context;
        pageLabel = new ObservableField<>("1/1");
        streamHolder = new ObservableField<>();
    }

    /**
     * A dialog that exists but is not showing is kept for reuse, and only a dismissed dialog is
     * dropped.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Non-cancelable, so the dialog stays until a result or error dismisses it; an existing
     * instance is reused.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public RSDefine.RSErrorCode setAudioEnabled(boolean enabled) {
        audioOn = !enabled;
        LivePreviewPresenter session = streamHolder.get();
        if(session==null){
            return RSDefine.RSErrorCode.rs_fail;
        }
        return session.setSoundEnabled(enabled);
    }
    public final void setChannelAudio(RSChannel channel, boolean checked) {
        showLoading();
        Observable disposable;
        // channel.device must be non-null; its login mode picks the request path.
        if (channel.device.isApiLogin()) {
            ApiLoginInfo loginInfo = channel.device.loginInfo;
            final Application application = Utils.getApp();
            ChannelRequestBean channelRequestBean = new ChannelRequestBean();
            channelRequestBean.setChannel(channel.channelInfo.getChannel());
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.setData(channelRequestBean);

            // The body wraps the channel number in a BaseRequestBean data field and serializes it
            // with Gson using the matching type token.
            String requestBody = ApiRequests.getGson().toJson(requestBean, new ChannelRequestTypeTokenAlt().getType());
            Type type = new Floodlight2AudioAlarmTypeToken().getType();
            // The GET response is parsed into the Floodlight2AudioAlarm type, passed with the
            // checked flag to FloodlightAudioAlarmSetter, then mapped by InvertedResultMapper;
            // onNext expects the result to be an RSErrorCode.
            final String url = ApiUrlBuilder.buildUrl(loginInfo, "/API/PreviewChannel/Floodlight2AudioAlarm/Get");
            disposable = ApiImpl.getInstance(application)
                    .request(url,
                            loginInfo.getCookie(),
                            loginInfo.getToken(),
                            requestBody,
                            type)
                    .flatMap(new FloodlightAudioAlarmSetter(checked, application, loginInfo))
                    .map(InvertedResultMapper.instance);
        } else {
            // The task acts as the emitter source for Observable.create, so it runs only once the
            // chain below subscribes.
            FloodlightAlarmParamTask task = new FloodlightAlarmParamTask(channel, checked);
            disposable = Observable.create(task);
        }
        // The request runs on the io scheduler, and results come back on the main thread because
        // they touch the dialog and show toasts.
        disposable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emission is cast to RSErrorCode, and any code other than rs_success
                        // reports a save failure.
                        RSDefine.RSErrorCode code = (RSDefine.RSErrorCode) o;
                        dismissLoading();
                        if (code != RSDefine.RSErrorCode.rs_success) {
                            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error path also dismisses the dialog; since it is non-cancelable, it
                        // would otherwise stay on screen.
                        ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                        dismissLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }


}
