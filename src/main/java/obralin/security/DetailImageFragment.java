/*
 * Shows one news item: an image slider, heading, location, date, reporter with picture, an HTML
 * description per image, and up to four related items from the same category. The constructor
 * takes the item and the full list it came from; onCreate inflates the layout, sets up the slider,
 * fills the texts, picks the related items and shows the first description. Each slider page
 * change calls fillDescription with the new position, which also reloads a view-count URL in a
 * second web view. Tapping a related item opens DetailActivity over just those related items.
 */
package obralin.security;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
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

public class DetailImageFragment extends BaseFragment {


    private News news;
    private List<News> newsList;
    private ViewPager imgSlider;

    private TextView txtHeading;
    private TextView txtLocation;
    private TextView txtDate;            
    private TextView txtReporter;
    private ImageView imgPic;
    private WebView webnewsdes;

    private RelativeLayout baseLayout;

    private LinearLayout relatedNewsLayout1;
    private LinearLayout relatedNewsLayout2;
    private LinearLayout relatedNewsLayout3;
    private LinearLayout relatedNewsLayout4;
    private ImageView relatedNewsImage1;
    private ImageView relatedNewsImage2;
    private ImageView relatedNewsImage3;
    private ImageView relatedNewsImage4;
    private TextView relatedNewsText1;
    private TextView relatedNewsText2;
    private TextView relatedNewsText3;
    private TextView relatedNewsText4;

    /**
     * Every item in newsList sharing this item's category id, this item included; filled in
     * onCreate.
     */
    private ArrayList<News> relatedList;
    
    

    
    /**
     * Pages are built in code with these values; there is no no-argument constructor for the
     * system to use.
     */
    public DetailImageFragment(News news, List<News> newsList) {
        this.news = news;
        this.newsList = newsList;
        this.relatedList = new ArrayList<News>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_detail_image);

        baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        imgSlider = (ViewPager) findViewById(R.id.viewPager);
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
        relatedNewsText1 = (TextView) findViewById(R.id.related_news_text_1);
        relatedNewsText2 = (TextView) findViewById(R.id.related_news_text_2);
        relatedNewsText3 = (TextView) findViewById(R.id.related_news_text_3);
        relatedNewsText4 = (TextView) findViewById(R.id.related_news_text_4);
        
        // With more than one image the page switches to a dark look: black background, white text,
        // and a circle behind the reporter picture.
        if(news.getImages().size() > 1) {
            baseLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
            txtHeading.setTextColor(getContext().getResources().getColor(android.R.color.white));
            txtReporter.setTextColor(getContext().getResources().getColor(android.R.color.white));
            txtLocation.setTextColor(getContext().getResources().getColor(android.R.color.white));
            imgPic.setBackground(getContext().getResources().getDrawable(R.drawable.circle));

        }


        // Set up before the texts are filled; its page listener is what later calls
        // fillDescription for images past the first.
        initSlider();

        txtHeading.setText(news.getHeading());
        txtLocation.setText(news.getLocation());
        txtDate.setText(news.getDate());
        txtReporter.setText(news.getReporter());

        // An empty reporter picture URL falls back to the bundled avatar.
        if(news.getReporterPic().length()>0) {
            ImageLoader.getInstance().displayImage(news.getReporterPic(), imgPic);
        } else {
            imgPic.setImageResource(R.drawable.avatar);
        }
        
        int category_id = news.getCategoryId();
        // Example: if newsList holds ids 7, 9 and 12 in category 3 and this item is id 9,
        // relatedList gets 7, 9 and 12, and the next loop keeps only 7 and 12.
        for (int i=0;i<newsList.size();i++){
        	News tempNews = newsList.get(i);
        	if(category_id == tempNews.getCategoryId()){
        		relatedList.add(tempNews);
        	}	
        }
        // up to four other news items of the same category
        final ArrayList<News> finalRelatedNews = new ArrayList<News>();
        int count_related_news = 0;
        for (News relatedNews : relatedList) {
        	if(relatedNews.getId() != news.getId()){
        		finalRelatedNews.add(relatedNews);
            	count_related_news++;
        	}
        	// The count is checked after every item, so at most four are kept; with fewer matches
        	// the list is just shorter.
        	if(count_related_news == 4){
        		break;
        	}
		}
        

