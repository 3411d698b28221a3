/*
 * Runs the same check on client and server chains: the first certificate must be valid now and
 * must verify against the CA's public key.
 */
package device.api.ssl.trust;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a certificate chain only when its first certificate is valid now and signed by the given
 * CA certificate.
 */
public class CaTrustManager implements X509TrustManager {

    public final Certificate ca;

    public CaTrustManager(Certificate ca) {
        this.ca = ca;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkChain(chain);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkChain(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // ca must be an X509Certificate, or this cast throws ClassCastException.
        return new X509Certificate[]{(X509Certificate) ca};
    }

    private void checkChain(X509Certificate[] chain) throws CertificateException {
        // An expired or not-yet-valid certificate throws a CertificateException subclass here,
        // outside the try, so it is passed on unwrapped.
        chain[0].checkValidity();
        try {
            chain[0].verify(ca.getPublicKey());
        } catch (Exception e) {
            // Any failure in verify, such as a bad signature or a key-type mismatch, becomes one
            // CertificateException that keeps the cause.
            throw new CertificateException("certificate not signed by the CA", e);
        }
    }
}
