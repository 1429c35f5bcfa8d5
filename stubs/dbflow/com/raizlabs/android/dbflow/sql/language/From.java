// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A query over one model table, without conditions yet.
 */
public class From<T> {

  private final Select select;

  private final Class<T> table;

  From(Select select, Class<T> table) {
    this.select = select;
    this.table = table;
  }

  Select getSelect() {
    return select;
  }

  Class<T> getTable() {
    return table;
  }

  /**
   * Conditions given here are joined by AND. More can follow with and(..) and or(..).
   */
  public Where<T> where(SQLOperator... conditions) {
    Where<T> where = new Where<>(this);
    for (SQLOperator condition : conditions) {
      where.and(condition);
    }
    return where;
  }

  public T querySingle() {
    return where().querySingle();
  }

  public List<T> queryList() {
    return where().queryList();
  }
}
