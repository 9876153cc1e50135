package com.mirelor.data.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.views.DataFacadeTrendView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.query.DataQueryHelper;
import app.navigation.ActivityNavigator;
import app.util.DateUtils;

/**
 * 首页血糖卡片：近 28 天的血糖点图与控糖目标范围，点击打开血糖历史数据（5013）
 */
public class DataFacadeView extends ModFacadeView {

    protected final DataFacadeTrendView trendView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger refreshSeq = new AtomicInteger();

    public DataFacadeView(final Context context) {
        super(context);
        setTitle(R.string.data_history);
        trendView = new DataFacadeTrendView(context);
        int height = getResources().getDimensionPixelSize(R.dimen.common_45dp) * 4;
        insertView(trendView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("data_history_source", getSource());
                ActivityNavigator.getInstance(context).showActivity(5013, bundle);
            }
        });
    }

    /**
     * data_history_source 的取值
     */
    protected String getSource() {
        return "glucose";
    }

    /**
     * 在工作线程读出 sn 用户近 28 天的数据
     */
    protected ArrayList<ModelData> loadData(String sn, long startTime, long endTime) {
        return DataQueryHelper.getInstance(getContext()).getDataByDate(sn, startTime, endTime);
    }

    /**
     * 在主线程把读出的数据交给图表
     */
    protected void showData(String sn, ArrayList<ModelData> list) {
        ModelDataSettings settings = DataQueryHelper.getInstance(getContext()).querySettings(sn);
        if (settings != null) {
            trendView.setTargetValue(settings.getLowBeforeMeal(), settings.getHighBeforeMeal());
        }
        trendView.setData(list);
        trendView.invalidate();
    }

    public void refreshData(final String sn) {
        final int seq = refreshSeq.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long endTime = DateUtils.getTodayEndTime();
                long startTime = DateUtils.getSomeDayStartTime(System.currentTimeMillis() - 28L * 24 * 3600 * 1000);
                final ArrayList<ModelData> list = loadData(sn, startTime, endTime);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != refreshSeq.get()) {
                            return;
                        }
                        showData(sn, list);
                    }
                });
            }
        }).start();
    }
}
