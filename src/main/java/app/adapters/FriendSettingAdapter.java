/*
 * Builds the rows of a per-friend notification list, each showing a friend's avatar, name, an
 * optional doctor or family badge and an on/off switch. The friends come from FriendDao once, in
 * the constructor; the notice settings are set separately through setNotices. Each time a row is
 * drawn, getView looks up the friend's did among those notices to set the switch. Switch changes
 * are only passed to the ItemStateListener with the friend and position; the adapter never edits
 * the notices itself.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.common.ui.views.CircleImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.bean.ModelSettingNotice;

import java.util.ArrayList;

import app.friends.ItemStateListener;
import app.net.RequestClientProvider;
import friend.db.FriendDao;
import app.http.HttpConstants;

import com.mirelor.R;

public class FriendSettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<ModelFriend> friends = new ArrayList<>();
    private ArrayList<ModelSettingNotice> notices = new ArrayList<>();
    private Context context;
    private ItemStateListener itemStateListener;

    /**
     * The did passed in picks whose friends are queried, limited to FriendType.FRIEND.
     */
    public FriendSettingAdapter(Context context, String myDid){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // If getInstance returns null here, friends stays the empty list, so the list shows no
        // rows until setList is called.
        if(FriendDao.getInstance(this.context) != null){
            friends = FriendDao.getInstance(this.context.getApplicationContext()).queryFriendsContainFramily(myDid, FriendType.FRIEND);
        }

    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return friends.get(position).hashCode();
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change what the rows show.
     */
    public ArrayList<ModelFriend> getList(){ return friends; }

    /**
     * Also the live list; the notices here decide each switch's starting state in getView.
     */
    public ArrayList<ModelSettingNotice> getNotices(){ return notices;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendViewHolder holder;
        // A new row gets its child views looked up once and cached in a tag; a recycled row reuses
        // that holder.
        if(convertView == null){
            holder = new FriendViewHolder();
            convertView = inflater.inflate(R.layout.adapter_friend_setting, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_view);
            holder.nameView = (TextView)convertView.findViewById(R.id.name_view_3);
            holder.switchView = (SlideSwitch) convertView.findViewById(R.id.switch_view_2);
            holder.badgeView = (IconTextView) convertView.findViewById(R.id.badge_view);
            convertView.setTag(holder);
        }else{
            holder = (FriendViewHolder) convertView.getTag();
        }
        final ModelFriend friend = friends.get(position);
        RequestClientProvider.getClient(context).loadImage(holder.avatarView, HttpConstants.getBaseHeadUrl(friend.getDid()));
        holder.nameView.setText(friend.getName());

        // The listener is replaced on every bind, so a recycled switch reports the friend and
        // position it now shows, not the ones from its earlier row.
        holder.switchView.setOnChangedListener(new SlideSwitch.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitch view, boolean isOpened, boolean related) {
                if(itemStateListener != null){
                    itemStateListener.onItemStateChanged(view,friend,position, isOpened, related);
                }

            }
        });

        // Doctor is checked first, so a friend flagged as both doctor and family gets the doctor
        // badge.
        if (friend.isDoctor()) {
            holder.badgeView.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = this.applyBadgeStyle(
                    holder.badgeView.getBackground(),
                    this.context.getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
            holder.badgeView.setText(this.context.getString(R.string.friend_setting_adapter_badge_view));
            holder.badgeView.setBackground(gradientDrawable);
        } else if (friend.isFamily()) {
            holder.badgeView.setVisibility(View.VISIBLE);

            GradientDrawable gradientDrawable = this.applyBadgeStyle(
                    holder.badgeView.getBackground(),
                    this.context.getResources().getColor(R.color.friend_setting_adapter_apply_badge_style));
            holder.badgeView.setText(this.context.getString(R.string.friend_setting_adapter_badge_view_2));
            holder.badgeView.setBackground(gradientDrawable);
        } else {
            // Hiding the badge here matters because a recycled row may still show a badge from an
            // earlier friend.
            holder.badgeView.setVisibility(View.GONE);
        }

        // The switch defaults to off when no notice matches; the first notice with the same did
        // decides, and notices with a null did are skipped.
        boolean isNotice = false;
        for (ModelSettingNotice n : notices) {
            if (n.getDid() != null && n.getDid().equals(friend.getDid())) {
                isNotice = n.isNotice();
                break;
            }
        }
        holder.switchView.setStatus(isNotice);

        return convertView;
    }

    @NonNull
    private GradientDrawable applyBadgeStyle(Drawable background, int colorPrimary) {
        GradientDrawable gradientDrawable;
        if (background != null) {
            gradientDrawable = (GradientDrawable) background.mutate();
        } else {
            gradientDrawable = new GradientDrawable();
        }
        gradientDrawable.setColor(colorPrimary);
        gradientDrawable.setStroke(1, colorPrimary);
        gradientDrawable.setCornerRadius(this.context.getResources().getDimension(R.dimen.friend_setting_adapter_set_corner_radius));
        return gradientDrawable;
    }

    /**
     * Only swaps the reference; nothing here refreshes the list view.
     */
    public void setList(ArrayList<ModelFriend> list){
        this.friends = list;
    }
    /**
     * The new notices are only read when rows are next drawn.
     */
    public void setNotices(ArrayList<ModelSettingNotice> notices){
        this.notices = notices;
    }
    public void setOnItemStateChangedListener(ItemStateListener listener){
        this.itemStateListener = listener;
    }
    static class FriendViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        SlideSwitch switchView;
        IconTextView badgeView;
    }
}
