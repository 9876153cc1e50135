/*
 * Shows the complication options as a checklist in which each chosen row carries a date, and
 * returns the choice to the calling screen. The current choice comes in as the "complication"
 * extra, is parsed into a map from row key to date string, and that same map object is handed to
 * the adapter. Row clicks and date picks change the map in place. The first row uses the key
 * "10000" and cannot be chosen together with any other row. Pressing back, by key or through the
 * title bar, turns the map into comma-joined option names plus a JSON copy of the map, sets them
 * as the result and finishes.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DatePickerWheelDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 并发症选择页面
 */
public class UserChoiceActivity extends BaseActivity {
    /**
     * 返回结果中选中项文本的key
     */
    public static final String CONTENT = "CONTENT";
    /**
     * Map key for the first row; it is stored with a single space as its value instead of a date,
     * and is turned back into index 0 when the result is built.
     */
    public static final String NO_COMPLICATION_CODE = "10000";
    // 定义intent变量用于存储各个数据
    private Intent intent;
    private Context context;
    // 并发症复选列表
    private ListView listView;
    // 设置适配器
    private ChoiceAdapter adapter;
    //已选中项：索引 -> 日期
    private Map<String, String> selectedMap = new HashMap<>();
    // 用于拼接返回的选中项文本
    private StringBuilder resultBuilder;
    // 并发症选项
    private String[] options;
    //并发症
    private String complication;
    // format date，不晚于今天
    final String formatDate(int year, int month, int day){
        // Today's calendar date at 00:00:00, so that the comparison below ignores the time of day.
        Calendar now = Calendar.getInstance();
        now.set(
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DATE),
                0, //hour of day
                0, //minute
                0  //second
        );

        Calendar mDate = Calendar.getInstance();
        // The month parameter is treated as 1-based and converted to Calendar's 0-based month
        // here.
        mDate.set(
                year,
                month - 1,
                day,
                0,
                0,
                0
        );

