/*
 * Turns a response carrying a channel's current floodlight and audio alarm settings into the
 * request that toggles one of the two switches. As an RxJava Function, it copies every returned
 * setting into a new request bean when the result is success, and inverts either the floodlight
 * switch or the audio alarm switch depending on floodlightMode. It then wraps the bean, serialises
 * it with the shared Gson and returns the Observable for the Set call built from the login info.
 * Any other result gives an Observable that fails with the message Fail.
 */
package app.camera.control;

import android.content.Context;

import app.db.migration.ApiRequests;
import app.net.impl.ApiImpl;
import app.net.type.ChannelRequestTypeTokenB;
import app.net.type.NoAttributeTypeToken;
import app.net.util.ApiUrlBuilder;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.base.BaseResponseBean;
import com.dallatia.network.dallatia.bean.Floodlight2AudioAlarmRequestBean;
import com.dallatia.network.dallatia.bean.Floodlight2AudioAlarmResponseBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public final class FloodlightAudioAlarmSetter implements Function {
    /**
     * True toggles the floodlight switch and tags the request Floodlight; false toggles the audio
     * alarm switch and tags it AudioAlarm.
     */
    public final boolean floodlightMode;
    public final Context context ;
    public final ApiLoginInfo loginInfo;

    public FloodlightAudioAlarmSetter(boolean floodlightMode, Context context, ApiLoginInfo loginInfo) {
        this.floodlightMode = floodlightMode;
        this.context = context;
        this.loginInfo = loginInfo;
    }

    @Override
    public final Object apply(Object obj) {
        ApiImpl apiImpl;
        Observable request;
        String requestUrl;
        BaseRequestBean baseRequestBean;
        String requestBody;
        Type type;
        BaseResponseBean resp = (BaseResponseBean) obj;
        // Any result other than exactly success, null included, goes to the error branch.
        if("success".equals(resp.getResult())) {
            // All ten settings are copied first, so the request carries the device's current
            // values and only the chosen switch is overwritten afterwards.
            Floodlight2AudioAlarmRequestBean req = new Floodlight2AudioAlarmRequestBean();
            req.setChannel(((Floodlight2AudioAlarmResponseBean)resp.getData()).getChannel());
            req.setFloodLightSwitch(((Floodlight2AudioAlarmResponseBean)resp.getData()).isFloodLightSwitch());
            req.setFloodLightValue(((Floodlight2AudioAlarmResponseBean)resp.getData()).getFloodLightValue());
            req.setFloodLightMode(((Floodlight2AudioAlarmResponseBean)resp.getData()).getFloodLightMode());
            req.setFloodLightStrobeFrequency(((Floodlight2AudioAlarmResponseBean)resp.getData()).getFloodLightStrobeFrequency());
            req.setFloodlightAlarmValueRange(((Floodlight2AudioAlarmResponseBean)resp.getData()).getFloodlightAlarmValueRange());
            req.setAudioAlarmSwitch(((Floodlight2AudioAlarmResponseBean)resp.getData()).isAudioAlarmSwitch());
            req.setAudioAlarmValue(((Floodlight2AudioAlarmResponseBean)resp.getData()).getAudioAlarmValue());
            req.setAudioAlarmValueRange(((Floodlight2AudioAlarmResponseBean)resp.getData()).getAudioAlarmValueRange());
            req.setRedBlueLightSwitch(((Floodlight2AudioAlarmResponseBean)resp.getData()).isRedBlueLightSwitch());
            if(floodlightMode) {
                // The new value is inverted from the response, not from the copy, so a true switch
                // is sent as false and a false one as true.
                if(((Floodlight2AudioAlarmResponseBean)resp.getData()).isFloodLightSwitch()) {
                    req.setFloodLightSwitch(Boolean.FALSE);
                } else {
                    req.setFloodLightSwitch(Boolean.TRUE);
                }
                req.setOperationType("Floodlight");
            } else {
                if(((Floodlight2AudioAlarmResponseBean)resp.getData()).isAudioAlarmSwitch()) {
                    req.setAudioAlarmSwitch(Boolean.FALSE);
                } else {
                    req.setAudioAlarmSwitch(Boolean.TRUE);
                }
                req.setOperationType("AudioAlarm");
            }
            baseRequestBean = new BaseRequestBean();
            baseRequestBean.setData(req);
            // The body is serialised against the Type from ChannelRequestTypeTokenB, and the
            // response Type passed to the request comes from NoAttributeTypeToken.
            requestBody = ApiRequests.getGson().toJson(baseRequestBean,new ChannelRequestTypeTokenB().getType());
            type = new NoAttributeTypeToken().getType();
            apiImpl = ApiImpl.getInstance(context);
            requestUrl = ApiUrlBuilder.buildUrl(loginInfo, "/API/PreviewChannel/Floodlight2AudioAlarm/Set");
            // The login info supplies the cookie and token along with the URL, and the Observable
            // from ApiImpl is returned as the result of apply.
            request = apiImpl.request(requestUrl, loginInfo.getCookie(), loginInfo.getToken(), requestBody,type);
            return request;
        } else {
            Throwable exception = new Throwable("Fail");
            // A failed response becomes an error Observable rather than a thrown exception, so the
            // stream ends with onError carrying the message Fail.
            request = Observable.error(exception);
            return request;
        }
    }
}
