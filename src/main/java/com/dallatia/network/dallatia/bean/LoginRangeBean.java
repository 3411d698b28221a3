/*
 * Holds values read through Gson's @SerializedName from a JSON object covering device type and
 * languages, username and password rules, branding flags, password recovery, a default username
 * and flags such as no_pixelCount and password_enc. Field names copy the JSON keys, underscores
 * included. Username and Password are inner classes holding type, min_len and max_len.
 * LanguageStrs holds one string per upper-case language code. Every field is a boxed or object
 * type, so an absent key leaves null, and callers must test the Boolean and Integer getters for
 * null before unboxing.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

public class LoginRangeBean {
    /**
     * 设备类型
     */
    @SerializedName("device_type")
    private String device_type;

    /**
     * 当前环境语言
     */
    @SerializedName("cur_lang")
    private String cur_lang;

    /**
     * 用户名范围
     */
    @SerializedName("username")
    private Username username;

    /**
     * 密码范围
     */
    @SerializedName("password")
    private Password password;

    /**
     * 密码提示
     */
    @SerializedName("pwd_tip")
    private Boolean pwd_tip;

    /**
     * 密码描述
     */
    @SerializedName("password_tips")
    private Boolean password_tips;

    /**
     * 语言包列表
     */
    @SerializedName("lang_strs")
    private LanguageStrs lang_strs;

    /**
     * 语言包默认选项
     */
    @SerializedName("default_lang")
    private String default_lang;

    /**
     * 自定义名称
     */
    @SerializedName("custom_name")
    private Integer custom_name;

    /**
     * 自定义logo
     */
    @SerializedName("custom_logo")
    private Integer custom_logo;

    /**
     * 是否第一次登录
     */
    @SerializedName("first_login_flag")
    private Boolean first_login_flag;

    /**
     * 是否支持本 app
     */
    @SerializedName("support_app")
    private Boolean support_app;

    /**
     * wifi IP
     */
    @SerializedName("wifi_ip")
    private String wifi_ip;

    /**
     * web端标题
     */
    @SerializedName("web_title")
    private String web_title;

    /**
     * 站点版本号
     */
    @SerializedName("site_version")
    private String site_version;

    /**
     * 支持密码恢复
     */
    @SerializedName("support_recover_password")
    private Boolean support_recover_password;

    /**
     * 已设置密码恢复
     */
    @SerializedName("use_recover_password")
    private Boolean use_recover_password;

    /**
     * 系统默认用户名
     */
    @SerializedName("default_username")
    private String default_username;

    /**
     * Boolean from the mixed-case key no_pixelCount, which Gson matches exactly; null when the key
     * is absent.
     */
    @SerializedName("no_pixelCount")
    private Boolean no_pixelCount;

    /**
     * Null when password_enc is absent, so test for null before using it as a condition.
     */
    @SerializedName("password_enc")
    private Boolean password_enc;

    /**
     * Accessor names keep the field's underscores, as in getDevice_type. Gson reads and writes the
     * fields directly, so these names play no part in parsing.
     */
    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getCur_lang() {
        return cur_lang;
    }

    public void setCur_lang(String cur_lang) {
        this.cur_lang = cur_lang;
    }

    /**
     * Returns the nested Username object; its fields are private and that class declares no
     * getters.
     */
    public Username getUsername() {
        return username;
    }

    public void setUsername(Username username) {
        this.username = username;
    }

    public Password getPassword() {
        return password;
    }

    public void setPassword(Password password) {
        this.password = password;
    }

    /**
     * Boolean getters use the get prefix and return null when the key is absent; for example,
     * getPwd_tip returns null for a reply without pwd_tip.
     */
    public Boolean getPwd_tip() {
        return pwd_tip;
    }

    public void setPwd_tip(Boolean pwd_tip) {
        this.pwd_tip = pwd_tip;
    }

    public Boolean getPassword_tips() {
        return password_tips;
    }

    public void setPassword_tips(Boolean password_tips) {
        this.password_tips = password_tips;
    }

    public String getDefault_lang() {
        return default_lang;
    }

    public void setDefault_lang(String default_lang) {
        this.default_lang = default_lang;
    }

    /**
     * Integer from custom_name; unlike the Boolean flags it can hold more than two values, and
     * null when absent.
     */
    public Integer getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(Integer custom_name) {
        this.custom_name = custom_name;
    }

    public Integer getCustom_logo() {
        return custom_logo;
    }

    public void setCustom_logo(Integer custom_logo) {
        this.custom_logo = custom_logo;
    }

    /**
     * Returns the LanguageStrs object as parsed; its values can be read through per-code getters
     * but not changed, since it has no setters.
     */
    public LanguageStrs getLang_strs() {
        return lang_strs;
    }

    public void setLang_strs(LanguageStrs lang_strs) {
        this.lang_strs = lang_strs;
    }

    public Boolean getFirst_login_flag() {
        return first_login_flag;
    }

    public void setFirst_login_flag(Boolean first_login_flag) {
        this.first_login_flag = first_login_flag;
    }

    public Boolean getSupport_app() {
        return support_app;
    }

    public void setSupport_app(Boolean support_app) {
        this.support_app = support_app;
    }

    public String getWifi_ip() {
        return wifi_ip;
    }

    public void setWifi_ip(String wifi_ip) {
        this.wifi_ip = wifi_ip;
    }

    public String getWeb_title() {
        return web_title;
    }

    public void setWeb_title(String web_title) {
        this.web_title = web_title;
    }

    public String getSite_version() {
        return site_version;
    }

    public void setSite_version(String site_version) {
        this.site_version = site_version;
    }

    public Boolean getSupport_recover_password() {
        return support_recover_password;
    }

    public void setSupport_recover_password(Boolean support_recover_password) {
        this.support_recover_password = support_recover_password;
    }

    public Boolean getUse_recover_password() {
        return use_recover_password;
    }

    public void setUse_recover_password(Boolean use_recover_password) {
        this.use_recover_password = use_recover_password;
    }

    public String getDefault_username() {
        return default_username;
    }

    public void setDefault_username(String default_username) {
        this.default_username = default_username;
    }

    public Boolean getNo_pixelCount() {
        return no_pixelCount;
    }

    public void setNo_pixelCount(Boolean no_pixelCount) {
        this.no_pixelCount = no_pixelCount;
    }

    public Boolean getPassword_enc() {
        return password_enc;
    }

    public void setPassword_enc(Boolean password_enc) {
        this.password_enc = password_enc;
    }

    @Override
    public String toString() {
        // Username and Password print with Object's default toString (class name and hash code),
        // since neither class overrides it. password_tips is printed inside quotes although it is
        // a Boolean, for example password_tips='true'.
        return "LoginRangeBean{" +
                "device_type='" + device_type + '\'' +
                ", cur_lang='" + cur_lang + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", pwd_tip=" + pwd_tip +
                ", password_tips='" + password_tips + '\'' +
                ", lang_strs=" + lang_strs +
                ", default_lang='" + default_lang + '\'' +
                ", custom_name=" + custom_name +
                ", custom_logo=" + custom_logo +
                ", first_login_flag=" + first_login_flag +
                ", support_app=" + support_app +
                ", wifi_ip='" + wifi_ip + '\'' +
                ", web_title='" + web_title + '\'' +
                ", site_version='" + site_version + '\'' +
                ", support_recover_password=" + support_recover_password +
                ", use_recover_password=" + use_recover_password +
                ", default_username='" + default_username + '\'' +
                ", password_enc=" + password_enc +
                '}';
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing LoginRangeBean. Its
     * private no-argument constructor keeps other classes from creating it, leaving construction
     * to this class or to reflection. min_len and max_len are declared as String, so the limits
     * are held as text rather than numbers.
     */
    public class Username {
        @SerializedName("type")
        private String type;

        /**
         * Stored as text, so comparing it with a length needs parsing first; Integer.parseInt on a
         * null or non-numeric value throws NumberFormatException.
         */
        @SerializedName("min_len")
        private String min_len;

        @SerializedName("max_len")
        private String max_len;

        private Username() {}
    }

    /**
     * Same shape as Username, with its own type, min_len and max_len keys read from the password
     * object. It is also inner and non-static, with a private constructor.
     */
    public class Password {
        @SerializedName("type")
        private String type;

        @SerializedName("min_len")
        private String min_len;

        @SerializedName("max_len")
        private String max_len;

        private Password() {}
    }

    /**
     * Static nested class, so it needs no enclosing LoginRangeBean. It holds one String for each
     * of 34 upper-case three-letter keys, each matched exactly to its JSON key; a code missing
     * from the reply leaves that field null.
     */
    public static class LanguageStrs {
        @SerializedName("ARA")
        private String ARA;
        @SerializedName("BRG")
        private String BRG;
        @SerializedName("CHS")
        private String CHS;
        @SerializedName("CHT")
        private String CHT;
        @SerializedName("CSY")
        private String CSY;
        @SerializedName("DAN")
        private String DAN;
        @SerializedName("DEU")
        private String DEU;
        @SerializedName("ELL")
        private String ELL;
        @SerializedName("ENU")
        private String ENU;
        @SerializedName("ESN")
        private String ESN;
        @SerializedName("FIN")
        private String FIN;
        @SerializedName("FLM")
        private String FLM;
        @SerializedName("FRA")
        private String FRA;
        @SerializedName("HEB")
        private String HEB;
        @SerializedName("HIN")
        private String HIN;
        @SerializedName("HOL")
        private String HOL;
        @SerializedName("HUN")
        private String HUN;
        @SerializedName("IND")
        private String IND;
        @SerializedName("ITA")
        private String ITA;
        @SerializedName("JPN")
        private String JPN;
        @SerializedName("KOR")
        private String KOR;
        @SerializedName("PLK")
        private String PLK;
        @SerializedName("POS")
        private String POS;
        @SerializedName("PTB")
        private String PTB;
        @SerializedName("PTG")
        private String PTG;
        @SerializedName("ROM")
        private String ROM;
        @SerializedName("RUS")
        private String RUS;
        @SerializedName("SLK")
        private String SLK;
        @SerializedName("SLV")
        private String SLV;
        @SerializedName("SVE")
        private String SVE;
        @SerializedName("THA")
        private String THA;
        @SerializedName("TUR")
        private String TUR;
        @SerializedName("UKA")
        private String UKA;
        @SerializedName("VIE")
        private String VIE;

        /**
         * Private no-argument constructor: outside code cannot create an instance, so one comes
         * from this class or from reflection-based parsing such as Gson, which can call private
         * constructors.
         */
        private LanguageStrs() {}

        /**
         * Each getter returns the text stored under one code, or null if the reply did not include
         * that key. There are no setters, so values change only through reflection.
         */
        public String getARA() {
            return ARA;
        }

        public String getBRG() {
            return BRG;
        }

        public String getCHS() {
            return CHS;
        }

        public String getCHT() {
            return CHT;
        }

        public String getCSY() {
            return CSY;
        }

        public String getDAN() {
            return DAN;
        }

        public String getDEU() {
            return DEU;
        }

        public String getELL() {
            return ELL;
        }

        public String getENU() {
            return ENU;
        }

        public String getESN() {
            return ESN;
        }

        public String getFIN() {
            return FIN;
        }

        public String getFLM() {
            return FLM;
        }

        public String getFRA() {
            return FRA;
        }

        public String getHEB() {
            return HEB;
        }

        public String getHIN() {
            return HIN;
        }

        public String getHOL() {
            return HOL;
        }

        public String getHUN() {
            return HUN;
        }

        public String getIND() {
            return IND;
        }

        public String getITA() {
            return ITA;
        }

        public String getJPN() {
            return JPN;
        }

        public String getKOR() {
            return KOR;
        }

        public String getPLK() {
            return PLK;
        }

        public String getPOS() {
            return POS;
        }

        public String getPTB() {
            return PTB;
        }

        public String getPTG() {
            return PTG;
        }

        public String getROM() {
            return ROM;
        }

        public String getRUS() {
            return RUS;
        }

        public String getSLK() {
            return SLK;
        }

        public String getSLV() {
            return SLV;
        }

        public String getSVE() {
            return SVE;
        }

        public String getTHA() {
            return THA;
        }

        public String getTUR() {
            return TUR;
        }

        public String getUKA() {
            return UKA;
        }

        public String getVIE() {
            return VIE;
        }
    }
}
