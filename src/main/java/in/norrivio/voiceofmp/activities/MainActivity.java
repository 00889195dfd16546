/*
 * Hosts the home screen: a navigation drawer, a tabbed ViewPager of sections, a scrolling line of
 * headlines, search and an update prompt. onCreate wires these up, loads an interstitial ad and
 * starts three background jobs: the headline request, an app-count request whose result is
 * ignored, and the version check. Picking a news category in the drawer shows the interstitial
 * first when one is loaded, storing the choice so the ad's close handler can open CategoryActivity
 * afterwards; otherwise CategoryActivity opens at once. Gallery, contact and favorites open their
 * screens without the ad.
 */
package in.norrivio.voiceofmp.activities;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Request;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.VersionCheckService;
import in.norrivio.voiceofmp.adapters.SectionsPagerAdapter;
import in.norrivio.voiceofmp.dialogs.PollDialog;
import in.norrivio.voiceofmp.models.News;

import java.util.List;

import obralin.security.SearchActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Kept as a field so the refresh menu item can reach the sections.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private DrawerLayout mDrawer;
    /**
     * Container of the headline line; made visible only once headlines have been bound.
     */
    private View ll_live;
    private TextView tv_news_line;
    private AdView adView;
    /**
     * Created and loaded in onCreate and reloaded each time an ad is closed; its isLoaded state
     * decides whether a category pick waits for an ad.
     */
    InterstitialAd mInterstitialAd;
    /**
     * categoryId and menuItem hold the category picked while the interstitial is on screen.
     * onAdClosed reads them to open that category. menuItem is null until a category is first
     * picked.
     */
    int categoryId = 0;
    MenuItem menuItem = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        Utils.fullScreen(this);

        mDrawer = findViewById(R.id.drawer_layout);
        ll_live = findViewById(R.id.ll_live);
        tv_news_line = findViewById(R.id.tv_news_line);

        // A TextView runs a marquee only while selected, so this lets the headline line scroll if
        // its layout asks for a marquee.
        tv_news_line.setSelected(true);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.setCustomTitle(this);

        // One request object serves both the first load and each reload in onAdClosed.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        // Only the category cases of onNavigationItemSelected show this ad, and each sets menuItem
        // first, so onAdClosed is reached with a picked item to open.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(adRequest);
                // continue to the category chosen before the ad was shown
                startCategoryActivity(categoryId, menuItem);
            }

            @Override
            public void onAdLoaded() {
            }

        });


        // The drawer toggle needs the toolbar set above; the three requests after it are
        // asynchronous and do not wait on each other.
        initNavigation(toolbar);
        initSections();
        makeRequest();
        appCount();
        checkUpdate();
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Joins at most the first five headings, each followed by " | ": seven items give "A | B | C |
     * D | E | " with a trailing separator, two items give "A | B | ".
     */
    private void bindNewsLine(List<News> newsList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Math.min(newsList.size(), 5); i++) {
            News news = newsList.get(i);
            stringBuilder.append(news.getNewsHeading() + " | ");
        }
        tv_news_line.setText(stringBuilder.toString());
        ll_live.setVisibility(View.VISIBLE);
    }

    private void makeRequest() {
        // Asks home_news with argument 3; a null body, an empty list or a failure leaves the
        // ticker untouched and hidden if it was.
        Request.create().home_news(3).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                List<News> newsList = response.body();
                if (newsList != null && newsList.size() > 0) {
                    bindNewsLine(newsList);
                }
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {

            }
        });
    }

    private void appCount() {
        // Fire-and-forget: both the reply and any failure are ignored.
        Request.create().app_count().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private void initSections() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        // setupWithViewPager below takes its tab labels from this adapter's page titles.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // set default home page
        mViewPager.setCurrentItem(1);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void initNavigation(Toolbar toolbar) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer button to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        initSearch(menu);
        return true;
    }

    private void initSearch(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Points the SearchView at the searchable configuration declared for SearchActivity, so
        // submitted queries go to that activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refreshing is left to the pager adapter; both cases still fall through to super.
                mSectionsPagerAdapter.refresh();
                break;

            case R.id.menu_favorite:
                startFavoriteActivity();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps drawer items to category ids: crime 1, sports 3, entertainment 4, market 5, politics 6,
     * administration 7, business 8, lifestyle 9, astrology 10, deshvidesh 12, video 13, audio news
     * 14.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // Each category case follows this pattern, shown for sports: with an ad loaded, 3 and
            // the item are stored and the ad shown, and closing it opens category 3; with none
            // loaded, category 3 opens at once.
            case R.id.action_sports:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 3;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(3, item);
                }
                break;

            case R.id.action_entertainment:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 4;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(4, item);
                }
                break;

            case R.id.action_market:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 5;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(5, item);
                }
                break;

            case R.id.action_politics:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 6;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(6, item);
                }


                break;

            case R.id.action_administration:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 7;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(7, item);
                }
                break;

            case R.id.action_business:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 8;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(8, item);
                }
                break;

            case R.id.action_lifestyle:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 9;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(9, item);
                }
                break;

            case R.id.action_astrology:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 10;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(10, item);
                }
                break;
            // Id 13 is the one CategoryActivity sends to its videos request instead of
            // category(id).
            case R.id.action_video:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 13;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(13, item);
                }
                break;

            case R.id.action_deshvidesh:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 12;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(12, item);
                }
                break;

            case R.id.action_audionews:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 14;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(14, item);
                }
                break;

            case R.id.action_crime:
                if (mInterstitialAd.isLoaded()) {
                    categoryId = 1;
                    menuItem = item;
                    showInterstitial();
                } else {
                    startCategoryActivity(1, item);
                }
                break;

            // Gallery and contact open directly, without checking for an ad.
            case R.id.action_gallery:
                startGalleryActivity();
                break;
            case R.id.action_contact:
                Intent intent = new Intent(this, ContactActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
        }
        // Runs for every item, including ones no case matches; returning true marks the item as
        // handled and selected.
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * item must be non-null: its title becomes the "title" extra and id the "id" extra that
     * CategoryActivity reads in onCreate.
     */
    private void startCategoryActivity(int id, MenuItem item) {
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", item.getTitle().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void startGalleryActivity() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void startFavoriteActivity() {
        Intent intent = new Intent(this, FavoriteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the poll button is handled; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.fab_poll:
                PollDialog.create(this);
                break;


        }
    }

    private void showUpdateDialog() {
        // Not cancelable, so the dialog stays until Cancel or Update is pressed; Update hands off
        // to startPlayStore.
        new AlertDialog.Builder(this)
                .setTitle("New Update Available")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayStore();
                    }
                })
                .show();
    }

    private void startPlayStore() {
        // Tries the store app's market scheme first; if no app can handle it,
        // ActivityNotFoundException leads to the same listing opened over https.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampleapps.voiceofmp")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.exampleapps.voiceofmp")));
        }
    }

    private void checkUpdate() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is registered before the service starts, so a broadcast sent as soon as the
        // check finishes is not missed.
        broadcastManager.registerReceiver(new UpdateReceiver(), new IntentFilter("in.norrivio.voiceofmp.UPDATE"));
        VersionCheckService.start(this);
    }

    /**
     * Ignores the intent's contents: any broadcast matching the update action brings up the update
     * dialog.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showUpdateDialog();
        }

    }
}
