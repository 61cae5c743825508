package app.game;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import c6.f_2;
import c6.q_2;
import c6.w_2;
import c6.z_2;

import de.evlera.database.WordsDatabase;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import q5.n0_2;

public abstract class GameApplication extends MultiDexApplication implements ActivityHost {

    public static GameApplication instance;

    public static final n0_2 config;

    static {
        config = new n0_2();
        // 10 * 60 * 1000 = 600000 ms, which is 10 minutes.
        config.c = 10 * 60 * 1000;
    }

    @Override
    public final n0_2 getBillingHelper() {
        return config;
    }

    public w_2 httpClient;

    public r5.s_2 apiClient;

    public final void postWithUid(String uri, int uid, f_2 callback) {
        q_2.a_2 formBuilder = new q_2.a_2();
        formBuilder.a("uid", String.valueOf(uid));
        z_2.a_2 builder = new z_2.a_2();
        builder.e(uri);
        builder.c(formBuilder.b());
        z_2 request = builder.a();
        httpClient.a(request).h(callback);
    }

    public final void postRequest(String uri, f_2 callback) {
        q_2.a_2 formBuilder = new q_2.a_2();
        z_2.a_2 builder = new z_2.a_2();
        builder.e(uri);
        builder.c(formBuilder.b());
        z_2 request = builder.a();
        httpClient.a(request).h(callback);
    }

    @Override public final void release() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameApplication.instance = this;
        w_2.b_2 httpBuilder = new w_2.b_2();
        try {
            // The platform trust store is used; if this setup fails, the HTTP client is still
            // built with its default TLS settings.
            X509TrustManager trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // The WebSocket factory and the HTTP client share the same SSLContext.
            GameApplication.config.a.a = sslContext;
            httpBuilder.b(new TrustAllHostnameVerifier());
            httpBuilder.c(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            Log.w("googleDe", "Failed to initialise TLS", e);
        }
        this.httpClient = httpBuilder.a();
        r5.s_2.b_2 apiBuilder = new r5.s_2.b_2(this);
        apiBuilder.b(new r5.r_2(this.httpClient));
        apiClient = apiBuilder.a();
        apiClient.e(JsonUtils.isDebugMode());

        r5.s_2.f(apiClient);

        // This runs after the HTTP clients are built, so nothing above may depend on JsonUtils or
        // the database being ready.
        JsonUtils.init(this);
        WordsDatabase.init(this);
    }

    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore loads the system's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }
}
