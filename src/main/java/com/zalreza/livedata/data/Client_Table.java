/*
 * Maps the Client model to a SQLite table for DBFlow. Static column properties serve typed
 * queries, the SQL strings create the table and insert rows, the bind methods copy model fields
 * into statements or ContentValues in column order, and loadFromCursor reads a row back into a
 * model. balance is stored as TEXT through BigDecimalConverter and isProvider as INTEGER through
 * BooleanConverter; both converters are taken from the DatabaseHolder in the constructor. id is
 * auto-increment: the plain insert leaves it out, and updateAutoIncrement writes the generated key
 * back into the model.
 */
package com.zalreza.livedata.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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
public final class Client_Table extends ModelAdapter<Client> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Client.class, "id");

  public static final Property<Integer> sid = new Property<>(Client.class, "sid");

  public static final Property<String> code = new Property<>(Client.class, "code");

  public static final Property<String> label = new Property<>(Client.class, "label");

  public static final Property<String> reference = new Property<>(Client.class, "reference");

  /**
   * Converted Type Property
   */
  public static final TypeConvertedProperty<String, BigDecimal> balance = new TypeConvertedProperty<String, BigDecimal>(Client.class, "balance",true,new TypeConvertedProperty.TypeConverterGetter() {
    // The static property exists before any adapter instance, so the converter is resolved lazily
    // through the adapter that FlowManager has registered for the model class.
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Client_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBigDecimalConverter;
    }
  });

  /**
   * Converted Type Property
   */
  public static final TypeConvertedProperty<Integer, Boolean> isProvider = new TypeConvertedProperty<Integer, Boolean>(Client.class, "isProvider",true,new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Client_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  /**
   * Same order as the columns in the creation query, so anything that walks this array follows
   * table column order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,sid,code,label,reference,balance,isProvider};

  private final BigDecimalConverter global_typeConverterBigDecimalConverter;

  private final BooleanConverter global_typeConverterBooleanConverter;

  /**
   * The holder must register a BigDecimalConverter for BigDecimal and a BooleanConverter for
   * Boolean; any other converter type registered for those classes makes the casts throw
   * ClassCastException here.
   */
  public Client_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterBigDecimalConverter = (BigDecimalConverter) holder.getTypeConverterForClass(BigDecimal.class);
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Client> getModelClass() {
    return Client.class;
  }

  @Override
  public final String getTableName() {
    return "`Client`";
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Property getProperty(String columnName) {
    // Names arrive quoted or bare, and quoteIfNeeded makes both forms match: "balance" becomes
    // "`balance`". A name from another table falls to the default case and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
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
      case "`balance`": {
        return balance;
      }
      case "`isProvider`": {
        return isProvider;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Client model, Number id) {
    // intValue keeps only the low 32 bits, so a generated key above Integer.MAX_VALUE would not
    // fit the int id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Client model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Client> createSingleModelSaver() {
    // The auto-increment saver inserts through the id-less statement and then passes the new key
    // to updateAutoIncrement.
    return new AutoIncrementModelSaver<Client>();
  }

  @Override
  public final String getCreationQuery() {
    // balance is TEXT so the decimal keeps its exact digits; isProvider is INTEGER, holding the
    // Boolean as 1 or 0.
    return "CREATE TABLE IF NOT EXISTS `Client`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sid` INTEGER, `code` TEXT, `label` TEXT, `reference` TEXT, `balance` TEXT, `isProvider` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
      // Leaves out id so SQLite assigns it; bindToInsertStatement with start 0 fills placeholders
      // 1 to 6.
      return "INSERT INTO `Client`(`sid`,`code`,`label`,`reference`,`balance`,`isProvider`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
                // Includes id, giving seven placeholders: bindToStatement binds id at 1, then
                // passes start 1 so the remaining fields fill 2 to 7.
                return "INSERT INTO `Client`(`id`,`sid`,`code`,`label`,`reference`,`balance`,`isProvider`) VALUES (?,?,?,?,?,?,?)";
          }

      @Override
  public final void bindToInsertValues(ContentValues values, Client model) {
          values.put("`sid`", model.getSid());
    values.put("`code`", model.getCode());
    values.put("`label`", model.getLabel());
    values.put("`reference`", model.getReference());
    // A null balance or isProvider is written as SQL NULL instead of going through the converter.
    values.put("`balance`", model.getBalance() != null ? global_typeConverterBigDecimalConverter.getDBValue(model.getBalance()) : null);
    values.put("`isProvider`", model.isProvider() != null ? global_typeConverterBooleanConverter.getDBValue(model.isProvider()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Client model) {
          statement.bindLong(1, model.getId());
                    bindToInsertStatement(statement, model, 1);
          }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Client model) {
          // Binds eight parameters: 1 to 7 follow the full column order, id first, and 8 repeats
          // the id as the final parameter.
          statement.bindLong(1, model.getId());
          statement.bindLong(2, model.getSid());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getLabel());
    statement.bindStringOrNull(5, model.getReference());
    statement.bindStringOrNull(6, model.getBalance() != null ? global_typeConverterBigDecimalConverter.getDBValue(model.getBalance()) : null);
    statement.bindNumberOrNull(7, model.isProvider() != null ? global_typeConverterBooleanConverter.getDBValue(model.isProvider()) : null);
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Client model) {
          // Only the primary key is bound, so the delete matches rows by id alone.
          statement.bindLong(1, model.getId());
          }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Client model, int start) {
          // The offset lets one method serve both insert forms, start 0 for the id-less query and
          // start 1 for the compiled query.
          statement.bindLong(start + 1, model.getSid());
    statement.bindStringOrNull(start + 2, model.getCode());
    statement.bindStringOrNull(start + 3, model.getLabel());
    statement.bindStringOrNull(start + 4, model.getReference());
    statement.bindStringOrNull(start + 5, model.getBalance() != null ? global_typeConverterBigDecimalConverter.getDBValue(model.getBalance()) : null);
    statement.bindNumberOrNull(start + 6, model.isProvider() != null ? global_typeConverterBooleanConverter.getDBValue(model.isProvider()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Client model) {
          // Unlike bindToInsertValues, this also carries id, so the values describe the whole row.
          values.put("`id`", model.getId());
                    bindToInsertValues(values, model);
          }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Client model) {
    // The OrDefault getters give 0 for a missing or NULL integer column and null for a string
    // column, so a row without sid loads as sid 0.
    model.setId(cursor.getIntOrDefault("id"));
    model.setSid(cursor.getIntOrDefault("sid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setLabel(cursor.getStringOrDefault("label"));
    model.setReference(cursor.getStringOrDefault("reference"));
    // An index of -1 means the column is not in the cursor's projection; that case and SQL NULL
    // both pass null to the converter, leaving balance null. Stored text such as "12.50" becomes a
    // BigDecimal of 12.50.
    int index_balance = cursor.getColumnIndex("balance");
    if (index_balance != -1 && !cursor.isNull(index_balance)) {
      model.setBalance(global_typeConverterBigDecimalConverter.getModelValue(cursor.getString(index_balance)));
    } else  {
      model.setBalance(global_typeConverterBigDecimalConverter.getModelValue(null));
    }
    int index_isProvider = cursor.getColumnIndex("isProvider");
    if (index_isProvider != -1 && !cursor.isNull(index_isProvider)) {
      // A stored 1 reads back as true and 0 as false.
      model.setProvider(global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_isProvider)));
    } else  {
      model.setProvider(global_typeConverterBooleanConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(Client model, DatabaseWrapper wrapper) {
    // An id of 0 or less short-circuits to false without a query, so an unsaved model counts as
    // new; otherwise a count query with the id condition decides.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(Client.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Client model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq((int) model.getId()));
    return clause;
  }
}
