/*
 * Checks news parsing, displayed date and location, favourite storage and JSON error reporting
 * against the test server. `fetch` reads an endpoint over plain HTTP and hands the body to
 * News.parseList, and `byId` picks one item from the result. The favourites test builds extra
 * JDBHelper instances over the same database to stand in for a restart.
 */
package obralin.security;

import static org.junit.Assert.*;

import com.talnono.voiceofmp.JSONListener;
import com.talnono.voiceofmp.Prefs;

import in.norrivio.voiceofmp.AppTest;

import org.junit.Test;

import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RulesTest extends AppTest {

    static List<News> fetch(String query) throws Exception {
        // Reads the whole response with InputStream.readAllBytes and decodes it as UTF-8, without
        // going through the app's request classes.
        try (java.io.InputStream in = new URL("http://news-portal.example/apps/news/app/" + query).openStream()) {
            return News.parseList(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Linear search by id; returns null when no item matches, which the tests use to assert
     * absence.
     */
    static News byId(List<News> l, int id) {
        for (News n : l) if (n.getId() == id) return n;
        return null;
    }

    @Test
    public void parseDropsIncompleteRowsAndKeepsHighestNotified() throws Exception {
        // Removing the location from the row with index 11 must drop that row, so category 3 lists
        // 8 to 3 without 12.
        server.data().getAsJsonArray("news").get(11).getAsJsonObject().remove("location");
        List<Integer> ids = new ArrayList<>();
        for (News n : fetch("api.php?cat_id=3")) ids.add(n.getId());
        assertEquals(Arrays.asList(8, 6, 5, 4, 3), ids);
        // The highest id among the rows kept, 8, is stored as latest_notified.
        assertEquals(8, Prefs.readInt("latest_notified"));
    }

    @Test
    public void dateAndLocationAsShown() throws Exception {
        List<News> all = fetch("gallery.php?gallery=1000");
        assertEquals("MAR 08, 2024 7:05 PM", byId(all, 8).getDate());
        assertEquals("INDORE", byId(all, 8).getLocation());
        // A row without a usable location is shown as "N/A".
        assertEquals("N/A", byId(all, 9).getLocation());
    }

    @Test
    public void favouritesSurviveRestart() throws Exception {
        List<News> crime = fetch("api.php?cat_id=1");
        JDBHelper db = JDBHelper.getInstance();
        db.addToFav(crime.get(0));
        db.addToFav(crime.get(1));
        db.removeFromFav(crime.get(1));
        // Calls the private JDBHelper(Context) constructor and reuses the helper's context from
        // SQLiteOpenHelper's mContext field, giving a fresh helper over the same database.
        Constructor<JDBHelper> c = JDBHelper.class.getDeclaredConstructor(android.content.Context.class);
        c.setAccessible(true);
        Field context = SQLiteOpenHelper.class.getDeclaredField("mContext");
        context.setAccessible(true);
        JDBHelper again = c.newInstance(context.get(db));
        assertTrue(again.isFav(crime.get(0)));
        assertFalse(again.isFav(crime.get(1)));
        List<News> favs = again.getFavourites();
        // crime.get(0) is id 14 and crime.get(1) is id 1, so only 14 may survive the add, add and
        // remove sequence.
        assertEquals(crime.get(0).getHeading(), byId(favs, 14).getHeading());
        assertNull(byId(favs, 1));

        JDBHelper third = c.newInstance(context.get(db)); // a first add after a restart keeps the others
        third.addToFav(crime.get(1));
        assertTrue(third.isFav(crime.get(0)));
        assertTrue(third.isFav(crime.get(1)));
        third.removeFromFav(crime.get(1));
        assertFalse(third.isFav(crime.get(1)));
    }

    @Test
    public void getJsonReportsErrors() {
        List<String> got = new ArrayList<>();
        JSONListener l = new JSONListener() {
            public void onJSONReceived(String json) { got.add("json"); }
            public void onError(String error) { got.add(error); }
        };
        // An unknown endpoint yields an HTTP 404, reported through onError as "Server error 404".
        new GetJSON("http://news-portal.example/apps/news/app/none.php", l, null).execute();
        // Waiting for each callback before the next request keeps the two messages in a fixed
        // order.
        waitFor(() -> got.size() == 1);
        server.setFailing(true);
        // With the server failing, the same listener gets "Network error" instead.
        new GetJSON("http://news-portal.example/apps/news/app/api.php?cat_id=3", l, null).execute();
        waitFor(() -> got.size() == 2);
        assertEquals(Arrays.asList("Server error 404", "Network error"), got);
    }
}
