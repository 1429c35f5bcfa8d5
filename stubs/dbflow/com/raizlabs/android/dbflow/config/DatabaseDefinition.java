// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its tables' adapters and its migrations. The file, getDatabaseName() + ".db", is
 * opened on first use in the databases folder of FlowManager's context. A new file gets every
 * table's creation query. An older version gets the creation queries (which only add missing
 * tables) and then each migration registered for a version above the old one, up to the new one,
 * in version order.
 */
public abstract class DatabaseDefinition {

  private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();

  private final Map<Integer, List<Migration>> migrations = new HashMap<>();

  private SQLiteOpenHelper helper;

  private DatabaseWrapper wrapper;

  public abstract Class<?> getAssociatedDatabaseClassFile();

  public abstract String getDatabaseName();

  public abstract int getDatabaseVersion();

  public String getDatabaseFileName() {
    return getDatabaseName() + ".db";
  }

  protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
    holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
    modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
  }

  protected void addMigration(int version, Migration migration) {
    List<Migration> list = migrations.get(version);
    if (list == null) {
      list = new ArrayList<>();
      migrations.put(version, list);
    }
    list.add(migration);
  }

  @SuppressWarnings("unchecked")
  public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
    return (ModelAdapter<T>) modelAdapters.get(table);
  }

  public synchronized DatabaseWrapper getWritableDatabase() {
    if (wrapper == null) {
      helper = new Helper();
      wrapper = new DatabaseWrapper(helper.getWritableDatabase());
    }
    return wrapper;
  }

  /**
   * Closes the file if it is open. The next use opens it again.
   */
  public synchronized void close() {
    if (helper != null) {
      helper.close();
    }
    helper = null;
    wrapper = null;
  }

  private void createTables(DatabaseWrapper database) {
    for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
      database.execSQL(modelAdapter.getCreationQuery());
    }
  }

  private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
    for (int version = oldVersion + 1; version <= newVersion; version++) {
      List<Migration> list = migrations.get(version);
      if (list == null) {
        continue;
      }
      for (Migration migration : list) {
        migration.onPreMigrate();
        migration.migrate(database);
        migration.onPostMigrate();
      }
    }
  }

  private final class Helper extends SQLiteOpenHelper {

    Helper() {
      super(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      createTables(new DatabaseWrapper(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      DatabaseWrapper database = new DatabaseWrapper(db);
      createTables(database);
      migrate(database, oldVersion, newVersion);
    }
  }
}
