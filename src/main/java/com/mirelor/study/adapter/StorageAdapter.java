/*
 * Lists storage locations under sticky section headers and supports fast-scroll section lookup.
 * setArguments supplies the items, the section titles and sectionIndices, where each entry is the
 * exclusive end position of its section, that is the start of the next. For [3,7,10], section 0
 * covers positions 0 to 2, section 1 covers 3 to 6 and section 2 covers 7 to 9. Header ids, header
 * titles, both SectionIndexer lookups and the dividers drawn in getView are all derived from that
 * array. Item clicks report the list, the position and whether the row's section carries the
 * str_other title.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 带section 的适配器
 */
public class StorageAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private Context context;
    private ArrayList<StorageBean> storages;// 分类数据
    /**
     * The lookups scan this array in order and rely on its values rising from section to section.
     */
    private int[] sectionIndices;
    private ArrayList<SelectableItem> sectionLetters;
    private OnSectionClickListener  listener;

    /**
     * 存储适配器构造函数
     * 
     * @param context
     */
    public StorageAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取分类index
     * 
     * @param position
     * @return
     */
    private int getSectionIndex(int position) {
        // Returns the first section whose end bound exceeds position; with [3,7,10], position 2
        // gives 0 and position 7 gives 2. A position equal to the last entry falls to the last
        // section, and one beyond it falls to 0.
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
     * 判断是否特殊分类
     * 
     * @param position
     * @return
     */
    private boolean isSpecialSection(int position) {
        if (sectionLetters == null || sectionLetters.isEmpty()) {
            return false;
        }
        int si = getSectionIndex(position);
        // Compares the section's title with the localized str_other text.
        return sectionLetters.get(si).getName().equals(context.getString(R.string.str_other));
    }

    /**
     * 判断是否为下一分节开始前的最后一项
     * 
     * @param position
     * @return
     */
    private boolean isSectionStart(int position) {
        // True for the last position of a section, one before its end bound; with [3,7,10] that is
        // 2, 6 and 9.
        for (int sectionIndex : sectionIndices) {
            if (position == sectionIndex - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return storages != null ? storages.size() : 0;
    }

    public ArrayList<StorageBean> getDatas() {
        return storages;
    }

    @Override
    public long getHeaderId(int position) {
        // The section's end bound serves as the header id, so all rows of one section share a
        // header as long as the entries differ.
        return sectionIndices[getSectionIndex(position)];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_storage_list_item_section_header,
                    parent, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_storage_list_item_section_header_name);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder)convertView.getTag();
        }
        // The header text is the title of the section that holds this position.
        String fName = sectionLetters.get(getSectionIndex(position)).getName();
        headerViewHolder.titleView.setText(fName);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        if (storages != null) {
            return storages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections every lookup starts at position 0.
        if (sectionIndices.length == 0) {
            return 0;
        }
        // Out-of-range sections are clamped; with [3,7,10], section 2 returns 7, and section 5 is
        // clamped to 2 and also returns 7.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return section == 0 ? 0 : sectionIndices[section - 1];
    }

    @Override
    public int getSectionForPosition(int position) {
        // With entries [3,7,10], position 4 gives 1 and position 9 gives 2, as getSectionIndex
        // does.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i;
            }
        }
        // Positions at or past the last end bound map to the last section.
        return sectionIndices.length - 1;
    }

    public int[] getSectionIndices() {
        return sectionIndices;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (storages == null) {
            return convertView;
        }
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_storage_list_item, parent, false);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_storage_list_item_name);
            itemViewHolder.dividerView = convertView.findViewById(R.id.v_storage_list_item_divider);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder)convertView.getTag();
        }
        // A divider follows each section's last row except the final row of the list; with
        // [3,7,10] and 10 items, rows 2 and 6 get one.
        if (isSectionStart(position) && position != storages.size() - 1) {
            itemViewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.dividerView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // position is captured from this getView call, and getItemId returns it
                    // unchanged, so the listener receives the row position.
                    listener.onClick(storages , (int)getItemId(position) , isSpecialSection(position));
                }
            }
        });
        StorageBean storage = storages.get(position);
        itemViewHolder.nameView.setText(storage.getName());
        itemViewHolder.nameView.setVisibility(View.VISIBLE);
        return convertView;
    }

    public ArrayList<SelectableItem> getmSectionLetters() {
        return sectionLetters;
    }

    /**
     * 设置参数（ArrayList<StorageBean>, ArrayList<SelectableItem>, int[]）
     * 
     * @param storages 存储位置数据
     * @param sectionLetters 分类
     * @param sectionIndices 分类index
     */
    public void setArguments(ArrayList<StorageBean> storages, ArrayList<SelectableItem> sectionLetters,
        int[] sectionIndices) {
        if (storages == null)
            return;
        // ArrayList.clone makes shallow copies: later edits to the caller's lists do not change
        // this adapter's order, but the beans themselves are shared. A null storages leaves the
        // previous data in place.
        this.storages = (ArrayList<StorageBean>)storages.clone();
        this.sectionLetters =  (ArrayList<SelectableItem>)sectionLetters.clone();
        this.sectionIndices = sectionIndices.clone();
        super.notifyDataSetChanged();
    }

    public void setOnIcListener(OnSectionClickListener listener){
        this.listener = listener;
    }

    static class HeaderViewHolder {
        TextView titleView;
    }

    static class ItemViewHolder {
        TextView nameView;
        View dividerView;
    }

    /**
     * item的点击事件接口
     */
    public interface OnSectionClickListener {
        void onClick(List<StorageBean> adapter, int position , boolean isSpecial);
    }

}
