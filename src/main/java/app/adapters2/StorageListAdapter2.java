/*
 * Binds a list of StorageBean rows, split into sections, to a sticky-header list with a
 * fast-scroll index. The int array sectionIndices holds one boundary per section, and each value
 * is the exclusive end position of its section. getParentIndex and getSectionForPosition map a row
 * to its section, and getHeaderId and getPositionForSection map a section back to positions.
 * getView fills each recycled row from its bean and wires click, long-click and right-icon
 * listeners that report the row position to the registered callbacks. setArguments replaces all of
 * this state together and invalidates the list, while the constructor stores the same state
 * without any refresh.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.http.HttpConstants;
import app.photopicker.PhotoBitmapUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StorageListAdapter2 extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private Context context;
    private List<StorageBean> datas;
    /**
     * Section boundaries, cloned on construction and in setArguments so that later edits to the
     * caller's array do not reach the adapter; setmSectionIndices is the exception and keeps the
     * caller's array.
     */
    private int[] sectionIndices;
    private List<SelectableItem> sections;
    private boolean editMode;
    /**
     * String form of each boundary value, rebuilt whenever the boundaries are replaced through the
     * constructor or setArguments.
     */
    private List<String> sectionLabels = new ArrayList<>();
    private ClickListener clickListener;
    private LongClickListener longClickListener;
    /**
     * Overwritten on every getView call, so it only refers to the row that was bound most
     * recently.
     */
    private StorageBean currentBean;
    private OperateListener operateListener;
    /**
     * When false, loadImage shows a placeholder instead of decoding a local file, which keeps
     * binding cheap while the list scrolls.
     */
    private boolean listViewIdle = true;
    /**
     * Type codes passed to OperateListener, chosen from the right icon's current text in getView.
     */
    public final static int EDIT_DATA_TYPE = 1;
    public final static int DELETE_DATA_TYPE = 2;

    /***
     * 初始化数据源，方法内部不执行刷新UI的操作，如果要刷新UI执行空间时候
     * 调用setArguments方法来刷新
     *
     * @param context        上下文对象
     * @param datas          列表数据
     * @param sections       分组数据
     * @param sectionIndices 分组对应的索引
     * @param baseLabels     基线数据
     */
    public StorageListAdapter2(Context context, List<StorageBean> datas, List<SelectableItem> sections,
                               int[] sectionIndices, String baseLabels) {
        this.datas = datas;
        this.context = context;
        this.sections = sections;
        // Each boundary is also stored as text in sectionLabels; the baseLabels argument is not
        // read here.
        this.sectionIndices = sectionIndices.clone();
        for (int i : sectionIndices) {
            sectionLabels.add(i + "");
        }
    }

    static class ItemViewHolder {
        IconTextView rightIcon;
        IconTextView leftTips;
        TextView titleText;
        TextView nameText;
        TextView valueText;
        RoundCornerImageView image;
        LinearLayout leftTipsLayout;
        LinearLayout contentLayout;
        LinearLayout emptyLayout;
        LinearLayout imageLayout;
    }

    static class HeaderViewHolder {
        TextView title;
        ImageView icon;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public List<StorageBean> getDatas() {
        return datas;
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row in the same section returns that section's boundary value, so they share one
        // sticky header. For example, with boundaries {3, 7}, position 5 falls in section 1 and
        // gets header id 7.
        return sectionIndices[getParentIndex(position)];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;

        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_header_layout, parent,
                    false);
            headerViewHolder.title = (TextView) convertView
                    .findViewById(R.id.header_title);
            headerViewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.header_icn);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // In edit mode the header icon is removed (GONE), and getView indents each row by the same
        // mode.
        headerViewHolder.icon.setVisibility(editMode ? View.GONE : View.VISIBLE);
        headerViewHolder.title.setText(sections.get(getParentIndex(position)).getName()); //标题
        return convertView;
    }

    /**
     * Returns the first section whose boundary is greater than the position. With boundaries {3,
     * 7}, position 0 gives 0 and position 5 gives 1. Position 7 matches no boundary, so the
     * last-boundary check returns 1. Position 9 fails that check as well and falls through to 0.
     */
    public int getParentIndex(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            if (sectionIndices[i] > position) {
                return i;
            }
        }
        if (sectionIndices[sectionIndices.length - 1] >= position) {
            return sectionIndices.length - 1;
        }

        return 0;
    }


    /**
     * Returns the boundary value of the section, which is the first position after that section
     * rather than its start.
     */
    public int getPosition(int section) {
        // Negative sections map to the first row.
        if (section < 0) return 0;
        return sectionIndices[section];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections every index maps to the top of the list.
        if (sectionIndices.length == 0) {
            return 0;
        }

        // Clamps out-of-range indices from the fast-scroll indexer to the first or last section.
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }

        // A section starts where the previous one ends. With boundaries {3, 7}, section 1 starts
        // at 3, and section 5 is clamped to 1 and also gives 3.
        return sectionIndex == 0 ? 0 : sectionIndices[sectionIndex - 1];
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.length; i++) {
            // With boundaries {3, 7}, position 2 gives 0 and position 3 gives 1. Positions at or
            // past 7 fall through to the last section, and an empty array yields -1.
            if (position < sectionIndices[i]) {
                return i;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        // Hands the SelectableItem objects to the indexer as the section labels.
        return sections.toArray();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder finalHolder;
        if (convertView == null) {
            finalHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.storage_home_item, parent, false);

            finalHolder.rightIcon = (IconTextView) convertView.findViewById(R.id.right_btn);
            finalHolder.leftTips = (IconTextView) convertView.findViewById(R.id.left_tips);
            finalHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            finalHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            finalHolder.valueText = (TextView) convertView.findViewById(R.id.value_text);
            finalHolder.leftTipsLayout = (LinearLayout) convertView.findViewById(R.id.body_left_layout);
            finalHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_food_info);
            finalHolder.emptyLayout = (LinearLayout) convertView.findViewById(R.id.layout_empty);
            finalHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.body_image_layout);
            finalHolder.image = (RoundCornerImageView) convertView.findViewById(R.id.food_icon);

            convertView.setTag(finalHolder);
        } else {
            finalHolder = (ItemViewHolder) convertView.getTag();
        }

        // The name colour is reset on every bind because the no_common_food_class branch below
        // turns it red, and a recycled view would otherwise keep that colour.
        finalHolder.nameText.setTextColor(context.getResources().getColor(R.color.gray_content_text));
        // Edit mode indents the row by a dimension resource; outside edit mode the left padding is
        // zero.
        convertView.setPadding(editMode ? context.getResources().
                getDimensionPixelOffset(R.dimen.story_red_title_text_size) : 0, 0, 0, 0);

        // A new listener is created on each bind so that it captures this call's position rather
        // than the position the recycled view was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.onClick(datas, (int) getItemId(position));
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(datas, (int) getItemId(position));
                }
                // Returns true so the long press is consumed and no normal click follows it.
                return true;
            }
        });

        currentBean = datas.get(position);
        finalHolder.titleText.setText(currentBean.getName());
        finalHolder.nameText.setText(currentBean.getName());

        // Image, image layout and empty layout are reset to their default visibility before the
        // branches below, because recycled views may carry state from another row.
        finalHolder.image.setVisibility(View.VISIBLE);
        finalHolder.imageLayout.setVisibility(View.VISIBLE);
        finalHolder.image.setTag(currentBean.getImageurl());
        finalHolder.emptyLayout.setVisibility(View.GONE);

        String storageClass = currentBean.getStorageClass();

        finalHolder.contentLayout.setVisibility(View.VISIBLE);
        // A negative did selects the variant with a glycemic-index badge and an image. The storage
        // classes no_common_food_class and add_custom show only the empty layout, and any other
        // bean shows its image without a badge.
        if ((currentBean.getDid()) < 0) {
            finalHolder.leftTipsLayout.setVisibility(View.VISIBLE);
            setleftTips(finalHolder, currentBean.getGlycemicIndex());
            loadImage(finalHolder.image, currentBean.getImageurl());


        } else if ("no_common_food_class".equals(storageClass) || "add_custom".equals(storageClass)) {

            finalHolder.rightIcon.setVisibility(View.GONE);
            finalHolder.image.setVisibility(View.GONE);
            finalHolder.imageLayout.setVisibility(View.GONE);
            finalHolder.contentLayout.setVisibility(View.GONE);

            if ("no_common_food_class".equals(storageClass)) {
                finalHolder.nameText.setTextColor(context.getResources().getColor(R.color.common_red));
            }

            finalHolder.emptyLayout.setVisibility(View.VISIBLE);

        } else {
            finalHolder.leftTipsLayout.setVisibility(View.GONE);
            finalHolder.titleText.setVisibility(View.VISIBLE);

            loadImage(finalHolder.image, currentBean.getImageurl());
        }


        // Selected beans show the value and unit (if a value is set) and the calendar_remind text
        // on the right icon. Unselected beans with a negative did show the add text on the right
        // icon, and all other unselected beans hide it.
        if (currentBean.isSelected()) {

            finalHolder.titleText.setTextColor(context.getResources().getColor(R.color.gray_content_text));

            if (!StringUtils.isNull(currentBean.getValue())) {
                finalHolder.valueText.setVisibility(View.VISIBLE);
                finalHolder.valueText.setText(currentBean.getValue() + currentBean.getUnit());
                finalHolder.valueText.setTextColor(context.getResources().getColor(R.color.gray_content_text));
            } else {
                finalHolder.valueText.setVisibility(View.GONE);
            }

            finalHolder.rightIcon.setVisibility(View.VISIBLE);
            finalHolder.rightIcon.setText(context
                    .getResources().getText(R.string.calendar_remind));
        } else {

            finalHolder.titleText.setTextColor(Color.BLACK);
            if (currentBean.getDid() < 0) {

                finalHolder.rightIcon.setVisibility(View.VISIBLE);
                finalHolder.rightIcon.setText(context
                        .getResources().getText(R.string.view_common_food_add));
                finalHolder.valueText.setVisibility(View.GONE);
            } else {
                finalHolder.rightIcon.setVisibility(View.GONE);
                finalHolder.valueText.setVisibility(View.GONE);
            }
        }


        finalHolder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type;
                // The action is inferred from the icon's displayed text. The add text means
                // EDIT_DATA_TYPE, and any other text means DELETE_DATA_TYPE, which also clears the
                // bean's selected flag before the listener is called; the adapter does not refresh
                // itself here.
                if (context.getResources().getText(R.string.view_common_food_add).equals(
                        finalHolder.rightIcon.getText().toString())) {
                    type = EDIT_DATA_TYPE;
                } else {
                    datas.get(position).setIsSelected(false);
                    type = DELETE_DATA_TYPE;
                }

                if (operateListener != null) {
                    operateListener.onOperateListener(datas, (int) getItemId(position), type);
                }
            }
        });
        return convertView;
    }


    /**
     * 重新初始化
     *
     * @param datas
     * @param sections
     * @param sectionIndices
     */
    public void setArguments(List<StorageBean> datas, List<SelectableItem> sections,
                             int[] sectionIndices, boolean editMode) {
        this.datas = datas;
        this.sections = sections;
        // Boundaries are cloned and the labels rebuilt exactly as in the constructor, and then
        // notifyDataSetInvalidated forces the list to rebuild all rows and headers.
        this.sectionIndices = sectionIndices.clone();
        sectionLabels.clear();
        for (int i : sectionIndices) {
            sectionLabels.add(i + "");
        }
        this.editMode = editMode;
        notifyDataSetInvalidated();
    }

    public void setListViewIdle(boolean listViewIdle) {
        this.listViewIdle = listViewIdle;
    }

    private void loadImage(ImageView view, String url) {
        // An empty URL always shows error_icon.
        if (StringUtils.isNull(url)) {
            view.setImageResource(R.drawable.error_icon);
        } else {
            // A view whose tag does not match this URL first gets error_icon, so it does not keep
            // another row's picture.
            if (!url.equals(view.getTag())) {
                view.setImageResource(R.drawable.error_icon);
            }

            if (listViewIdle) {
                // URLs with an HTTP prefix are never fetched here and always show
                // load_picture_error. Other strings are treated as local paths and decoded through
                // PhotoBitmapUtils.revitionImageSize, but only while the list is idle.
                if (url.startsWith(HttpConstants.HTTP) || url.startsWith("http://")) {
                    view.setImageResource(R.drawable.load_picture_error);
                } else {
                    view.setImageBitmap(PhotoBitmapUtils.revitionImageSize(url));
                }
            } else {
                view.setImageResource(R.drawable.load_picture_error);
            }
        }
    }

    public void setOnIcListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongIcListener(LongClickListener longIcListener) {
        longClickListener = longIcListener;
    }

    public void setRightIcon(ItemViewHolder holder, int iconText, View.OnClickListener listener) {
        // Passes zero for size and colour, so this overload changes only the text and the click
        // listener.
        setRightIcon(holder, iconText, 0, 0);
        holder.rightIcon.setOnClickListener(listener);
    }

    public void setRightIcon(ItemViewHolder holder, int iconText, int textSize, int color) {
        holder.rightIcon.setVisibility(View.VISIBLE);
        // Each argument is a resource id, and a value of zero or less leaves that attribute as it
        // was.
        if (iconText > 0) {
            holder.rightIcon.setText(context.getResources().getString(iconText));
        }
        if (textSize > 0) {
            // The dimension is applied in raw pixels, so the value is not scaled again as sp.
            holder.rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSize));
        }

        if (color > 0) {
            holder.rightIcon.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setOperateBeanListener(OperateListener onOperateBeanListener) {
        operateListener = onOperateBeanListener;
    }

    public void setmSectionIndices(int[] mSectionIndices) {
        // Unlike setArguments, this keeps the caller's array without cloning it, leaves
        // sectionLabels untouched and does not notify the list.
        sectionIndices = mSectionIndices;
    }

    public void setleftTips(ItemViewHolder holder, String leftStr) {
        holder.leftTips.setVisibility(View.VISIBLE);
        holder.leftTips.setText(leftStr);
        // White is only provisional; the colour chosen below replaces it.
        holder.leftTips.setTextColor(Color.WHITE);
        // Any string that matches none of the three glycemic-index labels keeps the red default.
        int color = R.color.common_red;
        if (context.getResources().getString(R.string.low_glycemie_index).equals(leftStr)) {
            color = R.color.common_green;
        } else if (context.getResources().getString(R.string.mid_glycemie_index).equals(leftStr)) {
            color = R.color.common_yellow;
        } else if (context.getResources().getString(R.string.hight_glycemie_index).equals(leftStr)) {
            color = R.color.common_blue;
        }

        holder.leftTips.setTextColor(context.getResources().getColor(color));
        holder.leftTips.setIconBg(100, R.color.reading_color_diblog_bg, color);
    }


    //处理点击操作监听事件
    public interface LongClickListener {
        /**
         * The position is the adapter row position, which is the same as getItemId for this
         * adapter.
         */
        void onLongClick(List<StorageBean> datas, int position);
    }

    //处理点击操作监听事件
    public interface ClickListener {
        void onClick(List<StorageBean> datas, int position);
    }

    //处理点击操作监听事件
    public interface OperateListener {
        /**
         * The type is EDIT_DATA_TYPE or DELETE_DATA_TYPE, as chosen by the right icon's click
         * handler in getView.
         */
        void onOperateListener(List<StorageBean> datas, int position, int type);
    }
}
