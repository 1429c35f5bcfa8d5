// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Entry point of the query builder.
 */
public final class SQLite {

  private SQLite() {
  }

  /**
   * SELECT * over a table's rows, loaded into models.
   */
  public static Select select() {
    return new Select("*");
  }

  /**
   * SELECT COUNT(*), for hasData.
   */
  public static Select selectCountOf() {
    return new Select("COUNT(*)");
  }
}
