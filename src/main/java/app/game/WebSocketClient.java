/*
 * Keeps a WebSocket session to the game server and feeds what arrives into the local database and
 * the GameViewModel's live data. reconnectTask, once posted to the handler, runs every five
 * seconds. It opens a new socket whenever login JSON is known and no socket is connecting or open.
 * socketListener then sends the login and push token on connect, and routes each incoming text
 * frame by its shape. Credentials come from shared preferences through PrefsListener, which
 * updates token, jsonLogin, social, sid and auth on this object; buildMessage stamps the last
 * three into each outgoing request.
 */
package app.game;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import de.evlera.database.WordsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dao.ChatMessage;
import app.dao.GameState;
import app.dao.MoveEntity;
import app.dao.PlayerConfig;
import viewmodel.GameViewModel;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketExtension;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

public final class WebSocketClient {
    public final GameViewModel gameModel;
    public final WebSocketFactory socketFactory;
    public final Handler handler;

    /**
     * Replaced by reconnectTask on each new attempt; the send methods use whatever socket is
     * current.
     */
    public WebSocket socket;
    public String token;
    public String jsonLogin;

    /**
     * social, sid and auth are read from the stored login JSON by PrefsListener and copied into
     * each outgoing message.
     */
    public int social;
    public String sid;
    public String auth;

    // strong reference, SharedPreferences only keeps listeners weakly
    private final PrefsListener prefsListener;

