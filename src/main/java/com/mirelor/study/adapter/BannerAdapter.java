/*
 * Feeds a RecyclerView with an endlessly repeating strip of rounded banner images taken from a
 * JSONArray. getItemCount reports Integer.MAX_VALUE whenever the array is non-empty.
 * onBindViewHolder folds each adapter position back onto the array with position % length and
 * loads that entry's "list_thumb_v4" URL through Glide. Clicks pass the raw adapter position to
 * the registered OnBannerClickListener.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder>{

    //定义上下文对象
    private Context context;

    //定义获取的数据
    private JSONArray data;

    //定义view是否已经加载完毕标志
    private boolean loaded = false;

    //定义viewpager每个图片的点击事件
    private OnBannerClickListener listener;

    public BannerAdapter(JSONArray data, Context context){
        this.data = data;
        this.context = context;
    }

    public JSONArray getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the strip scroll almost without end; with 3 banners, adapter
        // position 7 shows entry 7 % 3 = 1.
        return data.length() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public void setViewPagerItemClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        try {
            // Only JSONException is caught. Empty data gives an item count of 0, so no bind reaches
            // the modulo then.
            Glide.with(context)
                    .load(((JSONObject) data.get(position % data.length())).getString("list_thumb_v4"))
                    .apply(CommonUtils.getGlicdeOptions(R.drawable.ic_headline_showbg_, R.drawable.ic_headline_showbg_))
                    .into(holder.imageView);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The tag holds the raw adapter position, not the array index, so a listener gets 7 for
        // entry 1 in the example above and applies % getData().length() itself to find the banner.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored.
                if (listener != null) {
                    listener.onViewPagerItemClicked(BannerAdapter.this, (int) v.getTag());
                }
            }
        });
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image, parent, false);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.img);
        // The corner radius is set once per created holder, and the image view is kept in the
        // holder so each bind skips findViewById.
        imageView.setCornerRadius(8f);
        BannerViewHolder holder = new BannerViewHolder(view);
        holder.imageView = imageView;
        return holder;
    }

    /**
     * view的点击接口
     */
    public interface OnBannerClickListener {
        void onViewPagerItemClicked(BannerAdapter adapter, int position);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
