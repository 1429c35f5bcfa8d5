package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BigDecimalConverter;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.zalreza.livedata.app.AppDatabase_Database;

import java.math.BigDecimal;

/**
 * Stands for the registration DBFlow's annotation processor would generate (no processor runs in
 * this build), under the name DBFlow gives it so that FlowManager.init finds it: the type
 * converters the adapters ask for, then AppDatabase with its tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    typeConverters.put(java.util.Date.class, new DateConverter());
    typeConverters.put(java.sql.Date.class, new SqlDateConverter());
    typeConverters.put(BigDecimal.class, new BigDecimalConverter());
    // Registers each of its tables with this holder.
    new AppDatabase_Database(this);
  }
}
