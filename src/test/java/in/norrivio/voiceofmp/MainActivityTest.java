/*
 * Drives MainActivity against AppTest's NewsServer and checks each tab's rows, the ticker, the
 * error views, the start counter, the drawer's targets and the poll dialog. Tests change
 * server.data() or switch failing on around an activity start, then use waitFor until the
 * asynchronous answers reach the screen. nids reads a list's order through its adapter, and
 * startLoaded waits until all three tabs have rows.
 */
package in.norrivio.voiceofmp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import in.norrivio.voiceofmp.activities.CategoryActivity;
import in.norrivio.voiceofmp.activities.ContactActivity;
import in.norrivio.voiceofmp.activities.GalleryActivity;
import in.norrivio.voiceofmp.activities.MainActivity;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * The three lists in tab order: Madhya Pradesh, home, Rajasthan.
     */
    private static final int[] LISTS = {R.id.lst_mp_news, R.id.lst_home_news, R.id.lst_rj_news};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Integer> nids(Activity activity, int listId) {
        NewsAdapter adapter = (NewsAdapter) ((RecyclerView) activity.findViewById(listId)).getAdapter();
        List<Integer> nids = new ArrayList<>();
        // A list whose adapter is not set yet reads as empty, so a wait on nids just keeps
        // looping.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) nids.add(adapter.getNews(i).getNid());
        return nids;
    }

    private MainActivity startLoaded() {
        MainActivity activity = start();
        waitFor(() -> nids(activity, LISTS[0]).size() > 0 && nids(activity, LISTS[1]).size() > 0 && nids(activity, LISTS[2]).size() > 0);
        return activity;
    }

    private void removeRows(Integer... nids) {
        JsonArray rows = server.data().getAsJsonArray("news");
        // Looping over a deep copy lets rows be removed from the live array without disturbing the
        // loop; remove finds the row that is equal to the copy.
        for (JsonElement row : rows.deepCopy()) {
            if (asList(nids).contains(row.getAsJsonObject().get("nid").getAsInt())) rows.remove(row);
        }
    }

    @Test
    public void opensOnHomeWithEachTabsRowsAndPullToRefreshAsksAgain() {
        MainActivity activity = startLoaded();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The home tab, at position 1, is selected on start.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(asList("मध्य प्रदेश", "होम", "राजस्थान"),
                asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // Each list is in descending nid order. Home and Rajasthan share 14, 12 and 2, and Madhya
        // Pradesh and home share 10, 8, 5, 3 and 1.
        assertEquals(asList(10, 8, 7, 5, 3, 1), nids(activity, R.id.lst_mp_news));
        assertEquals(asList(14, 12, 10, 8, 5, 3, 2, 1), nids(activity, R.id.lst_home_news));
        assertEquals(asList(14, 13, 12, 11, 9, 6, 4, 2), nids(activity, R.id.lst_rj_news));

        // After nid 14 is removed on the server, refreshing the home fragment must produce a home
        // list without it: 12, 10, 8, 5, 3, 2, 1.
        removeRows(14);
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) ((HomeFragment) fragment).onRefresh();
        }
        waitFor(() -> nids(activity, R.id.lst_home_news).equals(asList(12, 10, 8, 5, 3, 2, 1)));
    }

    @Test
    public void failedRequestsAndErrorStatusesShowTheErrorViewsAndNoTicker() {
        // Two failure modes are checked: every request failing, then a server that answers the
        // news calls with an error status.
        server.setFailing(true);
        assertErrorViews(start());
        server.setFailing(false);
        server.data().remove("news"); // without rows the server answers the news calls with 400
        assertErrorViews(start());
    }

    private static void assertErrorViews(MainActivity activity) {
        View[] errors = new View[3];
        // Each list's error view is looked up under the list's grandparent, so each tab's own
        // error view is checked.
        for (int i = 0; i < 3; i++) errors[i] = ((View) activity.findViewById(LISTS[i]).getParent().getParent()).findViewById(R.id.error);
        waitFor(() -> errors[0].getVisibility() == View.VISIBLE && errors[1].getVisibility() == View.VISIBLE && errors[2].getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_live).getVisibility());
    }

    @Test
    public void tickerShowsFiveHomeHeadlinesAndStaysHiddenWhenEmpty() {
        MainActivity activity = startLoaded();
        waitFor(() -> activity.findViewById(R.id.ll_live).getVisibility() == View.VISIBLE);
        NewsAdapter home = (NewsAdapter) ((RecyclerView) activity.findViewById(R.id.lst_home_news)).getAdapter();
        StringBuilder expected = new StringBuilder();
        // The ticker is the first five home headlines, each followed by " | ", the last one
        // included.
        for (int i = 0; i < 5; i++) expected.append(home.getNews(i).getNewsHeading()).append(" | ");
        assertEquals(expected.toString(), ((TextView) activity.findViewById(R.id.tv_news_line)).getText().toString());

        // An empty news array is a valid answer: the home list gets an adapter, yet the ticker
        // stays hidden.
        server.data().add("news", new JsonArray());
        MainActivity empty = start();
        waitFor(() -> ((RecyclerView) empty.findViewById(R.id.lst_home_news)).getAdapter() != null);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_live).getVisibility());
    }

    @Test
    public void everyStartIsCounted() {
        start();
        // Each start of MainActivity makes exactly one app_count request, so the server's count
        // goes to 1 and then 2.
        waitFor(() -> server.count("app_count") == 1);
        start();
        waitFor(() -> server.count("app_count") == 2);
    }

    @Test
    public void menuRefreshReloadsEveryTab() {
        MainActivity activity = startLoaded();
        removeRows(10, 14);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Removing nids 10 and 14 changes all three lists: 10 leaves Madhya Pradesh and home, 14
        // leaves home and Rajasthan. A single menu refresh must show all three changes.
        waitFor(() -> nids(activity, R.id.lst_mp_news).equals(asList(8, 7, 5, 3, 1))
                && nids(activity, R.id.lst_home_news).equals(asList(12, 8, 5, 3, 2, 1))
                && nids(activity, R.id.lst_rj_news).equals(asList(13, 12, 11, 9, 6, 4, 2)));
    }

    @Test
    public void drawerOpensCategoriesThroughTheInterstitialAndTheOtherScreens() {
        MainActivity activity = start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[][] categories = {{R.id.action_sports, 3}, {R.id.action_entertainment, 4}, {R.id.action_market, 5},
                {R.id.action_politics, 6}, {R.id.action_administration, 7}, {R.id.action_business, 8},
                {R.id.action_lifestyle, 9}, {R.id.action_astrology, 10}, {R.id.action_video, 13},
                {R.id.action_deshvidesh, 12}, {R.id.action_audionews, 14}, {R.id.action_crime, 1}};
        // Each drawer category opens CategoryActivity with its category id and the menu item's
        // title as extras; the ids do not follow menu order, for example crime is 1 and video 13.
        for (int[] category : categories) {
            menu.performIdentifierAction(category[0], 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(category[1], intent.getIntExtra("id", 0));
            assertEquals(menu.findItem(category[0]).getTitle().toString(), intent.getStringExtra("title"));
        }
        menu.performIdentifierAction(R.id.action_gallery, 0);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_contact, 0);
        assertEquals(ContactActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static View openPoll(MainActivity activity) {
        activity.findViewById(R.id.fab_poll).performClick();
        // The poll dialog lives in the framework fragment manager; pending transactions are run
        // here so its view exists before it is looked up.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentByTag("pollDialog").getView();
    }

    @Test
    public void pollHidesEmptyOptionsNeedsAChoiceAndIsVotedOnce() {
        MainActivity activity = start();
        View dialog = openPoll(activity);
        waitFor(() -> dialog.findViewById(R.id.pb_poll).getVisibility() == View.GONE);
        // The dialog shows the second poll of the server's data, which is poll 2 and has only
        // options a and b filled.
        assertEquals(server.data().getAsJsonArray("polls").get(1).getAsJsonObject().get("title").getAsString(),
                ((TextView) dialog.findViewById(R.id.tv_poll_heading)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rb_option_b).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rb_option_c).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rb_option_d).getVisibility());

        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        assertFalse(new Config(activity).isVoteSubmitted(2));

        dialog.findViewById(R.id.rb_option_b).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Thank you !!".equals(ShadowToast.getTextOfLatestToast()));
        // Choosing option b sends answer 2 for poll 2, which the server counts under vote:2:2, and
        // Config remembers the vote.
        assertEquals(1, server.count("vote:2:2"));
        assertTrue(new Config(activity).isVoteSubmitted(2));

        activity.findViewById(R.id.fab_poll).performClick();
        // Once a vote is remembered, the poll button shows this warning.
        waitFor(() -> "You already submitted vote".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pollTappedBeforeItLoadsOrClosedWhileWaiting() {
        MainActivity activity = start();
        View dialog = openPoll(activity);
        // Option a is chosen before the poll has loaded; submitting then still warns, yet the
        // choice stays selected for the later submit.
        dialog.findViewById(R.id.rb_option_a).performClick();
        dialog.findViewById(R.id.btn_submit).performClick(); // before the poll has loaded
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        waitFor(() -> dialog.findViewById(R.id.pb_poll).getVisibility() == View.GONE);

        dialog.findViewById(R.id.btn_submit).performClick();
        // Cancelling while the vote is on its way must not stop it: the server counts one vote for
        // answer 1, and Config records poll 2.
        dialog.findViewById(R.id.btn_cancel).performClick(); // closed while the vote is on its way
        activity.getFragmentManager().executePendingTransactions(); // gone before any answer is handled
        waitFor(() -> new Config(activity).isVoteSubmitted(2));
        assertEquals(1, server.count("vote:2:1"));

        openPoll(activity).findViewById(R.id.btn_cancel).performClick(); // closed while the poll loads
        activity.getFragmentManager().executePendingTransactions();
        openPoll(activity);
        waitFor(() -> "You already submitted vote".equals(ShadowToast.getTextOfLatestToast()));
        // The two toasts are the early warning and the final one, so neither closed dialog
        // produced a toast of its own.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
