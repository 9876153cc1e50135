/*
 * A tab fragment that hosts a StudyFragment in a child container. On attach it tells a MainTabs
 * host to select tab 2. onCreateView inflates the layout once and reuses that cached root on later
 * calls, detaching it from any old parent first. The child fragment is added only on the first
 * inflation.
 */
package com.mirelor.uric_acid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.main.MainTabs;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.study.fragments.StudyFragment;

public class SecondFragment extends DNUFragmentBase implements View.OnClickListener, ObservableScrollView.ScrollViewListener{

    private static final String TAG = SecondFragment.class.getName();

    /**
     * Kept across onCreateView calls, so each fragment instance builds its layout and child
     * fragment once.
     */
    private View rootView; // 缓存Fragment view

    private Context hostActivity;

    private MainTabs tabListener;

    private FrameLayout flContainer;

    private FragmentManager childFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that are not MainTabs are accepted; tabListener then stays null and no tab is
        // selected.
        if (activity instanceof MainTabs) {
            tabListener = (MainTabs) activity;
            tabListener.setCurrentTab(2);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // The child manager ties StudyFragment to this fragment's lifecycle rather than the
        // activity's.
        childFragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_second, container, false);
            initViews(rootView);
        } else {
            // A View can have only one parent, and adding a cached root that is still attached
            // elsewhere throws; removing it first lets the new container take it.
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(View root) {
        flContainer = (FrameLayout) root.findViewById(R.id.fl_container);
        addStudyFragment();
    }

    private void addStudyFragment(){
        StudyFragment firstFragment = new StudyFragment();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // replace removes any fragment already in fl_container, so the container holds a single
        // StudyFragment.
        transaction.replace(R.id.fl_container, firstFragment);
        // Commits even after state has been saved; such a transaction may be lost if the state is
        // restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

    }
}
