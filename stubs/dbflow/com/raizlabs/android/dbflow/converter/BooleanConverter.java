// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.converter;

/**
 * Stores true as 1 and false as 0. Only 1 reads back as true. null stays null both ways.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {

  @Override
  public Integer getDBValue(Boolean model) {
    return model == null ? null : (model ? 1 : 0);
  }

  @Override
  public Boolean getModelValue(Integer data) {
    return data == null ? null : data == 1;
  }
}
