/*
 * Offers the four languages as a radio group checked on the stored one, saves a new choice through
 * LocaleHelper and recreates itself so that attachBaseContext applies it.
 */
package com.zalreza.livedata.settings

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.zalreza.livedata.R
import com.zalreza.livedata.app.AppConfig
import com.zalreza.livedata.helper.LocaleHelper
import kotlinx.android.synthetic.main.activity_settings.*

/**
 * Lets the user choose the app's language; every screen opened afterwards uses it.
 */
class SettingsActivity : AppCompatActivity() {

    // Every radio button in languageGroup needs an entry here, since the change listener looks its
    // id up with getValue.
    private val languages = mapOf(
        R.id.langFr to AppConfig.LOCALE_FR,
        R.id.langAr to AppConfig.LOCALE_AR,
        R.id.langEs to AppConfig.LOCALE_ES,
        R.id.langEn to AppConfig.LOCALE_EN
    )

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base, LocaleHelper.getLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar!!.title = getString(R.string.settings_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val current = LocaleHelper.getLanguage(this)
        // A stored language outside the four, such as a device default, leaves no button checked;
        // because the check happens before the listener is set, it stores nothing.
        languages.entries.firstOrNull { it.value == current }?.let { languageGroup.check(it.key) }
        languageGroup.setOnCheckedChangeListener { _, checkedId ->
            val language = languages.getValue(checkedId)
            if (language != LocaleHelper.getLanguage(this)) {
                // commit writes synchronously, so the recreated activity already reads the new
                // value.
                LocaleHelper.setLanguage(this, language)
                // Shown again in the new language.
                recreate()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        onBackPressed()
        return true
    }
}
