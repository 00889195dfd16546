/*
 * Exercises search, category and gallery lists, the paged detail screen and the video player
 * through Robolectric. List screens are started with a search query or a SlidingMenu extra, and
 * `loaded` waits until the progress dialog is gone. A row tap gives a DetailActivity, and `page`
 * finds the fragment view of its current page. Tests then check headings, stars, sharing, web
 * content, recreation and a search closed while its request is held back.
 */
package obralin.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.talnono.voiceofmp.R;

import in.norrivio.voiceofmp.AppTest;
import in.norrivio.voiceofmp.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchDetailTest extends AppTest {

    /**
     * Shadow that records the component MainActivity asks searchable info for and answers null;
     * only the test configured with it uses it.
     */
    @Implements(SearchManager.class)
    public static class Searchable extends ShadowSearchManager {
        static ComponentName asked;

        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) {
            asked = name;
            return null;
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent i) {
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static SearchActivity search(String q) {
        // Builds the intent a search would deliver: ACTION_SEARCH with the text under
        // SearchManager.QUERY.
        return start(SearchActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, q));
    }

    // the list once the answer is in (the progress dialog gone)
    static ListView loaded(Activity a) {
        // Passes at once when no dialog was ever shown, since instanceof is false for null.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog && d.isShowing());
        });
        return a.findViewById(R.id.listView);
    }

    static ListView list(Class<? extends CategoryActivity> type, SlidingMenu m) {
        // Each list screen receives its category as a SlidingMenu value under EXTRA_CATEGORY.
        return loaded(start(type, new Intent().putExtra(CategoryActivity.EXTRA_CATEGORY, m)));
    }

    static List<Integer> ids(ListView lv) {
        List<News> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add((News) lv.getAdapter().getItem(i));
        return ids(l);
    }

    static List<Integer> ids(List<News> l) {
        List<Integer> out = new ArrayList<>();
        for (News n : l) out.add(n.getId());
        return out;
    }

    static DetailActivity tap(ListView lv, int pos) {
        // Item click with no view and id 0; only the position matters for the screen's listener.
        lv.performItemClick(null, pos, 0);
        return next((Activity) lv.getContext(), DetailActivity.class);
    }

    // the view of the current page (the pager adapter makes only that fragment menu-visible)
    static View page(DetailActivity d) {
        // An always-true condition so pending work runs once before the fragments are scanned.
        waitFor(() -> true);
        for (Fragment f : d.getSupportFragmentManager().getFragments()) if (f.isMenuVisible()) return f.getView();
        // Returns null if no fragment is menu-visible.
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String shown(WebView w) {
        // The detail page shows its description through loadDataWithBaseURL, so the last data
        // passed there is what was shown.
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    static int star(DetailActivity d) {
        return shadowOf(((ImageView) d.findViewById(R.id.imgFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(shadows = Searchable.class)
    public void searchListsMatchesAndOpensDetail() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // MainActivity asks for searchable info while setting up, which may come after `start`
        // returns.
        waitFor(() -> Searchable.asked != null);
        assertEquals(new ComponentName(main, SearchActivity.class), Searchable.asked);
        // The searchable resource in SearchActivity's manifest entry must be set, that is
        // non-zero.
        assertNotEquals(0, main.getPackageManager().getActivityInfo(Searchable.asked, PackageManager.GET_META_DATA)
                .metaData.getInt("android.app.searchable"));

        loaded(search("zzz"));
        assertEquals("No news found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Adding a second word narrows "bhopal" from [13, 3, 1] to [3].
        assertEquals(Arrays.asList(3), ids(loaded(search("bhopal टीम"))));

        ListView lv = loaded(search("bhopal"));
        assertEquals(Arrays.asList(13, 3, 1), ids(lv));
        DetailActivity d = tap(lv, 1);
        // The detail screen's title repeats the search text.
        assertEquals("bhopal", text(d.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals(((News) lv.getAdapter().getItem(1)).getHeading(), text(page(d), R.id.txtHeading));
    }

    @Test
    public void detailPagesStarsAndShares() {
        ListView lv = list(CategoryActivity.class, SlidingMenu.KHEL);
        News first = (News) lv.getAdapter().getItem(0);
        DetailActivity d = tap(lv, 0);
        ViewPager p = d.findViewById(R.id.viewPager);
        Menu m = shadowOf(d).getOptionsMenu();
        // On the first of the six sports pages there is no previous page, so only next is visible.
        assertFalse(m.findItem(R.id.menu_detail_prev).isVisible());
        assertTrue(m.findItem(R.id.menu_detail_next).isVisible());
        assertEquals(R.drawable.ic_star_empty, star(d));
        d.findViewById(R.id.imgFav).performClick();
        assertTrue(JDBHelper.getInstance().isFav(first));
        assertEquals(R.drawable.ic_star_filled, star(d));

        shadowOf(d).clickMenuItem(R.id.menu_detail_next);
        assertTrue(m.findItem(R.id.menu_detail_prev).isVisible());
        // The star follows the current page's news, so the next page starts empty.
        assertEquals(R.drawable.ic_star_empty, star(d));
        for (int i = 0; i < 5; i++) shadowOf(d).clickMenuItem(R.id.menu_detail_next);
        // Five more steps reach index 5, the last page, where next is hidden.
        assertEquals(5, p.getCurrentItem());
        assertFalse(m.findItem(R.id.menu_detail_next).isVisible());
        assertEquals("Cricket: Bhopal टीम ने फाइनल जीता", text(page(d), R.id.txtHeading));
        for (int i = 0; i < 5; i++) shadowOf(d).clickMenuItem(R.id.menu_detail_prev);
        assertEquals(first.getHeading(), text(page(d), R.id.txtHeading));
        // Paging back to the first news shows its star still filled, so the state comes from
        // storage.
        assertEquals(R.drawable.ic_star_filled, star(d));
        d.findViewById(R.id.imgFav).performClick();
        assertFalse(JDBHelper.getInstance().isFav(first));
        assertEquals(R.drawable.ic_star_empty, star(d));

        d.findViewById(R.id.imgTwitter).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(first.getHeading()));
        // The first sports news is nid 12, and the shared text carries its description address.
        assertTrue(body, body.contains("http://news.example/description.php?description_id=12"));
    }

    @Test
    public void imagePageSlidesAndRelates() {
        // Row index 9 is moved into category 3 and its description gets a styled paragraph in
        // front, to check that raw HTML is passed through.
        JsonObject row = server.data().getAsJsonArray("news").get(9).getAsJsonObject();
        row.addProperty("cat_id", 3);
        row.addProperty("news_description", "<p style=\"color:#c00\">100%</p>" + row.get("news_description").getAsString());
        // Position 3 of the full gallery list is nid 10.
        View v = page(tap(list(GalleryActivity.class, SlidingMenu.GALLERY), 3));
        View next = v.findViewById(R.id.imgNext), prev = v.findViewById(R.id.imgPrev);
        WebView desc = v.findViewById(R.id.webView);
        assertEquals(Color.BLACK, ((ColorDrawable) v.findViewById(R.id.base_layout).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) v.findViewById(R.id.txtHeading)).getCurrentTextColor());
        // The hidden web view is sent to the count address for the shown nid, 10.
        assertEquals("http://news.example/apps/news/count.php?count=10",
                shadowOf((WebView) v.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(View.GONE, prev.getVisibility());
        // The styled paragraph must reach the web view unchanged, including the percent sign.
        assertTrue(shown(desc).contains("<p style=\"color:#c00\">100%</p><p>Budget सत्र में किसानों"));
        next.performClick();
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertTrue(shown(desc).contains("स्कूलों"));
        next.performClick();
        // Two steps reach the last slide, where next is hidden.
        assertEquals(View.GONE, next.getVisibility());
        assertTrue(shown(desc).contains("सड़कों"));

        assertEquals(View.VISIBLE, v.findViewById(R.id.related_news_layout_4).getVisibility());
        v.findViewById(R.id.related_news_layout_3).performClick();
        DetailActivity r = next((Activity) v.getContext(), DetailActivity.class);
        // Related news are the first four other items of category 3, and layout 3 opens the detail
        // screen at the third of them, nid 6.
        assertEquals(Arrays.asList(12, 8, 6, 5), ids((List<News>) r.getIntent().getSerializableExtra(DetailActivity.EXTRA_LIST)));
        assertEquals("Chess प्रतियोगिता Gwalior में", text(page(r), R.id.txtHeading));
    }

    @Test
    public void videoPageOpensPlayer() {
        server.data().getAsJsonArray("news").get(12).getAsJsonObject().addProperty("news_description", "<b>#1 100%</b>");
        View v = page(tap(loaded(search("bhopal")), 0));
        // Everything outside the body tags is cut away, so the description must sit in the body
        // unescaped.
        assertEquals("<b>#1 100%</b>", shown(v.findViewById(R.id.webView)).replaceAll(".*<body>|</body>.*", ""));
        v.findViewById(R.id.imgNews).performClick();
        VideoActivity a = next((Activity) v.getContext(), VideoActivity.class);
        // The player's title is the video news heading.
        assertEquals("Video: Bhopal झील पर नौका दौड़", text(a.getWindow().getDecorView(), R.id.txtTitle));
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.videoView));
        assertEquals("http://newsdesk.example/apps/news/video/clip2.mp4", video.getVideoURIString());
        // The player is given the video address and started straight away.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void categoryAndGalleryList() {
        // Removing the image from row 0 must not drop it, so nid 1 still appears in the list.
        server.data().getAsJsonArray("news").get(0).getAsJsonObject().remove("news_image"); // nid 1
        ListView lv = list(CategoryActivity.class, SlidingMenu.APRADH);
        assertEquals("अपराध", text(lv.getRootView(), R.id.txtTitle));
        assertEquals(Arrays.asList(14, 1), ids(lv));
        assertEquals(((News) lv.getAdapter().getItem(1)).getHeading(), text(lv.getChildAt(1), R.id.txtHeading));
        assertEquals(Arrays.asList(13, 7), ids(list(GalleryActivity.class, SlidingMenu.VIDEO)));
        // The gallery lists every nid except 13 and 7, the two in the video list.
        assertEquals(Arrays.asList(14, 12, 11, 10, 9, 8, 6, 5, 4, 3, 2, 1), ids(list(GalleryActivity.class, SlidingMenu.GALLERY)));
    }

    @Test
    public void detailKeepsItsPageWhenRecreated() {
        ListView lv = loaded(search("bhopal"));
        lv.performItemClick(null, 0, 0);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                shadowOf((Activity) lv.getContext()).getNextStartedActivity()).setup();
        c.recreate(); // a video page
        assertEquals(((News) lv.getAdapter().getItem(0)).getHeading(), text(page(c.get()), R.id.txtHeading));
        shadowOf(c.get()).clickMenuItem(R.id.menu_detail_next);
        c.recreate(); // an image page
        assertEquals(1, ((ViewPager) c.get().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(((News) lv.getAdapter().getItem(1)).getHeading(), text(page(c.get()), R.id.txtHeading));
    }

    @Test
    public void searchClosedWhileWaitingShowsNothingMore() {
        List<Runnable> held = new ArrayList<>();
        // Background work of each AsyncTask is held in a list instead of run, so the screen stays
        // waiting with its progress dialog up.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz")).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        c.destroy();
        assertFalse(progress.isShowing());
        // Running the held work after destroy must not open a result dialog, so the latest dialog
        // stays the progress one.
        held.forEach(Runnable::run);
        waitFor(() -> true);
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
