/*
 * Gson type token capturing BaseRequestBean<ChannelRequestBean>, identical in type to
 * ChannelRequestTypeToken.
 */
package app.net.type;

import com.google.gson.reflect.TypeToken;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.bean.ChannelRequestBean;

public class ChannelRequestTypeTokenB extends TypeToken<BaseRequestBean<ChannelRequestBean>> {
}
