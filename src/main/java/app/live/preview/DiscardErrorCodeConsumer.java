package app.live.preview;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import d.a.n.b_2;

/**
 * Receives an RSErrorCode and ignores it. A single shared instance is used.
 */
public final class DiscardErrorCodeConsumer implements b_2 {
    public static final DiscardErrorCodeConsumer INSTANCE = new DiscardErrorCodeConsumer();
    @Override
    public final void a(Object obj) {
        RSDefine.RSErrorCode errorCode = (RSDefine.RSErrorCode) obj;
    }
}
