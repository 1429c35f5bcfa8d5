// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * The SELECT part of a query: which result columns.
 */
public class Select {

  private final String columns;

  Select(String columns) {
    this.columns = columns;
  }

  boolean isCount() {
    return "COUNT(*)".equals(columns);
  }

  String getColumns() {
    return columns;
  }

  public <T> From<T> from(Class<T> table) {
    return new From<>(this, table);
  }
}
