/*
 * Shows the news list for one category. onCreate inflates the list layout and wires the back image
 * to onBackPressed. It then reads a SlidingMenu from the launching intent's extras, shows its
 * title and hands it to the list view through fillNews; when there are no extras the screen stays
 * empty and untitled.
 */
package obralin.security;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.talnono.voiceofmp.R;

public class CategoryActivity extends AppCompatActivity{

    public static final String EXTRA_CATEGORY = "cat_title";

    protected TextView txtTitle;
    protected NewsListView listView;

    protected SlidingMenu category;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        listView = (NewsListView) findViewById(R.id.listView);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle arg = getIntent().getExtras();
        if(arg!=null) {
            category = (SlidingMenu) arg.getSerializable(EXTRA_CATEGORY);
            ((TextView) findViewById(R.id.txtTitle)).setText(category.getTitle());
            fillNews();
        }
    }

    /**
     * Protected so subclasses can fill the list another way; it relies on category and listView
     * having been set by onCreate first.
     */
    protected void fillNews() {

        listView.setCategory(category,this);
    }
}
