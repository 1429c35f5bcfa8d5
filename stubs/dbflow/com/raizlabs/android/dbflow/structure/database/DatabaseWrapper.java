// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

/**
 * An open database. Query arguments are bound with their own types (integers as INTEGER, strings
 * as TEXT), never as text only as SQLiteDatabase.rawQuery would.
 */
public class DatabaseWrapper {

  private final SQLiteDatabase database;

  public DatabaseWrapper(SQLiteDatabase database) {
    this.database = database;
  }

  public void execSQL(String sql) {
    database.execSQL(sql);
  }

  public DatabaseStatement compileStatement(String sql) {
    return new DatabaseStatement(database.compileStatement(sql));
  }

  /**
   * Runs a query with one argument per "?".
   */
  public FlowCursor rawQuery(String sql, final Object[] args) {
    Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
      @Override
      public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
          SQLiteQuery query) {
        bindArgs(query, args);
        return new SQLiteCursor(driver, editTable, query);
      }
    }, sql, null, null);
    return new FlowCursor(cursor);
  }

  /**
   * Runs an UPDATE or DELETE with one argument per "?", and gives the number of rows changed.
   */
  public int executeUpdateDelete(String sql, Object[] args) {
    SQLiteStatement statement = database.compileStatement(sql);
    try {
      bindArgs(statement, args);
      return statement.executeUpdateDelete();
    } finally {
      statement.close();
    }
  }

  private static void bindArgs(SQLiteProgram program, Object[] args) {
    for (int i = 0; i < args.length; i++) {
      Object arg = args[i];
      int index = i + 1;
      if (arg == null) {
        program.bindNull(index);
      } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short
          || arg instanceof Byte) {
        program.bindLong(index, ((Number) arg).longValue());
      } else if (arg instanceof Boolean) {
        program.bindLong(index, (Boolean) arg ? 1 : 0);
      } else if (arg instanceof Double || arg instanceof Float) {
        program.bindDouble(index, ((Number) arg).doubleValue());
      } else {
        program.bindString(index, arg.toString());
      }
    }
  }
}
