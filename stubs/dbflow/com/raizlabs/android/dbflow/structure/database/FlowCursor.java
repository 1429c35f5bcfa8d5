// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with reads that fall back to a default when the column is absent or NULL.
 */
public class FlowCursor extends CursorWrapper {

  public FlowCursor(Cursor cursor) {
    super(cursor);
  }

  public int getIntOrDefault(String columnName) {
    int index = getColumnIndex(columnName);
    return index != -1 && !isNull(index) ? getInt(index) : 0;
  }

  public String getStringOrDefault(String columnName) {
    return getStringOrDefault(columnName, null);
  }

  public String getStringOrDefault(String columnName, String defValue) {
    int index = getColumnIndex(columnName);
    return index != -1 && !isNull(index) ? getString(index) : defValue;
  }

  /**
   * Only 1 is true.
   */
  public boolean getBoolean(int index) {
    return getInt(index) == 1;
  }
}
