// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column stored through a TypeConverter: compared values are converted to their database form
 * before binding. A number stored as text (a BigDecimal through BigDecimalConverter) is compared as
 * a number: the column is read as CAST(column AS NUMERIC), and SQLite then applies NUMERIC
 * affinity to the bound text too, so "10" > "9" and "1.0" = "1". The cast goes through SQLite's
 * REAL for non-integers, so values beyond double precision compare approximately.
 */
public class TypeConvertedProperty<DB, Model> extends Property<Model> {

  /**
   * Reaches the converter at query time, through the adapter FlowManager registered.
   */
  public interface TypeConverterGetter {
    TypeConverter getTypeConverter(Class<?> modelClass);
  }

  private final boolean convertToDB;

  private final TypeConverterGetter getter;

  public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
      TypeConverterGetter getter) {
    super(table, columnName);
    this.convertToDB = convertToDB;
    this.getter = getter;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Operator operator(String operation, Model value) {
    if (!convertToDB || value == null) {
      return super.operator(operation, value);
    }
    TypeConverter<DB, Model> converter = getter.getTypeConverter(getTable());
    DB dbValue = converter.getDBValue(value);
    String column = getQuery();
    if (value instanceof Number && dbValue instanceof String) {
      column = "CAST(" + column + " AS NUMERIC)";
    }
    return new Operator(column, operation, dbValue);
  }
}
