/*
 * Shows today's insulin doses grouped into eight three-hour time slots, as a one-row grid plus
 * three scale labels. The constructor builds the slot ranges and an adapter over the shared
 * insulinBeans array, then init inflates the layout and calls refreshData for the active user. On
 * a background thread, loadDrugLogs queries the logs and resets every bean, and processLogs hands
 * each log to accumulateDrugLog. That method adds dose counts into the bean of the matching slot,
 * pushes the array to the adapter and posts the label update to the UI thread.
 */
package com.mirelor.blelink.view;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.bean.InsulinBean;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.task.bean.LogBase;
import com.mirelor.task.bean.ModelDrugLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.data.query.DataQueryHelper;

import app.navigation.ActivityNavigator;

import app.adapter.InsulinAdapter;

public class InsulinView extends ModFacadeView {
    private static final String TAG = "InsulinView";
    private static SimpleDateFormat sf = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
    private Context context;
    private InsulinAdapter adapter;
    private String[] slotLabels = new String[]{"22:56-01:55","01:56-04:55","04:56-07:55","07:56-10:55","10:56-13:55","13:56-16:55","16:56-19:55","19:56-22:55"};
    private String[] slotRanges;
    /**
     * One bean per time slot, index for index with slotRanges; the adapter's list comes from
     * Arrays.asList, which is backed by this array, so replacing an element also changes what that
     * list holds.
     */
    InsulinBean[] insulinBeans = new InsulinBean[]{new InsulinBean(),new InsulinBean(),new InsulinBean(),new InsulinBean(),new InsulinBean(),new InsulinBean(),new InsulinBean(),new InsulinBean()};
    private RecyclerView recyclerView;
    private TextView tvLow,tvMid,tvHigh;
    private AppContext appContext;

    public InsulinView(Context context) {
        super(context);
        this.context=context;
        // appContext, adapter and slotRanges must all be set before init, because init binds the
        // adapter and starts refreshData, which needs the active user and the slot ranges.
        appContext = (AppContext) context.getApplicationContext();
        adapter = new InsulinAdapter(Arrays.asList(insulinBeans),this.context);
        slotRanges = new String[8];
        slotRanges[0] = "22:56-01:55";
        slotRanges[1] = "01:56-04:55";
        slotRanges[2] = "04:56-07:55";
        slotRanges[3] = "07:56-10:55";
        slotRanges[4] = "10:56-13:55";
        slotRanges[5] = "13:56-16:55";
        slotRanges[6] = "16:56-19:55";
        slotRanges[7] = "19:56-22:55";
        init(context);
    }

    private void init(Context context) {
        LinearLayout linearLayout = findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        linearLayout.setLayoutParams(params);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_insulin,null);

        LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        insertView(view,viewlp);

        LinearLayout.LayoutParams protitlpara = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        protitlpara.setMargins(-5, -5, -5, -5);
        protitlpara.gravity = Gravity.CENTER;

        recyclerView = findViewById(R.id.recyclerView);
        tvLow = findViewById(R.id.tv_low);
        tvMid = findViewById(R.id.tv_mid);
        tvHigh = findViewById(R.id.tv_high);
        // Eight columns, one per slot, so the eight beans lay out as a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context,8));
        recyclerView.setAdapter(adapter);

