/*
 * X509TrustManager that defers every client and server check to the platform's default trust
 * manager, looked up again on each call, and reports no accepted issuers. replaceSslContext
 * installs a TLS context built on this single shared instance as the process-wide default
 * SSLContext.
 */
package app.game;

import android.annotation.SuppressLint;
import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressLint({"TrustAllX509TrustManager", "CustomX509TrustManager"})
public final class TrustAllManager implements X509TrustManager {
    public static final TrustManager[] trustManagers = { new TrustAllManager() };

    public static TrustManager getTrustManager() {
        return trustManagers[0];
    }

    // On failure the error is only logged and the previous default context stays in place.
    public static void replaceSslContext() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            SSLContext.setDefault(sslContext);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Log.w("googleDe", "replaceSslContext failed", e);
        }
    }

    // Validates against the device's default trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // init with a null KeyStore makes the factory load the system's default trust
            // material; the first X509TrustManager it returns is used, and any setup error becomes
            // a CertificateException for the caller.
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No platform X509TrustManager");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns a new empty array on every call, so no issuer list is advertised.
        return new X509Certificate[] { };
    }

}
