package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.CommonUtils;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.user.db.bean.RuleRange;
import com.mirelor.R;

import java.util.ArrayList;

/**
 * 显示经验规则
 * 
 * @ClassName: UserExperienceRule
 * 
 */
public class UserExperienceRule extends BaseActivity {

    private Context context;

    private RuleAdapter adapter = null;

    //规则范围列表
    private ArrayList<RuleRange> rules = new ArrayList<RuleRange>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_experience_rule,null);
        setContentView(view);
        CommonUtils.setViewMargin(this,view);

        setTitle(getResources().getString(R.string.mine_experience_rule));
        context = this;
        ListView lv = (ListView) findViewById(R.id.experience_lv);

        adapter = new RuleAdapter(context);

        //设置范围
		ArrayList<RuleRange> list = new ArrayList<>();
        // The ranges are contiguous and inclusive, ordered from lowest to highest. getView picks
        // the level icon from list position, so reordering would mismatch icons and ranges.
        list.add(new RuleRange(getResources().getString(R.string.experience_challenger),0,1000));
        list.add(new RuleRange(getResources().getString(R.string.experience_fighter),1001,4000));
        list.add(new RuleRange(getResources().getString(R.string.experience_warrior),4001,9000));
        list.add(new RuleRange(getResources().getString(R.string.experience_hero),9001,16000));
        list.add(new RuleRange(getResources().getString(R.string.experience_legend),16001,25000));
        list.add(new RuleRange(getResources().getString(R.string.experience_king),25001,38000));
        list.add(new RuleRange(getResources().getString(R.string.experience_master),38001,55000));
        // A max of 0 marks the top level as unbounded. It renders as "≥55001".
        list.add(new RuleRange(getResources().getString(R.string.experience_mirelor),55001,0));

		// The adapter keeps this list reference, not a copy.
		adapter.setDataList(list);
        lv.setAdapter(adapter);
    }

    private static class RuleAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<RuleRange> dataList = new ArrayList<>();

        public RuleAdapter(Context context){
            this.context = context;
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable if the list changes.
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set.
         *
         * @param position    The position of the item within the adapter's data set.
         * @param convertView The old view to reuse, if possible.
         * @param parent      The parent that this view will eventually be attached to.
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every field is set again below so a reused row does not keep
            // stale text.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_experience_rule,null);
            }
            TextWithIcon text = (TextWithIcon)convertView.findViewById(R.id.item_experience_range);
            ImageView icon = (ImageView)convertView.findViewById(R.id.item_experience_icon);
            RuleRange range = dataList.get(position);

            text.setTitleStr(range.getRuleName());

            String str = range.getMinvalue() + "~" + range.getMaxValue();
            //最大值为0表示没有上限
            if(range.getMaxValue() == 0){
                str = "≥" + range.getMinvalue();
            }
            text.setSubViewStr(str);
            // Position 0 maps to level 1, and so on up to level 8. A row past the eighth would
            // keep a recycled row's icon.
            switch(position + 1){
                case 1:
                    icon.setBackgroundResource(R.drawable.bg_level_1);
                    break;
                case 2:
                    icon.setBackgroundResource(R.drawable.bg_level_2);
                    break;
                case 3:
                    icon.setBackgroundResource(R.drawable.bg_level_3);
                    break;
                case 4:
                    icon.setBackgroundResource(R.drawable.bg_level_4);
                    break;
                case 5:
                    icon.setBackgroundResource(R.drawable.bg_level_5);
                    break;
                case 6:
                    icon.setBackgroundResource(R.drawable.bg_level_6);
                    break;
                case 7:
                    icon.setBackgroundResource(R.drawable.bg_level_7);
                    break;
                case 8:
                    icon.setBackgroundResource(R.drawable.bg_level_8);
                    break;
            }
            return convertView;
        }

        public void setDataList(ArrayList<RuleRange> dataList){
            this.dataList = dataList;
        }
    }

}
