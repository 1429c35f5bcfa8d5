// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The registration of the app's databases and type converters. The app subclasses it (standing
 * for what DBFlow's annotation processor generates) and FlowManager.init creates it.
 */
public abstract class DatabaseHolder {

  /**
   * Converters by the model type they convert.
   */
  protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

  private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

  public TypeConverter getTypeConverterForClass(Class<?> clazz) {
    return typeConverters.get(clazz);
  }

  public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
    databaseForTable.put(table, databaseDefinition);
  }

  public DatabaseDefinition getDatabaseForTable(Class<?> table) {
    return databaseForTable.get(table);
  }

  public Collection<DatabaseDefinition> getDatabaseDefinitions() {
    return new LinkedHashSet<>(databaseForTable.values());
  }
}
