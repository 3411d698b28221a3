/*
 * Holds one device's connection state and channel list, and turns native SDK callbacks into
 * observable fields the UI binds to. Through HeaderSink, write() carries connection status JSON
 * and put() carries device reports; both are posted to a main-looper handler so that
 * processConnectionStatus and processAlarm run on the main thread, while MsgHttpAlarmInfo alarm
 * lists go through RxJava to DeviceAlarmHandler. A successful login fills either deviceJson (media
 * protocol) or deviceInfo and channelInfo (HTTP API), and from these the device type, channel list
 * and push settings are rebuilt and saved through ApiRequests.daoSession when the model has a
 * primary key. login() creates the DeviceLoginHelper session and logout() tears it down; both
 * processing methods return early while the session is null.
 */
package com.dallatia.camviewplus.tv.model.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.config.AppConstants;
import app.camera.control.DeviceLoginHelper;
import app.db.migration.ApiRequests;
import app.core.WhitespacePatterns;
import app.p2p.config.DefaultServerConfig;
import app.device.callback.DeviceAlarmHandler;
import app.net.callback.HeaderSink;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.model.event.RSDeviceEvent;
import com.dallatia.network.dallatia.api.ApiChannelInfo;
import com.dallatia.network.dallatia.api.ApiDeviceInfo;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;

public class RSDevice extends BaseObservable implements HeaderSink {
    /**
     * Device-level online flag; setOnline changes it and passes the change on to the channels.
     */
    final public ObservableBoolean online = new ObservableBoolean(false);

