/*
 * Robolectric tests of WebActivity opened from a tapped newspaper row: the page it loads, the
 * progress dialog shown until that page finishes, back-key handling, and the offline path that
 * offers wireless settings. opened follows the intent that a MainActivity row started. offline
 * does the same but clears the active network between building the activity and setting it up.
 */
package com.sydavik.lithuaniannewspapers;

import static com.sydavik.lithuaniannewspapers.Screens.answer;
import static com.sydavik.lithuaniannewspapers.Screens.launch;
import static com.sydavik.lithuaniannewspapers.Screens.next;
import static com.sydavik.lithuaniannewspapers.Screens.select;
import static com.sydavik.lithuaniannewspapers.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void tappedNewspaperLoadsWhileTheProgressDialogShows() {
        WebActivity activity = opened(1);
        WebView webView = (WebView) activity.findViewById(R.id.webView1);

        assertEquals("15min", activity.getTitle().toString());
        // Row 1 of the list is 15min, so the title and the loaded address both come from that row.
        assertEquals("https://www.15min.lt", shadowOf(webView).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Calls the WebView's client as the engine would when the page ends; the progress dialog
        // must be dismissed there.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.15min.lt");
        assertFalse(progress.isShowing());
    }

    @Test
    public void backWalksTheWebHistoryThenCloses() {
        WebActivity activity = opened(0);
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        // With two history entries, going back works once: the first back press steps back a page
        // and keeps the screen, and the second finds no earlier page and finishes it.
        shadowOf(webView).pushEntryToHistory("https://www.lrytas.lt");
        shadowOf(webView).pushEntryToHistory("https://www.lrytas.lt/naujienos");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheProgressDialogClosesTheScreen() {
        WebActivity activity = opened(0);

        // Cancelling, rather than dismissing, the progress dialog runs its cancel handling once
        // the looper idles, after which the activity is finishing.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheSettingsDialogLeadsToWirelessSettings() {
        MainActivity main = launch();
        WebActivity declined = offline(main);
        // Offline nothing is loaded, so the WebView's last loaded address stays null.
        assertNull(shadowOf((WebView) declined.findViewById(R.id.webView1)).getLastLoadedUrl());
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Declining only closes the dialog: no settings intent is started and the screen stays
        // open.
        assertNull(shadowOf(declined).getNextStartedActivity());
        assertFalse(declined.isFinishing());

        // The same MainActivity is reused; each offline call taps row 2 again and builds a new
        // WebActivity from that intent.
        WebActivity accepted = offline(main);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(accepted).getNextStartedActivity().getAction());
        assertTrue(accepted.isFinishing());
    }

    /** WebActivity opened from a tapped row of the newspaper list. */
    private static WebActivity opened(int row) {
        MainActivity main = launch();
        tapRow(main, row);
        return next(main, WebActivity.class);
    }

    /** WebActivity opened from a tapped row while no network is active. */
    private static WebActivity offline(MainActivity main) {
        tapRow(main, 2);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                shadowOf(main).getNextStartedActivity());
        // get returns the built but not yet created activity, so the network is removed before
        // setup runs the lifecycle in which WebActivity checks it.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        return controller.setup().get();
    }

    @Test
    public void favoritesFromTheWebScreenOpensTheFavorites() {
        WebActivity activity = opened(0);

        select(activity, R.id.action_favorite);
        assertEquals("My favorites", next(activity, FavoriteActivity.class).getTitle().toString());
    }
}
