/*
 * Checks that picking another filter field in settings names that field in the preference summary.
 * It also checks that the open main screen then drops the series filter chosen before, shows all
 * coins and lists the new field's values in its title menu.
 */
package com.example.mycoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.preference.ListPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void choosingTheFilterFieldNamesItAndResetsTheMainList() throws Exception {
        SampleCollection.createAndSave(folder.getRoot());
        // Starts from the series field, so that the 'Euro coins' entry can be picked before the
        // settings change.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("filter_field_preference", "series").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 1 is 'Euro coins', which leaves two rows.
        main.onContextItemSelected(MainActivityTest.filterMenu(main).getItem(1));
        assertEquals(2, MainActivityTest.rows(main).size());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_settings_activity);
        ListPreference field = fragment.findPreference("filter_field_preference");
        // What the list dialog does when an entry is picked
        if (field.callChangeListener("country")) {
            field.setValue("country");
        }
        // Idling runs any work that the change queued on the main thread before the summary and
        // the main screen are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The summary is expected to show the field's display name, 'Country' for the value
        // country.
        assertEquals("Filter by 'Country' ", field.getSummary().toString());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // The same main activity instance, never rebuilt, now shows 'All countries' and all four
        // rows, so the earlier 'Euro coins' filter was dropped.
        assertEquals("All countries \u25bc", MainActivityTest.title(main));
        assertEquals(4, MainActivityTest.rows(main).size());
        // The country values are expected in alphabetical order after the 'All countries' entry.
        assertEquals(List.of("All countries", "Austria", "Germany", "Great Britain", "Rome"),
                MainActivityTest.labels(MainActivityTest.filterMenu(main)));
    }
}
