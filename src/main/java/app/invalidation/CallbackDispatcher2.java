package app.invalidation;

import android.util.Log;

import app.dao.GameState;
import app.dao.WordsDao;
import app.ui.WordsAdapter;
import app.ui3.GameFragment;
import app.ui3.StartFragment;
import app.ui3.WordsFragment;
import viewmodel.GameViewModel;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import backend.Backend;
import com.google.firebase.messaging.FirebaseMessaging;
import de.evlera.MainActivity;
import de.wortefarbers.R;
import encoding.EncodingException;
import events.Event;
import functions.LiveDataMapper;
import json.JsonEncoder;
import json.JsonOptions;
import json.JsonWriter;
import logging.Logger;
import messaging.IntentHandler;
import messaging.ServiceBinder;
import messaging.SyncState;
import payload.EventBatch;
import payload.ResponseParser;
import persistence.Loader;
import persistence.Syncer;
import scheduling.Coordinator;
import scheduling.Publisher;
import synchronization.Jobs;
import tasks.OnCompleteListener;
import tasks.OnSuccessListener;
import tasks.Task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * One callback object for several interfaces, selected by kind where a method has a switch.
 * onComplete and onSuccess ignore kind and always read target as one fixed type.
 */
public final class CallbackDispatcher2 implements LiveDataMapper, Jobs.Job, OnSuccessListener, OnCompleteListener, androidx.lifecycle.Observer {
    public final int kind;
    public final Object target;

    public CallbackDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // tasks.OnCompleteListener
    public final void onComplete(Task task) {
        IntentHandler.Timeout timeout = (IntentHandler.Timeout) this.target;
        int state = ServiceBinder.state;
        // The result is set whether the task succeeded or failed.
        timeout.completion.setResult(null);
    }

