/*
 * Shows the news list for one category, taken from the launching intent's "id" and "title" extras,
 * and lets the user pull to refresh it. makeRequest hides the error view, starts the refresh
 * spinner and enqueues a Retrofit call with this activity as the callback. onResponse and
 * onFailure stop the spinner and either bind the returned list or show the error view over an
 * empty list. Each bind builds a new NewsAdapter, and tapping a row opens NewsViewerActivity with
 * that News.
 */
package in.norrivio.voiceofmp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.InterstitialAd;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Request;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.models.News;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity implements Callback<List<News>>, NewsAdapter.DataObjectHolder.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View mError;
    private SwipeRefreshLayout srl_category;
    private RecyclerView lst_cat_news;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared empty list bound on error, so rows from an earlier successful load are cleared
     * instead of staying under the error view.
     */
    private ArrayList<News> emptyList = new ArrayList<>();

    /**
     * Kept from onCreate so that onRefresh repeats exactly the same request.
     */
    private int mId;
    private String mTitle;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Utils.fullScreen(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Utils.showHomeButton(this);

        mError = findViewById(R.id.error);

        srl_category = findViewById(R.id.srl_category);
        srl_category.setOnRefreshListener(this);

        lst_cat_news = findViewById(R.id.lst_cat_news);
        lst_cat_news.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        lst_cat_news.setLayoutManager(mLayoutManager);
        lst_cat_news.setItemAnimator(new DefaultItemAnimator());

        // A missing "id" extra gives 0, and makeRequest still sends that as category 0.
        mId = getIntent().getIntExtra("id", 0);
        mTitle = getIntent().getStringExtra("title");
        makeRequest(mId);
        setTitle(mTitle);
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Replaces the adapter rather than updating the old one, so the list shows exactly data and
     * nothing from before.
     */
    private void bindData(List<News> data) {
        NewsAdapter newsAdapter = new NewsAdapter(this, data, this);
        lst_cat_news.setAdapter(newsAdapter);
    }

    private void hideError() {
        mError.setVisibility(View.GONE);
    }

    private void showError() {
        mError.setVisibility(View.VISIBLE);
        bindData(emptyList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes the activity; the item is still passed on to super afterwards.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero for both animation resources turns off the exit transition when leaving by back.
        overridePendingTransition(0, 0);
    }

    /**
     * Called from onCreate and onRefresh; the spinner turned on here is turned off by whichever
     * Retrofit callback runs for this call.
     */
    private void makeRequest(int id) {
        hideError();
        srl_category.setRefreshing(true);

        // category 13 is served by the videos endpoint
        if (id == 13) Request.create().videos().enqueue(this);
        else Request.create().category(id).enqueue(this);
    }

    @Override
    public void onClick(NewsAdapter newsAdapter, View v, int pos) {
        // pos indexes the adapter that reported the click, so the News comes from the list
        // currently bound.
        News news = newsAdapter.getNews(pos);

        Intent intent = new Intent(this, NewsViewerActivity.class);
        intent.putExtra("news", news);
        startActivity(intent);
    }

    @Override
    public void onResponse(Call<List<News>> call, Response<List<News>> response) {
        // A non-2xx reply is handled like a network failure and shows the error view; on either
        // branch the spinner stops.
        if (response.isSuccessful()) bindData(response.body());
        else showError();
        srl_category.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<List<News>> call, Throwable t) {
        srl_category.setRefreshing(false);
        showError();
    }

    @Override
    public void onRefresh() {
        makeRequest(mId);
    }
}
