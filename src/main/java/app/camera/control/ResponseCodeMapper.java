package app.camera.control;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.network.dallatia.base.BaseResponseBean;

/**
 * Only an exact "success" gives rs_success. Everything else, including null, gives rs_fail.
 */
public class ResponseCodeMapper implements d.a.n.c_2 {
    @Override
    public Object a(Object obj) {
        return "success".equals(((BaseResponseBean) obj).getResult()) ? RSDefine.RSErrorCode.rs_success : RSDefine.RSErrorCode.rs_fail;
    }
}
