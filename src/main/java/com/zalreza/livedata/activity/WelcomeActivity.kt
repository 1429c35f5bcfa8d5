package com.zalreza.livedata.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalreza.livedata.R
import com.zalreza.livedata.helper.LocaleHelper
import kotlinx.android.synthetic.main.activity_welcome.*

/**
 * Tells what the app is for; its button returns to the screen that opened it.
 */
class WelcomeActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        supportActionBar!!.hide()
        welcomeButton.setOnClickListener { finish() }
    }
}
