/*
 * Backs a list of book covers where each book can be marked, either in a multi-select edit mode or
 * in a single-select mode. Selection lives in selectedStates, a Vector<Boolean> kept index-aligned
 * with the books list, and in selectCount, which the edit-mode path, selectAll, setList and
 * setSelectCount update. changeState, selectAll, setList and setSelectCancle change the flags.
 * getView reads the flag at each position to pick the selected or unselected background and loads
 * the cover thumbnail. Callers read the outcome through getDeleteList and getSelectCount.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.net.RequestClientProvider;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.book.bean.Book;

import java.util.List;
import java.util.Vector;

/**
 * 图书选择显示项目的适配器
 */
public class BookSelectAdapter extends BaseAdapter {

    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 加载项目外观的Inflater
     */
    private LayoutInflater inflater;

    /**
     * 存放图书列表
     */
    private List<Book> books = null;

    /**
     * 用来存放项目是否被选中的状态值
     */
    private Vector<Boolean> selectedStates = new Vector<Boolean>();

    /**
     * 是否为编辑状态（多选）
     */
    private boolean editMode = false;

    /**
     * 非编辑状态下当前选中的位置
     */
    private int selectedPosition = 0;

    /**
     * 选中项目的数量
     */
    private int selectCount = 0;

    public BookSelectAdapter(Context context, boolean editMode, List<Book> books) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editMode = editMode;
        this.books = books;

        // One false flag per book, so getView can index selectedStates by position from the first
        // draw.
        for (int i = 0; i < books.size(); i++) {
            selectedStates.add(false);
        }
    }

    public void changeState(int position) {
        //编辑状态时
        if (editMode) {
            //反选选中，或反选未中
            selectedStates.setElementAt(!selectedStates.elementAt(position), position);

            // The count follows the new flag: a flag turned false lowers selectCount, one turned
            // true raises it.
            if (!selectedStates.elementAt(position)) {
                selectCount--;
            } else {
                selectCount++;
            }
        } else {
            //点击另外一个项目时，取消之前一个项目的选中状态，选中当前点击的项目
            if (selectedPosition != -1) {
                // In single mode the old position is cleared first, then the clicked one is
                // toggled. Clicking the row that is already selected clears it and toggles it back
                // to true, so it stays selected. selectedPosition starts at 0, and after setList
                // it is -1, so nothing is cleared. selectCount is not touched on this path.
                selectedStates.setElementAt(false, selectedPosition);
            }
            //更新状态
            selectedStates.setElementAt(!selectedStates.elementAt(position), position);

            selectedPosition = position;
        }
        //刷新页面
        notifyDataSetChanged();
    }

    /**
     * 单选框全选或者全不选
     */
    public void selectAll(boolean isTrue, boolean state) {
        // When isTrue is false only the refresh runs. With state true every flag becomes true and
        // selectCount equals the number of flags, e.g. 5 books give 5.
        if (isTrue) {
            //列表有图书
            if (books.size() > 0) {
                if (state) {
                    for (int i = 0; i < books.size(); i++) {
                        selectedStates.setElementAt(true, i);
                    }
                    selectCount = selectedStates.size();
                } else {
                    for (int i = 0; i < books.size(); i++) {
                        selectedStates.setElementAt(false, i);
                    }
                    selectCount = 0;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCurrentList(List<Book> books) {
        // Swaps the list only; selectedStates keeps its length, and getView reads it at every
        // position, so the new list must not be longer than the flag vector.
        this.books = books;
    }

    public void setList(List<Book> lists) {
        // Resets all flags to false, clears selectCount and the single selection, and does not
        // refresh the view.
        this.books = lists;
        selectedPosition = -1;
        selectCount = 0;
        //标示项目的选中状态的置为false
        selectedStates.removeAllElements();
        for (int i = 0; i < lists.size(); i++) {
            selectedStates.add(false);
        }
    }

    public List<Book> getList() {
        return this.books;
    }

    /**
     * 把列表里的项目取消选中
     */
    public void setSelectCancle(boolean isTrue) {
        if (isTrue) {
            // Clears the flags only; selectCount and selectedPosition keep their values and no
            // refresh is triggered, so the rows change on the next notify.
            for (int i = 0; i < selectedStates.size(); i++) {
                selectedStates.setElementAt(false, i);
            }
        }
    }

    /**
     * 获得选中的项目数量
     *
     * @return 选中项目的数量
     */
    public int getSelectCount() {
        return this.selectCount;
    }

    /**
     * 设置选中项目的数量
     *
     * @param selectCount 选中项目的数量
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * 获得选中项目的状态列表
     *
     * @return 选中项目的状态列表
     */
    public Vector<Boolean> getDeleteList() {
        // Returns the live vector, not a copy; index i is true when books.get(i) is selected.
        return selectedStates;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Book; the books are reached through
        // getList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder;
        if (convertView == null) {
            holder = new BookViewHolder();
            convertView = inflater.inflate(R.layout.layout_select_book_item, null);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_book_thumb);
            holder.selectBackground = (LinearLayout) convertView.findViewById(R.id.layout_select_background);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }

        // Both branches keep the background visible; only the drawable marks the selection.
        if (selectedStates.elementAt(position)) {
            holder.selectBackground.setVisibility(View.VISIBLE);
            holder.selectBackground.setBackgroundResource(R.drawable.ic_blood_measure_selected_);
        } else {
            holder.selectBackground.setVisibility(View.VISIBLE);
            holder.selectBackground.setBackgroundResource(R.drawable.ic_blood_measure_unselected_);
        }

        Book info = books.get(position);
        loadThumbnail(holder.thumbView, info.getThumbnailUrl());

        return convertView;
    }

    private void loadThumbnail(ImageView thumbView, String imageUrl) {
        if (StringUtils.isNull(imageUrl)) {
            thumbView.setImageResource(R.drawable.app_book_default_img_);
        } else {
            if (!imageUrl.equals((String) thumbView.getTag())) {
                //url not equal, reset to the default image before loading
                thumbView.setImageResource(R.drawable.app_book_default_img_);
            }
            // The default cover is passed as both the placeholder and the error image.
            RequestClientProvider.getClient(context)
                    .loadImage(thumbView, imageUrl, R.drawable.app_book_default_img_, R.drawable.app_book_default_img_);
        }
    }

    static class BookViewHolder {
        /**
         * 显示图书列表里的图书
         */
        ImageView thumbView;

        /**
         * 选中项目的背景
         */
        LinearLayout selectBackground;
    }
}
