// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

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

  /**
   * Deletes the rows that match every condition, their values bound as parameters.
   */
  public static void table(Class<?> table, SQLOperator... conditions) {
    OperatorGroup where = OperatorGroup.nonGroupingClause();
    for (SQLOperator condition : conditions) {
      where.and(condition);
    }
    StringBuilder query = new StringBuilder("DELETE FROM ").append(FlowManager.getTableName(table))
        .append(" WHERE ");
    List<Object> args = new ArrayList<>();
    where.appendConditionToQuery(query, args);
    FlowManager.getWritableDatabaseForTable(table).executeUpdateDelete(query.toString(), args.toArray());
  }
}
