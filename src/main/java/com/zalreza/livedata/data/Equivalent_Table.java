/*
 * Maps Equivalent objects to the SQLite table `Equivalent` for DBFlow: an auto-increment id, an
 * integer oid, and text columns name, code and reference. Writes flow through the bind methods,
 * which fill the placeholders of the insert, compiled-insert, update and delete strings at the end
 * of the class. Reads go through loadFromCursor. Both id and oid are bound as longs, while the
 * three text columns are bound with bindStringOrNull so null values reach the table as NULL. Every
 * bind method and query string lists the columns in the same order: id, oid, name, code,
 * reference.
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

public final class Equivalent_Table extends ModelAdapter<Equivalent> {
  public static final Property<Integer> id = new Property<Integer>(Equivalent.class, "id");

  public static final Property<Integer> oid = new Property<Integer>(Equivalent.class, "oid");

  public static final Property<String> name = new Property<String>(Equivalent.class, "name");

  public static final Property<String> code = new Property<String>(Equivalent.class, "code");

  public static final Property<String> reference = new Property<String>(Equivalent.class, "reference");

  /**
   * Order must match the column order in the creation and compiled insert queries below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,oid,name,code,reference};

  public Equivalent_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Equivalent> getModelClass() {
    return Equivalent.class;
  }

  @Override
  public final Equivalent newInstance() {
    return new Equivalent();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts quoted or bare names ("oid" becomes "`oid`" before matching); a name from another
    // table throws rather than returning a wrong property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`oid`":
        return oid;
      case "`name`":
        return name;
      case "`code`":
        return code;
      case "`reference`":
        return reference;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Equivalent model, Number id) {
    // Narrows the database-generated key to the int the model stores.
    model.setId((int) id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Equivalent model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Equivalent> createSingleModelSaver() {
    // With this saver, a model whose id is not yet set is inserted without an id, and the
    // generated key is then written back through updateAutoIncrement.
    return new AutoIncrementModelSaver<Equivalent>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Equivalent model) {
    // oid goes first, before the text columns, matching getInsertStatementQuery; id is omitted so
    // SQLite generates it.
    values.put("`oid`", model.getOid());
    values.put("`name`", model.getName());
    values.put("`code`", model.getCode());
    values.put("`reference`", model.getReference());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Equivalent model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Equivalent model,
      int start) {
    // With start 0, the values land on the insert query's placeholders 1 to 4 (oid, name, code,
    // reference); bindToStatement binds id at 1 and passes start 1, shifting them to 2 to 5.
    statement.bindLong(++start, model.getOid());
    statement.bindStringOrNull(++start, model.getName());
    statement.bindStringOrNull(++start, model.getCode());
    statement.bindStringOrNull(++start, model.getReference());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Equivalent model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Equivalent model) {
    // Six placeholders: id is set at 1 and matched again at 6 in the WHERE clause, with oid, name,
    // code and reference on 2 to 5 in between.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getOid());
    statement.bindStringOrNull(3, model.getName());
    statement.bindStringOrNull(4, model.getCode());
    statement.bindStringOrNull(5, model.getReference());
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Equivalent model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Equivalent model) {
    // Missing or null columns take the cursor's default instead of throwing, so a query selecting
    // only some columns still fills the model.
    model.setId(cursor.getIntOrDefault("id"));
    model.setOid(cursor.getIntOrDefault("oid"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setReference(cursor.getStringOrDefault("reference"));
  }

  @Override
  public final boolean exists(Equivalent model, DatabaseWrapper wrapper) {
    // Rows with id 0 or below are treated as unsaved, so no count query runs for them.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Equivalent.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Equivalent model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so an id never points at a
    // different earlier row.
    return "CREATE TABLE IF NOT EXISTS `Equivalent`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oid` INTEGER, `name` TEXT, `code` TEXT, `reference` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Equivalent`(`oid`,`name`,`code`,`reference`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Equivalent`(`id`,`oid`,`name`,`code`,`reference`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Equivalent` SET `id`=?,`oid`=?,`name`=?,`code`=?,`reference`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Equivalent` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Equivalent`";
  }
}
