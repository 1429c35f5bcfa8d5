// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Holds the context and the registered databases.
 */
public final class FlowManager {

  /**
   * The app's registration, under the name DBFlow's processor gives it.
   */
  static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

  private static volatile Context context;

  private static volatile DatabaseHolder holder;

  private FlowManager() {
  }

  /**
   * Starts afresh with the given context: closes the databases opened since the last init, drops
   * their adapters, and creates the registration again. The files are opened again on first use.
   */
  public static synchronized void init(Context newContext) {
    DatabaseHolder previous = holder;
    if (previous != null) {
      for (DatabaseDefinition databaseDefinition : previous.getDatabaseDefinitions()) {
        databaseDefinition.close();
      }
    }
    holder = null;
    Context applicationContext = newContext.getApplicationContext();
    context = applicationContext != null ? applicationContext : newContext;
    try {
      holder = (DatabaseHolder) Class.forName(GENERATED_HOLDER).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create the database registration " + GENERATED_HOLDER, e);
    }
  }

  public static Context getContext() {
    Context current = context;
    if (current == null) {
      throw new IllegalStateException("FlowManager.init(context) has not been called");
    }
    return current;
  }

  public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
    DatabaseHolder current = holder;
    if (current == null) {
      throw new IllegalStateException("FlowManager.init(context) has not been called");
    }
    DatabaseDefinition databaseDefinition = current.getDatabaseForTable(table);
    if (databaseDefinition == null) {
      throw new IllegalArgumentException(table.getName() + " is not a registered table");
    }
    return databaseDefinition;
  }

  public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
    return getDatabaseForTable(table).getWritableDatabase();
  }

  public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
    return getDatabaseForTable(table).getModelAdapterForTable(table);
  }

  public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
    return getModelAdapter(table);
  }

  /**
   * The table name in backticks.
   */
  public static String getTableName(Class<?> table) {
    return getModelAdapter(table).getTableName();
  }
}
