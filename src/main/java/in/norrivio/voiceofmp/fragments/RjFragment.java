/*
 * Loads the feed requested with home_news(2) into a swipe-to-refresh list under a banner ad,
 * following the same steps as the other news fragments. The view is inflated, wired and then used
 * for the first request, and swipes repeat the request through onRefresh. Retrofit calls back into
 * this fragment, which binds the body on success, or shows the error view with an empty list on an
 * error status or failure, and then stops the spinner. Tapped items open NewsViewerActivity
 * without animation unless their category id is 11.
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

public class RjFragment extends BaseFragment {

    /**
     * Empty list used on error to clear items that are already shown.
     */
    private ArrayList<News> emptyList = new ArrayList<>();
    private SwipeRefreshLayout srl_rj_news;
    private RecyclerView lst_rj_news;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mError;

    public RjFragment() {
    }

    public static RjFragment newInstance() {

        return new RjFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Assigned before initViews, because both the base banner lookup and this class's view
        // lookups read mView.
        mView = inflater.inflate(R.layout.fragment_rj, container, false);
        initViews();
        makeRequest();
        return mView;
    }

    @Override
    protected void initViews() {

        super.initViews();

        mError = mView.findViewById(R.id.error);
        srl_rj_news = mView.findViewById(R.id.srl_rj_news);
        lst_rj_news = mView.findViewById(R.id.lst_rj_news);

        srl_rj_news.setOnRefreshListener(this);

        // The fixed-size hint lets RecyclerView skip measuring itself again when the adapter
        // contents change.
        lst_rj_news.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        lst_rj_news.setLayoutManager(mLayoutManager);
        lst_rj_news.setItemAnimator(new DefaultItemAnimator());
    }

    private void bindData(List<News> newsItems) {
        NewsAdapter mAdapter = new NewsAdapter(getContext(), newsItems, this);
        lst_rj_news.setAdapter(mAdapter);
    }

    private void hideError() {
        mError.setVisibility(View.GONE);
    }

    /**
     * The error view and an empty adapter always appear together, so a failure never leaves old
     * items visible.
     */
    private void showError() {
        mError.setVisibility(View.VISIBLE);
        bindData(emptyList);
    }

    /**
     * Any earlier error view is hidden first, so a swipe after a failure shows only the spinner
     * until the new result arrives.
     */
    private void makeRequest() {
        hideError();
        srl_rj_news.setRefreshing(true);
        Request.create().home_news(2).enqueue(this);
    }

    /**
     * Runs for every HTTP response. The body is bound unchanged; an error code shows the error view.
     */
    @Override
    public void onResponse(Call<List<News>> call, Response<List<News>> response) {
        List<News> newsItems = response.body();
        if (response.isSuccessful()) bindData(newsItems);
        else showError();
        srl_rj_news.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<List<News>> call, Throwable t) {
        // Reached for transport failures, such as no connection, while error statuses go to
        // onResponse instead.
        srl_rj_news.setRefreshing(false);
        showError();
    }

    @Override
    public void onRefresh() {
        makeRequest();
    }

    @Override
    public void onClick(NewsAdapter mAdapter, View view, int position) {

        News news = mAdapter.getNews(position);
        // Items with category 11 do not open the viewer; all other items do.
        if (news.getCatId() != 11) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, NewsViewerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("news", news);
            activity.startActivity(intent);
        }
    }
}
