/*
 * Runs an embedded HTTPS web server inside an Android service and shows its address as a QR code
 * on a bound import screen. onCreate picks the first non-loopback IPv4 address, builds a TLS
 * context from two asset files and configures the server, but does not start it. onStartCommand
 * calls updateServerStatus, which starts the server; the server's onStarted listener then calls
 * updateServerStatus again, and that second call finds it running and passes host and port to
 * importFragment. onCreate must run before updateServerStatus, because the server field is only
 * assigned there.
 */
package com.dallatia.camviewplus.tv.andserver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import app.device.memory.NetUtils;
import app.security.SecurityLib;

import com.dallatia.camviewplus.tv.ui.devices.DeviceImportFragment;
import com.dallatia.common.security.JniSecurity;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.SSLSocketInitializer;
import com.yanzhenjie.andserver.Server;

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
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public class AndServerService  extends Service {
    // 端口号，请不要修改
    public int port = 8080;

    /**
     * Set from outside, typically after binding through LocalBinder. It is cast to
     * DeviceImportFragment before use, so any other DeviceEndpoint implementation would throw
     * ClassCastException.
     */
    public DeviceEndpoint importFragment;


    // 当前的AndServer对象
    public Server server;

    /**
     * 更新当前服务器的状态。
     */
    public void updateServerStatus() {
        // While the server runs, the QR code gets the host and port; otherwise the server is
        // started (on AndServer's executor), and its listener calls back here once it runs.
        if (server.isRunning()) {
            String host = server.getInetAddress().getHostAddress();
            // With no fragment attached, the host is read but nothing is shown. The QR code only
            // appears on a later call made after importFragment is set.
            if (importFragment != null) {
                ((DeviceImportFragment) importFragment).showQrCode(host, port);
            }
        } else {
            if (!server.isRunning()) {
                server.startup();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a fresh binder on each bind; it hands out this service.
        return new AndServerService.LocalBinder();
    }

    @Override
    public void onCreate() {
        // The network lookup and SSL context must be ready before the server is built below.
        Server.Builder builder = AndServer.webServer(getApplicationContext(), "default");
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            // If interface enumeration throws, the search below is skipped and localAddress stays
            // null.
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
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
                        // The IPv4 pattern rejects IPv6 addresses, so an interface that only has
                        // those is passed over.
                        if (!address.isLoopbackAddress()
                                && NetUtils.IPV4_PATTERN.matcher(address.getHostAddress()).matches()) {
                            localAddress = address;
                            // The labeled break leaves both loops at the first match, so interface
                            // enumeration order decides which address wins.
                            break search;
                        }
                    }
                }
            }
        }
        // This passes null when no address was found; the builder's handling of null decides what
        // the server binds to.
        builder.inetAddress(localAddress);
        builder.port(port);
        // buildSSLContext returns null if any step fails, and that null is handed to the builder
        // unchanged.
        builder.sslContext(buildSSLContext());
        builder.sslSocketInitializer(new SSLSocketInitializer() {
            // Leaves the accepted socket's settings exactly as the SSLContext produced them.
            @Override
            public void onCreated(SSLServerSocket socket) {
            }
        });
        builder.timeout(10, TimeUnit.SECONDS);
        builder.listener(new Server.ServerListener() {
            @Override
            public void onStarted() {
                // Called on the main thread once the server runs: shows the QR code.
                updateServerStatus();
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });

        // Building only configures the server; startup happens later, in updateServerStatus.
        server = builder.build();
    }

    @Override
    public void onDestroy() {
        // The server is shut down (on AndServer's executor) only while it runs.
        if (server.isRunning()) {
            server.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        updateServerStatus();
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // is then called with a null intent, which this method never reads.
        return START_STICKY;
    }

    public class LocalBinder extends Binder {

        /**
         * The service this binder was handed out by, for the bound fragment to talk to.
         */
        public AndServerService getService() {
            return AndServerService.this;
        }
    }

    /**
     * Builds a TLSv1.2 context. The server key comes from assets/server.p12 and peer trust from
     * the CA in assets/ca.cer. Any checked exception is printed and the method returns null.
     */
    private SSLContext buildSSLContext() {
        SSLContext sslContext = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(getApplicationContext().getResources().getAssets().open("ca.cer"));
            Certificate ca;
            try {
                // The CA certificate is parsed before the key store is opened; the finally block
                // closes the asset stream whether or not parsing succeeds.
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            // Despite its name, this PKCS12 store feeds the KeyManagerFactory, so it supplies the
            // server's own certificate chain and private key.
            KeyStore trustStore  = KeyStore.getInstance("PKCS12");
            int counter = SecurityLib.defaultValue;
            String sk = JniSecurity.getSecertKey();
            if (TextUtils.isEmpty(sk)){
                sk = "";
            }
            char[] p= sk.toCharArray();
            //trustStorePassword,证书密码。
            //ca.crt免password

            InputStream tStream = getApplicationContext().getAssets().open("server.p12");
            try {
                trustStore.load(tStream, p);
            } finally {
                tStream.close();
            }

            KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance("X509");
            // The same password that unlocked the store must also unlock the private key inside
            // it, or this throws UnrecoverableKeyException.
            keyManagerFactory.init(trustStore, p); // trustStorePassword,证书密码。
            // The AndroidOpenSSL provider is requested by name; if it is absent,
            // NoSuchProviderException is caught below and the method returns null.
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
