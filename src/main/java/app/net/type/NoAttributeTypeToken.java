/*
 * Type token letting Gson parse a BaseResponseBean whose data is NoAttributeBean.
 */
package app.net.type;

import com.google.gson.reflect.TypeToken;
import com.dallatia.network.dallatia.base.BaseResponseBean;
import com.dallatia.network.dallatia.base.NoAttributeBean;

public class NoAttributeTypeToken extends TypeToken<BaseResponseBean<NoAttributeBean>> {
}
