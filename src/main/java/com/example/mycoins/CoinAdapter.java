/*
 * Feeds a RecyclerView with one page per clCoin from a list the caller passes in.
 * onCreateViewHolder inflates the swipeable-coin layout, the ViewHolder caches its two image views
 * and its details grid, and onBindViewHolder fills them for the coin at a position. Both coin
 * sides are drawn at half of the screen's shorter edge. On each bind the grid is rebuilt from
 * scratch: a bold label view followed by a value view for every non-empty field. Tapping either
 * image starts ImageActivity with the coin and a flag naming the side to show.
 */
package com.example.mycoins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {


    /**
     * The same list object the constructor received; adapter positions index straight into it, and
     * getItemCount reads its size.
     */
    private List<clCoin> coinList;

    /**
     * Looks up the child views once per inflated page, so binding a recycled page does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ObverseImg;
        private ImageView ReverseImg;
        private GridLayout CoinDataGridLayout;
        public LinearLayout parentLayout;

        public ViewHolder(View v) {
            super(v);
            ObverseImg = v.findViewById(R.id.coin_obverse);
            ReverseImg = v.findViewById(R.id.coin_reverse);
            CoinDataGridLayout = v.findViewById(R.id.coin_details);
            parentLayout = v.findViewById(R.id.parent_layout);
        }
    }

    /**
     * Appended to every value text, so each entry ends with an extra line break under the value.
     */
    private static final String COIN_DETAILS_CR = "\n";
    /**
     * Put after every label, e.g. a label resource "Year" becomes "Year: ".
     */
    private static final String COIN_DETAILS_DELIMITER = ": ";

    /**
     * Used to read display metrics, to load the coin bitmaps and to start ImageActivity from the
     * click listeners.
     */
    private Context mContext; // or Activity

    CoinAdapter(Context ctx, List<clCoin> coinDataList) {
        this.coinList = coinDataList;
        this.mContext = ctx;
    }

    @Override
    public CoinAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the page itself; passing parent
        // still gives the root its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_swipeable_coin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the two anonymous click listeners below can capture the coin bound at this
        // position.
        final clCoin coin = coinList.get(position);

        // The shorter screen edge sizes the images, so both sides fit next to each other in either
        // orientation.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int widthPx = displayMetrics.widthPixels;
        int heightPx = displayMetrics.heightPixels;
        int measuredSize = widthPx;
        // Example: 1080 x 1920 in portrait keeps 1080, and 1920 x 1080 in landscape picks 1080
        // too; each side is then asked for at 540.
        if (widthPx > heightPx) {
            measuredSize = heightPx;
        }

        holder.ObverseImg.setImageBitmap(coin.getObverseImageBitmap(mContext, measuredSize / 2));
        holder.ReverseImg.setImageBitmap(coin.getReverseImageBitmap(mContext, measuredSize / 2));

        // Holders are recycled, so without this the rows of the previously bound coin would stay
        // and the new rows would be appended after them.
        holder.CoinDataGridLayout.removeAllViews();
        
        // Each field adds its label view and then its value view, in that order; an empty field
        // adds neither, so the grid only holds pairs for fields that have content.
        if (!coin.getCoinTitle().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            // Label text comes from a string resource, read through the grid's context, plus the
            // ": " delimiter.
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_coin) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getCoinTitle() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getYear().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_year) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getYear() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getMint().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_mint) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getMint() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        // The unit block also shows the value, but it is keyed on the unit: with an empty unit
        // nothing is shown even if a value exists.
        if (!coin.getUnit().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_unit) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            // Example: value "2" and unit "Euro" gives "2 Euro"; an empty value gives just "Euro".
            if (!"".equals(coin.getValue())) {
                tvValue.setText(coin.getValue() + " " + coin.getUnit() + COIN_DETAILS_CR);
            }
            else {
                tvValue.setText(coin.getUnit() + COIN_DETAILS_CR);
            }
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getMaterial().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_material) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getMaterial() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getWeight().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_weight) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            // The unit suffix is a fixed literal, unlike the labels, which come from resources.
            tvValue.setText(coin.getWeight() + " Gramm" + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getDiameter().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_diameter) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getDiameter() + " Millimeter" + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getBarcode().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_barcode) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getBarcode() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getNote().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_note) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getNote() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }

        if (!coin.getFeatures().isEmpty()) {
            TextView tvTitle = new TextView(holder.CoinDataGridLayout.getContext());
            tvTitle.setText(holder.CoinDataGridLayout.getContext().getResources().getString(R.string.dialog_title_features) + COIN_DETAILS_DELIMITER); 
            tvTitle.setTypeface(null, Typeface.BOLD);
            holder.CoinDataGridLayout.addView(tvTitle);

            TextView tvValue = new TextView(holder.CoinDataGridLayout.getContext());
            tvValue.setText(coin.getFeatures() + COIN_DETAILS_CR);
            holder.CoinDataGridLayout.addView(tvValue);
        }
        // Listeners are set again on every bind, replacing those from the page's previous coin, so
        // a tap always opens the coin bound now.
        holder.ObverseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Show the obverse image full screen
                Intent intent = new Intent(mContext, ImageActivity.class);
                // true selects the obverse; ImageActivity reads this flag into its obverse field.
                intent.putExtra(MainActivity.EXTRA_COIN_IMAGE, true);
                // The whole coin travels in the intent and is read back there with
                // getParcelableExtra.
                intent.putExtra(MainActivity.EXTRA_COIN, coin);
                mContext.startActivity(intent);
            }
        });
        holder.ReverseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Show the reverse image full screen
                Intent intent = new Intent(mContext, ImageActivity.class);
                // false selects the reverse side in ImageActivity.
                intent.putExtra(MainActivity.EXTRA_COIN_IMAGE, false);
                intent.putExtra(MainActivity.EXTRA_COIN, coin);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return coinList.size();
    }

}
