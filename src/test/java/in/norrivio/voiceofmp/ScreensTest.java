/*
 * Walks the main screen's drawer and menu into the category, gallery, favourites and contact
 * screens with Robolectric. A fresh MainActivity and its drawer menu are built before each test.
 * Each test starts the chosen screen from the intent it records, waits for loading and compares
 * nid lists. Editing the JSON the test server answers with, or making the server fail, then
 * refreshing, checks reloads and error views.
 */
package in.norrivio.voiceofmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.norrivio.voiceofmp.activities.CategoryActivity;
import in.norrivio.voiceofmp.activities.ContactActivity;
import in.norrivio.voiceofmp.activities.FavoriteActivity;
import in.norrivio.voiceofmp.activities.GalleryActivity;
import in.norrivio.voiceofmp.activities.MainActivity;
import in.norrivio.voiceofmp.activities.NewsViewerActivity;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.models.News;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class ScreensTest extends AppTest {

    /**
     * Rebuilt before each test, so state from one screen test does not carry into the next.
     */
    private MainActivity main;
    private Menu drawer;

    @Before
    public void openMain() {
        // Pausing also keeps the gallery rows' loading addresses readable after layout.
        ImageLoader.getInstance().pause(); // keeps each view's loading URI until the test reads it
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    @After
    public void resumeImages() {
        ImageLoader.getInstance().resume();
    }

    @Test
    public void categoryListsRefreshesFailsAndOpensARow() {
        // Moves the row the trailing note names into category 12, so the video list then holds nid
        // 7 after nid 13.
        server.data().getAsJsonArray("news").get(6).getAsJsonObject().addProperty("cat_id", 12); // video nid 7
        drawer(R.id.action_video);
        assertEquals("[13, 7]", nids(loaded(next(main, CategoryActivity.class))));

        drawer(R.id.action_sports);
        CategoryActivity sports = next(main, CategoryActivity.class);
        RecyclerView list = loaded(sports);
        // The category screen takes its title from the drawer item that opened it.
        assertEquals(drawer.findItem(R.id.action_sports).getTitle(), sports.getTitle());
        assertEquals("[12, 8, 6, 5, 4, 3]", nids(list));
        // Row 1 of [12, 8, …] is nid 8, which must be the news the viewer is opened with.
        tap(list, 1);
        assertEquals(8, opened(sports));

        // Removing row 11 drops nid 12, and a refresh must reload and show the shorter list.
        server.data().getAsJsonArray("news").remove(11); // nid 12
        refresh(sports);
        assertEquals("[8, 6, 5, 4, 3]", nids(list));
        View error = sports.findViewById(R.id.error);
        // A failing request shows the error view and empties the list; a later good refresh hides
        // the error and refills it.
        server.setFailing(true);
        refresh(sports);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("[]", nids(list));
        server.setFailing(false);
        refresh(sports);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("[8, 6, 5, 4, 3]", nids(list));
        server.data().remove("news"); // without rows the server answers with 400
        refresh(sports);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("[]", nids(list));

        // The up button must finish the screen.
        shadowOf(sports).clickMenuItem(android.R.id.home);
        assertTrue(sports.isFinishing());
    }

    @Test
    public void galleryShowsOneImagePerRowOrTheError() {
        drawer(R.id.action_gallery);
        GalleryActivity gallery = next(main, GalleryActivity.class);
        RecyclerView list = gallery.findViewById(R.id.lst_gallery);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, gallery.findViewById(R.id.pb_gallery).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.error).getVisibility());
        // One row per news item in the data, twelve in all.
        assertEquals(12, list.getAdapter().getItemCount());
        String[] images = {"cyber1", "cricket2", "bulletin1", "budget1", "shop1", "football1",
                "chess1", "kabaddi1", "hockey1", "cricket1", "council1", "theft1"};
        // Only the rows laid out on screen have views, hence the check for more than three and the
        // loop over child count; the i-th child is expected to load the i-th name.
        layOut(list);
        assertTrue(list.getChildCount() > 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            String uri = ImageLoader.getInstance().getLoadingUriForView((ImageView) list.getChildAt(i));
            // The trailing underscore keeps "cricket1" from also matching a longer name such as
            // "cricket12".
            assertTrue(uri, uri.startsWith("http://newsportal.example/media/news/" + images[i] + ".jpg_"));
        }
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());

        server.setFailing(true);
        drawer(R.id.action_gallery);
        GalleryActivity failed = next(main, GalleryActivity.class);
        // Failure is awaited through the error view, after which the progress bar must be hidden
        // and the list empty.
        waitFor(() -> failed.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.pb_gallery).getVisibility());
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.lst_gallery)).getAdapter().getItemCount());

        server.setFailing(false);
        server.data().remove("news"); // without rows the server answers with 400
        drawer(R.id.action_gallery);
        GalleryActivity rejected = next(main, GalleryActivity.class);
        waitFor(() -> rejected.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rejected.findViewById(R.id.pb_gallery).getVisibility());
    }

    @Test
    public void favouritesListTheDatabaseAndReReadItOnReturn() {
        // Writes favourites straight into the database, so the screen must read them back from
        // there.
        Database database = new Database(main);
        database.insert(news(3));
        database.insert(news(12));
        shadowOf(main).clickMenuItem(R.id.menu_favorite);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        // Keeps the controller so later steps can drive pause and resume on the same activity.
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class, intent).setup();
        FavoriteActivity favorites = controller.get();
        RecyclerView list = favorites.findViewById(R.id.lst_fav_news);
        View error = favorites.findViewById(R.id.error);
        // Nid 12 is listed before nid 3 although 3 was inserted first.
        assertEquals("[12, 3]", nids(list));
        assertEquals(View.GONE, error.getVisibility());
        tap(list, 1);
        assertEquals(3, opened(favorites));

        database.delete(12);
        // Pausing and resuming must re-read the database, dropping the deleted nid 12 without a
        // new activity.
        controller.pause().resume();
        assertEquals("[3]", nids(list));
        database.delete(3);
        controller.pause().resume();
        assertEquals("[]", nids(list));
        // With no favourites left, the error view shows the warning icon and the empty-list text.
        assertEquals(View.VISIBLE, error.getVisibility());
        ImageView icon = favorites.findViewById(R.id.img_error);
        assertEquals(R.drawable.ic_warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(favorites.getString(R.string.err_empty), ((TextView) favorites.findViewById(R.id.txt_error)).getText().toString());

        shadowOf(favorites).clickMenuItem(android.R.id.home);
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void contactShowsItsDetailsAndHomeClosesIt() {
        drawer(R.id.action_contact);
        ContactActivity contact = next(main, ContactActivity.class);
        assertEquals(contact.getString(R.string.contact_details), ((TextView) contact.findViewById(R.id.txt_contact)).getText().toString());
        // The action bar must have the DISPLAY_HOME_AS_UP bit set, so the up button appears.
        assertTrue((contact.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());
    }

    private void drawer(int item) {
        // Runs the navigation item's action as if the user picked it; flags 0 means no special
        // behaviour.
        drawer.performIdentifierAction(item, 0);
    }

    /**
     * Takes the next started activity, so each click's intent is consumed once; it must target the
     * viewer, and the nid comes from its "news" extra.
     */
    private static int opened(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsViewerActivity.class.getName(), intent.getComponent().getClassName());
        return ((News) intent.getSerializableExtra("news")).getNid();
    }

    /**
     * A SwipeRefreshLayout still refreshing means the load has not finished; either a result or an
     * error ends it.
     */
    private static RecyclerView loaded(CategoryActivity activity) {
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_category);
        waitFor(() -> !srl.isRefreshing());
        return activity.findViewById(R.id.lst_cat_news);
    }

    private static void refresh(CategoryActivity activity) {
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_category);
        // Reads the layout's private listener field by reflection and calls it directly, just as a
        // pull-down gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        loaded(activity);
    }

    private static String nids(RecyclerView list) {
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        List<Integer> nids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) nids.add(adapter.getNews(i).getNid());
        return nids.toString();
    }

    /**
     * Lays the list out first so the child at that position exists; child index equals adapter
     * position only while the list is unscrolled.
     */
    private static void tap(RecyclerView list, int position) {
        layOut(list);
        list.getChildAt(position).performClick();
    }
}
