package sqlite;

/**
 * A pre-compiled statement against a {@link SupportDatabase} that can be reused.
 * Obtained through {@link SupportDatabase#compileStatement(String)}.
 */
public interface SqlStatement extends StatementBinder {

  /**
   * Executes this SQL statement and returns the ID of the row inserted due to this call.
   *
   * @return the row ID of the last row inserted
   */
  long executeInsert();

  /**
   * Executes this statement and returns the number of rows it affected.
   */
  int executeUpdateDelete();

}
