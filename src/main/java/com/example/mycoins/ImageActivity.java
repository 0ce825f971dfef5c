/*
 * Shows one side of a coin at the full shorter screen edge, with the coin title and a label naming
 * the side. onCreate reads the coin and the side flag from the intent sent by CoinAdapter, draws
 * that side and attaches a swipe listener to the image. A left or right swipe flips the shared
 * obverse field through switchObverse, then redraws the label and image from the new value. The
 * action bar's up button finishes the activity.
 */
package com.example.mycoins;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * ImageActivity
 * Activity to preview a full screen image of a coin.
 * Needs a coin to get the image and the side (obverse/reverse) to view; the image is sized to fit the device screen.
 * Swiping left or right switches the side.
 */
public class ImageActivity extends AppCompatActivity {

    private static final String COIN_DETAILS_CR = "\n";
    /**
     * Side currently on screen, true for obverse. It is set from the intent in onCreate before the
     * touch listener is attached, so a swipe never flips an unset value.
     */
    private Boolean obverse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example: 1080 x 2340 gives 1080, twice the size each side gets on the adapter page.
        final int measuredSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        Intent intent = getIntent();
        // getBoolean yields false when the key is absent, so a missing flag shows the reverse.
        obverse = intent.getExtras().getBoolean(MainActivity.EXTRA_COIN_IMAGE);
        final clCoin coin = intent.getParcelableExtra(MainActivity.EXTRA_COIN);
        TextView titleView = findViewById(R.id.cointitle);
        final TextView sideView = findViewById(R.id.AvRv);

        titleView.setText(coin.getCoinTitle() + COIN_DETAILS_CR);
        final ImageView coin_image = findViewById(R.id.coin_image);

        if (obverse) {
            sideView.setText(getString(R.string.coin_side_obverse));
            coin_image.setImageBitmap(coin.getObverseImageBitmap(ImageActivity.this, measuredSize));
        } else {
            sideView.setText(getString(R.string.coin_side_reverse));
            coin_image.setImageBitmap(coin.getReverseImageBitmap(ImageActivity.this, measuredSize));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(coin.getCoinTitle());

        }

        // The listener captures measuredSize, coin, sideView and coin_image, which is why those
        // locals are final.
        OnSwipeTouchListener swipeListener = new OnSwipeTouchListener(ImageActivity.this) {
            public void onSwipeRight() {
                switchSide();
            }

            public void onSwipeLeft() {
                switchSide();
            }

            // The flip must come before the redraw; the other way round would redraw the side
            // already shown.
            private void switchSide() {
                switchObverse();
                if (obverse) {
                    sideView.setText(getString(R.string.coin_side_obverse));
                    coin_image.setImageBitmap(coin.getObverseImageBitmap(ImageActivity.this, measuredSize));
                } else {
                    sideView.setText(getString(R.string.coin_side_reverse));
                    coin_image.setImageBitmap(coin.getReverseImageBitmap(ImageActivity.this, measuredSize));
                }
            }

            // Vertical swipes are ignored.
            public void onSwipeTop() {
            }

            public void onSwipeBottom() {
            }

        };

        coin_image.setOnTouchListener(swipeListener);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes this screen and returns to the activity that started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void switchObverse() {
        obverse = !obverse;
    }
}
