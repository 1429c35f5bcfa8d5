// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.converter;

import java.math.BigDecimal;

/**
 * Stores a BigDecimal as its toString() text, which new BigDecimal(String) reads back exactly.
 * null stays null both ways.
 */
public class BigDecimalConverter extends TypeConverter<String, BigDecimal> {

  @Override
  public String getDBValue(BigDecimal model) {
    return model == null ? null : model.toString();
  }

  @Override
  public BigDecimal getModelValue(String data) {
    return data == null ? null : new BigDecimal(data);
  }
}
