/*
 * Supplies a view pager with `GuardFragment` pages, one per `GuardPage` in the given list, each
 * built from that page's argument `Bundle`.
 */
package app.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirelor.main.ui.guard.GuardFragment;

import java.util.ArrayList;

public class GuardPagerAdapter extends FragmentStatePagerAdapter{
    private ArrayList<GuardPage> pages;

    public static class GuardPage {
        public Bundle arguments;
    }


    public GuardPagerAdapter(FragmentManager supportFragmentManager, ArrayList<GuardPage> pages) {
        super(supportFragmentManager);
        // The list is held by reference, so the page count is whatever size it has when `getCount`
        // runs.
        this.pages = pages;


    }

    /**
     * The index comes straight from the pager position, so it must be within the list's bounds.
     */
    private Fragment createFragment(int index) {
        GuardPage page = pages.get(index);

        return GuardFragment.newInstance(page.arguments);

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
        // The title is the empty string for every position.
        return "";
    }
}
