/*
 * Shows the coins as a horizontal pager. It reads the database path and search text saved in the
 * default preferences, opens the data source and hands its coins to the adapter. The list then
 * starts at the position passed in the launching intent. The data source stays open for the
 * activity's life and is closed in onDestroy.
 */
package com.example.mycoins;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeableActivity extends AppCompatActivity {
    private SharedPreferences pref;
    public static final String PREF_LAST_PATH="last_path";
    private String path;
    private String searchText;
    private clCoinDataSource dataSource;
    private List<clCoin> coinList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipeable);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Both reads give "" when nothing has been saved.
        path = pref.getString(PREF_LAST_PATH, "");
        searchText = pref.getString("search", "");

        dataSource = new clCoinDataSource(this);
        dataSource.open(path);

        dataSource.setSearchText(searchText);
        coinList = dataSource.getAllCoins();

        RecyclerView rv = findViewById(R.id.rvcoins);

        // создаем адаптер
        CoinAdapter adapter = new CoinAdapter(this, coinList);
        // устанавливаем для списка адаптер
        rv.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rv.setLayoutManager(layoutManager);
        // getExtras() is null when the intent carries no extras, so the caller must supply them; a
        // missing position key reads as 0, the first coin.
        Bundle extras = getIntent().getExtras();
        //прокрутили список до выбранной монеты
        rv.scrollToPosition(extras.getInt(MainActivity.EXTRA_COIN_POS));
        // The snap helper ends each scroll with the nearest item aligned, so a swipe settles on
        // one coin.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv);

    }

    @Override
    protected void onDestroy() {
        dataSource.close();
        super.onDestroy();
    }

}
