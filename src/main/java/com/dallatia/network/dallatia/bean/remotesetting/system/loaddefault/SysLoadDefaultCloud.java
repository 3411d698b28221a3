/*
 * Holds one load-default settings payload as Gson maps it from JSON: a secondary-authentication
 * credential, a factory type string, a hard-disk format switch and a list of reset modes. Each
 * field is read and written through plain getters and setters that do no checks.
 */
package com.dallatia.network.dallatia.bean.remotesetting.system.loaddefault;

import com.google.gson.annotations.SerializedName;
import com.dallatia.network.dallatia.base.BaseEncPassword;

import java.util.List;

public class SysLoadDefaultCloud {
    /**
     * Boxed and list fields stay null when their JSON key is absent, so callers must check for
     * null before unboxing formatHddSwitch or iterating resetMode.
     */
    @SerializedName("base_secondary_authentication")
    private BaseEncPassword baseSecondaryAuthentication;
    @SerializedName("factory_type")
    private String factoryType;
    @SerializedName("format_hdd_switch")
    private Boolean formatHddSwitch;
    @SerializedName("reset_mode")
    private List<String> resetMode;

    public BaseEncPassword getBaseSecondaryAuthentication() {
        return baseSecondaryAuthentication;
    }

    public String getFactoryType() {
        return factoryType;
    }

    public Boolean getFormatHddSwitch() {
        return formatHddSwitch;
    }

    public List<String> getResetMode() {
        return resetMode;
    }

    public void setBaseSecondaryAuthentication(BaseEncPassword baseSecondaryAuthentication) {
        this.baseSecondaryAuthentication = baseSecondaryAuthentication;
    }

    public void setFactoryType(String factoryType) {
        this.factoryType = factoryType;
    }

    public void setFormatHddSwitch(Boolean formatHddSwitch) {
        this.formatHddSwitch = formatHddSwitch;
    }

    public void setResetMode(List<String> resetMode) {
        this.resetMode = resetMode;
    }

    @Override
    public String toString() {
        // The text carries factoryType, resetMode and formatHddSwitch only, and leaves the
        // authentication field out.
        return "SysLoadDefaultGet{" +
                "factoryType='" + factoryType + '\'' +
                ", resetMode=" + resetMode +
                ", formatHddSwitch=" + formatHddSwitch +
                '}';
    }
}
