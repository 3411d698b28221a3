package app.net.gzip;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import java.io.IOException;

/** Wraps a request body and gzip-compresses it while it is written. */
public class GzipRequestBody extends RequestBody {

    /**
     * The GzipInterceptor argument is not stored; only body is kept.
     */
    public final RequestBody body;

    public GzipRequestBody(GzipInterceptor gzip, RequestBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // the compressed length is not known in advance
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        GzipSink gzipSink = new GzipSink(sink);
        BufferedSink bufferedGzipSink = Okio.buffer(gzipSink);

        // The body writes through both wrappers, and close() runs only after body.writeTo returns.
        body.writeTo(bufferedGzipSink);
        bufferedGzipSink.close();
    }
}
