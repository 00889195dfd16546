/*
 * Lists the news items stored in the local Database, querying it again on every onResume so the
 * list matches whatever was saved or removed while another screen was in front. onCreate gives the
 * shared error view a warning icon and the empty-list text, so here it reads as "nothing saved"
 * rather than a load failure. When the query returns rows they are bound and the message hidden;
 * an empty result binds an empty adapter and shows the message. Tapping a row opens
 * NewsViewerActivity for that item with no transition.
 */
package in.norrivio.voiceofmp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.norrivio.voiceofmp.Database;
import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.models.News;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity implements NewsAdapter.DataObjectHolder.OnItemClickListener {

    private View mError;
    private RecyclerView lst_fav_news;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<News> emptyList = new ArrayList<>();

    /**
     * Created once in onCreate; onResume queries it each time the screen comes back.
     */
    private Database database;
    private NewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Utils.fullScreen(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Utils.showHomeButton(this);

        mError = findViewById(R.id.error);
        ImageView img_error = findViewById(R.id.img_error);
        TextView txt_error = findViewById(R.id.txt_error);
        img_error.setImageResource(R.drawable.ic_warning);
        txt_error.setText(R.string.err_empty);

        lst_fav_news = findViewById(R.id.lst_fav_news);
        lst_fav_news.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        lst_fav_news.setLayoutManager(mLayoutManager);
        lst_fav_news.setItemAnimator(new DefaultItemAnimator());

        database = new Database(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Finishing from Up also skips the exit animation, matching onBackPressed.
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here rather than in
        // onCreate.
        List<News> newsList = database.select();

        // Only the row count decides between list and message; an empty result still binds an
        // adapter so no old rows stay on screen.
        if (newsList.size() > 0) {
            newsAdapter = new NewsAdapter(this, newsList, this);
            hideError();
        } else {
            newsAdapter = new NewsAdapter(this, emptyList, this);
            showError();
        }

        // A new adapter on every resume replaces the previous list as a whole.
        lst_fav_news.setAdapter(newsAdapter);
    }

    private void hideError() {
        mError.setVisibility(View.GONE);
    }

    private void showError() {
        mError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(NewsAdapter newsAdapter, View v, int pos) {
        News news = newsAdapter.getNews(pos);
        Intent intent = new Intent(this, NewsViewerActivity.class);
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the opening transition of the viewer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("news", news);
        startActivity(intent);
    }
}
