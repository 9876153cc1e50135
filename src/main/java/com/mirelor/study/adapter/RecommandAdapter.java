/*
 * Binds a list of recommendation beans to list rows, choosing for each item a single-image,
 * text-only, three-image, video or topic-carousel layout. getCount, getItem, getItemViewType and
 * getViewTypeCount decide together how positions shift when a header slot is configured. getView
 * resolves each row through getItem, then picks a layout from the item type and show type. View
 * holders stored in each row's tag let recycled rows be rebound, and a per-user read record dims
 * titles already read. Video rows can start playVideo and carousel cards call openCatalog, while
 * every carousel row shares the adapter's touch-down fields.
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
import android.widget.Toast;

import app.prefs.AppSettings;
import com.mirelor.common.utils.download.DownloadInfoDao;
import app.study.db.ArticleReadRecordManager;
import app.study.StudyRouter;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.PageTransformer;
import com.mirelor.common.ui.views.CustomViewPager;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.utils.download.DownloadTask;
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
 * Rows stay empty until one of the setList overloads fills the backing list and notifies the list
 * view.
 */
public class RecommandAdapter extends BaseAdapter {
    /**
     * Host activity, used to inflate rows, read resources, load images, start the player and route
     * to the catalog screen.
     */
    private Activity activity;
    /**
     * Never null: the constructor creates it, and setList(ArrayList) only replaces it with a
     * non-null list. After that overload it is the caller's own object, so clearOld and the other
     * setList overloads change the caller's list too.
     */
    private ArrayList<RecommandBean> list;
    /**
     * Together with getViewTypeCount this sets the position offset. With a header view and this
     * flag, two positions come before the items; with exactly one of the two, one position does.
     */
    private boolean hasHeader = false;
    /**
     * Only its nullness is read here, in getViewTypeCount, where it decides whether there are one
     * or two view types.
     */
    private View headerView;

    // touch-down position on the left/right areas of the topic pager
    private float touchDownX;
    /**
     * One pair serves every carousel row and both of its areas, so it always holds the most recent
     * ACTION_DOWN point from any of them.
     */
    private float touchDownY;
    /**
     * When true, getView clears the background of every row it returns, including the blank
     * fallback view.
     */
    private boolean noBackground = false;

    public RecommandAdapter(Activity activity, boolean hasHeader, View headerView) {
        this.headerView = headerView;
        this.activity = activity;
        this.list = new ArrayList<>();
        this.hasHeader = hasHeader;
    }

