/*
 * Loads coin records from a SQLite collection file, opened by path, into clCoin objects, narrowed
 * by an optional filter on one column or column pair and an optional title search. The filter
 * column, filter value and search text are shared state: setFilterField, setFilter and
 * setSearchText store them, and getAllCoins re-reads the column, the value and the sort order from
 * default SharedPreferences before it builds its query. Each result row goes through cursorToCoin
 * and then fillExtra, which runs a second query for photos. getFilters caches the distinct values
 * of the current filter column for display. open must be called before any query method.
 */
package com.example.mycoins;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the filter value in three states: null means no filter, "" means rows where the column is
 * NULL or empty, and any other string is a value to match.
 */
public class clCoinDataSource {

    /**
     * getAllCoins never reads this field; the outer query always sorts by year.
     */
    private String orderBy = COLUMN_YEAR;
    /**
     * Either a single column name or two names joined by a comma, such as "unit,value". makeFilter
     * and getFilters split and rebuild it the same way.
     */
    private String filter_field = COLUMN_COUNTRY;

    private SQLiteDatabase database;
    private Context context;
    private SharedPreferences pref;

    /**
     * Keeps the context so resource labels can be looked up later, and reads preferences from the
     * app's default preference file.
     */
    public clCoinDataSource(Context context) {
        this.context = context;
        this.pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A file that is not a database throws SQLiteException. The handler keeps the file: the
     * default one would delete it.
     */
    public void open(String name) {
        // Without the create flag, a path that does not exist makes this call throw instead of
        // creating a file. The handle replaces any earlier one without closing it.
        database = SQLiteDatabase.openDatabase(name, null, SQLiteDatabase.OPEN_READWRITE,
                new DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {
                    }
                });
    }

    /**
     * Needs a prior open; any query after this fails until open is called again.
     */
    public void close() {
        database.close();
    }

    private static final String LOG_TAG = "clCoinDataSource";
    /**
     * The value getAllCoins last read from preferences, or that setFilter last stored, whichever
     * ran later.
     */
    private String filter;
    private String searchtext;
    /**
     * Cache for getFilters, rebuilt only after setFilterField clears it.
     */
    private List<String> filters;

    public List<clCoin> getAllCoins() {
        List<clCoin> coins = new ArrayList<clCoin>();

        // A stored "0", or no stored value, gives ascending year order; any other string gives
        // descending.
        String order = (pref.getString("sort_order", "0").equals("0") ? "ASC" : "DESC");
        // When no preference exists, the column falls back to DEFAULT_FILTER. A value stored by
        // setFilterField is replaced here.
        filter_field = pref.getString("filter_field_preference", DEFAULT_FILTER);
        // The filter is re-read from preferences on every call, replacing whatever setFilter
        // stored. A stored value containing the filter_all text counts as no filter, and an
        // "empty" label counts as "", as in setFilter.
        Resources res = context.getResources();
        filter = pref.getString("filter", null);
        if (filter != null && filter.contains(res.getString(R.string.filter_all)))
            filter = null;
        else if (res.getString(R.string.filter_empty).equals(filter)
                || res.getString(R.string.filter_empty_series).equals(filter))
            filter = "";

        // Parameters are appended in the order their "?" marks appear in the WHERE clause: the
        // filter value first, then the search pattern.
        ArrayList<String> params = new ArrayList<String>();
        String sfilter = null;
        if (this.filter != null && !this.filter.isEmpty()) {
            // A two-column filter is bound whole, as getFilters built it, e.g. "5 cents" for field
            // "unit,value": makeFilter builds the same text in SQL, so names with spaces match.
            params.add(this.filter);
        }
        // An empty filter still produces a clause, one that tests for NULL or empty, but it has no
        // "?" and so binds nothing.
        if (this.filter != null)
            sfilter = makeFilter(this.filter.isEmpty(), filter_field);

        String sSearch = null;
        if (searchtext != null) {
            sSearch = makeSearchFilter(searchtext);
            // The search text is wrapped in % on both sides, so "mark" matches any title that
            // contains it. An empty search text matches every non-null title.
            params.add("%" + searchtext + "%");

        }

        String[] aparams = params.toArray(new String[params.size()]);

        // Each condition is followed by "AND", and the trailing " 1 " closes the chain. With both
        // a filter and a search on country, the clause reads "WHERE country=? AND  title LIKE ?
        // AND 1". With neither, there is no WHERE at all. The outer query groups the rows, then
        // sorts by year in the chosen direction, with id as the tiebreaker.
        String query = "SELECT * " +
                "FROM (SELECT " + COLUMN_ID + ", " + COLUMN_TITLE +
                "," + COLUMN_YEAR + "," + COLUMN_OBVERSE_IMAGE + "," + COLUMN_REVERSE_IMAGE +
                "," + COLUMN_UNIT + "," + COLUMN_COUNTRY + "," + COLUMN_PERIOD +
                "," + COLUMN_MINT + "," + COLUMN_MINTMARK + "," + COLUMN_SERIES + "," + COLUMN_MATERIAL +
                "," + COLUMN_WEIGHT + "," +  COLUMN_BARCODE + "," + COLUMN_QUANTITY +
                "," + COLUMN_DIAMETER + "," + COLUMN_RULER + "," + COLUMN_REGION +
                "," + COLUMN_NOTE +
                "," + COLUMN_FEATURES
                + " FROM " + TABLE_COIN_LIST +
                (!(sfilter == null && sSearch == null) ? (" WHERE ") : "")
                + ((sfilter != null) ? (sfilter + " AND ") : "")
                + ((sSearch != null) ? (" " + sSearch + " AND") : "") + (((sfilter != null) || (sSearch != null)) ? " 1 " : "") +
                " ORDER BY " + COLUMN_IMAGE + " ASC"
                +
                " ) GROUP BY " + COLUMN_ID + ", " + COLUMN_TITLE +
                ", " + COLUMN_QUANTITY + ", " + COLUMN_UNIT +
                ", " + COLUMN_YEAR + ", " + COLUMN_COUNTRY + ", " + COLUMN_MINTMARK +
                ", " + COLUMN_SERIES + ", " + COLUMN_MATERIAL +
                " " +
                " ORDER BY " + COLUMN_YEAR + " " +
                order + ", " +
                COLUMN_ID + " ASC";
        Cursor cursor = database.rawQuery(query,
                aparams);

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            clCoin coin = cursorToCoin(cursor);
            // Runs one extra query per coin, so a list of n coins costs n+1 queries.
            coin = fillExtra(coin);
            coins.add(coin);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return coins;
    }

