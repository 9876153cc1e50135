/*
 * Builds the rows of a notification-settings list, one per ModelSettingNotice, each with a title,
 * an optional subtitle and an on/off switch. Switch changes are handed to the ItemStateListener
 * with the notice and position; the adapter does not change the notice.
 */
package app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;

import app.friends.ItemStateListener;

import com.mirelor.R;

public class NoticeSettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<ModelSettingNotice> notices = new ArrayList<>();
    private Context context;
    private ItemStateListener itemStateListener;

    public NoticeSettingAdapter(Context context, ArrayList<ModelSettingNotice> notices){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so getCount and getView read whatever is in it at draw
        // time.
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it follows the row's place rather than a given
        // notice.
        return position;
    }

    public ArrayList<ModelSettingNotice> getList(){
        return notices;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeViewHolder holder;
        if(convertView == null){
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.adapter_notice_setting, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.title_view_2);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle_view_2);
            holder.switchView = (SlideSwitch)convertView.findViewById(R.id.switch_view);
            convertView.setTag(holder);
        }else{
            holder = (NoticeViewHolder) convertView.getTag();
        }
        final ModelSettingNotice notice = notices.get(position);
        holder.titleView.setText(notice.getName());
        // The switch shows the notice's stored state on each bind, overriding whatever a recycled
        // row last showed.
        holder.switchView.setStatus(notice.isNotice());

        // Replaced on every bind so a recycled switch reports its current notice and position.
        holder.switchView.setOnChangedListener(new SlideSwitch.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitch view, boolean isOpened, boolean related) {
                if(itemStateListener != null){
                    itemStateListener.onItemStateChanged(view,notice,position, isOpened, related);
                }


            }
        });

        // Contacts rows show the mobile number below the title, so the title drops to the bottom;
        // other rows hide the subtitle and centre the title.
        if(notice.getType() == NoticeType.CONTACTS){
            holder.subtitleView.setText(notice.getMobile());
            holder.titleView.setGravity(Gravity.BOTTOM|Gravity.LEFT);
            holder.subtitleView.setVisibility(View.VISIBLE);
        }else{
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.subtitleView.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setList(ArrayList<ModelSettingNotice> list){
        this.notices = list;
    }
    public void setOnItemStateChangedListener(ItemStateListener listener){
        this.itemStateListener = listener;
    }
    static class NoticeViewHolder {
        TextView titleView;
        TextView subtitleView;
        SlideSwitch switchView;
    }
}
