/*
 * Main device screen with entries for the product introduction and the step history, plus a switch
 * for voice announcements. On creation it reads the active user. When the network is up, it shows
 * a loading dialog and requests the saved voice state with the user's token. Server replies arrive
 * in listener classes given this activity, which can call setVoiceStatus and dismissLoading.
 * Changing the switch goes through saveVoiceState. context and activeUser must be set in onCreate
 * before either request runs.
 */
package com.mirelor.xing.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.CommonUtils;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.router.XingRouter;

import java.util.HashMap;

/**
 *
 * 描述：小杏主页面
 */
public class XingMainActivity extends BaseActivity implements View.OnClickListener{

    private LoadingDialog loadingDialog;
    private TextWithIcon aboutText, stepsItem;
    private SlideSwitch voiceSwitch;
    private User activeUser;
    Context context;


    /**
     * Dismisses the dialog only while it is showing and the activity is not finishing, so replies
     * that arrive after the screen closes do nothing here.
     */
    final void dismissLoading() {
        if (loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the token and the new state as text to the CHANGE_STATE endpoint (1 becomes "1");
     * FavClickListener handles the reply.
     */
    final void saveVoiceState(int voiceState) {

        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("token", activeUser.getAccessToken());
        pars.put("voice", String.valueOf(voiceState));

        RequestClient.getClient(context).requestJsonData(DetailResponseCallback.CHANGE_STATE, pars, new FavClickListener(this));
    }



    /**
     * 绑定各组件
     * */
    private void bindViews() {
        aboutText = (TextWithIcon) findViewById(R.id.my_apricot_text_id);//小杏简介
        aboutText.setOnClickListener(this);

        stepsItem = (TextWithIcon) findViewById(R.id.my_apricot_steps_id);//计步数据组件
        stepsItem.setOnClickListener(this);

        voiceSwitch = (SlideSwitch) findViewById(R.id.my_apricot_voice_result);//语音结果开关组件
        voiceSwitch.setOnChangedListener(new VoiceSwitchListener(this));

    }


    /**
     * 更新语音播报开关状态
     * @param state 语音播报状态
     */
    final void setVoiceStatus(int state) {
        // Only 1 turns the switch on; 0 or any other value turns it off.
        if (state == 1) {
            voiceSwitch.setStatus(true);
        } else {
            voiceSwitch.setStatus(false);
        }
    }



    /**
     * 通过网络获取用户的语音播报状态
     * */
    private void loadVoiceState() {

        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("token", activeUser.getAccessToken());


        // The reply to GET_VOICE goes to ShareClickListener.
        RequestClient.getClient(context).requestJsonData(DetailResponseCallback.GET_VOICE, pars, new ShareClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_apricot_text_id:
                //小杏简介
                XingRouter.getInstance(XingMainActivity.this).showActivity(20002, 536870912);
                break;

            case R.id.my_apricot_steps_id:
                //计步数据
                XingRouter.getInstance(XingMainActivity.this).showActivity(20004);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 加载界面布局
         * */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apricot_about_me_activity_layout);

        //设置TitleBar标题
        setTitle(getResources().getString(R.string.mirelor_apricot_string));
        /**
         * 绑定各组件
         * */
        bindViews();

        /**
         * 获取当前上下文
         * */
        context = this;
        // Read after context is assigned, because both request methods rely on these two fields.
        activeUser = (((AppContext) context.getApplicationContext())).getActiveUser();
        loadingDialog = new LoadingDialog();

        /**
         * 判断网络是否连接。
         * 如果网络连接正常显示Loading Dialog, 并且通过网络获取语音播报状态。
         * 将得到的语音播报状态赋值给SlideSwitch组液。
         * */

        if (CommonUtils.isNetworkConnected(context)) {
            // The dialog is shown only when there is a connection. Without one, no request is made
            // and the switch is never set from the server.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(context, getResources().getString(R.string.loading));
            }
            loadVoiceState();

        }

        /**
         * Loading Dialog 取消事件
         * */
        loadingDialog.setOnCancelListener(new MainCancelListener(this));
    }
}
