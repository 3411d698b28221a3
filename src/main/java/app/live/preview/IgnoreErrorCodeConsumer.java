/*
 * Shared singleton RxJava consumer that casts each received value to RSErrorCode and drops it. A
 * value of another type throws ClassCastException.
 */
package app.live.preview;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorCodeConsumer implements Consumer {
    public static final IgnoreErrorCodeConsumer INSTANCE = new IgnoreErrorCodeConsumer();
    @Override
    public final void accept(Object obj) {
        RSDefine.RSErrorCode errorCode = (RSDefine.RSErrorCode) obj;
    }
}
