/*
 * Supplies the pages of a ViewPager. Three fragments are created once in the constructor and kept
 * in a list whose order fixes each page's position. getPageTitle maps the same positions 0, 1 and
 * 2 to title strings, so the two must be changed together. refresh passes a refresh request on to
 * every fragment held.
 */
package in.norrivio.voiceofmp.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.fragments.BaseFragment;
import in.norrivio.voiceofmp.fragments.HomeFragment;
import in.norrivio.voiceofmp.fragments.MpFragment;
import in.norrivio.voiceofmp.fragments.RjFragment;

import java.util.ArrayList;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private ArrayList<BaseFragment> mFragmentList;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

        mFragmentList = new ArrayList<>();

        addFragment(MpFragment.newInstance());
        addFragment(HomeFragment.newInstance());
        addFragment(RjFragment.newInstance());
    }

    /**
     * Calls onRefresh on each held fragment in page order, whether or not that page is currently
     * shown.
     */
    public void refresh() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            BaseFragment baseFragment = mFragmentList.get(i);
            baseFragment.onRefresh();
        }
    }

    public void addFragment(BaseFragment fragment) {
        mFragmentList.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList!=null? mFragmentList.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.tab_mp);
            case 1:
                return mContext.getString(R.string.tab_home);
            case 2:
                return mContext.getString(R.string.tab_rj);
        }
        // Any position past the three known tabs, including pages added later through addFragment,
        // gets no title.
        return null;
    }
}