    /**
     * Reads the cursor's current row only and does not move it. Columns are looked up by name, so
     * their order in the SELECT does not matter.
     */
    private clCoin cursorToCoin(Cursor cursor) {
        int colId = cursor.getColumnIndex(COLUMN_ID);
        int colTitle = cursor.getColumnIndex(COLUMN_TITLE);
        int colValue = cursor.getColumnIndex(COLUMN_QUANTITY);
        int colYear = cursor.getColumnIndex(COLUMN_YEAR);
        int colUnit = cursor.getColumnIndex(COLUMN_UNIT);
        int colMaterial = cursor.getColumnIndex(COLUMN_MATERIAL);
        int colWeight = cursor.getColumnIndex(COLUMN_WEIGHT);
        int colMint = cursor.getColumnIndex(COLUMN_MINT);
        int colNominal = cursor.getColumnIndex(COLUMN_VALUE);
        int colDiameter = cursor.getColumnIndex(COLUMN_DIAMETER);
        int colBarcode = cursor.getColumnIndex(COLUMN_BARCODE);
        int colNote = cursor.getColumnIndex(COLUMN_NOTE);
        int colFeatures = cursor.getColumnIndex(COLUMN_FEATURES);

        long id = cursor.getLong(colId);
        String title = cursor.getString(colTitle);
        int value = cursor.getInt(colValue);
        int year = cursor.getInt(colYear);
        String unit = cursor.getString(colUnit);
        String material = cursor.getString(colMaterial);
        float weight = cursor.getFloat(colWeight);
        String mint = cursor.getString(colMint);
        // COLUMN_VALUE and COLUMN_QUANTITY hold the same name, so this reads the same column as
        // value above.
        float nominal = cursor.getFloat(colNominal);
        float diameter = cursor.getFloat(colDiameter);
        String barcode = cursor.getString(colBarcode);
        String note = cursor.getString(colNote);
        String features = cursor.getString(colFeatures);
        return new clCoin(title, value, id, year, unit, material, weight, mint, nominal, diameter, barcode, note, features);
    }
    