    public WebSocketClient(GameViewModel gameModel, Handler handler, WebSocketFactory socketFactory) {
        this.gameModel = gameModel;
        this.socketFactory = socketFactory;
        this.handler = handler;

        PrefsListener listener = new PrefsListener(this);
        prefsListener = listener;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(gameModel.getApplication());
        // Calling the listener by hand for each key loads current values before registration,
        // because registration alone reports only later changes. token comes first, but socket is
        // still null here, so no token is sent.
        listener.onSharedPreferenceChanged(prefs, "token");
        listener.onSharedPreferenceChanged(prefs, "language");
        listener.onSharedPreferenceChanged(prefs, "json_login");
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Treats CONNECTING as connected, so reconnectTask does not start a second socket while one is
     * still opening. A null socket or any other state gives false.
     */
    public static boolean isConnected(WebSocket webSocket) {
        if (webSocket != null) {
            WebSocketState state = webSocket.getState();
            if (state != WebSocketState.CONNECTING) {
                if (state != WebSocketState.OPEN) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * gid is 0 when the view model holds no game yet. If sid or auth is null, org.json's put
     * removes that key, so the message simply lacks it.
     */
    public final org.json.JSONObject buildMessage(String action) throws JSONException, NullPointerException {
        GameState gameState = this.gameModel.game.getValue();
        int gid = gameState == null ? 0 : gameState.gid;
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("action", action);
        json.put("gid", gid);
        json.put("social", social);
        json.put("sid", sid);
        json.put("auth", auth);

        return json;
    }

    public final void sendChat(String message) {
        try {
            JSONObject json = buildMessage("chat");
            // msg is added only for non-empty text shorter than 250 characters; otherwise the chat
            // frame is sent without it.
            if (!TextUtils.isEmpty(message) && message.length() < 250) {
                json.put("msg", message);
            }
            // A null socket throws NullPointerException here, which the catch below logs.
            this.socket.sendText(json.toString());
        } catch (Exception e) {
            Log.w("googleDe", "sendChat failed", e);
        }
    }

    public final void sendToken() {
        try {
            org.json.JSONObject json = buildMessage("fcm");
            json.put("fcm", this.token);
            Log.d("googleDe", "sendToken mToken=" + this.token);
            this.socket.sendText(json.toString());
        } catch (Exception e) {
            Log.w("googleDe", "sendToken failed", e);
        }
    }

    public final WebSocketAdapter socketListener = new WebSocketAdapter() {
        @Override public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            Log.d("googleDe", "onConnected: " + headers);

            try {
                Log.d("googleDe", "sendLogin jsonLogin: " + jsonLogin);
                // The stored login JSON goes out verbatim as the first frame; the token follows
                // only if one is set.
                socket.sendText(jsonLogin);
            } catch (Exception e) {
                Log.w("googleDe", "sendLogin failed", e);
            }

            if (!TextUtils.isEmpty(token)) {
                sendToken();
            }
        }

        @Override public void onConnectError(final WebSocket websocket, final WebSocketException exception) throws Exception {
            Log.w("googleDe", "onConnectError", exception);
            // Detaching the listener here and on disconnect leaves the dead socket silent;
            // reconnectTask later creates a fresh socket and attaches socketListener to it.
            websocket.removeListener(this);
        }

        @Override public void onTextMessage(WebSocket websocket, String text) throws Exception {
            Log.d("googleDe", "onTextMessage: " + text);

            text = text.trim();
            // Any incoming frame ends the loading state that reconnectTask set.
            gameModel.loading.postValue(false);
            // A frame starting with [ is taken as the full games list. Anything else must be a
            // JSON object, or the JSONException propagates out of this callback.
            if (text.startsWith("[")) {
                JSONArray jsonGames = new JSONArray(text);
                handleGames(jsonGames);
                return;
            }

            JSONObject json = new JSONObject(text);
            int uid = json.optInt("uid");
            int gid = json.optInt("gid");
            // The checks are ordered and exclusive, so only the first match is handled. For
            // example, a frame with gid 5 and a moves array only posts the game id, and its moves
            // are ignored.
            if (uid > 0) {
                PlayerConfig pc = new PlayerConfig(json);
                WordsDatabase.getDao().replaceConfig(pc);
            } else if (gid > 0) {
                gameModel.gameId.postValue(gid);
            } else if (json.has("words")) {
                Log.e("googleDe", "words should not be sent to mobile app: " + json);
            } else if (json.has("game")) {
                JSONObject jsonGame = json.getJSONObject("game");
                GameState gameEntity = new GameState(jsonGame);
                WordsDatabase.getDao().insertGame(gameEntity);
            } else if (json.has("data")) {
                json = json.getJSONObject("data");
                gameModel.gameData.postValue(json);
            } else if (json.has("moves")) {
                JSONArray jsonMoves = json.getJSONArray("moves");
                handleMoves(jsonMoves);
            } else if (json.has("chat")) {
                JSONArray jsonChatMessages = json.getJSONArray("chat");
                handleChat(jsonChatMessages);
            }
        }

        @Override public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean byServer) throws Exception {
            Log.d("googleDe", "onDisconnected: " + byServer);
            websocket.removeListener(this);
        }

        // One malformed entry aborts the loop before replaceGames, so nothing from that frame is
        // stored. An empty array still calls replaceGames, with an empty list.
        private void handleGames(JSONArray jsonGames) {
            Log.d("googleDe", "handleGames: " + jsonGames);
            try {
                List<GameState> list = new ArrayList<>();
                for (int i = 0; i < jsonGames.length(); i++) {
                    JSONObject jsonGame = jsonGames.getJSONObject(i);
                    GameState gameState = new GameState(jsonGame);
                    list.add(gameState);
                }
                WordsDatabase.getDao().replaceGames(list);
            } catch (JSONException e) {
                Log.w("googleDe", "parsing games failed", e);
            }
        }

        private void handleMoves(JSONArray jsonMoves) {
            Log.d("googleDe", "handleMoves: " + jsonMoves);
            try {
                // Moves are tied to the gid currently held in gameId, or 0 if none is set, and
                // each gets its array index, so the third move gets 2.
                int gid = gameModel.gameId.getValue() == null ? 0 : gameModel.gameId.getValue();
                List<MoveEntity> list = new ArrayList<>();
                for (int i = 0; i < jsonMoves.length(); i++) {
                    JSONArray jsonMove = jsonMoves.getJSONArray(i);
                    MoveEntity move = new MoveEntity(i, gid, jsonMove);
                    list.add(move);
                }
                // An empty array writes nothing, and a parse error on any element discards the
                // whole batch.
                if (!list.isEmpty())
                    WordsDatabase.getDao().insertMoves(list);
            } catch (JSONException e) {
                Log.w("googleDe", "parsing moves failed", e);
            }
        }

        private void handleChat(JSONArray jsonChatMessages) {
            Log.d("googleDe", "handleChat: " + jsonChatMessages);
            try {
                // Uses the same gid and index scheme as handleMoves.
                int gid = gameModel.gameId.getValue() == null ? 0 : gameModel.gameId.getValue();
                List<ChatMessage> list = new ArrayList<>();
                for (int i = 0; i < jsonChatMessages.length(); i++) {
                    JSONArray jsonMessage = jsonChatMessages.getJSONArray(i);
                    ChatMessage message = new ChatMessage(i, gid, jsonMessage);
                    list.add(message);
                }
                if (!list.isEmpty())
                    WordsDatabase.getDao().insertChats(list);
            } catch (JSONException e) {
                Log.w("googleDe", "parsing chat failed", e);
            }
        }
    };

    public final Runnable reconnectTask = new Runnable() {
        @Override public void run() {
            // Attempts a connection only when a login is stored and no socket is connecting or
            // open.
            if (!TextUtils.isEmpty(jsonLogin) && !isConnected(socket)) {
                try {
                    socket = socketFactory.createSocket(JsonUtils.socketUrl);
                    // Asks the server for permessage-deflate compression.
                    WebSocketExtension extension = WebSocketExtension.parse("permessage-deflate");
                    if (extension != null) {
                        socket.addExtension(extension);
                    }
                    if (socketListener != null) {
                        socket.addListener(socketListener);
                    }
                    // Pings every 180000 ms, that is, every three minutes.
                    socket.setPingInterval(180000L);
                    // Returns at once; the outcome arrives through onConnected or onConnectError.
                    socket.connectAsynchronously();
                    gameModel.loading.postValue(true);
                } catch (Exception e) {
                    Log.w("googleDe", "Can not create Websocket", e);
                }
            }
            // Reposted on every run, whether or not a connection was tried, so the check repeats
            // every 5000 ms for as long as it stays queued.
            handler.postDelayed(this, 5000L);
        }
    };
}
