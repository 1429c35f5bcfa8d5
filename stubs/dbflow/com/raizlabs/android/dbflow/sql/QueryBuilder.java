// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql;

/**
 * Only the quoting helper of DBFlow's query builder.
 */
public final class QueryBuilder {

  private QueryBuilder() {
  }

  /**
   * Wraps a name in backticks unless it already is, so "id" and "`id`" both give "`id`".
   */
  public static String quoteIfNeeded(String name) {
    if (name == null || (name.startsWith("`") && name.endsWith("`"))) {
      return name;
    }
    return "`" + name + "`";
  }
}
