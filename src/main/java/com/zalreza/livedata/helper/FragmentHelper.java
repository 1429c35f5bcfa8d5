/*
 * Static helpers for replacing, popping and checking fragments in the R.id.frame container of
 * MainActivity, plus a singleton that holds a context.
 */
package com.zalreza.livedata.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalreza.livedata.R;
import com.zalreza.livedata.activity.MainActivity;

public class FragmentHelper {

    /**
     * Holds the context from the most recent constructor call. The static methods here take their
     * own context and do not read this field.
     */
    @SuppressLint("StaticFieldLeak")
    private static FragmentHelper _instance;
    @SuppressLint("StaticFieldLeak")
    private static Context _context;


    public FragmentHelper(Context context) {
        _context = context;
    }

    /**
     * Creates the instance only once. Later calls ignore their context argument and return the
     * first instance.
     */
    public static FragmentHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new FragmentHelper(context);
        }
        return _instance;
    }

    public static void replaceFragment(Context context, Fragment fragment, boolean addToBackStack, String tagName) {
        // The context must be a MainActivity, otherwise this cast throws ClassCastException.
        MainActivity activity = (MainActivity) context;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        } else {
            // When the change is not recorded, every earlier back-stack entry is popped first. The
            // new fragment then becomes the root, and Back cannot return to the previous screens.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.frame, fragment, tagName);
        // Commits even after the activity has saved its state. Running the pending transactions
        // right after makes the pop and the replacement take effect before the method returns.
        transaction.commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    public static boolean popFragment(Context context) {
        boolean isPop = true;
        MainActivity activity = (MainActivity) context;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The last entry is never popped here. With one entry or none, the stack is left as it is
        // and false is returned.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
        } else {
            isPop = false;
        }
        return isPop;
    }

    /**
     * True only while the fragment is added, attached to an activity, not being removed, not
     * detached, and has a view.
     */
    public static boolean isSafeFragment(Fragment fragment) {
        return !fragment.isRemoving() && fragment.getActivity() != null && !fragment.isDetached() && fragment.isAdded() && fragment.getView() != null;
    }
}
