/*
 * Maps the Product model to the SQLite table `Product` for DBFlow. Static Property objects
 * describe its nine columns for query building, and the adapter instance moves values between
 * model fields, ContentValues, prepared statements and cursors. The id column is an AUTOINCREMENT
 * primary key and is separate from the plain integer column sid; inserts without an id let SQLite
 * choose it, and the saver copies it back into the model. The BigDecimal quantity is stored as
 * TEXT through a BigDecimalConverter taken from the DatabaseHolder, so the decimal keeps its
 * string form rather than becoming a floating-point number; the quantity property looks up the
 * same converter on the registered adapter.
 */
package com.zalreza.livedata.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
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

import java.math.BigDecimal;

/**
 * This is generated code. Please do not modify
 */
public final class Product_Table extends ModelAdapter<Product> {
  public static final Property<Integer> id = new Property<Integer>(Product.class, "id");

  public static final Property<Integer> sid = new Property<Integer>(Product.class, "sid");

  public static final Property<String> code = new Property<String>(Product.class, "code");

  public static final Property<String> label = new Property<String>(Product.class, "label");

  public static final Property<String> reference = new Property<String>(Product.class, "reference");

  /**
   * String is the database type and BigDecimal the model type. The getter casts the registered
   * adapter for Product to Product_Table to reach its converter, so that adapter must already be
   * constructed and registered.
   */
  public static final TypeConvertedProperty<String, BigDecimal> quantity = new TypeConvertedProperty<String, BigDecimal>(Product.class, "quantity", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      Product_Table adapter = (Product_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.bigDecimalConverter;
    }
  });

  public static final Property<String> dci = new Property<String>(Product.class, "dci");

  public static final Property<String> dose = new Property<String>(Product.class, "dose");

  public static final Property<String> presentation = new Property<String>(Product.class, "presentation");

  /**
   * The order id, sid, code, label, reference, quantity, dci, dose, presentation matches
   * getCompiledStatementQuery and getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,sid,code,label,reference,quantity,dci,dose,presentation};

  /**
   * Set once in the constructor and shared by the insert, update, ContentValues and cursor paths
   * for quantity.
   */
  private final BigDecimalConverter bigDecimalConverter;

  public Product_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast expects the holder's converter for BigDecimal to be a BigDecimalConverter; any
    // other type makes construction throw ClassCastException.
    bigDecimalConverter = (BigDecimalConverter) holder.getTypeConverterForClass(BigDecimal.class);
  }

  @Override
  public final Class<Product> getModelClass() {
    return Product.class;
  }

  @Override
  public final Product newInstance() {
    return new Product();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks only when they are absent, so "dose" and "`dose`" reach the
    // same case; any name that is not one of the nine columns throws IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`sid`": {
        return sid;
      }
      case "`code`": {
        return code;
      }
      case "`label`": {
        return label;
      }
      case "`reference`": {
        return reference;
      }
      case "`quantity`": {
        return quantity;
      }
      case "`dci`": {
        return dci;
      }
      case "`dose`": {
        return dose;
      }
      case "`presentation`": {
        return presentation;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Product model, Number id) {
    // The generated row id comes as a Number and is narrowed with intValue, so only values within
    // int range are kept intact.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Product model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<Product> createSingleModelSaver() {
    // The saver relies on updateAutoIncrement and getAutoIncrementingId to move the
    // SQLite-assigned id into and out of the model.
    return new AutoIncrementModelSaver<Product>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Product model) {
    // Fills the eight non-id columns; bindToContentValues adds id in front for the full-row path.
    values.put("`sid`", model.getSid());
    values.put("`code`", model.getCode());
    values.put("`label`", model.getLabel());
    values.put("`reference`", model.getReference());
    // A null quantity is stored as SQL NULL without calling the converter. Otherwise getDBValue
    // gives the decimal's text, so a quantity of 12.50 is stored as "12.50" with its scale.
    values.put("`quantity`", model.getQuantity() != null ? bigDecimalConverter.getDBValue(model.getQuantity()) : null);
    values.put("`dci`", model.getDci());
    values.put("`dose`", model.getDose());
    values.put("`presentation`", model.getPresentation());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Product model) {
    // Puts id before delegating, so the ContentValues hold all nine columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Product model, int start) {
    // Indexes are offset by start. With start 0, the eight values fill placeholders 1 to 8 of
    // getInsertStatementQuery. With start 1, they fill 2 to 9 after id in
    // getCompiledStatementQuery. sid is bound as a long to match its INTEGER column.
    statement.bindLong(start + 1, model.getSid());
    statement.bindStringOrNull(start + 2, model.getCode());
    statement.bindStringOrNull(start + 3, model.getLabel());
    statement.bindStringOrNull(start + 4, model.getReference());
    // quantity is bound as a string because its column is TEXT; a null quantity binds NULL.
    statement.bindStringOrNull(start + 5, model.getQuantity() != null ? bigDecimalConverter.getDBValue(model.getQuantity()) : null);
    statement.bindStringOrNull(start + 6, model.getDci());
    statement.bindStringOrNull(start + 7, model.getDose());
    statement.bindStringOrNull(start + 8, model.getPresentation());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Product model) {
    // id occupies placeholder 1, so bindToInsertStatement runs with start 1 to place the other
    // eight columns behind it.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Product model) {
    // There are ten placeholders: id at 1 rewrites the key to its current value, and id at 10
    // fills the WHERE clause, so the same row is matched and updated.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getSid());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getLabel());
    statement.bindStringOrNull(5, model.getReference());
    statement.bindStringOrNull(6, model.getQuantity() != null ? bigDecimalConverter.getDBValue(model.getQuantity()) : null);
    statement.bindStringOrNull(7, model.getDci());
    statement.bindStringOrNull(8, model.getDose());
    statement.bindStringOrNull(9, model.getPresentation());
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Product model) {
    // Binds the single WHERE placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Product model) {
    // The OrDefault reads give a default value instead of failing when a column is missing or
    // NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setSid(cursor.getIntOrDefault("sid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setLabel(cursor.getStringOrDefault("label"));
    model.setReference(cursor.getStringOrDefault("reference"));
    // getColumnIndex is -1 when the projection does not include quantity; that case and a NULL
    // cell both pass null to the converter.
    final int index_quantity = cursor.getColumnIndex("quantity");
    if (index_quantity != -1 && !cursor.isNull(index_quantity)) {
      // The stored text is parsed back into a BigDecimal by the converter, reversing the
      // getDBValue step used when writing.
      model.setQuantity(bigDecimalConverter.getModelValue(cursor.getString(index_quantity)));
    } else {
      model.setQuantity(bigDecimalConverter.getModelValue(null));
    }
    model.setDci(cursor.getStringOrDefault("dci"));
    model.setDose(cursor.getStringOrDefault("dose"));
    model.setPresentation(cursor.getStringOrDefault("presentation"));
  }

  @Override
  public final boolean exists(Product model, DatabaseWrapper wrapper) {
    // A non-positive id is taken as unsaved and skips the database; otherwise a count query on the
    // primary key clause decides whether the row exists.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Product.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Product model) {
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
    return "INSERT INTO `Product`(`id`,`sid`,`code`,`label`,`reference`,`quantity`,`dci`,`dose`,`presentation`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // quantity is TEXT to hold the converter's string form of the BigDecimal; sid is INTEGER like
    // id but carries no key constraint.
    return "CREATE TABLE IF NOT EXISTS `Product`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid` INTEGER, `code` TEXT, `label` TEXT, `reference` TEXT, `quantity` TEXT, `dci` TEXT, `dose` TEXT, `presentation` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Product` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so that AUTOINCREMENT assigns it on plain inserts.
    return "INSERT INTO `Product`(`sid`,`code`,`label`,`reference`,`quantity`,`dci`,`dose`,`presentation`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`Product`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The column order and the trailing WHERE key match the ten positions bound in
    // bindToUpdateStatement.
    return "UPDATE `Product` SET `id`=?,`sid`=?,`code`=?,`label`=?,`reference`=?,`quantity`=?,`dci`=?,`dose`=?,`presentation`=? WHERE `id`=?";
  }
}
