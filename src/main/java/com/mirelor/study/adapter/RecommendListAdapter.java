/*
 * Adapts a list of study recommendations (RecommandBean) into list rows, with an optional header
 * view shown at the first position. getCount and getItem shift positions by the header offset, and
 * getView picks one of five layouts from the bean's type code. Each layout keeps its view
 * references in a holder stored as the view's tag. Topic rows hold a looping ViewPager whose left
 * and right touch areas page back and forward and whose pages open a catalog screen. Video rows
 * open a player on a cached file or a stream. The setList overloads replace or extend the backing
 * list and then refresh the list.
 */
package com.mirelor.study.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.study.StudyRouter;
import app.study.db.ArticleReadRecordManager;
import app.prefs.AppSettings;
import com.mirelor.common.utils.download.DownloadInfoDao;
import com.mirelor.common.ui.PageTransformer;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.utils.download.DownloadTask;

import com.bumptech.glide.Glide;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CustomViewPager;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.data.test.NEVideoPlayerActivity;
import com.mirelor.general.card.view.TagTextView;
import com.mirelor.study.bean.ArticleReadRecordBean;
import com.mirelor.study.bean.RecommandBean;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库推荐列表
 */
public class RecommendListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images with Glide, read resources and colors, and start the video
     * and catalog screens.
     */
    private Activity activity;
    /**
     * 知识库推荐数据
     */
    private ArrayList<RecommandBean> items;
    /**
     * header的数据
     */
    private View headerView;
    /**
     * Works together with whether headerView is non-null; the two values together decide how many
     * extra slots getCount adds and how getItem offsets positions.
     */
    private boolean hasHeader = false;
    /**
     * 是否设置全无背景
     */
    private boolean noBackground = false;

    /**
     * hasHeader and headerView are set independently. The list starts empty and is filled through
     * setList.
     */
    public RecommendListAdapter(Activity activity, boolean hasHeader, View headerView) {
        this.headerView = headerView;
        this.activity = activity;
        items = new ArrayList<RecommandBean>();
        this.hasHeader = hasHeader;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the caller must refresh the list
     * view itself.
     */
    public void clearOld() {
        items.clear();
    }

    @Override
    public int getCount() {
        // getViewTypeCount is above 1 only when headerView is non-null. With hasHeader and a
        // header view, 3 items give 5 rows. With neither, 3 items give 3 rows. Any mixed case
        // gives 4 rows.
        if (hasHeader && getViewTypeCount() > 1) {
            return items != null ? items.size() + 2 : 0;
        } else if (!hasHeader && getViewTypeCount() == 1) {
            return items != null ? items.size() : 0;
        } else {
            return items != null ? items.size() + 1 : 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // With an empty list every position returns null, and getView then draws an empty View. In
        // the header case, positions above 1 map to position-2 (with 3 items, position 4 gives
        // item 2), and positions 0 and 1 resolve to the first item. In the mixed case, positions
        // above 1 map to position-1.
        if (items != null && !items.isEmpty()) {
            if (getViewTypeCount() > 1 && hasHeader && position > 1) {
                return items.get(position - 2);
            } else if (getViewTypeCount() <= 1 && !hasHeader && position > -1) {
                return items.get(position);
            } else {
                if (position > 1) {
                    return items.get(position - 1);
                } else {
                    return items.get(0);
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 1, and only while a header view exists. Every other row
        // reports the base type, so all five bean layouts share one recycling type.
        if (getViewTypeCount() > 1) {
            if (position == 0) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the adapter's own backing list, so changes made through it need notifyDataSetChanged
     * to appear.
     */
    public ArrayList<RecommandBean> getList() {
        return items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        String pic;

        // The header view is returned as is. It is never inflated or bound here.
        if (headerView != null && getItemViewType(position) == 1) {
            return headerView;
        }
        // The item is looked up through getItem, which applies the header offset.
        final RecommandBean bean = (RecommandBean) getItem(position);
        // Happens when the list is empty; a blank View keeps the list from failing.
        if (bean == null) {
            return new View(activity);
        }
        int type = bean.getType();
        bean.getShowType();
        String pic_list = bean.getPic_list();
        String source = bean.getSource();
        String tag = bean.getTag();
        /**
         * 0 大图 1 视频 2 文字 3 三图 4 大图（视频样式，无播放按钮） 其他 专题
         */
        // 判断文章是否被阅读
        ArticleReadRecordBean articleReadRecordBean = ArticleReadRecordManager.getInstance(activity).getBeanByDid(String.valueOf(bean.getDid()), ((AppContext) activity.getApplicationContext()).getActiveUser().getSn());
        try {
            // A read record exists only after the article was opened by the active user. Its
            // presence later switches the title color.
            boolean hasRead = articleReadRecordBean != null;

            // Only the holder that matches the bean's type is assigned. The binding and coloring
            // steps below rely on the others staying null.
            SingleImageHolder singleImageHolder = null;
            VideoHolder videoHolder = null;
            TextHolder textHolder = null;
            ThreeImageHolder threeImageHolder = null;
            PagerHolder pagerHolder = null;
            String title = bean.getSubject();
            long read = bean.getRead();
            if (type == 0) {
                // All bean layouts share one recycling type, so a recycled view may come from a
                // different layout. The tag's class decides whether it can be reused or a new
                // layout must be inflated.
                if (convertView != null && convertView.getTag() instanceof SingleImageHolder) {
                    view = convertView;
                    singleImageHolder = (SingleImageHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_study_recommend_layout, null);
                    singleImageHolder = new SingleImageHolder();
                    singleImageHolder.titleView = view.findViewById(R.id.tv_title);
                    singleImageHolder.readView = view.findViewById(R.id.tv_read);
                    singleImageHolder.refreshView = view.findViewById(R.id.tv_refresh);
                    singleImageHolder.tagView = view.findViewById(R.id.card_study_tag);
                    singleImageHolder.coverView = view.findViewById(R.id.iv_card_study);  //封面图
                    singleImageHolder.lineView = view.findViewById(R.id.line);
                    singleImageHolder.sourceView = view.findViewById(R.id.community_name);
                    view.setTag(singleImageHolder);
                }
            } else if (type == 1) {
                if (convertView != null && convertView.getTag() instanceof VideoHolder) {
                    view = convertView;
                    videoHolder = (VideoHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_study_recommend_video_layout, null);
                    videoHolder = new VideoHolder();
                    videoHolder.titleView = view.findViewById(R.id.tv_title);
                    videoHolder.readView = view.findViewById(R.id.tv_read);
                    videoHolder.refreshView = view.findViewById(R.id.tv_refresh);
                    videoHolder.tagView = view.findViewById(R.id.card_study_tag);
                    videoHolder.coverView = view.findViewById(R.id.cover_view);  //封面图
                    videoHolder.playButton = view.findViewById(R.id.btn_play);
                    videoHolder.lineView = view.findViewById(R.id.line);
                    videoHolder.sourceView = view.findViewById(R.id.community_name);
                    view.setTag(videoHolder);
                }
            } else if (type == 2) {
                if (convertView != null && convertView.getTag() instanceof TextHolder) {
                    view = convertView;
                    textHolder = (TextHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_study_recommend_text_layout, null);
                    textHolder = new TextHolder();
                    textHolder.titleView = view.findViewById(R.id.tv_title);
                    textHolder.readView = view.findViewById(R.id.tv_read);
                    textHolder.refreshView = view.findViewById(R.id.tv_refresh);
                    textHolder.tagView = view.findViewById(R.id.card_study_tag);
                    textHolder.lineView = view.findViewById(R.id.line);
                    textHolder.sourceView = view.findViewById(R.id.community_name);
                    view.setTag(textHolder);
                }
            } else if (type == 3) {
                if (convertView != null && convertView.getTag() instanceof ThreeImageHolder) {
                    view = convertView;
                    threeImageHolder = (ThreeImageHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_study_recommend_three_image_layout, null);
                    threeImageHolder = new ThreeImageHolder();
                    threeImageHolder.titleView = view.findViewById(R.id.tv_title);
                    threeImageHolder.readView = view.findViewById(R.id.tv_read);
                    threeImageHolder.refreshView = view.findViewById(R.id.tv_refresh);
                    threeImageHolder.tagView = view.findViewById(R.id.card_study_tag);
                    threeImageHolder.imageView1 = view.findViewById(R.id.iv_card_study_1);  //封面图
                    threeImageHolder.imageView2 = view.findViewById(R.id.iv_card_study_2);  //封面图
                    threeImageHolder.imageView3 = view.findViewById(R.id.iv_card_study_3);  //封面图
                    threeImageHolder.lineView = view.findViewById(R.id.line);
                    threeImageHolder.sourceView = view.findViewById(R.id.community_name);
                    view.setTag(threeImageHolder);
                }
            } else if (type == 4) {
                // Type 4 shares the video layout and holder with type 1. The play button's
                // visibility is set during binding to tell them apart.
                if (convertView != null && convertView.getTag() instanceof VideoHolder) {
                    view = convertView;
                    videoHolder = (VideoHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_study_recommend_video_layout, null);
                    videoHolder = new VideoHolder();
                    videoHolder.titleView = view.findViewById(R.id.tv_title);
                    videoHolder.readView = view.findViewById(R.id.tv_read);
                    videoHolder.refreshView = view.findViewById(R.id.tv_refresh);
                    videoHolder.tagView = view.findViewById(R.id.card_study_tag);
                    videoHolder.coverView = view.findViewById(R.id.cover_view);  //封面图
                    videoHolder.playButton = view.findViewById(R.id.btn_play);
                    videoHolder.lineView = view.findViewById(R.id.line);
                    videoHolder.sourceView = view.findViewById(R.id.community_name);

                    view.setTag(videoHolder);
                }
            } else {
                // Every type code other than 0 to 4 is drawn as a topic pager row.
                if (convertView != null && convertView.getTag() instanceof PagerHolder) {
                    view = convertView;
                    pagerHolder = (PagerHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_study_recommend_pager_layout, null);
                    pagerHolder = new PagerHolder();
                    pagerHolder.pager = view.findViewById(R.id.cvp);
                    pagerHolder.leftArea = view.findViewById(R.id.left_area);
                    pagerHolder.rightArea = view.findViewById(R.id.right_area);
                    view.setTag(pagerHolder);

                }

                try {
                    // topic_list must be a JSON array string. If parsing fails, the exception is
                    // printed and the pager is left without an adapter or listeners.
                    JSONArray pagerJsonArray = new JSONArray(bean.getTopic_list());
                    pagerHolder.pager.setPageTransformer(true, new PageTransformer());
                    pagerHolder.pager.setOffscreenPageLimit(2);

                    //设置viewpager前后页左右的偏移量
                    int pagerWidth = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                    // Worked example for a 1080-pixel-wide screen: 1050 / 3.5 = 300 for the
                    // current page, 300 * 0.78 = 234 for a side page. (int)(234 - 450) = -216, and
                    // -216 / 2 = -108. The negative margin lets neighbouring pages overlap the
                    // current one.
                    pagerWidth = pagerWidth - 30;
                    double currentViewWidth = pagerWidth / 3.5;
                    double otherViewWidth = currentViewWidth * 0.78;
                    int margin = (int) (otherViewWidth - currentViewWidth * 1.5) / 2;
                    pagerHolder.pager.setPageMargin(margin);
                    final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(pagerJsonArray, activity);
                    pagerHolder.pager.setAdapter(imagePagerAdapter);
                    imagePagerAdapter.setViewPagerItemClickListener(new ImagePagerAdapter.OnPageItemClickListener() {
                        @Override
                        public void onViewPagerItemClicked(ImagePagerAdapter adapter, int position) {
                            JSONObject jsonObject;
                            try {
                                JSONArray array = adapter.getData();
                                // Pager positions run beyond the data length, so they wrap with
                                // modulo. Page 1000 with 3 topics opens topic 1.
                                jsonObject = (JSONObject) array.get(position % array.length());
                                openCatalog(jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Starts far from position 0 so the user can move backward as well as forward
                    // through the repeating pages.
                    pagerHolder.pager.setCurrentItem(1000);
                    final PagerHolder finalPagerHolder = pagerHolder;
                    pagerHolder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageSelected(int arg0) {

                            finalPagerHolder.pager.setTranslationX(1.0f);
                        }

                    });
                    final PagerHolder finalPagerHolder1 = pagerHolder;
                    // The left strip pages backward. It responds to a tap with no movement ('0')
                    // or to a rightward swipe ('r'), and ignores leftward and vertical swipes.
                    pagerHolder.leftArea.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            final int action = ev.getAction();
                            float x = ev.getX();
                            float y = ev.getY();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    // downX and downY are adapter-wide fields shared by both
                                    // strips of every pager row. The UP or CANCEL event measures
                                    // its distance from the last DOWN seen anywhere.
                                    downX = x;
                                    downY = y;
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    float cupX = x - downX;
                                    float cupY = y - downY;
                                    int orientation = getSwipeDirection(cupX, cupY);
                                    if (orientation == '0') {
                                        finalPagerHolder1.pager.setCurrentItem(
                                                finalPagerHolder1.pager.getCurrentItem() - 1, true);
                                    } else if (orientation == 'r') {
                                        finalPagerHolder1.pager.setCurrentItem(
                                                finalPagerHolder1.pager.getCurrentItem() - 1, true);
                                    }
                                    break;
                            }
                            // Returning true claims the whole gesture, so the strip's touches
                            // never reach the pager underneath.
                            return true;

                        }
                    });

                    final PagerHolder finalPagerHolder2 = pagerHolder;
                    // The right strip pages forward. It responds to a tap with no movement ('0')
                    // or to a leftward swipe ('l').
                    pagerHolder.rightArea.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            final int action = ev.getAction();
                            float x = ev.getX();
                            float y = ev.getY();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    downX = x;
                                    downY = y;
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    float cupX = x - downX;
                                    float cupY = y - downY;
                                    int orientation = getSwipeDirection(cupX, cupY);
                                    if (orientation == '0') {
                                        finalPagerHolder2.pager.setCurrentItem(
                                                finalPagerHolder2.pager.getCurrentItem() + 1, true);
                                    } else if (orientation == 'l') {
                                        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                                            finalPagerHolder2.pager.setCurrentItem(
                                                    finalPagerHolder2.pager.getCurrentItem() + 1, true);
                                        }
                                    }
                                    break;
                            }
                            return true;
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Binding runs for the same type codes as the layout selection above, so the matching
            // holder is non-null here. Pager rows were fully set up earlier.
            if (type == 0) {
                /**封面图*/
                Glide.with(activity)
                        .load(bean.getPic())
                        .apply(CommonUtils.getGlicdeOptions(R.drawable.loadfail, R.drawable.loadfail))
                        .into(singleImageHolder.coverView);
                /**阅读数*/
                singleImageHolder.readView.setText(String.valueOf(read));
                /**来源*/
                if (StringUtils.isNull(source)) {
                    // When StringUtils.isNull reports no source, a fixed placeholder text is shown
                    // instead.
                    source = "\u672a\u77e5\u6765\u6e90";
                }
                /*标签*/
                if (!TextUtils.isEmpty(tag.trim())) {
                    singleImageHolder.tagView.setVisibility(View.VISIBLE);
                    // Shows the trimmed tag with empty content. tag must not be null here;
                    // otherwise trim throws, the outer catch prints the error, and the row is
                    // returned partly bound.
                    singleImageHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    singleImageHolder.tagView.setVisibility(View.GONE);
                }
                singleImageHolder.titleView.setText(title);
                singleImageHolder.sourceView.setText(source);
            } else if (type == 1) {
                /**封面图*/
                pic = bean.getVideo_pic();
                // Set to visible explicitly because a recycled view from a type 4 row may still
                // have the button hidden.
                videoHolder.playButton.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(pic)
                        .apply(CommonUtils.getGlicdeOptions(R.drawable.loadfail, R.drawable.loadfail))
                        .into(videoHolder.coverView);
                /**阅读数*/
                videoHolder.readView.setText(String.valueOf(read));
                /**来源*/
                if (StringUtils.isNull(source)) {
                    source = "\u672a\u77e5\u6765\u6e90";
                }
                /*标签*/
                if (!TextUtils.isEmpty(tag.trim())) {
                    videoHolder.tagView.setVisibility(View.VISIBLE);
                    videoHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    videoHolder.tagView.setVisibility(View.GONE);
                }
                videoHolder.titleView.setText(title);
                videoHolder.sourceView.setText(source);

                videoHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video opens only when checkAndRequestPermission with request code 4
                        // returns false.
                        if (!CommonUtils.checkAndRequestPermission(activity, 4))
                            openVideo(bean.getVideo_url());
                    }
                });
            } else if (type == 2) {
                /**阅读数*/
                textHolder.readView.setText(String.valueOf(read));
                /**来源*/
                if (StringUtils.isNull(source)) {
                    source = "\u672a\u77e5\u6765\u6e90";
                }
                /*标签*/
                if (!TextUtils.isEmpty(tag.trim())) {
                    textHolder.tagView.setVisibility(View.VISIBLE);
                    textHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    textHolder.tagView.setVisibility(View.GONE);
                }
                textHolder.titleView.setText(title);
                textHolder.sourceView.setText(source);
            } else if (type == 3) {
                /**阅读数*/
                threeImageHolder.readView.setText(String.valueOf(read));
                /**来源*/
                if (StringUtils.isNull(source)) {
                    source = "\u672a\u77e5\u6765\u6e90";
                }
                /*标签*/
                if (!TextUtils.isEmpty(tag.trim())) {
                    threeImageHolder.tagView.setVisibility(View.VISIBLE);
                    threeImageHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    threeImageHolder.tagView.setVisibility(View.GONE);
                }
                threeImageHolder.titleView.setText(title);
                threeImageHolder.sourceView.setText(source);

                try {
                    JSONArray array = new JSONArray(pic_list);
                    // The three thumbnails load only when pic_list holds exactly three entries.
                    // Any other count leaves the image views untouched.
                    if (array.length() == 3) {
                        Glide.with(activity)
                                .load(array.getString(0))
                                .apply(CommonUtils.getGlicdeOptions(R.drawable.loadfail, R.drawable.loadfail))
                                .into(threeImageHolder.imageView1);
                        Glide.with(activity)
                                .load(array.getString(1))
                                .apply(CommonUtils.getGlicdeOptions(R.drawable.loadfail, R.drawable.loadfail))
                                .into(threeImageHolder.imageView2);
                        Glide.with(activity)
                                .load(array.getString(2))
                                .apply(CommonUtils.getGlicdeOptions(R.drawable.loadfail, R.drawable.loadfail))
                                .into(threeImageHolder.imageView3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == 4) {
                /**封面图*/
                pic = bean.getBig_pic();
                // Type 4 uses the big picture as its cover and hides the play button, so it looks
                // like a video row that cannot be played.
                videoHolder.playButton.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(pic)
                        .apply(CommonUtils.getGlicdeOptions(R.drawable.loadfail, R.drawable.loadfail))
                        .into(videoHolder.coverView);
                /**阅读数*/
                videoHolder.readView.setText(String.valueOf(read));
                /**来源*/
                if (StringUtils.isNull(source)) {
                    source = "\u672a\u77e5\u6765\u6e90";
                }
                /*标签*/
                if (!TextUtils.isEmpty(tag.trim())) {
                    videoHolder.tagView.setVisibility(View.VISIBLE);
                    videoHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    videoHolder.tagView.setVisibility(View.GONE);
                }
                videoHolder.titleView.setText(title);
                videoHolder.sourceView.setText(source);
            }


            try {
                if (singleImageHolder != null) {
                    singleImageHolder.lineView.setVisibility(View.VISIBLE);
                    // Looks up the next bean by equality. With duplicate beans, indexOf finds the
                    // first copy. The divider turns INVISIBLE, keeping its space, when the next
                    // item's item_type ends with "special_topic_list". A null item_type throws
                    // here, and the inner catch only skips the coloring steps.
                    int pos = items.indexOf(bean) + 1;
                    if (pos < items.size()) {
                        RecommandBean bb = items.get(pos);
                        if (bb != null && bb.getItem_type().endsWith("special_topic_list")) {
                            singleImageHolder.lineView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Read articles use study_text_record for the title, and unread ones use
                // color_4c4c4c. Each holder type sets its own title color.
                int unChangeColor = activity.getResources().getColor(R.color.color_4c4c4c);
                int changeColor = activity.getResources().getColor(R.color.study_text_record);
                if (!hasRead) {
                    changeColor = unChangeColor;
                }

                if (singleImageHolder != null) {
                    singleImageHolder.titleView.setTextColor(changeColor);
                }
                if (videoHolder != null) {
                    videoHolder.titleView.setTextColor(changeColor);
                }
                if (textHolder != null) {
                    textHolder.titleView.setTextColor(changeColor);
                }
                if (threeImageHolder != null) {
                    threeImageHolder.titleView.setTextColor(changeColor);
                }
                if (videoHolder != null) {
                    videoHolder.titleView.setTextColor(changeColor);
                }
            } catch (Exception exxx) {
                exxx.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers the case where an exception hit before any layout was assigned. A brand-new row
        // would then have no view.
        if (view == null) {
            view = new View(activity);
        }
        // Clearing the background happens last, so it applies to new and recycled rows and to the
        // fallback view.
        if (noBackground) {
            //去掉背景
            view.setBackground(null);
        }
        return view;
    }

    /**
     * Last touch-down point. It is shared by all pager rows' left and right strips.
     */
    private float downX, downY;

    /**
     * Caches the views of the single large image layout so recycled rows skip findViewById.
     */
    private static class SingleImageHolder {
        private TextView titleView;         //标题
        private TagTextView tagView;        //标签
        private TextView readView;          //阅读数
        private TextView refreshView;       //刷新
        private RoundedImageView coverView; //封面图
        private View lineView;              //底线
        private TextView sourceView;        // 来源

    }

    private static class VideoHolder {
        private TextView titleView;         //标题
        private RoundedImageView coverView; //封面图
        private ImageView playButton;       //播放按钮
        private TagTextView tagView;        //标签
        private TextView readView;          //阅读数
        private TextView refreshView;       //刷新
        private View lineView;              //底线
        private TextView sourceView;        // 来源
    }

    private static class TextHolder {
        private TextView titleView;         //标题
        private TagTextView tagView;        //标签
        private TextView readView;          //阅读数
        private TextView refreshView;       //刷新
        private View lineView;              //底线
        private TextView sourceView;        // 来源
    }

    private static class ThreeImageHolder {
        private TextView titleView;          //标题
        private TagTextView tagView;         //标签
        private TextView readView;           //阅读数
        private TextView refreshView;        //刷新
        private RoundedImageView imageView1; //封面图
        private RoundedImageView imageView2; //封面图
        private RoundedImageView imageView3; //封面图
        private View lineView;               //底线
        private TextView sourceView;         // 来源
    }

    /**
     * Holds the pager and the two touch strips of a topic row. The strips get new touch listeners
     * each time the row is bound.
     */
    private static class PagerHolder {
        CustomViewPager pager;  //轮播图
        View leftArea;          //左边布局 轮播切换使用
        View rightArea;         //右边布局 轮播切换使用
    }

    // 这里的xy为模拟轨迹，传过来的数字为ACTION_UP坐标-ACTION_DOWN坐标
    // 返回 'l' 'r' 't' 'b' 表示滑动方向，无位移时返回 '0'
    private int getSwipeDirection(float x, float y) {
        // The larger absolute axis wins, and ties go to the vertical axis. '0' results only when x
        // and y are both zero. For example, (-40, 10) gives 'l' and (5, 5) gives 'b'. Callers
        // compare the result with char literals.
        return Math.abs(x) > Math.abs(y) ? (x == 0 ? '0' : (x > 0 ? 'r' : 'l')) : (y == 0 ? '0' : (y > 0 ? 'b' : 't'));
    }

    /**
     * Plays from the local file when it is fully cached. Otherwise it streams and starts a
     * download, asking first when the network is not Wi-Fi.
     */
    private void openVideo(final String videoUrl) {
        try {
            final Intent intent = new Intent(activity, NEVideoPlayerActivity.class);
            intent.putExtra("media_type", "videoondemand");
            intent.putExtra("decode_type", "software");
            String video_name = URLEncoder.encode(videoUrl, "UTF-8");
            // The cache file name is the URL-encoded video URL, so each URL maps to one file under
            // SAVE_VIDEO_PATH.
            String video_path = AppSettings.SAVE_VIDEO_PATH + File.separator + video_name;
            File file = new File(video_path);

            // A file that exists while DownloadInfoDao still has records for this URL is treated
            // as incomplete, so it streams again instead of playing the file.
            if (file.exists() && new DownloadInfoDao(activity).getInfos(videoUrl).size() == 0) {
                intent.putExtra("videoPath", video_path);
                activity.startActivity(intent);
            } else {
                if (CommonUtils.isNetworkConnected(activity)) {
                    // On Wi-Fi, the player starts on the remote URL and a download task saves the
                    // video under the same encoded name at the same time.
                    if (CommonUtils.isWifi(activity)) {
                        intent.putExtra("videoPath", videoUrl);
                        activity.startActivity(intent);
                        DownloadTask task = DownloadTask.getInstance(3, AppSettings.SAVE_VIDEO_PATH, video_name, videoUrl, activity.getApplicationContext());
                        task.start();
                    } else {
                        // Off Wi-Fi, nothing plays until the user confirms the tip dialog.
                        // Confirming does the same as the Wi-Fi case.
                        DialogUtils2.showDialogTips(activity, activity.getResources().getString(R.string.in_for_now), new DialogUtils2.ConfirmListener() {
                            @Override
                            public void okListener() {
                                intent.putExtra("videoPath", videoUrl);
                                activity.startActivity(intent);
                                DownloadTask task = DownloadTask.getInstance(3, AppSettings.SAVE_VIDEO_PATH, video_name, videoUrl, activity.getApplicationContext());
                                task.start();
                            }
                        });
                    }
                } else {
                    // Without any connection and without a complete local file, only a toast is
                    // shown.
                    ToastUtils2.showToast(activity, R.string.in_no_network, 0);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void openCatalog(JSONObject data) {
        Bundle bn = new Bundle();
        // optInt returns 0 when "id" is missing, so such a topic opens catalog "0".
        bn.putString("catalog_id", String.valueOf(data.optInt("id"))); //目录ID
        bn.putString("title_thumb", data.optString("title_thumb"));
        bn.putString("title", data.optString("catalog_name"));
        bn.putString("foot_title", data.optString("foot_title"));
        // Opens the catalog screen through StudyRouter with code 23012. The bundle's keys are what
        // that screen reads.
        StudyRouter.getInstance(activity).showActivity(23012, bn);
        HashMap<String, String> map = new HashMap<>();
        map.put("title", data.optString("catalog_name"));
        // Logs an analytics event tagged with the catalog name for each topic opened.
        MobclickAgent.onEvent(activity, "c380009", map);
    }

    @Override
    public int getViewTypeCount() {
        // Two types only while a header view exists. getCount, getItem and getItemViewType all
        // read this value to know whether the header slot is present.
        if (headerView != null) {
            return 2;
        } else {
            return super.getViewTypeCount();
        }
    }

    /**
     * 添加list对象
     *
     * @param listString list对象(JSONARRAY字符串)
     */
    public void setList(String listString, boolean append) {
        // append false replaces the list, append true adds the parsed beans to the end. Inserting
        // at items.size() is the same as a plain addAll.
        if (!append) {
            items.clear();
        }
        items.addAll(items.size(), RecommandBean.fromJSONArray(listString));
        notifyDataSetChanged();
    }

    public void setNoBackground(boolean noBackground) {
        this.noBackground = noBackground;
    }

    /**
     * 添加list对象
     *
     * @param list list对象
     */
    public void setList(List<RecommandBean> list, boolean append) {
        // A null list is ignored with no refresh. An empty list still clears the data when append
        // is false.
        if (list != null) {
            if (!append) {
                items.clear();
            }
            items.addAll(items.size(), list);
            notifyDataSetChanged();
        }
    }

    public void setList(ArrayList<RecommandBean> list) {
        if (list != null && list.size() != 0) {
            // Keeps the caller's list object itself as the backing list. A null or empty argument
            // leaves the current data and refresh as they are.
            items = list;
            notifyDataSetChanged();
        }
    }
}
