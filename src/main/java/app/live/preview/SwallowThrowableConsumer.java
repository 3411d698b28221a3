package app.live.preview;

import d.a.n.b_2;

/**
 * Receives a Throwable and ignores it. A single shared instance is used.
 */
public final class SwallowThrowableConsumer implements b_2 {
    public static final SwallowThrowableConsumer INSTANCE = new SwallowThrowableConsumer();
    @Override
    public final void a(Object th) {
        Throwable error = (Throwable) th;
    }
}
