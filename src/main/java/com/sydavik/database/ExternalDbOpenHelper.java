/*
 * Copies the named database from the assets to the app's database path when no file is there yet,
 * then opens that file read-write. The copy runs only while the file is missing, so rows written
 * into the file later stay across opens, and an asset changed after the first copy is never copied
 * again.
 */
package com.sydavik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in the assets. It is copied into the app's databases folder the
 * first time only, so the favorites that CustomDatabaseHelper stores in the same file stay.
 */
public class ExternalDbOpenHelper {

    private Context context;
    private String dbName;

    public ExternalDbOpenHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public SQLiteDatabase openDataBase() throws IOException {
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            // The databases folder may not exist before the app's first database, so it is created
            // before the file is opened for writing.
            dbFile.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(dbName);
                 OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
