/*
 * Tells DBFlow AppDatabase's name and version and, when constructed, registers a version 3
 * migration and one model adapter per table with the given holder. Client, Pos, Product and
 * Subscription, each with BigDecimal, Boolean or date columns, are given the holder as well.
 */
package com.zalreza.livedata.app;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.zalreza.livedata.data.Client_Table;
import com.zalreza.livedata.data.Company_Table;
import com.zalreza.livedata.data.Customer_Table;
import com.zalreza.livedata.data.Equivalent_Table;
import com.zalreza.livedata.data.FirebaseToken_Table;
import com.zalreza.livedata.data.Pos_Table;
import com.zalreza.livedata.data.Product_Table;
import com.zalreza.livedata.data.Subscription_Table;
import com.zalreza.livedata.data.User;
import com.zalreza.livedata.data.User_Table;

/**
 * Stands for the definition of AppDatabase that DBFlow's annotation processor would generate: its
 * nine tables and Migration3 for version 3. The holder's converters must be in place first.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

  public AppDatabase_Database(DatabaseHolder holder) {
    // Keyed to version 3, so DBFlow runs it when it opens a database of an older version; it works
    // on the User table.
    addMigration(3, new AppDatabase.Migration3(User.class));
    addModelAdapter(new Client_Table(holder, this), holder);
    addModelAdapter(new Company_Table(this), holder);
    addModelAdapter(new Customer_Table(this), holder);
    addModelAdapter(new Equivalent_Table(this), holder);
    addModelAdapter(new FirebaseToken_Table(this), holder);
    addModelAdapter(new Pos_Table(holder, this), holder);
    addModelAdapter(new Product_Table(holder, this), holder);
    addModelAdapter(new Subscription_Table(holder, this), holder);
    addModelAdapter(new User_Table(this), holder);
  }

  @Override
  public Class<?> getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public String getDatabaseName() {
    return AppDatabase.NAME;
  }

  @Override
  public int getDatabaseVersion() {
    // Raising AppDatabase.VERSION is what makes DBFlow run the migrations registered up to it.
    return AppDatabase.VERSION;
  }
}
