package com.dallatia.camviewplus.tv.andserver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import app.device.memory.NetUtils;
import app.security.SecurityLib;
import c.e.a.e_2;
import c.e.a.f_2;
import c.e.a.k.d_2;

import com.dallatia.camviewplus.tv.ui.devices.DeviceImportFragment;
import com.dallatia.common.security.JniSecurity;

import device.api.DeviceEndpoint;
import device.api.ssl.trust.CaTrustManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

/**
 * Bound service that builds the embedded HTTPS server in onCreate and shows its address as a QR
 * code.
 */
public class AndServerService  extends Service {
    // 端口号，请不要修改
    public int port = 8080;

    public DeviceEndpoint importFragment;


    // 当前的AndServer对象
    public f_2 server;

    /**
     * 更新当前服务器的状态。
     */
    public void updateServerStatus() {
        // Assumes the server built in onCreate is a c_2; the cast fails for any other f_2.
        c.e.a.k.c_2 basicServer = (c.e.a.k.c_2) server;
        // With flag h set, the QR code gets the host and port; otherwise an a_2 task for the
        // server is queued on the shared executor.
        if (basicServer.h) {
            String host = basicServer.a().getHostAddress();
            // The fragment is attached from outside and may be absent, so the QR step is skipped
            // rather than failing.
            if (importFragment != null) {
                ((DeviceImportFragment) importFragment).showQrCode(host, port);
            }
        } else {
            if (!basicServer.h) {
                c.e.a.l.a_2.a().c.execute(new c.e.a.k.a_2(basicServer));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a fresh, empty binder on each bind; it exposes no methods.
        return new AndServerService.LocalBinder();
    }

    @Override
    public void onCreate() {
        // The network lookup and SSL context must be ready before the builder is passed to d_2
        // below.
        d_2.b_2 builder = new d_2.b_2(getApplicationContext(), "default", null);
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
            // If the interfaces can't be listed, no address is found and null is passed to the
            // builder.
            networkInterfaces = null;
        }
        // 取第一个非回环的IPv4地址
        InetAddress localAddress = null;
        if (networkInterfaces != null) {
            search:
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                if (inetAddresses != null) {
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress address = inetAddresses.nextElement();
                        if (!address.isLoopbackAddress()
                                && NetUtils.IPV4_PATTERN.matcher(address.getHostAddress()).matches()) {
                            localAddress = address;
                            // The labeled break leaves both loops at the first match, so interface
                            // order decides which address is used.
                            break search;
                        }
                    }
                }
            }
        }
        // Null when there is no non-loopback IPv4 address.
        builder.a = localAddress;
        builder.b = port;
        // May be null, because buildSSLContext returns null on any failure.
        builder.d = buildSSLContext();
        builder.e = new e_2() {};
        // Ten seconds in milliseconds, 10000; the min only guards the int cast.
        builder.c = (int) Math.min(TimeUnit.SECONDS.toMillis(10), Integer.MAX_VALUE);
        builder.f = new f_2.a_2() {

        };

        server = new d_2(builder, null);
    }

    @Override
    public void onDestroy() {
        c.e.a.k.c_2 basicServer = (c.e.a.k.c_2) server;
        // The b_2 task is queued only when flag h is set.
        if (basicServer.h) {
            c.e.a.l.a_2.a().c.execute(new c.e.a.k.b_2(basicServer));
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command, including the restart after START_STICKY recreates the
        // service.
        updateServerStatus();
        return START_STICKY;
    }

    public class LocalBinder extends Binder {

    }

    /**
     * Builds a TLSv1.2 context from the server key store and a CA certificate in the assets; any
     * listed failure is printed and yields null.
     */
    private SSLContext buildSSLContext() {
        SSLContext sslContext = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(getApplicationContext().getResources().getAssets().open("ca.cer"));
            Certificate ca;
            try {
                // The certificate stream is closed in finally even if parsing fails.
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            InputStream tStream = getApplicationContext().getAssets().open("server.p12");
            KeyStore trustStore  = KeyStore.getInstance("PKCS12");
            int counter = SecurityLib.defaultValue;
            String sk = JniSecurity.getSecertKey();
            // A null secret becomes an empty string so toCharArray doesn't throw.
            if (TextUtils.isEmpty(sk)){
                sk = "";
            }
            char[] p= sk.toCharArray();
            //trustStorePassword,证书密码。
            //ca.crt免password

            trustStore.load(tStream, p);

            tStream.close();

            KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance("X509");
            // The same password unlocks the store and recovers its private key, so both must
            // match.
            keyManagerFactory.init(trustStore, p); // trustStorePassword,证书密码。
            // Throws NoSuchProviderException, and so returns null, if the AndroidOpenSSL provider
            // is missing.
            sslContext = SSLContext.getInstance("TLSv1.2","AndroidOpenSSL");
            sslContext.init(keyManagerFactory.getKeyManagers(),
                    new X509TrustManager[]{new CaTrustManager(ca)},
                    new SecureRandom());
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        return sslContext;
    }
}
