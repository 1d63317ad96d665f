/*
 * Shows the newspaper rows of a bundled SQLite database as a list and opens a tapped entry in
 * WebActivity, passing its url, name and image as extras. onCreate reads two intent extras: a
 * nonzero "order_by" flips the static sort direction and re-queries ordered by name, while a
 * nonzero "home" requests an interstitial ad. The options menu relaunches this activity with one
 * of those extras, so sorting or going home creates a new instance instead of changing the current
 * one. The interstitial must be created by prepareInterstitialAd before loadInterstitialAd runs.
 * Once loaded, it is shown at once; if it fails, an AdBuddiz ad is shown instead.
 */
package com.sydavik.lithuaniannewspapers;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sydavik.adapters.NewspaperListAdapter;
import com.sydavik.database.CustomDatabaseHelper;
import com.sydavik.database.ExternalDbOpenHelper;
import com.sydavik.model.Newspaper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity {

	private List<Newspaper> newspaperList;
	private CustomDatabaseHelper cDatabaseHelper;
	private Newspaper selectNewspaper;
	public static List<Newspaper> newspaperListShow;
	public static ListView listViewItems;
	private NewspaperListAdapter newspaperListAdapter;
	private SQLiteDatabase db;
	private Cursor cursor;
	public static String recommendUrl;

	/**
	 * Shared by every instance in the process and flipped before each ordered query, so starting
	 * at "DESC" makes the first sort ascending, the second descending, and so on.
	 */
	private static String orderByType = "DESC";

	public static String getOrderByType() {
		return orderByType;
	}

	public static void setOrderByType(String orderByType) {
		MainActivity.orderByType = orderByType;
	}
	
	public static void setRecommendLink(String orderByType) {
		MainActivity.orderByType = orderByType;
	}

	/**
	 * Copied from the "order_by" and "home" intent extras in onCreate; 0 means the extra was
	 * absent.
	 */
	private int orderBy;
	private int home;

	private static final String MY_ADBUDDIZ_PUBLISHER_KEY = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	
	private static final String MY_TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	
	// Interstitial ad
	private InterstitialAd myInterstitialAd;

	// Loads interstitial ad, registering the test devices
	public void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(MY_TEST_DEVICE_ID)
				.build();
		// Loading is asynchronous; the listener set in prepareInterstitialAd shows the ad when it
		// arrives.
		myInterstitialAd.loadAd(adRequest);
	}

	// Show interstitial ad if it is available
	public void showInterstitialAd() {
		// Called from onAdLoaded, where this is normally true; the check stops a direct call from
		// showing an ad that is not ready.
		if (myInterstitialAd.isLoaded()) {
			myInterstitialAd.show();
		}
	}

	// Create interstitial ad with its unit id and listener
	public void prepareInterstitialAd() {
		myInterstitialAd = new InterstitialAd(this);
		myInterstitialAd.setAdUnitId(MY_AD_UNIT_ID);
		myInterstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				// Show when ad loaded
				showInterstitialAd();
			}

			// The fallback relies on the publisher key and cache that prepareAdbuddiz sets up.
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Show an AdBuddiz ad instead
				AdBuddiz.showAd(MainActivity.this);
			}

			@Override
			public void onAdClosed() {
				
			}
		});
	}

	// Load Adbuddiz
	public void prepareAdbuddiz() {
		// your publisher key
		AdBuddiz.setPublisherKey(MY_ADBUDDIZ_PUBLISHER_KEY);
		// preload ad
		AdBuddiz.cacheAds(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Static, and the other screens' menus read it. They set it too, as a restored process
		// may open them without MainActivity.
		recommendUrl = "https://play.google.com/store/apps/details?id="+this.getPackageName();
		
		// AdBuddiz is configured before the interstitial, so a load failure always finds it ready.
		prepareAdbuddiz();
		prepareInterstitialAd();

		try {
			// open existing database
			ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this,
					"lithuaniannewspapers.db");
			db = dbOpenHelper.openDataBase();

			Intent intent = getIntent();
			orderBy = intent.getIntExtra("order_by", 0);
			home = intent.getIntExtra("home", 0);

			// "order_by" wins over "home": if both are set, the list is sorted and no interstitial
			// is loaded.
			if (orderBy != 0) {
				// Any value other than "ASC" becomes "ASC". Example: "DESC" gives an ascending
				// query, and the next order-by launch finds "ASC" and sorts descending.
				if ("ASC".equals(MainActivity.getOrderByType())) {
					MainActivity.setOrderByType("DESC");
				} else {
					MainActivity.setOrderByType("ASC");
				}
				cursor = db.rawQuery("SELECT * FROM newspaper ORDER BY name "
						+ MainActivity.getOrderByType(), null);
			} else {
				if (home != 0) {
					loadInterstitialAd();
				}
				// Without ORDER BY, rows come in whatever order SQLite returns them.
				cursor = db.rawQuery("SELECT * FROM newspaper", null);
			}

			// Static and replaced on every onCreate. The click listener below reads the clicked
			// item from its own list view, so an older instance still opens what it shows.
			newspaperListShow = new ArrayList<Newspaper>();

			// If the id, name, url or image column is missing, getColumnIndex returns -1 and the
			// read fails, which ends in the error toast below.
			while (cursor.moveToNext()) {

				int news_id = cursor.getInt(cursor.getColumnIndex("id"));
				String news_name = cursor.getString(cursor
						.getColumnIndex("name"));
				String news_url = cursor.getString(cursor.getColumnIndex("url"));
				int news_image_id = cursor.getInt(cursor
						.getColumnIndex("image"));

				newspaperListShow.add(new Newspaper(news_id, news_name, news_url,
						news_image_id));
			}
			// The rows are already copied into Newspaper objects, so the adapter no longer needs
			// the database and both can be closed.
			cursor.close();
			db.close();

			listViewItems = (ListView) findViewById(R.id.ListViewItems);
			newspaperListAdapter = new NewspaperListAdapter(this,
					newspaperListShow);
			listViewItems.setAdapter(newspaperListAdapter);

			// ClickListener
			listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position of the clicked item
					int positionIndex = parent
							.getPositionForView(view);
					// Reading the item from parent's adapter means each instance opens an entry
					// from the list it displays.
					selectNewspaper = (Newspaper) parent.getItemAtPosition(positionIndex);
					try {
						// open the selected newspaper in a web view
						Bundle bundle = new Bundle();
						// These keys match the ones WebActivity.onCreate reads; an entry with no
						// url makes that screen throw.
						bundle.putString("url", selectNewspaper.getUrl());
						bundle.putString("name", selectNewspaper.getName());
						bundle.putInt("image", selectNewspaper.getImageId());
						Intent intentObject = new Intent(MainActivity.this, WebActivity.class);
						intentObject.putExtras(bundle);
						startActivity(intentObject);
					} catch (Exception ex) {
						// ignored
					}
				}
			});

		} catch (Exception ex) {
			// Any failure while opening, querying or building the list shows one toast, and the
			// list is left without its adapter or click listener.
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.error_occurred, Toast.LENGTH_LONG);
			toast.show();
		}
	}

	// this may helps to recording in db for first usage
	private void initialDataList() {

		// The list is new and empty, so the loop below inserts nothing and the success toast
		// follows.
		newspaperList = new ArrayList<Newspaper>();

		cDatabaseHelper = new CustomDatabaseHelper(this);
		SQLiteDatabase db = cDatabaseHelper.getWritableDatabase();
		ContentValues cValues = new ContentValues();
		try {
			for (Newspaper newspaper : newspaperList) {
				cValues.put("name", newspaper.getName());
				cValues.put("url", newspaper.getUrl());
				cValues.put("image", newspaper.getImageId());
				// recording in db
				db.insertOrThrow("newspaper", null, cValues);
			}
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.success, Toast.LENGTH_LONG);
			toast.show();
		} catch (Exception ex) {
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.error_occurred, Toast.LENGTH_LONG);
			toast.show();
		} finally {
			cDatabaseHelper.close();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_bar, menu);
		return true;
	}

	/**
	 * Home and order-by start a new MainActivity carrying "home" or "order_by" set to 1. Recommend
	 * shares the store link as plain text, and comment opens that link. Close brings up the home
	 * screen without finishing this activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final String url = MainActivity.recommendUrl;

		switch (item.getItemId()) {
		case R.id.action_home:
			Intent intent = new Intent(this.getApplication(),
					MainActivity.class);
			intent.putExtra("home", 1);
			startActivity(intent);
			break;
		case R.id.action_favorite:
			Intent intentFavorite = new Intent(this.getApplication(),
					FavoriteActivity.class);
			startActivity(intentFavorite);
			break;
		case R.id.action_orderby:
			Intent intentOrderby = new Intent(this.getApplication(), MainActivity.class);
			intentOrderby.putExtra("order_by", 1);
			startActivity(intentOrderby);
			break;
		case R.id.action_recommend:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);

			sendIntent.putExtra(Intent.EXTRA_TEXT, url);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		case R.id.action_comment:
			Intent intentComment = new Intent(Intent.ACTION_VIEW);
			intentComment.setData(Uri.parse(url));
			startActivity(intentComment);
			break;
		case R.id.action_close:
			Intent intentClose = new Intent(Intent.ACTION_MAIN);
			intentClose.addCategory(Intent.CATEGORY_HOME);
			startActivity(intentClose);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
