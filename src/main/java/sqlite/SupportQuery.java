/*
 * A query supplies its SQL text and binds its own arguments to a statement.
 */
package sqlite;

public interface SupportQuery {

  String getSql();

  void bindTo(StatementBinder statement);

}
