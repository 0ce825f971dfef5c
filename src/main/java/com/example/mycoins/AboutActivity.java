/*
 * Builds the about screen's text from the app name, a version label and the versionName that the
 * package manager reports for this package.
 */
package com.example.mycoins;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and the version that the manifest gives.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, the label is still shown, followed by a space and nothing.
            versionName = "";
        }
        TextView versionView = findViewById(R.id.text_version);
        versionView.setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + " " + versionName);
    }
}
