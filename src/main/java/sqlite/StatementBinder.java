package sqlite;

import java.io.Closeable;

/**
 * Binds values to the numbered parameters of a statement. bindDouble and bindText take the value
 * before the index, unlike the other methods.
 */
public interface StatementBinder extends Closeable {

  /**
   * Bind a NULL value to this statement.
   *
   * @param index The index of the parameter to bind null to
   */
  void bindNull(int index);

  /**
   * Bind a long value to this statement.
   *
   * @param index The index of the parameter to bind
   * @param value The value to bind
   */
  void bindLong(int index, long value);

  /**
   * Bind a double value to this statement.
   *
   * @param index The index of the parameter to bind
   * @param value The value to bind
   */
  void bindDouble(double value, int index);

  /**
   * Bind a String value to this statement.
   *
   * @param index The index of the parameter to bind
   * @param value The value to bind
   */
  void bindText(String value, int index);

  /**
   * Bind a byte array value to this statement.
   *
   * @param index The index of the parameter to bind
   * @param value The value to bind
   */
  void bindBlob(int index, byte[] value);

}
