/*
 * Shared singleton RxJava consumer that casts each value it receives to RSErrorCode and then
 * discards it; any other type throws ClassCastException.
 */
package app.live.preview;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import io.reactivex.functions.Consumer;

public final class DiscardErrorCodeConsumer implements Consumer {
    public static final DiscardErrorCodeConsumer INSTANCE = new DiscardErrorCodeConsumer();
    @Override
    public final void accept(Object obj) {
        RSDefine.RSErrorCode errorCode = (RSDefine.RSErrorCode) obj;
    }
}
