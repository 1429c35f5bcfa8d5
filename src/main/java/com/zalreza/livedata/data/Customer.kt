/*
 * Maps a customer to a row of AppDatabase's Customer table, keyed by id; the other columns are
 * nullable text.
 */
package com.zalreza.livedata.data

import com.zalreza.livedata.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/** A customer with its role. */
@Table(database = AppDatabase::class)
class Customer : BaseModel () {

    /**
     * Stays 0 until set; saving reuses a row with the same id.
     */
    @PrimaryKey
    @Column
    var id: Int = 0

    @Column
    var name: String? = null

    @Column
    var code: String? = null

    @Column
    var role: String? = null

}
