/*
 * Opens the SQLite database named favorite at schema version 2. It holds one table, modAndMapFav,
 * whose only column is a text primary key.
 */
package app.modlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FavoritesDbHelper extends SQLiteOpenHelper {
    public FavoritesDbHelper(Context context){
        super(context, "favorite", null, 2);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL( "CREATE TABLE " + "modAndMapFav" + " (" +
                BaseColumns._ID + " TEXT PRIMARY KEY " +
                 ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 kept the folder names as integers, so names with letters could not be stored.
        db.execSQL("ALTER TABLE modAndMapFav RENAME TO modAndMapFavOld");
        // Renaming the old table frees its name, so onCreate can build the text-keyed table. The
        // rows are then copied across and the old table is dropped.
        onCreate(db);
        db.execSQL("INSERT INTO modAndMapFav SELECT " + BaseColumns._ID + " FROM modAndMapFavOld");
        db.execSQL("DROP TABLE modAndMapFavOld");
    }
}
