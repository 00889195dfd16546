/*
 * Keeps favourite news items in a local SQLite table, one row per add holding the item id and its
 * raw JSON, behind one shared instance. favList caches the favourite ids: getFavouriteIDs fills it
 * from the table when it is empty, addToFav and removeFromFav keep it in step, and isFav reads
 * through it. getFavourites rebuilds full items by re-parsing each stored JSON.
 */
package obralin.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class JDBHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DB_NAME = "OBRALIN_NEWS";
    private static final String TBL_FAV = "FAV";
    private static final String KEY_ID = "f_id";
    private static final String KEY_NEWS_ID = "n_id";
    private static final String KEY_JSON = "n_json";

    /**
     * Built when the class loads, from the application object, so NewsApp must already have its
     * instance by then.
     */
    private static final JDBHelper instance = new JDBHelper(NewsApp.getInstance());
    /**
     * An empty cache counts as not loaded, so with no favourites each read queries the table
     * again.
     */
    private List<Integer> favList = new ArrayList<>();

    private JDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }


    public static JDBHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_FAV_TABLE = "CREATE TABLE " + TBL_FAV + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NEWS_ID + " INTEGER," + KEY_JSON + " TEXT"
                + ")";
        db.execSQL(CREATE_FAV_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and with it every stored favourite.
        db.execSQL("DROP TABLE IF EXISTS " + TBL_FAV);
        onCreate(db);
    }

    public void addToFav(News news) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NEWS_ID, news.getId());
        values.put(KEY_JSON, news.getJSON());

        db.insert(TBL_FAV, null, values);
        db.close();

        // An empty cache is loaded from the database on the next read, this row included.
        if (!favList.isEmpty())
            favList.add(news.getId());
    }

    public void removeFromFav(News news) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this news id.
        db.delete(TBL_FAV, KEY_NEWS_ID + " = ?", new String[]{String.valueOf(news.getId())});
        db.close();
        // Integer.valueOf makes this remove(Object), so it removes the id value rather than the
        // element at that index.
        favList.remove(Integer.valueOf(news.getId()));
    }

    public boolean isFav(News news) {
        return getFavouriteIDs().contains(news.getId());
    }

    public List<Integer> getFavouriteIDs() {
        // Cached IDs are used when present; otherwise they are loaded from the database
        if(!favList.isEmpty())
            return favList;

        String selectQuery = "SELECT " + KEY_NEWS_ID + " FROM " + TBL_FAV;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                favList.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favList;
    }

    public List<News> getFavourites() {
        List<News> newsList = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_JSON + " FROM " + TBL_FAV;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // parseNews also raises the stored latest_notified value when this id is higher,
                // so reading favourites can move it.
                News news = News.parseNews(cursor.getString(0));
                newsList.add(news);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return newsList;
    }
}
