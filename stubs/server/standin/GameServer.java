// Stand-in for the app's game server: one OkHttp mockwebserver on 127.0.0.1 serving the WebSocket
// (login frame, then the actions fcm, chat, moves, new, swap, resign, skip, play) and the form
// POSTs (longest words, finished games, player stats, top players, dictionary). It keeps players
// and games in memory; plain opponents answer each move. No ranking or anti-cheat logic.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {
    /** Paths under the base URL that start() returns, as JsonUtils.setServerUrl derives them. */
    public static final String SOCKET_PATH = "/ws";
    public static final String LONGEST_WORDS_PATH = "/longest";
    public static final String FINISHED_GAMES_PATH = "/finished";
    public static final String STATS_PATH = "/stats";
    public static final String TOP_PATH = "/top";
    public static final String DICTIONARY_PATH = "/dictionary";

    /** The word list with explanations that the dictionary download serves, "WORD|explanation". */
    public static final String WORDS_FILE = "stubs/words.txt";

    /** A player the server knows; the opponents it plays itself have no sid. */
    static final class Player {
        final int uid;
        final String sid;
        final String given;
        final String photo;
        final int elo;
        int coins = 100;
        String token;

        Player(int uid, String sid, String given, String photo, int elo) {
            this.uid = uid;
            this.sid = sid;
            this.given = given;
            this.photo = photo;
            this.elo = elo;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Player> players = new ArrayList<>();
    private final List<Player> opponents = new ArrayList<>();
    private final Map<String, Player> bySid = new HashMap<>();
    private final Map<Integer, ServerGame> games = new TreeMap<>();
    /** Which player each open socket logged in as. */
    private final Map<WebSocket, Player> sessions = new HashMap<>();

    public GameServer() {
        for (String name : new String[] {"Bruno", "Clara", "Dora"}) {
            Player opponent = new Player(players.size() + 1, null, name, null, 1400 + 100 * players.size());
            players.add(opponent);
            opponents.add(opponent);
        }
    }

    /** Starts serving on 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The push token the player with this uid last sent in an "fcm" frame, or null. */
    public synchronized String tokenOf(int uid) {
        for (Player player : players)
            if (player.uid == uid)
                return player.token;
        return null;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        if (path.startsWith(SOCKET_PATH) && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            MockResponse response = new MockResponse();
            String extensions = request.getHeader("Sec-WebSocket-Extensions");
            if (extensions != null && extensions.contains("permessage-deflate"))
                response.addHeader("Sec-WebSocket-Extensions", "permessage-deflate");
            return response.withWebSocketUpgrade(new Session());
        }
        try {
            if (path.startsWith(DICTIONARY_PATH))
                return new MockResponse().setBody(
                        new String(Files.readAllBytes(Paths.get(WORDS_FILE)), StandardCharsets.UTF_8));
            Map<String, String> form = form(request.getBody().readUtf8());
            int uid = parseInt(form.get("uid"));
            synchronized (this) {
                if (path.startsWith(LONGEST_WORDS_PATH))
                    return json(new JSONObject().put("data", longestWords(uid)));
                if (path.startsWith(FINISHED_GAMES_PATH))
                    return json(new JSONObject().put("data", finishedGames(uid)));
                if (path.startsWith(STATS_PATH))
                    return json(stats(uid, parseInt(form.get("viewer"))));
                if (path.startsWith(TOP_PATH))
                    return json(new JSONObject().put("data", topPlayers()));
            }
        } catch (IOException | JSONException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(Object body) {
        return new MockResponse().addHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One WebSocket connection: the first frame logs in, the later ones are actions. */
    private final class Session extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String text) {
            synchronized (GameServer.this) {
                try {
                    JSONObject frame = new JSONObject(text);
                    if (frame.has("action"))
                        act(socket, frame);
                    else
                        login(socket, frame);
                } catch (JSONException e) {
                    // a frame the server cannot read gets no answer
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            forget(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            forget(socket);
        }
    }

    private synchronized void forget(WebSocket socket) {
        sessions.remove(socket);
    }

    /** The login frame: sid and auth at the top, the account in users[0]. */
    private void login(WebSocket socket, JSONObject login) throws JSONException {
        JSONObject user = login.getJSONArray("users").getJSONObject(0);
        String sid = login.optString("sid", user.optString("sid"));
        Player player = bySid.get(sid);
        if (player == null) {
            String photo = user.isNull("photo") ? null : user.optString("photo", null);
            player = new Player(100 + players.size(), sid, user.optString("given", "?"), photo, 1500);
            players.add(player);
            bySid.put(sid, player);
            startHistory(player);
        }
        sessions.put(socket, player);
        socket.send(new JSONObject().put("uid", player.uid).put("elo", player.elo)
                .put("coins", player.coins).toString());
        sendGames(socket, player);
    }

    /**
     * A new player's first games, played out through the same rules: one fresh, one the opponent
     * opened, one where both skipped, one resigned, one won after a play.
     */
    private void startHistory(Player player) throws JSONException {
        newGame(player, 1);
        newGame(player, 1);
        ServerGame skipped = newGame(player, 1);
        skipped.skip(skipped.indexOf(player));
        skipped.answer(1 - skipped.indexOf(player));
        ServerGame resigned = newGame(player, 1);
        resigned.resign(resigned.indexOf(player));
        ServerGame won = newGame(player, 1);
        int me = won.indexOf(player);
        JSONArray tiles = new JSONArray();
        int col = 4;
        for (String letter : won.hands.get(me))
            if (!letter.equals("*"))
                tiles.put(ServerGame.tileJson(col++, 7, ServerGame.valueOf(letter), letter));
        won.play(me, tiles);
        won.answer(1 - me);
        won.skip(me);
        won.answer(1 - me);
    }

    /** A game against the next opponent in turn; every second game the opponent opens. */
    private ServerGame newGame(Player player, int bid) throws JSONException {
        int gid = games.size() + 1;
        Player opponent = opponents.get(gid % opponents.size());
        boolean opponentFirst = gid % 2 == 0;
        ServerGame game = opponentFirst ? new ServerGame(gid, bid, opponent, player)
                : new ServerGame(gid, bid, player, opponent);
        games.put(gid, game);
        if (opponentFirst)
            game.answer(0);
        return game;
    }

    private void sendGames(WebSocket socket, Player player) throws JSONException {
        JSONArray array = new JSONArray();
        for (ServerGame game : games.values())
            if (game.indexOf(player) >= 0)
                array.put(game.toJson(game.indexOf(player)));
        socket.send(array.toString());
    }

    private void sendGame(WebSocket socket, ServerGame game, int me) throws JSONException {
        socket.send(new JSONObject().put("game", game.toJson(me)).toString());
    }

    private void act(WebSocket socket, JSONObject frame) throws JSONException {
        Player player = sessions.containsKey(socket) ? sessions.get(socket) : bySid.get(frame.optString("sid"));
        if (player == null)
            return;
        String action = frame.getString("action");
        if (action.equals("fcm")) {
            player.token = frame.optString("fcm", null);
            return;
        }
        if (action.equals("new")) {
            ServerGame game = newGame(player, Math.max(1, frame.optInt("bid", 1)));
            sendGame(socket, game, game.indexOf(player));
            socket.send(new JSONObject().put("gid", game.gid).toString());
            return;
        }
        ServerGame game = games.get(frame.optInt("gid"));
        int me = game == null ? -1 : game.indexOf(player);
        if (me < 0)
            return;
        int other = 1 - me;
        switch (action) {
            case "chat":
                String msg = frame.optString("msg", "");
                if (!msg.isEmpty())
                    game.chat.add(new Object[] {me, msg});
                socket.send(new JSONObject().put("chat", game.chatJson(me)).toString());
                return;
            case "moves":
                socket.send(new JSONObject().put("moves", game.movesJson(me)).toString());
                return;
            case "resign":
                if (game.running())
                    game.resign(me);
                sendGame(socket, game, me);
                return;
            case "play":
            case "swap":
            case "skip":
                boolean done = game.running();
                if (done && action.equals("skip"))
                    game.skip(me);
                else if (done)
                    done = action.equals("swap") ? game.swap(me, frame.optString("letters"))
                            : game.play(me, frame.getJSONArray("tiles"));
                sendGame(socket, game, me);
                if (done && game.running()) {
                    game.answer(other);
                    sendGame(socket, game, me);
                    String did = game.moves.get(game.moves.size() - 1).kind.equals("skip")
                            ? " hat ausgesetzt" : " hat gezogen";
                    socket.send(new JSONObject().put("data", new JSONObject().put("gid", game.gid)
                            .put("body", game.players[other].given + did + ", "
                                    + (game.running() ? "du bist dran" : game.hint(me)))).toString());
                }
                return;
            default:
        }
    }

    private JSONArray finishedGames(int uid) throws JSONException {
        JSONArray array = new JSONArray();
        for (ServerGame game : games.values()) {
            int me = indexOf(game, uid);
            if (me < 0 || game.running())
                continue;
            array.put(summary(game, me).put("stamp", game.finished)
                    .put("state1", game.state(me)).put("finished", game.finishedText()));
        }
        return array;
    }

    private JSONArray longestWords(int uid) throws JSONException {
        JSONArray array = new JSONArray();
        for (ServerGame game : games.values()) {
            int me = indexOf(game, uid);
            ServerGame.Move move = me < 0 || game.running() ? null : game.longestMove(me);
            if (move == null)
                continue;
            array.put(summary(game, me).put("word", ServerGame.longest(move))
                    .put("played", game.finishedText()).put("tiles", new JSONArray(move.tiles)));
        }
        return array;
    }

    /** The fields finished games and longest words share, seen by players[me]. */
    private static JSONObject summary(ServerGame game, int me) throws JSONException {
        int other = 1 - me;
        return new JSONObject().put("gid", game.gid).put("bid", game.bid)
                .put("player1", game.players[me].uid).put("player2", game.players[other].uid)
                .put("given1", game.players[me].given).put("given2", game.players[other].given)
                .put("photo1", ServerGame.nullable(game.players[me].photo))
                .put("photo2", ServerGame.nullable(game.players[other].photo))
                .put("elo1", game.players[me].elo).put("elo2", game.players[other].elo)
                .put("diff1", 0).put("diff2", 0)
                .put("score1", game.scores[me]).put("score2", game.scores[other])
                .put("letters", game.lettersJson()).put("values", game.valuesJson());
    }

    /**
     * Wins, losses and draws overall, the viewer's own against this player, and words by length
     * 2..7, more.
     */
    private JSONObject stats(int uid, int viewer) throws JSONException {
        int[] results = new int[3];
        int[] versus = new int[3];
        int[] lengths = new int[7];
        List<String> outcomes = List.of("won", "lost", "draw");
        for (ServerGame game : games.values()) {
            int me = indexOf(game, uid);
            if (me < 0)
                continue;
            for (ServerGame.Move move : game.moves)
                if (move.by == me)
                    for (String word : move.words)
                        lengths[Math.min(word.length(), 8) - 2]++;
            if (game.running())
                continue;
            results[outcomes.indexOf(game.state(me))]++;
            if (game.players[1 - me].uid == viewer)
                versus[outcomes.indexOf(game.state(1 - me))]++;
        }
        return new JSONObject().put("results", new JSONArray(results))
                .put("versus", new JSONArray(versus)).put("letters", new JSONArray(lengths));
    }

    /**
     * Every player by elo, highest first, with the average score of their finished games; a player
     * without a photo has no "photo" key.
     */
    private JSONArray topPlayers() throws JSONException {
        List<Player> sorted = new ArrayList<>(players);
        sorted.sort((a, b) -> b.elo - a.elo);
        JSONArray array = new JSONArray();
        for (Player player : sorted) {
            int sum = 0;
            int count = 0;
            for (ServerGame game : games.values()) {
                int me = game.indexOf(player);
                if (me >= 0 && !game.running()) {
                    sum += game.scores[me];
                    count++;
                }
            }
            array.put(new JSONObject().put("uid", player.uid).put("elo", player.elo)
                    .put("given", player.given).put("photo", player.photo)
                    .put("avg_score", count == 0 ? 0 : (double) sum / count));
        }
        return array;
    }

    private int indexOf(ServerGame game, int uid) {
        for (int i = 0; i < 2; i++)
            if (game.players[i].uid == uid)
                return i;
        return -1;
    }
}
