/*
 * Test helpers that start activities the way Android and a user would, and read back the newspaper
 * list. Menu picks, row-image taps and dialog answers each end by idling the main looper, so
 * dialogs, toasts and started intents are in place before a test checks them; tapRow does not
 * idle. Each call to next consumes one started intent.
 */
package com.sydavik.lithuaniannewspapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts and reads the app's screens as a user meets them. */
class Screens {

    /** MainActivity, found through the manifest's launcher entry as Android finds it. */
    static MainActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match; it throws when the manifest declares none, which
        // fails the test.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // The resolved class is only set on the intent; the activity built is always MainActivity,
        // which sees this intent through getIntent.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The activity that the given one started last, started in its turn. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started intent targets another class; when nothing was started, the
        // intent is null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void select(Activity activity, int menuItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.ListViewItems);
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        // Only rows laid out as child views are read, so rows scrolled off screen are not named.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** Taps the image at the end of a row: add_favorite, or delete_favorite among favourites. */
    static void tapRowImage(Activity activity, int row) {
        ((ViewGroup) list(activity).getChildAt(row)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(Activity activity, int row) {
        ListView list = list(activity);
        View view = list.getChildAt(row);
        // Calls the list's item click listener with the row's view, position and id, as a tap
        // would; no looper idle follows.
        list.performItemClick(view, row, list.getItemIdAtPosition(row));
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog shown last. */
    static void answer(int button) {
        // The latest dialog must be an AlertDialog that has the requested button, or the cast or
        // the click throws.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
