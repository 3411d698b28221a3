/*
 * Maps a BaseResponseBean to rs_success when its result equals success, and to rs_fail for
 * anything else, null included.
 */
package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.network.dallatia.base.BaseResponseBean;

import io.reactivex.functions.Function;

public class ResponseCodeMapper implements Function {
    @Override
    public Object apply(Object obj) {
        return "success".equals(((BaseResponseBean) obj).getResult()) ? RSDefine.RSErrorCode.rs_success : RSDefine.RSErrorCode.rs_fail;
    }
}
