/*
 * Shows a single image, from the URL passed to the constructor, in the slider item layout; the
 * view is bound and the load started in onCreate.
 */
package obralin.security;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnono.voiceofmp.BaseFragment;
import com.talnono.voiceofmp.R;

public class ImageSliderFragment extends BaseFragment {

    private String imgUrl;
    private ImageView imgNews;

    public ImageSliderFragment(String url) {
        imgUrl = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_news_slider);
        imgNews = (ImageView) findViewById(R.id.imgNews);
        ImageLoader.getInstance().displayImage(imgUrl, imgNews);
    }
}
