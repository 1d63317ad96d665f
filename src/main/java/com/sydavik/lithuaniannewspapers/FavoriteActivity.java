/*
 * Shows the favorite newspapers: onCreate reads newspapers whose id appears in the favorite table,
 * turns each row into a Newspaper, and hands the list to NewspaperFavoriteListAdapter on the list
 * view. A sort request arrives as an order_by extra on a fresh intent to this same activity, and
 * the static orderByType flips between ASC and DESC on each request, so the order carries over
 * between instances in the same process. A row click passes the newspaper's url, name and image to
 * WebActivity, and the action-bar menu starts other activities or share and view intents.
 */
package com.sydavik.lithuaniannewspapers;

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

import com.sydavik.adapters.NewspaperFavoriteListAdapter;
import com.sydavik.database.CustomDatabaseHelper;
import com.sydavik.model.Newspaper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class shows my favorite newspapers.
 * It loads the favorites from the database and shows them in the list through the adapter class.
 * Clicking a newspaper opens it in the web activity.
 * The top menu goes home, opens the favorites, sorts them by name, recommends or comments on the application, or closes it.
 */

public class FavoriteActivity extends ActionBarActivity {

    /**
     * Opened in onCreate and closed as soon as the rows have been read.
     */
    private CustomDatabaseHelper cDatabaseHelper;
    private NewspaperFavoriteListAdapter newspaperFavoriteListAdapter;
    /**
     * Static. It points to the list of the most recently created FavoriteActivity.
     */
    public static ListView listViewItems;
    private Newspaper selectNewspaper;
    /**
     * Static and replaced on each onCreate; the adapter holds this same list object.
     */
    public static List<Newspaper> newspaperFavoriteListShow;
    private SQLiteDatabase db;
    private Cursor cursor;

    /**
     * Static so it survives between instances; starting at DESC means the first sort request gives
     * ASC.
     */
    private static String orderByType = "DESC";

    public static String getOrderByType() {
        return orderByType;
    }
    public static void setOrderByType(String orderByType) {
        FavoriteActivity.orderByType = orderByType;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Zero selects the unsorted query; any other value triggers the flip and the sorted query.
     */
    private int orderBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setTitle(R.string.myfavorites);
        // Sets a static shared with MainActivity; onOptionsItemSelected reads it back for the
        // share text and the view intent.
        MainActivity.recommendUrl = "https://play.google.com/store/apps/details?id="+this.getPackageName();

        try {

            cDatabaseHelper = new CustomDatabaseHelper(this);
            db = cDatabaseHelper.getReadableDatabase();

            // A missing extra defaults to 0, so opening the favorites normally lists them
            // unsorted, in whatever order SQLite returns.
            orderBy = getIntent().getIntExtra("order_by", 0);
            // For example, with orderByType at DESC, a request with order_by 1 sets ASC and sorts
            // names A to Z; the next request sets DESC again.
            if(orderBy != 0){

                //Each sort request flips the order between ascending and descending
                if("ASC".equals(getOrderByType())){
                    setOrderByType("DESC");
                }else{
                    setOrderByType("ASC");
                }

                // The subquery keeps newspapers whose id appears as a news_id in favorite; a
                // newspaper listed twice in favorite still yields one row.
                cursor = db.rawQuery("SELECT * FROM newspaper WHERE id IN(SELECT news_id FROM favorite) ORDER BY name "+getOrderByType(), null);
            }else{

                cursor = db.rawQuery("SELECT * FROM newspaper WHERE id IN(SELECT news_id FROM favorite)", null);
            }

            // A new list on each create, so this instance's adapter never sees rows loaded by an
            // earlier one.
            newspaperFavoriteListShow = new ArrayList<>();
            while (cursor.moveToNext()) {

                int news_id = cursor.getInt(cursor.getColumnIndex("id"));
                String news_name = cursor.getString(cursor.getColumnIndex("name"));
                String news_url = cursor.getString(cursor.getColumnIndex("url"));
                // The image column is read with getInt, so SQLite converts the stored value to an
                // integer.
                int news_image_id = cursor.getInt(cursor.getColumnIndex("image"));

                newspaperFavoriteListShow.add(new Newspaper(news_id, news_name, news_url, news_image_id));
            }
            cursor.close();
            // Closing here is possible because every value has already been copied into Newspaper
            // objects.
            cDatabaseHelper.close();

            // Assigned to the static field, which then points at this instance's list view.
            listViewItems = (ListView) findViewById(R.id.ListViewItems);
            newspaperFavoriteListAdapter = new NewspaperFavoriteListAdapter(FavoriteActivity.this, FavoriteActivity.newspaperFavoriteListShow);
            listViewItems.setAdapter(newspaperFavoriteListAdapter);

            //When click any row, go to web activity and show the link
            listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    final int positionIndex = parent.getPositionForView(view);
                    // getItemAtPosition reads through the adapter, so the item comes from
                    // newspaperFavoriteListShow.
                    selectNewspaper = (Newspaper) parent.getItemAtPosition(positionIndex);

                    try {

                        // WebActivity receives the newspaper through these three keys: url, name
                        // and image.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", selectNewspaper.getUrl());
                        bundle.putString("name", selectNewspaper.getName());
                        bundle.putInt("image", selectNewspaper.getImageId());

                        Intent intentObject = new Intent(FavoriteActivity.this, WebActivity.class);
                        intentObject.putExtras(bundle);
                        startActivity(intentObject);

                    } catch (Exception err) {
                    }
                }
            });

        } catch (Exception e) {
            // An exception while loading or wiring the list ends up here and shows only this
            // toast.
            Toast.makeText(getApplicationContext(), R.string.error_occurred,
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Take the recommend text to use recommendation.
        String url = MainActivity.recommendUrl;

        // Each handled item returns true; any other item falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_close:

                // A HOME intent brings up the launcher; this activity is not finished, only sent
                // to the background.
                Intent intentClose = new Intent(Intent.ACTION_MAIN);
                intentClose.addCategory(Intent.CATEGORY_HOME);
                startActivity(intentClose);

                return true;
            case R.id.action_home:

                Intent intentObject = new Intent(getApplication(), MainActivity.class);
                intentObject.putExtra("home",1);
                startActivity(intentObject);

                return true;
            case R.id.action_favorite:

                // Starts another FavoriteActivity without order_by, so it reloads the favorites
                // unsorted while this one stays on the back stack.
                Intent intentFavorite = new Intent(getApplication(), FavoriteActivity.class);
                startActivity(intentFavorite);

                return true;
            case R.id.action_orderby:

                Intent intentOrderby = new Intent(getApplication(), FavoriteActivity.class);
                // order_by 1 makes the new instance flip orderByType and sort by name.
                intentOrderby.putExtra("order_by", 1);
                startActivity(intentOrderby);

                return true;
            case R.id.action_recommend:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the recommendUrl value set in onCreate.
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

                return true;
            case R.id.action_comment:

                Intent intentComment = new Intent(Intent.ACTION_VIEW);
                // Opens the same recommendUrl with ACTION_VIEW so the user can leave a comment.
                intentComment.setData(Uri.parse(url));
                startActivity(intentComment);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
