/*
 * Holds the database name, schema version 3, and a migration that adds a TEXT subscriptionGuid
 * column to the User table before migrating.
 */
package com.zalreza.livedata.app

import com.zalreza.livedata.data.User
import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration

object AppDatabase {

    const val NAME = "livedataDB"

    const val VERSION = 3

    class Migration3 (table: Class<User>) : AlterTableMigration<User>(table) {

        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "subscriptionGuid")
        }
    }


}
