/*
 * Robolectric tests of MainActivity: the launcher list with its logos, name sorting, the Home item
 * on every screen, and the toolbar menu's share, store-page and close intents. Screens.launch
 * resolves the manifest's launcher entry, and Screens.next builds whichever activity the previous
 * one started, so each check follows the intent the app really sent.
 */
package com.sydavik.lithuaniannewspapers;

import static com.sydavik.lithuaniannewspapers.Screens.answer;
import static com.sydavik.lithuaniannewspapers.Screens.launch;
import static com.sydavik.lithuaniannewspapers.Screens.list;
import static com.sydavik.lithuaniannewspapers.Screens.names;
import static com.sydavik.lithuaniannewspapers.Screens.next;
import static com.sydavik.lithuaniannewspapers.Screens.select;
import static com.sydavik.lithuaniannewspapers.Screens.tapRow;
import static com.sydavik.lithuaniannewspapers.Screens.tapRowImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The launcher list's names in the order shown before any Sort; the first test and the Home
     * test compare whole lists against it.
     */
    static final List<String> NEWSPAPERS = Arrays.asList("Lietuvos rytas", "15min", "Delfi",
            "Kauno diena", "Verslo žinios", "Vakarų ekspresas");
    /**
     * Recommend shares this text and Comment opens it as a URI; the restored FavoriteActivity must
     * give the same link even with MainActivity.recommendUrl cleared.
     */
    static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.sydavik.lithuaniannewspapers";

    @Test
    public void launcherListsEveryNewspaperWithItsLogo() {
        MainActivity activity = launch();
        List<String> shown = names(activity);
        System.out.println("Newspaper list: " + shown);

        assertEquals(NEWSPAPERS, shown);
        // Logo resources index by index with NEWSPAPERS; getCreatedFromResId reports which
        // drawable resource each row's ImageView was loaded from, so a logo on the wrong row
        // fails.
        int[] logos = {R.drawable.logo_lrytas, R.drawable.logo_15min, R.drawable.logo_delfi,
                R.drawable.logo_kauno_diena, R.drawable.logo_vz, R.drawable.logo_ve};
        for (int i = 0; i < logos.length; i++) {
            ImageView image = (ImageView) list(activity).getChildAt(i).findViewById(R.id.image);
            assertEquals(logos[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void sortListsByNameAscendingThenDescending() {
        // The order type is static and outlives a single MainActivity, so it is set to DESC first;
        // the first Sort then gives ascending names and the second gives descending names.
        MainActivity.setOrderByType("DESC");
        MainActivity activity = launch();

        select(activity, R.id.action_orderby);
        MainActivity ascending = next(activity, MainActivity.class);
        assertEquals(Arrays.asList("15min", "Delfi", "Kauno diena", "Lietuvos rytas",
                "Vakarų ekspresas", "Verslo žinios"), names(ascending));

        select(ascending, R.id.action_orderby);
        assertEquals(Arrays.asList("Verslo žinios", "Vakarų ekspresas", "Lietuvos rytas",
                "Kauno diena", "Delfi", "15min"), names(next(ascending, MainActivity.class)));

        // back on the first, unsorted list its rows still open and add what they show
        tapRow(activity, 2);
        // Row 2 of the unsorted list is Delfi, and tapping it starts an intent that carries that
        // name as the extra "name".
        assertEquals("Delfi", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        tapRowImage(activity, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeReopensTheListFromEveryScreen() {
        MainActivity activity = launch();
        select(activity, R.id.action_favorite);
        FavoriteActivity favorites = next(activity, FavoriteActivity.class);
        tapRow(activity, 0);
        WebActivity web = next(activity, WebActivity.class);

        // MainActivity, FavoriteActivity and WebActivity, each started earlier in this test, must
        // all offer Home and lead back to the unsorted list.
        for (Activity screen : Arrays.asList(activity, favorites, web)) {
            select(screen, R.id.action_home);
            // peek leaves the intent queued, so next below can still consume it.
            Intent home = shadowOf(screen).peekNextStartedActivity();
            // Home marks its intent with home=1; a missing extra gives the default 0 and fails the
            // check.
            assertEquals(1, home.getIntExtra("home", 0));
            assertEquals(NEWSPAPERS, names(next(screen, MainActivity.class)));
        }
    }

    @Test
    public void menuRecommendsCommentsAndCloses() {
        MainActivity activity = launch();
        // Runs the main looper's pending tasks so the toolbar menu is filled before its items are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        String[] titles = {"Home", "Favorites", "Sort", "Recommend", "Comment", "Close"};
        int[] ids = {R.id.action_home, R.id.action_favorite, R.id.action_orderby,
                R.id.action_recommend, R.id.action_comment, R.id.action_close};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(titles[i], menu.findItem(ids[i]).getTitle().toString());
        }

        select(activity, R.id.action_recommend);
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // intent of the next menu item.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        select(activity, R.id.action_comment);
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, comment.getAction());
        assertEquals(Uri.parse(STORE_LINK), comment.getData());

        select(activity, R.id.action_close);
        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, close.getAction());
        assertTrue(close.hasCategory(Intent.CATEGORY_HOME));

        MainActivity.recommendUrl = null; // a process restored straight into the favourites
        // Built directly, not from MainActivity, so Comment must still give the store link while
        // recommendUrl is null.
        FavoriteActivity restored = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        select(restored, R.id.action_comment);
        assertEquals(Uri.parse(STORE_LINK), shadowOf(restored).getNextStartedActivity().getData());
    }
}
