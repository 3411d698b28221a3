package app.live.preview;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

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

import java.lang.reflect.Type;

/**
 * Holds audio state and the loading dialog for the live menu, and sends the floodlight audio-alarm
 * setting for a channel.
 */
public class LiveMenuPresenter extends a.k.a_2 implements GridCallback,SoundToggle {

    public final a.k.j_2<String> pageLabel;

    public final a.k.j_2<LivePreviewPresenter> streamHolder;

    /**
     * Stored as the inverse of the last enabled value given to setAudioEnabled.
     */
    public boolean audioOn = true;

    public Context context;

    public ProgressDialog loadingDialog;

    public boolean active;

    public boolean muted = false;


    public LiveMenuPresenter(Context context) {
        this.context = context;
        // Starts at "1/1".
        pageLabel = new a.k.j_2<>("1/1");
        streamHolder = new a.k.j_2<>();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }
        // The reference is cleared only when the dialog was showing. A hidden dialog is kept and
        // reused by showLoading.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            // Not cancelable, so it stays up until a result or an error callback dismisses it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public RSDefine.RSErrorCode setAudioEnabled(boolean enabled) {
        // Updated before the session check, so audioOn changes even when rs_fail is returned for a
        // missing session.
        audioOn = !enabled;
        LivePreviewPresenter session = streamHolder.c;
        if(session==null){
            return RSDefine.RSErrorCode.rs_fail;
        }
        return session.setSoundEnabled(enabled);
    }
    public final void setChannelAudio(RSChannel channel, boolean checked) {
        showLoading();
        d.a.d_2 disposable;
        // API-login devices go through the HTTP endpoint using the login cookie and token. Others
        // go through FloodlightAlarmParamTask. Both get checked.
        if (channel.device.isApiLogin()) {
            ApiLoginInfo loginInfo = channel.device.loginInfo;
            final Application application = a.v.s.f();
            ChannelRequestBean channelRequestBean = new ChannelRequestBean();
            channelRequestBean.setChannel(channel.channelInfo.getChannel());
            BaseRequestBean requestBean = new BaseRequestBean();
            requestBean.setData(channelRequestBean);

            // The channel is sent wrapped as the data of a BaseRequestBean.
            String requestBody = ApiRequests.gson().toJson(requestBean, new ChannelRequestTypeTokenAlt().getType());
            Type type = new Floodlight2AudioAlarmTypeToken().getType();
            final String url = ApiUrlBuilder.buildUrl(loginInfo, "/API/PreviewChannel/Floodlight2AudioAlarm/Get");
            disposable = ApiImpl.getInstance(application)
                    .request(url,
                            loginInfo.getCookie(),
                            loginInfo.getToken(),
                            requestBody,
                            type)
                    .b(new FloodlightAudioAlarmSetter(checked, application, loginInfo))
                    .e(InvertedResultMapper.INSTANCE);
        } else {
            FloodlightAlarmParamTask task = new FloodlightAlarmParamTask(channel, checked);
            disposable = new d.a.o.e.b.b_2<>(task);
        }
        disposable.i(d.a.q.a_2.b)
                .f(d.a.k.a.a_2.a())
                .a(new d.a.h_2() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void e(Object o) {
                        // The result must be an RSErrorCode. Anything other than rs_success shows
                        // the save-failed toast after the dialog closes.
                        RSDefine.RSErrorCode code = (RSDefine.RSErrorCode) o;
                        dismissLoading();
                        if (code != RSDefine.RSErrorCode.rs_success) {
                            ToastUtils.b(R.string.IDS_SAVE_FAILED);
                        }
                    }

                    @Override
                    public void c(Throwable throwable) {
                        // Errors show the same toast as a failed result code.
                        ToastUtils.b(R.string.IDS_SAVE_FAILED);
                        dismissLoading();
                    }

                    @Override
                    public void f(d.a.l.b_2 disposable) {

                    }
                });
    }


}
