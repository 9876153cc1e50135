package app.treasure;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.treasure.db.bean.TreasureBean;

import java.util.ArrayList;

import app.net.RequestClientProvider;
import com.mirelor.treasure.db.bean.TreasureBeanList;

/**
 * List of treasure items. It can be preceded by a supplied header view (view type 1 at position 0)
 * and by a blank spacer row when showHeader is set. Items with a picture use the image layout and
 * the rest use the text layout; both share view type 0.
 */
public class TreasureAdapter extends BaseAdapter {
    private ArrayList<TreasureBean> treasures;
    private Context context;

    private boolean showHeader = false;
    private View headerView;

    public TreasureAdapter(Context context, boolean showHeader, View headerView) {
        this.headerView = headerView;
        this.context = context;
        treasures = new TreasureBeanList().getBeanArrayList();
        this.showHeader = showHeader;
    }

    /**
     * 富文本高亮显示
     */
    private SpannableString buildHighlightedSubject(String subject) {
        String head = context.getResources().getString(R.string.treasure_haven_new_head);
        String source = head + subject;
        SpannableString ss = new SpannableString(source);
        // Colours characters 0 to 4 of head + subject, so the combined text must be at least 5
        // characters long or setSpan throws. Example: a 3-character head with subject "abcdef"
        // colours the head plus "ab". EXCLUSIVE_INCLUSIVE lets text inserted right at index 5 take
        // the colour too.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.treasure_title_head)), 0, 5,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Empties the list in place without notifying the view.
     */
    public void clearOld() {
        treasures.clear();
    }

    @Override
    public int getCount() {
        // Extra rows: 2 when showHeader and a header view are both set, none when neither is, and
        // 1 when exactly one of them is.
        if (showHeader && getViewTypeCount() > 1) {
            return treasures != null ? treasures.size() + 2 : 0;
        } else if (!showHeader && getViewTypeCount() == 1) {
            return treasures != null ? treasures.size() : 0;
        } else {
            return treasures != null ? treasures.size() + 1 : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (getViewTypeCount() > 1 && showHeader && position > 1) {
            return treasures.get(position - 2);
        } else if (getViewTypeCount() > 1 || (showHeader && position > 0)) {
            if (position == 0) {
                return null;
            }
            return treasures.get(position - 1);
        } else {
            if (position > -1) {
                return treasures.get(position);
            } else {
                return treasures.get(0);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 has the header type only when a header view was given. Otherwise
        // BaseAdapter's type 0 applies.
        if (getViewTypeCount() > 1 && position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public ArrayList<TreasureBean> getList() {
        return treasures;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageViewHolder imageHolder = null;
        TextViewHolder textHolder = null;

        if (getItemViewType(position) == 1) {
            // The supplied header view is returned as it is, and convertView is never used for it.
            return headerView;
        }

        //头部视图
        if (showHeader) {
            if (position == 0) {
                // The spacer is inflated afresh every time and tagged null, so the tag checks
                // below never reuse it as an item row.
                View view = LayoutInflater.from(context).inflate(R.layout.defiined_space_layout, null);
                view.setTag(null);
                return view;
            } else {
                position -= 1;
            }
        } else if (getItemViewType(0) == 1) {
            // Header view without showHeader: shift past the header row only.
            position -= 1;
        }

        TreasureBean treasure = treasures.get(position);
        String pic = treasure.getPic();
        // A picture given as the text "null" counts as no picture.
        if (StringUtils.isEmpty(pic) || "null".equals(pic)) {
            // 纯文字
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.treasure_list_item_text, null);
                textHolder = new TextViewHolder();
                textHolder.unreadDot = (TextView) convertView.findViewById(R.id.treasure_unread);
                textHolder.subjectView = (TextView) convertView.findViewById(R.id.treasure_text_subject);
                textHolder.timeView = (TextView) convertView.findViewById(R.id.treasure_text_time);
                textHolder.readView = (TextView) convertView.findViewById(R.id.treasure_text_read_count);
                textHolder.saveView = (TextView) convertView.findViewById(R.id.treasure_text_save_count);
                textHolder.saveIcon = (IconTextView) convertView.findViewById(R.id.treasure_text_i_save);
                convertView.setTag(textHolder);
            } else {
                Object tag = convertView.getTag();
                // Both item layouts share one view type, so a recycled row may hold the other
                // layout. A null tag or the other holder type means a fresh layout is inflated.
                if (tag != null && !(tag instanceof ImageViewHolder)) {
                    textHolder = (TextViewHolder) tag;
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.treasure_list_item_text, null);
                    textHolder = new TextViewHolder();
                    textHolder.unreadDot = (TextView) convertView.findViewById(R.id.treasure_unread);
                    textHolder.subjectView = (TextView) convertView.findViewById(R.id.treasure_text_subject);
                    textHolder.timeView = (TextView) convertView.findViewById(R.id.treasure_text_time);
                    textHolder.readView = (TextView) convertView.findViewById(R.id.treasure_text_read_count);
                    textHolder.saveView = (TextView) convertView.findViewById(R.id.treasure_text_save_count);
                    textHolder.saveIcon = (IconTextView) convertView.findViewById(R.id.treasure_text_i_save);
                    convertView.setTag(textHolder);
                }
            }

            boolean isRead = treasure.isRead();
            // Text rows mark unread items with a dot, while image rows highlight the title
            // instead.
            if (isRead) {
                textHolder.unreadDot.setVisibility(View.GONE);
            } else {
                textHolder.unreadDot.setVisibility(View.VISIBLE);
            }
            String subject = treasure.getSubject();
            if (!StringUtils.isEmpty(subject)) {
                textHolder.subjectView.setText(subject);
            }

            long time = treasure.getDate();
            textHolder.timeView.setText(StringUtils.friendlyTime(context, time));

            int read = treasure.getRead();
            if (!StringUtils.isEmpty(String.valueOf(read))) {
                textHolder.readView.setText(String.valueOf(read));
            }

            int save = treasure.getSave();
            if (!StringUtils.isEmpty(String.valueOf(save))) {
                textHolder.saveView.setText(String.valueOf(save));
            }
            if (treasure.isSave()) {
                // 已收藏
                textHolder.saveIcon.setTextColor(context.getResources().getColor(R.color.treasure_saved));
            } else {
                // 未被收藏
                textHolder.saveIcon.setTextColor(context.getResources().getColor(R.color.common_text_color));
            }
        } else {
            // 带图片
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.treasure_list_item_images, null);
                imageHolder = new ImageViewHolder();
                imageHolder.coverView = (RoundCornerImageView) convertView.findViewById(R.id.treasure_image);
                imageHolder.subjectView = (TextView) convertView.findViewById(R.id.treasure_subject);
                imageHolder.timeView = (TextView) convertView.findViewById(R.id.treasure_time);
                imageHolder.readView = (TextView) convertView.findViewById(R.id.treasure_read_count);
                imageHolder.saveView = (TextView) convertView.findViewById(R.id.treasure_save_count);
                imageHolder.saveIcon = (IconTextView) convertView.findViewById(R.id.treasure_i_save);
                convertView.setTag(imageHolder);
            } else {
                Object tag = convertView.getTag();
                if (tag != null && !(tag instanceof TextViewHolder)) {
                    imageHolder = (ImageViewHolder) tag;
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.treasure_list_item_images, null);
                    imageHolder = new ImageViewHolder();
                    imageHolder.coverView = (RoundCornerImageView) convertView.findViewById(R.id.treasure_image);
                    imageHolder.subjectView = (TextView) convertView.findViewById(R.id.treasure_subject);
                    imageHolder.timeView = (TextView) convertView.findViewById(R.id.treasure_time);
                    imageHolder.readView = (TextView) convertView.findViewById(R.id.treasure_read_count);
                    imageHolder.saveView = (TextView) convertView.findViewById(R.id.treasure_save_count);
                    imageHolder.saveIcon = (IconTextView) convertView.findViewById(R.id.treasure_i_save);
                    convertView.setTag(imageHolder);
                }
            }
            // 标记为未读是否高亮显示标题
            boolean isRead = treasure.isRead();
            String subject = treasure.getSubject();
            if (!StringUtils.isEmpty(subject)) {
                if (isRead) {
                    imageHolder.subjectView.setText(subject);
                } else {
                    // 高亮
                    imageHolder.subjectView.setText(buildHighlightedSubject(subject));
                }
            }

            RequestClientProvider.getClient(context).loadImage(imageHolder.coverView, pic, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

            long time = treasure.getDate();
            imageHolder.timeView.setText(StringUtils.friendlyTime(context, time));

            int read = treasure.getRead();
            if (!StringUtils.isEmpty(String.valueOf(read))) {
                imageHolder.readView.setText(String.valueOf(read));
            }

            int save = treasure.getSave();
            if (!StringUtils.isEmpty(String.valueOf(save))) {
                imageHolder.saveView.setText(String.valueOf(save));
            }

            if (treasure.isSave()) {
                // 已收藏
                imageHolder.saveIcon.setTextColor(context.getResources().getColor(R.color.treasure_saved));
            } else {
                // 未被收藏
                imageHolder.saveIcon.setTextColor(context.getResources().getColor(R.color.common_text_color));
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types only when a header view was given. BaseAdapter's default is
        // one.
        if (headerView != null) {
            return 2;
        }
        return super.getViewTypeCount();
    }

    public void setTreasureContent(TreasureBeanList ntp) {
        // The first batch adopts the incoming list itself, and later batches are appended to its
        // end. In both cases the view is notified.
        if (treasures.size() == 0) {
            treasures = ntp.getBeanArrayList();
        } else {
            treasures.addAll(treasures.size(), ntp.getBeanArrayList());
        }
        notifyDataSetChanged();
    }

    // 带图片
    private static class ImageViewHolder {
        private RoundCornerImageView coverView;
        private TextView subjectView;
        private TextView timeView;
        private TextView readView;
        private TextView saveView;
        private IconTextView saveIcon;
    }

    // 纯文字
    private static class TextViewHolder {
        private TextView unreadDot;
        private TextView subjectView;
        private TextView timeView;
        private TextView readView;
        private TextView saveView;
        private IconTextView saveIcon;
    }

}
