/*
 * Shows one handbook page. The layout and GIF resource ids arrive in the argument bundle and are
 * read in onCreate; onCreateView then inflates that layout and loads the GIF into the view found
 * in it.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.liao.GifView;
import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

public class HandbookFragment extends DNUFragmentBase {

    public static final String LAYOUT_ID = "layoutId";
    public static final String GIF_ID = "gifId";

    private int layoutResId = -1;
    private int gifResId = 0;

    /**
     * Use this factory so the ids travel as fragment arguments. The bundle must hold LAYOUT_ID,
     * because a missing key reads as 0 and the inflater cannot inflate resource 0.
     */
    public static HandbookFragment getInstance(Bundle params) {
        HandbookFragment instance = new HandbookFragment();
        instance.setArguments(params);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();
        layoutResId = params.getInt(LAYOUT_ID);
        gifResId = params.getInt(GIF_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(layoutResId, container, false);
        GifView gifView = (GifView) mRootView.findViewById(R.id.uagif);
        // The inflated layout must contain a GifView with id uagif. Synchronous decoding is chosen
        // before the image is assigned, and a missing GIF_ID passes 0 here.
        gifView.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifView.setGifImage(gifResId);
        return mRootView;
    }
}
