/*
 * Shows one drift bottle's details and its reply thread, and lets the user reply to the bottle or
 * to a single reply, or throw the bottle back. onCreate reads the bottle id and optional
 * message-centre id from the intent and calls loadBottleMessage. On success, that hands the "d"
 * object to showBottleDetail, which fills a list header and feeds "replay_list" to a ReplyAdapter.
 * Tapping a reply's button or a name link stores that reply's id in replyId and opens the reply
 * panel. sendReply then posts the text with bottleId and replyId; on success it sets replied and
 * reloads the details, so the list scrolls to its end.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ToastUtil;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.ErrorCodeHelper;
import app.util.SoftKeyboardHelper;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.GeneralWebview;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.message.db.bean.Sex;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.http.HttpConstants;

/**
 * Listens for soft keyboard changes so closing the keyboard collapses the reply panel; the
 * listener is registered in onCreate and removed in onDestroy.
 */
public class BottleMessageActivity extends BaseActivity implements SoftKeyboardHelper.SoftKeyboardStateListener {
    @BindView(R.id.lv_content)
    public ListView lvContent;
    @BindView(R.id.tv_btn_1)
    public TextView tvBtn1;
    @BindView(R.id.tv_btn_2)
    public TextView tvBtn2;
    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;
    @BindView(R.id.rl_reply)
    public RelativeLayout rlReply;
    @BindView(R.id.et_reply)
    public EditText etReply;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    private SoftKeyboardHelper softKeyboardHelper;

    /**
     * Stays null until the first showBottleDetail call, then is kept so later reloads refill the
     * same header instead of adding another one to the list.
     */
    private View headerView = null;

    // 漂流瓶id
    private int bottleId = 0;
    /**
     * Taken from the intent and null when the extra is absent, in which case throwBottle sends no
     * msg_center_id parameter.
     */
    private String msgCenterId = null;
    // 正在回复的留言id
    private int replyId = 0;

    // 是否回复过留言
    private boolean replied = false;

