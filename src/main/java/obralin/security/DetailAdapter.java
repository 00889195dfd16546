package obralin.security;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One detail page per news entry: the video page for a video, the image page otherwise.
 */
public class DetailAdapter extends FragmentPagerAdapter {

    private final List<News> list;

    public DetailAdapter(FragmentManager fm, List<News> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        News news = list.get(position);
        return news.isVideo() ? new DetailVideoFragment(news, list) : new DetailImageFragment(news, list);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
