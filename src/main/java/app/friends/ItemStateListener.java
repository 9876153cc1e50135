package app.friends;

import android.view.View;

/**
 * Item 状态改变时的回调
 */
public interface ItemStateListener {

    /**
     * 当某个item状态改变时回调
     * @param view          对应的View
     * @param data          对应的item数据
     * @param position      item的位置索引
     * @param previousState 改变前的状态
     * @param newState      改变后的状态
     */
    void onItemStateChanged(View view, Object data, int position, boolean previousState, boolean newState);


}
