/*
 * Hostname check used by the app's OkHttpClient; it passes each host and session to the platform's
 * default HttpsURLConnection verifier and returns its answer.
 */
package app.game;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
