package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import java.util.Date

/** A subscription of a company; the company is stored as its id in company_id. */
@Table(database = AppDatabase::class)
class Subscription : BaseModel () {

    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    var company: Company? = null

    @Column
    var guid: String? = null

    @Column
    var label: String? = null

    @Column
    var endDate: Date? = null

    @Column
    var isUseBatch: Boolean? = null

}
