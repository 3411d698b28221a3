/*
 * Describes a device's capabilities and network settings as parsed by Gson from a device-info
 * response. Counts, ports and sizes land in boxed Integer or Long fields, feature switches in
 * boxed Boolean fields, names and addresses in Strings, and two nested objects in Stream_profile
 * and Pushinfo_type. The Java field names copy the snake_case JSON keys, but the SerializedName
 * annotations are what Gson matches. Gson sets the fields directly, so the getter and setter pairs
 * only serve application code. The class itself validates and derives nothing, and toString builds
 * a one-line text of the values for logging.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Device Info
 */

public class DeviceInfoResponseBean {

    /**
     * Null when the key is absent, and an empty list when the JSON holds [].
     */
    @SerializedName("device_main_menu")
    private List<String> device_main_menu;

    /**
     * Entries stay as the strings sent and are never converted to numbers, so "01" and "1" remain
     * distinct values.
     */
    @SerializedName("intelligent_chn_arr")
    private List<String> intelligent_chn_arr;

    /**
     * channel_num and analog_channel_num are separate counts that nothing here relates. Both are
     * boxed and stay null if the key is missing, so check for null before comparing them.
     */
    @SerializedName("channel_num")
    private Integer channel_num;

    @SerializedName("analog_channel_num")
    private Integer analog_channel_num;

    /**
     * Parsed into the static nested Stream_profile, so a JSON object with items and type keys
     * becomes one instance. A missing key leaves this field null rather than holding an empty
     * profile.
     */
    @SerializedName("stream_profile")
    private Stream_profile stream_profile;

    /**
     * Every Boolean flag is boxed: a missing key gives null, and if (getSupport_ftp_upgrade())
     * then throws NullPointerException on unboxing, so Boolean.TRUE.equals(...) is the
     * null-tolerant test. Gson reads a JSON string here with Boolean.parseBoolean, so "TRUE"
     * becomes true and any other text becomes false.
     */
    @SerializedName("support_ftp_upgrade")
    private Boolean support_ftp_upgrade;

    @SerializedName("support_ftp_ipc_upgrade")
    private Boolean support_ftp_ipc_upgrade;

    @SerializedName("support_cloud_upgrade")
    private Boolean support_cloud_upgrade;

    /**
     * push_type is a plain String, while pushinfo_type below is a nested object. The two are read
     * from different keys, and this class does not tie them together.
     */
    @SerializedName("push_type")
    private String push_type;

    /**
     * Gson's String handling also accepts a JSON number or boolean here and stores its text, so a
     * value of 1 arrives as "1".
     */
    @SerializedName("default_stream")
    private String default_stream;

    /**
     * Has the same items and type shape as stream_profile but is mapped to the separate
     * Pushinfo_type class.
     */
    @SerializedName("pushinfo_type")
    private Pushinfo_type pushinfo_type;

    /**
     * The alarm input and output counts are boxed, so null means the key was absent, not zero.
     */
    @SerializedName("local_alarmin_num")
    private Integer local_alarmin_num;

    @SerializedName("local_alarmout_num")
    private Integer local_alarmout_num;

    @SerializedName("suggested_modify_pwd")
    private Boolean suggested_modify_pwd;

    @SerializedName("support_ie_down_snap")
    private Boolean support_ie_down_snap;

    @SerializedName("support_face_config")
    private Boolean support_face_config;

    @SerializedName("support_face_attribute")
    private Boolean support_face_attribute;

    @SerializedName("support_human_vehicle_search")
    private Boolean support_human_vehicle_search;

    @SerializedName("support_PidLcd_search")
    private Boolean support_PidLcd_search;

    /**
     * preview_num is a separate count from channel_num, and this class does not check one against
     * the other.
     */
    @SerializedName("preview_num")
    private Integer preview_num;

    /**
     * Kept exactly as received; nothing here checks its format or normalises its case or
     * separators.
     */
    @SerializedName("mac_addr")
    private String mac_addr;

    @SerializedName("support_smart_record")
    private Boolean support_smart_record;

    @SerializedName("support_substream_playback")
    private Boolean support_substream_playback;

    @SerializedName("support_pir_record")
    private Boolean support_pir_record;

    @SerializedName("support_flood_light")
    private Boolean support_flood_light;

