/*
 * Renders one guide page from its argument bundle. onCreate copies the layout id, image resource
 * id, title and text out of the arguments, and onCreateView inflates that layout, loads the image
 * into its GifView and fills both text views. Arguments must be set before onCreate, as
 * getInstance does, and the layout needs views gv_gif, tite and content.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

/**
 * 滑动指南页Fragment
 */
public class SpugHandbookFragment extends DNUFragmentBase  {
	
	public static final String LAYOUT_ID = "layoutId";
	public static final String GIF_ID = "gifId";
	public static final String TIP_TITLE = "tip_title";
	public static final String TIP_CONTENT = "tip_con";

	private int layoutId = -1, gifId = 0;
    private String title,content;
	public SpugHandbookFragment() {
		
	}

	public static SpugHandbookFragment getInstance(Bundle arguments) {
		SpugHandbookFragment instance = new SpugHandbookFragment();
		instance.setArguments(arguments);
		return instance;
	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing key gives 0 for the ids and null for the strings, replacing the field
		// defaults.
		this.layoutId = args.getInt(LAYOUT_ID);
		this.gifId = args.getInt(GIF_ID);
		this.title = args.getString(TIP_TITLE);
		this.content = args.getString(TIP_CONTENT);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(this.layoutId, container, false);
		GifView gif = (GifView) view.findViewById(R.id.gv_gif);
		gif.setGifImageType( GifView.GifImageType.SYNC_DECODER);
		gif.setGifImage(this.gifId);
		TextView title = (TextView) view.findViewById(R.id.tite);
		title.setText(this.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(this.content);
		return view;
	}



}
