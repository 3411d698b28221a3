/*
 * Aggregates a device's network settings as Gson-mapped JSON: per-interface objects (wan, lan,
 * lan1, lan2, pppoe, 3g, wifi, poe), a port list and many flags and strings. Nested objects and
 * lists are null until JSON or a setter supplies them, while dns1 and dns2 start as empty strings.
 * equals and hashCode agree on nineteen fields and leave out dns1, dns2, poe and pageType. So two
 * snapshots that differ only in DNS, PoE or page type compare equal. Lan1 and Lan2 add no members
 * of their own and reuse Wan's shape under separate JSON keys.
 */
package com.dallatia.network.dallatia.bean.remotesetting.network.general;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NetWorkBaseInfo implements Serializable {

    @SerializedName("lan")
    private Lan lan;

    @SerializedName("lan1")
    private Lan1 lan1;

    @SerializedName("lan2")
    private Lan2 lan2;

    @SerializedName("pppoe")
    private Pppoe pppoe;

    /**
     * The JSON key starts with a digit, which a Java identifier cannot, so the annotation is what
     * links "3g" to this field.
     */
    @SerializedName("3g")
    private ThirdGeneation thirdGeneation;

    @SerializedName("wifi")
    private Wifi wifi;

    /**
     * May be null if the JSON has no "port" array; element equality is delegated to
     * PortInfo.equals.
     */
    @SerializedName("port")
    private List<PortInfo> ports;

    @SerializedName("extern_ip")
    private String externIp;

    @SerializedName("p2p_switch")
    private Boolean p2pSwitch;

    @SerializedName("ipeye_switch")
    private Boolean ipEyeSwitch;

    @SerializedName("device_instruction")
    private String deviceInstruction;

    @SerializedName("web_compatibility_mode")
    private Boolean webCompatibilityMode;

    @SerializedName("toe")
    private Boolean toe;

    @SerializedName("video_encrypt_transfer")
    private List<String> videoEncryptTransfer;

    @SerializedName("default_route")
    private String defaultRoute;

    @SerializedName("net_card_mode")
    private String netCardMode;

    @SerializedName("wan")
    private Wan wan;

    /**
     * Defaults to "", so getDns1 returns an empty string rather than null when the JSON omits the
     * key.
     */
    @SerializedName("dns1")
    private String dns1 = "";

    @SerializedName("dns2")
    private String dns2 = "";

    @SerializedName("net_card_select")
    private String netCardSelect;

    @SerializedName("poe")
    private PoeBean poe;

    @SerializedName("forward_port")
    private Boolean forwardPort;

    @SerializedName("page_type")
    private String pageType;

    public NetWorkBaseInfo() {
    }

    /**
     * Nested objects and lists are compared through their own equals, so ports equality needs the
     * same PortInfo entries in the same order.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final NetWorkBaseInfo that = (NetWorkBaseInfo)o;
        return Objects.equals(wan, that.wan) && Objects.equals(lan, that.lan) && Objects.equals(lan1, that.lan1) &&
                Objects.equals(lan2, that.lan2) && Objects.equals(pppoe, that.pppoe) && Objects.equals(thirdGeneation
                , that.thirdGeneation) && Objects.equals(wifi, that.wifi) && Objects.equals(ports, that.ports) &&
                Objects.equals(externIp, that.externIp) && Objects.equals(p2pSwitch, that.p2pSwitch) && Objects.equals
                (ipEyeSwitch, that.ipEyeSwitch) && Objects.equals(deviceInstruction, that.deviceInstruction) &&
                Objects.equals(webCompatibilityMode, that.webCompatibilityMode) && Objects.equals(toe, that.toe) &&
                Objects.equals(forwardPort, that.forwardPort) && Objects.equals(videoEncryptTransfer, that
                .videoEncryptTransfer) && Objects.equals(netCardMode, that.netCardMode) && Objects.equals
                (netCardSelect, that.netCardSelect) && Objects.equals(defaultRoute, that.defaultRoute);
    }

    public String getDefaultRoute() {
        return defaultRoute;
    }

    public String getDeviceInstruction() {
        return deviceInstruction;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getExternIp() {
        return externIp;
    }

    public Boolean getForwardPort() {
        return forwardPort;
    }

    public Lan getLan() {
        return lan;
    }

    public Lan1 getLan1() {
        return lan1;
    }

    public Lan2 getLan2() {
        return lan2;
    }

    public String getNetCardMode() {
        return netCardMode;
    }

    public String getNetCardSelect() {
        return netCardSelect;
    }

    public String getPageType() {
        return pageType;
    }

    public PoeBean getPoe() {
        return poe;
    }

    public List<PortInfo> getPorts() {
        return ports;
    }

    public Pppoe getPppoe() {
        return pppoe;
    }

    public ThirdGeneation getThirdGeneation() {
        return thirdGeneation;
    }

    public Boolean getToe() {
        return toe;
    }

    public List<String> getVideoEncryptTransfer() {
        return videoEncryptTransfer;
    }

    public Wan getWan() {
        return wan;
    }

    public Wifi getWifi() {
        return wifi;
    }

    /**
     * Uses exactly the nineteen fields equals checks, keeping hash codes consistent with equality.
     */
    @Override
    public int hashCode() {
        return Objects.hash(wan, lan, lan1, lan2, pppoe, thirdGeneation, wifi, ports, externIp, p2pSwitch, ipEyeSwitch,
                deviceInstruction, webCompatibilityMode, toe, forwardPort, videoEncryptTransfer, netCardMode,
                netCardSelect, defaultRoute);
    }

    /**
     * The is-getters return boxed Booleans that may be null; check before unboxing.
     */
    public Boolean isIpEyeSwitch() {
        return ipEyeSwitch;
    }

    public Boolean isP2pSwitch() {
        return p2pSwitch;
    }

    public Boolean isWebCompatibilityMode() {
        return webCompatibilityMode;
    }

    public void setDefaultRoute(final String defaultRoute) {
        this.defaultRoute = defaultRoute;
    }

    public void setDeviceInstruction(final String deviceInstruction) {
        this.deviceInstruction = deviceInstruction;
    }

    public void setExternIp(final String externIp) {
        this.externIp = externIp;
    }

    public void setForwardPort(final Boolean forwardPort) {
        this.forwardPort = forwardPort;
    }

    public void setIpEyeSwitch(final Boolean ipEyeSwitch) {
        this.ipEyeSwitch = ipEyeSwitch;
    }

    public void setLan1(final Lan1 lan1) {
        this.lan1 = lan1;
    }

    public void setLan2(final Lan2 lan2) {
        this.lan2 = lan2;
    }

    public void setNetCardMode(final String netCardMode) {
        this.netCardMode = netCardMode;
    }

    public void setNetCardSelect(final String netCardSelect) {
        this.netCardSelect = netCardSelect;
    }

    public void setP2pSwitch(final Boolean P2pSwitch) {
        this.p2pSwitch = P2pSwitch;
    }

    public void setPageType(final String pageType) {
        this.pageType = pageType;
    }

    public void setPoe(final PoeBean poe) {
        this.poe = poe;
    }

    public void setToe(final Boolean toe) {
        this.toe = toe;
    }

    public void setVideoEncryptTransfer(final List<String> videoEncryptTransfer) {
        this.videoEncryptTransfer = videoEncryptTransfer;
    }

    public void setWan(final Wan wan) {
        this.wan = wan;
    }

    public void setWebCompatibilityMode(final Boolean webCompatibilityMode) {
        this.webCompatibilityMode = webCompatibilityMode;
    }

    public void setWifi(final Wifi wifi) {
        this.wifi = wifi;
    }

    /**
     * Prints only part of the state; lan1, lan2, forwardPort, netCardMode, netCardSelect,
     * defaultRoute, dns1, dns2, poe and pageType do not appear.
     */
    @Override
    public String toString() {
        return "NetWorkBaseInfo{" + "wan=" + wan + ", lan=" + lan + ", pppoe=" + pppoe + ", thirdGeneation=" +
                thirdGeneation + ", wifi=" + wifi + ", ports=" + ports + ", externIp='" + externIp + '\'' + ", " +
                "p2pSwitch=" + p2pSwitch + ", ipEyeSwitch=" + ipEyeSwitch + ", deviceInstruction='" +
                deviceInstruction + '\'' + ", webCompatibilityMode=" + webCompatibilityMode + ", toe=" + toe + "," +
                " videoEncryptTransfer=" + videoEncryptTransfer + '}';
    }

    /**
     * Empty subclasses give "lan1" and "lan2" their own Java types while inheriting every field
     * and method from Wan.
     */
    public static class Lan1 extends Wan {}

    public static class Lan2 extends Wan {}
}
