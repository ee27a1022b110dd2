/*
 * Gives each caller a read-write SQLite handle to a database file that begins as a copy of the
 * asset with the same name. The copy is made only when the file is absent, so later writes
 * survive. Each call opens a new handle, which the caller owns.
 */
package com.lorvenex.hoctienganh.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens one of the databases shipped in assets by its file name. The first open copies
 * assets/<name> into the app's databases folder; every open after that uses the copy, read-write,
 * so favourites, marks and scores written to it persist.
 */
public final class DatabaseHelper {
    private final Context context;
    private final String name;

    public DatabaseHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public SQLiteDatabase getDatabase() {
        // Same as openDatabase, a new handle on every call.
        return openDatabase();
    }

    public SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            // Creates the databases folder, which a fresh install may lack, before the copy writes
            // into it.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Removes the partial copy so the next open copies again instead of opening a
                // truncated file.
                file.delete();
                throw new IllegalStateException("cannot copy database " + name, e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
