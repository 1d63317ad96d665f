/*
 * Supplies newspaper rows to a list view and lets the user add a row's newspaper to the favorite
 * table after a yes/no dialog. getView inflates a row only when no recycled view is given. It
 * keeps the row's child views in a ViewHolder stored as the view's tag and attaches the
 * add-favorite listener once per inflated row, then rebinds image and name on every call. On a
 * confirmed click the listener checks whether the favorite table already holds the newspaper's id,
 * inserts it only if not, and reports the outcome with a toast.
 */
package com.sydavik.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavik.database.CustomDatabaseHelper;
import com.sydavik.lithuaniannewspapers.R;
import com.sydavik.model.Newspaper;

import java.util.List;

/**
 * This class gets the newspaper list in an array and display in the listView.
 */
public class NewspaperListAdapter extends BaseAdapter {
    /**
     * Created anew on each confirmed click and closed at the end of both the insert branch and the
     * already-added branch.
     */
    private CustomDatabaseHelper cDatabaseHelper;
    private LayoutInflater inflater;
    private List<Newspaper> newspaperList;
    /**
     * Item for the row bound by the latest getView call; the click listener does not use it and
     * reads its own item at click time.
     */
    private Newspaper newspaper;
    /**
     * The list is kept by reference, so changes the caller makes to it show up in getCount and
     * getView.
     */
    public NewspaperListAdapter(Activity activity, List<Newspaper> newspapers) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.newspaperList = newspapers;
    }

    @Override
    public int getCount() {
        return newspaperList.size();
    }

    @Override
    public Object getItem(int position) {
        return newspaperList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        /**
         * Add-favorite button; its listener is attached only when the row is first inflated, not
         * on reuse.
         */
        public ImageView add_favorite;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder;

        newspaper = newspaperList.get(position);

        if (convertView == null) {
            // With a null root, the layout attributes on the row's root element are not applied
            // against the list view.
            convertView = inflater.inflate(R.layout.row_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.image);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.txtName);
            viewHolder.add_favorite = (ImageView) convertView.findViewById(R.id.add_favorite);
            // The view id becomes the position at inflation time; the listener does not read it,
            // since a recycled row may later show another position.
            viewHolder.add_favorite.setId(position);

            //When click this image add to favorite
            viewHolder.add_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The row is resolved from the clicked view when the click happens, through
                    // the list view the row was made for. This keeps a recycled view pointing at
                    // the item it currently shows.
                    final int position = ((ListView) parent).getPositionForView(v);

                    final Newspaper selectNewspaper = newspaperList.get(position);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                    dialog.setMessage(R.string.are_you_sure_to_add_favorite);
                    dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Nothing to do when the user presses NO
                        }
                    });

                    dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //code for when the user presses YES goes here

                            cDatabaseHelper = new CustomDatabaseHelper(v.getContext());
                            // A readable handle is enough for the duplicate check; only
                            // cursor.getCount decides the branch, so the result of moveToFirst is
                            // not used.
                            SQLiteDatabase db = cDatabaseHelper.getReadableDatabase();
                            Cursor cursor = db.rawQuery("SELECT * FROM favorite WHERE news_id=" + selectNewspaper.getId(), null);
                            cursor.moveToFirst();

                            // Zero matches means the newspaper is not yet a favorite: for id 7
                            // with no favorite row having news_id 7, the insert runs; one or more
                            // matches show the already-added message instead.
                            if (cursor.getCount() == 0) {

                                try {

                                    db = cDatabaseHelper.getWritableDatabase();
                                    ContentValues cValues = new ContentValues();
                                    cValues.put("news_id", selectNewspaper.getId());
                                    // insertOrThrow raises an exception on failure instead of
                                    // returning -1, so a failed insert reaches the catch and shows
                                    // the error toast rather than the success toast.
                                    db.insertOrThrow("favorite", null, cValues);

                                    Toast.makeText(v.getContext(), R.string.added_to_favorite,
                                            Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    Toast.makeText(v.getContext(), R.string.error_occurred,
                                            Toast.LENGTH_LONG).show();

                                } finally {

                                    // Runs whether the insert succeeded or threw, so the cursor
                                    // and helper are closed on both outcomes.
                                    cursor.close();
                                    cDatabaseHelper.close();
                                }

                            } else {
                                Toast.makeText(v.getContext(), R.string.before_added,
                                        Toast.LENGTH_LONG).show();
                                // This branch does not pass through the finally above, so it
                                // closes the same resources itself.
                                cursor.close();
                                cDatabaseHelper.close();

                            }
                        }
                    });

                    dialog.show();
                }
            });

            // Storing the holder as the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //New image assign to image id
        viewHolder.imageView.setImageResource(newspaper.getImageId());
        // These bindings run for both new and recycled views, overwriting whatever a recycled row
        // showed before.
        viewHolder.textView.setText(newspaper.getName());
        return convertView;
    }

}
