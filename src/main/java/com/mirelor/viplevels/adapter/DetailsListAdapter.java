/*
 * Shows point-change records in a ListView. setBean parses a JSONArray into DataBean entries in
 * the public dataBean list, and getView binds each entry to a recycled row. Callers choose between
 * appending and replacing through setBean's isClear flag. setBean does not notify the list, so the
 * caller must call notifyDataSetChanged afterwards for new entries to appear.
 */
package com.mirelor.viplevels.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.mirelor.viplevels.bean.DataBean;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Keep
public class DetailsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and held for the adapter's lifetime; getCount returns 0 if it is null.
     */
    public List<DataBean> dataBean;

    //item中布局文件控件的集合
    @Keep
    public class ItemViewHolder {
        /**
         * Stored as the row view's tag, so findViewById runs once per inflated row rather than on
         * every bind.
         */
        TextView time,number,title;
    }

    public DetailsListAdapter(Context context) {
        this.context = context;
        dataBean = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (dataBean!=null){
            return dataBean.size();
        }else {
            return 0;
        }
    }
    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder=null;
        // A null convertView means there is no row to recycle, so one is inflated and given a new
        // holder; otherwise the holder saved in the tag is reused.
        if(convertView==null){
            holder = new ItemViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.details_item, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        }
        else{
            //取出holder
            holder=(ItemViewHolder)convertView.getTag();

        }
        DataBean data = dataBean.get(position);

        // Score_Num is a decimal string. A positive value gets a leading plus and one color, so
        // "10" shows "+10". Zero and negative values keep their own text, such as "-5", and get
        // another color. A non-numeric value throws NumberFormatException.
        if (Integer.parseInt(data.getScore_Num())>0){
            holder.number.setText("+"+data.getScore_Num());
            holder.number.setTextColor(Color.parseColor("#FFE9573F"));
        } else {
            holder.number.setText(data.getScore_Num());
            holder.number.setTextColor(Color.parseColor("#FF575757"));
        }

        holder.title.setText(data.getScore_Info());
        // Score_Time holds seconds, so it is multiplied by 1000 to give the milliseconds TimeUtils
        // expects; for example "90" becomes 90000.
        String time = TimeUtils.millis2String(Long.parseLong(data.getScore_Time())*1000,"yyyy-MM-dd HH:mm:ss");
        holder.time.setText(time);
        return convertView;
    }

    /**
     * With isClear true the parsed page replaces the list, and with false it is appended. An entry
     * whose parse throws JSONException is logged and skipped, so the rest of the array still
     * loads.
     */
    public void setBean(JSONArray beans,boolean isClear) {
        if (isClear == true){
            dataBean.clear();
        }
        for (int i = 0 ; i < beans.length() ; i++){
            try {
                DataBean bean = DataBean.parseFromJson(beans.optJSONObject(i));
                dataBean.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
