/*
 * Feeds a list view with question rows kept in an in-memory list. addItems fills the list and
 * getView draws each row through a recycled ViewHolder. A row shows the subject, brief, author,
 * counts, time, up to three thumbnails, a pinned marker, and a divider where the pinned block
 * ends. Tapping a row hands the item to the owning fragment and opens the detail screen for a
 * result. Long-pressing a row the active user wrote opens a confirmation dialog; confirming sends
 * a signed delete request that, on success, drops the row and broadcasts a refresh.
 */
package com.mirelor.lorremex.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.DateUtils;
import app.util.CommonUtils;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.QuestionListFragment;
import com.mirelor.lorremex.main.bean.QuestionListItem;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.lorremex.LorreMexApi;
import app.http.HttpConstants;
import app.photopicker.ImageListAdapter;
import app.navigation.ActivityNavigator;

public class QuestionListAdapter extends BaseAdapter {
    private static final String TAG = QuestionListAdapter.class.getSimpleName();
    private Context context;
    private QuestionListFragment fragment;
    private ArrayList<QuestionListItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean showTopDivider;
    /**
     * Created on the first delete and reused after that; every exit path of deleteQuestion and its
     * callbacks dismisses it.
     */
    private LoadingDialog progressDialog;
    private User activeUser;
    /**
     * Serial number of the user who was active when the adapter was built. getView compares each
     * item's author sn against it to allow deletion. It stays null when no user is active, so then
     * no row gets the long-press.
     */
    private String userSn;

    public QuestionListAdapter(Context context, QuestionListFragment fragment, boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (activeUser != null) {
            userSn = activeUser.getSn();
        }
    }

