package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import java.math.BigDecimal

/** A client or provider from a search; sid is the server's id and balance is stored as text. */
@Table(database = AppDatabase::class)
class Client : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    var sid: Int = 0

    @Column
    var code: String? = null

    @Column
    var label: String? = null

    @Column
    var reference: String? = null

    @Column
    var balance: BigDecimal? = null

    @Column
    var isProvider: Boolean? = null

}
