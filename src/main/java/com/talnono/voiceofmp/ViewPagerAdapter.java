/*
 * Feeds a pager with three list pages, pairing each feed URL with the tab title at the same index.
 * getCount follows the URL array while titles are read by the same position, so both arrays must
 * stay the same length and in matching order.
 */
package com.talnono.voiceofmp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import obralin.security.ListViewFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] URLS = new String[]{
    		
    		"http://news.example/apps/news/app/app_state.php?state=1" , "http://news.example/apps/news/app/app_latest.php?latest_news=5000", "http://news.example/apps/news/app/app_state.php?rj=2"};


		
    private static final String[] TITLES = new String[]{"मध्य प्रदेश", "होम", "राजस्थान"};

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // forces the pager to recreate its pages
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, handing it the URL and title stored at this position.
        return new ListViewFragment(URLS[position], TITLES[position]);
    }

    
    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return URLS.length;
    }
}