    String searchKey;

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Observable.unregisterObserver throws IllegalArgumentException on null, so a null
        // observer is ignored here instead of being passed on.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public enum Mode {
        Normal, MyQuestion, MyCare, MyComment
    }

    /**
     * The host screen sets this; the row click handler reads it to choose analytics events and to
     * decide whether the detail screen gets type 1.
     */
    private Mode mode = Mode.Normal;

    /**
     * 设置 问题列表 的类型
     *
     * @param setMode
     */
    public void setMode(Mode setMode) {
        this.mode = setMode;
    }

    public Mode getMode() {
        return this.mode;
    }

    /**
     * Stores the key in the package-visible searchKey field and redraws every row.
     */
    public void setSearchResult(String searchKey) {
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }

    private void deleteQuestion(final QuestionListItem item) {
        // 判断网络状态
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, context.getString(R.string.network_error));
            return;
        } else {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog();
            }
            progressDialog.show(context, context.getResources().getString(R.string.waiting));
        }

        // 当前用户
        final User u = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (u == null) {
            progressDialog.dismiss();
            return;
        }
        final HashMap<String, Object> params = new HashMap<>();
        // Whole seconds since the epoch; the same string is also part of the signature.
        String ctime = String.valueOf((System.currentTimeMillis() / 1000));
        String token = u.getAccessToken();
        params.put("ctime", ctime);
        params.put("token", token);
        JSONObject obj = new JSONObject();
        try {
            obj.put("qaid", item.getId());
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", obj.toString());
        // Hashes ctime, the cdata JSON and the token joined in that order, then hashes that digest
        // with a fixed key appended. For example, ctime "100", cdata {"qaid":7} and token "t" give
        // MD5(MD5("100{"qaid":7}t") + key). Changing the order or the cdata text changes the
        // signature.
        String csign = StringUtils.MD5(StringUtils.MD5(ctime + obj.toString() + token) +
                "YOUR_SIGN_KEY");
        params.put("csign", csign);

        // 请求网络
        RequestClientProvider.getClient(context).requestJsonData(LorreMexApi.DEL_QUESTION, params,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String message) {
                        progressDialog.dismiss();
                        ToastUtil.ToastMessage(context, message);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG, "suc:" + response);
                        // 取消等待对话框
                        progressDialog.dismiss();
                        // requestComplete routes the response body to error or success; a failed
                        // request reaches onError above instead.
                        RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                            @Override
                            public void error(int code, String message) {
                                // 显示错误信息
                                ToastUtil.ToastMessage(context, message);
                            }

                            @Override
                            public void success(String message) {
                                // Removes the captured item by object rather than by position, so
                                // the right row goes even if positions changed while the request
                                // was pending.
                                items.remove(item);
                                notifyDataSetChanged();
                                // Sends action com.mirelor.after.question with refresh_action_from
                                // set to 3 to any registered receiver.
                                sendRefreshBroadcast();
                            }
                        });
                    }
                });
    }

    private Spanned getDeleteMessage() {
        // Builds a bold hint title, then a line break, then the confirmation text, and renders it
        // from HTML.
        String warning = "<b>" + context.getResources().getString(R.string.hint) + "</b><br>";
        String desc = warning + context.getResources().getString(R.string.if_delete_question);
        return Html.fromHtml(desc);
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.mirelor.after.question");
        intent.putExtra("refresh_action_from", 3);
        context.sendBroadcast(intent);
    }

    /**
     * //弹出对话框
     *
     * @param item 问题实体
     */
    private void showDeleteDialog(final QuestionListItem item) {
        // Confirm starts the delete and closes the dialog; cancel only closes it.
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // 从布局文件获得布局
        dialog.setContentView(R.layout.dialog_one_msg_two_btn);
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        confirm.setText(context.getResources().getString(R.string.question_del_confirm));
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setText(context.getResources().getString(R.string.cancel));
        TextView sportName = dialog.findViewById(R.id.tv_msg);
        sportName.setText(getDeleteMessage());

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQuestion(item);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void addItems(ArrayList<QuestionListItem> list, boolean clear) {
        // A null list is ignored without a redraw. clear=true replaces the rows, false appends to
        // them.
        if (list == null) {
            return;
        }
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Observers are not notified here, so a later addItems or notifyDataSetChanged is what
        // refreshes the list on screen.
        this.items.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public ArrayList<QuestionListItem> getDatas() {
        // Returns the live backing list, not a copy; changes made through it appear only after
        // notifyDataSetChanged.
        return this.items;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder in its tag. Every branch below must therefore set each view's state, or values
        // from an earlier item would show.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_question_manage, null);
            holder.subjectText = (TextView) convertView.findViewById(R.id.item_question_manage_subject);
            holder.briefText = (TextView) convertView.findViewById(R.id.item_question_manage_brief);
            holder.commentsText = (TextView) convertView.findViewById(R.id.item_question_manage_comments);
            holder.readNumText = (TextView) convertView.findViewById(R.id.item_question_manage_readnums);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_question_manage_date);
            holder.picGrid = convertView.findViewById(R.id.item_question_gv_pictures);
            holder.divider = convertView.findViewById(R.id.item_question_list_topdiv);

            holder.contentLayout = convertView.findViewById(R.id.item_question_manage_layout);
            holder.extraLayout = convertView.findViewById(R.id.item_question_list_extra_area);
            holder.nameText = convertView.findViewById(R.id.item_question_subject_name);
            holder.avatar = convertView.findViewById(R.id.circleImageView);
            holder.topText = convertView.findViewById(R.id.item_question_to_top);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QuestionListItem item = this.items.get(position);

        // 显示图片
        String pics = item.getPic();
        // Pictures arrive as a JSON array string; an empty string or "[]" hides the grid.
        if (StringUtils.isEmpty(pics) || "[]".equals(pics)) {
            holder.picGrid.setVisibility(View.GONE);
        } else {
            holder.picGrid.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray = new JSONArray(pics);
                ArrayList<String> imgList = new ArrayList<>();
                // Caps the grid at the first three entries: an array of five URLs shows three
                // thumbnails, an array of two shows two.
                for (int i = 0, j = Math.min(3, jsonArray.length()); i < j; i++) {
                    imgList.add(jsonArray.optString(i));
                }
                holder.picGrid.setAdapter(new ImageListAdapter(imgList, context));
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
                // Malformed JSON hides the grid, so thumbnails left over from a recycled row do
                // not stay visible.
                holder.picGrid.setVisibility(View.GONE);
            }
            // 禁用点击事件
            holder.picGrid.setClickable(false);
            holder.picGrid.setPressed(false);
            holder.picGrid.setEnabled(false);
        }

        if (item.getIsTop() == 1) {
            holder.topText.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
        }

        // 设置标题文本信息
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.extraLayout.setVisibility(View.GONE);
        try {
            // The subject may contain HTML; if parsing throws, the raw string is shown instead.
            holder.subjectText.setText(Html.fromHtml(item.getSubject()));
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            holder.subjectText.setText(item.getSubject());
        }

        // An item with no user name is drawn as the system account with a bundled avatar.
        // Otherwise the avatar loads from a URL built from the author's sn.
        if (TextUtils.isEmpty(item.getUserName())) {
            holder.nameText.setText(R.string.system_account);
            holder.avatar.setImageResource(R.drawable.systeam_head);
        } else {
            holder.nameText.setText(item.getUserName());
            RequestClientProvider.getClient(context).loadImage(holder.avatar,
                    HttpConstants.getBaseHeadUrl_new(item.getSn()));
        }

        // The divider appears at the top of the list and on the first non-pinned row after pinned
        // ones. For pinned flags [1, 1, 0, 0] it shows only at positions 0 and 2. Position 0 is
        // checked first, so items.get(position - 1) never reads index -1.
        if (this.showTopDivider) {
            if (position == 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                if (item.getIsTop() == 1) {
                    holder.divider.setVisibility(View.GONE);
                } else if (items.get(position - 1).getIsTop() != 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        try {
            holder.briefText.setText(Html.fromHtml(item.getBrief()));
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            holder.briefText.setText(item.getBrief());
        }

        holder.commentsText.setText(item.getComments() + "");
        holder.readNumText.setText(item.getReadNum() + "");
        holder.timeText.setText(DateUtils.getSmartTimeStr(context, item.getPdate()));
        // 添加长按删除监听
        if (!TextUtils.isEmpty(item.getSn()) && item.getSn().equals(userSn)) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(item);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the question on release.
                    return true;
                }
            });
        } else {
            convertView.setOnLongClickListener(null);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An offline tap only shows a toast and opens nothing.
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, context.getResources().getString(R.string.network_error));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("item", item);

                    // Normal and MyCare report the same pair of events, one for pinned rows and
                    // one for the rest; other modes report none.
                    if (mode == Mode.Normal) {
                        if (item.getIsTop() == 1) {
                            MobclickAgent.onEvent(context, "c55");
                        } else {
                            MobclickAgent.onEvent(context, "c56");
                        }
                    } else if (mode == Mode.MyCare) {
                        if (item.getIsTop() == 1) {
                            MobclickAgent.onEvent(context, "c55");
                        } else {
                            MobclickAgent.onEvent(context, "c56");
                        }
                    }
                    // Only MyComment passes type 1 to the detail screen.
                    if (mode == Mode.MyComment) {
                        bundle.putInt("type", 1);
                    }

                    // Set before the activity starts, so the fragment holds the tapped item while
                    // the detail screen is open.
                    fragment.setmCurrentItem(item);

                    ActivityNavigator.getInstance(context).
                            showActivityForResult(fragment, 10003,
                                    10003, bundle);

                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only once for each inflated row.
     */
    private static class ViewHolder {

        private CircleHeadImageView avatar;
        private TextView subjectText;

        private TextView nameText;
        private TextView topText;
        private TextView commentsText;
        private TextView readNumText;
        private TextView timeText;
        private TextView briefText;
        private GridView picGrid;
        private View divider;
        private LinearLayout contentLayout;
        private LinearLayout extraLayout;
    }
}
