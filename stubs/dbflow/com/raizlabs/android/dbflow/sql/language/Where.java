// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query with its WHERE conditions, run against the table's database. Rows come back in
 * SQLite's order, as no ORDER BY is written.
 */
public class Where<T> {

  private final From<T> from;

  private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();

  Where(From<T> from) {
    this.from = from;
  }

  public Where<T> and(SQLOperator condition) {
    conditions.and(condition);
    return this;
  }

  public Where<T> or(SQLOperator condition) {
    conditions.or(condition);
    return this;
  }

  /**
   * The first row, or null when none matches.
   */
  public T querySingle() {
    List<T> models = load(" LIMIT 1");
    return models.isEmpty() ? null : models.get(0);
  }

  public List<T> queryList() {
    return load("");
  }

  /**
   * For a selectCountOf() query, whether the count is above 0; for a select(), whether a row
   * matches.
   */
  public boolean hasData(DatabaseWrapper wrapper) {
    List<Object> args = new ArrayList<>();
    String query = getQuery(args, " LIMIT 1");
    FlowCursor cursor = wrapper.rawQuery(query, args.toArray());
    try {
      if (!cursor.moveToFirst()) {
        return false;
      }
      return !from.getSelect().isCount() || cursor.getLong(0) > 0;
    } finally {
      cursor.close();
    }
  }

  private String getQuery(List<Object> args, String limit) {
    StringBuilder query = new StringBuilder("SELECT ")
        .append(from.getSelect().getColumns())
        .append(" FROM ")
        .append(FlowManager.getTableName(from.getTable()));
    if (!conditions.isEmpty()) {
      query.append(" WHERE ");
      conditions.appendConditionToQuery(query, args);
    }
    return query.append(limit).toString();
  }

  private List<T> load(String limit) {
    Class<T> table = from.getTable();
    ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
    List<Object> args = new ArrayList<>();
    String query = getQuery(args, limit);
    List<T> models = new ArrayList<>();
    FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(query, args.toArray());
    try {
      while (cursor.moveToNext()) {
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        models.add(model);
      }
    } finally {
      cursor.close();
    }
    return models;
  }
}
