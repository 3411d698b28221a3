/*
 * Answers capability questions for one channel of an API-reported device by testing whether the
 * channel info's ability collection contains a fixed keyword. Each check goes through hasAbility,
 * which yields false and logs an error when the info or its ability value is null.
 */
package com.dallatia.camviewplus.tv.model.data;

import com.dallatia.network.dallatia.api.ApiChannelInfo;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class ApiChannel implements ChannelAbility {

    public ApiChannelInfo.ChannelInfo channelInfo;

    public ApiChannel(ApiChannelInfo.ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    @Override
    public boolean hasPtz() {
        return hasAbility("Ptz");
    }

    @Override
    public boolean hasAudioAlarm() {
        return hasAbility("AudioAlarm");
    }

    @Override
    public List<RSDefine.StreamType> getStreamTypes() {
        boolean hasMainStream = hasAbility("Mainstream");
        boolean hasSubStream = hasAbility("Substream");
        boolean hasMobileStream = hasAbility("Mobilestream");
        List<RSDefine.StreamType> result = new ArrayList<>();
        if (hasMainStream) {
            result.add(RSDefine.StreamType.MainStream);
        }

        if (hasSubStream) {
            result.add(RSDefine.StreamType.SubStream);
        }

        if (hasMobileStream) {
            result.add(RSDefine.StreamType.MobileStream);
        }

        return result;
    }

    @Override
    public boolean hasFloodlight() {
        return hasAbility("Floodlight");
    }

    public final boolean hasAbility(String ability) {
        // Null info and null ability are folded into one flag so that a single log line covers
        // both cases.
        boolean result = false;
        boolean isNull = channelInfo == null;
        if (!isNull) {
            isNull = channelInfo.getAbility() == null;
        }

        if (!isNull) {
            // The keyword must match exactly as written here, including case, for example
            // "Mainstream" versus "Substream".
            result = channelInfo.getAbility().contains(ability);
        } else {
            Log.e("ApiChannel", " mChannelInfo is null");
        }
        return result;
    }
}
