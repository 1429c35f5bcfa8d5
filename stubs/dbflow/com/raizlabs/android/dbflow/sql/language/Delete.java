// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Deletes rows.
 */
public final class Delete {

  private Delete() {
  }

  /**
   * Deletes every row of the model's table. AUTOINCREMENT keeps counting from the highest id it
   * gave.
   */
  public static void table(Class<?> table) {
    FlowManager.getWritableDatabaseForTable(table)
        .execSQL("DELETE FROM " + FlowManager.getTableName(table));
  }
}
