/*
 * Keeps favourite news items in a SQLite table with one row per nid, each row holding the whole
 * item as Gson JSON, so select can rebuild full News objects without the server. insert and delete
 * add or remove a row, exists tells whether a nid is stored, and select returns all rows with the
 * newest nid first.
 */
package in.norrivio.voiceofmp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import in.norrivio.voiceofmp.models.News;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite news, each kept whole as JSON under its nid.
 */
public class Database extends SQLiteOpenHelper {

    private static final String TABLE = "favorite";
    private final Gson gson = new Gson();

    public Database(Context context) {
        super(context, "voiceofmp.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With nid as the primary key there is at most one row per news item; the json column
        // holds everything else.
        db.execSQL("CREATE TABLE " + TABLE + " (nid INTEGER PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The favourites, the newest news (highest nid) first.
     */
    public List<News> select() {
        List<News> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "nid DESC")) {
            while (cursor.moveToNext()) list.add(gson.fromJson(cursor.getString(0), News.class));
        }
        return list;
    }

    public void insert(News news) {
        ContentValues values = new ContentValues();
        values.put("nid", news.getNid());
        values.put("json", gson.toJson(news));
        // CONFLICT_REPLACE makes saving an already stored nid overwrite its row instead of
        // failing, so a second insert of nid 7 still leaves one row, now with the newer JSON.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(int nid) {
        getWritableDatabase().delete(TABLE, "nid = ?", new String[]{String.valueOf(nid)});
    }

    public boolean exists(int nid) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"nid"}, "nid = ?", new String[]{String.valueOf(nid)}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }
}
