/*
 * Shows an eleven-page swipeable guide: position 0 is an OtgGuideFragment, and positions 1 to 10
 * are SpugHandbookFragment pages built from per-page argument bundles. initPages fills three
 * parallel arrays of titles, texts and image ids, packs each index into a bundle whose keys match
 * the fragment's constants, and hands the list to the adapter. Paging relies on the ViewPager's
 * own swiping, since no listener or gesture handling is added here.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import java.util.ArrayList;

/**
 * 血糖仪使用指南
 */
public class SpugUseGuideActivity extends BaseBaseActivity {

	private ViewPager viewPager;
	private GuidePagerAdapter adatper;
	
	/**血糖仪APP使用指南界面*/
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate(R.layout.settings_use_guide_sp, null);
		setContentView(contentView);
		// 调整Layout背景margin
		CommonUtils.setViewMargin(this, contentView);

		//设置标题
		this.setTitle(getResources().getString(R.string.settings_title));


		initViewPager();
		initPages();
	}

	private void initViewPager() {
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void initPages() {
		// Index 0 in each array is a placeholder (empty strings and -1) because position 0 is not
		// built from its bundle. All three arrays must stay the same length, since the loop runs
		// over title.length and indexes the other two with it.
		String title[] = {"",getResources().getString(R.string.treadmill_spug_guidetitle_one), getResources().getString(R.string.treadmill_spug_guidetitle_two),
				getResources().getString(R.string.treadmill_spug_guidetitle_three), getResources().getString(R.string.treadmill_spug_guidetitle_four),
				getResources().getString(R.string.treadmill_spug_guidetitle_five), getResources().getString(R.string.spug_guidetitle_six),
				getResources().getString(R.string.spug_guidetitle_seven), getResources().getString(R.string.spug_guidetitle_eight),
				getResources().getString(R.string.treadmill_spug_guidetitle_six), getResources().getString(R.string.treadmill_spug_guidetitle_seven)
		};
		String content[] = {"", getResources().getString(R.string.string_1), getResources().getString(R.string.string_2), getResources().getString(R.string.string_3),
				getResources().getString(R.string.treadmill_spug_string_1), getResources().getString(R.string.treadmill_spug_string_2), 
				getResources().getString(R.string.string_5), getResources().getString(R.string.string_6), getResources().getString(R.string.string_7),
				getResources().getString(R.string.treadmill_spug_string_3), getResources().getString(R.string.string_9)
		};
		int infoImg[] = {-1, R.drawable.pic_treadmill_spug_guide_page_1,
				R.drawable.pic_treadmill_spug_guide_page_2, R.drawable.pic_treadmill_spug_guide_page_3,
				R.drawable.pic_treadmill_spug_guide_page_4, R.drawable.pic_treadmill_spug_guide_page_5,
				R.drawable.pic_treadmill_spug_guide_page_6, R.drawable.pic_treadmill_spug_guide_page_7,
				R.drawable.pic_treadmill_spug_guide_page_8, R.drawable.pic_treadmill_spug_guide_page_9,
				R.drawable.pic_treadmill_spug_guide_page_10};
		ArrayList<GuidePageItem> pages = new ArrayList<GuidePageItem>();
		for(int i=0; i< title.length; i++){
			GuidePageItem page = new GuidePageItem();
			Bundle arguments = new Bundle();
			// These keys must match LAYOUT_ID, GIF_ID, TIP_TITLE and TIP_CONTENT in
			// SpugHandbookFragment, or the fragment reads defaults instead of these values.
			arguments.putInt("layoutId",R.layout.settings_use_guide_guide_handbook);
			arguments.putInt("gifId",infoImg[i]);
			arguments.putString("tip_title", title[i]);
			arguments.putString("tip_con", content[i]);
			page.arguments = arguments;
			pages.add(page);
		}
		this.adatper = new GuidePagerAdapter(getSupportFragmentManager(), pages);
		this.viewPager.setAdapter(this.adatper);
		this.viewPager.setCurrentItem(0);
	}


	public static class GuidePageItem {
		public Bundle arguments;
	}

	private static class GuidePagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<GuidePageItem> items = new ArrayList<GuidePageItem>();

		public GuidePagerAdapter(FragmentManager fm, ArrayList<GuidePageItem> items) {
			super(fm);
			this.items = items;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 ignores its bundle. Every other position builds a new
			// SpugHandbookFragment from that index's arguments, so getItem(1) gets the first real
			// title, text and image.
			if(position == 0){
				return new OtgGuideFragment();
			}else{
				return SpugHandbookFragment.getInstance(this.items.get(position).arguments);

			}
		}

		@Override
		public int getCount() {
			// Counts the placeholder entry too, giving 11 pages.
			return items.size();
		}



	}


}