        // Both the whole panel and the history link open the same screen with the glucose history
        // source.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("data_history_source","glucose");
                ActivityNavigator.getInstance(InsulinView.this.context).showActivity(5013,bundle);
            }
        });

        findViewById(R.id.tv_to_history).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("data_history_source","glucose");
                ActivityNavigator.getInstance(InsulinView.this.context).showActivity(5013,bundle);
            }
        });
        refreshData(appContext.getActiveUser().getSn());
    }

    /**
     * Returns the first slot whose start and end, parsed as HH:mm, enclose the time with both
     * bounds included; 08:30 falls in 07:56-10:55 and gives 3. The first range wraps past
     * midnight, so its start parses later than its end and no time matches it directly; times from
     * 22:56 to 01:55 match no range and fall through to the default 0. A time that fails to parse
     * is logged on every pass and also yields 0.
     */
    private int findSlotIndex(String time){
        int index =0;

        DateFormat sdf = new SimpleDateFormat("HH:mm");

        for (int i=0;i<slotRanges.length; i++){
            String[] times = slotRanges[i].split("-");
            try {

                Date fromDate = sdf.parse(time);
                Date minDate=sdf.parse(times[0]);
                Date maxDate = sdf.parse(times[1]);
                if(minDate.getTime() <= fromDate.getTime() && maxDate.getTime()>=fromDate.getTime()){
                    return i;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return index;
    }

    private void loadDrugLogs(String sn){
        ArrayList<LogBase> records = DataQueryHelper.getInstance(context).queryDrugLogByTiem(sn,System.currentTimeMillis());
        // Fresh beans replace the old ones before accumulating, so each refresh starts from zero
        // instead of adding onto the previous totals.
        for (int i=0; i<insulinBeans.length; i++){
            insulinBeans[i] = new InsulinBean();
        }
        processLogs(records);
    }

    /**
     * Returns the largest insu, userinsu or glpone value across all eight slots and never less
     * than 15, so the scale keeps a minimum range when doses are small or absent.
     */
    private int findMaxInsulin(){
        int value = 15;
        for (InsulinBean insulinBean:insulinBeans){
            int in = insulinBean.getInsu();
            if(in>value){
                value = in;
            }
            int user = insulinBean.getUserinsu();
            if(user>value){
                value = user;
            }

            int d1 = insulinBean.getGlpone();
            if(d1>value){
                value = d1;
            }
        }

        return value;
    }

    private void accumulateDrugLog(ModelDrugLog logs){
        String dateStr = logs.getDateStr();
        for (int j=0;j<logs.getLogs().size();j++){
            ModelDrug modelDrug = logs.getLogs().get(j);
            ContentValues object = modelDrug.getValues();
            Log.d(TAG, "logBasesData: "+object);
            String name = modelDrug.getName();
            // Only entries whose stored type equals the Integer 1 are counted; every other entry
            // is skipped.
            if(!object.get("type").equals(1)){
                continue;
            }

            try {
                // The slot comes from the log's date string, not from the entry, so every counted
                // entry of one log lands in the same slot.
                int slotIndex = findSlotIndex(dateStr);
                if(slotIndex==-1){
                    return;
                }
                InsulinBean bean = insulinBeans[slotIndex];
                // Doses recorded by the user are summed separately from all others, and each sum
                // is truncated to int after the addition.
                if (modelDrug.getFromType().equals(FromType.User)) {
                    bean.setUserinsu((int) (bean.getUserinsu() + modelDrug.getCount()));
                } else {
                    bean.setInsu((int) (bean.getInsu() + modelDrug.getCount()));
                }
               insulinBeans[slotIndex] = bean;
                if (adapter != null)
                    adapter.setList(Arrays.asList(insulinBeans));
            }catch (Exception e){
                Log.e(TAG, "logBasesData: ", e);
            }
        }
        // TextViews may only be changed on the UI thread, and this method runs on refreshData's
        // worker thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Integer division already floors max / 4, so the floor call changes nothing. A
                // largest value of 30 gives max 40 and mid 10, so the labels read 30, 20 and 10;
                // with no doses the minimum of 15 gives max 25, mid 6 and labels 19, 12 and 6.
                int max = findMaxInsulin() + 10;
                int mid = (int) Math.floor(max / 4);
                tvLow.setText(""+(max-mid));
                tvMid.setText(""+(int) Math.floor(max / 2));
                tvHigh.setText(""+(mid));
            }
        });
    }

    private void processLogs(ArrayList<LogBase> records) {
        for (int i=0; i<records.size(); i++){
            // A record that is not a ModelDrugLog throws ClassCastException, which stops the loop
            // and is caught in refreshData.
            ModelDrugLog modelDrugLog = (ModelDrugLog) records.get(i);
            accumulateDrugLog(modelDrugLog);
        }

    }

    /**
     * Each call starts a new thread; any exception from the query or the accumulation is caught
     * and logged by tag only, leaving the beans as far as they were filled.
     */
    public void refreshData(String sn){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadDrugLogs(sn);
                }catch (Exception e){
                    Log.d(TAG, "run: ");
                }
            }
        }).start();
    }

}
