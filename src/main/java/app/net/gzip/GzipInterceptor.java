package app.net.gzip;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;

/** Gzip-compresses request bodies that do not declare a Content-Encoding yet. */
public class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        // Requests with no body, or already carrying Content-Encoding, pass on unchanged, so
        // nothing is encoded twice.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }

        Request.Builder builder = request.newBuilder();

        builder.header("Content-Encoding", "gzip");

        String method = request.method();

        RequestBody body = request.body();

        RequestBody requestBody = new GzipRequestBody(this, body);

        // compress into a buffer so the length of the sent body is known
        Buffer buffer = new Buffer();

        // The whole compressed body is written here, before the chain proceeds, and held in
        // memory.
        requestBody.writeTo(buffer);

        builder.method(method, new BufferedRequestBody(this, requestBody, buffer));

        return chain.proceed(builder.build());
    }
}
