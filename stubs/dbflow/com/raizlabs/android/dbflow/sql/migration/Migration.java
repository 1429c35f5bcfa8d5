// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A step run when the database is upgraded to the version it is registered for: onPreMigrate,
 * migrate, then onPostMigrate, inside the upgrade's transaction.
 */
public interface Migration {

  void onPreMigrate();

  void migrate(DatabaseWrapper database);

  void onPostMigrate();
}
