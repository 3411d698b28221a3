package app.live.preview;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import d.a.n.b_2;

/**
 * Receives an RSErrorCode and does nothing with it. It is used as a single shared instance.
 */
public final class IgnoreErrorCodeConsumer implements b_2 {
    public static final IgnoreErrorCodeConsumer INSTANCE = new IgnoreErrorCodeConsumer();
    @Override
    public final void a(Object obj) {
        RSDefine.RSErrorCode errorCode = (RSDefine.RSErrorCode) obj;
    }
}
