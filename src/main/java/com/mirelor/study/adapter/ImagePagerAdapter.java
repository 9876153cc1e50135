/*
 * Supplies a ViewPager with looping image pages built from a JSONArray. getCount always returns
 * Integer.MAX_VALUE. instantiateItem inflates a page, loads the "list_thumb" URL of entry position
 * % length through Glide, adds the page to the container and returns the page view itself as the
 * page key. isViewFromObject and destroyItem rely on that key being the view. Clicks report the
 * raw pager position to OnPageItemClickListener.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.mirelor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：适配器类，用于将获取到的教程的列表保存在adapter中并循环展示
 */
public class ImagePagerAdapter extends PagerAdapter {

    //定义展示当前对象ImageView的实例pageImage
    private ImageView pageImage;

    //定义上下文对象
    private Context context;

    //定义获取的数据
    private JSONArray data;

    //定义view是否已经加载完毕标志
    private boolean initialized = false;

    //定义viewpager每个图片的点击事件
    private OnPageItemClickListener listener;

    /**
     * 构造方法
     *
     * @param data    获取的教程的列表
     * @param context 上下文对象
     */
    public ImagePagerAdapter(JSONArray data, Context context) {
        this.data = data;
        this.context = context;
    }

    /*
     * 判断view是否与对象对应
     *
     * @param view view
     *
     * @param object 对象
     *
     * @return Boolean 对应true/不对应false
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 返回一个任意大整型数以设置循环播放
     *
     * @return Integer 返回的数
     */
    @Override
    public int getCount() {
        // This value is returned even for an empty array; instantiateItem then skips the image
        // load.
        return Integer.MAX_VALUE;
    }

    /*
     * 销毁结束时的ViewCroup
     *
     * @param container ViewGroup
     *
     * @param position 当前ViewPager第几项
     *
     * @param object 操作的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * 初始化一个滑动view
     *
     * @param container ViewPager
     * @param position  当前页面
     * @return Object
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image, container, false);
        // pageImage is overwritten for each new page, so it refers only to the most recently
        // created one.
        pageImage = (ImageView) view.findViewById(R.id.img);

        //position % data.length()循环播放的关键点
        try {
            // This check guards the modulo, since position % 0 throws ArithmeticException. An
            // empty array still adds a blank page.
            if (data.length() > 0) {

                Glide.with(context)
                        .load(((JSONObject) data.get(position % data.length())).getString("list_thumb"))
                        .apply(CommonUtils.getGlicdeOptions(R.drawable.ic_headline_showbg_, R.drawable.ic_headline_showbg_))
                        .into(pageImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The pager expects instantiateItem to add the page to the container before returning its
        // key.
        container.addView(view);
        // The tag is the raw pager position, e.g. 5 with 2 entries; the listener maps it back with
        // % getData().length(), giving 1.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewPagerItemClicked(ImagePagerAdapter.this, (int) v.getTag());
                }
            }
        });
        return view;
    }

    public JSONArray getData() {
        return data;
    }

    public void setViewPagerItemClickListener(OnPageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * view的点击接口
     */
    public interface OnPageItemClickListener {
        void onViewPagerItemClicked(ImagePagerAdapter adapter, int position);
    }
}
