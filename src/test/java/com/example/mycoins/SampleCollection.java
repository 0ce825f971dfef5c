package com.example.mycoins;

import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Makes the sample collection of stubs/collection.sql as a file, the way the README's sqlite3
 * command does.
 */
final class SampleCollection {

    static String create(File dir) throws IOException {
        File file = new File(dir, "coins.db");
        String sql = new String(Files.readAllBytes(Paths.get("stubs/collection.sql")), "UTF-8");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
        return file.getPath();
    }

    /** Saves the path as an earlier start would have. */
    static String createAndSave(File dir) throws IOException {
        String path = create(dir);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(MainActivity.PREF_LAST_PATH, path).commit();
        return path;
    }

    private SampleCollection() {
    }
}
