/*
 * Hosts StudyFragment in its container and passes it an optional preselected pager index and
 * category read from the intent extras. When "is_scroll_in" is set, the screen suppresses
 * transition animations on entering and leaving and sets result code 255 on back. Each onResume
 * rebinds the search bar, so touching the unfocusable search field opens router screen 23001.
 */
package com.mirelor.study.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.study.fragments.StudyFragment;

import app.study.StudyRouter;

/**
 * 功能：学习学堂主界面
 */
public class StudyMainActivity extends BaseBaseActivity {
    private Context context;
    private FrameLayout container;
    private FragmentManager fragmentManager;

    private boolean isScrollIn = false;
    /**
     * -1 means no value was supplied, and initView then leaves the fragment's default selection.
     */
    private int selectIndex = -1;
    private int targetCate = -1;



    @SuppressLint("ClickableViewAccessibility")
    private void bindSearch() {
        setSearchLayoutVisiable(true);

        // The field cannot take focus, so touches never open the keyboard; they only feed the
        // counter below.
        getSearchEt().setFocusable(false);
        getSearchEt().setOnTouchListener(new View.OnTouchListener() {
            // The count lives in each listener instance, and a new listener is bound on every
            // onResume, so it restarts from zero when the screen returns.
            int touchCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchCount++;
                // A single tap delivers at least a down and an up event, so the count reaches 2 on
                // the first tap's up. It fires only at exactly 2, so later touches do nothing
                // until onResume rebinds.
                if (touchCount == 2 ){
                    StudyRouter.getInstance(context).showActivity(23001);
                }
                // Returning false lets the edit text still process the event itself.
                return false;
            }
        });
    }

    public void initView() {
        container = (FrameLayout) findViewById(R.id.container);
        StudyFragment fragment = new StudyFragment();
        if (selectIndex > -1) fragment.setCurrentSelectedPager(selectIndex);
        if (targetCate > -1) fragment.setCurrentSelectedCate(targetCate);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss allows the replace even after the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackClick() {
        // The result is set before the base back handling runs, so it is in place if that call
        // finishes the activity.
        if (isScrollIn) setResult(255, null);
        super.onBackClick();
        if(isScrollIn)overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_main);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isScrollIn = bundle.getBoolean("is_scroll_in", false);
            if (isScrollIn) overridePendingTransition(0, 0);
            selectIndex = bundle.getInt("select_index_key", -1);
            targetCate = bundle.getInt("target_cate_key", -1);
        }

        fragmentManager = getSupportFragmentManager();
        // context must be set before onResume binds the search listener, which passes it to the
        // router.
        context = this;
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindSearch();
    }

}
