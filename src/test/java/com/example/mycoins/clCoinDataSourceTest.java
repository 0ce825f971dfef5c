/*
 * Tests clCoinDataSource directly on a fresh copy of the sample collection. The open helper stores
 * the filter field preference before it builds the data source. Each test then steers the data
 * source through the 'filter' preference and setSearchText, and titles reads back the coin titles
 * that getAllCoins returns.
 */
package com.example.mycoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class clCoinDataSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Each call creates the collection in a new folder, so two data sources in one test read
     * separate files.
     */
    private clCoinDataSource open(String field) throws Exception {
        pref.edit().putString("filter_field_preference", field).commit();
        clCoinDataSource dataSource = new clCoinDataSource(RuntimeEnvironment.getApplication());
        dataSource.open(SampleCollection.create(folder.newFolder()));
        return dataSource;
    }

    private List<String> titles(clCoinDataSource dataSource) {
        List<String> titles = new ArrayList<>();
        for (clCoin coin : dataSource.getAllCoins()) {
            titles.add(coin.getCoinTitle());
        }
        return titles;
    }

    @Test
    public void twoColumnFilterValuesSelectTheirCoins() throws Exception {
        // The field can name two columns separated by a comma. The expected filter values show how
        // they combine: unit,value gives '0.5 Penny', and country,ruler gives 'Elizabeth II Great
        // Britain', or just 'Germany'.
        clCoinDataSource units = open("unit,value");
        // getAllCoins runs before getFilters, so the filter values are read after a query has been
        // made.
        units.getAllCoins();
        assertTrue(units.getFilters().contains("0.5 Penny"));
        pref.edit().putString("filter", "0.5 Penny").commit();
        assertEquals(List.of("Halfpenny"), titles(units));

        clCoinDataSource rulers = open("country,ruler");
        // Removes the filter set for the first data source, because both read the same default
        // preferences.
        pref.edit().remove("filter").commit();
        rulers.getAllCoins();
        assertTrue(rulers.getFilters().containsAll(List.of("Elizabeth II Great Britain", "Germany")));
        pref.edit().putString("filter", "Elizabeth II Great Britain").commit();
        assertEquals(List.of("Halfpenny"), titles(rulers));
        pref.edit().putString("filter", "Germany").commit();
        assertEquals(List.of("2 Euro Brandenburg Gate"), titles(rulers));
    }

    @Test
    public void readingTheCoinsLeavesNoCursorOpen() throws Exception {
        clCoinDataSource dataSource = open("series");
        dataSource.getAllCoins();
        dataSource.close();
        // ShadowCloseGuard records resources that were dropped without being closed, so an empty
        // list means that no cursor was left open.
        assertEquals(List.of(), ShadowCloseGuard.getErrors());
    }

    @Test
    public void searchAndFilterBindTheirValuesInOrder() throws Exception {
        clCoinDataSource dataSource = open("series");
        // Both conditions must hold: the 'Euro coins' series and 'Cent' in the title leave only
        // '50 Cent Austria'.
        pref.edit().putString("filter", "Euro coins").commit();
        dataSource.setSearchText("Cent");
        assertEquals(List.of("50 Cent Austria"), titles(dataSource));
    }
}
