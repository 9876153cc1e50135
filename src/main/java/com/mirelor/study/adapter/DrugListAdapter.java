/*
 * Binds search and favorite rows, each shown in an ImageWithText view, from a list of StorageBean
 * or RecommandBean items, with the look chosen by the fromType source string. The source sets the
 * layout type and whether drug images load, position sets the divider and top padding, and the
 * item's class decides which text is shown. setmListAndFrom swaps the list and source and rebinds.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.bean.RecommandBean;

import java.util.ArrayList;

/**
 * 
 * 搜索与收藏列表适配器
 *
 * @param <T>
 *            列表项类型：StorageBean 或 RecommandBean
 **/
public class DrugListAdapter<T> extends BaseAdapter {

    private Context context;
    private ArrayList<T> items;
    /** 列表来源，决定条目的显示形式 */
    private String fromType;

    /**
     * A null list becomes an empty list and a null source becomes "from_insulin", so getView never
     * reads a null list.
     */
    public DrugListAdapter(Context context, ArrayList<T> items, String fromType) {

        this.context = context;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }

        if (fromType != null) {
            this.fromType = fromType;
        } else {
            this.fromType = "from_insulin";
        }

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder viewholder;

        // Each row has one holder in its tag, so a recycled row reuses its ImageWithText lookup.
        if (convertView != null) {
            viewholder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.study_search_res_item_layout, null);
            viewholder = new ItemViewHolder();
            viewholder.imageText = (ImageWithText) convertView.findViewById(R.id.iw_study_item);

            convertView.setTag(viewholder);
        }

        // 根据来源设置布局类型
        // The layout type is applied on every bind, so recycled rows follow the current fromType.
        switch (String.valueOf(fromType)) {

            case "from_oral_drugs":
            case "from_gout_medicine":
            case "from_insulin":
                viewholder.imageText.setLayoutType(2);
                break;
            case "from_favorite_drug":
            case "from_favorite_food":
            case "from_favorite_artical":
                viewholder.imageText.setLayoutType(0);
                break;
            // Any other source leaves the row's current layout type.
            default:
                break;

        }

        // 设置最后分隔线
        if (position == items.size() - 1) {
            // Only the last row is set to "none" and every other row to "bottom"; a one-item list
            // shows "none".
            viewholder.imageText.setShowMode("none");
        } else {
            viewholder.imageText.setShowMode("bottom");
        }

        // Only the first row gets top padding, and other rows set it back to 0 because a recycled
        // view may have been row 0 before.
        if (position == 0) {
            convertView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.prompt_text_margintop), 0,
                    0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        T item = items.get(position);
        boolean isStorage = item instanceof StorageBean;
        if (isStorage) {
            StorageBean drug = ((StorageBean) item);
            viewholder.imageText.setLeftText(drug.getGeneralname());
            // For stored items, the image is set here only when the view's type is not 0.
            if (viewholder.imageText.getType() != 0) {
                viewholder.imageText.setLeftImage(drug.getImageurl());
            }
        } else if (item instanceof RecommandBean) {
            RecommandBean recommand = ((RecommandBean) item);
            // Highlight tags are stripped from the subject; for example, "<em>insulin</em> pen"
            // becomes "insulin pen".
            viewholder.imageText.setLeftText(recommand.getSubject().replace("<em>", "").replace("</em>", ""));
        }

        if ("from_insulin".equals(fromType) || "from_oral_drugs".equals(fromType)
                || "from_gout_medicine".equals(fromType)) {

            if (isStorage) {
                StorageBean drug = ((StorageBean) item);
                // For the three drug sources, the image is set again whatever the view's type is.
                viewholder.imageText.setLeftImage(drug.getImageurl());
            }
        }

        return convertView;
    }

    /** 条目视图缓存 */
    private class ItemViewHolder {
        public ImageWithText imageText;
    }

    /**
     * Returns the live list, so changes the caller makes are seen on the next rebind.
     */
    public ArrayList<T> getmList() {
        return items;
    }

    /** 替换item列表。 也可以不替换，只改变fromType */
    public void setmListAndFrom(ArrayList<T> items, String fromType) {

        if (items != null)
            this.items = items;

        // Unlike the constructor, this stores a null source as it is; getView's switch then gets
        // "null" from String.valueOf and keeps each row's current layout type.
        this.fromType = fromType;

        notifyDataSetChanged();
    }

}
