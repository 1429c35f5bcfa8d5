package com.zalreza.livedata.app

import android.app.Application
import com.raizlabs.android.dbflow.config.FlowManager

/**
 * Starts the app's parts before any screen: the database.
 */
class LivedataApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        FlowManager.init(this)
    }
}
