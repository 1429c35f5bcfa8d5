// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column whose values are compared as they are. Each comparison binds its value as a parameter.
 */
public class Property<T> implements IProperty {

  private final Class<?> table;

  private final String columnName;

  public Property(Class<?> table, String columnName) {
    this.table = table;
    this.columnName = columnName;
  }

  @Override
  public Class<?> getTable() {
    return table;
  }

  @Override
  public String getQuery() {
    return QueryBuilder.quoteIfNeeded(columnName);
  }

  /**
   * A null value gives "= NULL", which matches no row, as in DBFlow.
   */
  public Operator eq(T value) {
    return operator("=", value);
  }

  public Operator greaterThan(T value) {
    return operator(">", value);
  }

  public Operator lessThan(T value) {
    return operator("<", value);
  }

  protected Operator operator(String operation, T value) {
    return new Operator(getQuery(), operation, value);
  }
}
