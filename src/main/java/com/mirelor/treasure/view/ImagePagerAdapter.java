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
 * One page per banner image url; each page put up is reported to the banner.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private List<String> imageUrls;
    private final DataProviderContract provider;

    public ImagePagerAdapter(Context context, List<String> imageUrls, DataProviderContract provider) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.provider = provider;
    }

    public void setImageUrlLists(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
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
        RequestClientProvider.getClient(context)
                .loadImage(imageView, imageUrls.get(position), R.drawable.banner_bg, R.drawable.banner_bg);
        provider.onInstantiateItem();
        container.addView(view);
        return view;
    }
}
