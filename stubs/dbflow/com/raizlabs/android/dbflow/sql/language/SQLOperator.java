// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause.
 */
public interface SQLOperator {

  /**
   * Appends the condition with a "?" for each value, and adds those values to args in the same
   * order, so they are bound as parameters and never written into the SQL.
   */
  void appendConditionToQuery(StringBuilder query, List<Object> args);
}
