/*
 * A plain holder filled through setters after a login; getters read back the address, ports,
 * cookie, token, scheme and protocol. Fields that are never set keep Java defaults: null for text,
 * 0 for ports and false for flags.
 */
package com.dallatia.network.dallatia.api;

/**
 * What the SDK reports of an HTTP API login: where the device's API answers and the session's
 * cookie and csrf token.
 */
public class ApiLoginInfo {

    private String ip;
    private int port;
    /**
     * Kept apart from port with its own setter; nothing here derives one from the other.
     */
    private int realPort;
    /**
     * Cookie and token are stored as given; nothing in this class checks or expires them.
     */
    private String cookie;
    private String token;
    private boolean https;
    private String realIpOrId;
    private String protocol;
    private boolean passwordEnc;
    private boolean supportRecoverPassword;
    private boolean useRecoverPassword;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getRealPort() {
        return realPort;
    }

    public void setRealPort(int realPort) {
        this.realPort = realPort;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Follows the JavaBean boolean form, so a bean mapper sees the property as "https".
     */
    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setRealIpOrId(String realIpOrId) {
        this.realIpOrId = realIpOrId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPasswordEnc(boolean passwordEnc) {
        this.passwordEnc = passwordEnc;
    }

    public void setSupportRecoverPassword(boolean supportRecoverPassword) {
        this.supportRecoverPassword = supportRecoverPassword;
    }

    public void setUseRecoverPassword(boolean useRecoverPassword) {
        this.useRecoverPassword = useRecoverPassword;
    }
}
