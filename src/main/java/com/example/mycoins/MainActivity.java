/*
 * Opens a coin collection database file and lists its coins. On start it reopens the path
 * remembered in preferences, or asks the user to pick a file; onActivityResult hands a picked
 * local path to openFile, which replaces dataSource, stores the path and reloads the list. The
 * list adapter asks dataSource for extra data while drawing each row, so rows can only be drawn
 * while a database is open. The toolbar title shows the current filter and opens a context menu of
 * filters. The search dialog and a settings change of the filter field also update dataSource and
 * reload the list.
 */
package com.example.mycoins;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	/**
	 * Intent extra keys shared with ImageActivity and the activity opened from the list.
	 */
	public static final String EXTRA_COIN = "com.example.mycoins.COIN_ID";
	public static final String EXTRA_COIN_IMAGE = "com.example.mycoins.COIN_IMAGE";
	public static final String EXTRA_COIN_POS = "com.example.mycoins.COIN_POS";

	/**
	 * Request code matched in onActivityResult to recognise the file chooser's answer.
	 */
	private static final int REQUEST_CHOOSER = 1000;

	private ListView mCoinsListView;
	/**
	 * Last opened database path, read from PREF_LAST_PATH; empty when none was stored.
	 */
	private String path;
	/**
	 * Search text, persisted under the "search" key and applied to every newly opened dataSource.
	 */
	private String searchText;
	/**
	 * Null whenever no database is open; most UI paths check for this before using it.
	 */
	private clCoinDataSource dataSource;
	private SharedPreferences pref;
	private CharSequence title;

	public static final String PREF_LAST_PATH = "last_path";


	/**
	 * Kept in a field because SharedPreferences does not hold a strong reference to registered
	 * listeners; a local variable could be collected and stop receiving changes.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pref = PreferenceManager.getDefaultSharedPreferences(this);

		path = pref.getString(PREF_LAST_PATH, "");
		searchText = pref.getString("search", "");


		// The permission request is asynchronous; onCreate goes on opening the file without
		// waiting for the answer.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		}


		Toolbar myToolbar = findViewById(R.id.toolbar);

		setSupportActionBar(myToolbar);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The built-in title is hidden; setTitle writes the text into the toolbar_title view
		// instead.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		File lastfile = new File(path);
		// The list view is set up first because openFile fills its adapter. Passing true means a
		// remembered path that no longer opens is dropped from preferences.
		if (!path.isEmpty() && lastfile.exists()) {
			initializeCoinsListView();
			openFile(path, true);
		} else {
			// With no usable remembered path, a dialog offers only the file chooser; dismissing it
			// leaves the app name as title and no list.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.where_first);
			builder.setNeutralButton(R.string.open, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							openFileDialog();
						}
					}
			);
			builder.setCancelable(true);
			AlertDialog alert = builder.create();

			alert.show();

		}
		// Runs after both branches: with an open database it shows the filter title and search
		// text, otherwise the app name.
		setActionBarContent();


		// Only the filter-field key is handled, and only once a database is open. DEFAULT_FILTER
		// is the fallback value.
		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				if (dataSource != null) {
					switch (key) {
						case "filter_field_preference":
							// Changing the filter field rebuilds the title from the filter now
							// reported by dataSource.
							dataSource.setFilterField(prefs.getString(key, clCoinDataSource.DEFAULT_FILTER));
							title = dataSource.getFilter() + " \u25bc";
							setTitle(title);
							// The saved value belongs to the old field.
							prefs.edit().remove("filter").commit();
							// Safe to reload here because dataSource is only ever created through
							// openFile, which is always preceded by initializeCoinsListView.
							showAllListEntries();
							break;

						default:
							break;
					}
				}
			}
		};
		pref.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// Closes the database on the way out; dataSource is then null, so any later callback skips
		// it.
		if (dataSource != null) {
			dataSource.close();
			dataSource = null;
		}
		super.onDestroy();
	}

	/**
	 * Builds the list's ArrayAdapter over an empty list; showAllListEntries fills it later. Each
	 * row draw loads extra data for its coin, and a tap opens the swipeable view at that position.
	 */
	private void initializeCoinsListView() {
		// Initialize the list view.
		ArrayList<clCoin> coins = new ArrayList<clCoin>();
		mCoinsListView = findViewById(R.id.listview_coins);

		ArrayAdapter<clCoin> adapter = new ArrayAdapter<clCoin>(this, R.layout.list_item, coins) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = LayoutInflater.from(getContext());

				// convertView is reused when the list supplies one, so only new rows are inflated.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item, parent, false);
				}

				clCoin coin = (clCoin) mCoinsListView.getItemAtPosition(position);

				// Extra coin data is loaded lazily, each time a row is drawn, before its fields
				// are read.
				dataSource.fillExtra(coin);

				TextView nameView = convertView.findViewById(R.id.title);
				nameView.setText(coin.getCoinTitle());

				TextView yearView = convertView.findViewById(R.id.year);
				yearView.setText(coin.getYear());

				ImageView imageView = convertView.findViewById(R.id.coin_image);
				// The list thumbnail is requested at a fixed size of 200.
				imageView.setImageBitmap(coin.getObverseImageBitmap(getContext(), 200));


				return convertView;

			}
		};

		mCoinsListView.setAdapter(adapter);

		mCoinsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, SwipeableActivity.class);
				// Only the row position goes into the intent, not the coin itself.
				intent.putExtra(EXTRA_COIN_POS, position);
				startActivity(intent);
			}
		});
	}

	/**
	 * Replaces the adapter's content with dataSource.getAllCoins(). Needs both an open dataSource
	 * and an initialized list view; the cast holds because initializeCoinsListView installs an
	 * ArrayAdapter.
	 */
	private void showAllListEntries() {
		List<clCoin> coins = dataSource.getAllCoins();

		ArrayAdapter<clCoin> adapter = (ArrayAdapter<clCoin>) mCoinsListView.getAdapter();
		adapter.clear();
		adapter.addAll(coins);
		adapter.notifyDataSetChanged();
	}

	private void openFileDialog() {
		// FileUtils builds a get-content intent; the chooser wrapper lets the user pick which app
		// supplies the file.
		Intent target = FileUtils.createGetContentIntent();
		// Create the chooser Intent
		Intent intent = Intent.createChooser(target, getString(R.string.file_chooser));

		startActivityForResult(intent, REQUEST_CHOOSER);
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case REQUEST_CHOOSER:

				// A cancelled pick changes nothing.
				if (resultCode == RESULT_OK) {
					final Uri uri = data.getData();

					// Get the File path from the Uri
					String path = FileUtils.getPath(this, uri);

					// When FileUtils cannot resolve the Uri to a path, the pick is silently
					// dropped.
					if (path != null) {
						if (FileUtils.isLocal(path)) {
							// The list view is not set up yet when no file was opened at startup
							if (mCoinsListView == null) {
								initializeCoinsListView();
							}
							openFile(path, false);
						} else {
							// Non-local paths are rejected with a toast that shows the path.
							Toast.makeText(getApplicationContext(), getString(R.string.could_not_open_sd) + "\n" + path, Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
		}
	}

	/**
	 * reset_on_error is true for the startup reopen and false for a user pick. It decides whether
	 * a success stores the path and whether a failure forgets the remembered one.
	 */
	private void openFile(String path, boolean reset_on_error) {
		try {
			// The previous database is closed before opening the new one, so after a failed open
			// no database is open at all.
			if (dataSource != null) {
				dataSource.close();
				dataSource = null;
			}

			dataSource = new clCoinDataSource(this);
			dataSource.open(path);
		} catch (SQLiteException e) {
			Toast.makeText(getApplicationContext(), getString(R.string.could_not_open_database) + "\n" + path, Toast.LENGTH_LONG).show();
			dataSource = null;
			// Rows of an earlier collection need dataSource to be drawn.
			((ArrayAdapter<clCoin>) mCoinsListView.getAdapter()).clear();
		}

		if (dataSource != null) {
			// Only a newly picked path is stored; the startup path is already in preferences.
			if (!reset_on_error) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(PREF_LAST_PATH, path);
				editor.commit();
			}

			// The saved search is applied to the new database before the list is loaded.
			dataSource.setSearchText(searchText);

			showAllListEntries();

		} else if (reset_on_error) {
			SharedPreferences.Editor editor = pref.edit();
			editor.remove(PREF_LAST_PATH);
			editor.commit();
		}

		// Sets the title and its click behaviour to match whether a database is now open.
		setToolBarEntries();


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_settings:
				Intent settings_intent = new Intent(this, SettingsActivity.class);
				startActivity(settings_intent);
				return true;
			case R.id.action_search:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.searchtitle);
				builder.setMessage(R.string.search_info);
				final EditText input = new EditText(this);
				// The dialog starts with the current search text, so Ok without edits keeps it.
				input.setText(searchText);
				builder.setView(input);

				// The search text is applied to dataSource, persisted and shown before the list is
				// reloaded. With no collection open, openFile applies it later.
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						searchText = input.getText().toString();
						if (dataSource != null)
							dataSource.setSearchText(searchText);
						SharedPreferences.Editor editor = pref.edit();
						if (searchText != null) {
							editor.putString("search", searchText);
							editor.apply();
						} else {
							editor.remove("search");
							editor.commit();
						}
						setToolbarSearchString(searchText);
						if (dataSource != null)
							showAllListEntries();
					}
				});
				// Cancel does more than close the dialog: it clears the search, resets the menu
				// icon, forgets the saved search and reloads the list.
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						searchText = "";
						if (dataSource != null)
							dataSource.setSearchText(searchText);
						setToolbarSearchString(searchText);
						item.setIcon(android.R.drawable.ic_menu_search);
						SharedPreferences.Editor editor = pref.edit();
						editor.remove("search");
						editor.commit();
						if (dataSource != null)
							showAllListEntries();
					}
				});
				builder.show();

				return true;

			case R.id.action_open:
				openFileDialog();
				return true;
			case R.id.action_about:
				Intent about_intent = new Intent(this, AboutActivity.class);
				startActivity(about_intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Used once in onCreate to set the title from dataSource's filter, or the app name when
	 * nothing is open.
	 */
	private void setActionBarContent() {
		if (dataSource != null) {
			title = dataSource.getFilter() + " \u25bc";
			setTitle(title);
			setToolbarSearchString(searchText);
		} else {
			setTitle(this.getResources().getString(R.string.app_name));
		}
	}
	
	/**
	 * Writes the title both to the action bar (hidden) and to the toolbar_title view, and
	 * registers that view for the filter context menu.
	 */
	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
		TextView titleTextView = findViewById(R.id.toolbar_title);
		titleTextView.setText(title);
		registerForContextMenu(titleTextView);
	}

	public void setToolbarSearchString(String searchText) {
		TextView textView = this.findViewById(R.id.toolbar)
				.findViewById(R.id.toolbar_searchtext);
		// Example: a search text "euro" shows as " | euro".
		textView.setText(" | " + this.searchText); 
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Menu item ids are the filter indices 0..n-1; onContextItemSelected maps an id back with
		// list.get(id). With filters "A", "B", choosing "B" gives id 1.
		if (v.getId() == R.id.toolbar_title && dataSource != null) {
			List<String> list = dataSource.getFilters();
			for (int idx = 0; idx < list.size(); idx++) {
				menu.add(Menu.NONE, idx, Menu.NONE, list.get(idx));
			}
		}
	}

	/**
	 * With a database open, a click on the title opens the filter context menu; without one, the
	 * click listener is removed and the app name shown.
	 */
	public void setToolBarEntries() {
		if (dataSource != null) {
			TextView titleTextView = findViewById(R.id.toolbar_title);
			titleTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.this.openContextMenu(v);
				}
			});

			title = dataSource.getFilter() + " \u25bc";
			setTitle(title);
		} else {
			findViewById(R.id.toolbar_title)
					.setOnClickListener(null);
			setTitle(R.string.app_name);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		List<String> list = dataSource.getFilters();
		int id = item.getItemId();
		// Relies on getFilters returning the same order as when the menu was built, so the index
		// still names the chosen filter.
		String filter = list.get(id);
		dataSource.setFilter(filter);
		SharedPreferences.Editor editor = pref.edit();
		if (filter != null) {
			// The chosen filter is saved under "filter"; the preference listener removes it again
			// when the filter field changes.
			editor.putString("filter", filter);
			editor.apply();
		} else {
			editor.remove("filter");
			editor.commit();
		}
		title = dataSource.getFilter() + " \u25bc";
		setTitle(title);
		setToolbarSearchString(searchText);
		showAllListEntries();
		return super.onContextItemSelected(item);
	}

}