    @SerializedName("support_record_tag")
    private Boolean support_record_tag;

    @SerializedName("support_backward_play")
    private Boolean support_backward_play;

    @SerializedName("support_speaker")
    private Boolean support_speaker;

    @SerializedName("support_sound_record")
    private Boolean support_sound_record;

    @SerializedName("support_manual_record")
    private Boolean support_manual_record;

    @SerializedName("support_video_cover_record")
    private Boolean support_video_cover_record;

    @SerializedName("support_more_chn_playback")
    private Boolean support_more_chn_playback;

    @SerializedName("support_playback_new_rec_detail")
    private Boolean support_playback_new_rec_detail;

    @SerializedName("support_playback_new_rec_file_download")
    private Boolean support_playback_new_rec_file_download;

    @SerializedName("support_io_record")
    private Boolean support_io_record;

    /**
     * Integer fields reject JSON numbers outside the int range or with a non-zero fraction. Gson
     * throws JsonSyntaxException and the whole parse fails, so 3000000000 or 1.5 aborts reading
     * this bean, while 2.0 is accepted as 2.
     */
    @SerializedName("upgrade_file_max_size")
    private Integer upgrade_file_max_size;

    /**
     * upgrade_head_trans_size follows the same Integer rules as upgrade_file_max_size, and the
     * class keeps no relation between the two values.
     */
    @SerializedName("upgrade_head_trans_size")
    private Integer upgrade_head_trans_size;

    /**
     * Ports are stored as sent with no range check, so a value such as 70000 passes through
     * unchanged.
     */
    @SerializedName("media_port")
    private Integer media_port;

    @SerializedName("media_external_port")
    private Integer media_external_port;

    /**
     * Held as text; nothing parses or validates it as an address.
     */
    @SerializedName("local_ip")
    private String local_ip;

    @SerializedName("enable_encryption")
    private Boolean enable_encryption;

    /**
     * Check for null before calling contains() on this list: a response without the key leaves the
     * field null, and contains() on null throws NullPointerException.
     */
    @SerializedName("device_preview_ability")
    private List<String> device_preview_ability;

    /**
     * sound lacks the support_ prefix but is a boxed flag like the others, with the same null and
     * string parsing rules.
     */
    @SerializedName("sound")
    private Boolean sound;

    @SerializedName("support_audio_volume")
    private Boolean support_audio_volume;

    /**
     * dev_play_backcap is an Integer and follows the same overflow and null rules as the size
     * fields.
     */
    @SerializedName("dev_play_backcap")
    private Integer dev_play_backcap;

    /**
     * The only Long field, so dev_type can carry values above 2147483647 that would make an
     * Integer field fail to parse.
     */
    @SerializedName("dev_type")
    private Long dev_type;

    /**
     * device_type is a String read from its own key, separate from the numeric dev_type above.
     */
    @SerializedName("device_type")
    private String device_type;

    @SerializedName("support_measurement_area")
    private Boolean support_measurement_area;


    /**
     * Accessors read and write the field directly. Gson does not call setters while parsing, so
     * logic added to a setter would not run for parsed data.
     */
    public Integer getAnalog_channel_num() {
        return analog_channel_num;
    }

    public void setAnalog_channel_num(Integer analog_channel_num) {
        this.analog_channel_num = analog_channel_num;
    }

    public Integer getChannel_num() {
        return channel_num;
    }

    public void setChannel_num(Integer channel_num) {
        this.channel_num = channel_num;
    }

    public String getDefault_stream() {
        return default_stream;
    }

    public void setDefault_stream(String default_stream) {
        this.default_stream = default_stream;
    }

    public Integer getDev_play_backcap() {
        return dev_play_backcap;
    }

    public void setDev_play_backcap(Integer dev_play_backcap) {
        this.dev_play_backcap = dev_play_backcap;
    }

    /**
     * Returns the boxed Long. Unboxing it to long when the key was missing throws
     * NullPointerException, so test for null first.
     */
    public Long getDev_type() {
        return dev_type;
    }

    public void setDev_type(Long dev_type) {
        this.dev_type = dev_type;
    }

