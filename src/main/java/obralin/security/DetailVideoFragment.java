/*
 * Shows one video news item and links onward to related items. The item and the pool to search are
 * handed to the constructor. onCreate binds the views and fills the header, then filters the pool
 * to the same category, drops the shown item and keeps at most four, filling one slot per kept
 * item and hiding the rest. Tapping the thumbnail starts VideoActivity, and tapping a related slot
 * starts DetailActivity with the whole related list and that slot's index. fillDescription runs
 * last and renders the HTML description into the bound WebView.
 */
package obralin.security;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnono.voiceofmp.BaseFragment;
import com.talnono.voiceofmp.R;

import java.util.ArrayList;
import java.util.List;

public class DetailVideoFragment extends BaseFragment {

    /**
     * Item being shown; onCreate and fillDescription dereference it, so it must not be null.
     */
    private News news;
    /**
     * Pool searched for related items; its order decides which four are kept.
     */
    private List<News> newsList;
    /**
     * Every pool item sharing the shown item's category id, the shown item included; appended to
     * in onCreate.
     */
    private ArrayList<News> relatedList;

    private RelativeLayout baseLayout;
    private ImageView imgNews;
    private TextView txtHeading;
    private TextView txtLocation;
    private TextView txtDate;
    private TextView txtReporter;
    private ImageView imgPic;
    private WebView webnewsdes;

    /**
     * Slot k (1 to 4) shows related item k-1 and is hidden when there is no such item.
     */
    private LinearLayout relatedNewsLayout1;
    private ImageView relatedNewsImage1;
    private TextView relatedNewsText1;
    private LinearLayout relatedNewsLayout2;
    private ImageView relatedNewsImage2;
    private TextView relatedNewsText2;
    private LinearLayout relatedNewsLayout3;
    private ImageView relatedNewsImage3;
    private TextView relatedNewsText3;
    private LinearLayout relatedNewsLayout4;
    private ImageView relatedNewsImage4;
    private TextView relatedNewsText4;

    /**
     * Stores the data only; views do not exist yet and are bound in onCreate.
     */
    public DetailVideoFragment(News news, List<News> newsList) {
        this.news = news;
        this.newsList = newsList;
        relatedList = new ArrayList<News>();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.frag_detail_video);

        baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        imgNews = (ImageView) findViewById(R.id.imgNews);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtReporter = (TextView) findViewById(R.id.txtReporter);
        imgPic = (ImageView) findViewById(R.id.imgPic);
        webnewsdes = (WebView) findViewById(R.id.webView);
        relatedNewsLayout1 = (LinearLayout) findViewById(R.id.related_news_layout_1);
        relatedNewsLayout2 = (LinearLayout) findViewById(R.id.related_news_layout_2);
        relatedNewsLayout3 = (LinearLayout) findViewById(R.id.related_news_layout_3);
        relatedNewsLayout4 = (LinearLayout) findViewById(R.id.related_news_layout_4);
        relatedNewsImage1 = (ImageView) findViewById(R.id.related_news_image_1);
        relatedNewsImage2 = (ImageView) findViewById(R.id.related_news_image_2);
        relatedNewsImage3 = (ImageView) findViewById(R.id.related_news_image_3);
        relatedNewsImage4 = (ImageView) findViewById(R.id.related_news_image_4);
        relatedNewsText1= (TextView) findViewById(R.id.related_news_text_1);
        relatedNewsText2= (TextView) findViewById(R.id.related_news_text_2);
        relatedNewsText3= (TextView) findViewById(R.id.related_news_text_3);
        relatedNewsText4= (TextView) findViewById(R.id.related_news_text_4);

        // More than one image switches to a dark scheme: black background with white heading,
        // reporter and location text, while the date keeps its layout colour. Two images turn it
        // on; zero or one leave the layout as it is.
        if (news.getImages().size() > 1) {
            baseLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
            txtHeading.setTextColor(getContext().getResources().getColor(android.R.color.white));
            txtReporter.setTextColor(getContext().getResources().getColor(android.R.color.white));
            txtLocation.setTextColor(getContext().getResources().getColor(android.R.color.white));
        }