    // 请求漂流瓶详情
    private void loadBottleMessage(int bottleId) {
        // Every failure path here (network error, a status other than -200, or a missing "s" or
        // "m") toasts and finishes the activity, and that includes the reload made after a
        // successful reply.
        Map<String, String> params = new HashMap<>();
        params.put("rid", String.valueOf(bottleId));
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_BOTTLE_MSG_INFO, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                ToastUtil.ToastMessage(BottleMessageActivity.this, ErrorCodeHelper.getInstance
                        (BottleMessageActivity.this).getErrorCode(message));
                finish();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // getInt and getString throw JSONException when "s" or "m" is missing; the
                    // catch below turns that into a failure toast.
                    int status = response.getInt("s");
                    String msg = response.getString("m");
                    // A status of -200 is the success code in every response this class handles;
                    // optJSONObject gives null when "d" is absent.
                    if (status == -200) {
                        JSONObject bottleDetail = response.optJSONObject("d");
                        showBottleDetail(bottleDetail);
                    } else {
                        ToastUtil.ToastMessage(BottleMessageActivity.this, msg);
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                    ToastUtil.ToastMessage(BottleMessageActivity.this, "请求失败");
                    finish();
                }
            }
        });

    }

    private ReplyAdapter replyAdapter;
    /**
     * The header takes list position 0, so with n replies the last row is at position n; with 3
     * replies the rows are 0 to 3 and this scrolls to 3.
     */
    private void scrollToLatest() {
        lvContent.smoothScrollToPosition(replyAdapter.getCount());
    }

    /**
     * Returns true as soon as the request is issued, not when the server accepts it, and the
     * caller uses true to clear and hide the input; false comes only from empty content and leaves
     * the panel and its text as they were.
     */
    private boolean sendReply(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.ToastMessage(this, "请输入内容");
            return false;
        }

        Map<String, String> params = new HashMap<>();
        params.put("rid", String.valueOf(bottleId));
        // replay_id carries the reply being answered and is 0 when none was picked, since the
        // reply button, cancel, a row tap and a successful send all reset replyId to 0.
        params.put("replay_id", String.valueOf(replyId));
        params.put("content", content);
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.REPLAY_BOTTLE_MESSAGE, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                ToastUtil.ToastMessage(BottleMessageActivity.this, ErrorCodeHelper.getInstance
                        (BottleMessageActivity.this).getErrorCode(message));
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int status = response.getInt("s");
                    String msg = response.getString("m");
                    if (status == -200) {
                        // 刷新界面
                        replied = true;
                        loadBottleMessage(bottleId);

                        llBtn.setVisibility(View.VISIBLE);
                        rlReply.setVisibility(View.GONE);

                        // Cleared so the next reply is not addressed to the same reply again.
                        replyId = 0;

                        ToastUtil.ToastMessage(BottleMessageActivity.this, "发送成功");

                    } else {
                        ToastUtil.ToastMessage(BottleMessageActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                    ToastUtil.ToastMessage(BottleMessageActivity.this, "请求失败");
                }
            }
        });

        return true;

    }

    // 请求成功，显示界面
    private void showBottleDetail(JSONObject bottleDetail) {
        // The header is inflated and added once; later calls only refill its views.
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.layout_top_bottle_detail, null);
            lvContent.addHeaderView(headerView);
        }
        TextView gender = (TextView) headerView.findViewById(R.id.tv_gender);
        TextView age = (TextView) headerView.findViewById(R.id.tv_age);
        TextView bottleType = (TextView) headerView.findViewById(R.id.tv_bottle_type);
        TextView glucoseValue = (TextView) headerView.findViewById(R.id.tv_glucose_value);
        TextView bottlePoint = (TextView) headerView.findViewById(R.id.tv_bottle_point);
        TextView throwBottleView = (TextView) headerView.findViewById(R.id.tv_throw_bottle);
        GeneralWebview webResult = (GeneralWebview) headerView.findViewById(R.id.web_view);

        try {
            JSONObject msgInfo = bottleDetail.optJSONObject("msg_info");
            // gender is parsed from a string, so a missing or non-numeric value throws
            // NumberFormatException; the catch at the bottom toasts and leaves the rest of the
            // header unfilled.
            gender.setText(Sex.getSexById(Integer.parseInt(msgInfo.optString("gender"))).getResId());
            age.setText(msgInfo.optString("age", "未填写"));

            String[] bottleTypes = this.getResources().getStringArray(R.array.main_bottle_type);
            String dtypeStr = msgInfo.optString("dtype");
            int type = 0;
            // A JSON null reads back as the string "null" and keeps type at 0.
            if (dtypeStr == null || "null".equals(dtypeStr)) {

            } else {
                type = Integer.parseInt(dtypeStr);
            }
            // dtype is 1-based: with four entries in the array, "2" shows bottleTypes[1], while 0,
            // a negative value or 5 shows 未填写.
            bottleType.setText((type <= 0 || type > bottleTypes.length) ? "未填写" : bottleTypes[type - 1]);

            glucoseValue.setText(msgInfo.optString("value"));
            bottlePoint.setText(TimePoint.getTimePointById(Integer.parseInt(msgInfo.optString("point"))).getResId());

            // A missing key yields the default "2", and a JSON null also leaves status at 2, so
            // both show the Normal colour.
            String statusStr = msgInfo.optString("status", "2");
            int status = 2;
            if (statusStr == null || "null".equals(statusStr)) {

            } else {
                status = Integer.parseInt(statusStr);
            }
            DataCommon.DataValueStatus vStatus = DataCommon.DataValueStatus.Normal;
            // Codes other than 1, 2 and 3 keep Normal; the value's text colour comes from the
            // chosen enum's resource id.
            switch (status) {
                case 1:
                    vStatus = DataCommon.DataValueStatus.Low;
                    break;
                case 2:
                    vStatus = DataCommon.DataValueStatus.Normal;
                    break;
                case 3:
                    vStatus = DataCommon.DataValueStatus.High;
                    break;
            }
            glucoseValue.setTextColor(getResources().getColor(vStatus.getResId()));

            // 判断是否是本人留言
            String authorSn = msgInfo.optString("author_sn", null);
            String userSn = ((AppContext)getApplicationContext()).getActiveUser().getSn();
            // authorSn is null when the key is missing, and equals(null) is false, so the throw
            // button then stays visible.
            if (userSn.equals(authorSn)) {
                throwBottleView.setVisibility(View.GONE);
            } else {
                throwBottleView.setVisibility(View.VISIBLE);
            }

            // 加载消息内容
            String[] replaces = new String[3];
            // These salutation forms are stripped from the filled template so only the message
            // body remains.
            String nameReplace = "{name}，";
            String nameReplace1 = "**用户，";
            String nameReplace2 = "**（用户），";

            replaces[0] = nameReplace1;
            replaces[1] = nameReplace2;
            replaces[2] = nameReplace;

            String cssStr = CommonUtils.getHtmlWithStyle(this);
            String resultWeb;
            // "%@" marks where the message text goes in the styled HTML template.
            cssStr = cssStr.replace("%@",
                    msgInfo.optString("message", ""));

            // 清除掉称呼占位符
            for (String replace : replaces) {
                cssStr = cssStr.replace(replace, "");
            }

            resultWeb = cssStr;
            // Falls back to the raw message text when the template yields an empty string.
            if (TextUtils.isEmpty(resultWeb)) {
                resultWeb = msgInfo.optString("message", "");
            }

            // Loads the string as UTF-8 HTML with no base URL and no history URL.
            webResult.loadDataWithBaseURL(null, resultWeb, "text/html",
                    "UTF-8", null);

            // The adapter is created and attached once; later loads swap in the new array through
            // setDataList, which also notifies the list.
            if (replyAdapter == null) {
                replyAdapter = new ReplyAdapter(bottleDetail.optJSONArray("replay_list"));
                lvContent.setAdapter(replyAdapter);
            } else {
                replyAdapter.setDataList(bottleDetail.optJSONArray("replay_list"));
            }

            // 延迟，滑到底部
            if (replied) {
                // Runs scrollToLatest one second later through the list's message queue.
                lvContent.postDelayed(() -> {
                            scrollToLatest();
                        }
                , 1000);
            }

        } catch (NumberFormatException e) {
            // Only number parsing errors are caught here; fields set before the failing parse keep
            // their new values.
            ToastUtil.ToastMessage(this, "数据格式错了");
        }

    }

    /**
     * Opens the reply panel and asks for the keyboard; the button bar is not hidden here.
     */
    private void showReplyInput() {
        rlReply.setVisibility(View.VISIBLE);
        showKeyboard(etReply, this);
    }



    private void showKeyboard(View view, Context mContext) {
        // 获取焦点后弹出键盘
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // 丢弃留言，丢回漂流瓶
    private void throwBottle(int rid) {
        // Success finishes the screen, while an error or a non-success status leaves it open with
        // a toast.
        Map<String, String> params = new HashMap<>();
        params.put("rid", String.valueOf(rid));
        if (msgCenterId != null) {
            params.put("msg_center_id", msgCenterId);
        }
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.THROW_BOTTLE_MESSAGE, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                ToastUtil.ToastMessage(BottleMessageActivity.this, ErrorCodeHelper.getInstance
                        (BottleMessageActivity.this).getErrorCode(message));

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int status = response.getInt("s");
                    String msg = response.getString("m");
                    if (status == -200) {
                        ToastUtil.ToastMessage(BottleMessageActivity.this, "已丢弃漂流瓶");
                        finish();
                    } else {
                        ToastUtil.ToastMessage(BottleMessageActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                    ToastUtil.ToastMessage(BottleMessageActivity.this, "请求失败");
                }
            }
        });

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hands touches straight to the window and skips the superclass dispatch, so Activity's
        // onUserInteraction and its onTouchEvent fallback are not called.
        return getWindow().superDispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bottle_message);

        ButterKnife.bind(this);

        Bundle extra = getIntent().getExtras();
        // getInt returns 0 when "bottle_id" is absent.
        bottleId = extra.getInt("bottle_id");
        msgCenterId = extra.getString("msg_center_id");

        loadBottleMessage(bottleId);

        // The helper watches the content root view for keyboard changes.
        softKeyboardHelper = new SoftKeyboardHelper(findViewById(android.R.id.content));
        softKeyboardHelper.addSoftKeyboardStateListener(this);

        // listview 点击事件隐藏键盘
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap also cancels any reply in progress: it restores the buttons, hides the
                // panel and clears replyId.
                llBtn.setVisibility(View.VISIBLE);
                rlReply.setVisibility(View.GONE);
                hideSoftInput();
                hidSoftToRun();
                replyId = 0;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        softKeyboardHelper.removeSoftKeyboardStateListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (replyAdapter != null) {
            // Redraws the rows from the current array when the screen comes back.
            replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Only the visibility is reset here; replyId and the typed text are kept.
        llBtn.setVisibility(View.VISIBLE);
        rlReply.setVisibility(View.GONE);

    }

    @OnClick({R.id.tv_btn_1, R.id.tv_btn_2, R.id.tv_send, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_1:
                // Resetting to 0 makes this reply go to the bottle rather than to a listed reply.
                replyId = 0;
                showReplyInput();
                break;

            case R.id.tv_btn_2:
                throwBottle(bottleId);

                break;

            case R.id.tv_send:
                // 回复留言
                if (sendReply(etReply.getText().toString())) {
                    llBtn.setVisibility(View.VISIBLE);
                    rlReply.setVisibility(View.GONE);

                    etReply.setText("");

                    hideSoftInput();
                    hidSoftToRun();
                }

                break;

            case R.id.tv_cancel:
                llBtn.setVisibility(View.VISIBLE);
                rlReply.setVisibility(View.GONE);
                hideSoftInput();
                hidSoftToRun();
                replyId = 0;

                break;
        }
    }

    /**
     * Wraps the reply JSONArray with list positions equal to array indexes; ListView itself
     * offsets them past the header.
     */
    class ReplyAdapter extends BaseAdapter {
        private JSONArray replies;
        public ReplyAdapter(JSONArray replies) {
            this.replies = replies;
        }

        @Override
        public int getCount() {
            return replies.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the entry at this index is not an object, and getView then returns
            // the row without filling it.
            try {
                return replies.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder as a tag, so child lookups happen once per row
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(BottleMessageActivity.this)
                        .inflate(R.layout.item_bottle_message_reply, parent, false);

                holder = new ViewHolder();
                holder.avatar = (CircleHeadImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.replyButton = (TextView) convertView.findViewById(R.id.tv_reply);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            JSONObject reply = (JSONObject)getItem(position);
            if (reply == null) { return convertView; }

            String content = reply.optString("message");
            // Rows with replay_type 2 are shown as "回复" + to_name + "：" + message, with the name
            // coloured and clickable.
            if (Integer.parseInt(reply.optString("replay_type")) == 2) {
                String name = reply.optString("to_name");
                SpannableString spanStr = new SpannableString("回复" + name + "：" + content);
                // start is 2 to skip the two-character prefix; for the name "Lin" the spans cover
                // characters 2 to 5.
                int start = 2;
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#4a89dc")), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Reads the reply id stored as this TextView's tag below, which is the id
                        // of the reply the row shows.
                        String id = (String) widget.getTag();
                        replyId = Integer.parseInt(id);

                        showReplyInput();
                    }
                }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageView.setTag(reply.optString("id"));
                holder.messageView.setText(spanStr);
                holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                // The movement method makes the text focusable and clickable, which would take the
                // row's taps; the name link still gets its touches without that.
                holder.messageView.setFocusable(false);
                holder.messageView.setClickable(false);
                holder.messageView.setLongClickable(false);
            } else {
                holder.messageView.setText(content);
            }
            holder.nameView.setText(reply.optString("name"));
            // time is in seconds and is multiplied by 1000 for milliseconds, so 1700 becomes
            // 1,700,000; only hours and minutes are shown.
            holder.timeView.setText(DateUtils.formatDate(Long.parseLong(reply.optString("time")) * 1000, "HH:mm"));

            // 加载头像
            RequestClientProvider.getClient(BottleMessageActivity.this).loadImage(holder.avatar, HttpConstants.getBaseHeadUrl(reply.optString("sn", "21494d8f35046d42f6bbc7602749f51a")));

            // The tag and listener are set on every bind because recycled rows keep the previous
            // row's values.
            holder.replyButton.setTag(reply.optString("id"));
            holder.replyButton.setOnClickListener(v -> onReplyClick(v));

            return convertView;
        }

        // 回复留言
        private void onReplyClick(View view) {
            // Puts the tapped reply's id into replyId so the next sendReply answers that reply.
            String id = (String) view.getTag();
            replyId = Integer.parseInt(id);

            showReplyInput();

        }

        /**
         * Replaces the array and notifies the list so it rebuilds rows from the new data.
         */
        public void setDataList(JSONArray replies) {
            this.replies = replies;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's child views so getView can skip findViewById on recycled rows.
     */
    static class ViewHolder {
        public CircleHeadImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView messageView;
        public TextView replyButton;
    }
}
