/*
 * Shows search results as rows of one ImageWithText view whose look depends on each
 * SearchItemBean's show type: 0 is a heading row, 1 a result with the matched text tinted, and 2 a
 * plain entry in layout type 7. The list and keyword are replaced together through setmListAndKey,
 * which also refreshes the list; the keyword is read only when tinting type-1 rows whose names
 * carry no <em> markers.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.study.bean.SearchItemBean;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<SearchItemBean> list;
    private String keyword;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    public SearchResultAdapter(Context context, ArrayList<SearchItemBean> list) {
        this.context = context;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<SearchItemBean>();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SearchViewHolder holder;

        if (convertView != null) {
            view = convertView;
            holder = (SearchViewHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so the row's layout parameters come from the list when it
            // is attached.
            view = View.inflate(context, R.layout.adapter_search_result_item, null);
            holder = new SearchViewHolder();
            holder.imageText = (ImageWithText) view.findViewById(R.id.itemImageWithText);

            view.setTag(holder);
        }

        // Reset before the switch because a recycled view may still carry the top padding given to
        // a type-0 row.
        view.setPadding(0, 0, 0, 0);
        switch (list.get(position).getSearchShowType()) {
            case 0:
                holder.imageText.setLayoutType(0);
                holder.imageText.setLeftText(list.get(position).getName(), R.dimen
                        .view_font_size_17, R.color.gray_cc);
                holder.imageText.setLeftIconVisible(View
                        .GONE);
                holder.imageText.setRightIconVisible(View
                        .GONE);
                holder.imageText.setShowMode("none");
                // Headings after the first get a top gap to separate them from the rows above; the
                // first heading stays flush with the top.
                if (position != 0) {
                    view.setPadding(0, context.getResources()
                            .getDimensionPixelOffset(R.dimen.mirelor_common_px_18), 0, 0);
                }
                holder.imageText.setRootHeight(R.dimen.study_food_section_head_height);
                break;
            case 1:
                SearchItemBean searchItem = list.get(position);
                holder.imageText.setLayoutType(0);
                holder.imageText.reSetLeftWidth();

                String name = searchItem.getName();
                String setName;
                // Marked matches are turned into font tags that Html.fromHtml can colour, so
                // "<em>rice</em> cake" becomes "<font color=#4a89dc>rice</font> cake".
                if (name.contains("<em>")) {
                    name = name.replaceAll("</em>", "</font>");
                    setName = name.replaceAll("<em>", "<font color=#4a89dc>");
                } else {
                    // the keyword is matched literally, not as a regular expression
                    setName = name.replace(keyword.toLowerCase(),
                            "<font color=#4a89dc>" + keyword.toLowerCase() + "</font>")
                            .replace(keyword.toUpperCase(), "<font color=#4a89dc>" + keyword
                                    .toUpperCase() + "</font>");
                }
                // In the keyword branch only the all-lower and all-upper forms of keyword are
                // wrapped, so keyword "Rice" tints "rice" and "RICE" in a name but not "Rice";
                // keyword must already be set through setmListAndKey there.
                holder.imageText.setLeftText(Html.fromHtml(setName));
                holder.imageText.setRightIconVisible(View
                        .GONE);
                holder.imageText.setLeftIconVisible(View
                        .GONE);
                holder.imageText.setShowMode("top");
                break;
            case 2:
                holder.imageText.setLayoutType(7);
                holder.imageText.setLeftText(list.get(position).getName());
                holder.imageText.setShowMode("top");
                break;
        }

        return view;
    }

    /**
     * Returns the adapter's own list, so a caller who edits it must call notifyDataSetChanged to
     * update the rows.
     */
    public ArrayList<SearchItemBean> getmList() {
        return this.list;
    }

    /**
     * A null list keeps the current rows, but the keyword is still replaced and the refresh still
     * runs.
     */
    public void setmListAndKey(ArrayList<SearchItemBean> list, String keyword) {
        if (list != null) {
            this.list = list;
        }
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    private static class SearchViewHolder {
        public ImageWithText imageText;
    }

}
