/*
 * Backs a sticky-header list of StorageBean rows grouped into sections, and also serves as that
 * list's SectionIndexer. sectionIndices holds one exclusive end per section, so section i covers
 * the rows before sectionIndices[i], and sectionLetters holds the matching header entries.
 * getParentIndex maps a row to its section for headers, header ids and indexing. getView picks
 * between food rows and special action rows by did and storage class, and sends clicks, long
 * clicks and edit/delete taps to three separate listeners. The constructor and setArguments copy
 * their inputs, so the caller's lists and array are not shared, though the beans in them are.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FoodStorageAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * 编辑数据源
     */
    public static final int EDIT_DATA_TYPE = 1;

    /**
     * 删除数据源
     */
    public static final int DELETE_DATA_TYPE = 2;
    private Context context;
    private ArrayList<StorageBean> datas;
    /**
     * Header entries, index-parallel to sectionIndices.
     */
    private ArrayList<SelectableItem> sectionLetters;
    /**
     * Exclusive end row of each section; {3, 7} means rows 0-2 form section 0 and rows 3-6 form
     * section 1.
     */
    private int[] sectionIndices;
    /**
     * Only decides whether the add-custom header shows its tappable entry.
     */
    private boolean editable;
    private OnItemLongClickListener longClickListener;
    private OnIcListener icListener;

    private OnOperateListener operateListener;

    /**
     * Later changes to the caller's collections do not reach the adapter, but the StorageBean
     * objects are the same, so selection changes made here are visible to the caller.
     */
    public FoodStorageAdapter(Context context, ArrayList<StorageBean> datas, ArrayList<SelectableItem> sectionLetters, int[] sectionIndices, boolean editable) {
        this.context = context;
        this.editable = editable;
        this.datas = (ArrayList<StorageBean>) datas.clone();
        this.sectionLetters = (ArrayList<SelectableItem>) sectionLetters.clone();
        this.sectionIndices = sectionIndices.clone();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns the adapter's copy, not the list passed in.
     */
    public ArrayList<StorageBean> getDatas() {
        return datas;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnLongIcListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Copies the inputs as the constructor does, then refreshes.
     */
    public void setArguments(ArrayList<StorageBean> datas, ArrayList<SelectableItem> sectionLetters, int[] sectionIndices,
                             boolean editable) {
        this.editable = editable;
        this.datas = (ArrayList<StorageBean>) datas.clone();
        this.sectionLetters = (ArrayList<SelectableItem>) sectionLetters.clone();
        this.sectionIndices = sectionIndices.clone();
        notifyDataSetChanged();

    }


    /**
     * True for the last row of any section: with {3, 7}, rows 2 and 6.
     */
    private boolean isSectionEnd(int position) {
        for (int i : sectionIndices) {
            if (position == i - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first section whose end lies beyond the position. If none does, it returns the
     * last index only when the position equals the last end, and 0 otherwise. With {3, 7}, row 5
     * gives 1, row 7 gives 1 and row 9 gives 0. An empty array throws.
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
     * Row views are recycled, so each bind resets colors and visibilities before the per-bean
     * branches change them.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ItemViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.storage_food_list_item, parent, false);

            holder.rightIcon = (IconTextView) rowView.findViewById(R.id.right_it);
            holder.leftTips = (IconTextView) rowView.findViewById(R.id.tips_tv);
            holder.addIcon = (IconTextView) rowView.findViewById(R.id.add_it);
            holder.nameView = (TextView) rowView.findViewById(R.id.itemTitle);
            holder.dividerView = rowView.findViewById(R.id.lineBottoms);
            holder.caloriesView = (TextView) rowView.findViewById(R.id.calories);
            holder.nameTextView = (TextView) rowView.findViewById(R.id.food_name);
            holder.valueView = (TextView) rowView.findViewById(R.id.value);

            holder.normalLayout = (LinearLayout) rowView.findViewById(R.id.normal_layout);
            holder.actionLayout = (LinearLayout) rowView.findViewById(R.id.action_layout);
            holder.customLayout = (LinearLayout) rowView.findViewById(R.id.custom_ll);

            rowView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // A divider goes under a section's last row unless that row is the last in the list; with
        // {3, 7} and seven rows, only row 2 gets one.
        if (isSectionEnd(position) && position != datas.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        // The reset is needed because placeholder rows grey this text and a recycled view would
        // keep that color.
        holder.nameTextView.setTextColor(context.getResources().getColor(R.color.base_text_black));

        // getItemId returns the position, so listeners receive the adapter's list and the row
        // index.
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (icListener != null) {
                    icListener.onClick(datas, (int) getItemId(position));
                }
            }
        });

        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(datas, (int) getItemId(position));
                }
                // Consumes the long press even with no listener set, so no click follows it.
                return true;
            }
        });

        StorageBean bean = datas.get(position);
        holder.nameView.setText(bean.getName());
        holder.caloriesView.setText(bean.getCalories100gStr());
        holder.nameTextView.setText(bean.getName());
        holder.customLayout.setVisibility(View.VISIBLE);
        holder.actionLayout.setVisibility(View.GONE);

        String key = bean.getStorageClass();
        holder.normalLayout.setVisibility(View.VISIBLE);
        // Rows with a negative did show either their calories or, when the calories text is empty,
        // a glycemic-index badge instead.
        if (bean.getDid() < 0) {
            if (TextUtils.isEmpty(bean.getCalories100gStr())) {
                holder.caloriesView.setVisibility(View.GONE);
                holder.leftTips.setVisibility(View.VISIBLE);
                setLeftTips(holder, bean.getGlycemicIndex());
            } else {
                holder.leftTips.setVisibility(View.GONE);
                holder.caloriesView.setVisibility(View.VISIBLE);
            }
        } else {
            // These three storage classes mark action rows rather than foods. The food layouts are
            // hidden and the action layout is shown, with a grey name for no_common_food_class and
            // the add icon only for add_custom.
            if ("no_common_food_class".equals(key) ||
                    "display_all_cusrtom".equals(key) || "add_custom".equals(key)) {
                holder.rightIcon.setVisibility(View.GONE);
                holder.customLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.GONE);
                if ("no_common_food_class".equals(key)) {
                    holder.nameTextView.setTextColor(context.getResources().getColor(R.color.border_color));
                }

                holder.actionLayout.setVisibility(View.VISIBLE);
                if ("add_custom".equals(key)) {
                    holder.addIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.addIcon.setVisibility(View.GONE);

                }
            } else {
                holder.leftTips.setVisibility(View.GONE);
                holder.caloriesView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
            }
        }

        // A selected row shows its value with the unit when a value is present, plus the reduce
        // glyph; the glyph text is what the right-icon click later checks.
        if (bean.isSelected()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.base_text_black));

            if (!StringUtils.isNull(bean.getValue())) {
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText(bean.getValue() + bean.getUnit());
                holder.valueView.setTextColor(context.getResources().getColor(R.color.base_text_black));
            } else {
                holder.valueView.setVisibility(View.GONE);
            }

            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setText(context.getResources().getText(R.string.icon_color_reduce_legand));
        } else {
            // An unselected row with a negative did shows the grey add glyph; every other
            // unselected row has no right icon.
            holder.nameView.setTextColor(Color.BLACK);

            if (bean.getDid() < 0) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setText(context.getResources().getText(R.string.icon_add_legand_gray));

                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            }
        }

        holder.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = EDIT_DATA_TYPE;
                // The operation is read back from the icon text: the add glyph means edit, and
                // anything else means delete, in which case the bean is unselected first. Nothing
                // is refreshed here, so the listener must redraw.
                if (context.getResources().getText(R.string.icon_add_legand_gray).equals(holder.rightIcon.getText().toString())) {
                    //对数据的编辑
                    tag = EDIT_DATA_TYPE;
                } else {
                    //对数据的删除
                    datas.get(position).setIsSelected(false);
                    tag = DELETE_DATA_TYPE;
                }

                if (operateListener != null) {
                    operateListener.onOperateListener(datas, (int) getItemId(position), tag);
                }
            }
        });
        return rowView;
    }

    public void setOperateBeanListener(OnOperateListener operateListener) {
        this.operateListener = operateListener;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.page_head_name_item, parent, false);
            holder.titleView = (TextView) rowView.findViewById(R.id.name);

            holder.lineContainer = (LinearLayout) rowView.findViewById(R.id.line_container);
            rowView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
            rowView = convertView;
        }
        // The header is named after the section that contains the given row.
        String name = sectionLetters.get(getParentIndex(position)).getName();
        holder.titleView.setText(name);

        // The add-custom entry appears only under the header named add_custom_food and only when
        // editable. It stays hidden when the first section is a single row named no_custom_food;
        // that check always reads row 0, whichever section this header belongs to.
        if (context.getString(R.string.add_custom_food).equals(name)) {
            if (sectionIndices[0] == 1 && datas.get(0).getName().equals(context.getString(R.string.no_custom_food))) {
                holder.lineContainer.setVisibility(View.GONE);
            } else {

                if (editable) {
                    holder.lineContainer.setVisibility(View.VISIBLE);
                    holder.lineContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (icListener != null) {
                                icListener.onAddCustomClick();
                            }
                        }
                    });
                } else {
                    holder.lineContainer.setVisibility(View.GONE);
                }
            }
        } else {
            holder.lineContainer.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public long getHeaderId(int position) {
        // The section's end index serves as its header id, so all rows of one section share the
        // same id.
        return sectionIndices[getParentIndex(position)];
    }

    /**
     * Returns the adapter's own copy.
     */
    public ArrayList<SelectableItem> getmSectionLetters() {
        return sectionLetters;
    }


    public int[] getSectionIndices() {
        return sectionIndices;
    }

    /**
     * 功能或业务描述 设置左边tips的内容以及颜色
     */
    public void setLeftTips(ItemViewHolder holder, String tips) {
        // Maps the three glycemic labels to one color used for both the text and the badge passed
        // to setIconBg. Any other text hides the badge and falls back to border_color, and the
        // white set first is always overwritten.
        holder.leftTips.setText(tips);
        holder.leftTips.setTextColor(Color.WHITE);
        int resId = -1;

        if (context.getResources().getString(R.string.gli_value_high).equals(tips)) {
            resId = R.color.color_blood_red;
        } else if (context.getResources().getString(R.string.gli_value_middle).equals(tips)) {
            resId = R.color.red_orange_bg;
        } else if (context.getResources().getString(R.string.gli_value_low).equals(tips)) {
            resId = R.color.color_lightgreen;
        } else {
            holder.leftTips.setVisibility(View.GONE);
            resId = R.color.border_color;
        }
        holder.leftTips.setTextColor(context.getResources().getColor(resId));
        holder.leftTips.setIconBg(100, R.color.white, resId);

    }

    /**
     * 功能或业务描述 设置添加自定义数据点击事件
     */
    public void setOnIcListener(OnIcListener icListener) {
        this.icListener = icListener;
    }

    /**
     * Shows the icon and applies only the resources whose id is above 0, so passing 0 leaves that
     * property unchanged; the size resource is read in pixels.
     */
    public void setRightIcon(ItemViewHolder holder, int valueResId, int sizeResid, int colorResId) {
        holder.rightIcon.setVisibility(View.VISIBLE);
        if (valueResId > 0) {
            holder.rightIcon.setText(context.getResources().getString(valueResId));
        }

        if (sizeResid > 0) {
            holder.rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(sizeResid));
        }

        if (colorResId > 0) {
            holder.rightIcon.setTextColor(context.getResources().getColor(colorResId));
        }

    }

    /**
     * Sets only the text and the click listener. getView installs its own listener on every bind,
     * so this one lasts only until the row is bound again.
     */
    public void setRightIcon(ItemViewHolder holder, int valueResId, View.OnClickListener listener) {
        setRightIcon(holder, valueResId, 0, 0);
        holder.rightIcon.setOnClickListener(listener);
    }

    /**
     * The sections are the SelectableItem header entries themselves.
     */
    public Object[] getSections() {
        return sectionLetters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Clamps the section into range; section 0 starts at row 0 and section k at
        // sectionIndices[k-1]. With {3, 7}, section 1 gives 3, and section 5 is clamped to 1 and
        // also gives 3.
        if (sectionIndices.length == 0) {
            return 0;
        }
        if (sectionIndex >= sectionIndices.length) {
            sectionIndex = sectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionIndex == 0 ? 0 : sectionIndices[sectionIndex - 1];
    }

    /**
     * Returns the end index of the section, not its start as getPositionForSection does. A
     * negative index gives 0, and an index past the array throws.
     */
    public int getPosition(int index) {
        if (index < 0) return 0;
        return sectionIndices[index];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index of the first entry greater than position, as getParentIndex does. A
        // position past all entries gives the last index.
        for (int i = 0; i < sectionIndices.length; i++) {
            // With {3, 7}, row 2 gives 0, row 3 gives 1 and row 9 gives 1; an empty array gives
            // -1.
            if (position < sectionIndices[i]) {
                return i;
            }
        }
        return sectionIndices.length - 1;
    }


    static class HeaderViewHolder {
        TextView titleView;
        LinearLayout lineContainer;
    }

    static class ItemViewHolder {
        IconTextView rightIcon;
        IconTextView leftTips;
        IconTextView addIcon;
        TextView nameView;
        TextView caloriesView;
        TextView nameTextView;
        TextView valueView;

        LinearLayout normalLayout;
        LinearLayout actionLayout;
        LinearLayout customLayout;
        View dividerView;
    }

    /**
     * onClick is for rows and onAddCustomClick is for the header's add entry.
     */
    public interface OnIcListener {
        void onClick(List<StorageBean> datas, int position);

        void onAddCustomClick();
    }

    /**
     * 编辑、删除回调结果
     */
    public interface OnOperateListener {
        /**
         * type is EDIT_DATA_TYPE or DELETE_DATA_TYPE.
         */
        void onOperateListener(List<StorageBean> datas, int position, int type);
    }

    /**
     * 长按事件的回调事件
     */
    public interface OnItemLongClickListener {

        /**
         * Receives the adapter's own list and the long-pressed row index.
         */
        void onLongClick(List<StorageBean> datas, int position);
    }
}
