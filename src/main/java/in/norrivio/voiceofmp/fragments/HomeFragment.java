/*
 * Shows one news feed in a pull-to-refresh list under a banner ad. onCreateView inflates the
 * layout, wires the views through initViews and starts the first request; each later request comes
 * from a swipe. The fragment is its own Retrofit callback, so each result either swaps in a new
 * adapter or shows the error view over an empty list, and the spinner stops either way. Tapping an
 * item opens NewsViewerActivity with the item attached, except for category 11.
 */
package in.norrivio.voiceofmp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Request;
import in.norrivio.voiceofmp.activities.NewsViewerActivity;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.models.News;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {

    /**
     * Shared empty list that showError binds, so items from an earlier load are cleared from the
     * list.
     */
    private ArrayList<News> emptyList = new ArrayList<>();
    private SwipeRefreshLayout srl_home_news;
    private RecyclerView lst_home_news;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mError;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {

        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // initViews must run before makeRequest, because makeRequest uses the refresh layout and
        // error view that initViews finds.
        initViews();
        makeRequest();
        return mView;
    }

    @Override
    protected void initViews() {

        super.initViews();

        mError = mView.findViewById(R.id.error);
        srl_home_news = mView.findViewById(R.id.srl_home_news);
        lst_home_news = mView.findViewById(R.id.lst_home_news);

        // A swipe calls onRefresh on this fragment, which sends the request again.
        srl_home_news.setOnRefreshListener(this);

        lst_home_news.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        lst_home_news.setLayoutManager(mLayoutManager);
        lst_home_news.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds a fresh adapter for each result instead of updating the old one, so every refresh
     * replaces the whole list. The adapter reports taps back to onClick here.
     */
    private void bindData(List<News> newsItems) {
        NewsAdapter mAdapter = new NewsAdapter(getContext(), newsItems, this);
        lst_home_news.setAdapter(mAdapter);
    }

    private void hideError() {
        mError.setVisibility(View.GONE);
    }

    private void showError() {
        mError.setVisibility(View.VISIBLE);
        bindData(emptyList);
    }

    private void makeRequest() {
        hideError();
        srl_home_news.setRefreshing(true);
        // The call is asynchronous, and the result arrives in onResponse or onFailure on this
        // fragment. Each sibling fragment passes its own value to home_news; this one passes 3.
        Request.create().home_news(3).enqueue(this);
    }

    /**
     * Runs for any HTTP response. The body is bound as received, an error status shows the error
     * view, and the spinner stops afterwards.
     */
    @Override
    public void onResponse(Call<List<News>> call, Response<List<News>> response) {
        List<News> newsItems = response.body();
        if (response.isSuccessful()) bindData(newsItems);
        else showError();
        srl_home_news.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<List<News>> call, Throwable t) {
        srl_home_news.setRefreshing(false);
        showError();
    }

    @Override
    public void onRefresh() {
        makeRequest();
    }

    @Override
    public void onClick(NewsAdapter mAdapter, View view, int position) {

        News news = mAdapter.getNews(position);
        // A tap on an item with category id 11 does nothing.
        if (news.getCatId() != 11) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, NewsViewerActivity.class);
            // Because News is Serializable, the whole object can travel as an Intent extra. The
            // viewer opens with the default transition.
            intent.putExtra("news", news);
            //noinspection ConstantConditions
            activity.startActivity(intent);
        }
    }
}
