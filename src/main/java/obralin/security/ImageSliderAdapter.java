/*
 * Feeds a pager with one ImageSliderFragment per entry of the address list, in list order.
 */
package obralin.security;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One slider page per image address.
 */
public class ImageSliderAdapter extends FragmentStatePagerAdapter {

    private final List<String> urls;

    public ImageSliderAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, since the state adapter may drop pages far from view and
        // ask for them again later.
        return new ImageSliderFragment(urls.get(position));
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