        // Dates after today are clamped: picking a day next month returns today's yyyy-MM-dd (the
        // "%tF" form). Today or earlier is returned as given.
        if(mDate.getTimeInMillis() > now.getTimeInMillis()){
            return String.format(Locale.US,"%tF",new Date(now.getTimeInMillis()));
        }else{
            return String.format(Locale.US,"%tF",new Date(mDate.getTimeInMillis()));
        }
    }

    private HashMap<String,String> extraMap = new HashMap<String,String>();
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置根视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_userinfo_insulin_list, null);
        setContentView(contentView);
        // 设置左、右边距
        CommonUtils.setViewMargin(this, contentView);

        // 读取并发症选项
        options = getResources().getStringArray(R.array.complication);
        if (getIntent() != null) {
            // 并发症
            complication = getIntent().getStringExtra("complication");
        }

        if (!StringUtils.isEmpty(complication)) {
            // This replaces the empty default map. Because setData below keeps the reference, the
            // adapter and this activity share a single map from here on.
            selectedMap = CommonUtils.stringToMap(complication);
        }

        context = this;
        setTitle(getResources().getString(R.string.complication));
        // 设置listview布局
        listView = (ListView) findViewById(R.id.post_topic_insulin_list);
        // 创建一个adapter
        adapter = new ChoiceAdapter(context, options);

        adapter.setData(selectedMap);
        listView.setAdapter(adapter);
    }

    /**
     * Returns false for every key without calling super; back is handled only by turning to the
     * parent screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            turnParentActivity();
        }
        return false;
    }
    @Override
    public void onBackClick(){
        turnParentActivity();
    }
    // 返回上一个界面
    public void turnParentActivity() {
        //将已选项保存
    	selectedMap = adapter.getDataMap();
        // The order of names follows HashMap iteration, not list order, so {"3":…, "1":…} may give
        // "name3,name1".
        resultBuilder = new StringBuilder();
        String[] complicationStrings = getResources().getStringArray(R.array.complication);
        for (String key : selectedMap.keySet()) {
            if (UserChoiceActivity.NO_COMPLICATION_CODE.equals(key)) {
                key = String.valueOf(0);
            }
        	// Row keys are list positions, so each key indexes the same string array the list
        	// shows.
        	resultBuilder.append(complicationStrings[Integer.parseInt(key)]).append(",");
        }

        intent = getIntent();
        String result = resultBuilder.toString();
        // Any chosen row produces at least one name plus a trailing comma, which is cut off here.
        // With no choice, CONTENT is empty and bts_map is not set.
        if (result.length() > 1) {
            intent.putExtra("CONTENT", result.substring(0, result.length() - 1));
            intent.putExtra("bts_map",CommonUtils.mapToJSONStr(selectedMap));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.putExtra("CONTENT", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Keeps no selection state of its own; everything is read from and written to the shared
     * dataMap and the tag on each row's date layout.
     */
    class ChoiceAdapter extends BaseAdapter {

        private Context context;
        private String[] items;
        Map<String, String> dataMap;

        public ChoiceAdapter(Context context, String[] mItems) {
            super();
            this.items = mItems;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        public Map<String, String> getDataMap() {
            return dataMap;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        public void setData(Map<String, String> dataMap){
        	this.dataMap = dataMap;
        	notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View converView, ViewGroup arg2) {
            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // look is rebuilt from dataMap every time.
            View view = LayoutInflater.from(context).inflate(R.layout.item_complication, null);
            final TextView titleTextView = (TextView) view.findViewById(R.id.item_complication_body_name);
            Button dateButton = (Button)view.findViewById(R.id.body_date_picker_btn);
            final ImageView rightView   = (ImageView)view.findViewById(R.id.item_complication_state_right);
            final ImageView wrongView   = (ImageView)view.findViewById(R.id.item_complication_state_wrong);
            final RelativeLayout dateLayout = (RelativeLayout) view.findViewById(R.id.complication_date_layout);
            View lineView = view.findViewById(R.id.item_complication_line);

            titleTextView.setTextColor(getResources().getColor(R.color.text_normal));
            dateButton.setTextColor(getResources().getColor(R.color.text_light));
            titleTextView.setText(items[position]);
            final String key;
            int length = items.length;
            // The first row shows no date button and uses the special key; every other row's key
            // is its position as a string.
            if( position== 0){
                key = String.valueOf(10000);
                dateButton.setVisibility(View.GONE);
                lineView.setVisibility(View.VISIBLE);
                rightView.setImageResource(R.drawable.sd_ok_r);
                wrongView.setImageResource(R.drawable.sd_ok);
            }else{
                key = String.valueOf(position);
                dateButton.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
                rightView.setImageResource(R.drawable.shape_rectangle_no_center);
                wrongView.setImageResource(R.drawable.sd_wrong);
            }

            // Tag 1 marks a chosen row and 0 an unchosen one; the click listener relies on it.
            // Unchosen rows show today's date on their button.
            String d = dataMap.get(key);
            if(d!=null) {
                dateButton.setText(d);
                dateLayout.setTag(1);
                wrongView.setVisibility(View.VISIBLE);
            }else{
                long mInMills = Calendar.getInstance().getTimeInMillis();
                Date date = new Date();
                date.setTime(mInMills);
                dateButton.setText(String.format(Locale.US,"%tF",date));
                wrongView.setVisibility(View.GONE);
                dateLayout.setTag(0);
            }

            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    // A chosen row is unchosen only when the map holds more than one entry, so the
                    // last remaining choice cannot be cleared.
                    if((int)dateLayout.getTag()==1){
                        if(dataMap!=null&&dataMap.size()!=1) {
                            wrongView.setVisibility(View.GONE);
                            dateLayout.setTag(0);
                            dataMap.remove(key);
                        }
                    }else{
                        // Choosing the first row clears every dated choice; choosing any other row
                        // removes the first-row entry. The two never coexist.
                        if (position == 0) {
                            dataMap.clear();
                            dataMap.put(NO_COMPLICATION_CODE, " ");
                        } else {
                            if (dataMap.containsKey(NO_COMPLICATION_CODE)) {
                                dataMap.remove(NO_COMPLICATION_CODE);
                            }
                            dataMap.put(key, dateButton.getText().toString());
                        }
                        wrongView.setVisibility(View.VISIBLE);
                        dateLayout.setTag(1);
                        // Redraws all rows, since other rows may have just lost their selection;
                        // unchoosing above changes only this row's views.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Each row's date button gets its own listener, bound to that row's button, layout and
            // key.
            dateButton.setOnClickListener(new DateClickListener(dateButton,dateLayout,key));
            return view;
        }
        class DateClickListener implements View.OnClickListener{
            final ChoiceAdapter adapter;
            final Button dateButton;
            final RelativeLayout dateLayout;
            final String key;

            DateClickListener(Button mButton, RelativeLayout mRelativeLayout, String mKey){
                // Captures the enclosing adapter so the picker callback can reach the shared map.
                this.adapter = ChoiceAdapter.this;
                this.dateButton = mButton;
                this.dateLayout = mRelativeLayout;
                this.key = mKey;
            }
            @Override
            public void onClick(View v) {
                class DatePickCallback implements DatePickerWheelDialog.OnDateSelectedListener{
                    final ChoiceAdapter.DateClickListener listener;
                    DatePickCallback(ChoiceAdapter.DateClickListener l){
                        this.listener = l;
                    }
                    @Override
                    public void getResult(int mYear, int mMonth, int mDay) {
                        listener.dateButton.setText(formatDate(mYear, mMonth, mDay));
                        // A picked date is stored only if the row is already chosen. Otherwise it
                        // lives only on the button until the row is tapped (which copies the
                        // button text into the map) and is lost if the row is rebuilt first.
                        if((int)listener.dateLayout.getTag()==1){
                            Map<String, String> mDataMap = listener.adapter.dataMap;
                            mDataMap.put(listener.key,listener.dateButton.getText().toString());
                        }
                    }
                }
                // Seeds the picker with the date shown on the button, falling back to now when the
                // text is empty or cannot be parsed.
                Calendar calendar = null;
                String dateText = dateButton.getText().toString();
                if (!StringUtils.isEmpty(dateText)) {
                    calendar = DateUtils.YYYYMMDDString2Calendar(dateText);
                }

                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }

                DatePickerWheelDialog datePickerWheelDialog = new DatePickerWheelDialog(UserChoiceActivity.this,
                        UserChoiceActivity.this.getString(R.string.date_dialog_title),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        new DatePickCallback(this));
                datePickerWheelDialog.show();
            }
        }
    }
}
