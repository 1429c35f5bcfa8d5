// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement; indexes start at 1.
 */
public class DatabaseStatement {

  private final SQLiteStatement statement;

  public DatabaseStatement(SQLiteStatement statement) {
    this.statement = statement;
  }

  public void bindString(int index, String value) {
    statement.bindString(index, value);
  }

  public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  public void bindNull(int index) {
    statement.bindNull(index);
  }

  public void bindStringOrNull(int index, String value) {
    if (value != null) {
      statement.bindString(index, value);
    } else {
      statement.bindNull(index);
    }
  }

  /**
   * Binds the number as a long (the callers pass Integer and Long).
   */
  public void bindNumberOrNull(int index, Number value) {
    if (value != null) {
      statement.bindLong(index, value.longValue());
    } else {
      statement.bindNull(index);
    }
  }

  /**
   * The new row id, or -1.
   */
  public long executeInsert() {
    return statement.executeInsert();
  }

  /**
   * The number of rows changed.
   */
  public long executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  public void close() {
    statement.close();
  }
}
