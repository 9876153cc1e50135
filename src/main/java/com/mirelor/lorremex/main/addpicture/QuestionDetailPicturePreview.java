/*
 * Full-screen, zoomable gallery for a question's pictures. The preview_picture extra is a JSON
 * array of image URLs, each loaded into its own PhotoView page, and current_position picks the
 * first page shown. A counter shows page/total and follows the selected page. Tapping a picture or
 * pressing back closes the screen with a fade.
 */
package com.mirelor.lorremex.main.addpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.log.LogUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import app.net.RequestClientProvider;

public class QuestionDetailPicturePreview extends Activity {

    /** viewpager, can scrolling via touch and navigation **/
    private ViewPagerFixed viewPager;
    /** Adapter of viewpager**/
    private PreviewPagerAdapter adapter;
    /** Container of current picture**/
    private ArrayList<View> pageViews = null;
    /** Page count */
    private int pageCount = 0;
    /** display index and total**/
    private TextView indexText;

    /**
     * ViewPager 的监听事件， 当选择页面改变时，更新当前显示的页面 下标
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // pageCount stays 0 when no JSON was parsed, and the counter is then left alone.
            // Positions are zero-based, so the third page shows 3/N.
            if (pageCount != 0)
                indexText.setText((position + 1) + "/" + pageCount);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 添加一个图片
     *
     * @param url path
     */
    private void addPhoto(String url) {

        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }

        // Every URL gets a page even if loading fails; the download-failed drawable serves as both
        // the placeholder and the error image.
        PhotoView view = new PhotoView(this);
        view.setBackgroundColor(Color.BLACK);
        RequestClientProvider.getClient(this).loadImage(view, url,
                R.drawable.ic_item_downloadfailed, R.drawable.ic_item_downloadfailed);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        pageViews.add(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Replaces the default exit animation with a fade; it is called after super, so it applies
        // to the transition of the finishing activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_preview);

        indexText = (TextView) findViewById(R.id.photopreview_index_text);

        Intent intent = getIntent();
        int index = 0;
        if (intent != null) {
            String pictureJson = intent.getStringExtra("preview_picture");
            index = intent.getIntExtra("current_position", 0);
            // A missing or empty extra calls finish, but setup below still runs with no pages, so
            // the adapter starts with count 0.
            if (!StringUtils.isEmpty(pictureJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(pictureJson);
                    // The total is the array length, set before the pages are built. The counter
                    // starts at 1/N, and the page listener updates it on later page changes.
                    pageCount = jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String path = jsonArray.optString(i);
                        addPhoto(path);
                    }
                    if (pageCount != 0)
                        indexText.setText("1/" + pageCount);
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
            } else {
                finish();
            }
        }

        viewPager = (ViewPagerFixed) findViewById(R.id.photoViewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The adapter reads pageViews once, here, so every page must already be added.
        adapter = new PreviewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);

    }

    /**
     * ViewPagerAdapter 用于图片显示
     */
    class PreviewPagerAdapter extends PagerAdapter {

        /**
         * The constructor or setListViews sets the view list and its cached count together;
         * getCount returns the cached count, not the list's live size.
         */
        private ArrayList<View> listViews;

        /** 集合大小 */
        private int count;

        public PreviewPagerAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            count = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            count = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (container instanceof ViewPager) {
                ((ViewPager) container).removeView(listViews.get(position % count));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so a data change rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Adds the page at index 0; a failed addView is logged, and the same view is still
            // returned.
            try {
                if (container instanceof ViewPager) {

                    ((ViewPager) container).addView(listViews.get(position % count), 0);
                }
            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
            ((PhotoView) listViews.get(position % count))
                    .setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                        @Override
                        public void onViewTap(View v, float x, float y) {
                            // A single tap on the picture closes the gallery with the same fade as
                            // back; pinches and drags only zoom and pan.
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    });
            return listViews.get(position % count);
        }
    }
}
