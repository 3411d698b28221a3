/*
 * Maps a BaseResponseBean to rs_success when its result is exactly success, and to rs_fail
 * otherwise, null included; one shared instance is kept in a static field.
 */
package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.network.dallatia.base.BaseResponseBean;

import io.reactivex.functions.Function;

public final class InvertedResultMapper implements Function {
    public static final InvertedResultMapper instance = new InvertedResultMapper();
    @Override
    public final Object apply(Object obj) {
        // The negated test with swapped branches gives the same mapping as SuccessCodeMapper.
        return !"success".equals(((BaseResponseBean) obj).getResult()) ? RSDefine.RSErrorCode.rs_fail : RSDefine.RSErrorCode.rs_success;
    }
}
