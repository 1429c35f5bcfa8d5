// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql;

/**
 * The column types a migration can add. The name is the SQL type.
 */
public enum SQLiteType {
  INTEGER,
  REAL,
  TEXT,
  BLOB
}