    /**
     * The LEFT JOINs keep the coin row even when one or both photo ids have no match in photos,
     * and the image columns are then NULL. If no coin has this id, the cursor is empty and the
     * coin is returned unchanged.
     */
    public clCoin fillExtra(clCoin coin) {
        Cursor cursor = database.rawQuery("SELECT  obverseimg.image AS obverseimg, reverseimg.image AS reverseimg " +
                "FROM " + TABLE_COIN_LIST + " LEFT JOIN photos AS obverseimg ON "
                + TABLE_COIN_LIST + "." + COLUMN_OBVERSE_IMAGE + " = obverseimg." + COLUMN_ID +
                " LEFT JOIN photos AS reverseimg ON "
                + TABLE_COIN_LIST + "." + COLUMN_REVERSE_IMAGE + " = reverseimg." + COLUMN_ID +
                " WHERE " + TABLE_COIN_LIST + "." + COLUMN_ID + " = ?"
            ,
                new String[]{Long.toString(coin.getId())});

        if (cursor.moveToFirst()) {
            coin.addExtra(cursor);
        }
        cursor.close();
        return coin;
    }

    /**
     * Maps the stored filter back to the label shown to the user. null gives the "all" label for
     * the current column, "" gives the "empty" label, and any other value is returned as it is.
     * This is the reverse of setFilter.
     */
    public String getFilter() {
        Resources res = context.getResources();
        if (this.filter == null) {
            switch (filter_field) {
                case COLUMN_SERIES:
                    return res.getString(R.string.filter_all_series);
                case COLUMN_COUNTRY:
                    return res.getString(R.string.filter_all_countries);
                case COLUMN_PERIOD:
                    return res.getString(R.string.filter_all_periods);
                case COLUMN_MINT:
                    return res.getString(R.string.filter_all_mints);
                case COLUMN_MATERIAL:
                    return res.getString(R.string.filter_all_materials);
                case COLUMN_RULER:
                    return res.getString(R.string.filter_all_rulers);
                // A constant expression, so it can serve as a case label; it equals "unit,value".
                case COLUMN_UNIT+","+COLUMN_VALUE:
                    return res.getString(R.string.filter_all_nominals);
                default:
                    return res.getString(R.string.filter_all);
            }
        } else {
            if (this.filter.equals("")) {
                if (filter_field.equals(COLUMN_SERIES))
                    return res.getString(R.string.filter_empty_series);
                else
                    return res.getString(R.string.filter_empty);
            }
        }
        return this.filter;
    }

    /**
     * The list holds the "all" label first, then each distinct non-empty value in ascending order,
     * then the "empty" label if any row had a NULL or empty value. Later calls return the cached
     * list even if the table has changed since.
     */
    public List<String> getFilters() {

        if (filters == null) {
            // For a pair such as "unit,value", the comma yields two selected columns and a
            // two-column GROUP BY, so each distinct pair gives one row.
            String query = "SELECT " + filter_field +
                    " FROM " + TABLE_COIN_LIST +
                    " GROUP BY " + filter_field +
                    " ORDER BY " + filter_field + " ASC";
            Cursor cursor = database.rawQuery(query,
                    new String[0]);
            filters = new ArrayList<String>();
            Resources res = context.getResources();
            // Despite its name, this is set to true when at least one NULL or empty value is seen,
            // and it adds the "empty" label at the end.
            boolean noEmpties = false;
            switch (filter_field) {
                case COLUMN_SERIES:
                    filters.add(res.getString(R.string.filter_all_series));
                    break;
                case COLUMN_COUNTRY:
                    filters.add(res.getString(R.string.filter_all_countries));
                    break;
                case COLUMN_PERIOD:
                    filters.add(res.getString(R.string.filter_all_periods));
                    break;
                case COLUMN_MINT:
                    filters.add(res.getString(R.string.filter_all_mints));
                    break;
                case COLUMN_MATERIAL:
                    filters.add(res.getString(R.string.filter_all_materials));
                    break;
                case COLUMN_RULER:
                    filters.add(res.getString(R.string.filter_all_rulers));
                    break;
                default:
                    filters.add(res.getString(R.string.filter_all));
                    break;
            }
            while (cursor.moveToNext()) {
                String filter_element = cursor.getString(0);
                if ((filter_element == null) || (filter_element.isEmpty())) {
                    noEmpties = true;
                } else {
                    // For two-column fields, column 1 comes first, e.g. "5 cents" for unit,value,
                    // and is left out when NULL. makeFilter builds the same text in SQL.
                    if ((filter_field.equals(COLUMN_UNIT+","+COLUMN_VALUE)||filter_field.equals(COLUMN_COUNTRY+","+COLUMN_RULER)))
                        filter_element = (cursor.isNull(1) ? "" : cursor.getString(1) + " ") + filter_element;
                    filters.add(filter_element);
                }
            }
            // make sure to close the cursor
            cursor.close();
            if (noEmpties) {
                if (filter_field.equals(COLUMN_SERIES))
                    filters.add(res.getString(R.string.filter_empty_series));
                else
                    filters.add(res.getString(R.string.filter_empty));
            }
        }
        return filters;
    }

