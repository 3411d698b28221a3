/*
 * Groups the constants shared by the channel and device model: error codes, device types, stream
 * and connection kinds, push, alarm, upgrade, HTTP status, channel ability and UI action enums.
 * Only RSErrorCode, RSDeviceType, RSPushType and ChannelAbility keep their constructor argument in
 * a field. RSErrorCode and RSDeviceType also map raw integer codes back to constants by scanning
 * values(). RSChannel reads StreamType, ConnectionType and RSDeviceType, and StreamType's
 * declaration order also serves there as bit positions.
 */
package com.dallatia.camviewplus.tv.model.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RSDefine {
    public static class Protocol {
    }


    /**
     * Codes run without gaps from -19 up to 0, with 0 as success and every failure negative.
     */
    public enum RSErrorCode {
        rs_not_support(-19),
        rs_no_permission(-18),
        rs_not_defined(-17),
        rs_unknown_mp4_file(-16),
        rs_hk_mp4_file(-15),
        rs_param_error(-14),
        rs_need_login_first(-13),
        rs_parse_ptz_param_error(-12),
        rs_param_page_not_found(-11),
        rs_need_input_password(-10),
        rs_file_access_error(-9),
        rs_file_not_found(-8),
        rs_record_not_found(-7),
        rs_buffer_too_small(-6),
        rs_session_not_found(-5),
        rs_device_not_found(-4),
        rs_parse_json_error(-3),
        rs_unknown_error(-2),
        rs_fail(-1),
        rs_success(0);

        /**
         * This is the raw value that fromCode compares against.
         */
        public int errorCode;

        RSErrorCode(int code) {
            this.errorCode = code;
        }

        /**
         * Linear scan over all constants. Negative codes not in the table map to rs_unknown_error,
         * other codes not in the table map to rs_success.
         */
        public static RSErrorCode fromCode(int code) {
            for (RSErrorCode value : RSErrorCode.values()) {
                if (value.errorCode == code) {
                    return value;
                }
            }

            // Example: fromCode(-20) finds no match and returns rs_unknown_error, while
            // fromCode(7) returns rs_success.
            return code < 0 ? rs_unknown_error : rs_success;
        }
    }

    public enum RSDeviceType {
        /**
         * Code 5 has no constant, so fromCode(5) falls through to DVR.
         */
        DVR(0), MVR(1), INTEL(2), NVR(3), IPC(4), MDVR(6);

        public int deviceTypeCode = 0;

        RSDeviceType(int typeCode) {
            this.deviceTypeCode = typeCode;
        }


        /**
         * Linear scan. Any unmatched code, such as 5 or a negative value, returns DVR, so an
         * unknown type reads the same as a real DVR.
         */
        public static RSDeviceType fromCode(final int code) {
            for (RSDeviceType value : RSDeviceType.values()) {
                if (value.deviceTypeCode == code) {
                    return value;
                }
            }

            return DVR;
        }
    }


    /**
     * Order matters. RSChannel.getSupportedStreams takes the first three values by index and tests
     * bit 1 << ordinal of the channel's Abilities, so MainStream is bit 0, SubStream bit 1 and
     * MobileStream bit 2.
     */
    public enum StreamType {
        MainStream, SubStream, MobileStream;

        StreamType() {}
    }

    /**
     * RSChannel.updateStatusText appends "[P2P]" for CONNECTION_P2P, "[RLY]" for CONNECTION_RELAY
     * and nothing for CONNECTION_NORMAL.
     */
    public enum ConnectionType {
        CONNECTION_NORMAL, CONNECTION_P2P, CONNECTION_RELAY;
    }

    public enum MaxSizeStreamType {
        MainSize, SubSize, LastScenes, defaultScenes, MobileSize;
    }

    public enum EventType {
        ChannelDelete, DeviceLogout, DeviceDelete, DeviceListUpdate, ChannelListUpdate;
    }

    public enum DataChangeEventType {
        DataLoad, DataInsert, DataDeleted, DataUpdate, DataDeletedAll, DataCheckAll, DataDeleteSelected;
    }

    public enum RSPushType {
        BaiDuPush(1), GCMPush(3), DallaTiaPush(5), TutkPush(6);

        /**
         * The -1 initializer runs first and every constructor call then overwrites it, so each
         * constant holds its listed value.
         */
        public int pushValue = -1;
        RSPushType(int pValue) {
            this.pushValue = pValue;
        }
    }

    /**
     * Codes are sparse, from 0 to 68 with gaps. The constructor takes the argument but does not
     * store it, so at runtime a constant is told apart only by its name and ordinal.
     */
    public enum RSAlarmType {
        INTF_IO_ALARM_E(0),
        INTF_MOTION_ALARM_E(1),
        INTF_VIDEOLOSS_ALARM_E(5),

        INTF_DEVSTATUS_REPORT_E(8),

        INTF_HDDSTATUS_ALARM_E(13),

        INTF_VIDEO_HIDE_ALARM_E(18),
        INTF_IPC_PD_ALARM_E(23),
        INTF_IPC_SD_ALARM_E(24),
        INTF_IPC_PEALINE_ALARM_E(25),
        INTF_IPC_PEAAREA_ALARM_E(26),
        INTF_IPC_OSC_ALARM_E(27),
        INTF_IPC_HD_ALARM_E(28),
        INTF_IPC_FD_ALARM_E(29),
        INTF_IPC_PCC_ALARM_E(30),
        INTF_INTELLECT_ALARM_E(31),
        INTF_ALARM_TYPE_PIR_E(35),
        INTF_LOWBATTERY_ALARM_E(38),

        INTF_STORAGEERROR_ALARM_E(39),
        INTF_STORAGEFULL_ALARM_E(40),

        INTF_STORAGEUNFORMATTED_ALARM_E(41),
        INTF_STORAGENULL_ALARM_E(42),

        INTF_STORAGEREADONLY_ALARM_E(43),
        INTF_SOUND_ALARM_E(47),
        INTF_HUMANDETECT_ALARM_E(48),
        INTF_OD_ALARM_E(50),
        INTF_FACE_ALARM_E(53),
        INTF_HUMANVEHICLE_ALARM_E(54),
        INTF_PERSON_ALARM_E(58),
        INTF_IPC_CD_ALARM_E(59),
        INTF_IPC_QD_ALARM_E(60),
        INTF_IPC_AD_ALARM_E(61),
        INTF_IPC_LPD_ALARM_E(62),

        INTF_LOWPOWER_ALARM_E(63),

        INTF_IPC_RSD_ALARM_E(64),

        INTF_IPC_THERMAL_ALARM_F(65),
        INTF_IPC_THERMAL_ALARM_P(66),
        INTF_IPC_THERMAL_ALARM_L(67),
        INTF_IPC_THERMAL_ALARM_M(68);

        RSAlarmType(int type) {}
    }

    public static class ConnectState {
        /**
         * SOURCE retention means the compiler drops the annotation, so reflection cannot see it at
         * runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
        public @interface State {}
    }

    public enum UpgradeType {
        UPGRADE_NVR(0), UPGRADE_IPC(1);

        UpgradeType(int value) {}
    }

    public enum ExpandableLevel {
        EXPAND_LEVEL_0(0), EXPAND_LEVEL_1(1);

        ExpandableLevel(int value) {}
    }

    /**
     * Statuses are listed in numeric order from 0 to 9, so each ordinal equals its listed value.
     * UDiskUpgradeStatus below follows the same pattern from 0 to 6.
     */
    public enum FTPCamUpgradeStatus {
        FTP_CAM_NOTHING(0),
        FTP_CAM_NO_FIREWARRE(1),
        FTP_CAM_DOWNLOAD(2),
        FTP_CAM_DOWNLOAD_OK(3),
        FTP_CAM_DOWNLOAD_ERROR(4),
        FTP_CAM_TRANSFER(5),
        FTP_CAM_UPGRADEING(6),
        FTP_CAM_UPGRADE_SUCCESS(7),
        FTP_CAM_UPGRADE_FAIL(8),
        FTP_CAM_UPGRADE_DONE(9);

        FTPCamUpgradeStatus(int value) {}
    }

    public enum UDiskUpgradeStatus {
        UDISK_UPGRADE_FIREWARE_ERR(0),
        UDISK_UPGRADE_START(1),
        UDISK_UPGRADE_TRANSFER(2),
        UDISK_UPGRADE_UPGRADEING(3),
        UDISK_UPGRADE_SUCCESS(4),
        UDISK_UPGRADE_FAIL(5),
        UDISK_UPGRADE_DONE(6);

        UDiskUpgradeStatus(int value) {}
    }

    public enum IPCType {
        MCU(0),
        NOMCU(1);

        IPCType(int value) {}
    }

    /**
     * Standard HTTP codes up to 404 sit beside 600 and 700 values for AES and connection failures.
     * The codes are not stored, so these constants are compared by identity.
     */
    public enum HttpStatus {
        OK(200),
        BadRequest(400),
        Unauthorized(401),
        NotFound(404),
        DecryptAESError(600),
        EncryAESError(601),
        UnknownError(602),
        ConnectError(700);

        HttpStatus(int code) {}
    }

    /**
     * abilityValue equals the constant's ordinal for all 32 constants, from 0 to 31.
     */
    public enum ChannelAbility {
        ABILITY_TYPE_MAINSTREAM(0),
        ABILITY_TYPE_SUBSTREAM(1),
        ABILITY_TYPE_SNAPSTREAM(2),
        ABILITY_TYPE_OSD(3),
        ABILITY_TYPE_COLOR(4),
        ABILITY_TYPE_TIME(5),
        ABILITY_TYPE_COVER(6),
        ABILITY_TYPE_MOTIONSET(7),
        ABILITY_TYPE_MOTIONAREA(8),
        ABILITY_TYPE_IO(9),
        ABILITY_TYPE_PTZ(10),
        ABILITY_TYPE_IMAGE(11),
        ABILITY_TYPE_TIIPC(12),
        ABILITY_TYPE_NOSUPMAINSTREAMPARAM(13),
        ABILITY_TYPE_NOSUPSUBSTREAMPARAM(14),
        ABILITY_TYPE_NOSUPMOBILESTREAMPARAM(15),
        ABILITY_TYPE_INTELLIGENT(16),
        ABILITY_TYPE_IMAGE_IRIS(17),
        ABILITY_TYPE_H265(18),
        ABILITY_TYPE_FISH_EYE(19),
        ABILITY_TYPE_BINOCULARS(20),
        ABILITY_TYPE_OSDTRANSPARENCY(21),
        ABILITY_TYPE_CORRIDOR_ANGLEROTATION(22),
        ABILITY_TYPE_PIR(23),
        ABILITY_TYPE_SMART_MOTIION(24),
        ABILITY_TYPE_SUPPROT_WIREFREE(25),
        ABILITY_TYPE_WHITE_LIGHT(26),
        ABILITY_TYPE_LOUD_SPEAKER(27),
        ABILITY_TYPE_TALK_HALF(28),
        ABILITY_TYPE_TALK_FULL(29),
        ABILITY_TYPE_EVENTSTREAM(30),
        ABILITY_TYPE_SOUNDDETECTION(31)

        ;
        public int abilityValue;

        ChannelAbility(int abilityValue) {
            this.abilityValue = abilityValue;
        }
    }

    /**
     * Each constant is given an action string, but the constructor does not keep it, so only
     * name() and ordinal tell the constants apart.
     */
    public enum ActionEventType {
        ProcessDevicePush("ACTION＿PROCESS_DEVICE_UPUSH"),
        ProcessServerListVideo("ACTION_PROCESS_SERVERLIST_VIDEO"),
        ProcessMainTitle("ACTION_PROCESS_MAIN_TITLE"),
        OpenOrClosePTZView("ACTION_OPEN_OR_CLOSE_PTZ_VIEW"),
        CloseMenu("ACTION_CLOSE_MENU"),
        StartPlayback("ACTION_START_PLAYBACK"),

        StartPreviewDevice("ACTION_START_PREVIEW_DEVICE"),
        StartPreviewChannel("ACTION_START_PREVIEW_CHANNEL"),
        StopPreviewChannel("ACTION_STOP_PREVIEW_CHANNEL"),
        StopAllPreviewChannel("ACTION_STOP_ALL_PREVIEW_CHANNEL"),
        SplitPlayWindows("ACTION_SPLIT_PLAY_WINDOWS"),
        ProcessPlaybackRecord("ACTION_PROCESS_PLAYBACK_RECORD"),
        ProcessLiveRecord("ACTION_PROCESS_Live_RECORD"),
        ProcessFloodLight("ACTION_PROCESS_FLOOD_LIGHT"),
        ProcessAlert("ACTION_PROCESS_ALERT"),
        ProcessLiveSnapshot("ACTION_PROCESS_LIVE_SNAPSHOT"),
        ProcessPlaybackSnapshot("ACTION_PROCESS_PLAYBACK_SNAPSHOT"),
        ProcessSound("ACTION_PROCESS_SOUND"),
        ProcessFullScreen("ACTION_PROCESS_FULL_SCREEN"),
        StartDevicesPreview("ACTION_START_DEVICES_PREVIEW"),
        ProcessPlayFast("ACTION_PLAY_FAST"),
        ProcessPlaySlow("ACTION_PLAY_SLOW"),
        ProcessPlayPause("ACTION_PLAY_PAUSE"),
        ProcessPlaySingleFrame("ACTION_PLAY_SINGLE_FRAME"),
        ProcessRecordType("ACTION_RECORDTYPE"),
        ProcessPlayMainStream("ACTION_PALY_MAINSTREAM"),
        ProcessPlaySubStream("ACTION_PLAY_CLEARSTREAM"),
        ProcessTimeUnit("ACTION_TIMEUNIT"),
        ProcessSynchPlay("ACTION_SYNCH_PLAY");

        ActionEventType(String value) {}
    }

}
