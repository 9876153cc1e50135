/*
 * Hosts a two-tab screen, billboard and history, where each tab is a fragment class in a
 * FragmentTabHost with a text-only indicator. onCreate sets the layout first and then builds the
 * tabs. That step also reads the "todaySteps" string from the launching intent into a public
 * field. Last, it puts a share icon on the right of the title bar. Activity results go to the base
 * class and are also passed on to AppContext.mTencent.
 */
package com.mirelor.renbevex.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.renbevex.main.utilClass.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功        能: 排行榜选项
 */
public class WalkingBillboard extends BaseActivity {

    FragmentTabHost tabHost;

    public String todaySteps;

    private List<TabInfo> tabInfos = new ArrayList<TabInfo>();

    private View createTabIndicator(int resource_id) {
        // Inflated with no parent; the compound drawables are cleared so that only the title text
        // shows.
        FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.message_tab_indicator_item, null);
        TextView text = view.findViewById(R.id.message_tab_indicator_text);
        text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        text.setText(resource_id);
        return view;
    }

    /**
     * 初始化分享按钮
     */
    private void initShareButton(){
        setRightIcon(R.string.icon_string_share,new ShareClickListener(this),true);
    }

    private void initTabs() {
        TabInfo tag1 = new TabInfo();
        tag1.setTag("billboard");
        tag1.setTitle_id(R.string.walking_billboard_billboard_title);
        tag1.setFragment(BillboardFragment.class);
        tabInfos.add(tag1);
        TabInfo tag2 = new TabInfo();
        tag2.setTag("history");
        tag2.setFragment(WalkHistoryFragment.class);
        tag2.setTitle_id(R.string.walking_billboard_history_title);
        tabInfos.add(tag2);

        tabHost = (FragmentTabHost) findViewById(R.id.walking_billboard_tabhost);
        // setup has to run before addTab, and the tabs appear in the order they were added to
        // tabInfos.
        tabHost.setup(this, getSupportFragmentManager(), R.id.walking_billboard_container);
        tabHost.getTabWidget().setDividerDrawable(R.color.transparency);
        for (TabInfo ti : tabInfos) {
            TabHost.TabSpec ts = tabHost.newTabSpec(ti.getTag()).setIndicator(createTabIndicator(ti.getTitle_id()));
            tabHost.addTab(ts, ti.getFragment(), null);
        }

        //从启动参数中获得今日步数
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so the activity must be
        // started with a bundle; a missing key leaves todaySteps null.
        todaySteps = intent.getExtras().getString("todaySteps");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppContext.mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTabs looks up the tab host.
        setContentView(R.layout.walking_billboard_activity_layout);
        initTabs();
        initShareButton();
    }
}
