/*
 * Reads and writes two values in the private livedataPrefs preferences file: the test user name
 * and the intro state. The preferences object and its editor are static fields that every
 * constructor call replaces, and each setter commits synchronously.
 */
package com.zalreza.livedata.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalreza.livedata.app.AppConfig;

public class PrefsHelper {

    /**
     * Never assigned in this class, so getInstance always finds it null.
     */
    private static PrefsHelper instance;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Every new instance reopens the same file and replaces the shared static fields that all
     * instances use.
     */
    public PrefsHelper(Context context) {
        // This name must match the livedataPrefs.xml path that StorageHelper.SaveDataBase copies
        // into the backup.
        sharedPreferences = context.getSharedPreferences("livedataPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Gives the name of the package's default preferences file, which is not the livedataPrefs
     * file this helper reads and writes.
     */
    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            // Each call builds a new helper, because the result is not stored in instance.
            return new PrefsHelper(context);
        }
        return instance;
    }

    //User name for the test
    public void setUserTestName(String userTestName) {
        // commit writes to disk before returning, and its success flag is ignored.
        editor.putString("userNameKey", userTestName).commit();
    }

    public String getUserTestName() {
        return sharedPreferences.getString("userNameKey", "");
    }

    //Intro state
    public void setIntro(int intro) {
        editor.putInt("userIntroKey", intro).commit();
    }

    public int getIntroState() {
        // Returns AppConfig.PREF_INTRO_INIT until setIntro has stored a value.
        return sharedPreferences.getInt("userIntroKey", AppConfig.PREF_INTRO_INIT);
    }
}
