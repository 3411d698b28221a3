/*
 * Runs a native device search and collects its results. startSearch, which the constructor also
 * calls, clears the list and passes this object to the native search as its MessageSink. write
 * then receives one JSON text per found device and appends an OnlineDeviceItem. A null or
 * unparsable message marks the end of the search, and the list is then emitted to the observer on
 * the main thread. observer must be set before that final message, or the results are never
 * delivered.
 */
package app.ui.devices;

import androidx.databinding.BaseObservable;

import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.control.PlaceholderTag;
import app.net.callback.MessageSink;
import app.config.AppConstants;

public class OnlineSearchModel extends BaseObservable implements MessageSink {
    public PlaceholderTag deviceSearcher;
    /**
     * Filled by write and cleared by startSearch; the emitted list is this same object.
     */
    public List<OnlineDeviceItem> devices = new ArrayList<>();
    public OnlineDeviceItem lastDevice;
    public Observer observer = null;
    public long searchStartTime = 0;

    public OnlineSearchModel() {
        startSearch();
    }

    @Override
    public void write(String s) {
        int i = AppConstants.logLevel;
        Log.i("OnlineSearchModel", "online_search_callback: =====" + s);
        JSONObject ob = null;
        if(s!=null){
            try {
                ob = new JSONObject(s);
                String deviceName = ob.getString("device name");
                String deviceType = ob.getString("device type");
                String ip = ob.getString("ip");
                String port = ob.getString("media port");
                String p2pId = ob.getString("p2p id");
                OnlineDeviceDetail detail=new OnlineDeviceDetail(deviceName,deviceType,p2pId,ip,port);
                lastDevice=new OnlineDeviceItem(detail);
                devices.add(lastDevice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ob stays null only when s is null or not valid JSON. A valid object that lacks a key
        // throws after ob is set, so it neither adds a device nor ends the search.
        if(ob == null){
            i = AppConstants.logLevel;
            Log.i("OnlineSearchModel", "searchOnlineDeviceOver");

            OnlineSearchEmitter source = new OnlineSearchEmitter(this);
            Observable<List<OnlineDeviceItem>> observable = Observable.create(source);
            if (observer != null) {
                long nowTime = System.currentTimeMillis();
                // Holds results until at least 1500 ms after the search started. Ending at 400 ms
                // gives a 1100 ms delay; ending at 2000 ms gives -500, which is clamped to 0.
                long delayTime = 1500-(nowTime-searchStartTime);
                if(delayTime < 0){
                    delayTime = 0;
                }
                // 先搜索1,5秒
                TimeUnit unit = TimeUnit.MILLISECONDS;
                Scheduler scheduler = Schedulers.computation();
                // The delay runs on the computation scheduler, and delivery then moves to the
                // Android main thread.
                observable.delay(delayTime, unit, scheduler, false).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            }
            Log.e("OnlineSearchModel", "online_search_callback: " + devices.size());
        }
    }

    public void startSearch(){
        devices.clear();
        searchStartTime = System.currentTimeMillis();
        deviceSearcher = new PlaceholderTag();
        JSONObject object = new JSONObject();
        try {
            object.put("oem type", "default");
            object.put("start ip", "");
            object.put("stop ip", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int ret = JniHandler.rs_search_device(object.toString(), this);
        if (ret <= 0) {
            RSDefine.RSErrorCode.fromCode(ret);
        }
    }
}
