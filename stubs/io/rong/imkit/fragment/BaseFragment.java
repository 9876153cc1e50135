package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the RongCloud IM kit base fragment.
 */
public abstract class BaseFragment extends Fragment {

    public abstract boolean onBackPressed();

    public abstract void onRestoreUI();
}
