package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/** A product equivalent to the one looked at; oid is the server's id of that product. */
@Table(database = AppDatabase::class)
class Equivalent : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    var oid: Int = 0

    @Column
    var name: String? = null

    @Column
    var code: String? = null

    @Column
    var reference: String? = null

}
