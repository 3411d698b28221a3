/*
 * Integer identifiers for app_name and five IDS_NETMODULE texts: alert, alert info, cancel,
 * confirm and quit info; not instantiable.
 */
package com.dallatia.network;

public final class R$string {
    public static final int IDS_NETMODULE_ALERT=2131755042;
    public static final int IDS_NETMODULE_ALERT_INFO=2131755043;
    public static final int IDS_NETMODULE_CANCEL=2131755044;
    public static final int IDS_NETMODULE_CONFIRM=2131755045;
    public static final int IDS_NETMODULE_QUIT_INFO=2131755046;
    public static final int app_name=2131755258;
    private R$string() {}
}
