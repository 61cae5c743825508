/*
 * Defines the concrete database behind the game: it creates ten application tables plus a
 * bookkeeping table that stores a schema hash, and checks an existing file's schema table by table
 * against the same definitions. createOpenHelper wraps the create and validate steps in a callback
 * and passes it to the open-helper factory taken from the configuration. createInvalidationTracker
 * registers the same ten table names for change tracking. words() hands out one shared DAO, built
 * lazily the first time any thread asks for it. The table definitions in createAllTables and
 * validateSchema describe the same schema, so a change to one needs the matching change in the
 * other.
 */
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

import app.invalidation.DatabaseConfiguration;
import app.invalidation.TableInfo;
import app.invalidation.TableTracker;
import app.invalidation.SchemaOpenCallback;
import migration.SchemaMigration;
import sqlite.SupportDatabase;
import sqlite.SupportOpenHelper;

/**
 * Both warning kinds are silenced for the whole class, so the compiler reports no unchecked or
 * deprecated use anywhere below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDatabase_Impl extends WordsDatabase {
  // Holds the single DAO instance once words() has built it. It is volatile so that a thread
  // reading a non-null value outside the lock also sees the object's constructor writes completed.
  public volatile WordsDaoImpl _wordsDao;

  // Returns a tracker over every table created in createAllTables. The table names passed here
  // must be spelled exactly as in the CREATE statements for the tracker to refer to the same
  // tables.
  @Override
  public TableTracker createInvalidationTracker() {
    // Both maps are empty with capacity 0: no table is mapped to another table, and no view is
    // registered with its underlying tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new TableTracker(this, _shadowTablesMap, _viewTables, "table_bar","table_chats","table_config","table_finished_games","table_games","table_longest_words","table_moves","table_pie","table_top","table_words");
  }

  // Builds the helper that opens the database file. Creating the file and checking an existing one
  // are both done through the delegate below, rather than by this method directly.
  @Override
  public SupportOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SchemaOpenCallback _openCallback = new SchemaOpenCallback(configuration, new SchemaOpenCallback.Delegate() {
      @Override
      public void createAllTables(SupportDatabase _db) {
        // A single-column integer key; the value and label columns are both NOT NULL, and
        // validateSchema expects exactly these three columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_bar` (`bid` INTEGER NOT NULL, `value` INTEGER NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`bid`))");
        // The key is composite and ordered (gid, cid), so cid only needs to be unique within one
        // game. ON DELETE CASCADE means deleting a table_games row also deletes its chats, but
        // SQLite applies this only while foreign key enforcement is on for the connection. SQLite
        // accepts this reference even though table_games is created further down, because foreign
        // keys are checked when rows are written, not when tables are created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chats` (`cid` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `mine` INTEGER NOT NULL, `msg` TEXT NOT NULL, PRIMARY KEY(`gid`, `cid`), FOREIGN KEY(`gid`) REFERENCES `table_games`(`gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index name must match the one expected in validateSchema (index_table_chats_gid);
        // otherwise validation of table_chats fails even though the table works.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_chats_gid` ON `table_chats` (`gid`)");
        // Nullable columns here (avg_score, avg_time) must stay nullable in the validator as well,
        // because the NOT NULL flag is part of the comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_config` (`uid` INTEGER NOT NULL, `elo` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `avg_score` REAL, `avg_time` TEXT, PRIMARY KEY(`uid`))");
        // values is written in backticks because VALUES is an SQL keyword. This table has no
        // foreign key, so its rows stay when the matching table_games row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_finished_games` (`gid` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `player1` INTEGER NOT NULL, `player2` INTEGER NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `diff1` INTEGER NOT NULL, `diff2` INTEGER NOT NULL, `elo1` INTEGER NOT NULL, `elo2` INTEGER NOT NULL, `stamp` INTEGER NOT NULL, `lat1` REAL, `lat2` REAL, `lng1` REAL, `lng2` REAL, `avg_score1` REAL, `avg_score2` REAL, `avg_time1` TEXT, `avg_time2` TEXT, `finished` TEXT, `given1` TEXT NOT NULL, `given2` TEXT NOT NULL, `motto1` TEXT, `motto2` TEXT, `photo1` TEXT, `photo2` TEXT, `state1` TEXT, `letters` TEXT NOT NULL, `values` TEXT NOT NULL, PRIMARY KEY(`gid`))");
        // Parent table for table_chats and table_moves through gid. Its own columns carry no
        // foreign keys and no indexes, and the validator expects none.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_games` (`gid` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `chat1` INTEGER NOT NULL, `elo2` INTEGER NOT NULL, `expire1` INTEGER NOT NULL, `expire2` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `pilelen` INTEGER NOT NULL, `played1` INTEGER NOT NULL, `played2` INTEGER NOT NULL, `player1` INTEGER NOT NULL, `player2` INTEGER NOT NULL, `score` INTEGER NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `open1` INTEGER NOT NULL, `given1` TEXT NOT NULL, `given2` TEXT, `hint1` TEXT, `photo1` TEXT, `photo2` TEXT, `state1` TEXT, `hand1` TEXT NOT NULL, `pile` TEXT, `tiles` TEXT, `letters` TEXT NOT NULL, `values` TEXT NOT NULL, PRIMARY KEY(`gid`))");
        // Keyed by the word text alone, so each distinct word has at most one row. Inserting the
        // same word again conflicts with the primary key unless the insert uses a conflict policy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_longest_words` (`word` TEXT NOT NULL, `gid` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `player1` INTEGER NOT NULL, `player2` INTEGER NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `diff1` INTEGER NOT NULL, `diff2` INTEGER NOT NULL, `elo1` INTEGER NOT NULL, `elo2` INTEGER NOT NULL, `played` TEXT, `given1` TEXT NOT NULL, `given2` TEXT NOT NULL, `photo1` TEXT, `photo2` TEXT, `letters` TEXT NOT NULL, `values` TEXT NOT NULL, `tiles` TEXT NOT NULL, PRIMARY KEY(`word`))");
        // Same layout rules as table_chats: the composite key is (gid, mid), and rows cascade away
        // with their game when enforcement is on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_moves` (`mid` INTEGER NOT NULL, `gid` INTEGER NOT NULL, `mine` INTEGER NOT NULL, `words` TEXT NOT NULL, `letters` TEXT, PRIMARY KEY(`gid`, `mid`), FOREIGN KEY(`gid`) REFERENCES `table_games`(`gid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on gid; its name is checked by validateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_moves_gid` ON `table_moves` (`gid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_pie` (`pid` INTEGER NOT NULL, `value` INTEGER NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`pid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_top` (`uid` INTEGER NOT NULL, `elo` INTEGER NOT NULL, `lat` REAL, `lng` REAL, `avg_score` REAL, `avg_time` TEXT, `given` TEXT NOT NULL, `photo` TEXT, `motto` TEXT, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_words` (`word` TEXT NOT NULL, `expl` TEXT, PRIMARY KEY(`word`))");
        // Bookkeeping table, created with IF NOT EXISTS so that running creation again on an
        // existing file does not fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row, and replaces the stored
        // hash instead of failing when the row already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '133e2d4e9beeadee7299c41247cf9ebb')");
      }

      // Compares each table on disk with the schema expected by the entities.
      @Override
      public SchemaOpenCallback.ValidationResult validateSchema(SupportDatabase _db) {
        // Each Column is built from the name, the declared type, the NOT NULL flag, the column's
        // 1-based position in the primary key (0 when it is not part of the key), and a null
        // default. The map's initial capacity equals the table's column count: here it is 3.
        final HashMap<String, TableInfo.Column> _columnsTableBar = new HashMap<String, TableInfo.Column>(3);
        _columnsTableBar.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1, null, 1));
        _columnsTableBar.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        _columnsTableBar.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        // Empty sets mean the table must have no foreign keys and no indexes. An extra index added
        // on disk would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableBar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableBar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableBar = new TableInfo("table_bar", _columnsTableBar, _foreignKeysTableBar, _indicesTableBar);
        // Reads the actual structure of the named table from the opened database, so that the
        // equality check compares the declared definition against the file.
        final TableInfo _existingTableBar = TableInfo.read(_db, "table_bar");
        // The first mismatch returns at once with valid set to false, so later tables are not
        // checked. The message names the table and its entity class and prints both the expected
        // and the found description, for diagnosis.
        if (!_infoTableBar.equals(_existingTableBar)) {
          return new SchemaOpenCallback.ValidationResult("table_bar(de.evlera.database.Bar).\n"
                  + " Expected:\n" + _infoTableBar + "\n"
                  + " Found:\n" + _existingTableBar, false);
        }
        final HashMap<String, TableInfo.Column> _columnsTableChats = new HashMap<String, TableInfo.Column>(4);
        // Primary-key positions follow the DDL order PRIMARY KEY(`gid`, `cid`): gid is 1 and cid
        // is 2. Swapping these numbers would describe a different key and fail validation.
        _columnsTableChats.put("cid", new TableInfo.Column("cid", "INTEGER", true, 2, null, 1));
        _columnsTableChats.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
        _columnsTableChats.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, 1));
        _columnsTableChats.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableChats = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the on-delete action, the on-update action, the child
        // columns and the parent columns. This matches ON DELETE CASCADE and ON UPDATE NO ACTION
        // in the CREATE statement.
        _foreignKeysTableChats.add(new TableInfo.ForeignKey("table_games", "CASCADE", "NO ACTION", Arrays.asList("gid"), Arrays.asList("gid")));
        final HashSet<TableInfo.Index> _indicesTableChats = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, and the single gid column is sorted ascending, as
        // SQLite reports for an index created without a sort order.
        _indicesTableChats.add(new TableInfo.Index("index_table_chats_gid", false, Arrays.asList("gid"), Arrays.asList("ASC")));
        final TableInfo _infoTableChats = new TableInfo("table_chats", _columnsTableChats, _foreignKeysTableChats, _indicesTableChats);
        final TableInfo _existingTableChats = TableInfo.read(_db, "table_chats");
        if (!_infoTableChats.equals(_existingTableChats)) {
          return new SchemaOpenCallback.ValidationResult("table_chats(de.evlera.database.Chat).\n"
                  + " Expected:\n" + _infoTableChats + "\n"
                  + " Found:\n" + _existingTableChats, false);
        }
        final HashMap<String, TableInfo.Column> _columnsTableConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsTableConfig.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsTableConfig.put("elo", new TableInfo.Column("elo", "INTEGER", true, 0, null, 1));
        _columnsTableConfig.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
        // avg_score and avg_time are passed false for NOT NULL because the CREATE statement leaves
        // them nullable.
        _columnsTableConfig.put("avg_score", new TableInfo.Column("avg_score", "REAL", false, 0, null, 1));
        _columnsTableConfig.put("avg_time", new TableInfo.Column("avg_time", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableConfig = new TableInfo("table_config", _columnsTableConfig, _foreignKeysTableConfig, _indicesTableConfig);
        final TableInfo _existingTableConfig = TableInfo.read(_db, "table_config");
        if (!_infoTableConfig.equals(_existingTableConfig)) {
          return new SchemaOpenCallback.ValidationResult("table_config(de.evlera.database.Config).\n"
                  + " Expected:\n" + _infoTableConfig + "\n"
                  + " Found:\n" + _existingTableConfig, false);
        }
        // The capacity of 29 matches the 29 columns of table_finished_games. The map is keyed by
        // column name, so the order of the put calls does not matter.
        final HashMap<String, TableInfo.Column> _columnsTableFinishedGames = new HashMap<String, TableInfo.Column>(29);
        _columnsTableFinishedGames.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
        _columnsTableFinishedGames.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("player1", new TableInfo.Column("player1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("player2", new TableInfo.Column("player2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("score1", new TableInfo.Column("score1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("score2", new TableInfo.Column("score2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("diff1", new TableInfo.Column("diff1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("diff2", new TableInfo.Column("diff2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("elo1", new TableInfo.Column("elo1", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("elo2", new TableInfo.Column("elo2", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("stamp", new TableInfo.Column("stamp", "INTEGER", true, 0, null, 1));
        _columnsTableFinishedGames.put("lat1", new TableInfo.Column("lat1", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("lat2", new TableInfo.Column("lat2", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("lng1", new TableInfo.Column("lng1", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("lng2", new TableInfo.Column("lng2", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_score1", new TableInfo.Column("avg_score1", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_score2", new TableInfo.Column("avg_score2", "REAL", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_time1", new TableInfo.Column("avg_time1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("avg_time2", new TableInfo.Column("avg_time2", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("finished", new TableInfo.Column("finished", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("given1", new TableInfo.Column("given1", "TEXT", true, 0, null, 1));
        _columnsTableFinishedGames.put("given2", new TableInfo.Column("given2", "TEXT", true, 0, null, 1));
        _columnsTableFinishedGames.put("motto1", new TableInfo.Column("motto1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("motto2", new TableInfo.Column("motto2", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("photo1", new TableInfo.Column("photo1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("photo2", new TableInfo.Column("photo2", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("state1", new TableInfo.Column("state1", "TEXT", false, 0, null, 1));
        _columnsTableFinishedGames.put("letters", new TableInfo.Column("letters", "TEXT", true, 0, null, 1));
        _columnsTableFinishedGames.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableFinishedGames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableFinishedGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableFinishedGames = new TableInfo("table_finished_games", _columnsTableFinishedGames, _foreignKeysTableFinishedGames, _indicesTableFinishedGames);
        final TableInfo _existingTableFinishedGames = TableInfo.read(_db, "table_finished_games");
        if (!_infoTableFinishedGames.equals(_existingTableFinishedGames)) {
          return new SchemaOpenCallback.ValidationResult("table_finished_games(de.evlera.database.FinishedGame).\n"
                  + " Expected:\n" + _infoTableFinishedGames + "\n"
                  + " Found:\n" + _existingTableFinishedGames, false);
        }
        // Capacity 27 matches the column count. finished is INTEGER here but TEXT in
        // table_finished_games, and each table is checked against its own definition.
        final HashMap<String, TableInfo.Column> _columnsTableGames = new HashMap<String, TableInfo.Column>(27);
        _columnsTableGames.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
        _columnsTableGames.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("chat1", new TableInfo.Column("chat1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("elo2", new TableInfo.Column("elo2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("expire1", new TableInfo.Column("expire1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("expire2", new TableInfo.Column("expire2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("pilelen", new TableInfo.Column("pilelen", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("played1", new TableInfo.Column("played1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("played2", new TableInfo.Column("played2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("player1", new TableInfo.Column("player1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("player2", new TableInfo.Column("player2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("score1", new TableInfo.Column("score1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("score2", new TableInfo.Column("score2", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("open1", new TableInfo.Column("open1", "INTEGER", true, 0, null, 1));
        _columnsTableGames.put("given1", new TableInfo.Column("given1", "TEXT", true, 0, null, 1));
        // given2 is nullable in table_games but NOT NULL in table_finished_games and
        // table_longest_words; each flag has to match its own CREATE statement.
        _columnsTableGames.put("given2", new TableInfo.Column("given2", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("hint1", new TableInfo.Column("hint1", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("photo1", new TableInfo.Column("photo1", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("photo2", new TableInfo.Column("photo2", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("state1", new TableInfo.Column("state1", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("hand1", new TableInfo.Column("hand1", "TEXT", true, 0, null, 1));
        _columnsTableGames.put("pile", new TableInfo.Column("pile", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("tiles", new TableInfo.Column("tiles", "TEXT", false, 0, null, 1));
        _columnsTableGames.put("letters", new TableInfo.Column("letters", "TEXT", true, 0, null, 1));
        _columnsTableGames.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableGames = new TableInfo("table_games", _columnsTableGames, _foreignKeysTableGames, _indicesTableGames);
        final TableInfo _existingTableGames = TableInfo.read(_db, "table_games");
        if (!_infoTableGames.equals(_existingTableGames)) {
          return new SchemaOpenCallback.ValidationResult("table_games(de.evlera.database.Game).\n"
                  + " Expected:\n" + _infoTableGames + "\n"
                  + " Found:\n" + _existingTableGames, false);
        }
        // Capacity 19 for 19 columns; word is the sole primary-key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsTableLongestWords = new HashMap<String, TableInfo.Column>(19);
        _columnsTableLongestWords.put("word", new TableInfo.Column("word", "TEXT", true, 1, null, 1));
        _columnsTableLongestWords.put("gid", new TableInfo.Column("gid", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("bid", new TableInfo.Column("bid", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("player1", new TableInfo.Column("player1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("player2", new TableInfo.Column("player2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("score1", new TableInfo.Column("score1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("score2", new TableInfo.Column("score2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("diff1", new TableInfo.Column("diff1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("diff2", new TableInfo.Column("diff2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("elo1", new TableInfo.Column("elo1", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("elo2", new TableInfo.Column("elo2", "INTEGER", true, 0, null, 1));
        _columnsTableLongestWords.put("played", new TableInfo.Column("played", "TEXT", false, 0, null, 1));
        _columnsTableLongestWords.put("given1", new TableInfo.Column("given1", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("given2", new TableInfo.Column("given2", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("photo1", new TableInfo.Column("photo1", "TEXT", false, 0, null, 1));
        _columnsTableLongestWords.put("photo2", new TableInfo.Column("photo2", "TEXT", false, 0, null, 1));
        _columnsTableLongestWords.put("letters", new TableInfo.Column("letters", "TEXT", true, 0, null, 1));
        _columnsTableLongestWords.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, 1));
        // tiles is NOT NULL here, while the tiles column of table_games is nullable.
        _columnsTableLongestWords.put("tiles", new TableInfo.Column("tiles", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableLongestWords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableLongestWords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableLongestWords = new TableInfo("table_longest_words", _columnsTableLongestWords, _foreignKeysTableLongestWords, _indicesTableLongestWords);
        final TableInfo _existingTableLongestWords = TableInfo.read(_db, "table_longest_words");
        if (!_infoTableLongestWords.equals(_existingTableLongestWords)) {
          return new SchemaOpenCallback.ValidationResult("table_longest_words(de.evlera.database.LongestWord).\n"
                  + " Expected:\n" + _infoTableLongestWords + "\n"
                  + " Found:\n" + _existingTableLongestWords, false);
        }
        final HashMap<String, TableInfo.Column> _columnsTableMoves = new HashMap<String, TableInfo.Column>(5);
        // As in table_chats, gid takes key position 1 and mid position 2, following PRIMARY
        // KEY(`gid`, `mid`).
        _columnsTableMoves.put("mid", new TableInfo.Column("mid", "INTEGER", true, 2, null, 1));
        _columnsTableMoves.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
        _columnsTableMoves.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, 1));
        _columnsTableMoves.put("words", new TableInfo.Column("words", "TEXT", true, 0, null, 1));
        _columnsTableMoves.put("letters", new TableInfo.Column("letters", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableMoves = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade rule toward table_games as the chats table, in the same argument order.
        _foreignKeysTableMoves.add(new TableInfo.ForeignKey("table_games", "CASCADE", "NO ACTION", Arrays.asList("gid"), Arrays.asList("gid")));
        final HashSet<TableInfo.Index> _indicesTableMoves = new HashSet<TableInfo.Index>(1);
        _indicesTableMoves.add(new TableInfo.Index("index_table_moves_gid", false, Arrays.asList("gid"), Arrays.asList("ASC")));
        final TableInfo _infoTableMoves = new TableInfo("table_moves", _columnsTableMoves, _foreignKeysTableMoves, _indicesTableMoves);
        final TableInfo _existingTableMoves = TableInfo.read(_db, "table_moves");
        if (!_infoTableMoves.equals(_existingTableMoves)) {
          return new SchemaOpenCallback.ValidationResult("table_moves(de.evlera.database.Move).\n"
                  + " Expected:\n" + _infoTableMoves + "\n"
                  + " Found:\n" + _existingTableMoves, false);
        }
        final HashMap<String, TableInfo.Column> _columnsTablePie = new HashMap<String, TableInfo.Column>(3);
        _columnsTablePie.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
        _columnsTablePie.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        _columnsTablePie.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablePie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablePie = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablePie = new TableInfo("table_pie", _columnsTablePie, _foreignKeysTablePie, _indicesTablePie);
        final TableInfo _existingTablePie = TableInfo.read(_db, "table_pie");
        if (!_infoTablePie.equals(_existingTablePie)) {
          return new SchemaOpenCallback.ValidationResult("table_pie(de.evlera.database.Pie).\n"
                  + " Expected:\n" + _infoTablePie + "\n"
                  + " Found:\n" + _existingTablePie, false);
        }
        // Nine columns; only uid is in the key. lat and lng are nullable REAL columns.
        final HashMap<String, TableInfo.Column> _columnsTableTop = new HashMap<String, TableInfo.Column>(9);
        _columnsTableTop.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsTableTop.put("elo", new TableInfo.Column("elo", "INTEGER", true, 0, null, 1));
        _columnsTableTop.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, 1));
        _columnsTableTop.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, 1));
        _columnsTableTop.put("avg_score", new TableInfo.Column("avg_score", "REAL", false, 0, null, 1));
        _columnsTableTop.put("avg_time", new TableInfo.Column("avg_time", "TEXT", false, 0, null, 1));
        _columnsTableTop.put("given", new TableInfo.Column("given", "TEXT", true, 0, null, 1));
        _columnsTableTop.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsTableTop.put("motto", new TableInfo.Column("motto", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTop = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTop = new TableInfo("table_top", _columnsTableTop, _foreignKeysTableTop, _indicesTableTop);
        final TableInfo _existingTableTop = TableInfo.read(_db, "table_top");
        if (!_infoTableTop.equals(_existingTableTop)) {
          return new SchemaOpenCallback.ValidationResult("table_top(de.evlera.database.Top).\n"
                  + " Expected:\n" + _infoTableTop + "\n"
                  + " Found:\n" + _existingTableTop, false);
        }
        // The smallest table: a text key plus an optional explanation.
        final HashMap<String, TableInfo.Column> _columnsTableWords = new HashMap<String, TableInfo.Column>(2);
        _columnsTableWords.put("word", new TableInfo.Column("word", "TEXT", true, 1, null, 1));
        _columnsTableWords.put("expl", new TableInfo.Column("expl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableWords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableWords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableWords = new TableInfo("table_words", _columnsTableWords, _foreignKeysTableWords, _indicesTableWords);
        final TableInfo _existingTableWords = TableInfo.read(_db, "table_words");
        if (!_infoTableWords.equals(_existingTableWords)) {
          return new SchemaOpenCallback.ValidationResult("table_words(de.evlera.database.Word).\n"
                  + " Expected:\n" + _infoTableWords + "\n"
                  + " Found:\n" + _existingTableWords, false);
        }
        // Reached only when all ten tables matched. Valid is true, and no message is needed.
        return new SchemaOpenCallback.ValidationResult(null, true);
      }
    });
    // The context and name are read from the configuration before the factory is called. The name
    // is passed on unchecked, and only a null context is rejected.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Failing here with a clear message avoids passing a null context into the factory.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory gets the callback that holds both the creation and the validation logic.
    return configuration.openHelperFactory.create(_context, _name, _openCallback);
  }

  // Reports the automatic migrations this database supplies.
  @Override
  public List<SchemaMigration> getAutoMigrations() {
    // The empty list means no automatic migration is declared, so any schema upgrade has to come
    // from elsewhere.
    return Arrays.asList();
  }

  // Reports the specification classes that automatic migrations would need.
  @Override
  public Set<Class<?>> getRequiredAutoMigrationSpecs() {
    // A new empty set is returned on each call, since there are no automatic migrations.
    final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO class to the type-converter classes it needs.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // WordsDao is listed with an empty list, so it needs no type converter.
    _typeConvertersMap.put(WordsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Double-checked locking: the first read skips the lock once the DAO exists. The second check
  // inside the lock makes sure two threads that both saw null still build only one WordsDaoImpl,
  // and every caller then gets that same instance.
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
