package app.net.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class NonEmptyHostnameVerifier implements HostnameVerifier {
    public NonEmptyHostnameVerifier(ApiClient client) {
    }

    @SuppressLint("BadHostnameVerifier")
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // TextUtils.isEmpty is true for both null and "", so neither is accepted.
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        // Any other hostname is accepted: devices are reached by IP address (loopback included)
        // and serve self-signed certificates, which name no such host.
        return true;
    }

}
