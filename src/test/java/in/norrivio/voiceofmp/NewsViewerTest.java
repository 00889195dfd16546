/*
 * Drives the news viewer screen through Robolectric, opening it with a serialized News extra and
 * checking what it shows and starts. Image loading is paused before each test and resumed after
 * it, so the `image` helper can read the address each view was asked to load. One test checks
 * heading, date, place, reporter, description and image. Others cover the favourite star, the
 * related-news list, the audio dialog's player states and the video launch.
 */
package in.norrivio.voiceofmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.norrivio.voiceofmp.activities.FavoriteActivity;
import in.norrivio.voiceofmp.activities.NewsViewerActivity;
import in.norrivio.voiceofmp.adapters.NewsAdapter;
import in.norrivio.voiceofmp.adapters.RelatedNewsAdapter;
import in.norrivio.voiceofmp.dialogs.AudioDialog;
import in.norrivio.voiceofmp.models.News;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import obralin.security.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class NewsViewerTest extends AppTest {

    /**
     * Base address that every expected image, thumbnail, audio and video location in these tests
     * starts with.
     */
    private static final String MEDIA = "http://newsportal.example/media/";

    @Before
    public void pauseImages() {
        ImageLoader.getInstance().pause(); // keeps each view's loading URI until the test reads it
    }

    @After
    public void resumeImages() {
        ImageLoader.getInstance().resume();
    }

    @Test
    public void showsTheNewsWithItsImageOrThumbnail() {
        News news = news(12);
        NewsViewerActivity viewer = open(news);
        assertEquals(news.getNewsHeading(), text(viewer, R.id.txt_heading));
        assertEquals("2024-03-12 09:30:00", text(viewer, R.id.txt_date));
        assertEquals("Jaipur", text(viewer, R.id.txt_location));
        assertEquals("Kiran Dev", text(viewer, R.id.txt_reporter));
        // Tags are stripped from the source description before comparing, so a description such as
        // "<p>abc</p>" must appear on screen as "abc", surrounding whitespace aside.
        assertEquals(news.getNewsDescription().replaceAll("<[^>]*>", ""), text(viewer, R.id.txt_description).trim());
        assertEquals(MEDIA + "news/cricket2.jpg", image(viewer.findViewById(R.id.img_news)));
        assertEquals(View.GONE, viewer.findViewById(R.id.img_video).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.img_audio).getVisibility());
        viewer.findViewById(R.id.img_news).performClick();
        // An item without video must not start anything when its image is tapped.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // News 13 is the video item, so the viewer loads its thumbnail instead of the news image
        // and shows the video marker.
        NewsViewerActivity video = open(news(13));
        assertEquals(MEDIA + "thumbnail/clip2.jpg", image(video.findViewById(R.id.img_news)));
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_video).getVisibility());
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        NewsViewerActivity viewer = open(news(8));
        ImageView star = viewer.findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_star_empty, drawable(star));
        star.performClick();
        assertEquals(R.drawable.ic_star_filled, drawable(star));
        // The favourite must now be listed by the favourites screen, which is rebuilt on each call
        // and reads the stored favourites afresh.
        assertEquals("[8]", favourites());
        // A second viewer for the same news starts with a filled star, so the star state is read
        // from storage and not kept in the first activity.
        ImageView again = open(news(8)).findViewById(R.id.img_favorite);
        assertEquals(R.drawable.ic_star_filled, drawable(again));
        star.performClick();
        assertEquals(R.drawable.ic_star_empty, drawable(star));
        assertEquals("[]", favourites());
    }

    @Test
    public void relatedNewsAreTheRestOfTheCategoryAndOpenTheirViewer() {
        NewsViewerActivity viewer = open(news(12));
        RecyclerView list = related(viewer);
        RelatedNewsAdapter adapter = (RelatedNewsAdapter) list.getAdapter();
        // For news 12 the related list is the sports list [12, 8, 6, 5, 4, 3] with 12 itself left
        // out, in the same order.
        assertEquals("[8, 6, 5, 4, 3]", nids(adapter.getItemCount(), adapter::getNews));
        // Child 1 exists only because `related` laid the list out first.
        View row = list.getChildAt(1);
        assertEquals(news(6).getNewsHeading(), ((TextView) row.findViewById(R.id.txt_heading)).getText().toString());
        assertEquals(MEDIA + "news/chess1.jpg", image(row.findViewById(R.id.img_news)));
        row.performClick();
        assertEquals(news(6).getNewsHeading(), text(next(viewer, NewsViewerActivity.class), R.id.txt_heading));

        // Related rows that are videos show the thumbnail too: the first related row of news 13
        // loads clip1's thumbnail.
        View videoRow = related(open(news(13))).getChildAt(0);
        assertEquals(MEDIA + "thumbnail/clip1.jpg", image(videoRow.findViewById(R.id.img_news)));
    }

    @Test
    public void audioPlaysPausesResumesAndIsReleasedOnClose() {
        // One-element array so the listener lambda can store the shadow of the player it sees
        // created.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Each new MediaPlayer replaces the stored shadow, so after a second play the array holds
        // the newest player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        DataSource audio = DataSource.toDataSource(MEDIA + "audio/bulletin1.mp3");
        // Registers the track with the shadow player: 1000 ms long and ready with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(1000, 0));
        NewsViewerActivity viewer = open(news(11));
        View play = viewer.findViewById(R.id.img_audio);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Runs the pending dialog transaction so the fragment can be found by its tag.
        viewer.getFragmentManager().executePendingTransactions();
        AudioDialog dialog = (AudioDialog) viewer.getFragmentManager().findFragmentByTag("audioDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(audio, player[0].getDataSource());
        assertEquals(State.STARTED, player[0].getState());

        ImageView button = dialog.getDialog().findViewById(R.id.img_audio_player);
        button.performClick();
        assertEquals(State.PAUSED, player[0].getState());
        assertEquals(R.drawable.ic_play, drawable(button));
        button.performClick();
        assertEquals(State.STARTED, player[0].getState());
        assertEquals(R.drawable.ic_pause, drawable(button));

        // Cancelling the dialog must release the player, which shows as State.END once the main
        // looper has run the queued work.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, player[0].getState());

        play.performClick(); // played to its end, the track closes the dialog and frees the player
        // Two seconds of looper time is longer than the 1000 ms track, so the completion callback
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        viewer.getFragmentManager().executePendingTransactions();
        assertEquals(State.END, player[0].getState());
        assertNull(viewer.getFragmentManager().findFragmentByTag("audioDialog"));
    }

    @Test
    public void videoImageOpensTheVideo() {
        News news = news(13);
        NewsViewerActivity viewer = open(news);
        viewer.findViewById(R.id.img_news).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MEDIA + "video/clip2.mp4", intent.getStringExtra("video_url"));
        assertEquals(news.getNewsHeading(), intent.getStringExtra("video_title"));
    }

    /**
     * Passes the news as the "news" extra; `setup` runs create, start and resume before the
     * activity is returned.
     */
    private static NewsViewerActivity open(News news) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewerActivity.class).putExtra("news", news);
        return Robolectric.buildActivity(NewsViewerActivity.class, intent).setup().get();
    }

    /**
     * Builds a new favourites screen each time, so the ids come from what is stored now.
     */
    private static String favourites() {
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        NewsAdapter adapter = (NewsAdapter) ((RecyclerView) favorites.findViewById(R.id.lst_fav_news)).getAdapter();
        return nids(adapter.getItemCount(), adapter::getNews);
    }

    /**
     * Shared by both adapter types through a position-to-News function, and returns List.toString
     * form, such as "[8]", or "[]" for no rows.
     */
    private static String nids(int count, IntFunction<News> row) {
        List<Integer> nids = new ArrayList<>();
        for (int i = 0; i < count; i++) nids.add(row.apply(i).getNid());
        return nids.toString();
    }

    /**
     * Waits until the adapter has been set, which happens after the related news arrive, then lays
     * the list out so its children can be read.
     */
    private static RecyclerView related(NewsViewerActivity viewer) {
        RecyclerView list = viewer.findViewById(R.id.lst_related);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    private static String text(NewsViewerActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    private static int drawable(ImageView view) {
        // Gives the drawable resource the view's image was created from, which lets the tests
        // compare it with ids like R.drawable.ic_star_filled.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The loader keys each view by its address followed by an underscore and a size, so everything
     * from the last underscore on is cut off, leaving the address.
     */
    private static String image(View view) {
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) view);
        return key == null ? null : key.substring(0, key.lastIndexOf('_'));
    }
}