    /**
     * Labels from getFilters are turned back into the stored form: any "all" label becomes null,
     * an "empty" label becomes "", and any other text is stored as it is. If the new value equals
     * the current one, nothing is done.
     */
    public void setFilter(String filter) {
        if ((this.filter == null) && (filter == null))
            return;
        if ((this.filter != null) && (this.filter.equals(filter)))
            return;

        Resources res = context.getResources();
        if (
                filter.equals(res.getString(R.string.filter_all))
                        || filter.equals(res.getString(R.string.filter_all_series))
                        || filter.equals(res.getString(R.string.filter_all_countries))
                        || filter.equals(res.getString(R.string.filter_all_rulers))
                        || filter.equals(res.getString(R.string.filter_all_mints))
                        || filter.equals(res.getString(R.string.filter_all_periods))
                        || filter.equals(res.getString(R.string.filter_all_materials))
                )
            this.filter = null;
        else if ((filter.equals(res.getString(R.string.filter_empty))) ||
                (filter.equals(res.getString(R.string.filter_empty_series))))
            this.filter = "";
        else {
            this.filter = filter;
        }

    }

    /**
     * null clears the search; the same value as before is ignored.
     */
    public void setSearchText(String searchtext) {
        if ((this.searchtext == null) && (searchtext == null))
            return;
        if ((this.searchtext != null) && (this.searchtext.equals(searchtext)))
            return;
        this.searchtext = searchtext;
    }

    /**
     * Example: "unit,value" gives "IFNULL(value || ' ', '') || unit=?", getFilters' text for the
     * pair, or, when empty is set, "IFNULL(unit,'')='' AND IFNULL(value,'')=''". Each "?" needs
     * one bound parameter in the same order.
     */
    private String makeFilter(boolean empty, String filter_field) {
        String sfilter;
        // fields holds one or two names. A name with no comma gives an array of length 1, so the
        // loops below add nothing.
        String[] fields = filter_field.split(",");
        if (empty) {
            sfilter = "IFNULL(" + fields[0] + ",'')=''";
            for(int i=1;i<fields.length;i++)
            {
                sfilter += " AND IFNULL(" +fields[i]+",'')=''";
            }
        } else if (fields.length == 2) {
            // Builds the text in the same form getFilters shows for a pair. With value 5 and unit
            // "cents", this gives "5 cents"; with a NULL value, it gives just "cents".
            sfilter = "IFNULL(" + fields[1] + " || ' ', '') || " + fields[0] + "=?";
        } else {
            sfilter = fields[0]+"=?";
            for(int i=1;i<fields.length;i++)
            {
                sfilter += " AND "+fields[i]+"=?";
            }
        }
        return sfilter;
    }

    /**
     * Clears the cached list and the filter, because values taken from the old column do not apply
     * to the new one.
     */
    public void setFilterField(String filterField) {
        filter_field = filterField;
        filters = null;
        filter = null;
    }

    /**
     * The argument is not used; the text is bound as a parameter in getAllCoins.
     */
    private String makeSearchFilter(String searchtext) {
        return COLUMN_TITLE + " LIKE ? ";
    }

    /**
     * Used by getAllCoins when no filter column preference is stored.
     */
    public static final String DEFAULT_FILTER = "series";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MINT = "mint";
    /**
     * Holds the same string as COLUMN_VALUE, so both constants name one column.
     */
    public static final String COLUMN_QUANTITY = "value";
    public static final String COLUMN_OBVERSE_IMAGE = "obverseimg";
    public static final String COLUMN_REVERSE_IMAGE = "reverseimg";
    public static final String COLUMN_SERIES = "series";
    public static final String COLUMN_ID = "id";
    public static final String TABLE_COIN_LIST = "coins";

    public static final String COLUMN_MATERIAL = "material";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_DIAMETER = "diameter";
    public static final String COLUMN_BARCODE = "barcode";
    public static final String COLUMN_NOTE = "note";
    public static final String COLUMN_FEATURES = "features";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_PERIOD = "period";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_UNIT = "unit";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_RULER = "ruler";
    public static final String COLUMN_REGION = "region";
    public static final String COLUMN_MINTMARK = "mintmark";
}
