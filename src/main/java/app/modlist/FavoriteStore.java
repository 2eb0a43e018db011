package app.modlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FavoriteStore {
    public FavoritesDbHelper dbHelper;

    public FavoriteStore(Context context) {
        this.dbHelper = new FavoritesDbHelper(context);
    }

    public void addFavorite(String mapFolderName) {
        // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, mapFolderName);
        // Insert the new row, returning the primary key value of the new row
        db.insert(
                "modAndMapFav",
                null,
                values);
        dbHelper.close();
    }
    public void removeFavorite(String mapFolderName){
            // Gets the data repository in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Define 'where' part of query.
        String selection = BaseColumns._ID + "=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { mapFolderName };
        // Issue SQL statement.
        db.delete("modAndMapFav", selection, selectionArgs);
        dbHelper.close();
    }
    public String[] getFavoriteIds(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Define a projection that specifies which columns from the
        // database you will actually use after this query.
        String[] projection = {
                BaseColumns._ID
        };
        Cursor cursor = db.query(
                "modAndMapFav",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        try {
            String[] ids = new String[cursor.getCount()];
            int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i] = cursor.getString(columnIndex);
                ++i;
            }
            cursor.close();
            return ids;
        } catch(Throwable e) {
            cursor.close();
            return null;
        }
    }
}
