/*
 * Capabilities a channel reports: PTZ, audio alarm, floodlight and stream types.
 */
package com.dallatia.camviewplus.tv.model.data;

import java.util.List;

public interface ChannelAbility {
    boolean hasPtz();
    boolean hasAudioAlarm();
    List<RSDefine.StreamType> getStreamTypes();
    boolean hasFloodlight();
}