    /**
     * Parses one status JSON that arrived through write() and the handler. It maps the "status"
     * string onto the observable status, the connection type or a protocol reconnect, and then
     * scans "http_body". Several SDK statuses collapse into "connecting" or "max user", and an
     * unknown status changes nothing. getString throws JSONException when "status" is absent; the
     * handler catches it and prints it.
     */
    public static void processConnectionStatus(RSDevice rsDevice, String param) throws JSONException {
        // Callbacks that arrive after logout cleared the session are dropped, so a late status
        // cannot bring a closed device back online.
        if (rsDevice.session == null)
            return;

        JSONObject jsonObject = new JSONObject(param);
        String status = jsonObject.getString("status");
        int appValue = AppConstants.logLevel;
        Log.i("RSDevice",
                "[%s] processConnectionStatus, DevName: [%s], type: %s",
                rsDevice.model.address, rsDevice.model.devName, status);

        switch (status) {
            case "user logined":
                rsDevice.setStatus("user logined");
                break;
            case "p2p mode":
                // P2P mode changes only the connection type; the status text is left as it is.
                RSDefine.ConnectionType connectionType = RSDefine.ConnectionType.CONNECTION_P2P;
                if (rsDevice.connectionType.get() != connectionType) {
                    rsDevice.connectionType.set(connectionType);
                }
                break;
            case "connecting":
            case "ip filter":
            case "force close brower": // 同connecting状态处理
                rsDevice.setStatus("connecting");
                break;
            case "force change password":
                rsDevice.setStatus("connecting");
                break;
            case "unknown error":
                rsDevice.setStatus("unknown error");
                break;
            case "user disabled":
                rsDevice.setStatus("connecting");
                break;
            case "http api version error":
                // With DefaultServerConfig the event is ignored and the status is left unchanged.
                if (!(ApiRequests.serverConfig instanceof DefaultServerConfig)) { // http api 版本异常，改用media协议重连
                    rsDevice.reconnectWithProtocol(ApiRequests.serverConfig.getPort(), "media");
                }
                break;
            case "user no right":
                rsDevice.setStatus("user no right");
                break;
            case "max user":
            case "http have login":
                rsDevice.setStatus("max user");
                break;
            case "forbidden ip":
                rsDevice.setStatus("forbidden ip");
                break;
            case "user or password error":
                rsDevice.setStatus("user or password error");
                break;
            // Login succeeded. The info object picks the branch: an absent info or protocol
            // "media" reads the native login response from the SDK handle, and any other protocol
            // takes the HTTP API path, whose device and channel info come as JSON strings inside
            // info.
            case "success":
            {
                //登录成功
                JSONObject infoJson = jsonObject.optJSONObject("info");
                if (infoJson != null) {
                    rsDevice.updateLoginInfo(infoJson);
                }
                if (infoJson == null || "media".equals(infoJson.optString("protocol"))) {
                    long handle = rsDevice.session == null ? 0L : rsDevice.session.deviceHandle;
                    // The native login response becomes deviceJson, which updateDeviceInfos,
                    // hasUserRight, hasZeroChannel and the zero-channel alarm paths read later.
                    String resp = handle == 0 ? null : JniHandler.rs_get_login_rsp(handle);
                    rsDevice.deviceJson = new JSONObject(resp);
                    int port = rsDevice.deviceJson.optInt("https_port");
                    String version = rsDevice.deviceJson.optString("http_api_version");
                    Log.d("RSDevice", "[%s] http_api_version: %s  https_port:%d", rsDevice.model.address, version, port);
                    // A device that reports both an HTTP API version and a nonzero HTTPS port is
                    // switched to HTTP login on that port, unless serverConfig is
                    // DefaultServerConfig. The return skips the http_body scan because
                    // reconnectWithProtocol has already logged out and in again.
                    if (!TextUtils.isEmpty(version) && port != 0 ) {
                        if (!(ApiRequests.serverConfig instanceof DefaultServerConfig)) { //http api 回调有版本，切换到httpAPI登录
                            rsDevice.reconnectWithProtocol(port, "http");
                            return;
                        }
                    }
                    rsDevice.updateDeviceInfos(RSDefine.ActionEventType.ProcessDevicePush);
                    // NVR and MDVR stay offline here; processAlarm marks them online and
                    // successful when MsgRemoteCHStatusReq arrives.
                    if (rsDevice.deviceType == RSDefine.RSDeviceType.NVR || rsDevice.deviceType == RSDefine.RSDeviceType.MDVR) {
                        // 不以status为判断
                        break;
                    }
                    rsDevice.setOnline(true);
                    rsDevice.setStatus("success");
                } else {
                    Log.e("RSDevice", "process connect info: %s", infoJson.toString());
                    String channelInfoJson = infoJson.optString("channel_info");
                    String deviceInfoJson = infoJson.optString("device_info");
                    // Clearing firstLogin lets a later "close" status take the device offline
                    // again.
                    rsDevice.channelInfo = ApiRequests.fromJson(channelInfoJson, ApiChannelInfo.class);
                    rsDevice.deviceInfo = ApiRequests.fromJson(deviceInfoJson, ApiDeviceInfo.class);
                    rsDevice.firstLogin = false;
                    if (rsDevice.deviceInfo != null && rsDevice.deviceInfo.getData() != null) {
                        // ApiDevice wraps deviceInfo as the ability object, and applyAbility
                        // copies the device type and analog channel count from it.
                        rsDevice.ability = new ApiDevice(rsDevice.deviceInfo);
                        rsDevice.deviceInfo.getData().getDeviceType();
                        rsDevice.deviceInfo.getData().getPushType();
                        rsDevice.deviceInfo.getData().getMacAddr();
                        rsDevice.deviceInfo.getData().getP2pID();
                        rsDevice.applyAbility();
                    }
                    rsDevice.setStatus("success");
                    rsDevice.setOnline(true);
                    if (rsDevice.channelInfo != null) {
                        List<ApiChannelInfo.ChannelInfo> channelInfos = rsDevice.channelInfo.getData().getChannelParam().getItems();
                        // An empty list is built from scratch. Otherwise existing channels are
                        // trimmed, or updated in place with new ones appended, so that item i of
                        // the reported list matches channelNO i.
                        boolean isFirst = rsDevice.channels == null || rsDevice.channels.size() == 0;
                        if (isFirst) {
                            int index = 0;
                            for (ApiChannelInfo.ChannelInfo channelInfo : channelInfos) {
                                String channelName = channelInfo.getChannel();
                                ChannelModel model = new ChannelModel();
                                // channelNO counts items from 0 in list order, so list position
                                // and channelNO agree.
                                model.channelNO = index++;
                                // Falls back to the channel id string when the device gives no
                                // display name.
                                model.channelName = TextUtils.isEmpty(channelInfo.getChannelName()) ? channelName : channelInfo.getChannelName();
                                // Channels are stored in the database only for devices that
                                // already have a primary key; unsaved devices keep them in memory
                                // only.
                                if (rsDevice.model.primaryKey != null) {
                                    model.deviceKey = rsDevice.model.primaryKey;
                                }
                                RSChannel rsChannel = new RSChannel(model);
                                rsChannel.setDevice(rsDevice);
                                rsChannel.ability = new ApiChannel(channelInfo);
                                rsChannel.setChannelInfo(channelInfo);
                                if (rsDevice.model.primaryKey != null) {
                                    ApiRequests.daoSession.insert(model);
                                }
                                rsDevice.channels.add(rsChannel);
                                // On a fresh build the first channel with a given id keeps the map
                                // entry, while the update branch below overwrites entries.
                                if (!rsDevice.channelMap.containsKey(channelInfo.getChannel())) {
                                    rsDevice.channelMap.put(channelInfo.getChannel(), rsChannel);
                                }
                            }
                        } else {
                            // Fewer reported channels: those with channelNO at or past the new
                            // count leave the list and the database. For example, with 8 cached
                            // and 4 reported, channels 4 to 7 are removed. The kept channels get
                            // no new info in this branch.
                            if (rsDevice.channels.size() > channelInfos.size()) {
                                // An explicit Iterator is used so that remove() can trim the list
                                // while looping over it.
                                for (Iterator<RSChannel> iterator = rsDevice.channels.iterator(); iterator.hasNext(); ) {
                                    RSChannel rsChannel = iterator.next();
                                    if (rsChannel.model.channelNO >= channelInfos.size()) {
                                        if (rsDevice.model.primaryKey != null) {
                                            ApiRequests.daoSession.channelModelDao.delete(rsChannel.model);
                                        }
                                        iterator.remove();
                                    }
                                }
                            } else {
                                // Equal or larger count: the first channels.size() items refresh
                                // existing channels by position, and each further item appends a
                                // new channel numbered i. For example, with 4 cached and 6
                                // reported, items 0 to 3 update and items 4 and 5 create channels
                                // 4 and 5.
                                for (int i = 0; i < channelInfos.size(); i++) {
                                    ApiChannelInfo.ChannelInfo channelInfo = channelInfos.get(i);
                                    String channelName = channelInfo.getChannel();
                                    if (i < rsDevice.channels.size()) {
                                        RSChannel channel = rsDevice.channels.get(i);
                                        channel.ability = new ApiChannel(channelInfo);
                                        channel.setChannelInfo(channelInfo);
                                        rsDevice.channelMap.put(channelInfo.getChannel(), channel);
                                    } else {
                                        ChannelModel model = new ChannelModel();
                                        model.channelNO = i;
                                        model.channelName = TextUtils.isEmpty(channelInfo.getChannelName()) ? channelName : channelInfo.getChannelName();
                                        if (rsDevice.model.primaryKey != null) {
                                            model.deviceKey = rsDevice.model.primaryKey;
                                        }
                                        RSChannel rsChannel = new RSChannel(model);
                                        rsChannel.setDevice(rsDevice);
                                        rsChannel.ability = new ApiChannel(channelInfo);
                                        rsChannel.setChannelInfo(channelInfo);
                                        if (rsDevice.model.primaryKey != null) {
                                            ApiRequests.daoSession.insert(model);
                                        }
                                        rsDevice.channels.add(rsChannel);
                                        rsDevice.channelMap.put(channelInfo.getChannel(), rsChannel);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Marks an initial login. While firstLogin is set, a following "close" status is
            // ignored, until a successful HTTP API login clears it.
            case "first_login_flag": // 首次登录
                rsDevice.firstLogin = true;
                JSONObject infoJson = jsonObject.optJSONObject("info");
                if (infoJson != null) {
                    rsDevice.updateLoginInfo(infoJson);
                    rsDevice.setStatus("first_login_flag");
                }
                break;
            case "close":
                // "close" takes the device offline and shows the closed status, unless the device
                // is in the first-login state.
                if (!rsDevice.firstLogin) {
                    rsDevice.setOnline(false);
                    rsDevice.setStatus(status);
                }
                break;
            case "relay mode":
                // Relay mode changes only the connection type, which isRsvRelay reads.
                if (rsDevice.connectionType.get() != RSDefine.ConnectionType.CONNECTION_RELAY) {
                    rsDevice.connectionType.set(RSDefine.ConnectionType.CONNECTION_RELAY);
                }
                break;
            default:
                // unknown event
        }
        // http_body is checked after every status, including those the switch ignored. optString
        // returns an empty string for a missing key, so contains() below needs no null check.
        String httpBody = jsonObject.optString("http_body");
        if (!"".equals(httpBody)) {
            Log.e("RSDevice", "[%s] http_body: %s", rsDevice.model.address, httpBody);
        }
        // A login rejection or an expired password in the body forces the credential error status,
        // and setStatus then also logs the device out.
        if (httpBody.contains("User name or password error") || httpBody.contains("passwd_expired")) { //密码错误
            rsDevice.setStatus("user or password error");
        } else if (httpBody.contains("user_expired") || httpBody.contains("forced_offline")) {
            // 暂不处理
        } else if (httpBody.contains("have_login")) {
            // 暂不处理
        }
    }

    /**
     * Sets the device flag and passes it down to the channels. Going offline clears the flag on
     * every channel. Going online sets channel flags only for device types other than MDVR and
     * NVR, whose channels take their state from MsgRemoteCHStatusReq. A call with the current
     * value returns at once and leaves the channels untouched.
     */
    public final void setOnline(boolean online) {
        if (this.online.get() == online)
            return;
        if (online != this.online.get()) {
            this.online.set(online);
        }
        for (RSChannel rsChannel:channels) {
            if (!online) {
                rsChannel.online.set(false);
            } else {
                if (deviceType != RSDefine.RSDeviceType.MDVR && deviceType != RSDefine.RSDeviceType.NVR) { // 以channel的status为准
                    rsChannel.online.set(true);
                }
            }
        }
    }

    /**
     * Copies the device type and analog channel count from the HTTP API ability and saves the
     * model when it has a primary key. ability must be non-null; the only caller here sets it just
     * before.
     */
    public final void applyAbility() {
        deviceType = ability.getDeviceType();
        analogChannelCount = ability.getAnalogChannelNum2();
        if (model.primaryKey != null) {
            ApiRequests.daoSession.deviceModelDao.update(model);
        }
        // 暂时还未用到
        int channelNum = ability.getChannelNum2();
    }

    /**
     * Copies the login info JSON into loginInfo, creating it on first use. Missing keys become
     * empty strings, zero or false through the opt getters, and the flags are true only for the
     * value 1. The stored protocol decides isApiLogin, which selects between deviceJson and
     * ability in hasZeroChannel, hasControlBit and hasUserRight.
     */
    public final void updateLoginInfo(JSONObject jsonObject) {
        if (loginInfo == null) {
            loginInfo = new ApiLoginInfo();
        }
        loginInfo.setIp(jsonObject.optString("ip"));
        loginInfo.setPort(jsonObject.optInt("port"));
        loginInfo.setRealPort(jsonObject.optInt("real_port"));
        loginInfo.setCookie(jsonObject.optString("cookie"));
        loginInfo.setToken(jsonObject.optString("token"));
        loginInfo.setHttps(jsonObject.optInt("is_https") == 1);
        loginInfo.setRealIpOrId(jsonObject.optString("real_ip_or_id"));
        loginInfo.setProtocol(jsonObject.optString("protocol"));
        loginInfo.setPasswordEnc(jsonObject.optInt("password_enc") == 1);
        loginInfo.setSupportRecoverPassword(jsonObject.optInt("support_recover_password") == 1);
        loginInfo.setUseRecoverPassword(jsonObject.optInt("use_recover_password") == 1);
        model.protocol = jsonObject.optString("protocol");
        // The model port follows real_port only when real_port is nonzero. For example, model port
        // 80 with real_port 8080 becomes 8080, while real_port 0 leaves 80.
        if (model.port != loginInfo.getRealPort() && loginInfo.getRealPort() != 0) {
            model.port = loginInfo.getRealPort();
        }
    }

    /**
     * Non-null from login() until logout(); its deviceHandle is the native handle passed to the
     * JNI calls.
     */
    public DeviceLoginHelper session;
    /**
     * On MDVR, channels below this number take their online state from video loss instead of
     * preview state, and IP channel names are numbered after them.
     */
    public int analogChannelCount;
    public ApiDeviceInfo deviceInfo;
    public ApiChannelInfo channelInfo;
    public ApiLoginInfo loginInfo;
    /**
     * Set on HTTP API logins; hasZeroChannel and hasControlBit read it when isApiLogin is true.
     */
    public DeviceAbility ability;

    /**
     * Native login response of media logins; the HTTP API login path does not set it.
     */
    public JSONObject deviceJson = null;
    /**
     * DVR until a login response or ability says otherwise; the type decides how online state
     * reaches the channels.
     */
    public RSDefine.RSDeviceType deviceType = RSDefine.RSDeviceType.DVR;
    /**
     * A null primaryKey means the device is not stored, and most database writes are then skipped.
     */
    public volatile DeviceModel model; // 新建设备时指定
    /**
     * Bit 11 of PageControl in the login response, set in updateDeviceInfos.
     */
    public Boolean pageControl = true;
    /**
     * Reset to CONNECTION_NORMAL on login and logout, and switched by the "p2p mode" and "relay
     * mode" statuses.
     */
    public final ObservableField<RSDefine.ConnectionType> connectionType = new ObservableField<>(RSDefine.ConnectionType.CONNECTION_NORMAL);
    final public ObservableField<String> deviceName = new ObservableField<>("");
    /**
     * Written only through setStatus; starts as "connecting" until the SDK reports.
     */
    final public ObservableField<String> status = new ObservableField<>("connecting");
    /**
     * Raw MsgDevAllStatusReq payload for observers.
     */
    public ObservableField<String> allStatus = new ObservableField<>("");
    /**
     * Raw MsgDevParamChangeReport payload for observers.
     */
    public ObservableField<String> paramChange = new ObservableField<>("");

    final public ObservableField<String> remark = new ObservableField<>("");
    /**
     * Kept in index order. The alarm handlers use a device channel number directly as a position
     * in this list, so position must match model.channelNO.
     */
    public List<RSChannel> channels = new ArrayList<>();
    /**
     * Channel id string to channel; filled only on HTTP API logins.
     */
    public HashMap<String, RSChannel> channelMap = new HashMap<>();
    /**
     * Set by first_login_flag; while true, "close" statuses are ignored.
     */
    public boolean firstLogin = false;
    /**
     * Ignores "close" while the status is max user, credential error or http api version error, so
     * the reason for failure stays visible after the logout that follows. Setting the credential
     * error always calls logout(), which calls setStatus("close"); the first rule drops that
     * close, so the recursion stops after one step.
     */
    public final void setStatus(String str) {
        if (("max user".equals(status.get()) || "user or password error".equals(status.get()) || "http api version error".equals(status.get())) && "close".equals(str)) {
            // ignore
        } else {
            if (str != status.get()) {
                status.set(str);
            }
        }
        if ("user or password error".equals(str)) {
            logout();
        }
    }

    @Override
    public void put(String msg_id, String result) {
        // MsgHttpAlarmInfo is parsed on the caller's thread and its alarm list is handed to
        // RxJava. Every other message is bundled as type and param and posted with what 1, so that
        // processAlarm runs on the main looper.
        if ("MsgHttpAlarmInfo".equals(msg_id)) {
            try {
                handleHttpAlarm(result);
            } catch (JSONException e) {
                int appValue = AppConstants.logLevel;
                Log.e("RSDevice", "MsgHttpAlarmInfo exceptioin: %s", e.getMessage());
            }
        } else {
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("type", msg_id);
            bundle.putString("param", result);
            message.obj = bundle;
            handler.sendMessage(message);
        }
    }

    @Override
    public void write(String jsonStr) {
        // Posted with what 0, so that processConnectionStatus runs on the main looper in arrival
        // order.
        Message message = new Message();
        message.what = 0;
        message.obj = jsonStr;
        handler.sendMessage(message);
    }

    public RSDevice() {
        new ObservableBoolean(false);
    }

    /**
     * Seeds the bound device name from the model, which must be non-null.
     */
    public RSDevice(DeviceModel model) {
        new ObservableBoolean(false);
        this.model = model;
        deviceName.set(model.devName);
    }

    /**
     * Main-looper handler that handles SDK callbacks one at a time: what 0 carries a status string
     * and what 1 carries a Bundle with type and param. A JSON error is printed and that message is
     * dropped; other what values are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    String connectionStatus = (String) msg.obj;
                    try {
                        processConnectionStatus(RSDevice.this, connectionStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String type = bundle.getString("type");
                    String param = bundle.getString("param");
                    try {
                        processAlarm(RSDevice.this, type, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * Dispatches device reports by message type to channel and device fields. Channel numbers from
     * the device are used as positions in channels and are range-checked first; unknown types
     * change nothing.
     */
    public static void processAlarm(RSDevice rsDevice, String type, String param) throws JSONException {
        if (rsDevice.session == null)
            return;

        switch (type) {
            case "MsgDevPreviewChangeReport": // 声光报警状态
                JSONObject jsonObject = new JSONObject(param);
                int chn = jsonObject.getInt("chn");
                int audioAlarmSwitch = jsonObject.getInt("AudioAlarmSwitch");
                int floodLightMode = jsonObject.getInt("FloodLightMode");
                if (chn >= 0 && chn < rsDevice.channels.size()) {
                    RSChannel rsChannel = rsDevice.channels.get(chn);
                    // enabled follows FloodLightMode and selectable follows AudioAlarmSwitch; any
                    // nonzero value counts as on.
                    rsChannel.enabled.set(floodLightMode != 0);
                    rsChannel.selectable.set(audioAlarmSwitch != 0);
                }
                break;
            case "MsgAlarmJsonInfo":
                int appValue = AppConstants.logLevel;
                Log.d("RSDevice", "processAlarm [%s] type :MsgAlarmJsonInfo, name: %s", rsDevice.model.address, rsDevice.model.devName);
                if (param != null && !rsDevice.channels.isEmpty()) {
                    JSONObject object = new JSONObject(param);
                    String mainType = object.optString("mainType");
                    String subType = object.optString("subType");
                    // An admin account change on an IPC forces the credential error status, which
                    // logs the device out.
                    if ("userInfoAlarm".equals(mainType) &&
                            "adminUserInfoChange".equals(subType) && rsDevice.deviceType == RSDefine.RSDeviceType.IPC) {
                        rsDevice.setStatus("user or password error");
                    }
                }
                break;
            case "MsgDevNameChange": // 设备名称修改通知
                JSONObject nameChangeJsonObject = new JSONObject(param);
                String newName = nameChangeJsonObject.optString("Name");
                int appValue2 = AppConstants.logLevel;
                Log.e("RSDevice", "processAlarm [%s] type :MsgDevNameChange, name: %s", rsDevice.model.address, newName);
                if (!TextUtils.isEmpty(newName)) {
                    rsDevice.setDeviceName(newName);
                }
                break;
            case "MsgChNameChange": // 通道名称修改通知
                JSONObject chNameChangeJsonObject = new JSONObject(param);
                int chNo = chNameChangeJsonObject.optInt("chn");
                String newChannelName = chNameChangeJsonObject.optString("Name");
                int appValue6 = AppConstants.logLevel;
                Log.d("RSDevice", "processAlarm [%s], type: MsgChNameChange, chn: %d, name: %s", rsDevice.model.address, chNo, newChannelName);
                if (!TextUtils.isEmpty(newChannelName) && chNo >= 0 && chNo < rsDevice.channels.size()) {
                    RSChannel rsChannel = rsDevice.channels.get(chNo);
                    rsChannel.rename(newChannelName);
                }
                break;
            case "MsgDevParamChangeReport": // 参数变化通知
                if (param != rsDevice.paramChange.get()) {
                    rsDevice.paramChange.set(param);
                }
                break;
            case "MsgDevAllStatusReq": // 状态变化通知
                appValue = AppConstants.logLevel;
                Log.d("RSDevice",
                        "processAlarm [%s] type: %s, param: %s",
                        rsDevice.model.address, type, null== param ? "" : WhitespacePatterns.WHITESPACE.matcher(param).replaceAll(""));
                if (param != rsDevice.allStatus.get()) {
                    rsDevice.allStatus.set(param);
                }
                // On a zero-channel device the extra channel sits at position ChannelNum, one past
                // the real channels. For example, ChannelNum 8 means channels 0 to 7 are real and
                // position 8 is the extra one. zeroChSwitch 2 turns it online with snapshots; any
                // other value leaves it recording-only and offline.
                if (rsDevice.hasZeroChannel()) {
                    JSONObject jsonObject3 = new JSONObject(param);
                    int zeroChSwitch = jsonObject3.optInt("zeroChSwitch");
                    int chNum = rsDevice.deviceJson.getInt("ChannelNum");
                    if (zeroChSwitch == 2) {
                        if (rsDevice.channels != null && chNum >= 0 && chNum < rsDevice.channels.size()) {
                            RSChannel rsChannel = rsDevice.channels.get(chNum);
                            rsChannel.recordingEnabled.set(true);
                            rsChannel.online.set(true);
                            rsChannel.snapshotEnabled.set(true); //可抓拍
                        }
                    } else if (rsDevice.channels == null || chNum < 0 || chNum >= rsDevice.channels.size()) {
                        return;
                    } else {
                        RSChannel rsChannel = rsDevice.channels.get(chNum);
                        rsChannel.recordingEnabled.set(true);
                        rsChannel.online.set(false);
                        rsChannel.snapshotEnabled.set(false); //仅可录像
                    }
                }
                break;
            // Per-channel status array indexed by channelNO. Only MDVR and NVR use it: here they
            // are marked online and successful, which is where their device online state comes
            // from, while other types just log it.
            case "MsgRemoteCHStatusReq":
                JSONArray jsonObjects = new JSONArray(param);
                int chArrNum = jsonObjects.length();
                if (rsDevice.deviceType == RSDefine.RSDeviceType.MDVR || rsDevice.deviceType == RSDefine.RSDeviceType.NVR) {
                    rsDevice.setOnline(true);
                    rsDevice.setStatus("success");
                } else {
                    appValue = AppConstants.logLevel;
                    Log.d("RSDevice",
                            "processAlarm [%s] type: %s, param: %s",
                            rsDevice.model.address, type, null== param ? "" : WhitespacePatterns.WHITESPACE.matcher(param).replaceAll(""));
                    break;
                }
                for (RSChannel rsChannel:rsDevice.channels) {
                    int chnIndex = rsChannel.model.channelNO;
                    // 回调个数依赖配置个数
                    if (chnIndex < chArrNum) {
                        Object obj = jsonObjects.get(chnIndex);
                        JSONObject jsonObject2 = (JSONObject)obj;
                        rsChannel.channelJson = jsonObject2;
                        // For a device that DeviceRepository reports as new, the channel JSON is
                        // still replaced but the online, playing, name and audio state are left
                        // alone.
                        boolean isNewDevice = DeviceRepository.INSTANCE.isNewDevice(rsChannel.device.model);
                        if (obj != null && !isNewDevice) {
                            // IP channels, and every channel of a non-MDVR device, are online
                            // while previewing and playing when CurChnState is 6. MDVR analog
                            // channels are online while previewing only if VLossState is 0.
                            if (rsChannel.device.deviceType != RSDefine.RSDeviceType.MDVR ||
                                    rsChannel.model.channelNO >= rsChannel.device.analogChannelCount) {
                                if (rsChannel.isPreviewing()) {
                                    rsChannel.online.set(true);

                                    if (rsChannel.channelJson.getInt("CurChnState") == 6) {
                                        rsChannel.playing.set(true);
                                    } else {
                                        rsChannel.playing.set(false);
                                    }
                                } else {
                                    rsChannel.online.set(false);
                                    rsChannel.playing.set(false);
                                }
                            } else { // mdvr的模拟通道以无信号状态为准
                                if (rsChannel.isPreviewing()) {
                                    rsChannel.online.set(jsonObject2.optInt("VLossState") == 0);
                                } else {
                                    rsChannel.online.set(false);
                                }
                            }
                            String chnName = rsChannel.channelJson.optString("chnName_EX");
                            if (!TextUtils.isEmpty(chnName)) {
                                rsChannel.rename(chnName);
                            }
                            // audioEnabled is true only for u8WirelessIpcType 0.
                            rsChannel.audioEnabled.set(jsonObject2.optInt("u8WirelessIpcType") == 0);
                        }
                        appValue = AppConstants.logLevel;
                        Log.d("RSDevice",
                                "processAlarm [%s] type: %s, channelNo: %d, param: %s",
                                rsDevice.model.address, type, rsChannel.model.channelNO, jsonObject2.toString());
                    }
                }
                break;
            // Video loss updates: each entry's state is written into the cached channel JSON.
            // Channels with no cached JSON yet are skipped, and only MDVR analog channels change
            // their online state from it, which matches the rule in MsgRemoteCHStatusReq.
            case "MsgVLossAlarm":
                if (param == null) {
                    return;
                }
                JSONArray jsonArray = new JSONArray(param);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(index);
                    int channelNo = jsonObject2.optInt("ch");
                    int state = jsonObject2.optInt("state");
                    if (channelNo >= 0 && channelNo < rsDevice.channels.size()) {
                        RSChannel rsChannel = rsDevice.channels.get(channelNo);
                        // 更新channelJson
                        if (rsChannel.channelJson != null) {
                            rsChannel.channelJson.put("VLossState", state);
                        } else {
                            continue;
                        }
                        if (rsChannel.device.deviceType == RSDefine.RSDeviceType.MDVR && rsChannel.model.channelNO < rsChannel.device.analogChannelCount) {
                            rsChannel.online.set(rsChannel.channelJson.optInt("VLossState") == 0);
                        }
                    }
                }
                break;
            // Status change for a single channel. Other channels get their cached JSON refreshed
            // and their preview, playing and audio state recomputed as for non-analog channels in
            // MsgRemoteCHStatusReq.
            case "MsgDevStatReport":
                appValue = AppConstants.logLevel;
                Log.d("RSDevice",
                        "processAlarm [%s] type: %s, param: %s",
                        rsDevice.model.address, type, param);
                JSONObject jsonObject2 = new JSONObject(param);
                int channelNo = jsonObject2.getInt("Channel");
                // Without a login response ChannelNum is unknown, so the report is dropped.
                if (rsDevice.deviceJson == null) {
                    return;
                }
                int chnNum = rsDevice.deviceJson.getInt("ChannelNum");
                // On a zero-channel device, any Channel at or past ChannelNum updates the channel
                // at position ChannelNum. Status 2 makes it live and snapshot-capable; any other
                // status makes it recording-only.
                if (rsDevice.hasZeroChannel() && channelNo >= chnNum) {
                    int status = jsonObject2.getInt("Status");
                    Log.d("RSDevice", "[%s] ===MsgDevStatReport status: %s, channelNo: %d", rsDevice.model.address, status, channelNo);

                    if (status == 2 && chnNum < rsDevice.channels.size()) {
                        RSChannel rsChannel = rsDevice.channels.get(chnNum);
                        if (rsChannel != null) {
                            rsChannel.recordingEnabled.set(true);  // 可录像
                            rsChannel.online.set(true);
                            rsChannel.snapshotEnabled.set(true); //可抓拍
                        }
                    } else if (chnNum < rsDevice.channels.size()) {
                        RSChannel rsChannel = rsDevice.channels.get(chnNum);
                        rsChannel.online.set(false);
                        rsChannel.recordingEnabled.set(true);  // 可录像
                        rsChannel.snapshotEnabled.set(false); //仅可录像
                    }
                    return;
                }
                if (channelNo >= 0 && channelNo < rsDevice.channels.size()) {
                    RSChannel rsChannel = rsDevice.channels.get(channelNo);
                    // Only channels that already received a status array have cached JSON to
                    // update.
                    if (rsChannel.channelJson != null) {
                        rsChannel.channelJson.put("CurChnState", jsonObject2.getInt("Status"));
                        rsChannel.channelJson.put("ProtocolType", jsonObject2.getInt("ProtocolType"));
                        rsChannel.channelJson.put("Abilities", jsonObject2.optLong("Abilities"));
                        rsChannel.channelJson.put("AbilitiesEx", jsonObject2.optInt("AbilitiesEx"));
                        rsChannel.channelJson.put("u8WirelessIpcType", jsonObject2.optInt("u8WirelessIpcType"));
                        if (rsChannel.isPreviewing()) {
                            rsChannel.online.set(true);
                            if (rsChannel.channelJson.getInt("CurChnState") == 6) {
                                rsChannel.playing.set(true);
                            } else {
                                rsChannel.playing.set(false);
                            }
                        } else {
                            rsChannel.online.set(false);
                            rsChannel.playing.set(false);
                        }
                        rsChannel.audioEnabled.set(rsChannel.channelJson.optInt("u8WirelessIpcType") == 0);
                    }
                }
                break;
        }
    }

    /**
     * Linear search by database primary key; returns null when no channel matches.
     */
    public RSChannel findChannelById(long id) {

        for (RSChannel rsChannel : channels) {
            if (rsChannel.model.primaryKey == id) {
                return rsChannel;
            }

        }
        return null;

    }

    /**
     * HTTP API logins report every right as granted. Media logins test bit number value of
     * UserSetRight; for example, UserSetRight 5 (binary 101) grants rights 0 and 2 and refuses 1.
     * Without a login response every right is refused.
     */
    public boolean hasUserRight(int value) {
        if (isApiLogin()) {
            return true;
        }

        if (deviceJson == null) {
            return false;
        }

        long userSet = deviceJson.optLong("UserSetRight");
        if (((userSet >> value) & 1) != 1) {
            return false;
        }

        return true;
    }

    /**
     * True only for an address of at least 3 characters with no dot, starting with RSV and not 20
     * characters long, while the connection is in relay mode.
     */
    public boolean isRsvRelay() {
        String sn = model.address;
        if (sn.length() < 3)
            return false;
        if (sn.contains(".")) {
            return false;
        }
        return ("RSV".equals(sn.substring(0, 3)) && sn.length() != 20) // RSV也用SN，但SN长度为20
                && connectionType.get() == RSDefine.ConnectionType.CONNECTION_RELAY;
    }

    /**
     * True once login info exists with any protocol other than media.
     */
    public boolean isApiLogin() {
        return loginInfo != null && !"media".equals(loginInfo.getProtocol());
    }

    public boolean getPageControl() {
        return pageControl;
    }

    /**
     * HTTP API logins answer from the ability's storage flag. Media logins need a login response,
     * exclude IPC devices and require ZeroChFlag 1. When this is true, updateDeviceInfos adds one
     * channel.
     */
    public boolean hasZeroChannel() {
        if (isApiLogin()) {
            if (ApiRequests.isNotNull(ability)) {
                return ability.hasStorage();
            } else {
                return false;
            }
        } else {
            if (deviceJson == null) {
                return false;
            }
            // IPC类型不支持零通道
            if (RSDefine.RSDeviceType.IPC.equals(deviceType)) {
                return false;
            }

            return deviceJson.optInt("ZeroChFlag") == 1;
        }

    }

    /**
     * HTTP API logins use the ability's wireless flag. Media logins read bit 3 of ControlBit2: 12
     * (binary 1100) has it set, while 4 does not.
     */
    public boolean hasControlBit() {
        if (isApiLogin()) {
            if (ApiRequests.isNotNull(ability)) {
                return ability.isWireless();
            } else {
                return false;
            }
        } else {
            if (deviceJson == null) {
                return false;
            }

            return ((deviceJson.optLong("ControlBit2") >> 3) & 1) != 0;
        }
    }

    /**
     * Runs only in the app's main process and fails elsewhere. An existing session counts as
     * success without a new login, so repeated calls do not stack sessions. Otherwise the
     * connection type is reset and a new DeviceLoginHelper logs in. The session is assigned before
     * the call, so callbacks for this login pass the session checks.
     */
    public RSDefine.RSErrorCode login() {
        int appValue = AppConstants.logLevel;
        Log.i("RSDevice", "[%s] called login", model.address);
        if (!Utils.getApp().getPackageName().equals(ProcessUtils.getCurrentProcessName())) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (session != null) {
            return RSDefine.RSErrorCode.rs_success;
        } else {
            if (connectionType.get() != RSDefine.ConnectionType.CONNECTION_NORMAL) {
                connectionType.set(RSDefine.ConnectionType.CONNECTION_NORMAL);
            }
            session = new DeviceLoginHelper();
            try {
                Log.i("RSDevice", "===>> [%s] startLogin", model.address);
                return session.login(this);
            } catch (JSONException e) {
                e.printStackTrace();
                return RSDefine.RSErrorCode.rs_parse_json_error;
            }
        }
    }

    /**
     * The native handle is destroyed only when the logout call succeeded. Either way the session
     * is dropped, the device and channels go offline and event 0 is posted. The close status and
     * the connection type reset run even with no session, and the returned code is always
     * rs_success.
     */
    public RSDefine.RSErrorCode logout() {
        RSDefine.RSErrorCode errorCode = RSDefine.RSErrorCode.rs_success;
        int appValue = AppConstants.logLevel;
        Log.i("RSDevice", "[%s] called logout", model.address);
        if (session != null) {
            Log.i("RSDevice", "===>> [%s] logout devName: %s", model.address, deviceName.get());
            DeviceLoginHelper helper = session;
            int logoutResult = JniHandler.rs_device_logout(helper.deviceHandle);
            if (RSDefine.RSErrorCode.fromCode(logoutResult) != errorCode) {
                RSDefine.RSErrorCode.fromCode(logoutResult);
            } else {
                int destroyResult = JniHandler.rs_destroy_device(helper.deviceHandle);
                helper.deviceHandle = 0L;
                RSDefine.RSErrorCode.fromCode(destroyResult);
            }
            session = null;
            setOnline(false);
            postDeviceEvent(0, null);
        }
        setStatus("close");

        if (connectionType.get() != RSDefine.ConnectionType.CONNECTION_NORMAL) {
            connectionType.set(RSDefine.ConnectionType.CONNECTION_NORMAL);
        }
        return errorCode;
    }

    /**
     * Acts only on a result of "success" that carries data.alarm_list. The list moves through
     * RxJava on the io scheduler and reaches DeviceAlarmHandler on the main thread. get("result")
     * throws when the key is missing, and put() catches and logs it.
     */
    public final void handleHttpAlarm(String param) throws JSONException {
        JSONObject jsonObject = new JSONObject(param);
        Object result = jsonObject.get("result");
        if ("success".equals(result)) {
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson == null) {
                return;
            }
            JSONArray noticeArr = dataJson.optJSONArray("alarm_list");
            if (noticeArr == null) {
                return;
            }
            Observable.just(noticeArr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeviceAlarmHandler(this));
        }
    }

    /**
     * Applies the media login response. The device type, push id, name, analog count and page
     * control are copied and saved, the channel list is resized to ChannelNum plus one for a zero
     * channel, and push registration events are posted.
     */
    private void updateDeviceInfos(RSDefine.ActionEventType actionEventType) throws JSONException {

        if (deviceJson == null) {
            return;
        }
        // The device type comes from bits 8 to 11 of HighType; for example, 0x0305 gives (0x0305
        // >> 8) & 0xf = 3.
        deviceType = RSDefine.RSDeviceType.fromCode((deviceJson.getInt("HighType") >> 8) & 0xf);
        model.pushType = deviceJson.getInt("PushType");
        String newDeviceName = deviceJson.getString("DeviceName");
        Log.e("RSDevice", "updateDeviceInfos, localDevName: %s, remoteDevName: %s", model.devName, newDeviceName);
        String oldPushID = model.pushId;
        // Push types 1 and 5 use MacAddr as the push id and 3 and 6 use p2pId; other types keep
        // the old id.
        if (model.pushType == 1) {
            model.pushId = deviceJson.getString("MacAddr");
            Log.i("RSDevice", "[%s] PushType: BaiDuPush", model.address);

        } else if (model.pushType == 3) {

            model.pushId = deviceJson.getString("p2pId");

            Log.i("RSDevice", "[%s] PushType: GCMPush", model.address);
        } else if (model.pushType == 5) {
            model.pushId = deviceJson.getString("MacAddr");
            Log.i("RSDevice", "[%s] PushType: DallaTiaPush", model.address);
        } else if (model.pushType == 6) {
            model.pushId = deviceJson.getString("p2pId");
            Log.i("RSDevice", "[%s] PushType: TutkPush", model.address);
        }

        // setDeviceName also writes the model to the database.
        setDeviceName(newDeviceName);
        model.protocol = "media";
        analogChannelCount = deviceJson.getInt("AnalogChNum");

        pageControl = (((deviceJson == null ? 0 : deviceJson.optLong("PageControl")) >> 11) & 1) == 1;

        if (model.primaryKey != null) {
            ApiRequests.daoSession.deviceModelDao.update(model);
        }
        int channelNum = deviceJson.getInt("ChannelNum");
        int realChannelNum = deviceJson.getInt("ChannelNum");
        boolean hasZeroChannel = hasZeroChannel();
        // For example, ChannelNum 8 with a zero channel gives 9 list positions, 0 to 8.
        if (hasZeroChannel) { // 零通道计入通道数
            channelNum++;
        }
        Log.d("RSDevice", "[%s] ======updateChannelObjs  channel num: %d   channel list size: %d", model.address, channelNum, channels.size());
        boolean flag = false;
        // When the counts already match, the channels are kept as they are and no event is posted.
        if (channels.size() != channelNum) {
            if (channels.size() > channelNum) {
                for (Iterator<RSChannel> iterator = channels.iterator(); iterator.hasNext();) {
                    RSChannel rsChannel = iterator.next();
                    if (rsChannel.model.channelNO >= channelNum) {
                        // Event 2 is posted for each removed channel before it leaves the database
                        // and the list.
                        postDeviceEvent(2, rsChannel);
                        if (model.primaryKey != null) {
                            ApiRequests.daoSession.channelModelDao.delete(rsChannel.model);
                        }
                        iterator.remove();
                    }
                }
            } else if (channels.size() < channelNum) {
                // index is incremented inside the format call, so inside the body it is the
                // 1-based number and index - 1 is the channelNO. For example, with 2 channels
                // cached and 4 needed, this creates channelNO 2 and 3 named Channel03 and
                // Channel04.
                for (int index = channels.size(); index < channelNum;) {
                    String name = String.format("Channel%02d", ++index);
                    // MDVR numbers IP channels from 01 after the analog ones; for example, with 4
                    // analog channels the fifth becomes IP Channel01.
                    if (deviceType == RSDefine.RSDeviceType.MDVR) {
                        if (index - 1 < analogChannelCount) {
                            name = String.format("Channel%02d", index);
                        } else {
                            name = String.format("IP Channel%02d", index - analogChannelCount);
                        }
                    }
                    // Only the last position on a zero-channel device gets this name, and it
                    // starts recording-enabled.
                    if (hasZeroChannel && (index - 1) >= realChannelNum) {
                        name = "Zip Camera";
                    }
                    ChannelModel model = new ChannelModel();
                    model.channelNO = index - 1;
                    model.channelName = name;
                    if (this.model.primaryKey != null) {
                        model.deviceKey = this.model.primaryKey;
                    }
                    RSChannel rsChannel = new RSChannel(model);
                    rsChannel.setDevice(this);
                    if (hasZeroChannel && (index - 1) >= realChannelNum) {
                        rsChannel.recordingEnabled.set(true);
                    }
                    if (this.model.primaryKey != null) {
                        ApiRequests.daoSession.insert(model);
                    }
                    channels.add(rsChannel);
                }
            }
            // Event 1 is posted once after the list was resized in either direction.
            postDeviceEvent(1, null);
        }

        // With push on, an open 1 event for the current id is always posted, and a changed,
        // non-empty old id first gets an open 0 event. With push off nothing is posted.
        if (!TextUtils.isEmpty(oldPushID) && !oldPushID.equals(model.pushId) && model.pushOn == 1) {
            flag = true;
            Bundle bundle = new Bundle();
            bundle.putInt("PushType", model.pushType);
            bundle.putString("pushID", oldPushID);
            bundle.putLong("PrimaryKey", model.primaryKey);
            bundle.putInt("open", 0);
            EventBus.getDefault().postSticky(new ActionEvent(actionEventType, bundle));
        }
        if (model.pushOn == 1 || flag) {

            Bundle bundle2 = new Bundle();
            bundle2.putInt("PushType", model.pushType);
            bundle2.putString("pushID", model.pushId);
            bundle2.putLong("PrimaryKey", model.primaryKey);
            bundle2.putInt("open", 1);
            EventBus.getDefault().postSticky(new ActionEvent(actionEventType, bundle2));
        }
    }

    /**
     * Posts a non-sticky RSDeviceEvent for this device, attaching obj only when it is non-null.
     * The ids used in this class are 0 after logout, 1 after a channel resize and 2 for each
     * removed channel.
     */
    public final void postDeviceEvent(int msgId, Object obj) {
        RSDeviceEvent rsDeviceEvent;
        if (obj != null) {
            rsDeviceEvent = new RSDeviceEvent(msgId, this , obj);
        } else {
            rsDeviceEvent = new RSDeviceEvent(msgId, this);
        }
        EventBus.getDefault().post(rsDeviceEvent);
    }

    /**
     * The model takes the new protocol and port before logout and login, so the fresh login starts
     * after the model holds them. The model is saved afterwards when it has a primary key.
     */
    public final void reconnectWithProtocol(int port, String protocol) {
        model.protocol = protocol;
        model.port = port;
        logout();
        login();
        if (model.primaryKey != null) {
            ApiRequests.daoSession.deviceModelDao.update(model);
        }
    }

    /**
     * Updates the model and the bound name, then writes the model to the database without the
     * primaryKey check that the other writes use.
     */
    public final void setDeviceName(String newDeviceName) {
        model.devName = newDeviceName;
        if (newDeviceName != deviceName.get()) {
            deviceName.set(newDeviceName);
        }

        ApiRequests.daoSession.deviceModelDao.update(model);
    }
}
