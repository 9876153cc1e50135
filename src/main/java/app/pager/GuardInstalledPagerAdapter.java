/*
 * Feeds a view pager one `GuardInstalledFragment` per entry in a caller-supplied page list, with
 * each entry's `Bundle` passed in as that fragment's arguments.
 */
package app.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirelor.main.ui.guard.GuardInstalledFragment;

import java.util.ArrayList;

public class GuardInstalledPagerAdapter extends FragmentStatePagerAdapter{
    private ArrayList<GuardInstalledPage> pages;

    public static class GuardInstalledPage {
        public Bundle arguments;
    }


    public GuardInstalledPagerAdapter(FragmentManager supportFragmentManager, ArrayList<GuardInstalledPage> pages) {
        super(supportFragmentManager);
        // Keeps the caller's list rather than a copy, so `getCount` follows its current size.
        this.pages = pages;


    }

    /**
     * Creates a new fragment on every call; `FragmentStatePagerAdapter` calls `getItem` when it
     * needs a fragment for a position.
     */
    private Fragment createFragment(int index) {
        GuardInstalledPage page = pages.get(index);
        return GuardInstalledFragment.newInstance(page.arguments);


    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }
}
