package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.network.dallatia.base.BaseResponseBean;

/**
 * Any result other than exactly "success", including null, maps to rs_fail.
 */
public final class InvertedResultMapper implements d.a.n.c_2 {
    public static final InvertedResultMapper instance = new InvertedResultMapper();
    @Override
    public final Object a(Object obj) {
        return !"success".equals(((BaseResponseBean) obj).getResult()) ? RSDefine.RSErrorCode.rs_fail : RSDefine.RSErrorCode.rs_success;
    }
}
