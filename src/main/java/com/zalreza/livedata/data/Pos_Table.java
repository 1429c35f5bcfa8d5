/*
 * Maps the Pos model to the SQLite table `Pos` for DBFlow. Static Property objects name the four
 * columns for query building, and the adapter instance moves model fields into insert, update and
 * delete statements and reads them back from cursors. The id column is an AUTOINCREMENT primary
 * key, so the plain insert leaves it out and the saver writes the assigned row id back into the
 * model. The lastUpdate date passes through a SqlDateConverter taken from the DatabaseHolder in
 * the constructor and is stored as an INTEGER; the typed lastUpdate property fetches that same
 * converter from the registered adapter instance.
 */
package com.zalreza.livedata.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.sql.Date;

/**
 * This is generated code. Please do not modify
 */
public final class Pos_Table extends ModelAdapter<Pos> {
  public static final Property<Integer> id = new Property<Integer>(Pos.class, "id");

  public static final Property<String> name = new Property<String>(Pos.class, "name");

  public static final Property<String> code = new Property<String>(Pos.class, "code");

  /**
   * Long is the database type and Date the model type. The getter resolves the Pos adapter through
   * FlowManager and reads its converter, so it relies on this adapter already being constructed
   * and registered.
   */
  public static final TypeConvertedProperty<Long, Date> lastUpdate = new TypeConvertedProperty<Long, Date>(Pos.class, "lastUpdate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      Pos_Table adapter = (Pos_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.sqlDateConverter;
    }
  });

  /**
   * The order matches the column order of getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,code,lastUpdate};

  /**
   * Assigned once in the constructor and used by every method that writes or reads lastUpdate.
   */
  private final SqlDateConverter sqlDateConverter;

  public Pos_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast expects the holder's converter for java.sql.Date to be a SqlDateConverter; any
    // other type makes construction fail with ClassCastException.
    sqlDateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Pos> getModelClass() {
    return Pos.class;
  }

  @Override
  public final Pos newInstance() {
    return new Pos();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks only when they are missing, so both "code" and "`code`" reach
    // the same case; any name outside these four columns throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return Pos_Table.name;
      }
      case "`code`": {
        return code;
      }
      case "`lastUpdate`": {
        return lastUpdate;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Pos model, Number id) {
    // The row id arrives as a Number; intValue keeps it as an int, so ids above Integer.MAX_VALUE
    // would not fit.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Pos model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<Pos> createSingleModelSaver() {
    // Works with updateAutoIncrement and getAutoIncrementingId, so an insert can leave id to
    // SQLite and then record the assigned value.
    return new AutoIncrementModelSaver<Pos>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Pos model) {
    values.put("`name`", model.getName());
    values.put("`code`", model.getCode());
    // A null date is stored as SQL NULL and never reaches the converter; otherwise the converter
    // turns the date into its INTEGER form.
    values.put("`lastUpdate`", model.getLastUpdate() != null ? sqlDateConverter.getDBValue(model.getLastUpdate()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Pos model) {
    values.put("`id`", model.getId());
    // Adds id first and then the shared values, so this path carries all four columns while
    // bindToInsertValues alone leaves id to AUTOINCREMENT.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Pos model, int start) {
    // Positions are offset by start. With start 0, name, code and lastUpdate fill placeholders 1
    // to 3 of getInsertStatementQuery. With start 1, they fill 2 to 4 after id.
    statement.bindStringOrNull(start + 1, model.getName());
    statement.bindStringOrNull(start + 2, model.getCode());
    statement.bindNumberOrNull(start + 3, model.getLastUpdate() != null ? sqlDateConverter.getDBValue(model.getLastUpdate()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Pos model) {
    // id takes placeholder 1 of getCompiledStatementQuery, so the remaining fields are bound with
    // start 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Pos model) {
    // There are five placeholders: id at 1 sets the column to its own value, and id at 5 is the
    // WHERE key that selects the row.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindNumberOrNull(4, model.getLastUpdate() != null ? sqlDateConverter.getDBValue(model.getLastUpdate()) : null);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Pos model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Pos model) {
    // The OrDefault reads fall back to a default value when the column is absent or NULL instead
    // of failing.
    model.setId(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCode(cursor.getStringOrDefault("code"));
    // getColumnIndex returns -1 when the cursor's projection lacks the column; that case and SQL
    // NULL both pass null to the converter instead of reading a long.
    final int index_lastUpdate = cursor.getColumnIndex("lastUpdate");
    if (index_lastUpdate != -1 && !cursor.isNull(index_lastUpdate)) {
      model.setLastUpdate(sqlDateConverter.getModelValue(cursor.getLong(index_lastUpdate)));
    } else {
      model.setLastUpdate(sqlDateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(Pos model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as never saved, so no query runs; otherwise a count query filtered
    // by the primary key decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Pos.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Pos model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Pos`(`id`,`name`,`code`,`lastUpdate`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // lastUpdate is INTEGER to hold the converter's Long form.
    return "CREATE TABLE IF NOT EXISTS `Pos`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `code` TEXT, `lastUpdate` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Pos` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so that SQLite's AUTOINCREMENT assigns it.
    return "INSERT INTO `Pos`(`name`,`code`,`lastUpdate`) VALUES (?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`Pos`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list and WHERE key follow the order bound by bindToUpdateStatement.
    return "UPDATE `Pos` SET `id`=?,`name`=?,`code`=?,`lastUpdate`=? WHERE `id`=?";
  }
}
