/*
 * Shows and saves the filter-field setting. The preference screen is loaded from XML, and the
 * filter preference reports its changes to this fragment. Each change rewrites the summary with a
 * readable filter name and copies the value into the default shared preferences. The same handler
 * runs once at creation with the stored value, so the summary is right before the user touches
 * anything.
 */
package com.example.mycoins;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private SharedPreferences sharedPrefs;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.preferences);

            // Set change listener for the filter field preference
            Preference filter_field = findPreference(getString(R.string.preference_filter_field_key));
            // findPreference gives null when the XML declares no preference under this key, so the
            // resource must contain it.
            filter_field.setOnPreferenceChangeListener(this);

            // Immediately update summary (to see stored values)
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // sharedPrefs must be set before this call, since onPreferenceChange writes through
            // it. With nothing stored, "" is passed and the summary shows the all-filters name.
            onPreferenceChange(filter_field, sharedPrefs.getString(filter_field.getKey(), ""));
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference.getKey().equals(getString(R.string.preference_filter_field_key))) {
                // The cast requires this preference to hold a string value.
                String value = (String) newValue;
            preference.setSummary(getString(R.string.preference_filter_field_summary_on) + " '" + getFilterName(value) + "' ");

            // Store filter_field value in shared preferences for future app startups
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("filter_field", value);
            editor.apply();
                }
            // Returning true lets the framework accept and store the new value as well.
            return true;
        }

        private String getFilterName(String tag) {
            Resources resources = getResources();

            // Tags are the stored strings. For example, "country,ruler" gives the region-ruler
            // title, and "" or any unknown tag falls through to filter_all.
            switch (tag) {
                case "country":
                    return resources.getString(R.string.dialog_title_country);
                case "material":
                    return resources.getString(R.string.dialog_title_material);
                case "unit,value":
                    return resources.getString(R.string.dialog_title_unit);
                case "mint":
                    return resources.getString(R.string.dialog_title_mint);
                case "period":
                    return resources.getString(R.string.dialog_title_period);
                case "ruler":
                    return resources.getString(R.string.dialog_title_ruler);
                case "series":
                    return resources.getString(R.string.dialog_title_series);
                case "country,ruler":
                    return resources.getString(R.string.dialog_title_region_ruler);
            }
            return resources.getString(R.string.filter_all);
        }
}
