/*
 * Checks that the about entry of the main menu starts AboutActivity, and that its text puts the
 * app name on one line and the version label and number on the next.
 */
package com.example.mycoins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheNameAndTheManifestVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        // The menu click only records the started intent, so the test builds AboutActivity from
        // that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("MyCoins\nVersion 1.0", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
    }
}
