// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Inserts without the id, so SQLite assigns it, then stores the new id in the model.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

  @Override
  public long insert(T model, DatabaseWrapper wrapper) {
    ModelAdapter<T> adapter = getModelAdapter();
    DatabaseStatement statement = wrapper.compileStatement(adapter.getInsertStatementQuery());
    try {
      adapter.bindToInsertStatement(statement, model, 0);
      long id = statement.executeInsert();
      if (id > -1) {
        adapter.updateAutoIncrement(model, id);
      }
      return id;
    } finally {
      statement.close();
    }
  }
}
