/*
 * Maps a user row of an AppDatabase table, keyed by integer id, with string columns for identity,
 * token, customer code, sync date and subscription.
 */
package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class User : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    lateinit var userID: String

    @Column
    lateinit var username: String

    @Column
    lateinit var token: String

    @Column
    lateinit var customerCode: String

    @Column
    lateinit var syncDate: String

    /**
     * AppDatabase.Migration3 adds this column to tables created at earlier schema versions.
     */
    @Column
    lateinit var subscriptionGuid: String

}
