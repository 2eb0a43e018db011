package app.modlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FavoritesDbHelper extends SQLiteOpenHelper {
    public FavoritesDbHelper(Context context){
        super(context, "favorite", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL( "CREATE TABLE " + "modAndMapFav" + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY " +
                 ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
