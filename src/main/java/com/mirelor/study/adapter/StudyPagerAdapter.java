/*
 * Supplies three pages of SimpleListFragment to a ViewPager, each built with a "from" argument
 * chosen by page index, and logs an analytics event whenever a page's fragment is built.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirelor.study.fragments.SimpleListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.WeakHashMap;

/**
 * 学习页面的viewpager适配器
 *
 */
public class StudyPagerAdapter extends FragmentPagerAdapter
{
    /**
     * 列表页面集合
     */
	private WeakHashMap<Integer, SimpleListFragment> fragmentCache = new WeakHashMap<Integer, SimpleListFragment>();
    private Context context;
    public StudyPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment is built only when the cache holds none for this index.
        SimpleListFragment fragment = fragmentCache.get(position);
        if(fragment == null){
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(context, "c130");
                    args.putString("from", "from_insulin");
                    break;
                case 1:
                    MobclickAgent.onEvent(context, "c131");
                    args.putString("from", "from_oral_drugs");
                    break;
                case 2:
                    // Pages 1 and 2 log the same event.
                    MobclickAgent.onEvent(context, "c131");
                    args.putString("from", "from_gout_medicine");
                    break;
            }
            // The page's arguments travel in the Bundle passed to Fragment.instantiate.
            fragment = (SimpleListFragment) Fragment.instantiate(context, SimpleListFragment.class.getName(), args) ;
        }
        return fragment;
    }
}
