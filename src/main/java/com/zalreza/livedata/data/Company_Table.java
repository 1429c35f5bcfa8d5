/*
 * Maps the Company model to a SQLite table for DBFlow, with the same auto-increment id handling as
 * the Client adapter but only two text columns and no type converters. Properties give typed
 * columns, the SQL strings create and insert, the bind methods copy code and name in column order,
 * and loadFromCursor fills a model from a row.
 */
package com.zalreza.livedata.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class Company_Table extends ModelAdapter<Company> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Company.class, "id");

  public static final Property<String> code = new Property<>(Company.class, "code");

  public static final Property<String> name = new Property<>(Company.class, "name");

  /**
   * Listed in table column order: id, code, name.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,code,name};

  /**
   * No converters are needed, so only the database definition is passed on.
   */
  public Company_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Company> getModelClass() {
    return Company.class;
  }

  @Override
  public final String getTableName() {
    return "`Company`";
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Accepts quoted or bare names; a name outside these three columns throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`code`": {
        return code;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Company model, Number id) {
    // The generated key is cut to an int to fit the model's id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Company model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Company> createSingleModelSaver() {
    // Saves insert without id and then write the generated key back through updateAutoIncrement.
    return new AutoIncrementModelSaver<Company>();
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Company`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `name` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
      // Two placeholders with no id; bindToInsertStatement with start 0 fills positions 1 and 2.
      return "INSERT INTO `Company`(`code`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
                // Three placeholders; bindToStatement puts id at 1 and passes start 1, so code and
                // name land at 2 and 3.
                return "INSERT INTO `Company`(`id`,`code`,`name`) VALUES (?,?,?)";
          }

      @Override
  public final void bindToInsertValues(ContentValues values, Company model) {
          values.put("`code`", model.getCode());
    values.put("`name`", model.getName());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Company model) {
          statement.bindLong(1, model.getId());
                    bindToInsertStatement(statement, model, 1);
          }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Company model) {
          // Four parameters: id, code and name in column order, then the id again as the last one.
          statement.bindLong(1, model.getId());
          statement.bindStringOrNull(2, model.getCode());
    statement.bindStringOrNull(3, model.getName());
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Company model) {
          statement.bindLong(1, model.getId());
          }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Company model, int start) {
          // Both columns may be null, since bindStringOrNull binds SQL NULL for a null value.
          statement.bindStringOrNull(start + 1, model.getCode());
    statement.bindStringOrNull(start + 2, model.getName());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Company model) {
          // Adds id ahead of the insert values, so the values describe the whole row.
          values.put("`id`", model.getId());
                    bindToInsertValues(values, model);
          }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Company model) {
    // A NULL or missing id column loads as 0, and NULL text columns load as null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setName(cursor.getStringOrDefault("name"));
  }

  @Override
  public final boolean exists(Company model, DatabaseWrapper wrapper) {
    // Ids of 0 or less are treated as not stored without touching the database; a positive id is
    // checked with a count query on the primary key.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(Company.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Company model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The condition tests id alone, which is the table's only key column.
    clause.and(id.eq((int) model.getId()));
    return clause;
  }
}
