/*
 * Lists one news feed with pull-to-refresh, an error view and a banner ad, following the same flow
 * as its sibling fragments but calling home_news with 1. onCreateView wires the views and sends
 * the first request, and each swipe sends another; this fragment receives the result as its own
 * Retrofit callback. A success binds the body in a new adapter, while an error status or a failure
 * shows the error view over an empty list. The spinner stops in all cases.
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

public class MpFragment extends BaseFragment {

    /**
     * Bound by showError, so no stale items sit next to the error view.
     */
    private ArrayList<News> emptyList = new ArrayList<>();
    private SwipeRefreshLayout srl_mp_news;
    private RecyclerView lst_mp_news;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mError;

    public static MpFragment newInstance() {

        return new MpFragment();
    }

    /**
     * Adds nothing of its own; the Mobile Ads initialization still runs in the base onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_mp, container, false);
        // The views must be found before makeRequest touches the error view and the refresh
        // spinner.
        initViews();
        makeRequest();
        return mView;
    }

    @Override
    protected void initViews() {

        super.initViews();

        mError = mView.findViewById(R.id.error);
        srl_mp_news = mView.findViewById(R.id.srl_mp_news);
        lst_mp_news = mView.findViewById(R.id.lst_mp_news);

        srl_mp_news.setOnRefreshListener(this);
        lst_mp_news.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        lst_mp_news.setLayoutManager(mLayoutManager);
        lst_mp_news.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Replaces the adapter rather than updating it, and the adapter reports taps to onClick here.
     */
    private void bindData(List<News> newsItems) {
        NewsAdapter mAdapter = new NewsAdapter(getContext(), newsItems, this);
        lst_mp_news.setAdapter(mAdapter);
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
        // The spinner is turned on in code, because the first load is not started by a swipe.
        srl_mp_news.setRefreshing(true);
        Request.create().home_news(1).enqueue(this);
    }

    /**
     * Also called for HTTP error statuses, which show the error view instead of binding the body.
     */
    @Override
    public void onResponse(Call<List<News>> call, Response<List<News>> response) {
        List<News> newsItems = response.body();
        if (response.isSuccessful()) bindData(newsItems);
        else showError();
        srl_mp_news.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<List<News>> call, Throwable t) {
        // A network or conversion failure stops the spinner, then shows the error view with an
        // empty list.
        srl_mp_news.setRefreshing(false);
        showError();
    }

    @Override
    public void onRefresh() {
        makeRequest();
    }

    @Override
    public void onClick(NewsAdapter mAdapter, View view, int position) {

        News news = mAdapter.getNews(position);
        // Taps on items with category id 11 are ignored.
        if (news.getCatId() != 11) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, NewsViewerActivity.class);
            // Opens the viewer without a transition animation, unlike the home list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("news", news);
            //noinspection ConstantConditions
            activity.startActivity(intent);
        }
    }
}
