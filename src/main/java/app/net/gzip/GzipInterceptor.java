package app.net.gzip;

import g.c0;
import g.f0;
import g.g0;
import g.l0.h.f_2;
import g.w;

/** Gzip-compresses request bodies that do not declare a Content-Encoding yet. */
public class GzipInterceptor implements w {
    @Override
    public g0 a(w.a_2 chain) {

        f_2 realChain = (f_2) chain;

        c0 request = realChain.e;

        // Requests with no body, or already carrying Content-Encoding, pass on unchanged, so
        // nothing is encoded twice.
        if (request.d == null || request.c_4.c("Content-Encoding") != null) {
            return realChain.b(request, realChain.b, realChain.c_4);
        }

        c0.a_2 builder = new c0.a_2(request);

        builder.b("Content-Encoding", "gzip");

        String method = request.b;

        f0 body = request.d;

        f0 requestBody = new GzipRequestBody(this, body);

        // compress into a buffer so the length of the sent body is known
        h.f_2 buffer = new h.f_2();

        // The whole compressed body is written here, before the chain proceeds, and held in
        // memory.
        requestBody.e(buffer);

        builder.c(method, new BufferedRequestBody(this, requestBody, buffer));

        return realChain.b(builder.a(), realChain.b, realChain.c_4);
    }
}
