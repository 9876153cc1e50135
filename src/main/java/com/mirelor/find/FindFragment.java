/*
 * Hosts the three-tab discovery screen inside a MainTabs activity, which onAttach captures and
 * which supplies the shared title bar. onCreate builds the pager adapter, onCreateView inflates
 * the layout once and links the pager to the tab indicator, and onResume restyles the host's title
 * bar. Child pages switch tabs through the adapter's setCurrentTab, and broadcast actions received
 * in onActionReceive select tabs directly.
 */
package com.mirelor.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.MainTabs;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.find.activitymoudle.ActivityMoudleFragment;
import com.mirelor.find.lorremex.LorreMexFragment;
import com.mirelor.find.today.TodayFragment;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * Tab container with three pages: 0 is TodayFragment, 1 is ActivityMoudleFragment, and any higher
 * index is LorreMexFragment. Each page selection sends its own analytics event.
 */
public class FindFragment extends DNUFragmentBase implements ViewPager.OnPageChangeListener {
	
	private static final String TAG = "FindFragment";
	
    private TabPageIndicator tabIndicator;

    private View rootView;
    private MainTabs host;
    /**
     * Used by the inner TabPagerAdapter to switch pages in setCurrentTab. It points to the
     * pager of this fragment's view.
     */
    private ViewPager vpContent;
    private TabPagerAdapter pagerAdapter;
    private CommonBarView commonBarView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MainTabs){
            host = (MainTabs) activity;
        }
    }

    @Override
    public void onActionReceive(int action, Bundle extras) {
        super.onActionReceive(action, extras);
        // Action 91 selects tab 2 and broadcasts com.mirelor.after.question with
        // refresh_action_from 3, asking receivers to refresh; 97 selects tab 1 and 95 selects tab
        // 0. Any other action does nothing here.
        if(action == 91) {
        	tabIndicator.setCurrentItem(2);
        	//发送广播刷新数据
        	Intent intent =new Intent("com.mirelor.after.question");
        	intent.putExtra("refresh_action_from", 3);
        	getActivity().sendBroadcast(intent);
		} else if (action == 97) {
			tabIndicator.setCurrentItem(1);
		} else if (action == 95) {
			tabIndicator.setCurrentItem(0);
		}
    }
    
    /**
     * 绑定控件
     */
    private void bindViews(View rootView) {
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tpi_find_tab);
        vpContent = (ViewPager) rootView.findViewById(R.id.vp_find_pager);
        // With three pages, a limit of two keeps every page alive on either side of the current
        // one, so switching tabs does not recreate them.
        vpContent.setOffscreenPageLimit(2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBroadcast(true);
        // Built once per fragment instance, so the same adapter is reused when the view is
        // recreated.
        pagerAdapter = new TabPagerAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached; later calls detach it from its previous parent before
        // returning it, because a view can have only one parent.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find, null);
            bindViews(rootView);
            vpContent.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(vpContent);
            
            // Relies on host, so this fragment must be attached to a MainTabs activity.
            commonBarView = host.getCommonBarView();
            vpContent.addOnPageChangeListener(this);
        } else {
            ViewGroup dupLayout = (ViewGroup) rootView.getParent();
            if(dupLayout != null) {
                dupLayout.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
    	MobclickAgent.onEvent(getActivity(), "c33079");
        super.onResume();
        // The title bar belongs to the host and is shared with other tabs, so it is reset to this
        // screen's look on every resume.
        host.getCommonBarContainer().setVisibility(View.VISIBLE);
        commonBarView.hiddenLeftIcon(true);
        commonBarView.hiddenRightIcon(true);
        commonBarView.setAngleViewVisibility(false);
        commonBarView.setTitle(getString(R.string.app_name), null);
        UIBroadcastReceiver.sendBroadcast(getActivity(), 98, null);
    }
    class TabPagerAdapter extends FragmentPagerAdapter implements TabChangeListener{

    	
        private ArrayList<String> titles;

        private Activity activity;

        public TabPagerAdapter(FragmentActivity actitvty) {
            // Uses the child fragment manager because the pages are nested inside this fragment.
            super(FindFragment.this.getChildFragmentManager());
            this.activity = actitvty;
            loadTitles();
        }

        private void loadTitles() {
            titles = new ArrayList<String>();
            // The number of titles in find_tab_titles sets the page count. Indexes from 2 up all
            // map to LorreMexFragment.
            String[] tgIntro = activity.getResources().getStringArray(R.array.find_tab_titles);
            for(int i = 0 ; i < tgIntro.length ; i ++) {
                titles.add(tgIntro[i]);
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
        	// getItem runs only when no fragment exists yet for a position; the first two pages
        	// get this adapter as their tab change listener.
        	if(position ==0)
        	{
        		TodayFragment today= (TodayFragment) Fragment.instantiate(activity, TodayFragment.class.getName());
        		today.setChangeTabListener(this);
        		return today;
        	}
        	if(position ==1)
        	{
        		ActivityMoudleFragment activityMoudleFragment= (ActivityMoudleFragment) Fragment.instantiate(activity, ActivityMoudleFragment.class.getName());
        		activityMoudleFragment.setChangeTabListener(this);
        		return activityMoudleFragment;
        	}
            return (LorreMexFragment) Fragment.instantiate(activity, LorreMexFragment.class.getName());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the fragment manager returns existing pages without calling
            // getItem, so the listener is attached again here to keep setCurrentTab reachable from
            // restored pages.
            Object item = super.instantiateItem(container, position);
            if (item instanceof TodayFragment) {
                ((TodayFragment) item).setChangeTabListener(this);
            } else if (item instanceof ActivityMoudleFragment) {
                ((ActivityMoudleFragment) item).setChangeTabListener(this);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        
        /**
         * 切换标签接口
         */
		@Override
		public void setCurrentTab(int _current) {
			// Moving the pager also fires onPageSelected through the listener added in
			// onCreateView.
			vpContent.setCurrentItem(_current);
		}
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if (position==0) {
			MobclickAgent.onEvent(getActivity(), "c33051");
		}else if (position==1) {
			MobclickAgent.onEvent(getActivity(), "c33052");
		}else {
			MobclickAgent.onEvent(getActivity(), "c33053");
		}
	}
}
