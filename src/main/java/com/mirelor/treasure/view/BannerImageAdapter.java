package com.mirelor.treasure.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirelor.R;

import java.util.List;

import app.net.RequestClientProvider;

/**
 * One page per banner image, loaded from its url.
 */
public class BannerImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageUrls;
    private final List<String> descriptions;

    public BannerImageAdapter(Context context, List<String> imageUrls, List<String> descriptions) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.layout_treasure_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (descriptions != null && position < descriptions.size()) {
            imageView.setContentDescription(descriptions.get(position));
        }
        RequestClientProvider.getClient(context)
                .loadImage(imageView, imageUrls.get(position), R.drawable.banner_bg, R.drawable.banner_bg);
        container.addView(view);
        return view;
    }
}
