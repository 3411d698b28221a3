/*
 * Applies a JSON array of device push messages to one RSDevice. Each array element is checked for
 * three keys: system_alarm (device name), channel_alarm (per-channel connect status, name,
 * floodlight and audio-alarm switches, remote pair state) and alarm_out_state. Each check is a
 * substring test on the element's JSON text, made before the key is read. Channel entries are
 * matched to channels by id, either through device.channelMap or by scanning device.channels. The
 * last alarm_out_state entry is passed, through an Observable observed on the Android main thread,
 * to DeviceNameUpdater.
 */
package app.device.callback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.text.TextUtils;

import app.db.migration.ApiRequests;
import app.config.AppConstants;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.network.dallatia.api.ApiChannelInfo;
import com.tencent.mars.xlog.Log;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceAlarmHandler implements Consumer {
    /**
     * Target of every update; set once in the constructor.
     */
    public final RSDevice device;

    @Override
    public final void accept(Object obj) throws JSONException {
        RSDevice device = this.device;
        JSONArray alarmArray = (JSONArray) obj;

        // A handler built with a null device fails here with NullPointerException before any
        // element is read.
        Objects.requireNonNull(device);

        for (int i = 0; i < alarmArray.length(); i++) {
            JSONObject alarmObject = alarmArray.optJSONObject(i);
            String alarmJson = alarmObject.toString();
            // The substring test matches the key anywhere in the element's text, even nested or
            // inside a value. optJSONArray then returns null unless the key holds an array, and
            // the null check below covers that case.
            if (alarmJson.contains("system_alarm")) {
                JSONArray systemAlarms = alarmObject.optJSONArray("system_alarm");
                if (systemAlarms != null) {
                    for (int i2 = 0; i2 < systemAlarms.length(); i2++) {
                        JSONObject systemAlarm = systemAlarms.optJSONObject(i2);
                        // A non-object entry ends the scan of the rest of this system_alarm array;
                        // it is not just skipped.
                        if (systemAlarm == null) {
                            break;
                        }
                        String systemAlarmJson = systemAlarm.toString();
                        if (systemAlarmJson.contains("device_name")) {
                            String deviceName = systemAlarm.optString("device_name");
                            Object[] logArgs = {device.model.primaryKey, deviceName};
                            int level = AppConstants.logLevel;
                            Log.d("RSDevice", "[%s] deviceName %s", logArgs);
                            // optString gives "" for a missing key, so an absent or empty name
                            // never overwrites the current device name.
                            if (!TextUtils.isEmpty(deviceName)) {
                                device.setDeviceName(deviceName);
                            }
                        }
                    }
                }
            }

            if (alarmJson.contains("channel_alarm")) {
                JSONArray channelAlarms = alarmObject.optJSONArray("channel_alarm");
                if (channelAlarms != null) {
                    for (int i2 = 0; i2 < channelAlarms.length(); i2++) {
                        JSONObject channelAlarm = channelAlarms.optJSONObject(i2);
                        // optString never returns null, so channelId is null only for a non-object
                        // entry, which stops the scan. An object without a channel key goes on
                        // with the id "".
                        String channelId = channelAlarm != null ? channelAlarm.optString("channel") : null;

                        if (channelId == null) {
                            break;
                        }
                        String channelAlarmJson = channelAlarm.toString();

                        // The status path and the name-only path exclude each other: an entry
                        // carrying camera_connect_status never takes the rename branch, even if it
                        // also has channel_name.
                        if (channelAlarmJson.contains("camera_connect_status")) {
                            String channelName = channelAlarm.optString("channel_name");
                            // When the value is a nested object, optString returns its JSON text,
                            // which ApiRequests.fromJson then parses into a ChannelInfo.
                            String connectStatusJson = channelAlarm.optString("camera_connect_status");
                            if (!TextUtils.isEmpty(connectStatusJson)) {
                                ApiChannelInfo.ChannelInfo statusInfo = ApiRequests.fromJson(connectStatusJson, ApiChannelInfo.ChannelInfo.class);

                                // The entry's own channel id and name replace whatever the parsed
                                // status object carried.
                                statusInfo.setChannel(channelId);
                                if (channelName != null) {
                                    statusInfo.setChannelName(channelName);
                                }
                                // An id that is not in channelMap, or a channel without
                                // channelInfo, leaves the update unapplied.
                                RSChannel channel = device.channelMap.get(channelId);
                                if (channel != null) {
                                    String cameraStatus = statusInfo.getConnectStatus();
                                    ApiChannelInfo.ChannelInfo channelInfo = channel.channelInfo;
                                    if (channelInfo != null) {
                                        // The four fields are copied into the channel's existing
                                        // ChannelInfo object rather than replacing it, so other
                                        // holders of that object see the new values.
                                        channelInfo.setChannelName(statusInfo.getChannelName());
                                        channelInfo.setConnectStatus(statusInfo.getConnectStatus());
                                        channelInfo.setAbility(statusInfo.getAbility());
                                        channelInfo.setIntelligentAbility(statusInfo.getIntelligentAbility());
                                        // Online sets the online flag to true; Offline,
                                        // NotConfigured and NotPaired set it to false. Any status
                                        // string not listed leaves the flags unchanged.
                                        if ("Online".equals(cameraStatus)) {
                                            channel.online.set(true);
                                        } else if ("Offline".equals(cameraStatus)) {
                                            channel.online.set(false);
                                        } else if ("Sleep".equals(cameraStatus)) {
                                            channel.playing.set(true);
                                        } else if ("NotConfigured".equals(cameraStatus)) {
                                            channel.online.set(false);
                                        } else if ("NotPaired".equals(cameraStatus)) {
                                            channel.online.set(false);
                                        }
                                    }
                                }
                            }
                        } else if (channelAlarmJson.contains("channel_name")) {
                            if (channelAlarmJson.contains("channel_name")) {
                                String channelName = channelAlarm.optString("channel_name");
                                if (!TextUtils.isEmpty(channelName)) {
                                    RSChannel channel = device.channelMap.get(channelId);
                                    if (channel != null) {
                                        // Only a non-empty name found in channelMap is applied.
                                        channel.rename(channelName);
                                    }
                                }
                            }
                        }
                        if (channelAlarmJson.contains("Floodlight_AudioAlarm")) {
                            // The three switches read false when their keys are missing.
                            boolean floodlightOn = channelAlarm.optJSONObject("Floodlight_AudioAlarm").optBoolean("floodlight_switch");
                            boolean audioAlarmOn = channelAlarm.optJSONObject("Floodlight_AudioAlarm").optBoolean("audioAlarm_switch");
                            boolean redBlueLightOn = channelAlarm.optJSONObject("Floodlight_AudioAlarm").optBoolean("redBlueLight_switch");
                            // The first channel whose channelInfo id equals the entry's id gets
                            // the switch values; the loop then stops.
                            for (int index = 0; index < device.channels.size(); index++) {
                                if (channelId.equals(device.channels.get(index).channelInfo.getChannel())) {
                                    device.channels.get(index).enabled.set(floodlightOn);
                                    device.channels.get(index).selectable.set(audioAlarmOn);
                                    device.channels.get(index).ptzEnabled.set(redBlueLightOn);
                                    break;
                                }
                            }
                        }
                        if (channelAlarmJson.contains("remote_pair_state")) {
                            // A non-empty pair state is stored as the matching channel's
                            // description text, using the same first-match scan as above.
                            String pairState = channelAlarm.optString("remote_pair_state");
                            if (!TextUtils.isEmpty(pairState)) {
                                for (int index = 0; index < device.channels.size(); index++) {
                                    if (channelId.equals(device.channels.get(index).channelInfo.getChannel())) {
                                        device.channels.get(index).description.set(pairState);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
            }
            if (alarmJson.contains("alarm_out_state")) {
                JSONArray alarmOutStates = alarmObject.optJSONArray("alarm_out_state");
                // the last entry is delivered on the main thread
                if (alarmOutStates.length() > 0) {
                    // Earlier alarm_out_state entries are dropped. The update runs asynchronously
                    // after accept returns, and the returned Disposable is not kept.
                    Observable.just(alarmOutStates.get(alarmOutStates.length() - 1).toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeviceNameUpdater(device));
                }
            }
        }
    }

    /**
     * The device must be non-null for accept to work.
     */
    public DeviceAlarmHandler(RSDevice device) {
        this.device = device;
    }
}
