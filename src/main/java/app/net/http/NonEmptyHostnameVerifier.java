/*
 * Rejects null or empty hostnames; any other name gets the platform default HTTPS hostname
 * verifier's decision for the session.
 */
package app.net.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NonEmptyHostnameVerifier implements HostnameVerifier {
    /**
     * The client argument is neither stored nor used.
     */
    public NonEmptyHostnameVerifier(ApiClient client) {
    }

    @SuppressLint("BadHostnameVerifier")
    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
