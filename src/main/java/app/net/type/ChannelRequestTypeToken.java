/*
 * Subclassing TypeToken keeps the BaseRequestBean<ChannelRequestBean> type argument readable by
 * Gson at runtime.
 */
package app.net.type;

import com.google.gson.reflect.TypeToken;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.bean.ChannelRequestBean;

public class ChannelRequestTypeToken extends TypeToken<BaseRequestBean<ChannelRequestBean>> {
}
