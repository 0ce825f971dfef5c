/*
 * Exercises MainActivity's list, title, search and filter menu against the sample collection under
 * Robolectric. Static helpers read what the screen shows: rows as title and year, the toolbar
 * title and search text, and the labels of the title's context menu. Other helpers drive the file
 * chooser, and the settings and coin page tests reuse them. Several tests destroy the activity and
 * build a new one to check that the chosen file, the search text and the filter carry over to a
 * new instance.
 */
package com.example.mycoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds each row view from the adapter rather than reading the children on screen, so rows
     * out of view count too. A missing adapter gives an empty list instead of a
     * NullPointerException.
     */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listview_coins);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins title and year with one space; for example, '2 Euro Brandenburg Gate' and
            // '2002' give '2 Euro Brandenburg Gate 2002'.
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.year)).getText());
        }
        return rows;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Opens the chooser from the first-start question and hands back the URI. */
    static MainActivity openFromFirstStart(Uri chosen) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a saved path, the first start is expected to show this question, and its neutral
        // button is expected to start the chooser.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Where is your coin collection? Open its file.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling runs the click's work, so the chooser intent has been recorded before choose
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        choose(activity, chosen);
        return activity;
    }

    /** Hands the URI back to the chooser that the activity started last. */
    static void choose(MainActivity activity, Uri chosen) {
        // Takes the most recent startActivityForResult call, and the assertion makes sure that it
        // was a chooser and not some other activity.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // receiveResult matches the chooser intent to its request code and delivers RESULT_OK,
        // with the URI in the data field as a chooser would return it.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksForTheCollectionAndOpensTheChosenFile() throws Exception {
        // create writes the file without saving its path, so the first-start question still
        // appears.
        String path = SampleCollection.create(folder.getRoot());
        MainActivity activity = openFromFirstStart(Uri.fromFile(new File(path)));
        assertEquals(4, rows(activity).size());
        assertEquals("All series \u25bc", title(activity));
        // The preference is expected to hold the plain file path, not the file: URI that was
        // chosen.
        assertEquals(path, PreferenceManager.getDefaultSharedPreferences(activity).getString(MainActivity.PREF_LAST_PATH, null));
    }

    @Test
    public void chosenFileThatCannotBeOpenedGivesAToast() throws Exception {
        SampleCollection.createAndSave(folder.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A text file that SQLite cannot read as a database.
        File notACollection = folder.newFile("notes.txt");
        Files.write(notACollection.toPath(), "not a database, just some text".getBytes());
        shadowOf(activity).clickMenuItem(R.id.action_open);
        choose(activity, Uri.fromFile(notACollection));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open the collection"));
        // The failed open is expected to leave the chosen file in place.
        assertTrue(notACollection.exists());
        // After the failed open, the title is the bare app name and the list is empty, even though
        // a saved collection existed.
        assertEquals("MyCoins", title(activity));
        assertEquals(List.of(), rows(activity));

        ShadowContentResolver.registerProviderInternal("remote", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{"https://example.com/coins.db"});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(activity).clickMenuItem(R.id.action_open);
        choose(activity, Uri.parse("content://remote/coins"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The file is not on this device"));
    }

    @Test
    public void withSavedFileListsCoinsByYear() throws Exception {
        SampleCollection.createAndSave(folder.getRoot());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a saved path, a single idle after setup is enough for the list to fill.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All series \u25bc", title(activity));
        // The expected order is ascending by year, so the coin from 20 BC comes before 1967, 2002
        // and 2005.
        assertEquals(List.of("Denarius of Augustus 20 BC", "Halfpenny 1967", "2 Euro Brandenburg Gate 2002", "50 Cent Austria 2005"), rows(activity));
        ListView list = activity.findViewById(R.id.listview_coins);
        ImageView image = list.getAdapter().getView(0, null, list).findViewById(R.id.coin_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The first coin is expected to have no picture, so its row shows the no_image drawable;
        // sameAs compares the pixels.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_image)));
    }

    static String searchText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_searchtext)).getText().toString();
    }

    @Test
    public void searchAndTitleWaitForACollection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelling the first-start question leaves no collection open, and the filter menu is
        // expected to be empty then.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals(0, filterMenu(activity).size());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Euro");
        // The search is accepted before any collection exists, and the test checks that it applies
        // once a file is opened.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.action_open);
        choose(activity, Uri.fromFile(new File(SampleCollection.create(folder.getRoot()))));
        // '50 Cent Austria' is in the Euro coins series but has no 'Euro' in its title, so the
        // search matches titles and not series.
        assertEquals(List.of("2 Euro Brandenburg Gate 2002"), rows(activity));
    }

    @Test
    public void searchKeepsMatchingTitlesUntilCancelled() throws Exception {
        SampleCollection.createAndSave(folder.getRoot());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.action_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Euro");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2 Euro Brandenburg Gate 2002"), rows(controller.get()));
        // The search text follows a ' | ' separator in the toolbar.
        assertEquals(" | Euro", searchText(controller.get()));

        // Destroying and rebuilding the activity checks that the search carries over to a new
        // instance.
        controller.pause().stop().destroy();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("2 Euro Brandenburg Gate 2002"), rows(restarted));
        assertEquals(" | Euro", searchText(restarted));

        shadowOf(restarted).clickMenuItem(R.id.action_search);
        // The negative button ends the search: all four rows come back, and only the separator
        // stays in the toolbar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows(restarted).size());
        assertEquals(" | ", searchText(restarted));
    }

    /** Taps the title and returns the filter menu that it opens. */
    static ContextMenuBuilder filterMenu(MainActivity activity) {
        TextView titleView = activity.findViewById(R.id.toolbar_title);
        // performClick runs the title's click handler first. createContextMenu then has the view
        // fill a fresh ContextMenuBuilder, which the test can read item by item.
        titleView.performClick();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        titleView.createContextMenu(menu);
        return menu;
    }

    static List<String> labels(Menu menu) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            labels.add(menu.getItem(i).getTitle().toString());
        }
        return labels;
    }

    @Test
    public void filterMenuChoiceFiltersTheListAndIsKept() throws Exception {
        SampleCollection.createAndSave(folder.getRoot());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Menu menu = filterMenu(activity);
        // 'No series' is expected to collect the coins that belong to no series; with the sample
        // data that is only the Halfpenny.
        assertEquals(List.of("All series", "Euro coins", "Roman silver", "No series"), labels(menu));

        // Item 1 is 'Euro coins': the two Euro coins remain, and the title takes the entry's name.
        activity.onContextItemSelected(menu.getItem(1));
        assertEquals(List.of("2 Euro Brandenburg Gate 2002", "50 Cent Austria 2005"), rows(activity));
        assertEquals("Euro coins \u25bc", title(activity));

        // Item 3, 'No series', keeps only the coin without a series.
        activity.onContextItemSelected(menu.getItem(3));
        assertEquals(List.of("Halfpenny 1967"), rows(activity));
        assertEquals("No series \u25bc", title(activity));

        controller.pause().stop().destroy();
        // The rebuilt activity is expected to come back with the 'No series' filter still applied.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("Halfpenny 1967"), rows(activity));
        assertEquals("No series \u25bc", title(activity));

        // Item 0 clears the filter and brings back all four rows.
        activity.onContextItemSelected(filterMenu(activity).getItem(0));
        assertEquals(4, rows(activity).size());
        assertEquals("All series \u25bc", title(activity));
    }
}
