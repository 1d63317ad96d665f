/*
 * Robolectric tests of the favourites flow: adding a newspaper from the main list's row image
 * after a confirm dialog, listing the favourites on their own screen, flipping their name order
 * and deleting one. Screens drives the taps, menu items and dialog buttons. favorites() counts the
 * rows of the favorite table directly through CustomDatabaseHelper, so each check sees what the
 * dialogs actually stored. Each test expects to start with no favourites.
 */
package com.sydavik.lithuaniannewspapers;

import static com.sydavik.lithuaniannewspapers.Screens.answer;
import static com.sydavik.lithuaniannewspapers.Screens.launch;
import static com.sydavik.lithuaniannewspapers.Screens.names;
import static com.sydavik.lithuaniannewspapers.Screens.next;
import static com.sydavik.lithuaniannewspapers.Screens.select;
import static com.sydavik.lithuaniannewspapers.Screens.tapRowImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;

import com.sydavik.database.CustomDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void addingAsksThenStoresEachNewspaperOnce() {
        MainActivity activity = launch();

        tapRowImage(activity, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, favorites());

        tapRowImage(activity, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites());

        // A third confirmed add of the same row stores nothing new: the count stays 1, and the
        // before_added toast shows instead of added_to_favorite.
        tapRowImage(activity, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.before_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites());
    }

    @Test
    public void favoritesListWhatWasAddedAndSortFlipsTheirOrder() {
        // The order type is static on FavoriteActivity, so a value set earlier can carry over;
        // setting DESC here makes the first Sort below give ascending names.
        FavoriteActivity.setOrderByType("DESC");
        MainActivity activity = launch();
        select(activity, R.id.action_favorite);
        FavoriteActivity none = next(activity, FavoriteActivity.class);
        assertEquals("My favorites", none.getTitle().toString());
        assertEquals(Collections.emptyList(), names(none));

        // Rows 0 to 2 of the main list are Lietuvos rytas, 15min and Delfi, added in that order.
        for (int row = 0; row < 3; row++) {
            tapRowImage(activity, row);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        // a new MainActivity opens the database again, and the favourites stay
        select(activity, R.id.action_home);
        MainActivity home = next(activity, MainActivity.class);
        select(home, R.id.action_favorite);
        FavoriteActivity favorites = next(home, FavoriteActivity.class);
        // Before any Sort, the favourites appear in the order they were added, not by name.
        assertEquals(Arrays.asList("Lietuvos rytas", "15min", "Delfi"), names(favorites));

        // Each Sort starts a new FavoriteActivity with the order flipped: first ascending (15min,
        // Delfi, Lietuvos rytas), then descending.
        select(favorites, R.id.action_orderby);
        FavoriteActivity ascending = next(favorites, FavoriteActivity.class);
        assertEquals(Arrays.asList("15min", "Delfi", "Lietuvos rytas"), names(ascending));
        select(ascending, R.id.action_orderby);
        assertEquals(Arrays.asList("Lietuvos rytas", "Delfi", "15min"),
                names(next(ascending, FavoriteActivity.class)));
    }

    @Test
    public void deletingAsksThenRemovesAndReopensTheFavorites() {
        MainActivity activity = launch();
        for (int row = 0; row < 2; row++) {
            tapRowImage(activity, row);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        select(activity, R.id.action_favorite);
        FavoriteActivity favorites = next(activity, FavoriteActivity.class);

        // Row 0 of the favourites is Lietuvos rytas, added first; declining the delete keeps both
        // rows.
        tapRowImage(favorites, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, favorites());

        tapRowImage(favorites, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(favorites.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(favorites.isFinishing()); // back does not show the deleted row again
        // Deleting starts a fresh FavoriteActivity, which lists only 15min, the one favourite
        // left.
        assertEquals(Arrays.asList("15min"), names(next(favorites, FavoriteActivity.class)));
    }

    /**
     * Uses its own helper on the test application and closes the cursor and then the helper, so
     * each call counts the favorite table afresh.
     */
    private static int favorites() {
        CustomDatabaseHelper helper = new CustomDatabaseHelper(RuntimeEnvironment.getApplication());
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM favorite", null)) {
            return cursor.getCount();
        } finally {
            helper.close();
        }
    }
}
