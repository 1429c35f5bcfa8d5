// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * One comparison of a column (or a column expression) with a value bound as a parameter.
 */
public class Operator implements SQLOperator {

  private final String column;

  private final String operation;

  private final Object value;

  /**
   * @param column the quoted column, or an expression over it
   * @param value the value as stored in the database, after any type conversion
   */
  public Operator(String column, String operation, Object value) {
    this.column = column;
    this.operation = operation;
    this.value = value;
  }

  @Override
  public void appendConditionToQuery(StringBuilder query, List<Object> args) {
    query.append(column).append(operation).append('?');
    args.add(value);
  }
}