    // 48: no movement, 114/108: horizontal positive/negative, 98/116: vertical positive/negative
    private int getSwipeDirection(float dx, float dy) {
        // Ties where |dx| equals |dy| count as vertical. Examples: dx = 30, dy = -10 gives 114; dx
        // = 10, dy = 10 gives 98; dx = -5, dy = 0 gives 108.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx == 0)
                return 48;
            return dx > 0 ? 114 : 108;

        } else {
            // Because |dx| <= |dy| here, dy == 0 means dx is 0 as well, so 48 marks a touch that
            // ended where it started.
            if (dy == 0)
                return 48;
            return dy > 0 ? 98 : 116;
        }
    }

    /**
     * Example with 5 items: a header view together with hasHeader gives 7 positions, neither gives
     * 5, and exactly one of the two gives 6.
     */
    @Override
    public int getCount() {
        if (hasHeader && getViewTypeCount() > 1) {
            return list != null ? list.size() + 2 : 0;
        } else if (!hasHeader && getViewTypeCount() == 1) {
            return list != null ? list.size() : 0;
        } else {
            return list != null ? list.size() + 1 : 0;
        }
    }

    /**
     * Empties the items without calling notifyDataSetChanged, so the list view keeps its old count
     * until the next notification.
     */
    public void clearOld() {
        list.clear();
    }

    /**
     * Maps a position to an item using the same three cases as getCount. With a header view,
     * hasHeader and 5 items, positions 2 to 6 give items 0 to 4. With only one of the two,
     * position 3 gives item 2. Outside the no-header case, positions 0 and 1 both resolve to item
     * 0. An empty list yields null.
     */
    @Override
    public Object getItem(int position) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            if (getViewTypeCount() > 1 && hasHeader && position > 1) {
                return list.get(position - 2);
            } else if (getViewTypeCount() <= 1 && !hasHeader && position > -1) {
                return list.get(position);
            } else if (position > 1) {
                return list.get(position - (1));
            } else
                return list.get(0);
        }
    }

    /**
     * Ids are plain positions, so they shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With a header view, position 0 reports type 1 and all other positions report the BaseAdapter
     * default of 0. getView picks layouts from the bean and checks the holder class, not this
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getViewTypeCount() > 1) {
            if (position == 0)
                return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it only show after
     * notifyDataSetChanged.
     */
    public ArrayList<RecommandBean> getList() {
        return list;
    }

    /**
     * Binds a row in three stages: it derives the title, counts and show_type from the item type,
     * gets or inflates the holder for that show_type, then fills that holder. Everything after the
     * item lookup runs inside a catch-all, so a bad item leaves its row partly bound while the
     * rest of the list still renders.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is resolved through getItem, using the same header offsets as getCount.
        final RecommandBean evaluationInfo = (RecommandBean) getItem(position);

        // show_type starts as the bean's own show type. Below, it is replaced for articles and for
        // every item type other than ad.
        int type = evaluationInfo.getType();
        int show_type = evaluationInfo.getShowType();
        String pic_list = evaluationInfo.getPic_list();
        String source = evaluationInfo.getSource();
        String tag = evaluationInfo.getTag();


        String title = "";
        long play_count = 0;
        String pic = "";
        String bigPic = "";
        String topic_list = "";

        // Each bind looks up a read record by the item's did and the active user's sn. Any record
        // found marks the item as read, which sets the title colour.
        ArticleReadRecordBean readRecordBean = ArticleReadRecordManager.getInstance(activity).getBeanByDid(String.valueOf(evaluationInfo.getDid()), ((AppContext) activity.getApplicationContext()).getActiveUser().getSn());
        try {
            boolean isRead = readRecordBean != null;
            int adFlag = 0;//非广告  1 广告
            // Articles take their show_type from getType, while ads keep getShowType. Every other
            // item type is forced to -1, which lands in the carousel branch.
            if (evaluationInfo.getItem_type().equals("article")) {
                title = evaluationInfo.getSubject();
                play_count = evaluationInfo.getRead();
                pic = evaluationInfo.getPic();
                bigPic = evaluationInfo.getBig_pic();
                show_type = type;
            } else if (evaluationInfo.getItem_type().equals("ad")) {
                adFlag = 1;
                title = evaluationInfo.getNotice_title();
                play_count = evaluationInfo.getNotice_read();
                pic = evaluationInfo.getSmall_pic();
                bigPic = evaluationInfo.getNotice_pic();
            } else {
                // -1 matches none of 0 to 4, so the layout chain falls through to the carousel.
                // Only special_topic_list items carry a topic list to fill it; for others
                // topic_list stays empty.
                show_type = -1;
                if (evaluationInfo.getItem_type().equals("special_topic_list")) {
                    topic_list = evaluationInfo.getTopic_list();
                }
            }
            // The chain below sets exactly one of these for show_type 0 to 4. All four stay null
            // for the carousel, so the carousel skips every text-binding block after it.
            SingleImageHolder singleImageViewHolder = null;
            TextOnlyHolder textOnlyViewHolder = null;
            ThreeImageHolder threeImageViewHolder = null;
            VideoHolder videoViewHolder = null;

            // Each branch reuses convertView only when its tag is the matching holder class;
            // otherwise it inflates that show_type's layout. A recycled row of a different kind is
            // therefore replaced, not rebound.
            if (show_type == 0) {
                if (convertView != null && convertView.getTag() instanceof SingleImageHolder) {
                    singleImageViewHolder = (SingleImageHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cell_single_image, null);
                    singleImageViewHolder = new SingleImageHolder();
                    singleImageViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    singleImageViewHolder.readNumber = (TextView) convertView.findViewById(R.id.cell_read_number);
                    singleImageViewHolder.playTag = (TextView) convertView.findViewById(R.id.cell_video_play_tag);
                    singleImageViewHolder.tagView = (TagTextView) convertView.findViewById(R.id.cell_botton_tag);
                    singleImageViewHolder.image = (RoundedImageView) convertView.findViewById(R.id.cell_image);
                    singleImageViewHolder.bottomLine = (View) convertView.findViewById(R.id.cell_bottom_line);
                    singleImageViewHolder.label = (TextView) convertView.findViewById(R.id.tv_cell_label1);
                    convertView.setTag(singleImageViewHolder);
                }
            } else if (show_type == 1) {
                // show_type 1 and 4 share the cell_video layout and VideoHolder, so a row can be
                // recycled between them. The play button visibility is therefore set explicitly
                // for both cases further down.
                if (convertView != null && convertView.getTag() instanceof VideoHolder) {
                    videoViewHolder = (VideoHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cell_video, null);

                    videoViewHolder = new VideoHolder();
                    videoViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    videoViewHolder.readNumber = (TextView) convertView.findViewById(R.id.cell_read_number);
                    videoViewHolder.playTag = (TextView) convertView.findViewById(R.id.cell_video_play_tag);
                    videoViewHolder.tagView = (TagTextView) convertView.findViewById(R.id.cell_botton_tag);
                    videoViewHolder.preview = (RoundedImageView) convertView.findViewById(R.id.iv_video_preview);
                    videoViewHolder.playImage = (ImageView) convertView.findViewById(R.id.cell_video_play_image);
                    videoViewHolder.bottomLine = (View) convertView.findViewById(R.id.cell_bottom_line);
                    videoViewHolder.label = (TextView) convertView.findViewById(R.id.tv_cell_label1);
                    convertView.setTag(videoViewHolder);
                }
            } else if (show_type == 2) {
                if (convertView != null && convertView.getTag() instanceof TextOnlyHolder) {
                    textOnlyViewHolder = (TextOnlyHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cell_text_only, null);
                    textOnlyViewHolder = new TextOnlyHolder();
                    textOnlyViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    textOnlyViewHolder.readNumber = (TextView) convertView.findViewById(R.id.cell_read_number);
                    textOnlyViewHolder.playTag = (TextView) convertView.findViewById(R.id.cell_video_play_tag);
                    textOnlyViewHolder.tagView = (TagTextView) convertView.findViewById(R.id.cell_botton_tag);
                    textOnlyViewHolder.bottomLine = (View) convertView.findViewById(R.id.cell_bottom_line);
                    textOnlyViewHolder.label = (TextView) convertView.findViewById(R.id.tv_cell_label1);
                    convertView.setTag(textOnlyViewHolder);
                }
            } else if (show_type == 3) {
                if (convertView != null && convertView.getTag() instanceof ThreeImageHolder) {
                    threeImageViewHolder = (ThreeImageHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cell_three_image, null);
                    threeImageViewHolder = new ThreeImageHolder();
                    threeImageViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    threeImageViewHolder.readNumber = (TextView) convertView.findViewById(R.id.cell_read_number);
                    threeImageViewHolder.playTag = (TextView) convertView.findViewById(R.id.cell_video_play_tag);
                    threeImageViewHolder.tagView = (TagTextView) convertView.findViewById(R.id.cell_botton_tag);
                    threeImageViewHolder.firstImage = (RoundedImageView) convertView.findViewById(R.id.cell_iamge1);
                    // secondImage binds the view with id cell_iamge3 and thirdImage binds
                    // cell_iamge2. As a result, JSON index 1 loads into cell_iamge3 and index 2
                    // into cell_iamge2.
                    threeImageViewHolder.secondImage = (RoundedImageView) convertView.findViewById(R.id.cell_iamge3);
                    threeImageViewHolder.thirdImage = (RoundedImageView) convertView.findViewById(R.id.cell_iamge2);
                    threeImageViewHolder.bottomLine = (View) convertView.findViewById(R.id.cell_bottom_line);
                    threeImageViewHolder.label = (TextView) convertView.findViewById(R.id.tv_cell_label1);
                    convertView.setTag(threeImageViewHolder);
                }
            } else if (show_type == 4) {
                if (convertView != null && convertView.getTag() instanceof VideoHolder) {
                    videoViewHolder = (VideoHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cell_video, null);
                    videoViewHolder = new VideoHolder();
                    videoViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    videoViewHolder.readNumber = (TextView) convertView.findViewById(R.id.cell_read_number);
                    videoViewHolder.playTag = (TextView) convertView.findViewById(R.id.cell_video_play_tag);
                    videoViewHolder.tagView = (TagTextView) convertView.findViewById(R.id.cell_botton_tag);
                    videoViewHolder.preview = (RoundedImageView) convertView.findViewById(R.id.iv_video_preview);
                    videoViewHolder.playImage = (ImageView) convertView.findViewById(R.id.cell_video_play_image);
                    videoViewHolder.bottomLine = (View) convertView.findViewById(R.id.cell_bottom_line);
                    videoViewHolder.label = (TextView) convertView.findViewById(R.id.tv_cell_label1);
                    convertView.setTag(videoViewHolder);
                }
            } else {
                // Any show_type outside 0 to 4 builds the topic carousel. This covers the forced
                // -1 and any ad whose own show type is out of that range.
                final TopicPagerHolder holder;
                if (convertView != null && convertView.getTag() instanceof TopicPagerHolder) {
                    holder = (TopicPagerHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cell_topic_list, null);
                    holder = new TopicPagerHolder();
                    holder.pager = (CustomViewPager) convertView.findViewById(R.id.pager);
                    holder.leftArea = convertView.findViewById(R.id.left_area);
                    holder.rightArea = convertView.findViewById(R.id.right_area);
                    convertView.setTag(holder);
                }
                try {
                    // An empty or malformed topic_list throws JSONException here. The pager then
                    // keeps whatever state it had, and the row is still returned.
                    JSONArray jsonArray = new JSONArray(topic_list);
                    // The transformer, page limit, margin, adapter and listeners are all set again
                    // on each bind, because a recycled holder may have shown a different item.
                    holder.pager.setPageTransformer(true, new PageTransformer());
                    holder.pager.setOffscreenPageLimit(2);
                    // Set margin for pages as a negative number, so a part of next and
                    // previous pages will be showed
                    int windowWidth = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels - 30;
                    // Example: widthPixels 1080 gives windowWidth 1050, and 1050 / 3.5 = 300. Then
                    // 300 * 0.78 - 300 * 1.5 = -216, which is cast to int and integer-divided by 2
                    // to give a margin of -108 pixels. The margin is roughly -10.3% of
                    // windowWidth.
                    holder.pager.setPageMargin((int) (windowWidth / 3.5 * 0.78 - windowWidth / 3.5 * 1.5) / 2);

                    // A new ImagePagerAdapter wraps the freshly parsed array on each bind. Its
                    // click callback reports the pager position of the card.
                    ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(jsonArray, activity);
                    holder.pager.setAdapter(imagePagerAdapter);
                    imagePagerAdapter.setViewPagerItemClickListener(new ImagePagerAdapter.OnPageItemClickListener() {
                        @Override
                        public void onViewPagerItemClicked(ImagePagerAdapter adapter, int position) {
                            try {
                                JSONArray data = adapter.getData();
                                // The pager position is reduced modulo the array length to pick
                                // the card. For example, 4 topics and position 1002 give index 2.
                                JSONObject jsonObject = (JSONObject) data.get(position %data.length() );
                                openCatalog(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The click handler's modulo maps this starting page onto the array. Page 1000
                    // is index 0 for 4 or 5 topics and index 1 for 3.
                    holder.pager.setCurrentItem(1000);
                    holder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Every page selection sets the pager's own translationX to 1,
                            // whichever page was chosen.
                            holder.pager.setTranslationX(1);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                    // A tap or a rightward swipe on the left area moves one page back with
                    // animation.
                    holder.leftArea.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            float x = event.getX();
                            float y = event.getY();

                            switch (event.getAction()) {
                                // Stores the down point in the shared fields so the matching up or
                                // cancel event can measure the gesture.
                                case MotionEvent.ACTION_DOWN:
                                    touchDownX = x;
                                    touchDownY = y;
                                    break;
                                // Cancel is handled like up, using the coordinates that come with
                                // the cancel event.
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    float dx = x - touchDownX;
                                    float dy = y - touchDownY;
                                    // Example: down at x = 100 and up at x = 160 with the same y
                                    // gives dx = 60, code 114, and one page back. Vertical swipes
                                    // (98 or 116) and leftward swipes (108) leave the pager where
                                    // it is.
                                    switch (getSwipeDirection(dx, dy)) {
                                        case 48:
                                            holder.pager.setCurrentItem(holder.pager.getCurrentItem() - 1, true);
                                            return true;
                                        case 114:
                                            holder.pager.setCurrentItem(holder.pager.getCurrentItem() - 1, true);
                                            return true;
                                    }
                            }
                            // Returning true for every action, including unmatched directions,
                            // keeps the area receiving the rest of the gesture after ACTION_DOWN
                            // and stops the touch from reaching views below.
                            return true;
                        }
                    });
                    // Mirrors the left area: a tap or a leftward swipe moves one page forward, and
                    // every event is consumed.
                    holder.rightArea.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            float x = event.getX();
                            float y = event.getY();

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    touchDownX = x;
                                    touchDownY = y;
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    float dx = x - touchDownX;
                                    float dy = y - touchDownY;
                                    switch (getSwipeDirection(dx, dy)) {
                                        case 48:
                                            holder.pager.setCurrentItem(holder.pager.getCurrentItem() + 1, true);
                                            return true;
                                        // Example: down at x = 200 and up at x = 120 with the same
                                        // y gives dx = -80, code 108, and the pager advances one
                                        // page.
                                        case 108:
                                            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                                holder.pager.setCurrentItem(holder.pager.getCurrentItem() + 1, true);
                                            }
                                            return true;
                                    }
                            }
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    // Parse failures are only logged, and the row continues to the colour and
                    // background steps before it is returned.
                    e.printStackTrace();
                }
            }
            // Only the holder chosen above is non-null, so exactly one of these blocks binds text
            // and images.
            if (singleImageViewHolder != null) {
                Glide.with(activity).load(pic).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_scence_background_grey_300, R.drawable.bg_scence_background_grey_300)).into(singleImageViewHolder.image);
                singleImageViewHolder.readNumber.setText(String.valueOf(play_count));
                // A null source is replaced with a fixed fallback label before it is bound.
                if (StringUtils.isNull(source)) {
                    source = "未知来源";
                }
                // The tag is trimmed both for the emptiness test and for display, so a tag of only
                // spaces hides the tag view.
                if (!TextUtils.isEmpty(tag.trim())) {
                    singleImageViewHolder.tagView.setVisibility(View.VISIBLE);
                    singleImageViewHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    singleImageViewHolder.tagView.setVisibility(View.GONE);
                }
                singleImageViewHolder.title.setText(title);
                singleImageViewHolder.label.setText(source);

                // adFlag is 1 only for ad items, which hide the read count and the play tag.
                if (adFlag != 0) {
                    singleImageViewHolder.readNumber.setVisibility(View.GONE);
                    singleImageViewHolder.playTag.setVisibility(View.GONE);
                }
            } else if (videoViewHolder != null) {
                // show_type 4 shows the play button and loads video_pic, while show_type 1 hides
                // the button and loads the big picture. This keeps recycled video rows consistent.
                if (show_type == 4) {
                    String video_pic = evaluationInfo.getVideo_pic();
                    videoViewHolder.playImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(video_pic).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_scence_background_grey_300, R.drawable.bg_scence_background_grey_300)).into(videoViewHolder.preview);
                } else {
                    videoViewHolder.playImage.setVisibility(View.GONE);
                    Glide.with(activity).load(bigPic).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_scence_background_grey_300, R.drawable.bg_scence_background_grey_300)).into(videoViewHolder.preview);
                }
                videoViewHolder.readNumber.setText(String.valueOf(play_count));
                if (StringUtils.isNull(source)) {
                    source = "未知来源";
                }
                if (!TextUtils.isEmpty(tag.trim())) {
                    videoViewHolder.tagView.setVisibility(View.VISIBLE);
                    videoViewHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    videoViewHolder.tagView.setVisibility(View.GONE);
                }
                videoViewHolder.title.setText(title);
                videoViewHolder.label.setText(source);
                // Only show_type 4 attaches the click listener. It captures this bind's bean, so
                // each bind replaces the listener with one for the current item.
                if (show_type == 4) {
                    videoViewHolder.playImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // playVideo runs only when checkAndRequestPermission returns false for
                            // this request code.
                            if (!CommonUtils.checkAndRequestPermission(activity, 4)) {
                                playVideo(evaluationInfo.getVideo_url());
                            }
                        }
                    });
                }
                if (adFlag != 0) {
                    videoViewHolder.readNumber.setVisibility(View.GONE);
                    videoViewHolder.playTag.setVisibility(View.GONE);
                }
            } else if (textOnlyViewHolder != null) {
                textOnlyViewHolder.readNumber.setText(String.valueOf(play_count));
                if (StringUtils.isNull(source)) {
                    source = "未知来源";
                }
                if (!TextUtils.isEmpty(tag.trim())) {
                    textOnlyViewHolder.tagView.setVisibility(View.VISIBLE);
                    textOnlyViewHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    textOnlyViewHolder.tagView.setVisibility(View.GONE);
                }
                textOnlyViewHolder.title.setText(title);
                textOnlyViewHolder.label.setText(source);
                if (adFlag != 0) {
                    textOnlyViewHolder.readNumber.setVisibility(View.GONE);
                    textOnlyViewHolder.playTag.setVisibility(View.GONE);
                }
            } else if (threeImageViewHolder != null) {
                threeImageViewHolder.readNumber.setText(String.valueOf(play_count));
                if (StringUtils.isNull(source)) {
                    source = "未知来源";
                }
                if (!TextUtils.isEmpty(tag.trim())) {
                    threeImageViewHolder.tagView.setVisibility(View.VISIBLE);
                    threeImageViewHolder.tagView.setContentAndTag("", tag.trim());
                } else {
                    threeImageViewHolder.tagView.setVisibility(View.GONE);
                }
                threeImageViewHolder.title.setText(title);
                threeImageViewHolder.label.setText(source);
                try {

                    // pic_list is parsed as a JSON array of image URLs, and images load only when
                    // it holds exactly three entries. With any other count the image views keep
                    // what they showed before.
                    JSONArray jsonArrayList = new JSONArray(pic_list);
                    if (jsonArrayList.length() == 3) {
                        Glide.with(activity).load(jsonArrayList.getString(0)).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_scence_background_grey_300, R.drawable.bg_scence_background_grey_300)).into(threeImageViewHolder.firstImage);
                        Glide.with(activity).load(jsonArrayList.getString(1)).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_scence_background_grey_300, R.drawable.bg_scence_background_grey_300)).into(threeImageViewHolder.secondImage);
                        Glide.with(activity).load(jsonArrayList.getString(2)).apply(CommonUtils.getGlicdeOptions(R.drawable.bg_scence_background_grey_300, R.drawable.bg_scence_background_grey_300)).into(threeImageViewHolder.thirdImage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (adFlag != 0) {
                    threeImageViewHolder.readNumber.setVisibility(View.GONE);
                    threeImageViewHolder.playTag.setVisibility(View.GONE);
                }
            }
            // The divider under a single-image row becomes INVISIBLE, keeping its space, when the
            // next backing-list element is a special topic list. That element is found by indexing
            // list with position + 1, without the header offset that getItem applies.
            if (singleImageViewHolder != null) {
                singleImageViewHolder.bottomLine.setVisibility(View.VISIBLE);
                // The bound check keeps list.get from throwing on the last row.
                if (position + 1 < list.size()) {
                    RecommandBean evaluationInfo1 = list.get(position + 1);
                    if (evaluationInfo1 != null && evaluationInfo1.getItem_type().endsWith("special_topic_list"))
                        singleImageViewHolder.bottomLine.setVisibility(View.INVISIBLE);
                }
            }
            // The colour is set on every bind, so a recycled row never keeps the previous item's
            // read colour.
            int def = activity.getResources().getColor(R.color.black_333333);
            int readed = activity.getResources().getColor(R.color.black_666666);
            // Read items get black_666666 and unread items get black_333333.
            int color = isRead ? readed : def;
            if (singleImageViewHolder != null) {
                singleImageViewHolder.title.setTextColor(color);
            }
            if (videoViewHolder != null) {
                videoViewHolder.title.setTextColor(color);
            }
            if (textOnlyViewHolder != null) {
                textOnlyViewHolder.title.setTextColor(color);
            }
            if (threeImageViewHolder != null) {
                threeImageViewHolder.title.setTextColor(color);
            }
            if (videoViewHolder != null) {
                videoViewHolder.title.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no layout was inflated, for example because an exception was caught before inflation,
        // a plain empty View is returned instead of null.
        if (convertView == null)
            convertView = new View(activity);
        if (noBackground) {
            convertView.setBackground(null);
        }
        return convertView;
    }

    /**
     * Views of cell_single_image, kept in the row tag so rebinding skips findViewById.
     */
    private static class SingleImageHolder {
        private TextView label;
        private TextView title;
        private TextView readNumber;
        private TextView playTag;
        private TagTextView tagView;
        private RoundedImageView image;
        private View bottomLine;
    }

    /**
     * Views of cell_text_only; this layout has no image.
     */
    private static class TextOnlyHolder {
        private TextView readNumber;
        private TextView playTag;
        private TagTextView tagView;
        private TextView title;
        private View bottomLine;
        private TextView label;
    }

    /**
     * Views of cell_three_image. secondImage and thirdImage are looked up by ids cell_iamge3 and
     * cell_iamge2, in that order.
     */
    private static class ThreeImageHolder {
        private TextView readNumber;
        private TextView playTag;
        private TagTextView tagView;
        private TextView title;
        private RoundedImageView firstImage;
        private RoundedImageView thirdImage;
        private RoundedImageView secondImage;
        private View bottomLine;
        private TextView label;
    }

    /**
     * Views of cell_video, shared by show_type 1 and 4; playImage is visible only for 4.
     */
    private static class VideoHolder {
        private TextView title;
        private RoundedImageView preview;
        private ImageView playImage;
        private TagTextView tagView;
        private TextView readNumber;
        private TextView playTag;
        private View bottomLine;
        private TextView label;
    }

    /**
     * A carousel row: the pager plus the two side areas that turn taps and swipes into single page
     * steps.
     */
    private static class TopicPagerHolder {
        CustomViewPager pager;
        View leftArea;
        View rightArea;
    }

    /**
     * Returns two types only when a header view was given, otherwise BaseAdapter's default of 1.
     * getCount, getItem and getItemViewType all branch on this value.
     */
    @Override
    public int getViewTypeCount() {
        if (headerView != null) {
            return 2;
        } else {
            return super.getViewTypeCount();
        }
    }

    /**
     * Parses a JSON array string into beans and appends them at the end, clearing first when
     * append is false. It notifies the list view in either case.
     */
    public void setList(String notiList, boolean append) {
        if (!append)
            list.clear();
        list.addAll(list.size(), RecommandBean.fromJSONArray(notiList));
        this.notifyDataSetChanged();
    }

    public void setNoBackground(boolean noBackground) {
        this.noBackground = noBackground;
    }

    /**
     * A null list is ignored entirely: nothing is cleared and no notification is sent.
     */
    public void setList(List<RecommandBean> recommandBeans, boolean append) {
        if (recommandBeans != null) {
            if (!append)
                list.clear();
            list.addAll(list.size(), recommandBeans);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adopts the caller's instance as the backing list instead of copying it. Null or empty input
     * keeps the current items and skips the notification.
     */
    public void setList(ArrayList<RecommandBean> recommandBeans) {
        if (recommandBeans != null && recommandBeans.size() != 0) {
            list = recommandBeans;
            this.notifyDataSetChanged();
        }
    }

    /**
     * The cache file name is the URL-encoded url under SAVE_VIDEO_PATH. A cached file is played
     * only if it exists and DownloadInfoDao has no records for the url. Otherwise the video streams
     * and downloads to that same file name: at once on Wi-Fi, after the dialog on other networks.
     * With no network, only a toast is shown.
     */
    private void playVideo(final String url) {
        // UTF-8 is a charset every Java platform must support, so this catch only satisfies the
        // checked exception that URLEncoder.encode declares.
        try {
            // The player always gets a video-on-demand media type and software decoding, plus a
            // videoPath set in whichever branch runs.
            final Intent intent = new Intent(activity, NEVideoPlayerActivity.class);
            intent.putExtra("media_type", "videoondemand");
            intent.putExtra("decode_type", "software");
            // Encoding turns the whole url into one file name, because slashes become %2F and
            // colons become %3A.
            String encode = URLEncoder.encode(url, "UTF-8");
            String filepath = AppSettings.SAVE_VIDEO_PATH + File.separator + encode;
            File file = new File(filepath);
            // Any DownloadInfoDao record for the url sends playback down the network path, even
            // when the file already exists.
            if (file.exists() && new DownloadInfoDao(activity).getInfos(url).size() == 0) {
                intent.putExtra("videoPath", filepath);
                activity.startActivity(intent);
            } else {
                if (CommonUtils.isNetworkConnected(activity)) {
                    if (CommonUtils.isWifi(activity)) {
                        intent.putExtra("videoPath", url);
                        activity.startActivity(intent);
                        // The video streams from the url while the same url downloads into
                        // SAVE_VIDEO_PATH under the encoded name. That is the same file the cache
                        // check above looks for.
                        DownloadTask downloadTask = DownloadTask.getInstance(3, AppSettings.SAVE_VIDEO_PATH, encode, url, activity.getApplicationContext());
                        downloadTask.start();
                    } else {
                        // On a network other than Wi-Fi nothing plays until the user confirms the
                        // dialog. The confirm callback then repeats the Wi-Fi steps.
                        DialogUtils2.showDialogTips(activity, activity.getResources().getString(R.string.video_not_on_wifi_dialog_tip), new DialogUtils2.ConfirmListener() {
                            @Override
                            public void okListener() {
                                intent.putExtra("videoPath", url);
                                activity.startActivity(intent);
                                DownloadTask downloadTask = DownloadTask.getInstance(3, AppSettings.SAVE_VIDEO_PATH, encode, url, activity.getApplicationContext());
                                downloadTask.start();
                            }
                        });
                    }
                } else {
                    ToastUtils2.showToast(activity, R.string.network_unconnected_text, Toast.LENGTH_SHORT);
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opens the catalog screen for one carousel card, then records an analytics event with the
     * card's catalog name.
     */
    private void openCatalog(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        // optInt and optString fall back to 0 and an empty string, so a card with no id opens
        // catalog "0".
        bundle.putString("catalog_id", String.valueOf(jsonObject.optInt("id")));
        bundle.putString("title_thumb", jsonObject.optString("title_thumb"));
        bundle.putString("title", jsonObject.optString("catalog_name"));
        bundle.putString("foot_title", jsonObject.optString("foot_title"));
        StudyRouter.getInstance(activity).showActivity(23012, bundle);
        HashMap<String, String> map = new HashMap<>();
        map.put("title", jsonObject.optString("catalog_name"));
        // The event is sent after routing and carries the catalog name under the key title.
        MobclickAgent.onEvent(activity, "c380009", map);
    }
}
