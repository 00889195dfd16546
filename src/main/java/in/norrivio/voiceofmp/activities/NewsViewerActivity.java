/*
 * Fills the screen from the news extra, keeps the favourite star in step with the Database, opens
 * the audio dialog or VideoActivity on taps, and asks the server for the item's category to build
 * the related list. One onClick serves the star, the audio mark and the video picture, chosen by
 * view id. The second onClick, from RelatedNewsAdapter, opens a new viewer for a related item on
 * top of this one.
 */
package in.norrivio.voiceofmp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.norrivio.voiceofmp.Database;
import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Request;
import in.norrivio.voiceofmp.Utils;
import in.norrivio.voiceofmp.adapters.RelatedNewsAdapter;
import in.norrivio.voiceofmp.dialogs.AudioDialog;
import in.norrivio.voiceofmp.models.News;

import java.util.ArrayList;
import java.util.List;

import obralin.security.VideoActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one news item, passed whole as the "news" extra: its texts and picture, a favourite star,
 * the audio player when it has audio, the video when it is a video, and the other news of its
 * category.
 */
public class NewsViewerActivity extends AppCompatActivity implements View.OnClickListener, Callback<List<News>>, RelatedNewsAdapter.DataObjectHolder.OnItemClickListener {

    /**
     * Media addresses are built by folder: news/ for pictures, thumbnail/ for video thumbnails and
     * video/ for the video file, so a picture named a.jpg loads from MEDIA_URL + news/a.jpg.
     */
    private static final String MEDIA_URL = "http://newsportal.example/media/";

    private News news;
    private Database database;
    private ImageView img_favorite;
    private RecyclerView lst_related;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_viewer);
        Utils.fullScreen(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Utils.showHomeButton(this);

        // The extra must be present, because every later step reads fields of news.
        news = (News) getIntent().getSerializableExtra("news");
        database = new Database(this);

        ((TextView) findViewById(R.id.txt_heading)).setText(news.getNewsHeading());
        ((TextView) findViewById(R.id.txt_date)).setText(news.getNewsDate());
        ((TextView) findViewById(R.id.txt_location)).setText(news.getLocation());
        ((TextView) findViewById(R.id.txt_reporter)).setText(news.getReporterName());
        // The description is HTML and is rendered as styled text; a null description leaves the
        // view as the layout has it.
        if (news.getNewsDescription() != null) {
            ((TextView) findViewById(R.id.txt_description)).setText(Html.fromHtml(news.getNewsDescription()));
        }

        ImageView img_news = findViewById(R.id.img_news);
        // A video item shows its thumbnail with the play mark, and a tap on it plays the video.
        if (TextUtils.isEmpty(news.getNewsVideo())) {
            Utils.loadImage(this, MEDIA_URL + "news/" + news.getNewsImage(), img_news);
        } else {
            Utils.loadImage(this, MEDIA_URL + "thumbnail/" + news.getVideoImage(), img_news);
            findViewById(R.id.img_video).setVisibility(View.VISIBLE);
            // Only video items make the picture clickable, so the img_news case of onClick is
            // reached for videos alone.
            img_news.setOnClickListener(this);
        }

        img_favorite = findViewById(R.id.img_favorite);
        img_favorite.setOnClickListener(this);
        // The star starts from whether this nid is already stored.
        showFavorite();

        // The audio mark is shown, and responds to taps, only when the item has an audio address.
        if (!TextUtils.isEmpty(news.getAudio())) {
            View img_audio = findViewById(R.id.img_audio);
            img_audio.setVisibility(View.VISIBLE);
            img_audio.setOnClickListener(this);
        }

        lst_related = findViewById(R.id.lst_related);
        lst_related.setLayoutManager(new LinearLayoutManager(this));
        // The answer arrives in onResponse or onFailure on this activity.
        Request.create().category(news.getCatId()).enqueue(this);
    }

    private void showFavorite() {
        // The star is read back from the database on each call rather than from a flag, so it
        // shows the stored state.
        img_favorite.setImageResource(database.exists(news.getNid()) ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_favorite:
                // A tap toggles the favourite: a stored nid is deleted, otherwise the whole item
                // is saved.
                if (database.exists(news.getNid())) database.delete(news.getNid());
                else database.insert(news);
                showFavorite();
                break;
            case R.id.img_audio:
                AudioDialog audioDialog = AudioDialog.get();
                // The dialog is shown first and is then given the audio address to play.
                audioDialog.show(getFragmentManager(), "audioDialog");
                audioDialog.play(this, news.getAudio());
                break;
            case R.id.img_news:
                Intent intent = new Intent(this, VideoActivity.class);
                // VideoActivity reads these two extras.
                intent.putExtra("video_url", MEDIA_URL + "video/" + news.getNewsVideo());
                intent.putExtra("video_title", news.getNewsHeading());
                startActivity(intent);
                break;
        }
    }

    /**
     * The related list is the rest of the category; on failure it stays empty.
     */
    @Override
    public void onResponse(Call<List<News>> call, Response<List<News>> response) {
        List<News> related = new ArrayList<>();
        if (response.body() != null) {
            for (News item : response.body()) {
                // The item on screen is dropped by nid, so a category of 5 items that includes it
                // gives 4 related rows.
                if (item.getNid() != news.getNid()) related.add(item);
            }
        }
        lst_related.setAdapter(new RelatedNewsAdapter(this, related, this));
    }

    @Override
    public void onFailure(Call<List<News>> call, Throwable t) {
    }

    @Override
    public void onClick(RelatedNewsAdapter adapter, View view, int position) {
        // A related item opens a fresh viewer stacked on this one, with the item passed whole as
        // the news extra.
        Intent intent = new Intent(this, NewsViewerActivity.class);
        intent.putExtra("news", adapter.getNews(position));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onOptionsItemSelected(item);
    }
}
