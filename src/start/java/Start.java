/*
 * Starts the NewsServer, takes MainActivity through its full start-up with Robolectric, then
 * reports the loaded screen as printed lines and a PNG file. waitFor from AppTest drives the main
 * looper until the server's answers have filled the screen.
 */
import static in.norrivio.voiceofmp.AppTest.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.activities.MainActivity;
import in.norrivio.voiceofmp.adapters.NewsAdapter;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start (not a test): starts the news server replacement, launches MainActivity
 * under Robolectric, prints what the screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws IOException {
        NewsServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] lists = {R.id.lst_mp_news, R.id.lst_home_news, R.id.lst_rj_news};
        // The screen counts as ready when all three lists have an adapter and the headline ticker
        // is visible.
        waitFor(() -> {
            for (int id : lists) {
                RecyclerView list = activity.findViewById(id);
                if (list.getAdapter() == null) return false;
            }
            return activity.findViewById(R.id.ll_live).getVisibility() == View.VISIBLE;
        });
        // Two more seconds of looping give the image loader time to show the pictures before the
        // screenshot is taken.
        long imagesDue = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > imagesDue);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        System.out.println("Ticker: " + ((TextView) activity.findViewById(R.id.tv_news_line)).getText());
        // lists follows the tab order, so tab i labels the rows of lists[i].
        for (int i = 0; i < lists.length; i++) {
            NewsAdapter adapter = (NewsAdapter) ((RecyclerView) activity.findViewById(lists[i])).getAdapter();
            for (int row = 0; row < adapter.getItemCount(); row++) {
                System.out.println(tabs.getTabAt(i).getText() + " row: " + adapter.getNews(row).getNewsHeading()
                        + " | " + adapter.getNews(row).getNewsDate() + " | " + adapter.getNews(row).getLocation());
            }
        }

        View root = activity.getWindow().getDecorView();
        // The qualifiers make the screen 360 by 640 dp; at xhdpi's two pixels per dp, the decor
        // view and so the bitmap are 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect; the file is written to
            // target, relative to the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
