/*
 * Holds a query's SQL and records its arguments through its own StatementBinder methods, each
 * setter storing the value in slot index - 1. bindTo later replays every slot, in ascending index
 * order, onto another binder such as a real statement. Slots never set stay null and are replayed
 * as bindNull.
 */
package sqlite;

/**
 * A query's SQL with its arguments, bound to the statement when the query runs.
 */
public final class PreparedQuery implements SupportQuery, StatementBinder {
    public final String sql;
    // Argument i (1-based) is kept at i - 1: null, Long, Double, String or byte[].
    public final Object[] arguments;

    /**
     * argumentCount fixes the number of slots; binding index 0, or an index above argumentCount,
     * throws ArrayIndexOutOfBoundsException.
     */
    private PreparedQuery(String sql, int argumentCount) {
        this.sql = sql;
        this.arguments = new Object[argumentCount];
    }

    /**
     * Each call creates a new instance; nothing is reused.
     */
    public static PreparedQuery acquire(String sql, int argumentCount) {
        return new PreparedQuery(sql, argumentCount);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(StatementBinder statement) {
        for (int index = 1; index <= arguments.length; index++) {
            Object argument = arguments[index - 1];
            if (argument == null) {
                statement.bindNull(index);
            } else if (argument instanceof Long) {
                statement.bindLong(index, (Long) argument);
            } else if (argument instanceof Double) {
                // The value comes before the index here, matching this interface's own parameter
                // order.
                statement.bindDouble((Double) argument, index);
            } else if (argument instanceof String) {
                statement.bindText((String) argument, index);
            } else {
                // Any slot that is not null, Long, Double or String is cast to byte[].
                statement.bindBlob(index, (byte[]) argument);
            }
        }
    }

    @Override
    public void bindNull(int index) {
        arguments[index - 1] = null;
    }

    @Override
    public void bindLong(int index, long value) {
        arguments[index - 1] = value;
    }

    @Override
    public void bindDouble(double value, int index) {
        arguments[index - 1] = value;
    }

    @Override
    public void bindText(String value, int index) {
        arguments[index - 1] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        arguments[index - 1] = value;
    }

    /**
     * Nothing is pooled, so there is nothing to hand back.
     */
    public void release() {
    }

    @Override
    public void close() {
    }
}
