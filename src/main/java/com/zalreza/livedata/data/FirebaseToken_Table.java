/*
 * Maps FirebaseToken objects to the SQLite table `FirebaseToken` for DBFlow: an auto-increment id,
 * two text token columns and an isUpdated flag. Unlike plain nullable columns, null tokens are
 * written as empty strings, and the flag is stored in an INTEGER column as 1 or 0. loadFromCursor
 * reverses this by reading missing tokens as "" and a missing or null flag as false. The tokens
 * are read and written through the model's fields directly, while id and the flag go through its
 * accessors. Every bind method fills placeholders in the column order of its SQL string: id,
 * oldToken, newToken, isUpdated.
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

public final class FirebaseToken_Table extends ModelAdapter<FirebaseToken> {
  public static final Property<Integer> id = new Property<Integer>(FirebaseToken.class, "id");

  public static final Property<String> oldToken = new Property<String>(FirebaseToken.class, "oldToken");

  public static final Property<String> newToken = new Property<String>(FirebaseToken.class, "newToken");

  /**
   * Declared Boolean, but the column is INTEGER, so every write below converts it to 1 or 0.
   */
  public static final Property<Boolean> isUpdated = new Property<Boolean>(FirebaseToken.class, "isUpdated");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,oldToken,newToken,isUpdated};

  public FirebaseToken_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FirebaseToken> getModelClass() {
    return FirebaseToken.class;
  }

  @Override
  public final FirebaseToken newInstance() {
    return new FirebaseToken();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare or quoted names both match, since "newToken" is quoted to "`newToken`" first; any other
    // name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`oldToken`":
        return oldToken;
      case "`newToken`":
        return newToken;
      case "`isUpdated`":
        return isUpdated;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(FirebaseToken model, Number id) {
    // The generated key is narrowed to int to fit the model's id.
    model. setId((int) id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(FirebaseToken model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<FirebaseToken> createSingleModelSaver() {
    return new AutoIncrementModelSaver<FirebaseToken>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FirebaseToken model) {
    // A null token is replaced with "" here and in both statement binders below, so these write
    // paths never store NULL for the tokens; a token saved as null reads back as "".
    values.put("`oldToken`", model.oldToken != null ? model.oldToken : "");
    values.put("`newToken`", model.newToken != null ? model.newToken : "");
    // Maps true to 1 and false to 0 for the INTEGER column.
    values.put("`isUpdated`", model.isUpdated() ? 1 :0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, FirebaseToken model) {
    values. put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FirebaseToken model,
      int start) {
    // start is the index before the first placeholder: with start 0, oldToken, newToken and
    // isUpdated go to 1, 2 and 3; bindToStatement passes 1, moving them to 2, 3 and 4 after id.
    if (model.oldToken != null) {
      statement.bindString(++start, model.oldToken);
    } else {
      statement.bindString(++start, "");
    }
    if (model.newToken != null) {
      statement.bindString(++start, model.newToken);
    } else {
      statement.bindString(++start, "");
    }
    statement.bindLong(++start, model.isUpdated() ? 1 :0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, FirebaseToken model) {
    // id fills placeholder 1 of the compiled insert, and the three remaining values follow from
    // index 2.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FirebaseToken model) {
    // Five placeholders: id at 1 in the SET list and again at 5 in the WHERE clause, with
    // oldToken, newToken and isUpdated at 2, 3 and 4, using the same empty-string substitution as
    // the inserts.
    statement.bindLong(1, model.getId());
    if (model.oldToken != null) {
      statement.bindString(2, model.oldToken);
    } else {
      statement.bindString(2, "");
    }
    if (model.newToken != null) {
      statement.bindString(3, model.newToken);
    } else {
      statement.bindString(3, "");
    }
    statement.bindLong(4, model.isUpdated() ? 1 :0);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FirebaseToken model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FirebaseToken model) {
    model.setId(cursor.getIntOrDefault("id"));
    // The "" default matches what the writers store for a null token, so a missing or null column
    // and a saved null look the same to callers.
    model.oldToken = cursor.getStringOrDefault("oldToken", "");
    model.newToken = cursor.getStringOrDefault("newToken", "");
    // getColumnIndex returns -1 when the column is not in the result set; that case and a SQL NULL
    // both load as false, so the flag is never left unset.
    int index_isUpdated = cursor.getColumnIndex("isUpdated");
    if(index_isUpdated != -1 && !cursor.isNull(index_isUpdated)) {
      model.setUpdated(cursor.getBoolean(index_isUpdated));
    } else {
      model.setUpdated(false);
    }
  }

  @Override
  public final boolean exists(FirebaseToken model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the token was never saved, so false is returned without running the
    // count query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(FirebaseToken.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FirebaseToken model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq( model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // isUpdated is an INTEGER column because SQLite has no boolean type; the binders store 1 or 0
    // in it.
    return "CREATE TABLE IF NOT EXISTS `FirebaseToken`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oldToken` TEXT, `newToken` TEXT, `isUpdated` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `FirebaseToken`(`oldToken`,`newToken`,`isUpdated`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `FirebaseToken`(`id`,`oldToken`,`newToken`,`isUpdated`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `FirebaseToken` SET `id`=?,`oldToken`=?,`newToken`=?,`isUpdated`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FirebaseToken` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`FirebaseToken`";
  }
}
