/*
 * Lets the signed-in user send a friend request with a short verification message to the friend
 * passed in the launching intent. onCreate reads the ModelFriend from the "friend_key" extra and
 * sets the texts, choosing doctor-specific ones when the friend is a doctor. The send button's
 * onClick checks the active user and the friend, then calls addFriend, which posts the request and
 * handles both outcomes on the main thread through the shared handler. The screen closes only
 * after a successful response.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;

import app.chat.RelationUrls;

import java.util.HashMap;

import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

public class MessageFriendOperationActivity extends BaseActivity implements View.OnClickListener ,TextView.OnEditorActionListener{

    private TextView descriptionView;
    private EditText inputEdit;
    private Button submitButton;

    /**
     * Set once in onCreate from the intent extra; if the extra is missing it stays null and the
     * send button does nothing.
     */
    private ModelFriend friend;

    private AppContext appContext;

    private String className = MessageFriendOperationActivity.class.getName();

    /**
     * Created with no Looper argument while the activity is being constructed, so it is bound to
     * the main thread and the callbacks below post their UI work to it.
     */
    private Handler handler = new Handler();

    /**
     * 添加好友
     * @param fusn 好友编号
     * @param extra 附加信息
     */
    public void addFriend(String fusn, String extra){
        // The request carries the target's number, the sender's own number when a user is signed
        // in (otherwise "mysn" is left out) and the verification text.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fusn", fusn);
        if(appContext.getActiveUser() != null){
            params.put("mysn", appContext.getActiveUser().getSn());
        }

        params.put("extra", extra);
        // Both callback branches post their work to handler, so the toasts and finish() run on the
        // main thread.
        RequestClientProvider.getClient(appContext).requestJsonDataNew(RelationUrls.ADD_REQUEST, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(this.getClass().getSimpleName(),"------发送好友请求消息成功回调监听");
                        // Shows the server's "m" field as the toast and then closes the screen.
                        ToastUtil.ToastMessage(MessageFriendOperationActivity.this,jsonObject.optString("m"));
                        MessageFriendOperationActivity.this.finish();
                    }
                });

            }

            @Override
            public void onError(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(this.getClass().getSimpleName(),"------发送好友请求消息失败回调监听");

                        // On failure the screen stays open, so the user can try again with the
                        // same text.
                        ToastUtil.ToastMessage(MessageFriendOperationActivity.this,R.string.invite_faild_error);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Temporary users get a tip and nothing is sent; with no active user at all the click is
        // ignored.
        User user = appContext.getActiveUser();
        if (user != null) {

            if (user.isTemp()) {
                ToastUtil.ToastMessage(this, getResources().getString(R.string.temp_tip));
                return;
            }
            if (friend == null) {
                return;
            }
            String extra = inputEdit.getText().toString();

            // The friend's did is sent as the target number and the typed text is sent as is, even
            // when empty.
            addFriend(friend.getDid(),extra);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_friendoperation);

        appContext = (AppContext) getApplicationContext();

        descriptionView = (TextView) findViewById(R.id.textDescription);

        inputEdit = (EditText) findViewById(R.id.editText);
        inputEdit.setOnEditorActionListener(this);
        // The cursor stays hidden until the first touch, when the touch listener below turns it
        // on.
        inputEdit.setCursorVisible(false);
        //验证消息长度不超过50
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 50 is cut to its first 50 characters, a toast is shown and the
                // cursor is moved to the end. For example, pasting 60 characters leaves 50.
                // setText runs this watcher again, but that pass sees exactly 50 and stops.
                if (s.length() > 50) {
                    inputEdit.setText(s.toString().substring(0, 50));
                    ToastUtils2.showToast(appContext,
                            getString(R.string.verification_limit), 0);
                    inputEdit.setSelection(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputEdit.setCursorVisible(true);
                // Returning false passes the touch on to the EditText's normal handling, so focus
                // and the keyboard still work.
                return false;
            }
        });
        submitButton = (Button) findViewById(R.id.btSend);
        submitButton.setOnClickListener(this);

        friend = getIntent().getParcelableExtra("friend_key");

        if (friend != null) {

            // Both descriptions are built by formatting the friend's name into a string resource
            // and parsing the result as HTML.
            if (friend.isDoctor()) {
                setTitle(getResources().getString(R.string.mirelor_doctor));

                submitButton.setText(getResources().getString(R.string.doctor_send));

                descriptionView.setText(Html.fromHtml(getResources().getString(R.string.invite_doctor_title, friend.getName())));

            } else {
                descriptionView.setText(Html.fromHtml(getResources().getString(R.string.invite_title, friend.getName())));
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the editor action to its default behaviour.
        return false;
    }

}
