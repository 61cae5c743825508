package app.invalidation;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import sqlite.PreparedQuery;
import sqlite.SupportDatabase;

/**
 * A table's columns, foreign keys and indices, as expected or as read from the database file.
 */
public final class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<ForeignKey> foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    public static TableInfo read(SupportDatabase database, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor cursor = query(database, "SELECT * FROM pragma_table_info(?)", table)) {
            while (cursor.moveToNext()) {
                String name = string(cursor, "name");
                // Every column read from the file is marked createdFrom 2; pk is the column's
                // 1-based place in the primary key, or 0 when it is not part of it.
                columns.put(name, new Column(name, string(cursor, "type"), integer(cursor, "notnull") != 0,
                        integer(cursor, "pk"), string(cursor, "dflt_value"), 2));
            }
        }
        // Rows of one foreign key share its id and come in the order of their seq.
        Map<Integer, String[]> keys = new TreeMap<>();
        Map<Integer, List<String>> from = new TreeMap<>();
        Map<Integer, List<String>> to = new TreeMap<>();
        try (Cursor cursor = query(database, "SELECT * FROM pragma_foreign_key_list(?) ORDER BY id, seq", table)) {
            while (cursor.moveToNext()) {
                int id = integer(cursor, "id");
                // Each row of a key repeats the table and the actions, so later rows only
                // overwrite the same values.
                keys.put(id, new String[]{string(cursor, "table"), string(cursor, "on_delete"), string(cursor, "on_update")});
                // Example: a two-column key with id 0 gives rows seq 0 (a to x) and seq 1 (b to
                // y), so from[0] is [a, b] and to[0] is [x, y].
                from.computeIfAbsent(id, k -> new ArrayList<>()).add(string(cursor, "from"));
                to.computeIfAbsent(id, k -> new ArrayList<>()).add(string(cursor, "to"));
            }
        }
        Set<ForeignKey> foreignKeys = new HashSet<>();
        // The TreeMap walks the ids in ascending order, though the HashSet built from them keeps
        // no order.
        for (Map.Entry<Integer, String[]> key : keys.entrySet()) {
            String[] value = key.getValue();
            foreignKeys.add(new ForeignKey(value[0], value[1], value[2], from.get(key.getKey()), to.get(key.getKey())));
        }
        // Only indices made by CREATE INDEX count, not those SQLite makes for keys.
        Set<Index> indices = new HashSet<>();
        try (Cursor cursor = query(database, "SELECT * FROM pragma_index_list(?)", table)) {
            while (cursor.moveToNext()) {
                // Indices with origin "u" or "pk" come from UNIQUE and PRIMARY KEY constraints and
                // are left out.
                if (!"c".equals(string(cursor, "origin"))) {
                    continue;
                }
                String index = string(cursor, "name");
                List<String> indexColumns = new ArrayList<>();
                List<String> orders = new ArrayList<>();
                try (Cursor info = query(database, "SELECT * FROM pragma_index_xinfo(?) ORDER BY seqno", index)) {
                    while (info.moveToNext()) {
                        // index_xinfo also lists auxiliary columns such as the rowid with key 0;
                        // only key columns make up the index.
                        if (integer(info, "key") == 0) {
                            continue;
                        }
                        indexColumns.add(string(info, "name"));
                        // Orders stay aligned with indexColumns by position, one entry for each
                        // key column.
                        orders.add(integer(info, "desc") != 0 ? "DESC" : "ASC");
                    }
                }
                indices.add(new Index(index, integer(cursor, "unique") != 0, indexColumns, orders));
            }
        }
        return new TableInfo(table, columns, foreignKeys, indices);
    }

    /**
     * The statement comes from PreparedQuery.acquire with one placeholder; the caller must close
     * the returned cursor, which read does with try-with-resources.
     */
    private static Cursor query(SupportDatabase database, String sql, String argument) {
        PreparedQuery query = PreparedQuery.acquire(sql, 1);
        query.bindText(argument, 1);
        return database.query(query);
    }

    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        // Checks an expected table against one built by read; all four parts must match.
        return name.equals(other.name) && columns.equals(other.columns)
                && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        // Indices are left out, yet equal objects still get equal hashes, because equals compares
        // a superset of these fields.
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns.values() + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + "}";
    }

    /**
     * createdFrom tells whether the column was expected (1) or read from the file (2); it is not
     * compared.
     */
    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            Column other = (Column) o;
            // Type is matched ignoring case, so INTEGER equals integer. createdFrom is not
            // compared, which lets an expected column equal one read from the file. defaultValue
            // may be null on both sides.
            return name.equals(other.name) && type.equalsIgnoreCase(other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition && Objects.equals(defaultValue, other.defaultValue);
        }

        @Override
        public int hashCode() {
            // Only the name is hashed because equals ignores the case of type; hashing the type as
            // written would give equal columns different hashes.
            return name.hashCode();
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    public static final class ForeignKey {
        public final String referenceTable;
        public final String onDelete;
        public final String onUpdate;
        public final List<String> columnNames;
        public final List<String> referenceColumnNames;

        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                          List<String> referenceColumnNames) {
            this.referenceTable = referenceTable;
            this.onDelete = onDelete;
            this.onUpdate = onUpdate;
            this.columnNames = columnNames;
            this.referenceColumnNames = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ForeignKey)) {
                return false;
            }
            ForeignKey other = (ForeignKey) o;
            // Column lists compare in order, so the same columns in another sequence make a
            // different key.
            return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete)
                    && onUpdate.equals(other.onUpdate) && columnNames.equals(other.columnNames)
                    && referenceColumnNames.equals(other.referenceColumnNames);
        }

        @Override
        public int hashCode() {
            return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='"
                    + onUpdate + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + "}";
        }
    }

    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;
        public final List<String> orders;

        public Index(String name, boolean unique, List<String> columns, List<String> orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Index)) {
                return false;
            }
            Index other = (Index) o;
            // The name is part of the match, so two indices on the same columns under different
            // names are unequal.
            return name.equals(other.name) && unique == other.unique && columns.equals(other.columns)
                    && orders.equals(other.orders);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, unique, columns, orders);
        }

        @Override
        public String toString() {
            return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + ", orders=" + orders + "}";
        }
    }
}
