/*
 * Base for the news list fragments: it initializes Mobile Ads when a fragment is created and loads
 * a banner ad into the view with id adView. Each subclass supplies the network, refresh and click
 * callbacks that its interfaces declare.
 */
package in.norrivio.voiceofmp.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.models.News;

import java.util.List;

import retrofit2.Callback;

public abstract class BaseFragment extends Fragment implements Callback<List<News>>, SwipeRefreshLayout.OnRefreshListener, NewsAdapter.DataObjectHolder.OnItemClickListener {

    /**
     * Root view that a subclass inflates in onCreateView. initViews reads it, so it must be set
     * before initViews is called.
     */
    protected View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");
    }

    protected void initViews() {
        AdView mAdView = mView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
