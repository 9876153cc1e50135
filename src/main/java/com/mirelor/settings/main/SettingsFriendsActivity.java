/*
 * Lists the user's friends with a per-friend toggle that decides whether each friend receives
 * notices, plus a search box that filters the list. The "friend_list" extra seeds notices, which
 * the adapter is given; each toggle click inserts, updates or deletes a record through
 * NoticeManager, sends a sync event, and keeps notices in step. friends keeps the adapter's full
 * list from creation, and searches swap new lists into the adapter, so friends stays the base
 * every search filters. Leaving through back returns the current notices as "friend_list" with
 * RESULT_OK.
 */
package com.mirelor.settings.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.bean.ModelSettingNotice;

import app.friends.ItemStateListener;
import app.adapters.FriendSettingAdapter;
import app.notice.NoticeManager;
import app.router.ModuleRouter;
import app.analytics.SyncClient;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 功能：对朋友通知进行设置
 **/
public class SettingsFriendsActivity extends BaseActivity implements ItemStateListener, TextWatcher, TextView.OnEditorActionListener {

    private ListView listView;

    private EditText searchInput;

    private FriendSettingAdapter adapter;

    /**
     * Records for friends currently set to receive notices; passed to the adapter in onCreate and
     * returned to the caller on back.
     */
    private ArrayList<ModelSettingNotice> notices = new ArrayList<>();
    /**
     * Replaced in onCreate by the adapter's own list object, which the identity check in
     * onEditorAction relies on.
     */
    private ArrayList<ModelFriend> friends = new ArrayList<>();
    private TextView emptyView;
    private NoticeManager noticeDatabase;
    private AppContext appContext;


    /**
     * Shows either the list or the empty view by the adapter's current list size, so it must
     * follow every setList.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        if (adapter.getList().size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // onBackClick stores the result before the default back handling runs.
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public void onBackClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("friend_list", notices);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        super.onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(this);

        contentView = inflater.inflate(R.layout.layout_settings_listview, null);
        this.setContentView(contentView);

        CommonUtils.setViewMargin(this, contentView);

        setTitle(R.string.title_settings_friends);
        setRightIcon(R.string.settings_friends_activity_right_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an activity in the "message" module through ModuleRouter; the id is passed
                // as it stands.
                ModuleRouter.getInstance(SettingsFriendsActivity.this).showActivity("message", 4001);
            }
        }, true);

        searchInput = (EditText) findViewById(R.id.edt_search);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);

        if (appContext == null) {
            appContext = (AppContext) getApplicationContext();
        }

        noticeDatabase = NoticeManager.getInstance(this);

        adapter = new FriendSettingAdapter(this, appContext.getActiveUser().getSn());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<ModelSettingNotice> tempList = bundle.getParcelableArrayList("friend_list");
            // The incoming records are copied into the existing list rather than replacing it;
            // with no extra the list stays empty.
            notices.clear();
            if (tempList != null) {
                notices.addAll(tempList);
            }
        }

        friends = adapter.getList();
        adapter.setNotices(notices);
        adapter.setOnItemStateChangedListener(this);

        listView.setAdapter(adapter);

        notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e(getClass().getName(), "--------->");
        // Only action id 84 is handled; any other returns false so default handling continues.
        if (actionId == 84) {
            hideSoftInput();
            // Clears the adapter's list only when it is an earlier search result, never the full
            // friends list it shares by reference.
            if (adapter.getList() != friends) {
                adapter.getList().clear();
            }

            ArrayList<ModelFriend> matchList = new ArrayList<>();
            String inputContent = searchInput.getText().toString().trim();

            for (int i = 0; i < friends.size(); i++) {
                // Needs an exact name match on the trimmed input: "Li" does not find "Li Wei",
                // unlike the substring and pinyin match in onTextChanged.
                if (friends.get(i).getName().equals(inputContent)) {
                    matchList.add(friends.get(i));
                }
            }

            if (matchList.size() == 0) {
                // The message is set only when nothing matched; notifyDataSetChanged decides
                // whether the empty view is shown.
                emptyView.setText(getResources().getString(R.string.no_friend_or_concerned));
            }
            adapter.setList(matchList);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onItemStateChanged(View view, Object object, int itemIndex, boolean isChecked, boolean isClick) {
        // Only user clicks change stored records; other state changes are ignored.
        if (isClick) {

            ModelFriend friend = (ModelFriend) object;
            ModelSettingNotice notice = friend.getNoticeFromFriend();
            notice.setNotice(isChecked);

            // indexOf compares with equals, so the freshly built record finds the stored one only
            // if ModelSettingNotice equality matches them.
            int index = notices.indexOf(notice);
            if (index >= 0) {
                // The stored object is changed, not the fresh one, so the list passed back holds
                // the updated state.
                ModelSettingNotice temp = notices.get(index);
                temp.markModify();
                temp.setNotice(isChecked);
                if (!isChecked) {
                    // On uncheck the record is deleted, and it leaves notices only after the
                    // delete reports at least one row.
                    boolean success = noticeDatabase.deleteNotice(temp) > 0;
                    if (success) {
                        SyncClient.sendSyncEvent(this, 1002, temp.getUid(), true, false);
                        notices.remove(index);
                    }
                } else {
                    // Re-checking a friend already in notices updates that record in place and
                    // leaves the list unchanged.
                    boolean success = noticeDatabase.updateNotice(temp) > 0;
                    if (success) {
                        SyncClient.sendSyncEvent(this, 1002, temp.getUid(), true, false);
                    }
                }
            } else {
                // Unchecking a friend with no stored record does nothing; checking one inserts it
                // and adds it to notices on success.
                if (isChecked) {
                    notice.markModify();
                    boolean success = noticeDatabase.insertNotice(notice) > 0;
                    if (success) {
                        SyncClient.sendSyncEvent(this, 1002, notice.getUid(), true, false);
                        notices.add(notice);
                    }
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        String inputContent = s.toString().trim();
        ArrayList<ModelFriend> matchList = new ArrayList<>();

        // An empty trimmed input restores the full friends list.
        if (!StringUtils.isEmpty(inputContent)) {

            if (friends.size() > 0) {
                for (ModelFriend friend : friends) {
                    if (friend != null) {
                        String name = friend.getName();
                        // A friend matches if the name contains the input as typed, contains it
                        // case-insensitively under the Chinese locale, or its pinyin contains it;
                        // typing "wei" finds "Wei" by the second test.
                        if (name.contains(inputContent) ||
                                name.toLowerCase(Locale.CHINESE).contains(inputContent.toLowerCase(Locale
                                        .CHINESE)) || StringUtils.getPinYin(name).contains(inputContent)) {
                            matchList.add(friend);
                        }
                    } else {
                        // A null entry stops the whole filter with no setList and no refresh, so
                        // the adapter keeps its previous list.
                        return;
                    }
                }

            }

            adapter.setList(matchList);
        } else {
            adapter.setList(friends);
        }

        // With empty input matchList is also empty, so the message is set even though the full
        // list is shown; the empty view stays hidden whenever friends is non-empty.
        if (matchList.size() == 0) {
            emptyView.setText(getResources().getString(R.string.no_friend_or_concerned));
        }
        notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
