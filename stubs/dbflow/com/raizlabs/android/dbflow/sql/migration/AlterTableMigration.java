// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds columns to a model's table. Subclasses call addColumn in onPreMigrate; migrate then runs
 * one ALTER TABLE ... ADD COLUMN per column, and onPostMigrate forgets them.
 */
public class AlterTableMigration<T> implements Migration {

  private final Class<T> table;

  private final List<String> columnDefinitions = new ArrayList<>();

  public AlterTableMigration(Class<T> table) {
    this.table = table;
  }

  public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
    columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + type.name());
    return this;
  }

  @Override
  public void onPreMigrate() {
  }

  @Override
  public final void migrate(DatabaseWrapper database) {
    String tableName = FlowManager.getTableName(table);
    for (String columnDefinition : columnDefinitions) {
      database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnDefinition);
    }
  }

  @Override
  public void onPostMigrate() {
    columnDefinitions.clear();
  }
}
