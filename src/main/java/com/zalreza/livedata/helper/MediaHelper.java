/*
 * Helpers for storage paths, permissions, file counts and the soft keyboard. The two directory
 * methods only build paths under the public external storage root. createBackUpFolder and
 * extStrogeFilesCount are the methods that actually create folders.
 */
package com.zalreza.livedata.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalreza.livedata.app.AppConfig;

import java.io.File;

public class MediaHelper {

    /**
     * Returns only the path; the folder may not exist yet.
     */
    public static String extStorageDirectory() {
        return Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Files").toString();
    }

    public static String backupStorageDirectory() {
        return Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Backup").toString();
    }

    public static boolean createBackUpFolder(Context context) {
        // Without write permission nothing is created and the method returns false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = new File(MediaHelper.backupStorageDirectory());
            // The result of mkdirs is ignored, so true means only that write permission is
            // granted, not that the folder exists.
            file.mkdirs();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks for external storage write and read, in that order, when one is not granted yet; the
     * activity gets the result under AppConfig.REQUEST_PERMISSIONS.
     */
    public static void requestStoragePermissions(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // One missing permission is enough to request both together. The return stops a second
            // request from being made in the same call.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, AppConfig.REQUEST_PERMISSIONS);
                return;
            }
        }
    }

    public static int extStrogeFilesCount() {
        try {
            File file = new File(extStorageDirectory());
            file.mkdirs();
            // Counts every entry, directories included. listFiles returns null when the path is
            // not a readable directory, and the exception that follows is caught and reported as a
            // count of 0.
            return file.listFiles().length;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        // A null view does nothing. Otherwise the view supplies the window token that the keyboard
        // is hidden from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The view is only checked for null and is not otherwise used. toggleSoftInput flips
            // the keyboard state, so if the keyboard is already showing, this call hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
