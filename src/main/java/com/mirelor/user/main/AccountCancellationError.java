/*
 * Lists the reasons a cancellation is refused. onCreate reads the err_list extra as a JSON array
 * string, which CancelCheckCallback builds from reason_list. It hands the parsed array to
 * ReasonAdapter, which fills one row per element from its title and desc. With no extras, no
 * err_list or text that does not parse, no adapter is set and the list stays empty.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCancellationError extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellationerror);

        Bundle bun = getIntent().getExtras();
        if (bun != null){
            String list = bun.getString("err_list");
            if (list != null) {
                try {
                    JSONArray reasonList = new JSONArray(list);
                    ListView reasons = findViewById(R.id.lv_reasons);
                    reasons.setAdapter(new ReasonAdapter(this, reasonList));
                } catch (JSONException e) {
                    // A parse failure is only printed; the activity stays open with nothing
                    // listed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds a row's two text views so getView can skip the lookups when a view is recycled.
     */
    static class ReasonViewHolder{
        public TextView title;
        public TextView description;
    }

    static class ReasonAdapter extends BaseAdapter {

        Context context;
        JSONArray reasons;

        public ReasonAdapter(Context context, JSONArray reasons) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override
        public int getCount() {
            return reasons.length();
        }

        /**
         * Returns the raw array element, or null when get throws, as it does for an index outside
         * the array.
         */
        @Override
        public Object getItem(int position) {
            Object temp = null;
            try {
                temp = reasons.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return temp;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the reasons carry no id of their own.
            return position;
        }

        /**
         * A new row is inflated and its holder stored as the tag only when convertView is null;
         * otherwise the holder saved on the recycled view is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReasonViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_account_reason_layout,
                        null);
                holder = new ReasonViewHolder();
                holder.title = convertView.findViewById(com.mirelor.R.id.tv_title);
                holder.description = convertView
                        .findViewById(R.id.tv_description);
                convertView.setTag(holder);
            } else {
                holder = (ReasonViewHolder) convertView.getTag();
            }
            // If the element is not an object or lacks title or desc, the exception is printed and
            // the row keeps whatever text it already showed; when title is present but desc fails,
            // only the title is updated.
            try {
                JSONObject reason = reasons.getJSONObject(position);
                holder.title.setText(reason.getString("title"));
                holder.description.setText(reason.getString("desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
