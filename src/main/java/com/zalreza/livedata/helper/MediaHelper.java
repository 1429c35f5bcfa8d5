package com.zalreza.livedata.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.io.File;

public class MediaHelper {

    public static String extStorageDirectory() {
        return Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Files").toString();
    }

    public static String backupStorageDirectory() {
        return Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Backup").toString();
    }

    public static boolean createBackUpFolder(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(MediaHelper.backupStorageDirectory());
            file.mkdirs();
            return true;
        } else {
            return false;
        }
    }

    public static int extStrogeFilesCount() {
        try {
            File file = new File(extStorageDirectory());
            file.mkdirs();
            return file.listFiles().length;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
