/*
 * Shows the complications from the ua_complication array as a list where each row has a tick and a
 * date button, and returns the picks to the caller. The selection lives in one map from row key to
 * date text. A row's key is its position as a string, except row 0, which uses "10000". The
 * caller's earlier choice arrives as the "complication" string and is parsed into that map. The
 * adapter then edits the same map object in place. On back, turnParentActivity turns the map keys
 * into comma-joined complication names plus a JSON copy of the map, sets RESULT_OK and finishes.
 */
package com.mirelor.user.main;

import android.app.Activity;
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

public class UserUaComplicationChoiceActivity extends BaseActivity {
    /**
     * Serialized earlier selection from the caller; left null or empty when there is none.
     */
    private String complication;
    private ComplicationAdapter adapter;
    private Context context;
    private String[] items;
    /**
     * Replaced by the parsed map when the caller sent one. setData hands this same object to the
     * adapter, so the adapter's edits show up here.
     */
    private Map<String,String> selectedMap = new HashMap<String, String>();
    private HashMap<String, String> dateMap = new HashMap<String, String>();

    private Intent intent;
    public static final String CONTENT = "CONTENT";

    private StringBuilder builder;
    private ListView listView;
    /**
     * Key under which row 0 is stored; turnParentActivity maps it back to array index 0.
     */
    public static final String NO_COMPLICATION_CODE = "10000";

    @Override
    public void onBackClick() {
        turnParentActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_user_uacomplication_choice, null);
        setContentView(contentView);
        CommonUtils.setViewMargin(this,contentView);
        items = getResources().getStringArray(R.array.ua_complication);
        if (getIntent() != null) {
            complication = getIntent().getStringExtra("complication");
        }
        if (!StringUtils.isEmpty(complication)) {
            selectedMap = CommonUtils.stringToMap(complication);
        }

