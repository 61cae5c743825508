package migration;

import sqlite.SupportDatabase;

/**
 * A step from one schema version to the next. None is registered: a version change recreates the
 * tables.
 */
public abstract class SchemaMigration {
    /**
     * A step is identified by its version pair, e.g. 1 to 2.
     */
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SupportDatabase database);
}
