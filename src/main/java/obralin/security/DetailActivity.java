/*
 * Pages through a list of news items passed in the intent, with a title bar, next and previous
 * menu items, a favourite star and share buttons. showNews reads the list, start index and title
 * from the extras and sets up the pager. Every page change and the menu creation call
 * manageNavigation, which hides the arrows at either end and sets the star from the favourites
 * store. onClick handles the layout's buttons by id and always acts on the item currently on
 * screen.
 */
package obralin.security;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnono.voiceofmp.R;

import java.util.List;

public class DetailActivity extends AppCompatActivity {

    /**
     * Intent extra keys: the list must be Serializable, the index defaults to 0 and the title to
     * the app name.
     */
    public static final String EXTRA_LIST = "news_list";
    public static final String EXTRA_TITLE = "news_title";
    public static final String EXTRA_INDEX = "init_index";

    private ViewPager pager;
    private TextView txtTitle;

    private MenuItem menuNext;
    private MenuItem menuPrev;
    private ImageView imgFav;

    /**
     * Pager positions are used directly as indexes into this list.
     */
    private List<News> list;

    private JDBHelper db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fetched before anything else; manageNavigation skips the star while this is still null.
        db = JDBHelper.getInstance();
        // The pages take their news through their constructors, which the system can't call when
        // it re-creates them after a rotation or a process restart: they are built again from the
        // intent's list instead of restored, and the pager's position comes back with the views.
        super.onCreate(null);
        setContentView(R.layout.activity_detail);

        pager = (ViewPager) findViewById(R.id.viewPager);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgFav = (ImageView) findViewById(R.id.imgFav);
        showNews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);

        menuNext = menu.findItem(R.id.menu_detail_next);
        menuPrev = menu.findItem(R.id.menu_detail_prev);

        // The menu is built after onCreate, so this is the first point at which the arrows can be
        // shown or hidden for the starting item.
        manageNavigation();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_detail_next: {
                // Clamped to the last index: on a 5-item list at position 4, min(4, 5) keeps it at
                // 4.
                int nextIndex = Math.min(list.size() - 1, pager.getCurrentItem() + 1);
                pager.setCurrentItem(nextIndex, true);
                break;
            }

            case R.id.menu_detail_prev: {
                // Clamped at the first item, so position 0 stays at 0.
                int nextIndex = Math.max(0, pager.getCurrentItem() - 1);
                pager.setCurrentItem(nextIndex, true);
                break;
            }
        }

        // The base class still sees every item, including any not matched above.
        return super.onOptionsItemSelected(item);
    }

    private void showNews() {
        Bundle arg = getIntent().getExtras();

        // With no list extra there is nothing to page through, so the activity finishes instead.
        if (arg != null && arg.containsKey(EXTRA_LIST)) {
            int index = arg.getInt(EXTRA_INDEX, 0);
            String title = arg.getString(EXTRA_TITLE, getString(R.string.app_name));
            list = (List<News>) arg.getSerializable(EXTRA_LIST);

            txtTitle.setText(title);
            pager.setAdapter(new DetailAdapter(getSupportFragmentManager(), list));
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    manageNavigation();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The listener is attached before this call so it is already in place for the jump to
            // the starting index.
            pager.setCurrentItem(index);


        } else {
            finish();
        }
    }

    private void manageNavigation() {
        int position = pager.getCurrentItem();

        if (menuNext != null && menuPrev != null) {
            // For 3 items: position 0 shows only next, position 2 only previous, and position 1
            // shows both.
            menuNext.setVisible(position < list.size() - 1);
            menuPrev.setVisible(position > 0);
        }

        // Runs from both menu creation and page changes, so each piece it needs is checked before
        // use.
        if (imgFav != null && db != null && list != null) {
            News entry = list.get(position);
            imgFav.setImageResource(db.isFav(entry) ? R.drawable.ic_star_filled : R.drawable.ic_star_empty);

        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgFav: {
                News entry = list.get(pager.getCurrentItem());
                // Toggles the favourite state and sets the star right here instead of going back
                // through manageNavigation.
                if (db.isFav(entry)) {
                    db.removeFromFav(entry);
                    imgFav.setImageResource(R.drawable.ic_star_empty);
                } else {
                    db.addToFav(entry);
                    imgFav.setImageResource(R.drawable.ic_star_filled);
                }
                break;
            }
            case R.id.imgWhatsApp:
            case R.id.imgFb:
            case R.id.imgTwitter:
            case R.id.imgLinkedin:
            // All the social buttons share one plain-text chooser; none of them targets a
            // particular app.
            case R.id.imgGooglePlus: {
                News entry = list.get(pager.getCurrentItem());
                shareNews(entry);
            }
        }
    }

    private void shareNews(News news) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = news.getHeading();
        shareBody += "\n\nOur Website " +  "http://news.example/description.php?description_id=" + news.getId();
        // getPackageName makes the store link point at whatever package this build is installed
        // as.
        shareBody += "\n\nपूरी खबर प\u095dने के लिए अभी डाउनलोड करे DAILY NEWS" + "\n" + "http://play.google.com/store/apps/details?id="+getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(sharingIntent, "Share News ..."));
    }


}