        context = this;
        this.setTitle(getResources().getString(R.string.ua_complications_select));
        listView = (ListView) findViewById(R.id.user_uacomplication_lv);
        adapter = new ComplicationAdapter(context, items);
        // Must be called before the list draws, because getView reads dataMap without checking for
        // null.
        adapter.setData(selectedMap);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            turnParentActivity();
        }

        return false;
    }

    /**
     * Every key must be a numeric string within the array's bounds, or parseInt or the array
     * lookup throws. Names follow the map's iteration order, not row order. For example, keys "1"
     * and "3" build "name1,name3," and the trailing comma is then dropped.
     */
    public void turnParentActivity() {
        selectedMap = adapter.getDataMap();
        builder = new StringBuilder();
        String[] array = getResources().getStringArray(R.array.ua_complication);
        for (String key : selectedMap.keySet()) {
            if(NO_COMPLICATION_CODE.equals(key)){
                key = String.valueOf(0);
            }
            int index = Integer.parseInt(key);
            builder.append(array[index]).append(",");
        }

        intent = this.getIntent();
        String content = builder.toString();
        // The length is above 1 only when at least one key was appended, and only then is bts_map
        // attached. An empty map returns an empty CONTENT and no bts_map.
        if (content.length() > 1) {
            intent.putExtra(CONTENT, content.substring(0, content.length() - 1));
            intent.putExtra("bts_map", CommonUtils.mapToJSONStr(selectedMap));
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else {
            intent.putExtra(CONTENT, "");
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }


    /**
     * One row per complication name. Row 0 has no date button and uses its own icons.
     */
    class ComplicationAdapter extends BaseAdapter {

        private String[] items;
        private Context context;

        Map<String,String> dataMap;

        public ComplicationAdapter(Context context, String[] items) {
            this.items = items;
            this.context = context;
        }
        @Override
        public int getCount() {
            return items.length;
        }

        public Map<String,String> getDataMap(){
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so each row's tag and
            // listeners always belong to this position.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_uacomplication_lv_item,null);

            final TextView title = (TextView) convertView.findViewById(R.id.user_uacomplication_item_tv);
            final Button btn = (Button) convertView.findViewById(R.id.user_uacomplication_item_date_btn);
            final ImageView none_left_iv = (ImageView) convertView.findViewById(R.id.user_uacomplication_item_none_left_iv);
            final ImageView none_iv = (ImageView) convertView.findViewById(R.id.user_uacomplication_item_none_iv);
            final RelativeLayout selectLayout = (RelativeLayout) convertView.findViewById(R.id.user_uacomplication_item_selected_rl);
            final View none_select = convertView.findViewById(R.id.user_uacomplication_none_selected);

            title.setTextColor(getResources().getColor(R.color.alarm_txt));
            btn.setTextColor(getResources().getColor(R.color.txt_999));

            title.setText(items[position]);
            final String key;
            // 第一项表示无并发症
            if(position == 0){
                key = String.valueOf(10000);
                btn.setVisibility(View.GONE);
                none_select.setVisibility(View.VISIBLE);
                none_left_iv.setImageResource(R.drawable.d_rs_a_dj);
                none_iv.setImageResource(R.drawable.bt_checked9);
            }else{
                key = String.valueOf(position);
                btn.setVisibility(View.VISIBLE);
                none_select.setVisibility(View.GONE);
                none_left_iv.setImageResource(R.drawable.d_rs_a_dj_a);
                none_iv.setImageResource(R.drawable.bt_checked11);
            }

            // Whether the key is in the map decides if the row is ticked. The 1/0 tag on
            // selectLayout carries that state to the click listener and to the date callback.
            String dateStr = dataMap.get(key);
            if (dateStr != null) {
                btn.setText((dateStr));
                selectLayout.setTag(1);
                none_iv.setVisibility(View.VISIBLE);
            } else {
                // An unticked row shows today's date as yyyy-MM-dd. That button text is what gets
                // stored if the row is ticked later.
                long longs = Calendar.getInstance().getTimeInMillis();
                Date date = new Date();
                date.setTime(longs);
                btn.setText(String.format(Locale.US,"%tF", date));

                none_iv.setVisibility(View.GONE);
                selectLayout.setTag(0);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((Integer)selectLayout.getTag() == 1){
                        // Refuses to untick the last remaining entry, so once something is chosen
                        // the map never becomes empty through a click. Unticking updates this row
                        // directly, without redrawing the list.
                        if(dataMap == null || dataMap.size() == 1){
                            return;
                        }
                        none_iv.setVisibility(View.GONE);
                        selectLayout.setTag(0);

                        dataMap.remove(key);

                    }else {
                        // Ticking row 0 clears all other entries and stores a single space as its
                        // value. Ticking any other row removes the row 0 entry, so row 0 and the
                        // rest are mutually exclusive. notifyDataSetChanged then redraws every row
                        // from the map.
                        if(position==0){
                            dataMap.clear();
                            dataMap.put(("10000"), " ");
                        }else {
                            if(dataMap.containsKey("10000")){
                                dataMap.remove("10000");
                            }
                            dataMap.put(key,btn.getText().toString());
                        }


                        none_iv.setVisibility(View.VISIBLE);
                        selectLayout.setTag(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // The date button has its own listener, so picking a date does not toggle the row.
            btn.setOnClickListener(new DateClickListener(this, btn, selectLayout, key));

            return convertView;
        }

        public void setData(Map<String,String> dataMap){
            this.dataMap=dataMap;
            notifyDataSetChanged();
        }

        /**
         * Keeps references to one row's button, its selection layout and its key, so the date
         * dialog's result reaches the right row and map entry.
         */
        class DateClickListener implements View.OnClickListener {
            final ComplicationAdapter owner;
            final Button button;
            final RelativeLayout layout;
            final String itemKey;

            DateClickListener(ComplicationAdapter owner, Button button, RelativeLayout layout, String itemKey) {
                this.owner = owner;
                this.button = button;
                this.layout = layout;
                this.itemKey = itemKey;
            }

            @Override
            public void onClick(View v) {
                // Starts the dialog at the date on the button; falls back to the current date when
                // the text is empty or DateUtils returns null.
                String date_str = button.getText().toString();
                Calendar cal = null;
                if (!StringUtils.isEmpty(date_str)) {
                    cal = DateUtils.YYYYMMDDString2Calendar(date_str);
                }
                if (cal == null)
                    cal = Calendar.getInstance();

                new DatePickerWheelDialog(UserUaComplicationChoiceActivity.this, UserUaComplicationChoiceActivity.this.getString(R.string.diabetes_select_date),
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), new DateSetCallback(this)).show();
            }

            class DateSetCallback implements DatePickerWheelDialog.OnDateSelectedListener {
                final DateClickListener clickListener;

                DateSetCallback(DateClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void getResult(int year, int monthofYear, int dayOfMonth) {
                    // The new date always goes on the button, but it enters the map only when the
                    // row is ticked. An unticked row keeps the date on its button until the row is
                    // ticked.
                    clickListener.button.setText(formatDate(year, monthofYear, dayOfMonth));
                    if ((Integer) clickListener.layout.getTag() == 1) {
                        clickListener.owner.dataMap.put(itemKey, clickListener.button.getText().toString());
                    }
                }
            }

        }
    }

    /**
     * Expects a 1-based month, because it subtracts 1 before Calendar.set. Both calendars are set
     * to midnight, so a date after today is clamped to today's date, while today or any earlier
     * date is returned as given, formatted yyyy-MM-dd.
     */
    final String formatDate(int year, int monthofYear, int dayOfMonth) {
        // 设置当前时间
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        c.set(mYear, mMonth, mDay,0,0,0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year,monthofYear-1,dayOfMonth,0,0,0);

        if(calendar.getTimeInMillis()>c.getTimeInMillis()){
            Date date = new Date(c.getTimeInMillis());
            return String.format(Locale.US,"%tF", date);
        }else{
            Date date = new Date(calendar.getTimeInMillis());
            return String.format(Locale.US,"%tF", date);
        }

    }
}
