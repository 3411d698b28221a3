/*
 * Shared singleton RxJava consumer that accepts a Throwable, casts it, and discards it without
 * output.
 */
package app.live.preview;

import io.reactivex.functions.Consumer;

public final class SwallowThrowableConsumer implements Consumer {
    public static final SwallowThrowableConsumer INSTANCE = new SwallowThrowableConsumer();
    @Override
    public final void accept(Object th) {
        Throwable error = (Throwable) th;
    }
}
