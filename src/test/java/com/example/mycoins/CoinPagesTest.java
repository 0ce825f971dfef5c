/*
 * Drives the coin detail pages on the sample collection. tapRow saves the collection path, taps a
 * row of the main list and builds SwipeableActivity from the intent that the tap started. page
 * then looks up that position's view in the pager's RecyclerView. One test reads the detail grid
 * cell by cell; the other opens a side in ImageActivity, turns it with a synthetic fling and
 * leaves with Up.
 */
package com.example.mycoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps the row at position in the main list and starts the coin pages that it asks for. */
    private SwipeableActivity tapRow(int position) throws Exception {
        // Saving the path first lets MainActivity list the collection on its own, without the
        // first-start question, so the row at position is there to tap.
        SampleCollection.createAndSave(folder.getRoot());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview_coins);
        // performItemClick needs a row view, so the adapter's own view for that position is passed
        // in, and position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SwipeableActivity pages = Robolectric.buildActivity(SwipeableActivity.class, intent).setup().get();
        // Runs the work queued on the main thread during setup before any page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return pages;
    }

    private static View page(SwipeableActivity pages, int position) {
        RecyclerView rv = pages.findViewById(R.id.rvcoins);
        // A page that the RecyclerView has not bound gives a null holder here, and reading
        // itemView then throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappedCoinOpensItsPageWithTheNonEmptyFields() throws Exception {
        // Row 2 of the year-sorted list is the 2 Euro coin, and the pager is expected to show the
        // tapped coin at the same position.
        View page = page(tapRow(2), 2);
        GridLayout grid = page.findViewById(R.id.coin_details);
        List<String> cells = new ArrayList<>();
        // The cells come as label and value pairs in child order, and the expected list holds only
        // fields that have text.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(((TextView) grid.getChildAt(i)).getText().toString().trim());
        }
        assertEquals(List.of("Coin:", "2 Euro Brandenburg Gate", "Year:", "2002", "Mint:", "Berlin",
                "Denomination:", "2 Euro", "Material:", "Bimetal", "Weight:", "8.5 Gramm",
                "Diameter:", "25.75 Millimeter", "Barcode:", "4006381333931",
                "Features:", "Edge lettering"), cells);
    }

    private static void fling(View view, float fromX, float toX) {
        // All three events share one down time and are 10 ms apart at a fixed y of 100. For
        // fling(view, 300, 50) the x goes 300, 175, 50, a leftward move of 250 px.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void tappedSideOpensFullScreenAndAFlingTurnsTheCoin() throws Exception {
        SwipeableActivity pages = tapRow(2);
        page(pages, 2).findViewById(R.id.coin_obverse).performClick();
        Intent intent = shadowOf(pages).getNextStartedActivity();
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        TextView side = image.findViewById(R.id.AvRv);
        assertEquals("2 Euro Brandenburg Gate", ((TextView) image.findViewById(R.id.cointitle)).getText().toString().trim());
        assertEquals("Obverse", side.getText().toString());

        fling(image.findViewById(R.id.coin_image), 300, 50);
        assertEquals("Reverse", side.getText().toString());

        // Up arrives as the home menu item, and the image screen is expected to finish on it.
        shadowOf(image).clickMenuItem(android.R.id.home);
        assertTrue(image.isFinishing());
    }
}
