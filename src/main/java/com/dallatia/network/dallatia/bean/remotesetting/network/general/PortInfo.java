/*
 * Describes one port-mapping entry (service, protocol, internal and external port, UPnP flag and
 * status, mapping strategy) that Gson maps from JSON. The strings default to "" while the ports
 * and the UPnP flag default to null. equals, hashCode and toString use all seven fields.
 */
package com.dallatia.network.dallatia.bean.remotesetting.network.general;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class PortInfo implements Serializable {

    @SerializedName("service")
    private String service = "";

    @SerializedName("protocol")
    private String protocol = "";

    /**
     * Boxed, so an absent key stays null instead of 0; unboxing an unset port throws
     * NullPointerException.
     */
    @SerializedName("internal_port")
    private Integer internalPort;

    @SerializedName("external_port")
    private Integer externalPort;

    @SerializedName("upnp_status")
    private String upnpStatus = "";

    @SerializedName("upnp")
    private Boolean upnp;

    /**
     * Gson matches the key literally, so "maping_strategy" has to stay spelled exactly as the JSON
     * sends it.
     */
    @SerializedName("maping_strategy")
    private String mapingStrategy = "";

    public PortInfo() {
    }

    /**
     * Two entries match only when all seven fields match; a null port equals only another null
     * port.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PortInfo portInfo = (PortInfo)o;
        return Objects.equals(service, portInfo.service) && Objects.equals(protocol, portInfo.protocol) &&
                Objects.equals(internalPort, portInfo.internalPort) && Objects.equals(externalPort, portInfo
                .externalPort) && Objects.equals(upnpStatus, portInfo.upnpStatus) && Objects.equals(upnp, portInfo
                .upnp) && Objects.equals(mapingStrategy, portInfo.mapingStrategy);
    }

    public Integer getExternalPort() {
        return externalPort;
    }

    public Integer getInternalPort() {
        return internalPort;
    }

    public String getMapingStrategy() {
        return mapingStrategy;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getService() {
        return service;
    }

    public String getUpnpStatus() {
        return upnpStatus;
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, protocol, internalPort, externalPort, upnpStatus, upnp, mapingStrategy);
    }

    /**
     * Returns the boxed flag, which is null when the JSON omitted "upnp".
     */
    public Boolean isUpnp() {
        return upnp;
    }

    public void setExternalPort(final Integer externalPort) {
        this.externalPort = externalPort;
    }

    public void setInternalPort(final Integer internalPort) {
        this.internalPort = internalPort;
    }

    public void setMapingStrategy(final String mapingStrategy) {
        this.mapingStrategy = mapingStrategy;
    }

    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }

    public void setService(final String service) {
        this.service = service;
    }

    public void setUpnp(final Boolean upnp) {
        this.upnp = upnp;
    }

    public void setUpnpStatus(final String upnpStatus) {
        this.upnpStatus = upnpStatus;
    }

    @Override
    public String toString() {
        return "PortInfo{" + "service='" + service + '\'' + ", protocol='" + protocol + '\'' + ", internalPort=" +
                internalPort + ", externalPort=" + externalPort + ", upnpStatus='" + upnpStatus + '\'' + ", upnp=" +
                upnp + ", mapingStrategy='" + mapingStrategy + '\'' + '}';
    }
}
