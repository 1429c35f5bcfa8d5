package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/** A company the user can work for; its subscriptions point to it by id. */
@Table(database = AppDatabase::class)
class Company : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    var code: String? = null

    @Column
    var name: String? = null

}
