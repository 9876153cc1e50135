/*
 * Supplies the given fragments, in list order, as the pages of a ViewPager. The page count is
 * simply the list's size.
 */
package app.ui.adapter2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 列表的 pager adapter
 * <p>
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 3;
    private Context context;
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> list, Context context) {
        super(fragmentManager);
        this.fragments = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size alone decides how many pages exist.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet, so a fragment instance is reused across page switches.
        return this.fragments.get(position);
    }
}
