package app.live.preview;

import d.a.n.b_2;

/**
 * Receives a Throwable and does nothing with it. It is used as a single shared instance.
 */
public final class SilentThrowableConsumer implements b_2 {
    public static final SilentThrowableConsumer INSTANCE = new SilentThrowableConsumer();
    @Override
    public final void a(Object th) {
        Throwable error = (Throwable) th;
    }
}
