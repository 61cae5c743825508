package app.invalidation;

import sqlite.SqlStatement;

/**
 * Empty SqlStatement; DelayedViewAction kind 0 casts its target to this type.
 */
public final class NullTarget implements SqlStatement {
}
