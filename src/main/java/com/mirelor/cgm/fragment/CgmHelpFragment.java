package com.mirelor.cgm.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CgmHelpFragment extends Fragment {

    public CgmHelpFragment() {
    }

    public CgmHelpFragment(int layoutId) {
        // Kept in the arguments, so a page that the framework builds again shows the same layout.
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_* attributes on the layout's root are not applied.
        return inflater.inflate(getArguments().getInt("layoutId"), null);
    }
}
