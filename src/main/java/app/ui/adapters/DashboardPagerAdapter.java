/*
 * Supplies a view pager with a caller-supplied list of fragments: the page count is the list size,
 * and each position returns the fragment at the same index of that list.
 */
package app.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirelor.common.ui.fragments.DNUFragmentBase;

import java.util.List;

public class DashboardPagerAdapter extends FragmentPagerAdapter {

    private List<DNUFragmentBase> fragments;

    public DashboardPagerAdapter(FragmentManager fm, List<DNUFragmentBase> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, so the list must stay in step with the pager's page
        // count.
        return fragments.get(position);
    }
}
