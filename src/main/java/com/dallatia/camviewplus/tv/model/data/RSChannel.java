package com.dallatia.camviewplus.tv.model.data;

import a.k.a_2;
import a.k.h_2;
import a.k.i_2;
import a.k.j_2;

import core.data.app.base.AppGlobals;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.network.dallatia.api.ApiChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-channel state built from a ChannelModel. Capability checks take one of two paths: API-login
 * devices use ability or channelInfo, and all others read bit fields from device.deviceJson and
 * channelJson.
 */
public class RSChannel extends a_2 {
    public final i_2 online = new i_2(false);
    public final j_2<String> channelName;
    public final i_2 pendingUpdate = new i_2(false);
    public final i_2 selected = new i_2(false);
    public final j_2<String> statusText;
    public final i_2 enabled = new i_2(false);
    public final i_2 selectable = new i_2(false);
    public final i_2 playing = new i_2(false);
    public final j_2<RSDefine.StreamType> streamType = new j_2<>(RSDefine.StreamType.MobileStream);
    public final i_2 audioEnabled = new i_2(false);
    public final i_2 ptzEnabled = new i_2(false);
    public final j_2<String> description = new j_2<>("");
    public final i_2 recordingEnabled = new i_2(false);
    public final i_2 snapshotEnabled = new i_2(false);
    public ApiChannelInfo.ChannelInfo channelInfo;
    public JSONObject channelJson;
    public ChannelModel model;
    public RSDevice device;
    public ChannelAbility ability;

    /**
     * device is not set here, so setDevice must run before any method that reads device.
     */
    public RSChannel(ChannelModel model) {
        this.channelName = new j_2<>("");
        this.statusText = new j_2<>("");
        this.model = model;
        channelName.k(model.name);
    }

    /**
     * API-login devices always report support. Otherwise a missing deviceJson or a zero or absent
     * enableKey means unsupported, and then the channel's own bit decides.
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
        int channelNo = model.channelNo;
        // channels below 32 use the mask, later ones one bit in a 32-bit word of the array
        if (channelNo < 32) {
            return ((mask >> channelNo) & 1) == 1;
        }
        if (extMask == null) {
            return false;
        }
        int index = (channelNo - 32) / 32;
        int bit = (channelNo - 32) % 32;
        // org.json throws JSONException when index is past the end of the array, so a short array
        // reports unsupported.
        try {
            return ((Long.parseLong(extMask.get(index).toString()) >> bit) & 1) == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * API login with no ability returns an empty list. Other devices build the list from device
     * type and capability bits.
     */
    public List<RSDefine.StreamType> getSupportedStreams() {
        List<RSDefine.StreamType> list = new ArrayList<>();
        if (device.isApiLogin()) {
            if (AppGlobals.isNotEmpty(ability)) {
                return ability.getStreamTypes();
            }
        } else {
            RSDefine.RSDeviceType dType = device.deviceType;
            // IPC always gets main and sub. Mobile is added only when deviceJson exists and bit 6
            // of PageControl2 is clear.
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
                // MDVR channels numbered below analogChannelCount are fixed to main and sub.
                if (dType == RSDefine.RSDeviceType.MDVR && model.channelNo < device.analogChannelCount) {
                    list.add(RSDefine.StreamType.MainStream);
                    list.add(RSDefine.StreamType.SubStream);
                } else if (channelJson != null) {
                    long valueCap = channelJson.optLong("Abilities");
                    // Bits 0 to 2 of Abilities map to StreamType ordinals. For example, Abilities
                    // = 5 gives MainStream and MobileStream.
                    for (int i = 0; i < 3; i++) {
                        RSDefine.StreamType value = RSDefine.StreamType.values()[i];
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
     * Counts as previewing only when CurChnState is 2, 3 or 6 and the device is online.
     */
    public final boolean isPreviewing() {
        boolean isConnected = false;
        if (channelJson.optInt("CurChnState") == 2 || channelJson.optInt("CurChnState") == 6
                || channelJson.optInt("CurChnState") == 3) {
            if (device.online.c)
                isConnected = true;
        }
        return isConnected;
    }

    /**
     * An offline channel reports false before any capability is read.
     */
    public boolean isIntelligentSupported() {
        if (!online.c) {
            return false;
        }
        if (device.isApiLogin()) {
            if (AppGlobals.isNotEmpty(ability)) {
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

    public boolean isSpeakerSupported() {
        if (!online.c) {
            return false;
        }
        if (device.isApiLogin()) {
            if (AppGlobals.isNotEmpty(ability)) {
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

    /**
     * A null info leaves online as it was. Only an exact, case-sensitive "Online" status counts as
     * online.
     */
    public void setChannelInfo(ApiChannelInfo.ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        if (channelInfo != null) {
            online.k("Online".equals(channelInfo.getConnectStatus()));
        }
    }

    /**
     * The early return keeps the listener from being added twice to the same device.
     */
    public void setDevice(RSDevice device) {
        if (this.device == device) {
            return;
        }

        // Detach from the old device before switching, so its name or connection changes stop
        // rewriting this channel's text.
        if (this.device != null) {
            this.device.deviceName.e(deviceListener);
            this.device.connectionType.e(deviceListener);
        }
        this.device = device;
        // Runs after the assignment because it reads the new device's name and connection type.
        updateStatusText();
        device.deviceName.a(deviceListener);
        device.connectionType.a(deviceListener);
    }

    public void rename(String name) {
        if (name != channelName.c) {
            channelName.k(name);
        }

        // The model is updated and then persisted through channelDao, so the new name survives a
        // restart.
        model.name = name;
        updateStatusText();
        AppGlobals.database.channelDao.update(model);
        // Only API-login devices carry channelInfo that mirrors the name.
        if (device.isApiLogin()) {
            if (channelInfo != null) {
                channelInfo.setChannelName(name);
            }
        }
    }

    /**
     * Example: device "Home", channel "Cam1" over P2P gives "Home - Cam1[P2P]". The tag has no
     * space before it, and a normal connection adds no tag.
     */
    public final void updateStatusText() {
        String p2p = "";
        if (device.connectionType.c == RSDefine.ConnectionType.CONNECTION_P2P) {
            p2p = "[P2P]";
        } else if (device.connectionType.c == RSDefine.ConnectionType.CONNECTION_RELAY) {
            // On relay connections this throws NullPointerException when AppGlobals.appConfig is
            // null.
            Objects.requireNonNull(AppGlobals.appConfig);
            p2p = "[RLY]";
        }
        statusText.k(device.deviceName.c + " - " + channelName.c + p2p);
    }

    public h_2.a_2 deviceListener = new h_2.a_2() {
        // key is ignored. A change to either the device name or the connection type rebuilds the
        // same status text.
        @Override public void c(h_2 sender, int key) {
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
