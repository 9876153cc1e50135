/*
 * Serves pager pages straight from a replaceable fragment list and reports zero pages until a list
 * is set.
 */
package app.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 所有的页面都从 fragmentList 中获取
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        return null == fragmentList ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }


    public void setFragmentList(List<Fragment> fragmentList) {
        // The stored list object is emptied in place before the new one replaces it, and
        // notifyDataSetChanged then makes the pager re-query its count.
        if (null != this.fragmentList) {
            this.fragmentList.clear();
        }
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }
}
