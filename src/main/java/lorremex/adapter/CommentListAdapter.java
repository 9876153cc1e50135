/*
 * Backs a list of user comments with a one-pixel spacer row at position 0, so adapter position p
 * shows items[p-1]. Comments come in through addItem, which prepends, or addItems, which appends
 * and skips any already present by equals. getView binds each one to a recycled or new
 * UserCommentView, filling in the avatar, the reply target and a picture grid parsed from a JSON
 * array string. When the row's author SN matches the active user's SN, a long press opens a
 * confirm dialog. Confirming sends a signed delete request, and on a server-confirmed success the
 * item is removed, the delete listener gets the new count and the list redraws.
 */
package lorremex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.DateUtils;
import app.util.CommonUtils;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.addpicture.QuestionDetailPicturePreview;
import com.mirelor.lorremex.main.bean.UserCommentItem;
import com.mirelor.lorremex.main.views.UserCommentView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;
import app.lorremex.LorreMexApi;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.photopicker.ImageListAdapter;
import app.http.HttpConstants;

/**
 * 评论列表的数据适配器
 */
public class CommentListAdapter extends BaseAdapter {
    /**
     * Used only to tag the success log of a delete request.
     */
    private static final String TAG = "MoreCommentListAdapter";
    /**
     * Backing list, exposed as-is by getDatas, so changes a caller makes there reach the list
     * without notifyDataSetChanged.
     */
    private ArrayList<UserCommentItem> items = new ArrayList<UserCommentItem>();

    /**
     * 点击用户名的监听
     */
    private UserCommentView.OnUserNameClickListener userClickListener;

    /**
     * 构建字符串的上下文对象
     */
    private Context context;

    /**
     * Passed to each new UserCommentView; when it is empty, rows written by or addressed to the
     * asker show the default name.
     */
    private String questionType;

    /**
     * 当前的用户SN
     */
    private String activeUserSn;

    /**
     * 当前的用户对象
     */
    private User activeUser;

    /**
     * 提问者的SN
     */
    private String questionSn;

    /**
     * 加载对话框
     */
    private LoadingDialog progressDialog;

    /**
     * Receives the remaining item count after a delete succeeds.
     */
    private OnDelSuccessListener delItemListener;

    /**
     * 长按事件监听
     *
     */
    private class CommentLongClickListener implements View.OnLongClickListener{
        /**
         * The row's comment, captured when the listener is attached in getView.
         */
        private UserCommentItem comment;
        public CommentLongClickListener(UserCommentItem comment){
            this.comment = comment;
        }

        /**
         * Returns true, consuming the long press, only for the active user's own comment;
         * otherwise false lets the press pass on.
         */
        @Override
        public boolean onLongClick(View view) {
            //本人
            if (comment != null && activeUserSn != null && activeUserSn.equals(comment.getUser_sn())) {
                showDeleteDialog(comment);
                return true;
            }
            return false;
        }
    }

