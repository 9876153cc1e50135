/*
 * Binds a list of ModelFriend records to rows, each an ImageWithText showing avatar, name, an
 * optional label, an optional second line and a right-side button. getView picks the label from
 * the doctor, family and service flags, and picks the button from the friend type or, failing
 * that, from the from string given at construction or through setFrom. Button taps check the
 * network and then hand the friend and row position to the OnRightButtonClickListener set by the
 * host. Divider mode and top padding depend on the row's position and on whether the previous row
 * is a recommended friend.
 */
package app.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.prefs.AppSettings;
import friend.db.FriendDao;
import app.http.HttpConstants;

import java.util.ArrayList;

/**
 * 好友列表适配器，显示头像、名称、标签及右侧操作按钮
 */
public class FriendListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Backing list shown by the adapter; setList swaps the reference and getList exposes the live
     * list, so callers who edit it must call notifyDataSetChanged themselves.
     */
    private ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();
    private Context context;
    private OnRightButtonClickListener onRightButtonClickListener;
    /**
     * Only the value "search_internet" changes behavior: it gives friends that are neither
     * recommended nor strangers an action button.
     */
    private String from;

    //右侧按钮点击回调
    public interface OnRightButtonClickListener{
        /**
         * Receives the row's friend and its position; for strangers the friend may be the stored
         * record found through FriendDao rather than the list item.
         */
        public void onRightButtonClick(ModelFriend model,int position);
    }

    static class ViewHolder {
        ImageWithText imageWithText;
    }

    public FriendListAdapter(Context context,String from) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.from = from;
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

    public ArrayList<ModelFriend> getList() {
        return friends;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the layout type happen only for new rows; recycled rows keep the type set
        // when they were created, 10 when CommonUtils.isNotChinese is true and 9 otherwise.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_friend_add_item, null);
            holder.imageWithText = (ImageWithText) convertView.findViewById(R.id.friend_image);
            if(CommonUtils.isNotChinese(context)){
                holder.imageWithText.setLayoutType(10);
            }else{
                holder.imageWithText.setLayoutType(9);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelFriend clickFriend = friends.get(position);
        // The avatar URL is built from the friend's did; the DMTalk entry uses a portrait URI
        // stored in AppSettings instead.
        String headIcon =  HttpConstants.getBaseHeadUrl(clickFriend.getDid());
       if("DMTalk".equals(clickFriend.getDid())){
            headIcon = AppSettings.getInstance(context).getPortraitUri("DMTalk");
        }

        holder.imageWithText.setLeftImage(headIcon,R.mipmap.sugar_defult_headpotrait, R.mipmap.sugar_defult_headpotrait);
        holder.imageWithText.setLeftText(clickFriend.getName());


        // Doctor wins over family; the service check below runs afterwards and replaces either
        // label, so a family member who is also service shows the customer label.
        if(clickFriend.isDoctor() || clickFriend.getIsDoc()){
            holder.imageWithText.setLeftTipsVisible(View.VISIBLE);
            holder.imageWithText.setleftTips(this.context.getString(R.string.family_doctor), this.context.getResources().getColor(R.color.font_color_oper_blue));
        } else if(clickFriend.isFamily()) {
            holder.imageWithText.setLeftTipsVisible(View.VISIBLE);
            holder.imageWithText.setleftTips(this.context.getString(R.string.add_friend_family), this.context.getResources().getColor(R.color.red_point));
        } else {
            holder.imageWithText.setLeftTipsVisible(View.GONE);
        }
        if(clickFriend.isService()){
            holder.imageWithText.setLeftTipsVisible(View.VISIBLE);
            holder.imageWithText.setleftTips(this.context.getString(R.string.customer_title), this.context.getResources().getColor(R.color.font_color_hint));
        }
        // Second-line visibility depends only on extra; the recommended branch below rewrites the
        // text, but the line stays hidden when extra is empty.
        if(!StringUtils.isEmpty(clickFriend.getExtra())){
            holder.imageWithText.setSecondLineVisible(View.VISIBLE);
            holder.imageWithText.setSecondLeftText(clickFriend.getExtra());
        } else {
            holder.imageWithText.setSecondLineVisible(View.GONE);
        }

        // In each branch that sets a listener, the recycled view gets a new one capturing this
        // row's friend and position, so a tap reports the item currently bound.
        if(clickFriend.getFriendType() == FriendType.RECOMMANDFRIEND){
            holder.imageWithText.setRightIconVisible(View.VISIBLE);
            holder.imageWithText.setRightIcon(0,R.mipmap.btn_right_arrow, 0);
            holder.imageWithText.setRightIconTextAndBg(R.string.recommand_friend,R.color.btn_font_color_blue,R.color.font_color_oper_blue,R.color.font_color_oper_blue);
            final ModelFriend recommendFriend = clickFriend;
            holder.imageWithText.setRightIconClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An offline tap only shows a toast; otherwise the listener gets the
                    // recommended friend and position.
                    if(!CommonUtils.isNetworkConnected(context)){
                        ToastUtil.ToastMessage(context, R.string.common_no_net_toast);
                        return;
                    }
                    onRightButtonClickListener.onRightButtonClick(recommendFriend,position);
                }
            });
            // Prefixes extra with the add_friend_mutual string, replacing the second-line text set
            // above.
            holder.imageWithText.setSecondLeftText(context.getResources().getString(R.string.add_friend_mutual)+clickFriend.getExtra());
        }else if(clickFriend.getFriendType() == FriendType.STRANGER) {

            AppContext appContext = (AppContext) context.getApplicationContext();
            User user = appContext.getActiveUser();
            if(null != user){
                // When the active user has a stored record for this did, that record replaces
                // clickFriend for the rest of getView, including the request check and the
                // friend-type test in the padding rule.
                ModelFriend modelFriend = FriendDao.getInstance(context).queryFriend(user.getSn(),clickFriend.getDid());
                if(null != modelFriend){
                    clickFriend = modelFriend;
                }
            }
            holder.imageWithText.setRightIconVisible(View.VISIBLE);

            // A pending request shows the agree text, otherwise the add text, with the same icon
            // and colors in both cases.
            if(clickFriend.isRequest()){
                holder.imageWithText.setRightIcon(0,R.mipmap.btn_right_arrow, 0);
                holder.imageWithText.setRightIconTextAndBg(R.string.add_friend_agree,R.color.font_color_oper_blue,R.color.btn_font_color_blue,R.color.font_color_oper_blue);
            }else {
                holder.imageWithText.setRightIcon(0,R.mipmap.btn_right_arrow, 0);
                holder.imageWithText.setRightIconTextAndBg(R.string.add_friend_friend,R.color.font_color_oper_blue,R.color.btn_font_color_blue,R.color.font_color_oper_blue);
            }
            final ModelFriend strangerFriend = clickFriend;
            holder.imageWithText.setRightIconClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics event is sent before the network check, so it is logged even
                    // when the tap ends at the offline toast.
                    MobclickAgent.onEvent(context,"addfriendsuccess");
                    if(!CommonUtils.isNetworkConnected(context)){
                        ToastUtil.ToastMessage(context, R.string.common_no_net_toast);
                        return;
                    }
                    if(onRightButtonClickListener != null)
                        onRightButtonClickListener.onRightButtonClick(strangerFriend,position);
                }
            });

        }else if(!TextUtils.isEmpty(from) && from.equals("search_internet")){
            // Reached only when from is search_internet and the friend is neither recommended nor
            // a stranger; taps log the same event and check the network as in the stranger branch.
            holder.imageWithText.setRightIcon(0,R.mipmap.btn_right_arrow, 0);
            holder.imageWithText.setRightIconTextAndBg(R.string.play_frame_list_title,R.color.font_color_oper_blue,R.color.btn_font_color_blue,R.color.font_color_oper_blue);
            final ModelFriend searchFriend = clickFriend;
            holder.imageWithText.setRightIconClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context,"addfriendsuccess");
                    if(!CommonUtils.isNetworkConnected(context)){
                        ToastUtil.ToastMessage(context, R.string.common_no_net_toast);
                        return;
                    }
                    if(onRightButtonClickListener != null)
                        onRightButtonClickListener.onRightButtonClick(searchFriend,position);
                }
            });
        }else {
            // Rows matching none of the branches above hide the right button.
            holder.imageWithText.setRightIconVisible(View.GONE);
        }

        // 分割线的显示模式
        if(position == 0){
            // The first row has no divider; later rows draw one at the top.
            holder.imageWithText.setShowMode("none");
        }else {
            holder.imageWithText.setShowMode("top");
        }
        // The first non-recommended row after a recommended one starts a new group: it gets
        // length_30 top padding and no divider. For example, types [recommended, recommended,
        // stranger] give the third row the gap and no line.
        if(position > 0 && (friends.get(position -1).getFriendType() == FriendType.RECOMMANDFRIEND)
            && (clickFriend.getFriendType() != FriendType.RECOMMANDFRIEND)){
            convertView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.length_30), 0, 0);
            holder.imageWithText.setShowMode("none");
        } else {
            // Padding is reset because a recycled view may still carry the group gap from an
            // earlier row.
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }


    /**
     * Does not notify observers; call notifyDataSetChanged after replacing the list.
     */
    public void setList(ArrayList<ModelFriend> list) {
        friends = list;
    }

    /**
     * Stranger and search taps skip the callback when no listener is set.
     */
    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }

    /**
     * Affects only rows bound after the change, so visible rows need a refresh to pick it up.
     */
    public void setFrom(String from){
        this.from = from ;
    }

}
