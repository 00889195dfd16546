/*
 * Fills the list of a CategoryActivity from a single gallery feed instead of a per-category one,
 * then keeps items by whether the current category is the video menu entry. A progress dialog
 * shows until the fetch answers. On success it builds a NewsAdapter over the kept items and wires
 * taps to DetailActivity; an empty result or an error shows an alert instead.
 */
package obralin.security;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnono.voiceofmp.AlertDialogManager;
import com.talnono.voiceofmp.JSONListener;

import java.util.ArrayList;

public class GalleryActivity extends CategoryActivity {

    @Override
    protected void fillNews() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting " + category.getTitle() + " news..");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.show();

        new GetJSON("http://newsdesk.example/apps/news/app/gallery.php?gallery=1000", new JSONListener() {
            @Override
            public void onJSONReceived(String json) {
                pDialog.dismiss();

                ArrayList<News> lst = new ArrayList<News>(News.parseList(json));
                final ArrayList<News> filtered = new ArrayList<>();

                // Keep only videos in the video category, only non-videos otherwise
                for (News n : lst) {
                    // Compares two booleans: in the video category only items with a video pass,
                    // and elsewhere only items without one. An item with an empty video name is
                    // dropped from the video category.
                    if (category.equals(SlidingMenu.VIDEO) == n.isVideo())
                        filtered.add(n);
                }

                if (filtered == null || filtered.isEmpty())
                    new AlertDialogManager().showAlertDialog(GalleryActivity.this, category.getTitle(), "No news found", false);
                else {
                    listView.setAdapter(new NewsAdapter(GalleryActivity.this, filtered));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(GalleryActivity.this, DetailActivity.class);
                            // The adapter and the intent share the filtered list, so position
                            // indexes the tapped item.
                            intent.putExtra("news_list", filtered);
                            intent.putExtra("news_title", category.getTitle());
                            intent.putExtra("init_index", position);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                pDialog.dismiss();
                // The error text becomes the alert title.
                new AlertDialogManager().showAlertDialog(GalleryActivity.this, error, "No news found", false);
            }
        }, null).execute();
    }
}