    /**
     * 构造函数
     * @param context   上下文对象
     * @param type  问题的类型
     */
    public CommentListAdapter(Context context, String type) {
        this.context = context;
        this.questionType = type;
        // activeUserSn stays null when no user is logged in, so no row gets a delete long-press
        // listener.
        activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (activeUser != null) {
            activeUserSn = activeUser.getSn();
        }
    }
    /**
     * 删除评论，显示进度条
     * 
     * @param comment 删除评论
     */
    private void deleteComment(final UserCommentItem comment) {
        // Offline attempts only show a toast; no dialog or request is created.
        if(!CommonUtils.isNetworkConnected(context)){
            ToastUtil.ToastMessage(context, context.getString(R.string.dialog_content_open_network));
            return;
        }
        // Created lazily and reused by later deletes.
        if(progressDialog==null){
            progressDialog=new LoadingDialog();
        }
        progressDialog.show(context, context.getResources().getString(R.string.loading));

        // Reads the user again at call time rather than the cached activeUser; if nobody is logged
        // in, the dialog shown above is dismissed and nothing is sent.
        User user = ((AppContext) this.context.getApplicationContext()).getActiveUser();
        if (null == user) {
            progressDialog.dismiss();
            return;
        }
        HashMap<String, Object> tmpMap = new HashMap<String, Object>();
        // Request time in seconds; it is also part of the signature.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = user.getAccessToken();

        tmpMap.put("ctime", ctime);
        tmpMap.put("token", user.getAccessToken());

        // 构建json
        JSONObject cdata = new JSONObject();
        // On a JSON failure the exception is only logged and an empty cdata object is sent.
        try {
            // {"reid":"更多评论ID"}
            cdata.put("reid", comment.getId());

        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        tmpMap.put("cdata", cdata.toString());
        // (MD5(MD5(ctime, commitdata, token), secret))
        String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_API_SECRET");
        // Signature is MD5 of (MD5 of ctime + cdata string + token) followed by a fixed secret, so
        // the cdata string signed here must be exactly the one put in the map.
        tmpMap.put("csign", csign);
        RequestClientProvider
                .getClient(context).requestJsonData(LorreMexApi.DEL_MY_COMMENT, tmpMap,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String message) {
                        // Transport failures keep the item and show the message.
                        progressDialog.dismiss();
                        ToastUtil.ToastMessage(context, message);
                    }
                    @Override
                    public void onSuccess(final JSONObject json) {
                        LogUtils.d(TAG, "suc:" + json);
                        // The loading dialog closes first; RequestHelper then decides from the
                        // JSON body whether the delete really succeeded.
                        progressDialog.dismiss();
                        RequestHelper.requestComplete(json, new RequestHelper.RequestCallback() {
                            @Override
                            public void success(String message) {
                                // 刷新视图
                                items.remove(comment);
                                // Count is taken after removal, e.g. 3 comments become 2 and the
                                // listener receives 2.
                                if(delItemListener!=null){
                                    delItemListener.onDelSucess(items.size());
                                }
                                // Redraws the list so the removed row disappears.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void error(int code, String message) {
                                ToastUtil.ToastMessage(context, message);
                            }
                        });

                    }
                });
    }


    /**
     * Builds a bold title line followed by the tips line as HTML, for the dialog's message view.
     */
    private Spanned buildDeleteMessage() {
        StringBuilder message = new StringBuilder();
        message.append("<b>");
        message.append(context.getResources().getString(R.string.delete_comment_msg));
        message.append("</b><br>");
        message.append(context.getResources().getString(R.string.delete_comment_tips));
        return Html.fromHtml(message.toString());
    }

    /**
     * 判断是否为小米手机
     */
    private boolean isXiaomiDevice()
    {
        // Case-insensitive substring match on the trimmed Build.BRAND; getView uses it to skip the
        // content view's long-press listener.
        return Build.BRAND.trim().toLowerCase().contains("xiaomi");
    }

    /**
     * 删除提示框
     * @param comment
     */
    private void showDeleteDialog(final UserCommentItem comment) {
        // Reuses the common_dialog layout, relabelling its OK button as delete and its cancel
        // button as cancel.
        final Dialog dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(R.layout.common_dialog);
        Button delButton = (Button) dialog.findViewById(R.id.common_dialog_ok);
        delButton.setText(context.getResources().getString(R.string.toast_delete));
        Button cancelButton = (Button) dialog.findViewById(R.id.common_dialog_cancle);
        cancelButton.setText(context.getResources().getString(R.string.cancel));
        TextView tv_message = (TextView) dialog.findViewById(R.id.common_dialog_message);
        tv_message.setText(buildDeleteMessage());
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete, which shows its own loading dialog, then closes this confirm
                // dialog.
                deleteComment(comment);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void addItem(UserCommentItem item) {
        if (item == null) {
            return;
        }

        // Prepended at index 0, so the new comment appears directly under the spacer row at
        // adapter position 1.
        items.add(0, item);

        this.notifyDataSetChanged();
    }

    /**
     * With cleanable true the list is replaced; each incoming item is checked against the list as
     * it grows, so repeats inside list are also dropped, e.g. [a, b, a] onto [b] yields [b, a].
     */
    public void addItems(ArrayList<UserCommentItem> list, boolean cleanable) {
        if (list == null) {
            return;
        }

        if (cleanable) {
            items.clear();
        }

        boolean flag = false;

        for (UserCommentItem item : list) {
            if (items.contains(item)) {
                continue;
            }

            items.add(item);

            flag = true;
        }

        // Refreshes when anything was added, or after a clear even if nothing was added, so
        // clearing with an empty list still empties the view.
        if (flag || cleanable) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Counts the spacer row too, so an empty list still reports 1.
     */
    @Override
    public int getCount() {
        // 为了设置分割线，所以多增加一个View
        return items.size() + 1;
    }

    public ArrayList<UserCommentItem> getDatas() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the spacer and returns the same item as position 1.
        if (position > 0)
            return items.get(position - 1);
        else
            return items.get(0); // 为了设置分割线，所以多增加一个View
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public UserCommentView.OnUserNameClickListener getUserClickListener() {
        return userClickListener;
    }

    // 添加分割线
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // 如果position位0 就添加分割线
        if (position == 0) {
            // Spacer is a fresh 1-pixel-high view on each call and is never taken from
            // convertView.
            View view = new View(context);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return view;
        }
        // 原数据
        UserCommentView userView = null;
        // Only a UserCommentView can be reused; a recycled spacer is a plain View and is replaced.
        if (convertView instanceof UserCommentView) {
            userView = (UserCommentView) convertView;
        } else {
            userView = new UserCommentView(context, questionType);
        }

        // Shifts by one for the spacer: adapter position 1 shows items[0].
        final UserCommentItem item = items.get(position - 1); // 上来一个Item占位置0，所以在此要position-1取得对应的item
        // 如果为空则返回
        if (item == null) {
            // A null entry returns the view without binding anything.
            return userView;
        }
        String baseUrl;
        // With no author name, the default name and default avatar are shown.
        if (TextUtils.isEmpty(item.getUser())) {
            userView.setUserName(context.getResources().getString(
                    R.string.question_name_default));
            userView.getImg_user_head().setImageResource(R.drawable.ic_user_default);
        } else {
            /** 评论回复用户名称和回复 @用户 用户名称显示默认问题名称 */
            if (TextUtils.isEmpty(questionType) && !TextUtils.isEmpty(questionSn)&& questionSn.equals(item.getUser_sn())) {
                // Writes the default name back into the item itself, so the click handler below
                // also passes the default name.
                item.setUser(context.getResources().getString(R.string.question_name_default));
                userView.setUserName(context.getResources().getString(
                        R.string.question_name_default));
                userView.getImg_user_head().setImageResource(R.drawable.ic_user_default);
            } else {
                userView.setUserName(item.getUser());
                // Avatar URL is derived from the author's SN.
                baseUrl = HttpConstants.getBaseHeadUrl_new(item.getUser_sn());
                RequestClientProvider
                        .getClient(context).loadImage(userView.getImg_user_head(), baseUrl);
            }
            // The reply target is masked by the same rule, checked against to_sn.
            if (!TextUtils.isEmpty(questionSn)
                    && questionSn.equals(item.getTo_sn())
                    && TextUtils.isEmpty(questionType)) {
                // to_user使用默认用户名称
                userView.setToUserName(context.getResources().getString(
                        R.string.question_name_default));
            } else {
                userView.setToUserName(item.getTo_user());
            }
        }
        // These fields are bound for every non-null item, whichever naming branch ran.
        userView.setUserSn(item.getUser_sn());
        userView.setUserNameClickListener(userClickListener);
        userView.setToUserSn(item.getTo_sn());
        userView.setComment(item.getContent());
        userView.getTv_time().setText( DateUtils.getSmartTimeStr(context, item.getPdate()));

        // Stays null when there are no pictures or the JSON fails to parse, and then no new grid
        // adapter is set.
        ImageListAdapter imageAdapter = null;
        String pic = item.getPic();
        if( !StringUtils.isEmpty(pic) ){
            userView.getGridView().setVisibility(View.VISIBLE);
            try {
                // pic holds a JSON array; each element is read with optString.
                JSONArray imageArray = new JSONArray(pic);
                ArrayList<String> picUriList = new ArrayList<>();
                for (int i = 0 ; i < imageArray.length(); i++){
                    picUriList.add(imageArray.optString(i));
                }
                imageAdapter = new ImageListAdapter(picUriList, context);
                userView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, QuestionDetailPicturePreview.class);
                        // The preview screen receives the raw JSON string and the tapped index.
                        intent.putExtra("preview_picture", pic);
                        intent.putExtra("current_position", position);
                        context.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
        }else{
            userView.getGridView().setVisibility(View.GONE);
        }

        // The grid's adapter is replaced only when one was built above.
        if(imageAdapter != null){
            userView.getGridView().setAdapter(imageAdapter);
        }

        // 长按删除
        if(activeUserSn != null && activeUserSn.equals(item.getUser_sn())){//发送者本人才有
            // Only the author's own rows get a long-press listener that opens the delete dialog.
            userView.setOnLongClickListener(new CommentLongClickListener(item));
            // 小米手机上不给内容视图添加长按监听
            if(!isXiaomiDevice()) {
                // The content view gets its own listener too, except when the brand check matches.
                userView.getContentView().setOnLongClickListener(new CommentLongClickListener(item));
            }
        } else{
            // Cleared because a recycled view may still carry the listener from another user's
            // row.
            userView.setOnLongClickListener(null);
            if(!isXiaomiDevice()) {
                userView.getContentView().setOnLongClickListener(null);
            }
        }

        // 点击用户名称事件
        userView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the adapter position, which counts the spacer, so the first comment
                // reports 1.
                if (userClickListener != null) {
                    userClickListener.onItemClick(item.getUser(),
                            item.getUser_sn(), position);
                }
            }
        });
        return userView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void setDelItemListener(OnDelSuccessListener delItemListener) {
        this.delItemListener = delItemListener;
    }

    /**
     * Asker SN used by getView to show the default name; it takes effect on rows bound after it is
     * set.
     */
    public void setQuestionSn(String sn) {
        this.questionSn = sn;
    }

    /**
     * 设置用户名点击监听
     *
     * @param userClickListener
     */
    public void setUserClickListener(
            UserCommentView.OnUserNameClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * Callback for a finished delete, carrying the number of comments left.
     */
    public interface OnDelSuccessListener{
        void onDelSucess(int count);
    }
}
