package app.game;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import de.evlera.database.WordsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dao.ChatMessage;
import app.dao.GameState;
import app.dao.MoveEntity;
import app.dao.PlayerConfig;
import app.viewmodel.GameViewModel;
import q5.h0_2;
import q5.i0_2;
import q5.j0_2;
import q5.k0_2;
import q5.l0_2;
import q5.m0_2;
import q5.n0_2;
import q5.s0_2;

/**
 * Keeps one WebSocket session alive, sends login, token and chat messages on it, and stores the
 * server's replies through the DAO.
 */
public final class WebSocketClient {
    public final GameViewModel gameModel;
    public final n0_2 clientConfig;
    public final Handler handler;

    public j0_2 socket;
    public String token;
    public String jsonLogin;

    public int social;
    public String sid;
    public String auth;

    // strong reference, SharedPreferences only keeps listeners weakly
    private final PrefsListener prefsListener;

    public WebSocketClient(GameViewModel gameModel, Handler handler, n0_2 clientConfig) {
        this.gameModel = gameModel;
        this.clientConfig = clientConfig;
        this.handler = handler;

        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly and would otherwise drop it.
        PrefsListener listener = new PrefsListener(this);
        prefsListener = listener;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(gameModel.context);
        // Replays the current stored values once so the fields are filled before any change
        // arrives; json_login comes last so its login data wins.
        listener.onSharedPreferenceChanged(prefs, "token");
        listener.onSharedPreferenceChanged(prefs, "language");
        listener.onSharedPreferenceChanged(prefs, "json_login");
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * True only for a non-null socket whose state is CONNECTING or OPEN; CLOSING and CLOSED count
     * as disconnected.
     */
    public static boolean isConnected(j0_2 webSocket) {
        if (webSocket != null) {
            h0_2 stateManager;
            s0_2 state;
            synchronized (webSocket.b_4) {
                stateManager = webSocket.b_4;
                state = stateManager.a;
            }
            // The state is read a second time under the lock before the OPEN check.
            if (state != s0_2.CONNECTING) {
                synchronized (stateManager) {
                    state = webSocket.b_4.a;
                }
                if (state != s0_2.OPEN) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final org.json.JSONObject buildMessage(String action) throws JSONException, NullPointerException {
        GameState gameState = this.gameModel.game.d();
        // With no current game, gid goes out as 0.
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
            // An empty message, or one of 250 or more characters, is sent without a msg field
            // rather than being rejected.
            if (!TextUtils.isEmpty(message) && message.length() < 250) {
                json.put("msg", message);
            }
            // A null socket throws here and is only logged by the catch below.
            this.socket.f(json.toString());
        } catch (Exception e) {
            Log.w("googleDe", "sendChat failed", e);
        }
    }

    public final void sendToken() {
        try {
            org.json.JSONObject json = buildMessage("fcm");
            json.put("fcm", this.token);
            Log.d("googleDe", "sendToken mToken=" + this.token);
            this.socket.f(json.toString());
        } catch (Exception e) {
            Log.w("googleDe", "sendToken failed", e);
        }
    }

    public final k0_2 listener = new k0_2() {
        @Override public void A(TreeMap headers) throws Exception {
            Log.d("googleDe", "onConnected: " + headers);

            try {
                Log.d("googleDe", "sendLogin jsonLogin: " + jsonLogin);
                // The stored login JSON is sent verbatim as the first frame; the token goes after
                // it.
                socket.f(jsonLogin);
            } catch (Exception e) {
                Log.w("googleDe", "sendLogin failed", e);
            }

            if (!TextUtils.isEmpty(token)) {
                sendToken();
            }
        }

        @Override public void f(final j0_2 websocket, final l0_2 exception) throws Exception {
            Log.w("googleDe", "onConnectError", exception);
            // The listener removes itself from the failed socket; reconnectTask adds it again to
            // the next socket it creates.
            websocket.d(this);
        }

        @Override public void x(String text) throws Exception {
            Log.d("googleDe", "onTextMessage: " + text);

            text = text.trim();
            // Any reply clears the loading flag that reconnectTask sets.
            gameModel.loading.h(false);
            // A top-level array is the game list; everything else must be an object, and malformed
            // text throws to the caller.
            if (text.startsWith("[")) {
                JSONArray jsonGames = new JSONArray(text);
                handleGames(jsonGames);
                return;
            }

            JSONObject json = new JSONObject(text);
            int uid = json.optInt("uid");
            int gid = json.optInt("gid");
            // Only the first matching key is handled, so a message with both uid and gid is
            // treated as player data only.
            if (uid > 0) {
                PlayerConfig pc = new PlayerConfig(json);
                WordsDatabase.getDao().savePlayer(pc);
            } else if (gid > 0) {
                gameModel.gameId.h(gid);
            } else if (json.has("words")) {
                Log.e("googleDe", "words should not be sent to mobile app: " + json);
            } else if (json.has("game")) {
                JSONObject jsonGame = json.getJSONObject("game");
                GameState gameEntity = new GameState(jsonGame);
                WordsDatabase.getDao().saveGame(gameEntity);
            } else if (json.has("data")) {
                json = json.getJSONObject("data");
                gameModel.gameData.h(json);
            } else if (json.has("moves")) {
                JSONArray jsonMoves = json.getJSONArray("moves");
                handleMoves(jsonMoves);
            } else if (json.has("chat")) {
                JSONArray jsonChatMessages = json.getJSONArray("chat");
                handleChat(jsonChatMessages);
            }
        }

        @Override public void u(j0_2 websocket, boolean byServer) throws Exception {
            Log.d("googleDe", "onDisconnected: " + byServer);
            websocket.d(this);
        }

        private void handleGames(JSONArray jsonGames) {
            Log.d("googleDe", "handleGames: " + jsonGames);
            try {
                List<GameState> list = new ArrayList<>();
                for (int i = 0; i < jsonGames.length(); i++) {
                    JSONObject jsonGame = jsonGames.getJSONObject(i);
                    GameState gameState = new GameState(jsonGame);
                    list.add(gameState);
                }
                WordsDatabase.getDao().saveGames(list);
            } catch (JSONException e) {
                Log.w("googleDe", "parsing games failed", e);
            }
        }

        private void handleMoves(JSONArray jsonMoves) {
            Log.d("googleDe", "handleMoves: " + jsonMoves);
            try {
                // Moves and chat are stored under the current game id, or under 0 when none is
                // set; the array index becomes the entry's position.
                int gid = gameModel.gameId.d() == null ? 0 : gameModel.gameId.d();
                List<MoveEntity> list = new ArrayList<>();
                for (int i = 0; i < jsonMoves.length(); i++) {
                    JSONArray jsonMove = jsonMoves.getJSONArray(i);
                    MoveEntity move = new MoveEntity(i, gid, jsonMove);
                    list.add(move);
                }
                // An empty array writes nothing, so previously stored rows are not touched.
                if (!list.isEmpty())
                    WordsDatabase.getDao().saveMoves(list);
            } catch (JSONException e) {
                Log.w("googleDe", "parsing moves failed", e);
            }
        }

        private void handleChat(JSONArray jsonChatMessages) {
            Log.d("googleDe", "handleChat: " + jsonChatMessages);
            try {
                int gid = gameModel.gameId.d() == null ? 0 : gameModel.gameId.d();
                List<ChatMessage> list = new ArrayList<>();
                for (int i = 0; i < jsonChatMessages.length(); i++) {
                    JSONArray jsonMessage = jsonChatMessages.getJSONArray(i);
                    ChatMessage message = new ChatMessage(i, gid, jsonMessage);
                    list.add(message);
                }
                if (!list.isEmpty())
                    WordsDatabase.getDao().saveChatMessages(list);
            } catch (JSONException e) {
                Log.w("googleDe", "parsing chat failed", e);
            }
        }
    };

    /**
     * Runs every 5 seconds for as long as it stays posted; it only builds a new socket when a
     * login exists and the old one is neither connecting nor open.
     */
    public final Runnable reconnectTask = new Runnable() {
        @Override public void run() {
            if (!TextUtils.isEmpty(jsonLogin) && !isConnected(socket)) {
                try {
                    socket = clientConfig.a(JsonUtils.socketUrl);
                    q5.m_2 handshake = socket.c;
                    m0_2 extension = m0_2.a("permessage-deflate");
                    if (extension != null) {
                        synchronized (handshake) {
                            if (handshake.e == null) {
                                handshake.e = new ArrayList<>();
                            }
                            handshake.e.add(extension);
                        }
                    }
                    q5.q_2 listeners = socket.d;
                    if (listener != null) {
                        synchronized (listeners.b) {
                            listeners.b.add(listener);
                            listeners.c = true;
                        }
                    }
                    // 180000 ms is 3 minutes.
                    socket.e.b(180000L);
                    Thread thread = new q5.d_2(socket);
                    q5.q_2 threadListeners = socket.d;
                    if (threadListeners != null) {
                        threadListeners.d(i0_2.CONNECT_THREAD, thread);
                    }
                    thread.start();
                    gameModel.loading.h(true);
                } catch (Exception e) {
                    Log.w("googleDe", "Can not create Websocket", e);
                }
            }
            // Reposted even after a failure, so creating the socket is retried on the next tick.
            handler.postDelayed(this, 5000L);
        }
    };
}
