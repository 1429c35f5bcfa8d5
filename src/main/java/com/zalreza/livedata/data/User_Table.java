/*
 * Maps User objects to rows of the SQLite table `User`, where every column except the integer id
 * is TEXT. The bind methods read the model's fields directly, write each one in the placeholder
 * order of the SQL strings below, and substitute an empty string for any null field.
 * loadFromCursor applies the same substitution when reading back. So a User's text fields never
 * stay null across a save and load, and a stored empty string cannot be told apart from a field
 * that was null. Column changes must be made in the Property list, the SQL strings, every bind
 * method and the loader together.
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

public final class User_Table extends ModelAdapter<User> {
  public static final Property<Integer> id = new Property<Integer>(User.class, "id");

  public static final Property<String> username = new Property<String>(User.class, "username");

  public static final Property<String> token = new Property<String>(User.class, "token");

  public static final Property<String> userID = new Property<String>(User.class, "userID");

  public static final Property<String> customerCode = new Property<String>(User.class, "customerCode");

  public static final Property<String> subscriptionGuid = new Property<String>(User.class, "subscriptionGuid");

  public static final Property<String> syncDate = new Property<String>(User.class, "syncDate");

  /**
   * Listed in the table's column order and handed out as-is by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,username,token,userID,customerCode,subscriptionGuid,syncDate};

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "token" and "`token`" match alike. Unknown
    // names throw.
    String quoteIfNeeded = QueryBuilder.quoteIfNeeded(name);
    switch (quoteIfNeeded) {
      case "`id`":
        return id;
      case "`username`":
        return username;
      case "`token`":
        return token;
      case "`userID`":
        return userID;
      case "`customerCode`":
        return customerCode;
      case "`subscriptionGuid`":
        return subscriptionGuid;
      case "`syncDate`":
        return syncDate;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(User model, Number id) {
    // Receives the row id assigned on insert and narrows it with intValue into the int id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(User model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // No foreign keys: subscriptionGuid is plain text with no constraint tying it to any other
    // table.
    return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT, `token` TEXT, `userID` TEXT, `customerCode` TEXT, `subscriptionGuid` TEXT, `syncDate` TEXT)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    // start shifts every index. With start 0, username binds at 1 and syncDate at 6, matching
    // getInsertStatementQuery; bindToStatement passes 1, moving them to 2..7. A null field binds
    // "" rather than NULL, so this path never stores NULL.
    if (model.username != null) {
      statement.bindString(1 + start, model.username);
    } else {
      statement.bindString(1 + start, "");
    }
    if (model.token != null) {
      statement.bindString(2 + start, model.token);
    } else {
      statement.bindString(2 + start, "");
    }
    if (model.userID != null) {
      statement.bindString(3 + start, model.userID);
    } else {
      statement.bindString(3 + start, "");
    }
    if (model.customerCode != null) {
      statement.bindString(4 + start, model.customerCode);
    } else {
      statement.bindString(4 + start, "");
    }
    if (model.subscriptionGuid != null) {
      statement.bindString(5 + start, model.subscriptionGuid);
    } else {
      statement.bindString(5 + start, "");
    }
    if (model.syncDate != null) {
      statement.bindString(6 + start, model.syncDate);
    } else {
      statement.bindString(6 + start, "");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, User model) {
    // id first, then the six text columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // ContentValues get the same "" substitution as the statements, so both save paths store
    // identical values.
    if (model.username != null) {
    values.put("`username`", model.username);
    } else {
    values.put("`username`", "");
    }
    if (model.token != null) {
    values.put("`token`", model.token);
    } else {
    values.put("`token`", "");
    }
    if (model.userID != null) {
    values.put("`userID`", model.userID);
    } else {
    values.put("`userID`", "");
    }
    if (model.customerCode != null) {
    values.put("`customerCode`", model.customerCode);
    } else {
    values.put("`customerCode`", "");
    }
    if (model.subscriptionGuid != null) {
    values.put("`subscriptionGuid`", model.subscriptionGuid);
    } else {
    values.put("`subscriptionGuid`", "");
    }
    if (model.syncDate != null) {
    values.put("`syncDate`", model.syncDate);
    } else {
    values.put("`syncDate`", "");
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, User model) {
    // The id takes placeholder 1, and the offset of 1 pushes the text columns to 2..7.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
    // Eight placeholders: 1 to 7 set id and the six text columns, and 8 is the WHERE id. A model
    // with id 12 binds 12 at both 1 and 8.
    statement.bindLong(1, model.getId());
    if (model.username != null) {
      statement.bindString(2, model.username);
    } else {
      statement.bindString(2, "");
    }
    if (model.token != null) {
      statement.bindString(3, model.token);
    } else {
      statement.bindString(3, "");
    }
    if (model.userID != null) {
      statement.bindString(4, model.userID);
    } else {
      statement.bindString(4, "");
    }
    if (model.customerCode != null) {
      statement.bindString(5, model.customerCode);
    } else {
      statement.bindString(5, "");
    }
    if (model.subscriptionGuid != null) {
      statement.bindString(6, model.subscriptionGuid);
    } else {
      statement.bindString(6, "");
    }
    if (model.syncDate != null) {
      statement.bindString(7, model.syncDate);
    } else {
      statement.bindString(7, "");
    }
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without a query. Otherwise a COUNT on the primary key
    // decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(User model) {
    // The clause matches on id alone, the only primary key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, User model) {
    String name;

    // A missing or null id column falls back to the cursor's integer default.
    model.setId(cursor.getIntOrDefault("id"));
    // The "" default covers a missing or null column, and the null check keeps the field non-null
    // whatever the cursor returns, mirroring the "" written on save.
    name = cursor.getStringOrDefault("username", "");
    if (name != null) {
      model.username = name;
    } else {
      model.username = "";
    }
    name = cursor.getStringOrDefault("token", "");
    if (name != null) {
      model.token = name;
    } else {
      model.token = "";
    }
    name = cursor.getStringOrDefault("userID", "");
    if (name != null) {
      model.userID = name;
    } else {
      model.userID = "";
    }
    name = cursor.getStringOrDefault("customerCode", "");
    if (name != null) {
      model.customerCode = name;
    } else {
      model.customerCode = "";
    }
    name = cursor.getStringOrDefault("subscriptionGuid", "");
    if (name != null) {
      model.subscriptionGuid = name;
    } else {
      model.subscriptionGuid = "";
    }
    name = cursor.getStringOrDefault("syncDate", "");
    if (name != null) {
      model.syncDate = name;
    } else {
      model.syncDate = "";
    }
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, like the names inside the SQL strings.
    return "`User`";

  }
  @Override
  public final String getCompiledStatementQuery(){
    // Full insert including id; bindToStatement fills its seven placeholders.
    return "INSERT INTO `User`(`id`,`username`,`token`,`userID`,`customerCode`,`subscriptionGuid`,`syncDate`) VALUES (?,?,?,?,?,?,?)";

  }
  @Override
  public final String getUpdateStatementQuery(){
    // Filled by bindToUpdateStatement, which binds the id at both 1 and 8.
    return "UPDATE `User` SET `id`=?,`username`=?,`token`=?,`userID`=?,`customerCode`=?,`subscriptionGuid`=?,`syncDate`=? WHERE `id`=?";

  }
  @Override
  public final String getInsertStatementQuery(){
    // Omits id so the AUTOINCREMENT column assigns it. The six placeholders match
    // bindToInsertStatement's indices when start is 0.
    return "INSERT INTO `User`(`username`,`token`,`userID`,`customerCode`,`subscriptionGuid`,`syncDate`) VALUES (?,?,?,?,?,?)";

  }
  @Override
  public final String getDeleteStatementQuery(){
    // bindToDeleteStatement fills the single id placeholder.
    return "DELETE FROM `User` WHERE `id`=?";

  }
  @Override
  public final ModelSaver<User> createSingleModelSaver(){
    // Works with the auto-increment accessors above, which report and update the model's id.
    return new AutoIncrementModelSaver<User>();

  }
}
