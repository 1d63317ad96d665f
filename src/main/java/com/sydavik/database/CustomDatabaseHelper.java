/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines its two tables: newspaper
 * rows with name, url and image, and favorite rows that point at a newspaper through news_id. The
 * framework calls onCreate when the file is first created and onUpgrade when VERSION is higher
 * than the stored version.
 */
package com.sydavik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database manager class. onCreate creates the newspaper and favorite tables.
 * When the database changes, VERSION has to be raised; onUpgrade then
 * drops both tables and creates them again.
 */

public class CustomDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "lithuaniannewspapers.db";
    /**
     * A value higher than the one stored in the file makes the framework call onUpgrade on the
     * next open.
     */
    private static final int VERSION = 1;

    public static final String TABLE_NEWSPAPER = "newspaper";
    private static final String CREATE_TABLE_NEWSPAPER =
            "CREATE TABLE "+TABLE_NEWSPAPER+"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "name TEXT, url TEXT, image TEXT);" ;

    public static final String TABLE_FAVORITE = "favorite";
    /**
     * news_id has no unique constraint, so repeated newspapers are kept out only by callers
     * checking before they insert.
     */
    private static final String CREATE_TABLE_FAVORITE =
            "CREATE TABLE "+TABLE_FAVORITE+"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "news_id INTEGER);" ;

    //SQLiteOpenHelper constructor
    public CustomDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_TABLE_NEWSPAPER);
        sqLiteDatabase.execSQL(CREATE_TABLE_FAVORITE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NEWSPAPER);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_FAVORITE);
        // Upgrading discards every stored newspaper and favorite row; onCreate then rebuilds both
        // tables empty.
        onCreate(sqLiteDatabase);
    }


}
