/*
 * Retrofit interface for JSON POSTs to a full url given per call. sessionId is sent as the Cookie
 * header and csrfToken as X-csrftoken. Both methods share one signature, and ApiImpl.request calls
 * postJsonCompressed.
 */
package app.net.impl;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface  ApiService {

    @POST
    Observable<String> postJson(@Url String url,
                          @Header("Cookie") String sessionId,
                          @Header("X-csrftoken") String csrfToken,
                          @Body RequestBody body);

    @POST
    Observable<String> postJsonCompressed(@Url String url,
                                    @Header("Cookie") String sessionId,
                                    @Header("X-csrftoken") String csrfToken,
                                    @Body RequestBody body);

}
