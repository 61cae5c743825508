package de.evlera.database;

import android.content.Context;

import app.dao.WordsDao;
import app.dao.WordsDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v0.f_2;
import v0.l_2;
import v0.x_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDatabase_Impl extends WordsDatabase {
  // Volatile so the lazily built DAO is published safely to threads that read it without holding
  // the lock.
  public volatile WordsDaoImpl _wordsDao;

  @Override
  public l_2 d() {
    // No shadow tables or views exist, so both maps start empty with capacity 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists every table the database owns, in the same set the create callback builds; a table
    // missing here is not tracked even if it is created below.
    return new l_2(this, _shadowTablesMap, _viewTables, "table_bar","table_chats","table_config","table_finished_games","table_games","table_longest_words","table_moves","table_pie","table_top","table_words");
  }

  @Override
  public y0.b_2 e(f_2 configuration) {
    final x_2 _openCallback = new x_2(configuration, new x_2.a_2() {
      @Override
      public void a(z0.a_2 _db) {
        _db.l("CREATE TABLE IF NOT EXISTS `table_bar` (`bid` INTEGER NOT NULL, `value` INTEGER NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`bid`))");
        // Deleting a row in table_games removes its chats through the cascade, so table_games must
        // exist and hold the gid before a chat row referencing it is inserted when foreign keys
        // are enforced.
        _db.l("CREATE TABLE IF NOT EXISTS `table_chats` (`cid` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `mine` INTEGER NOT NULL, `msg` TEXT NOT NULL, PRIMARY KEY(`gid`, `cid`), FOREIGN KEY(`gid`) REFERENCES `table_games`(`gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.l("CREATE INDEX IF NOT EXISTS `index_table_chats_gid` ON `table_chats` (`gid`)");
        _db.l("CREATE TABLE IF NOT EXISTS `table_config` (`uid` INTEGER NOT NULL, `elo` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `avg_score` REAL, `avg_time` TEXT, PRIMARY KEY(`uid`))");
        // The column named values is quoted with backticks because VALUES is an SQL keyword; it
        // appears unquoted only inside the Java strings.
        _db.l("CREATE TABLE IF NOT EXISTS `table_finished_games` (`gid` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `player1` INTEGER NOT NULL, `player2` INTEGER NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `diff1` INTEGER NOT NULL, `diff2` INTEGER NOT NULL, `elo1` INTEGER NOT NULL, `elo2` INTEGER NOT NULL, `stamp` INTEGER NOT NULL, `lat1` REAL, `lat2` REAL, `lng1` REAL, `lng2` REAL, `avg_score1` REAL, `avg_score2` REAL, `avg_time1` TEXT, `avg_time2` TEXT, `finished` TEXT, `given1` TEXT NOT NULL, `given2` TEXT NOT NULL, `motto1` TEXT, `motto2` TEXT, `photo1` TEXT, `photo2` TEXT, `state1` TEXT, `letters` TEXT NOT NULL, `values` TEXT NOT NULL, PRIMARY KEY(`gid`))");
        _db.l("CREATE TABLE IF NOT EXISTS `table_games` (`gid` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `chat1` INTEGER NOT NULL, `elo2` INTEGER NOT NULL, `expire1` INTEGER NOT NULL, `expire2` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `pilelen` INTEGER NOT NULL, `played1` INTEGER NOT NULL, `played2` INTEGER NOT NULL, `player1` INTEGER NOT NULL, `player2` INTEGER NOT NULL, `score` INTEGER NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `open1` INTEGER NOT NULL, `given1` TEXT NOT NULL, `given2` TEXT, `hint1` TEXT, `photo1` TEXT, `photo2` TEXT, `state1` TEXT, `hand1` TEXT NOT NULL, `pile` TEXT, `tiles` TEXT, `letters` TEXT NOT NULL, `values` TEXT NOT NULL, PRIMARY KEY(`gid`))");
        _db.l("CREATE TABLE IF NOT EXISTS `table_longest_words` (`word` TEXT NOT NULL, `gid` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `player1` INTEGER NOT NULL, `player2` INTEGER NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `diff1` INTEGER NOT NULL, `diff2` INTEGER NOT NULL, `elo1` INTEGER NOT NULL, `elo2` INTEGER NOT NULL, `played` TEXT, `given1` TEXT NOT NULL, `given2` TEXT NOT NULL, `photo1` TEXT, `photo2` TEXT, `letters` TEXT NOT NULL, `values` TEXT NOT NULL, `tiles` TEXT NOT NULL, PRIMARY KEY(`word`))");
        // Moves are keyed by (gid, mid) and cascade-delete with their game, in the same way as
        // chats.
        _db.l("CREATE TABLE IF NOT EXISTS `table_moves` (`mid` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `mine` INTEGER NOT NULL, `words` TEXT NOT NULL, `letters` TEXT, PRIMARY KEY(`gid`, `mid`), FOREIGN KEY(`gid`) REFERENCES `table_games`(`gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.l("CREATE INDEX IF NOT EXISTS `index_table_moves_gid` ON `table_moves` (`gid`)");
        _db.l("CREATE TABLE IF NOT EXISTS `table_pie` (`pid` INTEGER NOT NULL, `value` INTEGER NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`pid`))");
        _db.l("CREATE TABLE IF NOT EXISTS `table_top` (`uid` INTEGER NOT NULL, `elo` INTEGER NOT NULL, `lat` REAL, `lng` REAL, `avg_score` REAL, `avg_time` TEXT, `given` TEXT NOT NULL, `photo` TEXT, `motto` TEXT, PRIMARY KEY(`uid`))");
        _db.l("CREATE TABLE IF NOT EXISTS `table_words` (`word` TEXT NOT NULL, `expl` TEXT, PRIMARY KEY(`word`))");
        // room_master_table holds the schema identity hash that later opens compare against; the
        // id is fixed so INSERT OR REPLACE always overwrites the single row.
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored under id 42 must match the schema these statements create; if
        // an entity changes without this string changing, an existing database is judged against
        // the wrong schema.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '133e2d4e9beeadee7299c41247cf9ebb')");
      }

      // Compares each table on disk with the schema expected by the entities.
      @Override
      public x_2.b_2 b(z0.a_2 _db) {
        final HashMap<String, x0.c_2.a_2> _columnsTableBar = new HashMap<String, x0.c_2.a_2>(3);
        _columnsTableBar.put("bid", new x0.c_2.a_2("bid", "INTEGER", true, 1, null, 1));
        _columnsTableBar.put("value", new x0.c_2.a_2("value", "INTEGER", true, 0, null, 1));
        _columnsTableBar.put("label", new x0.c_2.a_2("label", "TEXT", true, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableBar = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableBar = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableBar = new x0.c_2("table_bar", _columnsTableBar, _foreignKeysTableBar, _indicesTableBar);
        final x0.c_2 _existingTableBar = x0.c_2.a(_db, "table_bar");
        // Equality covers columns, foreign keys and indices together, so an extra index or a
        // changed ON DELETE action on disk fails the check just as a changed column type does.
        if (!_infoTableBar.equals(_existingTableBar)) {
          return new x_2.b_2("table_bar(de.evlera.database.Bar).\n"
                  + " Expected:\n" + _infoTableBar + "\n"
                  + " Found:\n" + _existingTableBar, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableChats = new HashMap<String, x0.c_2.a_2>(4);
        // The number after the nullability flag is the column's position in the primary key, 0
        // meaning not part of it: here gid is 1 and cid is 2, matching PRIMARY KEY(gid, cid), so
        // swapping them in the CREATE statement breaks validation.
        _columnsTableChats.put("cid", new x0.c_2.a_2("cid", "INTEGER", true, 2, null, 1));
        _columnsTableChats.put("gid", new x0.c_2.a_2("gid", "INTEGER", true, 1, null, 1));
        _columnsTableChats.put("mine", new x0.c_2.a_2("mine", "INTEGER", true, 0, null, 1));
        _columnsTableChats.put("msg", new x0.c_2.a_2("msg", "TEXT", true, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableChats = new HashSet<x0.c_2.b_2>(1);
        // Must match the FOREIGN KEY clause in the CREATE statement exactly, including ON DELETE
        // CASCADE and ON UPDATE NO ACTION, or a freshly created database would fail its own
        // validation.
        _foreignKeysTableChats.add(new x0.c_2.b_2("table_games", "CASCADE", "NO ACTION", Arrays.asList("gid"), Arrays.asList("gid")));
        final HashSet<x0.c_2.d_2> _indicesTableChats = new HashSet<x0.c_2.d_2>(1);
        // The gid index is expected because gid is a foreign key; dropping the CREATE INDEX above
        // without dropping this entry would make every open fail validation.
        _indicesTableChats.add(new x0.c_2.d_2("index_table_chats_gid", false, Arrays.asList("gid"), Arrays.asList("ASC")));
        final x0.c_2 _infoTableChats = new x0.c_2("table_chats", _columnsTableChats, _foreignKeysTableChats, _indicesTableChats);
        final x0.c_2 _existingTableChats = x0.c_2.a(_db, "table_chats");
        if (!_infoTableChats.equals(_existingTableChats)) {
          return new x_2.b_2("table_chats(de.evlera.database.Chat).\n"
                  + " Expected:\n" + _infoTableChats + "\n"
                  + " Found:\n" + _existingTableChats, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableConfig = new HashMap<String, x0.c_2.a_2>(5);
        _columnsTableConfig.put("uid", new x0.c_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsTableConfig.put("elo", new x0.c_2.a_2("elo", "INTEGER", true, 0, null, 1));
        _columnsTableConfig.put("coins", new x0.c_2.a_2("coins", "INTEGER", true, 0, null, 1));
        // Nullable REAL and TEXT columns are declared without NOT NULL in the CREATE statement;
        // the false flag here must agree with that or validation fails.
        _columnsTableConfig.put("avg_score", new x0.c_2.a_2("avg_score", "REAL", false, 0, null, 1));
        _columnsTableConfig.put("avg_time", new x0.c_2.a_2("avg_time", "TEXT", false, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableConfig = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableConfig = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableConfig = new x0.c_2("table_config", _columnsTableConfig, _foreignKeysTableConfig, _indicesTableConfig);
        final x0.c_2 _existingTableConfig = x0.c_2.a(_db, "table_config");
        if (!_infoTableConfig.equals(_existingTableConfig)) {
          return new x_2.b_2("table_config(de.evlera.database.Config).\n"
                  + " Expected:\n" + _infoTableConfig + "\n"
                  + " Found:\n" + _existingTableConfig, false);
        }
        // The capacity 29 equals the column count of table_finished_games, so the map never
        // resizes; the same holds for the other tables' capacities.
        final HashMap<String, x0.c_2.a_2> _columnsTableFinishedGames = new HashMap<String, x0.c_2.a_2>(29);
        _columnsTableFinishedGames.put("gid", new x0.c_2.a_2("gid", "INTEGER", true, 1, null, 1));
        _columnsTableFinishedGames.put("bid", new x0.c_2.a_2("bid", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("player1", new x0.c_2.a_2("player1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("player2", new x0.c_2.a_2("player2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("score1", new x0.c_2.a_2("score1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("score2", new x0.c_2.a_2("score2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("diff1", new x0.c_2.a_2("diff1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("diff2", new x0.c_2.a_2("diff2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("elo1", new x0.c_2.a_2("elo1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("elo2", new x0.c_2.a_2("elo2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("stamp", new x0.c_2.a_2("stamp", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("lat1", new x0.c_2.a_2("lat1", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("lat2", new x0.c_2.a_2("lat2", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("lng1", new x0.c_2.a_2("lng1", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("lng2", new x0.c_2.a_2("lng2", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_score1", new x0.c_2.a_2("avg_score1", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_score2", new x0.c_2.a_2("avg_score2", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_time1", new x0.c_2.a_2("avg_time1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_time2", new x0.c_2.a_2("avg_time2", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("finished", new x0.c_2.a_2("finished", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("given1", new x0.c_2.a_2("given1", "TEXT", true, 0, null, 1));
        _columnsTableFinishedGames.put("given2", new x0.c_2.a_2("given2", "TEXT", true, 0, null, 1));
        _columnsTableFinishedGames.put("motto1", new x0.c_2.a_2("motto1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("motto2", new x0.c_2.a_2("motto2", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("photo1", new x0.c_2.a_2("photo1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("photo2", new x0.c_2.a_2("photo2", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("state1", new x0.c_2.a_2("state1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("letters", new x0.c_2.a_2("letters", "TEXT", true, 0, null, 1));
        _columnsTableFinishedGames.put("values", new x0.c_2.a_2("values", "TEXT", true, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableFinishedGames = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableFinishedGames = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableFinishedGames = new x0.c_2("table_finished_games", _columnsTableFinishedGames, _foreignKeysTableFinishedGames, _indicesTableFinishedGames);
        final x0.c_2 _existingTableFinishedGames = x0.c_2.a(_db, "table_finished_games");
        if (!_infoTableFinishedGames.equals(_existingTableFinishedGames)) {
          return new x_2.b_2("table_finished_games(de.evlera.database.FinishedGame).\n"
                  + " Expected:\n" + _infoTableFinishedGames + "\n"
                  + " Found:\n" + _existingTableFinishedGames, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableGames = new HashMap<String, x0.c_2.a_2>(27);
        _columnsTableGames.put("gid", new x0.c_2.a_2("gid", "INTEGER", true, 1, null, 1));
        _columnsTableGames.put("bid", new x0.c_2.a_2("bid", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("chat1", new x0.c_2.a_2("chat1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("elo2", new x0.c_2.a_2("elo2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("expire1", new x0.c_2.a_2("expire1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("expire2", new x0.c_2.a_2("expire2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("finished", new x0.c_2.a_2("finished", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("pilelen", new x0.c_2.a_2("pilelen", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("played1", new x0.c_2.a_2("played1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("played2", new x0.c_2.a_2("played2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("player1", new x0.c_2.a_2("player1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("player2", new x0.c_2.a_2("player2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("score", new x0.c_2.a_2("score", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("score1", new x0.c_2.a_2("score1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("score2", new x0.c_2.a_2("score2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("open1", new x0.c_2.a_2("open1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("given1", new x0.c_2.a_2("given1", "TEXT", true, 0, null, 1));
        _columnsTableGames.put("given2", new x0.c_2.a_2("given2", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("hint1", new x0.c_2.a_2("hint1", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("photo1", new x0.c_2.a_2("photo1", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("photo2", new x0.c_2.a_2("photo2", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("state1", new x0.c_2.a_2("state1", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("hand1", new x0.c_2.a_2("hand1", "TEXT", true, 0, null, 1));
        _columnsTableGames.put("pile", new x0.c_2.a_2("pile", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("tiles", new x0.c_2.a_2("tiles", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("letters", new x0.c_2.a_2("letters", "TEXT", true, 0, null, 1));
        _columnsTableGames.put("values", new x0.c_2.a_2("values", "TEXT", true, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableGames = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableGames = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableGames = new x0.c_2("table_games", _columnsTableGames, _foreignKeysTableGames, _indicesTableGames);
        final x0.c_2 _existingTableGames = x0.c_2.a(_db, "table_games");
        if (!_infoTableGames.equals(_existingTableGames)) {
          return new x_2.b_2("table_games(de.evlera.database.Game).\n"
                  + " Expected:\n" + _infoTableGames + "\n"
                  + " Found:\n" + _existingTableGames, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableLongestWords = new HashMap<String, x0.c_2.a_2>(19);
        _columnsTableLongestWords.put("word", new x0.c_2.a_2("word", "TEXT", true, 1, null, 1));
        _columnsTableLongestWords.put("gid", new x0.c_2.a_2("gid", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("bid", new x0.c_2.a_2("bid", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("player1", new x0.c_2.a_2("player1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("player2", new x0.c_2.a_2("player2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("score1", new x0.c_2.a_2("score1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("score2", new x0.c_2.a_2("score2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("diff1", new x0.c_2.a_2("diff1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("diff2", new x0.c_2.a_2("diff2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("elo1", new x0.c_2.a_2("elo1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("elo2", new x0.c_2.a_2("elo2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("played", new x0.c_2.a_2("played", "TEXT", false, 0, null, 1));
        _columnsTableLongestWords.put("given1", new x0.c_2.a_2("given1", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("given2", new x0.c_2.a_2("given2", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("photo1", new x0.c_2.a_2("photo1", "TEXT", false, 0, null, 1));
        _columnsTableLongestWords.put("photo2", new x0.c_2.a_2("photo2", "TEXT", false, 0, null, 1));
        _columnsTableLongestWords.put("letters", new x0.c_2.a_2("letters", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("values", new x0.c_2.a_2("values", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("tiles", new x0.c_2.a_2("tiles", "TEXT", true, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableLongestWords = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableLongestWords = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableLongestWords = new x0.c_2("table_longest_words", _columnsTableLongestWords, _foreignKeysTableLongestWords, _indicesTableLongestWords);
        final x0.c_2 _existingTableLongestWords = x0.c_2.a(_db, "table_longest_words");
        if (!_infoTableLongestWords.equals(_existingTableLongestWords)) {
          return new x_2.b_2("table_longest_words(de.evlera.database.LongestWord).\n"
                  + " Expected:\n" + _infoTableLongestWords + "\n"
                  + " Found:\n" + _existingTableLongestWords, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableMoves = new HashMap<String, x0.c_2.a_2>(5);
        // mid is the second primary key column and gid the first, following PRIMARY KEY(gid, mid)
        // rather than the column order.
        _columnsTableMoves.put("mid", new x0.c_2.a_2("mid", "INTEGER", true, 2, null, 1));
        _columnsTableMoves.put("gid", new x0.c_2.a_2("gid", "INTEGER", true, 1, null, 1));
        _columnsTableMoves.put("mine", new x0.c_2.a_2("mine", "INTEGER", true, 0, null, 1));
        _columnsTableMoves.put("words", new x0.c_2.a_2("words", "TEXT", true, 0, null, 1));
        _columnsTableMoves.put("letters", new x0.c_2.a_2("letters", "TEXT", false, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableMoves = new HashSet<x0.c_2.b_2>(1);
        _foreignKeysTableMoves.add(new x0.c_2.b_2("table_games", "CASCADE", "NO ACTION", Arrays.asList("gid"), Arrays.asList("gid")));
        final HashSet<x0.c_2.d_2> _indicesTableMoves = new HashSet<x0.c_2.d_2>(1);
        _indicesTableMoves.add(new x0.c_2.d_2("index_table_moves_gid", false, Arrays.asList("gid"), Arrays.asList("ASC")));
        final x0.c_2 _infoTableMoves = new x0.c_2("table_moves", _columnsTableMoves, _foreignKeysTableMoves, _indicesTableMoves);
        final x0.c_2 _existingTableMoves = x0.c_2.a(_db, "table_moves");
        if (!_infoTableMoves.equals(_existingTableMoves)) {
          return new x_2.b_2("table_moves(de.evlera.database.Move).\n"
                  + " Expected:\n" + _infoTableMoves + "\n"
                  + " Found:\n" + _existingTableMoves, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTablePie = new HashMap<String, x0.c_2.a_2>(3);
        _columnsTablePie.put("pid", new x0.c_2.a_2("pid", "INTEGER", true, 1, null, 1));
        _columnsTablePie.put("value", new x0.c_2.a_2("value", "INTEGER", true, 0, null, 1));
        _columnsTablePie.put("label", new x0.c_2.a_2("label", "TEXT", true, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTablePie = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTablePie = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTablePie = new x0.c_2("table_pie", _columnsTablePie, _foreignKeysTablePie, _indicesTablePie);
        final x0.c_2 _existingTablePie = x0.c_2.a(_db, "table_pie");
        if (!_infoTablePie.equals(_existingTablePie)) {
          return new x_2.b_2("table_pie(de.evlera.database.Pie).\n"
                  + " Expected:\n" + _infoTablePie + "\n"
                  + " Found:\n" + _existingTablePie, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableTop = new HashMap<String, x0.c_2.a_2>(9);
        _columnsTableTop.put("uid", new x0.c_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsTableTop.put("elo", new x0.c_2.a_2("elo", "INTEGER", true, 0, null, 1));
        _columnsTableTop.put("lat", new x0.c_2.a_2("lat", "REAL", false, 0, null, 1));
        _columnsTableTop.put("lng", new x0.c_2.a_2("lng", "REAL", false, 0, null, 1));
        _columnsTableTop.put("avg_score", new x0.c_2.a_2("avg_score", "REAL", false, 0, null, 1));
        _columnsTableTop.put("avg_time", new x0.c_2.a_2("avg_time", "TEXT", false, 0, null, 1));
        _columnsTableTop.put("given", new x0.c_2.a_2("given", "TEXT", true, 0, null, 1));
        _columnsTableTop.put("photo", new x0.c_2.a_2("photo", "TEXT", false, 0, null, 1));
        _columnsTableTop.put("motto", new x0.c_2.a_2("motto", "TEXT", false, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableTop = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableTop = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableTop = new x0.c_2("table_top", _columnsTableTop, _foreignKeysTableTop, _indicesTableTop);
        final x0.c_2 _existingTableTop = x0.c_2.a(_db, "table_top");
        if (!_infoTableTop.equals(_existingTableTop)) {
          return new x_2.b_2("table_top(de.evlera.database.Top).\n"
                  + " Expected:\n" + _infoTableTop + "\n"
                  + " Found:\n" + _existingTableTop, false);
        }
        final HashMap<String, x0.c_2.a_2> _columnsTableWords = new HashMap<String, x0.c_2.a_2>(2);
        _columnsTableWords.put("word", new x0.c_2.a_2("word", "TEXT", true, 1, null, 1));
        _columnsTableWords.put("expl", new x0.c_2.a_2("expl", "TEXT", false, 0, null, 1));
        final HashSet<x0.c_2.b_2> _foreignKeysTableWords = new HashSet<x0.c_2.b_2>(0);
        final HashSet<x0.c_2.d_2> _indicesTableWords = new HashSet<x0.c_2.d_2>(0);
        final x0.c_2 _infoTableWords = new x0.c_2("table_words", _columnsTableWords, _foreignKeysTableWords, _indicesTableWords);
        final x0.c_2 _existingTableWords = x0.c_2.a(_db, "table_words");
        if (!_infoTableWords.equals(_existingTableWords)) {
          return new x_2.b_2("table_words(de.evlera.database.Word).\n"
                  + " Expected:\n" + _infoTableWords + "\n"
                  + " Found:\n" + _existingTableWords, false);
        }
        // Reached only when all ten tables match; the first mismatching table returns early, so a
        // report names one table even if several differ.
        return new x_2.b_2(null, true);
      }
    });
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The context is checked only after the callback is built; a null context stops creation of
    // the open helper with an IllegalArgumentException.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The name may be null; only the context is checked here.
    return new z0.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public List<w0.b_2> f() {
    // No manual migrations are registered, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends w0.a_2>> g() {
    // No auto-migration specs are registered; the returned set is empty but mutable.
    final HashSet<Class<? extends w0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends w0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> h() {
    // Records that WordsDao needs no type converters, so every column maps to a plain SQLite type.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WordsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Lazily creates the single DAO with double-checked locking: the volatile field lets the
  // unsynchronized fast path see a fully built instance, and the second null check inside the lock
  // stops two threads that both saw null from creating two DAOs.
  @Override
  public WordsDao words() {
    if (_wordsDao != null) {
      return _wordsDao;
    } else {
      synchronized(this) {
        if(_wordsDao == null) {
          _wordsDao = new WordsDaoImpl(this);
        }
        return _wordsDao;
      }
    }
  }
}
