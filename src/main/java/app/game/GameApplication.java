/*
 * Sets up process-wide networking when the app starts. A static block creates one shared
 * WebSocketFactory. In onCreate, an OkHttpClient is built with a TLS context that is also handed
 * to that factory, so HTTP and WebSocket traffic use the same system trust manager. That client
 * then backs the Picasso image loader, which is installed as the global singleton, and the two
 * form-post helpers enqueue calls on it. The static instance and httpClient are set only in
 * onCreate, so postWithUid and postRequest need it to have run first.
 */
package app.game;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.neovisionaries.ws.client.WebSocketFactory;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.evlera.database.WordsDatabase;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class GameApplication extends MultiDexApplication {

    public static GameApplication instance;

    public static final WebSocketFactory socketFactory;

    static {
        socketFactory = new WebSocketFactory();
        // The timeout is in milliseconds: 10 * 60 * 1000 = 600000, which allows ten minutes for
        // opening a connection.
        socketFactory.setConnectionTimeout(10 * 60 * 1000);
    }

    /**
     * Returns the same static factory that onCreate fits with the TLS context.
     */
    public final WebSocketFactory getBillingHelper() {
        return socketFactory;
    }

    public OkHttpClient httpClient;

    public Picasso picasso;

    /**
     * Sends uid as a single form field, so uid 42 gives the body uid=42. The call is asynchronous,
     * and the callback receives the response or failure on an OkHttp background thread.
     */
    public final void postWithUid(String uri, int uid, Callback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", String.valueOf(uid));
        Request.Builder builder = new Request.Builder();
        builder.url(uri);
        builder.post(formBuilder.build());
        Request request = builder.build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Works like postWithUid but with an empty form body, so the request is still sent as a POST.
     */
    public final void postRequest(String uri, Callback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        Request.Builder builder = new Request.Builder();
        builder.url(uri);
        builder.post(formBuilder.build());
        Request request = builder.build();
        httpClient.newCall(request).enqueue(callback);
    }

    public final void release() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GameApplication.instance = this;
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // If any TLS step throws, the warning is logged and the builder keeps OkHttp's default TLS
        // settings, while the WebSocket factory keeps its own defaults.
        try {
            X509TrustManager trustManager = defaultTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            GameApplication.socketFactory.setSSLContext(sslContext);
            // TrustAllHostnameVerifier passes each check to the platform default verifier, so
            // hostnames are checked as HttpsURLConnection would check them.
            httpBuilder.hostnameVerifier(new TrustAllHostnameVerifier());
            httpBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            Log.w("googleDe", "Failed to initialise TLS", e);
        }
        this.httpClient = httpBuilder.build();
        Picasso.Builder apiBuilder = new Picasso.Builder(this);
        // Picasso downloads through the same client, so images share its TLS setup and connection
        // pool.
        apiBuilder.downloader(new OkHttp3Downloader(this.httpClient));
        picasso = apiBuilder.build();
        picasso.setIndicatorsEnabled(JsonUtils.isDebugMode());

        // Picasso lets the singleton be set only once and throws if one already exists; onCreate
        // runs once per process.
        Picasso.setSingletonInstance(picasso);

        JsonUtils.init(this);
        WordsDatabase.init(this);
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the system default trust store.
     * The first X509TrustManager it offers is returned; if there is none, a
     * GeneralSecurityException is thrown, which onCreate catches.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }
}
