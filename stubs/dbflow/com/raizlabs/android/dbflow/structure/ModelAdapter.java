// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table. The generated _Table classes implement it; the methods with
 * a body here are those some of them leave out.
 */
public abstract class ModelAdapter<T> {

  private final DatabaseDefinition databaseDefinition;

  private ModelSaver<T> modelSaver;

  public ModelAdapter(DatabaseDefinition databaseDefinition) {
    this.databaseDefinition = databaseDefinition;
  }

  public DatabaseDefinition getDatabaseDefinition() {
    return databaseDefinition;
  }

  public abstract Class<T> getModelClass();

  /**
   * Through the model's no-argument constructor.
   */
  public T newInstance() {
    try {
      return getModelClass().getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + getModelClass().getName(), e);
    }
  }

  /**
   * The table name in backticks.
   */
  public abstract String getTableName();

  public abstract Property getProperty(String columnName);

  /**
   * Nothing here reads it; adapters that do not list their columns give none.
   */
  public IProperty[] getAllColumnProperties() {
    return new IProperty[0];
  }

  public abstract String getCreationQuery();

  /**
   * INSERT without the primary key, bound by bindToInsertStatement(statement, model, 0).
   */
  public abstract String getInsertStatementQuery();

  /**
   * INSERT with every column, bound by bindToStatement.
   */
  public abstract String getCompiledStatementQuery();

  /**
   * UPDATE bound by bindToUpdateStatement, or null to update from bindToContentValues instead.
   */
  public String getUpdateStatementQuery() {
    return null;
  }

  /**
   * Nothing deletes single models yet.
   */
  public String getDeleteStatementQuery() {
    return null;
  }

  public abstract void bindToInsertValues(ContentValues values, T model);

  public abstract void bindToContentValues(ContentValues values, T model);

  public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

  public abstract void bindToStatement(DatabaseStatement statement, T model);

  public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

  public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

  public abstract void loadFromCursor(FlowCursor cursor, T model);

  public abstract boolean exists(T model, DatabaseWrapper wrapper);

  public abstract OperatorGroup getPrimaryConditionClause(T model);

  public abstract void updateAutoIncrement(T model, Number id);

  public abstract Number getAutoIncrementingId(T model);

  public abstract String getAutoIncrementingColumnName();

  public ModelSaver<T> createSingleModelSaver() {
    return new ModelSaver<>();
  }

  public boolean save(T model) {
    return getModelSaver().save(model, databaseDefinition.getWritableDatabase());
  }

  private synchronized ModelSaver<T> getModelSaver() {
    if (modelSaver == null) {
      modelSaver = createSingleModelSaver();
      modelSaver.setModelAdapter(this);
    }
    return modelSaver;
  }
}
