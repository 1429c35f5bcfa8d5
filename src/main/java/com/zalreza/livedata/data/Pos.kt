package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import java.sql.Date

/** A point of sale box; lastUpdate is stored as milliseconds since the epoch. */
@Table(database = AppDatabase::class)
class Pos : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    var name: String? = null

    @Column
    var code: String? = null

    @Column
    var lastUpdate: Date? = null

}
