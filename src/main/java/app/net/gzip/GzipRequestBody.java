package app.net.gzip;

import g.f0;
import g.x;

import h.g_2;
import h.n;
import h.r;
import h.u;

import java.util.logging.Logger;

/** Wraps a request body and gzip-compresses it while it is written. */
public class GzipRequestBody extends f0 {

    /**
     * The GzipInterceptor argument is not stored; only body is kept.
     */
    public final f0 body;

    public GzipRequestBody(GzipInterceptor gzip, f0 body) {
        this.body = body;
    }

    @Override
    public x b() {
        return body.b();
    }

    @Override
    public long a() {
        // the compressed length is not known in advance
        return -1;
    }

    @Override
    public void e(g_2 sink) {
        n gzipSink = new n(sink);
        Logger logger = r.a;
        u bufferedGzipSink = new u(gzipSink);

        // The body writes through both wrappers, and close() runs only after body.e returns.
        body.e(bufferedGzipSink);
        bufferedGzipSink.close();
    }
}
