// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a model table.
 */
public interface IProperty {

  Class<?> getTable();

  /**
   * The column name in backticks.
   */
  String getQuery();
}