    		// Each slot is filled in two tries, first the image, then the text and click. An index
    		// past the end of the list throws; the image try swallows it and the text try hides
    		// the slot. Example: with two related items, slots 3 and 4 end up hidden.
    		try {
            	// Videos show their thumbnail with the app's video image options; other items show
            	// their first image, and an item with no images leaves this slot's image unset.
            	if(finalRelatedNews.get(0).isVideo()) {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(0).getVideoThumb(), relatedNewsImage1, NewsApp.getInstance().getVideoImageOptions());
                } else {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(0).getImages().get(0), relatedNewsImage1);
                }
	        } catch (Exception e) {
			}

    		try {
    			relatedNewsText1.setText(finalRelatedNews.get(0).getHeading());
            	relatedNewsLayout1.setVisibility(View.VISIBLE);
            	relatedNewsLayout1.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(getActivity(),DetailActivity.class);

    		            // The whole related list goes along with this slot's index, so the new
    		            // screen opens on this item and can page on to the other related ones.
    		            intent.putExtra(DetailActivity.EXTRA_LIST, finalRelatedNews);
    		            intent.putExtra(DetailActivity.EXTRA_TITLE, "DAILY NEWS");
    		            intent.putExtra(DetailActivity.EXTRA_INDEX,0);
    		            startActivity(intent);
    					
    				}
    			});
	        } catch (Exception e) {
            	relatedNewsLayout1.setVisibility(View.GONE);
			}

    		try {
            	if(finalRelatedNews.get(1).isVideo()) {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(1).getVideoThumb(), relatedNewsImage2, NewsApp.getInstance().getVideoImageOptions());
                } else {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(1).getImages().get(0), relatedNewsImage2);
                }
	        } catch (Exception e) {
			}

    		try {
    			relatedNewsText2.setText(finalRelatedNews.get(1).getHeading());
            	relatedNewsLayout2.setVisibility(View.VISIBLE);
            	relatedNewsLayout2.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(getActivity(),DetailActivity.class);

    		            intent.putExtra(DetailActivity.EXTRA_LIST, finalRelatedNews);
    		            intent.putExtra(DetailActivity.EXTRA_TITLE, "DAILY NEWS");
    		            intent.putExtra(DetailActivity.EXTRA_INDEX,1);
    		            startActivity(intent);
    				}
    			});
	        } catch (Exception e) {
            	relatedNewsLayout2.setVisibility(View.GONE);
			}

    		try {
            	if(finalRelatedNews.get(2).isVideo()) {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(2).getVideoThumb(), relatedNewsImage3, NewsApp.getInstance().getVideoImageOptions());
                } else {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(2).getImages().get(0), relatedNewsImage3);
                }
            	
	        } catch (Exception e) {
			}

    		try {
    			relatedNewsText3.setText(finalRelatedNews.get(2).getHeading());
            	relatedNewsLayout3.setVisibility(View.VISIBLE);
            	relatedNewsLayout3.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(getActivity(),DetailActivity.class);

    		            intent.putExtra(DetailActivity.EXTRA_LIST, finalRelatedNews);
    		            intent.putExtra(DetailActivity.EXTRA_TITLE, "DAILY NEWS");
    		            intent.putExtra(DetailActivity.EXTRA_INDEX,2);
    		            startActivity(intent);
    				}
    			});
	        } catch (Exception e) {
            	relatedNewsLayout3.setVisibility(View.GONE);
			}

    		try {
            	if(finalRelatedNews.get(3).isVideo()) {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(3).getVideoThumb(), relatedNewsImage4, NewsApp.getInstance().getVideoImageOptions());
                } else {
                    ImageLoader.getInstance().displayImage(finalRelatedNews.get(3).getImages().get(0), relatedNewsImage4);
                }
	        } catch (Exception e) {
			}

    		try {
    			relatedNewsText4.setText(finalRelatedNews.get(3).getHeading());
            	relatedNewsLayout4.setVisibility(View.VISIBLE);
            	relatedNewsLayout4.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(getActivity(),DetailActivity.class);

    		            intent.putExtra(DetailActivity.EXTRA_LIST, finalRelatedNews);
    		            intent.putExtra(DetailActivity.EXTRA_TITLE, "DAILY NEWS");
    		            intent.putExtra(DetailActivity.EXTRA_INDEX,3);
    		            startActivity(intent);
    				}
    			});
	        } catch (Exception e) {
	        	// The last slot is hidden whenever there are fewer than four related items.
	        	relatedNewsLayout4.setVisibility(View.GONE);
			}
        
        // Position 0 matches the slider's starting image.
        fillDescription(0);

    }

    private void initSlider() {
        // The adapter gets this item's image list, and the slider starts on the first image.
        imgSlider.setAdapter(new ImageSliderAdapter(getChildFragmentManager(), news.getImages()));
        imgSlider.setCurrentItem(0);

        final View imgNext = findViewById(R.id.imgNext);
        final View imgPrev = findViewById(R.id.imgPrev);

        // At image 0 previous is hidden, and next shows only when a second image exists.
        imgPrev.setVisibility(View.GONE);
        imgNext.setVisibility(news.getImages().size()>1?View.VISIBLE:View.GONE);

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamped to the last image: with 3 images at position 2, min(3, 2) stays at 2.
                int nextIndex = Math.min(imgSlider.getCurrentItem()+1,news.getImages().size()-1);
                imgSlider.setCurrentItem(nextIndex ,true);
            }
        });


        imgPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nextIndex = Math.max(imgSlider.getCurrentItem()-1,0);
                imgSlider.setCurrentItem(nextIndex ,true);
            }
        });

        imgSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 images, position 0 shows next only, position 1 shows both, and position 2
                // shows previous only.
                imgNext.setVisibility(position<news.getImages().size()-1?View.VISIBLE:View.GONE);
                imgPrev.setVisibility(position>0?View.VISIBLE:View.GONE);
                
                fillDescription(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    private void fillDescription(int position) {
		final int news_id = news.getId();
		// reports a view of this news item to the server
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		// Because onPageSelected also calls this method, one visit can load this URL several
		// times, once for each image viewed.
		myWebView.loadUrl("http://news.example/apps/news/count.php?count=" + news_id);
		
		webnewsdes.setBackgroundColor(Color.TRANSPARENT);
        webnewsdes.setFocusableInTouchMode(false);
        webnewsdes.setFocusable(false);
        WebSettings settings = webnewsdes.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        String mimeType = "text/html; charset=UTF-8";
        String encoding = "utf-8";
        String description;
        // Descriptions are indexed like the images; a position past their end falls back to the
        // first one. Example: 3 images with 1 description show that same description for every
        // image.
        try {
        	description = news.getCSVDescriptions().get(position);
		} catch (Exception e) {
        	description = news.getCSVDescriptions().get(0);
		}

        // The inline style sets 13px normal-weight text on the common tags, so text in them
        // renders at one size and weight whatever the description's markup says.
        String html = "<html><head><style type=\"text/css\">body, p, h1, h2, h3, a, b, font { font-size:13px; font-weight:normal; }</style></head><body>" + description + "</body></html>";
        // Loaded as HTML text, not URL-encoded data, so '%' and '#' show as written; the charset in
        // the MIME type decodes the non-ASCII text as UTF-8.
        webnewsdes.loadDataWithBaseURL(null, html, mimeType, encoding, null);
		
		
	}
}
