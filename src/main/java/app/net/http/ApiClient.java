package app.net.http;

import android.annotation.SuppressLint;
import android.content.Context;

import app.net.cache.CacheInterceptor;
import app.net.cache.store.CacheStore;
import app.net.converter.GsonBodyConverterFactory;
import app.net.converter.GsonResponseConverter;
import app.net.gzip.GzipInterceptor;

import com.google.gson.Gson;

import g.l0.e_2;
import g.l0.k.f_2;
import g.v;
import g.z;

import j.b0.a.g_2;
import j.i_2;
import j.n;
import j.r;
import j.w;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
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

    /**
     * Set only by the constructor; create() fails fast if it is null.
     */
    public w retrofit;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Reads the static appContext for the cache store, so it must be set beforehand, as
     * getInstance does.
     */
    public ApiClient(final boolean gzip) {

        g.m0.a_2 logging = new g.m0.a_2(new HttpLogger(this));

        logging.c_4 = 2;

        SSLSocketFactory noSSLfactory = null;

        X509TrustManager trustManager = null;

        // Any failure here, including no X509 trust manager, is swallowed and leaves noSSLfactory
        // null.
        try {
            trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{ trustManager }, new SecureRandom());
            noSSLfactory = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }

        z.b_2 okHttpClientBuilder = new z.b_2();

        okHttpClientBuilder.d.add(logging);

        if (gzip) {
            okHttpClientBuilder.d.add(new GzipInterceptor());
        }

        okHttpClientBuilder.u = e_2.c("timeout", 10L, TimeUnit.SECONDS);
        okHttpClientBuilder.v = e_2.c("timeout", 40L, TimeUnit.SECONDS);
        okHttpClientBuilder.h = new CacheInterceptor(new CacheStore(appContext));

        // Turns a failed TLS setup above into a NullPointerException carrying this message.
        Objects.requireNonNull(noSSLfactory, "sslSocketFactory == null");
        okHttpClientBuilder.j = noSSLfactory;
        okHttpClientBuilder.k = f_2.a.c(trustManager);
        okHttpClientBuilder.l = new NonEmptyHostnameVerifier(this);

        z okHttpClient = new z(okHttpClientBuilder);

        r platform = r.a;

        List<j.e_2.a_2> callAdapterFactories = new ArrayList<>();
        List converterFactories = new ArrayList<>();

        String baseUrl = "http://example.com/api/";

        v.a_2 parsed = new v.a_2();
        parsed.c(null, baseUrl);
        v tmpBaseURL = parsed.a();

        // Rejects the base URL unless the last entry of g_3 is empty; the message ties this to a
        // missing trailing slash.
        List<String> tmp = tmpBaseURL.g_3;
        if (!"".equals(tmp.get(tmp.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + tmpBaseURL);
        }

        Gson gson = new Gson();
        GsonBodyConverterFactory gsonConverter = new GsonBodyConverterFactory(gson);

        converterFactories.add(gsonConverter);

        Gson responseGson = new Gson();
        GsonResponseConverter gsonResponseConverter = new GsonResponseConverter(responseGson);

        converterFactories.add(gsonResponseConverter);

        callAdapterFactories.add(new g_2(null, false));

        // Copied so the platform defaults below come after g_2.
        ArrayList<j.e_2.a_2> allCallAdapterFactories = new ArrayList<>(callAdapterFactories);

        Executor callbackExecutor = platform.a();

        // Make a defensive copy of the adapters and add the default Call adapter.
        allCallAdapterFactories.addAll(platform.b ? Arrays.asList(j.g_2.a, new i_2(callbackExecutor)) : Collections.singletonList(new i_2(callbackExecutor)));

        // Sized to the exact count: 1 + 2 + 1 = 4 entries when platform.b holds, 3 otherwise.
        ArrayList allConverterFactories = new ArrayList<>(1 + converterFactories.size() + (platform.b ? 1 : 0));

        // Make a defensive copy of the converters.
        allConverterFactories.add(new j.c_2());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.b ? Collections.singletonList(n.a) : Collections.emptyList());

        this.retrofit = new w(okHttpClient, tmpBaseURL,
                Collections.unmodifiableList(allConverterFactories),
                Collections.unmodifiableList(allCallAdapterFactories),
                callbackExecutor, false);

    }

    /**
     * Uses the platform default key store and returns the first X509 manager found.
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
     * Every call builds a new client; appContext is overwritten first because the constructor
     * reads it.
     */
    public static synchronized ApiClient getInstance(final Context context, final boolean gzip) {

        appContext = context;

        return new ApiClient(gzip);
    }

    /**
     * Unchecked cast: the caller's T is not checked against service.
     */
    public <T> T create(final Class<?> service) {

        w retrofit = this.retrofit;

        Objects.requireNonNull(retrofit);

        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        // Walks service and all its super-interfaces; any with type parameters is rejected, naming
        // service when the offender is inherited.
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(service);

        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ").append(candidate.getName());
                if (candidate != service) {
                    message.append(" which is an interface of ").append(service.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }

        // validate all service methods up front
        if (retrofit.f) {

            r platform = r.a;

            for (Method method : service.getDeclaredMethods()) {

                // Static methods are never validated; default methods are skipped only when
                // platform.b holds.
                if ((platform.b && method.isDefault()) || Modifier.isStatic(method.getModifiers()))
                    continue;

                retrofit.b(method);

            }
        }

        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new j.v(retrofit, service));
    }
}
