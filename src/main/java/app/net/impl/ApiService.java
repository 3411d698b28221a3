package app.net.impl;

import g.f0;

import j.c0.i_2;
import j.c0.o;
import j.c0.y;

/**
 * Both methods take the full URL plus Cookie and X-csrftoken headers, and emit the raw body string
 * for the mappers to parse.
 */
public interface  ApiService {

    @o
    d.a.d_2<String> postJson(@y String url,
                          @i_2("Cookie") String sessionId,
                          @i_2("X-csrftoken") String csrfToken,
                          @j.c0.a_2 f0 body);

    @o
    d.a.d_2<String> postJsonCompressed(@y String url,
                                    @i_2("Cookie") String sessionId,
                                    @i_2("X-csrftoken") String csrfToken,
                                    @j.c0.a_2 f0 body);

}
