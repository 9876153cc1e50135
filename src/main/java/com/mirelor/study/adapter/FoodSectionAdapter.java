/*
 * Feeds a sticky-header food list in which each row binds one StorageBean and rows are grouped by
 * sectionPositions, whose entries are the exclusive end positions of each group, with the matching
 * SelectableItem names shown as headers. getParentIndex is the shared lookup: getHeaderId,
 * getHeaderView and the row divider all go through it, while the SectionIndexer methods map
 * fast-scroll sections to rows and back. Row images are fetched only while listViewIdle is true,
 * and that flag is switched from outside through setListViewIdle.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.CustomRatingBar;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpConstants;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 *
 * 食物库适配器
 *
 */

public class FoodSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * 食物条目数据集合
     */
    private List<StorageBean> items;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 分组信息
     */
    private List<SelectableItem> sections;
    /**
     * 当前条目的数据对象
     */
    private StorageBean currentItem;
    /**
     * section开始的position
     */
    private int[] sectionPositions;

    /**
     * The items and sections lists are kept by reference, but the positions array is cloned, so
     * later writes to the caller's array do not move the groups. The array needs at least one
     * entry for getHeaderId and getHeaderView, because getParentIndex reads its last entry.
     */
    public FoodSectionAdapter(Context context, List<StorageBean> items, List<SelectableItem>
            sections, int[] sectionPosition) {
        this.items = items;
        this.context = context;
        this.sections = sections;
        this.sectionPositions = sectionPosition.clone();
        int length = sectionPosition.length;
        for (int i = 0; i < length ; ++i) {
            // Each entry is stored as its decimal string, so {3, 7, 10} gives "3", "7" and "10".
            sectionLabels.add(sectionPosition[i] + "");
        }
    }

    /**
     * Field initialisers run before the constructor body, which is why the constructor's loop can
     * already add to this list.
     */
    private List<String> sectionLabels = new ArrayList<>();

    /**
     * When false, loadImage2 shows the default food drawable instead of starting a network load or
     * a local decode; it starts true so rows bound before any scroll get their images.
     */
    private boolean listViewIdle = true;


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;

        // The holder is built once per inflated row and kept in the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_study_detail_list_item,
                    viewGroup, false);
            itemViewHolder.image = (ImageView) view.findViewById(R.id.item_study_list_image);
            itemViewHolder.name = (TextView) view.findViewById(R.id.item_study_list_name);
            itemViewHolder.calories = (TextView) view.findViewById(R.id.item_study_list_calories);
            itemViewHolder.gi = (TextView) view.findViewById(R.id.item_search_result_list_gi);
            itemViewHolder.purine = (TextView) view.findViewById(R.id.item_search_result_list_purine);
            itemViewHolder.starRating = (CustomRatingBar) view.findViewById(R.id.item_study_list_ratingbar);
            itemViewHolder.uaStarRating = (CustomRatingBar) view.findViewById(R.id.item_study_list_uaratingbar);
            itemViewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (FoodSectionAdapter.ItemViewHolder) view.getTag();
        }

        // Overwritten on every call, so this field only ever reflects the row most recently bound.
        currentItem = items.get(i);
        // getHeaderId returns the group's end position, so this hides the divider under the last
        // row of each group: with {3, 7, 10}, row 2 has header id 3 and hides it, while row 5 (id
        // 7) keeps it.
        if (i == getHeaderId(i) - 1) {
            itemViewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            itemViewHolder.divider.setVisibility(View.VISIBLE);
        }

        itemViewHolder.name.setText(currentItem.getName());

        loadImage2(itemViewHolder.image, currentItem.getImageurl());

        itemViewHolder.starRating.setRating(currentItem.getStarnum());
        itemViewHolder.uaStarRating.setRating(currentItem.getUaStarnum());
        // The calories value is passed as the format argument of the search_food_calorie string
        // resource.
        String calories = context.getString(R.string.search_food_calorie, currentItem.getCalories());

        String giValue;

        // GI and purine fall back to "--" when StringUtils.isEmpty reports no value, so a recycled
        // row never keeps the previous food's figures.
        if (StringUtils.isEmpty(currentItem.getGi())) {
            giValue = "--";
        } else {
            giValue = currentItem.getGi();
        }
        String purineValue;
        if (!StringUtils.isEmpty(currentItem.getPurine())) {
            purineValue = currentItem.getPurine();
        } else {
            purineValue = "--";
        }
        itemViewHolder.gi.setText(giValue);
        itemViewHolder.purine.setText(purineValue);
        itemViewHolder.calories.setText(calories);
        return view;
    }

    /**
     * Picks one of three sources: a placeholder for a null url, the shared request client for http
     * urls, or a local decode for any other path, and only the placeholder while the list is not
     * idle.
     */
    private void loadImage2(ImageView imageView, String url) {

        if(StringUtils.isNull(url)){
            imageView.setImageResource(R.drawable.foodbg_adapter_search_list_item);
            return;
        }

        // When the view's tag does not equal url, the placeholder is set first so a recycled row
        // does not show the old food's picture while the new one loads.
        if(!url.equals((String) imageView.getTag())){
            imageView.setImageResource(R.drawable.foodbg_adapter_search_list_item);
        }

        if (listViewIdle) {
            if (url.startsWith(HttpConstants.HTTP) || url.startsWith("http://")) {
                RequestClientProvider.getClient(context)
                        .loadImage(imageView, url, R.drawable
                                .img_default_store_food, R.drawable.img_default_store_food);
            }else{
                // Any url that is not http is treated as a local file path and decoded right here,
                // inside getView.
                Bitmap bitmap = PhotoBitmapUtils.revitionImageSize(url);
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // While scrolling only the default drawable is shown; the real image appears on the
            // next bind after the flag turns true again.
            imageView.setImageResource(R.drawable.img_default_store_food);
        }
    }

    /**
     * All rows of a group share this id, which is how the sticky list tells where a new header
     * begins; with {3, 7, 10}, rows 3 to 6 all get 7.
     */
    @Override
    public long getHeaderId(int position) {
        return sectionPositions[getParentIndex(position)];
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.zhp_item_expand_alarmgroup,
                    viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.alarm_list_group_name);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        // The header title comes from the section at the same group index, so sections must have
        // at least as many entries as sectionPositions.
        int headIndex = getParentIndex(i);
        holder.title.setText(this.sections.get(headIndex).getName());
        return view;
    }

    static class HeaderViewHolder {
        TextView title;
    }

    static class ItemViewHolder {
        ImageView image;
        CustomRatingBar starRating;
        CustomRatingBar uaStarRating;
        TextView name;
        TextView calories;
        TextView gi;
        TextView purine;
        View divider;
    }


    /**
     * 获取对应的分组索引
     *
     * @param position 在大分组中的position index
     * @return 相对应的分组id
     */
    public int getParentIndex(int position) {
        // The first entry greater than position wins: with {3, 7, 10}, position 5 gives 1 and
        // position 9 gives 2.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (sectionPositions[i] > position)
                return i;
        }
        // Reached only when no entry exceeds position, so this holds just when the last entry
        // equals it; with {3, 7, 10}, position 10 gives 2 and position 11 or more gives 0.
        if (sectionPositions[sectionPositions.length - 1] >= position)
            return sectionPositions.length - 1;
        else return 0;
    }

    @Override
    public int getPositionForSection(int section) {

        if (sectionPositions.length == 0)
            return 0;

        // Out-of-range sections are clamped, so a fast-scroll index past the end returns the last
        // section's first row.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        // A group starts where the previous one ends: with {3, 7, 10}, section 1 gives row 3 and
        // section 2 gives row 7.
        return section == 0 ? 0 : sectionPositions[section - 1];
    }

    @Override
    public int getSectionForPosition(int i) {
        // Treats the entries as group ends, as getParentIndex does. With {3, 7, 10}: row 4 gives 1,
        // rows 0-2 give 0, and rows from 7 on give 2.
        for (int j = 0 ; j < sectionPositions.length ; ++j) {
            if (i < sectionPositions[j]) {
                return j;
            }
        }
        // With an empty array this returns -1.
        return sectionPositions.length - 1;
    }


    /**
     * 获取对应的索引
     *
     * @param index 在大分组中的index
     * @return 相对应的索引id
     */
    public int getPosition(int index) {

        if (index < 0)
            return 0;

        // Returns the exclusive end of group index, for example 7 for index 1 of {3, 7, 10}; index
        // must be below the array length.
        return sectionPositions[index];
    }

    @Override
    public Object[] getSections() {
       // The fast scroller shows these SelectableItem objects through their toString().
       return  sections.toArray();
    }

    public void setListViewIdle(boolean listViewIdle) {
        this.listViewIdle = listViewIdle;
    }


}
