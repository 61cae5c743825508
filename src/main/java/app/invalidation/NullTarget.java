package app.invalidation;

import sqlite.SqlStatement;

/**
 * Empty SqlStatement; nothing casts a target to this type.
 */
public final class NullTarget implements SqlStatement {
}
