/*
 * Shows three fixed groups, the user's own accounts, family and friends, in an expandable list.
 * Group positions 0 and 1 read the users and families lists, and any other position reads friends.
 * Each child row shows a name, plus a badge and a distinct color on the entry that matches
 * currentSn and the active user from AppContext. The family and friend group titles are hidden
 * while their lists are empty. The lists are replaced through setters that hold the given list
 * directly.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

/**用户，家人和朋友列表的适配器
 *
 * 参数说明：
 * currentSn ： 当前家人或朋友的sn号，用来判断当前用户是否是选中状态；
 * 切换时，是否显示匹配的标签
 */
public class FriendListAdapter extends BaseExpandableListAdapter{
	private Context context;
    private LayoutInflater inflater;

	/**
	 * The application context must be an AppContext, or the cast here throws. The active user is
	 * read from it on every child bind.
	 */
	private AppContext app;

    /**分组标题列表*/
    private static final int[] GROUP_TITLE_ID = {R.string.title_account_list_group_my,R.string.title_account_list_group_family,R.string.title_account_list_group_friend};

    private static final int TITLE_ID = R.string.str_device_manage_message;
    /**当前用户的sn号*/
    private String currentSn;
    /**用户列表*/
    private ArrayList<User> users = new ArrayList<User>();
    /**朋友列表*/
    private ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();
    /**家人列表*/
    private ArrayList<ModelFriend> families = new ArrayList<ModelFriend>();

    /**初始化adapter
     * @param context : context
     * @param currentSn : 当前选中的sn号，用来设置items的选中状态*/
	public FriendListAdapter(Context context,String currentSn){
		this.context = context;
        this.currentSn = currentSn;
        inflater = LayoutInflater.from(context);
        app = (AppContext )this.context.getApplicationContext();
	}

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The else branch covers every position other than 0 and 1, not just 2.
        if(groupPosition==0){
            return users.get(childPosition);
        }else if(groupPosition==1){
            return families.get(childPosition);
        }else{
            return friends.get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if(groupPosition==0){
            return users.get(childPosition).hashCode();
        }else if(groupPosition==1){
            return families.get(childPosition).hashCode();
        }else{
            return friends.get(childPosition).hashCode();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FriendChildHolder holder = null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.widget_friend_child, null);
            holder = new FriendChildHolder();
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.badge = (TextView)convertView.findViewById(R.id.badge);

            convertView.setTag(holder);
        }else{
            holder = (FriendChildHolder)convertView.getTag();
        }

        String name = null;
        boolean isSelect = false;
        if(groupPosition==0){
            User user = users.get(childPosition);
            name = user.getName();
            // A user row is badged only when currentSn equals both the active user's sn and this
            // user's sn, so only the logged-in account itself can match.
            isSelect = (currentSn!=null && currentSn.equals(app.getActiveUser().getSn())
                    && currentSn.equals(user.getSn()));
        }else if(groupPosition==1){
            ModelFriend family = families.get(childPosition);
            name = family.getName();

            User activeUser = app.getActiveUser();
            // A family row is badged only when there is an active user, currentSn differs from
            // that user's sn, and it equals the family entry's did. The friend branch below uses
            // the same rule.
            isSelect = (activeUser!=null && currentSn!=null && !currentSn.equals(activeUser.getSn()) && currentSn.equals(family.getDid()));
        }else{
            ModelFriend friend = friends.get(childPosition);
            name = friend.getName();

            User activeUser = app.getActiveUser();
            isSelect = (activeUser!=null && currentSn!=null && !currentSn.equals(activeUser.getSn()) && currentSn.equals(friend.getDid()));
        }

        holder.name.setText(name);

        if(isSelect){
            holder.badge.setVisibility(View.VISIBLE);
            holder.name.setTextColor(Color.parseColor("#4a89dc"));
        }else{
            // INVISIBLE keeps the badge's space in the layout, so names stay aligned whether or
            // not a row is selected.
            holder.badge.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#434a54"));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if(groupPosition==0){
            count = users.size();
        }else if(groupPosition==1){
            count = families.size();
        }else{
            count = friends.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return context.getString(GROUP_TITLE_ID[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        return GROUP_TITLE_ID.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return GROUP_TITLE_ID[groupPosition];
    }

    /** {@link #getGroupCount()}
     * 如果家人和朋友内容为0，则不显示标头
     * */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        /**
         * 重用convertView
         */
        FriendGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_friend_group, null);

            holder = new FriendGroupHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (FriendGroupHolder) convertView.getTag();
        }

        // 这里需要进行特殊处理，判断朋友列表和家人列表更新时，是否需要显示标题
        if (groupPosition == 1) {// 家人
            if (families.size() <= 0) {
                holder.title.setVisibility(View.GONE);
            } else {
				holder.title.setVisibility(View.VISIBLE);
			}
        } else if (groupPosition == 2) {// 朋友
			if (friends.size() <= 0) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
			}
		} else {
			holder.title.setVisibility(View.VISIBLE);
		}

        // The title is set from the resource id on every bind, so recycled headers always show
        // their own group's text.
        holder.title.setText(GROUP_TITLE_ID[groupPosition]);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**更新家人列表*/
    public void setFamilys(ArrayList<ModelFriend> families){
        // Null input is ignored; setUsers also ignores empty input, so it cannot clear its list. A
        // list is held by reference, not copied, and none of them calls notifyDataSetChanged.
        if(families!=null){
            this.families = families;
        }
    }

    /**更新朋友列表*/
    public void setFriends(ArrayList<ModelFriend> friends){
        if(friends!=null){
            this.friends = friends;
        }
    }

    /**更新用户列表*/
    public void setUsers(ArrayList<User> users){
        if(users!=null && users.size()>0){
            this.users = users;
        }
    }

    /**
     * Caches the title view of a group row in its tag.
     */
    static class FriendGroupHolder{
        TextView title;
    }

    /**
     * Caches the name and badge views of a child row in its tag.
     */
    static class FriendChildHolder{
        TextView name;
        TextView badge;
    }
}
