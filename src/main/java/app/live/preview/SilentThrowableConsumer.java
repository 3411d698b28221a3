/*
 * Shared RxJava consumer that casts each Throwable it receives and then drops it, producing no
 * output.
 */
package app.live.preview;

import io.reactivex.functions.Consumer;

public final class SilentThrowableConsumer implements Consumer {
    public static final SilentThrowableConsumer INSTANCE = new SilentThrowableConsumer();
    @Override
    public final void accept(Object th) {
        Throwable error = (Throwable) th;
    }
}
