/*
 * Builds a Retrofit instance over an OkHttp client that logs each call through HttpLogger at BASIC
 * level. The client can also gzip request bodies, and it uses TLSv1.2 with the platform's default
 * X509 trust manager and a hostname verifier that refuses empty names. getInstance stores the
 * context in a static field and builds a new client. create then makes service proxies from the
 * stored Retrofit.
 */
package app.net.http;

import android.annotation.SuppressLint;
import android.content.Context;

import app.net.gzip.GzipInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * OKHttp网络请求
 *
 */
public class ApiClient {

    public Retrofit retrofit;

    /**
     * Static and overwritten by every getInstance call, so it holds the most recent context passed
     * in.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public ApiClient(final boolean gzip) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger(this));

        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        SSLSocketFactory noSSLfactory = null;

        X509TrustManager trustManager = null;

        // Any exception is swallowed, so noSSLfactory stays null, and trustManager also stays null
        // if the lookup itself failed.
        try {
            trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate is offered; the same trust manager is
            // later handed to OkHttp with the factory.
            sslContext.init(null, new TrustManager[]{ trustManager }, new SecureRandom());
            noSSLfactory = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // Interceptors run in the order they are added, so logging sees each request before the
        // gzip interceptor compresses it.
        okHttpClientBuilder.addInterceptor(logging);

        if (gzip) {
            okHttpClientBuilder.addInterceptor(new GzipInterceptor());
        }

        // The write timeout is left at OkHttp's default.
        okHttpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(40L, TimeUnit.SECONDS);

        // Turns a failed TLS setup above into a NullPointerException "sslSocketFactory == null".
        okHttpClientBuilder.sslSocketFactory(noSSLfactory, trustManager);
        okHttpClientBuilder.hostnameVerifier(new NonEmptyHostnameVerifier(this));

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        // Every request names its full URL (@Url), so this base URL is never requested.
        String baseUrl = "http://example.com/api/";

        // String replies come from the scalars converter; the RxJava 2 adapter makes the calls
        // Observables.
        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * Initialising the factory with a null KeyStore uses the platform's default trust store; the
     * first X509TrustManager found is returned.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Every call builds a new client.
     */
    public static synchronized ApiClient getInstance(final Context context, final boolean gzip) {

        appContext = context;

        return new ApiClient(gzip);
    }

    /**
     * The cast is unchecked, so a T that does not match the service interface fails only where the
     * result is assigned.
     */
    public <T> T create(final Class<?> service) {
        return (T) retrofit.create(service);
    }
}
