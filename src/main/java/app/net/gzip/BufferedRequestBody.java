package app.net.gzip;

import g.f0;
import g.x;

import h.f_2;
import h.g_2;

/**
 * Replays bytes already written into buffer; body is used only for b().
 */
public class BufferedRequestBody extends f0 {

    public final f0 body;
    public final f_2 buffer;

    public BufferedRequestBody(GzipInterceptor gzip, f0 body, f_2 buffer) {
        this.body = body;
        this.buffer = buffer;
    }

    @Override
    public long a() {
        return buffer.d;
    }

    @Override
    public x b() {
        return body.b();
    }

    @Override
    public void e(g_2 sink) {
        // body.e is never called here, so the body is not encoded again.
        sink.h(buffer.f0());
    }
}
