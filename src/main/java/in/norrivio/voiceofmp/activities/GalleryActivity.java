/*
 * Loads the gallery's image list once when created and shows it in a vertical list. makeRequest
 * hides the error view, shows the progress bar and enqueues the Retrofit gallery call with this
 * activity as the callback. Both onResponse and onFailure hide the progress bar. A successful
 * reply is bound through a new GalleryAdapter, while a non-2xx reply or a network failure shows
 * the error view over an empty list.
 */
package in.norrivio.voiceofmp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Request;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.adapters.GalleryAdapter;
import in.norrivio.voiceofmp.models.NewsImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener, Callback<List<NewsImage>>, GalleryAdapter.DataObjectHolder.OnItemClickListener {

    private View mError;
    private ProgressBar pb_gallery;
    private SwipeRefreshLayout srl_gallery;
    private RecyclerView lst_gallery;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Bound on error so no images from an earlier bind remain under the error view.
     */
    private ArrayList<NewsImage> emptyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Utils.fullScreen(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Utils.showHomeButton(this);

        mError = findViewById(R.id.error);

        pb_gallery = findViewById(R.id.pb_gallery);

        lst_gallery = findViewById(R.id.lst_gallery);
        mLinearLayoutManager = new LinearLayoutManager(this);
        lst_gallery.setLayoutManager(mLinearLayoutManager);
        lst_gallery.setItemAnimator(new DefaultItemAnimator());

        // makeRequest is called only here, so the images load once per creation of the activity.
        makeRequest();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Up finishes without an exit animation.
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter on each call instead of updating the existing one's data.
     */
    private void bindData(List<NewsImage> newsImages) {
        GalleryAdapter galleryAdapter = new GalleryAdapter(this, newsImages, this);
        lst_gallery.setAdapter(galleryAdapter);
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
        pb_gallery.setVisibility(View.VISIBLE);
        Request.create().gallery().enqueue(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(GalleryAdapter galleryAdapter, View v, int pos) {

    }

    @Override
    public void onResponse(Call<List<NewsImage>> call, Response<List<NewsImage>> response) {
        // Hidden before branching so the progress bar goes away whatever the reply is.
        pb_gallery.setVisibility(View.GONE);
        if (response.isSuccessful()) bindData(response.body());
        else showError();
    }

    @Override
    public void onFailure(Call<List<NewsImage>> call, Throwable t) {
        pb_gallery.setVisibility(View.GONE);
        showError();
    }
}
