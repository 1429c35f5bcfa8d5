/*
 * Maps Subscription objects to rows of the SQLite table `Subscription` through DBFlow's
 * ModelAdapter contract. The static Property fields name the columns for query building. The
 * instance keeps the Date and Boolean converters it takes from the DatabaseHolder when it is
 * built. Each bind method writes model values into statement placeholders or ContentValues in the
 * exact column order of the matching SQL string below, and loadFromCursor reverses the mapping,
 * loading the referenced Company with a separate query. A column change therefore has to be made
 * in the Property list, the SQL strings, every bind method and the loader together.
 */
package com.zalreza.livedata.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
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

import java.util.Date;

public final class Subscription_Table extends ModelAdapter<Subscription> {
  public static final Property<Integer> id = new Property<Integer>(Subscription.class, "id");

  public static final Property<Integer> company_id = new Property<Integer>(Subscription.class, "company_id");

  public static final Property<String> guid = new Property<String>(Subscription.class, "guid");

  public static final Property<String> label = new Property<String>(Subscription.class, "label");

  /**
   * The property holds no converter itself. Each lookup fetches the registered adapter for the
   * model class and reads its dateConverter, so queries on endDate use the same converter instance
   * as the bind methods.
   */
  public static final TypeConvertedProperty<Long, Date> endDate = new TypeConvertedProperty<Long, Date>(Subscription.class, "endDate",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Subscription_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
            }
          });

  /**
   * Resolved the same way as endDate, so conditions on isUseBatch go through the adapter's
   * booleanConverter.
   */
  public static final TypeConvertedProperty<Integer, Boolean> isUseBatch = new TypeConvertedProperty<Integer, Boolean>(Subscription.class, "isUseBatch",true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
              return ((Subscription_Table)FlowManager.getInstanceAdapter(modelClass)).booleanConverter;
            }
          });

  /**
   * Listed in the table's column order and handed out as-is by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,company_id,guid,label,endDate,isUseBatch};

  private final DateConverter dateConverter;

  private final BooleanConverter booleanConverter;

  public Subscription_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The casts expect the holder to have registered exactly DateConverter and BooleanConverter.
    // Any other converter class for Date or Boolean fails here with a ClassCastException when the
    // adapter is built.
    TypeConverter typeConverterForClass = holder.getTypeConverterForClass(Date.class);
    dateConverter = (DateConverter) typeConverterForClass;
    TypeConverter typeConverterForClass1 = holder.getTypeConverterForClass(Boolean.class);
    booleanConverter = (BooleanConverter) typeConverterForClass1;
  }

  @Override
  public final Class<Subscription> getModelClass() {
    return Subscription.class;
  }

  @Override
  public final Subscription newInstance() {
    return new Subscription();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "label" and "`label`" both resolve to the
    // label property. Any other name, including a column of another table, throws.
    String quoteIfNeeded = QueryBuilder.quoteIfNeeded(name);
    switch (quoteIfNeeded) {
      case "`id`":
        return id;
      case "`company_id`":
        return company_id;
      case "`guid`":
        return guid;
      case "`label`":
        return label;
      case "`endDate`":
        return endDate;
      case "`isUseBatch`":
        return isUseBatch;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Subscription model, Number id) {
    // Receives the row id SQLite assigned on insert and narrows it with intValue to fit the
    // model's int id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Subscription model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // company_id stores only the Company's id. The referenced table name is looked up through
    // FlowManager each time the statement is built rather than written into the string.
    return "CREATE TABLE IF NOT EXISTS `Subscription`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `company_id` INTEGER, `guid` TEXT, `label` TEXT, `endDate` INTEGER, `isUseBatch` INTEGER, FOREIGN KEY(`company_id`) REFERENCES "  + FlowManager.getTableName(Company.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Subscription model,
                                    int start) {
    // Indices are 1-based and shifted by start. With start 0, the company id lands at 1 and
    // isUseBatch at 5, matching the five placeholders of getInsertStatementQuery; bindToStatement
    // passes 1, moving them to 2..6 after the id. A null company binds NULL instead of being
    // dereferenced.
    if (model.getCompany() != null) {
      statement.bindLong(1 + start, model.getCompany().getId());
    } else {
      statement.bindNull(1 + start);
    }
    statement.bindStringOrNull(2 + start, model.getGuid());
    statement.bindStringOrNull(3 + start, model.getLabel());
    // A null endDate or isUseBatch skips the converter and binds SQL NULL.
    Long toLong = model.getEndDate() != null ? dateConverter.getDBValue(model.getEndDate()) : null;
    statement.bindNumberOrNull(4 + start, toLong);
    Integer toInt = model.isUseBatch() != null ? booleanConverter.getDBValue(model.isUseBatch()) : null;
    statement.bindNumberOrNull(5 + start, toInt);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Subscription model) {
    // Adds the id ahead of the other columns, which bindToInsertValues leaves out so SQLite can
    // assign it.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Subscription model) {
    // Keys carry backticks to match the quoted column names used in the SQL strings.
    if (model.getCompany() != null) {
      values.put("`company_id`", model.getCompany().getId());
    } else {
      values.putNull("`company_id`");
    }
    values.put("`guid`", model.getGuid());
    values.put("`label`", model.getLabel());
    Long toLong = model.getEndDate() != null ? dateConverter.getDBValue(model.getEndDate()) : null;
    values.put("`endDate`", toLong);
    Integer toInt = model.isUseBatch() != null ? booleanConverter.getDBValue(model.isUseBatch()) : null;
    values.put("`isUseBatch`", toInt);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Subscription model) {
    // The id takes placeholder 1, so the remaining columns are bound with an offset of 1.
    statement.bindLong(1, model.getId());

    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Subscription model) {
    // Seven placeholders: 1 to 6 fill the SET list, id included, and 7 fills the WHERE clause. A
    // model with id 4 therefore binds 4 at both 1 and 7.
    statement.bindLong(1, model.getId());
    if (model.getCompany() != null) {
      statement.bindLong(2, model.getCompany().getId());
    } else {
      statement.bindNull(2);
    }
    statement.bindStringOrNull(3, model.getGuid());
    statement.bindStringOrNull(4, model.getLabel());
    Long toLong = model.getEndDate() != null ? dateConverter.getDBValue(model.getEndDate()) : null;
    statement.bindNumberOrNull(5, toLong);
    Integer toInt = model.isUseBatch() != null ? booleanConverter.getDBValue(model.isUseBatch()) : null;
    statement.bindNumberOrNull(6, toInt);
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Subscription model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(Subscription model, DatabaseWrapper wrapper) {
    // An id of 0 or below is reported absent without touching the database. Otherwise a COUNT
    // query on the primary key decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Subscription.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Subscription model) {
    // Matches on id alone, the table's only primary key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Subscription model) {
    model.setId(cursor.getIntOrDefault("id"));
    // Only the foreign key is stored, so each loaded row with a company id runs its own select on
    // Company. If no Company has that id, querySingle yields null and the subscription ends up
    // with no company.
    int columnIndex1 = cursor.getColumnIndex("company_id");
    if (columnIndex1 != -1 && !cursor.isNull(columnIndex1)) {
      model.setCompany(SQLite.select()
              .from(Company.class).where()
              .and(Company_Table.id.eq(cursor.getInt(columnIndex1)))
              .querySingle());
    } else {
      model.setCompany(null);
    }

    model.setGuid(cursor.getStringOrDefault("guid"));

    model.setLabel(cursor.getStringOrDefault("label"));

    // A missing or null endDate still calls the setter, passing null through the converter, so an
    // earlier value on a reused model object is overwritten rather than kept.
    int columnIndex4 = cursor.getColumnIndex("endDate");
    if (columnIndex4 != -1 && !cursor.isNull(columnIndex4)) {
      model.setEndDate(dateConverter.getModelValue(cursor.getLong(columnIndex4)));
    } else {
      model.setEndDate(dateConverter.getModelValue((Long) null));
    }

    int columnIndex5 = cursor.getColumnIndex("isUseBatch");
    // Same rule as endDate: a missing or null column still resets the flag through the converter.
    if (columnIndex5 != -1 && !cursor.isNull(columnIndex5)) {
      model.setUseBatch(booleanConverter.getModelValue(cursor.getInt(columnIndex5)));
    } else {
      model.setUseBatch(booleanConverter.getModelValue((Integer) null));
    }
  }

  @Override
  public final String getTableName() {
    return "`Subscription`";

  }
  @Override
  public final String getCompiledStatementQuery(){
    // Full insert with an explicit id; bindToStatement fills its six placeholders.
    return "INSERT INTO `Subscription`(`id`,`company_id`,`guid`,`label`,`endDate`,`isUseBatch`) VALUES (?,?,?,?,?,?)";

  }
  @Override
  public final String getUpdateStatementQuery(){
    // Filled by bindToUpdateStatement, which binds the id twice.
    return "UPDATE `Subscription` SET `id`=?,`company_id`=?,`guid`=?,`label`=?,`endDate`=?,`isUseBatch`=? WHERE `id`=?";

  }
  @Override
  public final String getInsertStatementQuery(){
    // Omits id so the AUTOINCREMENT column assigns it. Its five placeholders match
    // bindToInsertStatement's indices when start is 0.
    return "INSERT INTO `Subscription`(`company_id`,`guid`,`label`,`endDate`,`isUseBatch`) VALUES (?,?,?,?,?)";

  }
  @Override
  public final String getDeleteStatementQuery(){
    // bindToDeleteStatement fills the single id placeholder.
    return "DELETE FROM `Subscription` WHERE `id`=?";

  }
  @Override
  public final ModelSaver<Subscription> createSingleModelSaver(){
    // Works with the auto-increment accessors above, which report and update the model's id.
    return new AutoIncrementModelSaver<Subscription>();

  }
}
