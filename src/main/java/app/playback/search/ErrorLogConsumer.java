/*
 * Stateless shared consumer whose accept discards any value it is given, so a subscription can
 * supply a handler that does nothing.
 */
package app.playback.search;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object it) {
        // Errors are ignored
    }
}
