/*
 * Backs an expandable list with two groups: the users of the account and the friends. The second
 * group exists only when at least one friend is set. A row is highlighted by comparing the stored
 * sn with the active user from the application context. A user row is highlighted when sn equals
 * both the active user's sn and that user's sn. A friend row is highlighted when sn differs from
 * the active user's sn but equals the friend's did. Data arrives through the setters, which do not
 * notify, so the caller must refresh the list afterwards.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

import com.mirelor.R;

/**
 * 获取好友及成员列表AdapterHelper
 * <p/>
 */
public class UserFriendAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Both lists start empty. The setters replace them only with non-empty lists, so null or empty
     * input keeps the previous data.
     */
    private ArrayList<User> users = new ArrayList<User>();
    private ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();
    private static final int TITLE_ID = R.string.user_friend_adapter_title_id;
    /**
     * Index 0 is the users group and index 1 the friends group; the same resource ids double as
     * group ids.
     */
    private static final int[] GROUP_TITLE_ID = new int[]{R.string.data_my_account, R.string.data_my_family};

    /**
     * The chosen account's identifier, matched against a user's sn or a friend's did when rows are
     * drawn.
     */
    private String sn;
    private AppContext appContext;

    public UserFriendAdapter(Context context, String sn) {
        this.context = context;
        this.sn = sn;
        inflater = LayoutInflater.from(this.context);
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public int getGroupCount() {
        // With no friends, only group 0 exists, so the friends title and rows are never requested.
        if (friends.size() > 0) {
            return GROUP_TITLE_ID.length;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any group other than 0 is treated as the friends group.
        if (groupPosition == 0) {
            return users.size();
        }
        return friends.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return context.getString(GROUP_TITLE_ID[groupPosition]);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return users.get(childPosition);
        }
        return friends.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return GROUP_TITLE_ID[groupPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            // Child ids are the items' hashCode values, reported as stable by hasStableIds.
            return users.get(childPosition).hashCode();
        }
        return friends.get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_user_friend, null);
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.data_main_friend_list_head_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // setText with an int resource id shows the localized title, not the number.
        holder.title.setText(GROUP_TITLE_ID[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_user_friend_2, null);
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.data_main_friend_list_item_title);
            holder.icon = (IconTextView) convertView.findViewById(R.id.data_main_friend_list_item_select);
            holder.divider = convertView.findViewById(R.id.divider_2);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        boolean isSelected = false;
        if (groupPosition == 0) {
            User user = users.get(childPosition);
            String name = user.getName();
            // Example: with sn, the active user's sn and this user's sn all equal to "A", the row
            // is highlighted. If this user's sn is "B", it is not.
            if (sn != null && sn.equals(appContext.getActiveUser().getSn()) && sn.equals(user
                    .getSn())) {
                isSelected = true;
            }
            holder.title.setText(name);
        } else {
            ModelFriend friend = friends.get(childPosition);
            String name = friend.getName();
            User user = appContext.getActiveUser();
            // Example: with sn "F", an active user whose sn is "A" and a friend whose did is "F",
            // the friend row is highlighted. If the active user's sn is also "F", no friend row
            // is.
            if (user != null && sn != null && !sn.equals(user.getSn()) && sn.equals(friend
                    .getDid())) {
                isSelected = true;
            }
            holder.title.setText(name);

        }
        // The first row of each group hides its divider, so no line appears directly under the
        // group header.
        if (childPosition == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Both the icon background and the title color are set on every bind, so a recycled row
        // never keeps the previous row's highlight.
        if (isSelected) {
            holder.icon.setBackgroundResource(R.drawable.ff7c1c_bg);
            holder.title.setTextColor(Color.parseColor("#ff7c1c"));
        } else {
            holder.icon.setBackgroundResource(R.drawable.corner_e6e9ed);
            holder.title.setTextColor(Color.parseColor("#434a54"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setFriends(ArrayList<ModelFriend> friends) {
        // No notify call here; the expandable list sees the new data only after the caller
        // refreshes it.
        if (friends != null && friends.size() > 0) {
            this.friends = friends;
        }
    }

    public void setUsers(ArrayList<User> users) {
        if (users != null && users.size() > 0) {
            this.users = users;
        }
    }

    static class GroupViewHolder {
        TextView title;
    }

    static class ChildViewHolder {
        TextView title;
        IconTextView icon;
        View divider;
    }
}