        // The thumbnail URL is the thumbnail path plus the file name from the JSON, loaded with
        // the app's shared video image options.
        ImageLoader.getInstance().displayImage(news.getVideoThumb(), imgNews, NewsApp.getInstance().getVideoImageOptions());

        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the full video URL and the heading as the extras "video_url"
                // and "video_title".
                Intent videoIntent = new Intent(getActivity(), VideoActivity.class);
                videoIntent.putExtra("video_url", news.getVideo());
                videoIntent.putExtra("video_title", news.getHeading());
                getActivity().startActivity(videoIntent);
            }
        });

        txtHeading.setText(news.getHeading());
        txtLocation.setText(news.getLocation());
        txtDate.setText(news.getDate());
        txtReporter.setText(news.getReporter());

        // getReporterPic returns an empty string when the item has no picture, so the bundled
        // avatar is shown instead.
        if (news.getReporterPic().length() > 0) {
            ImageLoader.getInstance().displayImage(news.getReporterPic(), imgPic);
        } else {
            imgPic.setImageResource(R.drawable.avatar);
        }

        int catID = news.getCategoryId();

        // Index loop keeps the pool's order in relatedList.
        for (int i = 0; i < newsList.size(); i++) {
            News n = newsList.get(i);
            if(catID == n.getCategoryId())
                relatedList.add(n);
        }



        // Declared final so the slot click listeners can capture it; every listener sends this
        // same list, so DetailActivity can page through all related items starting from the tapped
        // one.
        final ArrayList<News> finalRelatedNews = new ArrayList<>();

        int index=0;

        // Up to four related news items from the same category, excluding this one
        for (News n : relatedList) {

            // Matching by id drops the shown item. Example: relatedList ids 7, 3, 9, 5, 8, 2 with
            // shown id 3 gives 7, 9, 5, 8; the count reaches four at 8, so 2 is never looked at.
            if (n.getId() != news.getId())
            {
                finalRelatedNews.add(n);
                index++;
            }

            // Checked after every item, so the list never grows past four.
            if(index==4)
                break;
        }


        // Image and text sit in separate try blocks. A missing item makes get throw, and the empty
        // catch leaves the image unset. A non-video item with no images also throws here while its
        // text slot below still shows. Video items use the thumbnail, others their first image.
        try {
            if (finalRelatedNews.get(0).isVideo())
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(0).getVideoThumb(), relatedNewsImage1, NewsApp.getInstance().getVideoImageOptions());
            else
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(0).getImages().get(0), relatedNewsImage1);
        } catch (Exception ex) {

        }

        // A missing item throws before the slot is made visible, and the catch hides it. Example:
        // with two related items, slots 1 and 2 show and slots 3 and 4 are gone.
        try {
            relatedNewsText1.setText(finalRelatedNews.get(0).getHeading());
            relatedNewsLayout1.setVisibility(View.VISIBLE);
            relatedNewsLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("news_list", finalRelatedNews);
                    intent.putExtra("news_title", finalRelatedNews.get(0).getHeading());
                    // init_index equals the slot's position in finalRelatedNews, so the detail
                    // screen opens on the tapped item.
                    intent.putExtra("init_index", 0);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            relatedNewsLayout1.setVisibility(View.GONE);
        }



        // Same as slot 1, for the item at index 1.
        try {
            if (finalRelatedNews.get(1).isVideo())
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(1).getVideoThumb(), relatedNewsImage2, NewsApp.getInstance().getVideoImageOptions());
            else
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(1).getImages().get(0), relatedNewsImage2);
        } catch (Exception ex) {

        }

        try {
            relatedNewsText2.setText(finalRelatedNews.get(1).getHeading());
            relatedNewsLayout2.setVisibility(View.VISIBLE);
            relatedNewsLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("news_list", finalRelatedNews);
                    intent.putExtra("news_title", finalRelatedNews.get(1).getHeading());
                    intent.putExtra("init_index", 1);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            relatedNewsLayout2.setVisibility(View.GONE);
        }



        // Same as slot 1, for the item at index 2.
        try {
            if (finalRelatedNews.get(2).isVideo())
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(2).getVideoThumb(), relatedNewsImage3, NewsApp.getInstance().getVideoImageOptions());
            else
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(2).getImages().get(0), relatedNewsImage3);
        } catch (Exception ex) {

        }

        try {
            relatedNewsText3.setText(finalRelatedNews.get(2).getHeading());
            relatedNewsLayout3.setVisibility(View.VISIBLE);
            relatedNewsLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("news_list", finalRelatedNews);
                    intent.putExtra("news_title", finalRelatedNews.get(2).getHeading());
                    intent.putExtra("init_index", 2);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            relatedNewsLayout3.setVisibility(View.GONE);
        }


        // Same as slot 1, for the item at index 3, the last one the capped list can hold.
        try {
            if (finalRelatedNews.get(3).isVideo())
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(3).getVideoThumb(), relatedNewsImage4, NewsApp.getInstance().getVideoImageOptions());
            else
                ImageLoader.getInstance().displayImage(finalRelatedNews.get(3).getImages().get(0), relatedNewsImage4);
        } catch (Exception ex) {

        }

        try {
            relatedNewsText4.setText(finalRelatedNews.get(3).getHeading());
            relatedNewsLayout4.setVisibility(View.VISIBLE);
            relatedNewsLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("news_list", finalRelatedNews);
                    intent.putExtra("news_title", finalRelatedNews.get(3).getHeading());
                    intent.putExtra("init_index", 3);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            relatedNewsLayout4.setVisibility(View.GONE);
        }

        // Runs after all views are bound, since it uses webnewsdes.
        fillDescription();
    }


    /**
     * Sends a view count for the item by loading a server page with its id as the count parameter
     * in a second WebView. It then renders the first description entry inside a minimal HTML page.
     */
    private void fillDescription()
    {

        int nid = news.getId();
        // webView1 is a separate view from webnewsdes; here it only loads that count page.
        WebView myWebView = (WebView) findViewById(R.id.webView1);
        myWebView.loadUrl("http://newsdesk.example/apps/news/count.php?count="+nid);

        // A transparent background lets the layout colour, black in the multi-image case, show
        // behind the text. The WebView is also made unable to take focus.
        webnewsdes.setBackgroundColor(Color.TRANSPARENT);
        webnewsdes.setFocusableInTouchMode(false);
        webnewsdes.setFocusable(false);
        WebSettings set = webnewsdes.getSettings();
        set.setDefaultTextEncodingName("UTF-8");

        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        // Only the first entry is used; News.parseNews splits the description on commas, so a
        // description "a, b" yields "a" here.
        String text = news.getCSVDescriptions().get(0);

        // The style forces 13px normal-weight text on body, paragraph, heading, link, bold and
        // font tags, so server markup renders at one size.
        String html = "<html><head>"
                + "<style type=\"text/css\">body, p, h1, h2, h3, a, b, font { font-size:13px; font-weight:normal; }</style>"
                + "</head><body>"
                + text
                + "</body></html>";
        // No base URL is given; the MIME type names UTF-8, matching the encoding argument and the
        // default encoding set above.
        webnewsdes.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

}
