/*
 * Base fragment for data pages nested in a parent fragment. On each resume it binds to a parent
 * that implements DataHost, registers itself there, and keeps the parent as DataChangeListener
 * when it also implements that. The DataListener callbacks and the other hooks are empty or return
 * defaults for subclasses to override. It also supplies comparators ordering ModelData by time
 * then id, and ModelDataLog by date.
 */
package com.mirelor.data.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;

import app.data.DataChangeListener;
import app.data.DataHost;
import data.listener.DataListener;

import java.util.Comparator;
import java.util.Date;

public class DataFragmentBase extends DNUFragmentBase implements DataListener {

    // 分页查询默认数量
    public static final int DEFAULT_COUNT = 60;

    /**
     * 提示视图
     */
    public TextView tipView;

    /**
     * 数据源
     */
    protected DataHost dataSource;

    /**
     * 事件通知对象
     */
    protected DataChangeListener parentListener;

    @Override
    public void onResume() {
        // Runs after super.onResume on every resume, so putFragment is called again each time the
        // fragment returns. Without a DataHost parent, dataSource keeps any value from
        // setDataSource and parentListener stays unset.
        super.onResume();

        // 在父Fragment中至少要实现Host接口
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof DataHost) {
            dataSource = (DataHost) parent;
            dataSource.putFragment(this);

            // 如果父Fragment也实现了DataChangeListener，同时保存这个对象
            if (parent instanceof DataChangeListener) {
                this.parentListener = (DataChangeListener) parent;
            }
        }

    }

    public DataHost getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataHost dataSource) {
        // A value set here is replaced on the next resume if the parent implements DataHost.
        this.dataSource = dataSource;
    }

    @Override
    public void dataReload(Object Data) {

    }

    /**
     * 正序排序比较器
     */
    public Comparator ascComparator = new Comparator<ModelData>() {
        @Override
        public int compare(ModelData lhs, ModelData rhs) {

            // Compares by sign instead of returning the long difference, so large gaps are not
            // truncated to int. Equal times fall back to id, giving a fixed order: same time with
            // ids 3 and 5 returns -1.
            long compare = lhs.getDataTime() - rhs.getDataTime();

            if (compare > 0) {
                return 1;
            } else if (compare < 0) {
                return -1;
            } else {
                compare = lhs.getId() - rhs.getId();

                if (compare > 0) {
                    return 1;
                } else if (compare < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    };

    /**
     * 倒序排序比较器
     */
    public Comparator descComparator = new Comparator<ModelData>() {
        @Override
        public int compare(ModelData lhs, ModelData rhs) {

            // Operands are swapped so the newest time comes first. On equal time the higher id
            // comes first.
            long compare = rhs.getDataTime() - lhs.getDataTime();

            if (compare > 0) {
                return 1;
            } else if (compare < 0) {
                return -1;
            } else {
                compare = rhs.getId() - lhs.getId();

                if (compare > 0) {
                    return 1;
                } else if (compare < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    };

    public Comparator logComparator = new Comparator<ModelDataLog>() {
        @Override
        public int compare(ModelDataLog lhs, ModelDataLog rhs) {

            // Newest date first; equal dates compare as 0 with no tie-break.
            long compare = rhs.getDate() - lhs.getDate();

            if (compare > 0) {
                return 1;
            } else if (compare < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * 设置提示是否可见
     *
     * @param visible
     *            是否可见
     */
    public void setTipVisible(boolean visible) {
        // Does nothing while tipView is unassigned; GONE also frees the view's layout space.
        if (tipView != null) {
            tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 用户身份变更时的处理
     */
    public void setLoginBroadCast() {
    }

    /**
     * 跳转到最新一页
     */
    public void setToLatestTime() {

    }

    /**
     * 是否可以切换用户
     */
    public boolean isCanChangeUser() {
        return false;
    }

    /**
     *
     * @return 所获取的时间日期
     */
    public long getDatetime() {
        return 0;
    }

    /**
     * 数据改变事件（相应动作的操作完成事件）
     *
     * @param action
     *            动作：添加、删除、修改
     * @param dataEntity
     *            实体（{@link com.mirelor.data.db.bean.ModelData}）
     */
    @Override
    public void dataChanged(Object dataEntity, DataAction action) {

    }

    /**
     * 动作完成通知
     *
     * @param action
     *            动作
     * @param status
     *            状态
     */
    public void dataComplete(DataAction action, int status) {

    }

    /**
     * 重新加载数据
     */
    public  void onReloadData() {
    }

    /**
     * 移动到新的时间
     *
     * @param date
     *            时间
     */
    @Override
    public void dateChanged(Date date) {

    }

    @Override
    public void settingChanged(Object setting) {

    }

    /**
     * 同步数据完成
     */
    public void syncDataFinish() {

    }

    /**
     * 分享处理
     */
    public boolean onDoShare(){
        return false;
    }
}
