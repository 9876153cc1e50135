package com.mirelor.data.main;

import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;

/**
 * 数据发生变化的监听器
 * Data Change listener.
 */
interface DataChangedListener {
    /**
     * 数据发生变化时回调
     * @param datas 数据列表
     */
    void onDataChanged(ArrayList<StorageBean> datas);
}
