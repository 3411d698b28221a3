/*
 * Maps a BaseResponseBean to rs_success only when its result is exactly success, and to rs_fail
 * otherwise; any other object type fails the cast. One shared instance lives in a static field.
 */
package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.network.dallatia.base.BaseResponseBean;

import io.reactivex.functions.Function;

public final class SuccessCodeMapper implements Function {
    public static final SuccessCodeMapper instance = new SuccessCodeMapper();
    @Override
    public final Object apply(Object obj) {
        return "success".equals(((BaseResponseBean) obj).getResult()) ? RSDefine.RSErrorCode.rs_success : RSDefine.RSErrorCode.rs_fail;
    }
}
