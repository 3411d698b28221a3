package app.net.gzip;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

import java.io.IOException;

/**
 * Replays bytes already written into buffer; body is used only for contentType().
 */
public class BufferedRequestBody extends RequestBody {

    public final RequestBody body;
    public final Buffer buffer;

    public BufferedRequestBody(GzipInterceptor gzip, RequestBody body, Buffer buffer) {
        this.body = body;
        this.buffer = buffer;
    }

    @Override
    public long contentLength() {
        return buffer.size();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // body.writeTo is never called here, so the body is not encoded again.
        sink.write(buffer.snapshot());
    }
}
