// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.saveable;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes models through their adapter's statements.
 */
public class ModelSaver<T> {

  private ModelAdapter<T> modelAdapter;

  public void setModelAdapter(ModelAdapter<T> modelAdapter) {
    this.modelAdapter = modelAdapter;
  }

  public ModelAdapter<T> getModelAdapter() {
    return modelAdapter;
  }

  /**
   * Updates the row when the adapter says it exists, and inserts when it does not or when the
   * update changed no row.
   */
  public boolean save(T model, DatabaseWrapper wrapper) {
    boolean updated = modelAdapter.exists(model, wrapper) && update(model, wrapper);
    return updated || insert(model, wrapper) > -1;
  }

  /**
   * Uses the adapter's update statement. Adapters generated without one are updated from their
   * ContentValues, matched by the primary condition clause.
   */
  public boolean update(T model, DatabaseWrapper wrapper) {
    String updateQuery = modelAdapter.getUpdateStatementQuery();
    if (updateQuery != null) {
      DatabaseStatement statement = wrapper.compileStatement(updateQuery);
      try {
        modelAdapter.bindToUpdateStatement(statement, model);
        return statement.executeUpdateDelete() > 0;
      } finally {
        statement.close();
      }
    }
    ContentValues values = new ContentValues();
    modelAdapter.bindToContentValues(values, model);
    StringBuilder query = new StringBuilder("UPDATE ").append(modelAdapter.getTableName()).append(" SET ");
    List<Object> args = new ArrayList<>();
    for (String key : values.keySet()) {
      if (!args.isEmpty()) {
        query.append(',');
      }
      query.append(key).append("=?");
      args.add(values.get(key));
    }
    query.append(" WHERE ");
    modelAdapter.getPrimaryConditionClause(model).appendConditionToQuery(query, args);
    return wrapper.executeUpdateDelete(query.toString(), args.toArray()) > 0;
  }

  /**
   * Inserts every column, the primary key included. Returns the row id, or -1 on failure.
   */
  public long insert(T model, DatabaseWrapper wrapper) {
    DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getCompiledStatementQuery());
    try {
      modelAdapter.bindToStatement(statement, model);
      return statement.executeInsert();
    } finally {
      statement.close();
    }
  }
}
