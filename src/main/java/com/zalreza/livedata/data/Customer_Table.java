/*
 * Maps Customer objects to and from the SQLite table `Customer` for the DBFlow ORM, with an
 * auto-increment integer id and three text columns: name, code and role. Queries name columns
 * through the static Property fields. The ModelAdapter callbacks bind a model's values into the
 * SQL strings returned at the bottom and read rows back through loadFromCursor. Each bind method
 * must fill placeholders in the exact column order of its matching SQL string, so adding a column
 * means changing the properties, every bind method, loadFromCursor and every query string
 * together.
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

public final class Customer_Table extends ModelAdapter<Customer> {
  public static final Property<Integer> id = new Property<Integer>(Customer.class, "id");

  public static final Property<String> name = new Property<String>(Customer.class, "name");

  public static final Property<String> code = new Property<String>(Customer.class, "code");

  public static final Property<String> role = new Property<String>(Customer.class, "role");

  /**
   * Same order as the columns in the creation and compiled insert queries; getAllColumnProperties
   * returns this one static array rather than a new one.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,code,role};

  public Customer_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Customer> getModelClass() {
    return Customer.class;
  }

  @Override
  public final Customer newInstance() {
    return new Customer();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either name or `name`: quoteIfNeeded turns "name" into
    // "`name`", which matches a case below, while any unknown column falls through to the
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`name`":
        return name;
      case "`code`":
        return code;
      case "`role`":
        return role;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Customer model, Number id) {
    // The generated row id arrives as a Number and is narrowed to int to fit the model's int id.
    model.setId((int) id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Customer model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Customer> createSingleModelSaver() {
    // The auto-increment saver inserts without an id when the model has none yet, then writes the
    // generated key back through updateAutoIncrement.
    return new AutoIncrementModelSaver<Customer>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Customer model) {
    // id is left out so SQLite assigns it on insert; bindToContentValues adds it first when the
    // full row is needed.
    values.put("`name`", model.getName());
    values.put("`code`", model.getCode());
    values.put("`role`", model.getRole());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Customer model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Customer model,
      int start) {
    statement.bindStringOrNull(++start, model.getName());
    statement.bindStringOrNull(++start, model.getCode());
    statement.bindStringOrNull(++start, model.getRole());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Customer model) {
    // Fills the four placeholders of the compiled insert: id takes index 1, then
    // bindToInsertStatement is handed start 1 and pre-increments, so name, code and role land on
    // 2, 3 and 4.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Customer model) {
    // The update query both sets id and filters on it, so the same id is bound twice: at index 1
    // and again at index 5 for the WHERE clause.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getRole());
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Customer model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Customer model) {
    // Absent or null columns fall back to a default instead of failing, so a query selecting only
    // some columns still loads.
    model.setId(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setRole(cursor.getStringOrDefault("role"));
  }

  @Override
  public final boolean exists(Customer model, DatabaseWrapper wrapper) {
    // An id of 0 or less marks an unsaved row, so the count query is skipped and false is returned
    // without touching the database.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Customer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Customer model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Customer`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `code` TEXT, `role` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Customer`(`name`,`code`,`role`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Customer`(`id`,`name`,`code`,`role`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Customer` SET `id`=?,`name`=?,`code`=?,`role`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Customer` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Customer`";
  }
}
