// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model value to the value stored in the database and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

  public abstract DataClass getDBValue(ModelClass model);

  public abstract ModelClass getModelValue(DataClass data);
}
