/*
 * Maps a row of an AppDatabase table, keyed by integer id, holding a new and an old token string
 * and an isUpdated flag.
 */
package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class FirebaseToken : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    lateinit var newToken: String

    @Column
    lateinit var oldToken: String

    @Column
    var isUpdated = false

}
