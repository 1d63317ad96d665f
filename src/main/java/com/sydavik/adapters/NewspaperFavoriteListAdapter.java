package com.sydavik.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.sydavik.lithuaniannewspapers.FavoriteActivity;
import com.sydavik.lithuaniannewspapers.R;
import com.sydavik.model.Newspaper;

import java.util.List;

/**
 * This class gets the newspaper favorite list in an array and display in the listView.
 */
public class NewspaperFavoriteListAdapter extends BaseAdapter {
    /**
     * Newspaper rows are written to the database through this helper. A new instance is created
     * for each delete and is closed afterwards.
     */
    private CustomDatabaseHelper cDatabaseHelper;
    private LayoutInflater inflater;
    private List<Newspaper> newspaperList;
    /**
     * Overwritten on every getView call. It only refers to the row being bound during that call.
     */
    private Newspaper newspaper;

    /**
     * The activity passed in. It is used to start FavoriteActivity again, and to finish itself,
     * after a successful delete.
     */
    public Context context ;

    public NewspaperFavoriteListAdapter(Activity activity, List<Newspaper> newspapers) {

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newspaperList = newspapers;
        this.context =  activity;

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
        return position;
    }

    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageView delete_favorite;
    }

    /**
     * Binds one favorite row. A new view is inflated and given its delete listener only when there
     * is nothing to recycle. A recycled view keeps the listener it already has.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder;
        newspaper = newspaperList.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_favorite_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.image);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.txtName);

            viewHolder.delete_favorite = (ImageView) convertView.findViewById(R.id.delete_favorite);
            // The same listener stays on the row view when the view is recycled for another item.
            // So the listener must not rely on the position it was created with.
            viewHolder.delete_favorite.setId(position);

            //When click this image delete newspaper on list
            viewHolder.delete_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The row is found from the clicked view when the click happens, so a reused
                    // view still deletes the item it now shows. The list view displaying this
                    // adapter is the parent the row was made for.
                    final int position = ((ListView) parent).getPositionForView(v);

                    final Newspaper selectNewspaper = newspaperList.get(position);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                    dialog.setMessage(R.string.are_you_sure_to_delete_from_favorite);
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
                            SQLiteDatabase db = cDatabaseHelper.getWritableDatabase();
                            try {

                                // delete returns the number of rows removed. Every favorite row
                                // with this news_id is removed.
                                int deletedRows = db.delete("favorite", " news_id=" + selectNewspaper.getId(), null);

                                // Only a count of exactly one counts as success. Zero rows, or a
                                // newspaper stored twice, shows the failure message.
                                if (deletedRows == 1) {
                                    //Delete worked
                                    Toast.makeText(v.getContext(), R.string.deleted,
                                            Toast.LENGTH_LONG).show();

                                    //After finishing the job, open the favorites again to refresh the list.
                                    Intent intent = new Intent(context, FavoriteActivity.class);
                                    // A new FavoriteActivity reloads the favorites from the
                                    // database. This activity is finished, so back does not show
                                    // the old list.
                                    context.startActivity(intent);
                                    ((Activity) context).finish();

                                } else {
                                    //Delete did not work
                                    Toast.makeText(v.getContext(), R.string.dont_delete,
                                            Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(v.getContext(), R.string.error_occurred,
                                        Toast.LENGTH_LONG).show();
                            }finally {

                                // Closing in finally releases the database whether the delete
                                // worked, matched nothing or threw.
                                cDatabaseHelper.close();
                            }
                        }
                    });

                    dialog.show();
                }
            });

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so a reused view always shows the current item.
        viewHolder.imageView.setImageResource(newspaper.getImageId());
        viewHolder.textView.setText(newspaper.getName());
        return convertView;
    }

}
