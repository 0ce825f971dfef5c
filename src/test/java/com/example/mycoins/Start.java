/*
 * Starts the app under Robolectric from the launch intent that the package manager builds for this
 * package. It then prints what the first screen shows: the activity's name, any first-start
 * question with its neutral button, the latest toast, the title with the search text and each list
 * row. When the collection system property is set, it is saved as the last path first, so the app
 * opens that file instead of asking.
 */
package com.example.mycoins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The README's start command, left out of the normal test run: starts the app from the manifest's
 * launcher intent and prints what the main screen shows. With -Dcollection=FILE that collection
 * opens as if it had been opened before.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String collection = System.getProperty("collection");
        // getAbsolutePath resolves a relative argument against the working directory before the
        // path is stored.
        if (collection != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(MainActivity.PREF_LAST_PATH, new File(collection).getAbsolutePath()).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is found by name from the intent's component, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + launcher.getSimpleName());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Only a question that is still showing is printed.
        if (question != null && question.isShowing()) {
            System.out.println(shadowOf(question).getMessage() + " [" + question.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "]");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The title and search helpers read MainActivity's views, so the launcher is expected to
        // have them.
        System.out.println(MainActivityTest.title(activity) + MainActivityTest.searchText(activity));
        for (String row : MainActivityTest.rows(activity)) {
            System.out.println("  " + row);
        }
    }
}