    @Override // functions.LiveDataMapper
    public final Object apply(Object input) {
        // Any throwable, checked ones included, leaves through rethrow unchanged.
        try {
            switch (this.kind) {
                case 1:
                    Backend backend = (Backend) this.target;
                    Backend.Request request = (Backend.Request) input;
                    backend.getClass();
                    URL url = request.url;
                    String tag = Logger.tag("CctTransportBackend");
                    // 4 is Log.INFO.
                    if (Log.isLoggable(tag, 4)) {
                        Log.i(tag, String.format("Making request to: %s", url));
                    }
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // Connect timeout is fixed at 30 s; the read timeout comes from the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed. 301, 302 and 307 are handed back with their
                    // Location so the caller decides; 308 falls through as a plain non-200 code.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
                    // The body is gzip-compressed JSON.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // The nested blocks close the gzip stream, then the output stream. A failure
                    // while closing is attached to the first error as suppressed rather than
                    // replacing it.
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                JsonEncoder jsonEncoder = backend.encoder;
                                EventBatch eventBatch = request.payload;
                                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gZIPOutputStream);
                                BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
                                JsonOptions jsonOptions = jsonEncoder.options;
                                JsonWriter jsonWriter = new JsonWriter(bufferedWriter, jsonOptions.first, jsonOptions.second, jsonOptions.third, jsonOptions.fourth);
                                jsonWriter.writeBatch(eventBatch);
                                jsonWriter.endBatch();
                                jsonWriter.out.flush();
                            } catch (Throwable writeError) {
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable closeError) {
                                    writeError.addSuppressed(closeError);
                                }
                                throw writeError;
                            }
                            // Closing the gzip stream writes its remaining compressed data and
                            // trailer. This must happen before the response is read.
                            gZIPOutputStream.close();
                        } catch (Throwable streamError) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable closeError) {
                                    streamError.addSuppressed(closeError);
                                }
                            }
                            throw streamError;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException connectError) {
                        Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
                        return new Backend.Response(500, null, 0L);
                    } catch (EncodingException | IOException encodeError) {
                        Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
                        return new Backend.Response(400, null, 0L);
                    }
                    // An IOException here is not turned into a status code; it propagates through
                    // rethrow.
                    int responseCode = httpURLConnection.getResponseCode();
                    Integer statusCode = Integer.valueOf(responseCode);
                    String statusTag = Logger.tag("CctTransportBackend");
                    if (Log.isLoggable(statusTag, 4)) {
                        Log.i(statusTag, String.format("Status Code: %d", statusCode));
                    }
                    Logger.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    Logger.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new Backend.Response(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    }
                    // Any other non-200 code returns with no URL and zero wait.
                    if (responseCode != 200) {
                        return new Backend.Response(responseCode, null, 0L);
                    }
                    InputStream inputStream = httpURLConnection.getInputStream();
                    Backend.Response response;
                    try {
                        // The body is decompressed only when the server declares gzip, even though
                        // the request accepts gzip.
                        InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                        try {
                            // Only the wait time from the parsed body is kept.
                            long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).waitMillis;
                            response = new Backend.Response(responseCode, null, waitMillis);
                        } catch (Throwable readError) {
                            if (gZIPInputStream != null) {
                                try {
                                    gZIPInputStream.close();
                                } catch (Throwable closeError) {
                                    readError.addSuppressed(closeError);
                                }
                            }
                            throw readError;
                        }
                        if (gZIPInputStream != null) {
                            gZIPInputStream.close();
                        }
                    } catch (Throwable inputError) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                inputError.addSuppressed(closeError);
                            }
                        }
                        throw inputError;
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return response;
                default:
                    // Input is the Integer id handed to observeMoves.
                    return ((WordsDao) this.target).observeMoves((Integer) input);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // synchronization.Jobs.Job
    public final Object call() {
        switch (this.kind) {
            case 2:
                return ((Loader) this.target).load();
            case 3:
                ((Coordinator) this.target).worker.flush();
                return null;
            case 4:
                return ((Syncer) this.target).sync();
            default:
                // Every pending event is dispatched with 1; the loop does nothing when nothing is
                // pending.
                for (Event event : ((Publisher) this.target).store.pending()) {
                    ((Publisher) this.target).sink.dispatch(event, 1);
                }
                return null;
        }
    }

    @Override // tasks.OnSuccessListener
    public final void onSuccess(Object input) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        SyncState syncState = (SyncState) input;
        com.google.firebase.messaging.a_2 shared = FirebaseMessaging.m;
        if (firebaseMessaging.g.b()) {
            // A sync is scheduled with zero delay only when the token task has a non-null result
            // and the state is not yet synced. synced is read under the state's lock.
            if (syncState.tokenTask.getResult() != null) {
                boolean synced;
                synchronized (syncState) {
                    synced = syncState.synced;
                }
                if (!synced) {
                    syncState.scheduleSync(0L);
                }
            }
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object input) {
        switch (this.kind) {
            case 8:
                MainActivity mainActivity = (MainActivity) this.target;
                GameState gameState = (GameState) input;
                int unset = MainActivity.UNSET;
                // A null state leaves the screen unchanged. The score shows as "score1:score2", so
                // 3 and 5 give "3:5".
                if (gameState != null) {
                    mainActivity.t().o(gameState.score1 + ":" + gameState.score2);
                    // A GameFragment is added only when the root container does not already hold
                    // one, so repeated emissions do not stack fragments.
                    if (!(mainActivity.getSupportFragmentManager().findFragmentById(R.id.root) instanceof GameFragment)) {
                        GameFragment gameFragment = new GameFragment();
                        FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                        supportFragmentManager.getClass();
                        BackStackRecord backStackRecord = new BackStackRecord(supportFragmentManager);
                        backStackRecord.d(R.id.root, gameFragment);
                        backStackRecord.f();
                        return;
                    }
                    return;
                }
                mainActivity.getClass();
                return;
            case 9:
                StartFragment startFragment = (StartFragment) this.target;
                Boolean bool = (Boolean) input;
                boolean hidden;
                if (bool != null) {
                    int initial = StartFragment.initialValue;
                    startFragment.getClass();
                    hidden = bool.booleanValue();
                } else {
                    hidden = false;
                }
                // 8 and 0 are View.GONE and View.VISIBLE; a null input keeps the button visible.
                startFragment.floatingButton.setVisibility(hidden ? 8 : 0);
                return;
            case 10:
                WordsFragment wordsFragment = (WordsFragment) this.target;
                List list = (List) input;
                WordsAdapter wordsAdapter = (WordsAdapter) wordsFragment.recyclerView.getAdapter();
                // The adapter keeps the same list object and sorts it in place, so the caller's
                // list is reordered too.
                wordsAdapter.items = list;
                Collections.sort(list, wordsAdapter.comparator);
                wordsAdapter.listUpdater.update(list);
                return;
            default:
                GameViewModel gameViewModel = (GameViewModel) this.target;
                Integer gid = (Integer) input;
                // currentWord becomes null when gid is null, the list is not loaded, or no game
                // matches gid.
                if (gid == null || gameViewModel.wordsLive.getValue() == null) {
                    gameViewModel.currentWord.setValue(null);
                    return;
                }
                Iterator<GameState> iterator = gameViewModel.wordsLive.getValue().iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        GameState next = iterator.next();
                        if (gid.intValue() == next.gid) {
                            // Words are extracted only for unfinished games (finished == 0) before
                            // publishing.
                            if (next.finished == 0) {
                                next.extractWords();
                            }
                            gameViewModel.currentWord.setValue(next);
                            return;
                        }
                    } else {
                        gameViewModel.currentWord.setValue(null);
                        return;
                    }
                }
        }
    }

    // Lets checked exceptions pass through methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