    /**
     * Returns the list object itself rather than a copy, so a caller that adds or removes entries
     * changes what every other reader of this bean sees.
     */
    public List<String> getDevice_main_menu() {
        return device_main_menu;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show up here; passing null
     * clears the field.
     */
    public void setDevice_main_menu(List<String> device_main_menu) {
        this.device_main_menu = device_main_menu;
    }

    public List<String> getDevice_preview_ability() {
        return device_preview_ability;
    }

    public void setDevice_preview_ability(List<String> device_preview_ability) {
        this.device_preview_ability = device_preview_ability;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * May return null, which is distinct from false. A missing key and an explicit false can be
     * told apart only through this null.
     */
    public Boolean getEnable_encryption() {
        return enable_encryption;
    }

    public void setEnable_encryption(Boolean enable_encryption) {
        this.enable_encryption = enable_encryption;
    }

    public List<String> getIntelligent_chn_arr() {
        return intelligent_chn_arr;
    }

    public void setIntelligent_chn_arr(List<String> intelligent_chn_arr) {
        this.intelligent_chn_arr = intelligent_chn_arr;
    }

    public Integer getLocal_alarmin_num() {
        return local_alarmin_num;
    }

    public void setLocal_alarmin_num(Integer local_alarmin_num) {
        this.local_alarmin_num = local_alarmin_num;
    }

    public Integer getLocal_alarmout_num() {
        return local_alarmout_num;
    }

    public void setLocal_alarmout_num(Integer local_alarmout_num) {
        this.local_alarmout_num = local_alarmout_num;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    /**
     * media_external_port and media_port are independent values; nothing here falls back from one
     * to the other when one is null.
     */
    public Integer getMedia_external_port() {
        return media_external_port;
    }

    public void setMedia_external_port(Integer media_external_port) {
        this.media_external_port = media_external_port;
    }

    public Integer getMedia_port() {
        return media_port;
    }

    public void setMedia_port(Integer media_port) {
        this.media_port = media_port;
    }

    public Integer getPreview_num() {
        return preview_num;
    }

    public void setPreview_num(Integer preview_num) {
        this.preview_num = preview_num;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    /**
     * The return type is an inner class, so code outside this class names it as
     * DeviceInfoResponseBean.Pushinfo_type.
     */
    public Pushinfo_type getPushinfo_type() {
        return pushinfo_type;
    }

    /**
     * A value created in code must come from an enclosing bean, as in bean.new Pushinfo_type(),
     * because the class is not static.
     */
    public void setPushinfo_type(Pushinfo_type pushinfo_type) {
        this.pushinfo_type = pushinfo_type;
    }

    public Boolean getSound() {
        return sound;
    }

    public void setSound(Boolean sound) {
        this.sound = sound;
    }

    public Stream_profile getStream_profile() {
        return stream_profile;
    }

    public void setStream_profile(Stream_profile stream_profile) {
        this.stream_profile = stream_profile;
    }

    public Boolean getSuggested_modify_pwd() {
        return suggested_modify_pwd;
    }

    public void setSuggested_modify_pwd(Boolean suggested_modify_pwd) {
        this.suggested_modify_pwd = suggested_modify_pwd;
    }

    public Boolean getSupport_audio_volume() {
        return support_audio_volume;
    }

    public void setSupport_audio_volume(Boolean support_audio_volume) {
        this.support_audio_volume = support_audio_volume;
    }

    public Boolean getSupport_backward_play() {
        return support_backward_play;
    }

    public void setSupport_backward_play(Boolean support_backward_play) {
        this.support_backward_play = support_backward_play;
    }

    public Boolean getSupport_cloud_upgrade() {
        return support_cloud_upgrade;
    }

    public void setSupport_cloud_upgrade(Boolean support_cloud_upgrade) {
        this.support_cloud_upgrade = support_cloud_upgrade;
    }

    public Boolean getSupport_PidLcd_search() {
        return support_PidLcd_search;
    }

    public void setSupport_PidLcd_search(Boolean support_PidLcd_search) {
        this.support_PidLcd_search = support_PidLcd_search;
    }

    public Boolean getSupport_face_attribute() {
        return support_face_attribute;
    }

    public void setSupport_face_attribute(Boolean support_face_attribute) {
        this.support_face_attribute = support_face_attribute;
    }

    public Boolean getSupport_face_config() {
        return support_face_config;
    }

    public void setSupport_face_config(Boolean support_face_config) {
        this.support_face_config = support_face_config;
    }

    public Boolean getSupport_flood_light() {
        return support_flood_light;
    }

    public void setSupport_flood_light(Boolean support_flood_light) {
        this.support_flood_light = support_flood_light;
    }

    public Boolean getSupport_ftp_ipc_upgrade() {
        return support_ftp_ipc_upgrade;
    }

    public void setSupport_ftp_ipc_upgrade(Boolean support_ftp_ipc_upgrade) {
        this.support_ftp_ipc_upgrade = support_ftp_ipc_upgrade;
    }

    public Boolean getSupport_ftp_upgrade() {
        return support_ftp_upgrade;
    }

    public void setSupport_ftp_upgrade(Boolean support_ftp_upgrade) {
        this.support_ftp_upgrade = support_ftp_upgrade;
    }

    public Boolean getSupport_human_vehicle_search() {
        return support_human_vehicle_search;
    }

    public void setSupport_human_vehicle_search(Boolean support_human_vehicle_search) {
        this.support_human_vehicle_search = support_human_vehicle_search;
    }

    public Boolean getSupport_ie_down_snap() {
        return support_ie_down_snap;
    }

    public void setSupport_ie_down_snap(Boolean support_ie_down_snap) {
        this.support_ie_down_snap = support_ie_down_snap;
    }

    public Boolean getSupport_io_record() {
        return support_io_record;
    }

    public void setSupport_io_record(Boolean support_io_record) {
        this.support_io_record = support_io_record;
    }

    public Boolean getSupport_manual_record() {
        return support_manual_record;
    }

    public void setSupport_manual_record(Boolean support_manual_record) {
        this.support_manual_record = support_manual_record;
    }

    public Boolean getSupport_measurement_area() {
        return support_measurement_area;
    }

    public void setSupport_measurement_area(Boolean support_measurement_area) {
        this.support_measurement_area = support_measurement_area;
    }

    public Boolean getSupport_more_chn_playback() {
        return support_more_chn_playback;
    }

    public void setSupport_more_chn_playback(Boolean support_more_chn_playback) {
        this.support_more_chn_playback = support_more_chn_playback;
    }

    public Boolean getSupport_pir_record() {
        return support_pir_record;
    }

    public void setSupport_pir_record(Boolean support_pir_record) {
        this.support_pir_record = support_pir_record;
    }

    public Boolean getSupport_playback_new_rec_detail() {
        return support_playback_new_rec_detail;
    }

    public void setSupport_playback_new_rec_detail(Boolean
                                                           support_playback_new_rec_detail) {
        this.support_playback_new_rec_detail = support_playback_new_rec_detail;
    }

    public Boolean getSupport_playback_new_rec_file_download() {
        return support_playback_new_rec_file_download;
    }

    public void setSupport_playback_new_rec_file_download(Boolean
                                                                  support_playback_new_rec_file_download) {
        this.support_playback_new_rec_file_download = support_playback_new_rec_file_download;
    }

    public Boolean getSupport_record_tag() {
        return support_record_tag;
    }

    public void setSupport_record_tag(Boolean support_record_tag) {
        this.support_record_tag = support_record_tag;
    }

    public Boolean getSupport_smart_record() {
        return support_smart_record;
    }

    public void setSupport_smart_record(Boolean support_smart_record) {
        this.support_smart_record = support_smart_record;
    }

    public Boolean getSupport_sound_record() {
        return support_sound_record;
    }

    public void setSupport_sound_record(Boolean support_sound_record) {
        this.support_sound_record = support_sound_record;
    }

    public Boolean getSupport_speaker() {
        return support_speaker;
    }

    public void setSupport_speaker(Boolean support_speaker) {
        this.support_speaker = support_speaker;
    }

    public Boolean getSupport_substream_playback() {
        return support_substream_playback;
    }

    public void setSupport_substream_playback(Boolean support_substream_playback) {
        this.support_substream_playback = support_substream_playback;
    }

    public Boolean getSupport_video_cover_record() {
        return support_video_cover_record;
    }

    public void setSupport_video_cover_record(Boolean support_video_cover_record) {
        this.support_video_cover_record = support_video_cover_record;
    }

    /**
     * Returned exactly as parsed. This class applies no unit or limit, so any size comparison is
     * up to the caller.
     */
    public Integer getUpgrade_file_max_size() {
        return upgrade_file_max_size;
    }

    public void setUpgrade_file_max_size(Integer upgrade_file_max_size) {
        this.upgrade_file_max_size = upgrade_file_max_size;
    }

    public Integer getUpgrade_head_trans_size() {
        return upgrade_head_trans_size;
    }

    public void setUpgrade_head_trans_size(Integer upgrade_head_trans_size) {
        this.upgrade_head_trans_size = upgrade_head_trans_size;
    }

    /**
     * Strings are wrapped in single quotes, so a null push_type prints as push_type='null', while
     * a null Integer prints as channel_num=null. The nested Stream_profile and Pushinfo_type
     * define no toString, so they appear as class name plus hash code.
     */
    @Override
    public String toString() {
        return "DeviceInfoResponseBean{" +
                "device_main_menu=" + device_main_menu +
                ", intelligent_chn_arr=" + intelligent_chn_arr +
                ", channel_num=" + channel_num +
                ", analog_channel_num=" + analog_channel_num +
                ", stream_profile=" + stream_profile +
                ", support_ftp_upgrade=" + support_ftp_upgrade +
                ", support_ftp_ipc_upgrade=" + support_ftp_ipc_upgrade +
                ", support_cloud_upgrade=" + support_cloud_upgrade +
                ", push_type='" + push_type + '\'' +
                ", default_stream='" + default_stream + '\'' +
                ", pushinfo_type=" + pushinfo_type +
                ", local_alarmin_num=" + local_alarmin_num +
                ", local_alarmout_num=" + local_alarmout_num +
                ", suggested_modify_pwd=" + suggested_modify_pwd +
                ", support_ie_down_snap=" + support_ie_down_snap +
                ", support_face_config=" + support_face_config +
                ", support_face_attribute=" + support_face_attribute +
                ", support_human_vehicle_search=" + support_human_vehicle_search +
                ", support_PidLcd_search=" + support_PidLcd_search +
                ", preview_num=" + preview_num +
                ", mac_addr='" + mac_addr + '\'' +
                ", support_smart_record=" + support_smart_record +
                ", support_substream_playback=" + support_substream_playback +
                ", support_pir_record=" + support_pir_record +
                ", support_flood_light=" + support_flood_light +
                ", support_record_tag=" + support_record_tag +
                ", support_backward_play=" + support_backward_play +
                ", support_speaker=" + support_speaker +
                ", support_sound_record=" + support_sound_record +
                ", support_manual_record=" + support_manual_record +
                ", support_video_cover_record=" + support_video_cover_record +
                ", support_more_chn_playback=" + support_more_chn_playback +
                ", support_playback_new_rec_detail=" + support_playback_new_rec_detail +
                ", support_playback_new_rec_file_download=" +
                support_playback_new_rec_file_download +
                ", support_io_record=" + support_io_record +
                ", upgrade_file_max_size=" + upgrade_file_max_size +
                ", upgrade_head_trans_size=" + upgrade_head_trans_size +
                ", media_port=" + media_port +
                ", media_external_port=" + media_external_port +
                ", local_ip='" + local_ip + '\'' +
                ", enable_encryption=" + enable_encryption +
                ", device_preview_ability=" + device_preview_ability +
                ", sound=" + sound +
                ", support_audio_volume=" + support_audio_volume +
                ", dev_play_backcap=" + dev_play_backcap +
                ", dev_type=" + dev_type +
                ", device_type='" + device_type + '\'' +
                '}';
    }

    /**
     * Static nested, so Gson and other code can create it without an enclosing
     * DeviceInfoResponseBean. items and type are filled from the keys of the stream_profile
     * object.
     */
    public static class Stream_profile {

        /**
         * Null when the nested object has no items key; otherwise the entries are the strings
         * sent, in JSON order.
         */
        @SerializedName("items")
        private List<String> items;

        @SerializedName("type")
        private String type;

        public void setItems(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Carries the same two keys as Stream_profile but is a distinct type, so the two are not
     * interchangeable even though their fields match.
     */
    public class Pushinfo_type {

        @SerializedName("items")
        private List<String> items;

        @SerializedName("type")
        private String type;

        /**
         * Stores the reference given; Gson bypasses this setter and writes the field itself.
         */
        public void setItems(List<String> items) {
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
