package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import java.math.BigDecimal

/** A product from a search; sid is the server's id and quantity is stored as text. */
@Table(database = AppDatabase::class)
class Product : BaseModel () {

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
    var quantity: BigDecimal? = null

    @Column
    var dci: String? = null

    @Column
    var dose: String? = null

    @Column
    var presentation: String? = null

}
