/*
 * Holds the observable UI state of one camera channel and answers which streams and features it
 * supports. Capability checks branch on device.isApiLogin(): API-login devices answer from the
 * ChannelAbility object (isAbilitySupported simply returns true), while other devices read bit
 * flags from the device's deviceJson and the channel's channelJson. The status line combines the
 * device name, the channel name and a connection tag. It is rebuilt on setDevice, on rename, and
 * whenever the device's name or connection type fires a change through deviceListener. device must
 * be assigned through setDevice before most methods run, since they dereference it without a null
 * check.
 */
package com.dallatia.camviewplus.tv.model.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.db.migration.ApiRequests;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.network.dallatia.api.ApiChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RSChannel extends BaseObservable {
    public final ObservableBoolean online = new ObservableBoolean(false);
    public final ObservableField<String> channelName;
    public final ObservableBoolean pendingUpdate = new ObservableBoolean(false);
    public final ObservableBoolean selected = new ObservableBoolean(false);
    public final ObservableField<String> statusText;
    public final ObservableBoolean enabled = new ObservableBoolean(false);
    public final ObservableBoolean selectable = new ObservableBoolean(false);
    public final ObservableBoolean playing = new ObservableBoolean(false);
    public final ObservableField<RSDefine.StreamType> streamType = new ObservableField<>(RSDefine.StreamType.MobileStream);
    public final ObservableBoolean audioEnabled = new ObservableBoolean(false);
    public final ObservableBoolean ptzEnabled = new ObservableBoolean(false);
    public final ObservableField<String> description = new ObservableField<>("");
    public final ObservableBoolean recordingEnabled = new ObservableBoolean(false);
    public final ObservableBoolean snapshotEnabled = new ObservableBoolean(false);
    /**
     * Assigned through setChannelInfo, which also syncs online; for API-login devices, rename
     * writes the new name into it.
     */
    public ApiChannelInfo.ChannelInfo channelInfo;
    /**
     * Per-channel JSON whose "Abilities" and "CurChnState" values drive the non-API checks;
     * isPreviewing reads it without a null check, so it must be set before that call.
     */
    public JSONObject channelJson;
    public ChannelModel model;
    /**
     * Owning device; assign it through setDevice so deviceListener moves from the old device to
     * the new one.
     */
    public RSDevice device;
    public ChannelAbility ability;

    /**
     * Copies the stored name into channelName; statusText stays empty until setDevice or rename
     * calls updateStatusText.
     */
    public RSChannel(ChannelModel model) {
        this.channelName = new ObservableField<>("");
        this.statusText = new ObservableField<>("");
        this.model = model;
        channelName.set(model.channelName);
    }

    /**
     * API-login devices return true at once. Otherwise a missing deviceJson, or an enableKey value
     * that is zero or absent, gives false, because optLong yields 0 for missing keys.
     */
    public final boolean isAbilitySupported(String enableKey, String maskKey, String extMaskKey) {
        if (device.isApiLogin()) {
            return true;
        }
        JSONObject dJson = device.deviceJson;
        if (dJson == null) {
            return false;
        }
        if (dJson.optLong(enableKey) == 0L) {
            return false;
        }
        long mask = dJson.optLong(maskKey);
        JSONArray extMask = dJson.optJSONArray(extMaskKey);
        int channelNo = model.channelNO;
        // channels below 32 use the mask, later ones one bit in a 32-bit word of the array
        if (channelNo < 32) {
            return ((mask >> channelNo) & 1) == 1;
        }
        if (extMask == null) {
            return false;
        }
        // Example: channel 40 gives index 0 and bit 8, so bit 8 of the first array entry decides;
        // channel 70 gives index 1 and bit 6.
        int index = (channelNo - 32) / 32;
        int bit = (channelNo - 32) % 32;
        try {
            // The entry is read through toString, so numeric and string JSON values both parse. An
            // index past the end of the array throws JSONException and yields false.
            return ((Long.parseLong(extMask.get(index).toString()) >> bit) & 1) == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * For API logins, the ability's list is returned as is, or an empty list when ability is null.
     * IPC devices get main and sub, plus mobile when bit 6 of PageControl2 is clear. Analog MDVR
     * channels (channelNO below analogChannelCount) get main and sub. Other NVR or MDVR channels
     * take their set from the Abilities bits, and any other device type gets main and sub.
     */
    public List<RSDefine.StreamType> getSupportedStreams() {
        List<RSDefine.StreamType> list = new ArrayList<>();
        if (device.isApiLogin()) {
            if (ApiRequests.isNotNull(ability)) {
                return ability.getStreamTypes();
            }
        } else {
            RSDefine.RSDeviceType dType = device.deviceType;
            if (dType == RSDefine.RSDeviceType.IPC) {
                list.add(RSDefine.StreamType.MainStream);
                list.add(RSDefine.StreamType.SubStream);
                JSONObject dJson = device.deviceJson;
                if (dJson != null) {
                    int abilitySupport = (int) ((dJson.optLong("PageControl2") >> 6) & 1);
                    if (abilitySupport == 0)
                        list.add(RSDefine.StreamType.MobileStream);
                }
            } else if (dType == RSDefine.RSDeviceType.NVR || dType == RSDefine.RSDeviceType.MDVR) {
                if (dType == RSDefine.RSDeviceType.MDVR && model.channelNO < device.analogChannelCount) {
                    list.add(RSDefine.StreamType.MainStream);
                    list.add(RSDefine.StreamType.SubStream);
                } else if (channelJson != null) {
                    long valueCap = channelJson.optLong("Abilities");
                    for (int i = 0; i < 3; i++) {
                        RSDefine.StreamType value = RSDefine.StreamType.values()[i];
                        // Each StreamType's ordinal is its bit position, so Abilities = 5 (binary
                        // 101) yields MainStream and MobileStream. A missing Abilities reads as 0
                        // and leaves the list empty.
                        long tmp = 1 << value.ordinal();
                        if ((valueCap & tmp) == tmp) {
                            list.add(value);
                        }
                    }
                }
            } else {
                list.add(RSDefine.StreamType.MainStream);
                list.add(RSDefine.StreamType.SubStream);
            }
        }
        return list;
    }

    /**
     * True only when CurChnState is 2, 3 or 6 and the owning device reports online; the channel's
     * own online flag is not read.
     */
    public final boolean isPreviewing() {
        boolean isConnected = false;
        if (channelJson.optInt("CurChnState") == 2 || channelJson.optInt("CurChnState") == 6
                || channelJson.optInt("CurChnState") == 3) {
            if (device.online.get())
                isConnected = true;
        }
        return isConnected;
    }

    /**
     * Needs this channel's online flag first. For API logins the result is
     * ability.hasAudioAlarm(), or false when ability is null. IPC devices need bit 28 of
     * PageControl2. NVR and MDVR need bit 27 of both PageControl2 and the channel's Abilities.
     */
    public boolean isIntelligentSupported() {
        if (!online.get()) {
            return false;
        }
        if (device.isApiLogin()) {
            if (ApiRequests.isNotNull(ability)) {
                return ability.hasAudioAlarm();
            }
        } else {
            if (device.deviceJson == null) {
                return false;
            }

            RSDefine.RSDeviceType dType = device.deviceType;
            long valueRcap2 = device.deviceJson.optLong("PageControl2");
            if (dType == RSDefine.RSDeviceType.IPC) {
                long value = (valueRcap2 >> 28) & 1;
                if (value == 1) {
                    return true;
                }
            }
            else if (dType == RSDefine.RSDeviceType.MDVR || dType == RSDefine.RSDeviceType.NVR) {
                if (channelJson == null) {
                    return false;
                }

                long valueRcap2_2 = (valueRcap2 >> 27) & 1;
                long valueRcap = channelJson.optLong("Abilities");
                long valueRcap_2 = (valueRcap >> 27) & 1;

                if (valueRcap2_2 == 1 && valueRcap_2 == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built like isIntelligentSupported, but API logins use ability.hasFloodlight(). IPC checks
     * bit 27 of PageControl2, and NVR or MDVR need bit 27 of PageControl2 together with bit 26 of
     * Abilities.
     */
    public boolean isSpeakerSupported() {
        if (!online.get()) {
            return false;
        }
        if (device.isApiLogin()) {
            if (ApiRequests.isNotNull(ability)) {
                return ability.hasFloodlight();
            }
        } else {
            RSDefine.RSDeviceType dType = device.deviceType;

            if (device.deviceJson == null) {
                return false;
            }
            long valueRcap2 = device.deviceJson.optLong("PageControl2");

            if (dType == RSDefine.RSDeviceType.IPC) {
                long value = (valueRcap2 >> 27) & 1;
                if (value == 1) {
                    return true;
                }
            }
            else if (dType == RSDefine.RSDeviceType.MDVR || dType == RSDefine.RSDeviceType.NVR) {
                if (channelJson == null) {
                    return false;
                }
                long valueRcap2_2 = (valueRcap2 >> 27) & 1;
                long valueRcap = channelJson.optLong("Abilities");
                long valueRcap_2 = (valueRcap >> 26) & 1;

                if (valueRcap2_2 == 1 && valueRcap_2 == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setChannelInfo(ApiChannelInfo.ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        if (channelInfo != null) {
            // online changes only for a non-null info, so passing null clears channelInfo but
            // keeps the previous online value. The match is case-sensitive.
            online.set("Online".equals(channelInfo.getConnectStatus()));
        }
    }

    public void setDevice(RSDevice device) {
        // Returning early for the same device keeps deviceListener from being registered twice.
        if (this.device == device) {
            return;
        }

        if (this.device != null) {
            this.device.deviceName.removeOnPropertyChangedCallback(deviceListener);
            this.device.connectionType.removeOnPropertyChangedCallback(deviceListener);
        }
        this.device = device;
        updateStatusText();
        // The listener is attached after the first updateStatusText, so later name or connection
        // changes rebuild the text.
        device.deviceName.addOnPropertyChangedCallback(deviceListener);
        device.connectionType.addOnPropertyChangedCallback(deviceListener);
    }

    /**
     * Updates the observable, the model, the status text and the stored row in that order, then
     * copies the name into channelInfo for API logins.
     */
    public void rename(String name) {
        if (name != channelName.get()) {
            channelName.set(name);
        }

        model.channelName = name;
        updateStatusText();
        ApiRequests.daoSession.channelModelDao.update(model);
        if (device.isApiLogin()) {
            if (channelInfo != null) {
                channelInfo.setChannelName(name);
            }
        }
    }

    public final void updateStatusText() {
        String p2p = "";
        if (device.connectionType.get() == RSDefine.ConnectionType.CONNECTION_P2P) {
            p2p = "[P2P]";
        } else if (device.connectionType.get() == RSDefine.ConnectionType.CONNECTION_RELAY) {
            // On relay connections this throws NullPointerException when ApiRequests.serverConfig is
            // null.
            Objects.requireNonNull(ApiRequests.serverConfig);
            p2p = "[RLY]";
        }
        // Example: device "Home" and channel "Door" over P2P give "Home - Door[P2P]"; a normal
        // connection adds no tag.
        statusText.set(device.deviceName.get() + " - " + channelName.get() + p2p);
    }

    /**
     * setDevice registers it on the device's deviceName and connectionType; either change rebuilds
     * statusText.
     */
    public Observable.OnPropertyChangedCallback deviceListener = new Observable.OnPropertyChangedCallback() {
        @Override public void onPropertyChanged(Observable sender, int key) {
            if (device == null) {
                return;
            }
            if (sender == device.deviceName) {
                updateStatusText();
            }
            else if (sender == device.connectionType) {
                updateStatusText();
            }
        }
    };
}
