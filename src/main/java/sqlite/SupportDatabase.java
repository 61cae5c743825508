package sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Interface to write/read to/from an underlying SQL database.
 */
public interface SupportDatabase extends Closeable {

  /**
   * Begins a transaction.
   */
  void beginTransaction();

  /**
   * Begins a transaction in non-exclusive mode.
   */
  void beginTransactionNonExclusive();

  /**
   * Marks the current transaction as successful.
   */
  void setTransactionSuccessful();

  /**
   * Ends a transaction.
   */
  void endTransaction();

  /**
   * @return Whether or not there is an ongoing transaction.
   */
  boolean inTransaction();

  /**
   * Executes a single SQL statement that returns no data.
   *
   * @param sql the SQL statement to be executed
   * @throws SQLException if the SQL string is invalid
   */
  void execSQL(String sql) throws SQLException;

  /**
   * @return a list of attached databases represented as pairs (name, path)
   */
  List<Pair<String, String>> getAttachedDbs();

  /**
   * @return true if the database is open.
   */
  boolean isOpen();

  /**
   * @return true if the database is opened as read only.
   */
  boolean isReadOnly();

  /**
   * Compiles an SQL statement into a reusable pre-compiled statement object.
   *
   * @param sql The sql statement to be compiled.
   * @return A statement reference to the pre-compiled statement.
   */
  SqlStatement compileStatement(String sql);

  /**
   * Runs the provided query and returns a {@link Cursor} over the result set.
   *
   * @param query the query to run
   * @return a {@link Cursor} over rows in the result set
   */
  Cursor query(SupportQuery query);

}
