/*
 * Gson type token for BaseResponseBean<Floodlight2AudioAlarmResponseBean>, usable as the
 * responseType the response mappers parse into.
 */
package app.net.type;

import com.google.gson.reflect.TypeToken;
import com.dallatia.network.dallatia.base.BaseResponseBean;
import com.dallatia.network.dallatia.bean.Floodlight2AudioAlarmResponseBean;

public class Floodlight2AudioAlarmTypeToken extends TypeToken<BaseResponseBean<Floodlight2AudioAlarmResponseBean>> {
}
