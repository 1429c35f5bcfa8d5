package com.zalreza.livedata.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.zalreza.livedata.app.AppConfig;

import java.util.Locale;

/**
 * The app's language: stored under AppConfig.PREF_LOCAL, applied to each screen's base context.
 */
public class LocaleHelper {

    /**
     * The stored language, or the device's language when none was chosen.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString(AppConfig.PREF_LOCAL, Locale.getDefault().getLanguage());
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString(AppConfig.PREF_LOCAL, language).commit();
    }

    /**
     * Returns a context whose resources use the given language.
     */
    public static Context onAttach(Context context, String language) {
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
